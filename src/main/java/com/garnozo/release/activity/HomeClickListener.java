/*
 * Click handler that opens MainActivity from the order info screen and then finishes that screen,
 * which drops it from the back stack.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.view.View;

import com.garnozo.release.MainActivity;

class HomeClickListener implements View.OnClickListener {
	final OrderInfoActivity activity;

	HomeClickListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
