/*
 * Starts MainActivity and then finishes MyOrderListActivity, so pressing back from the main screen
 * does not return to the order list.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.view.View;

import com.garnozo.release.MainActivity;

class OpenMainActivityListener implements View.OnClickListener {
	final MyOrderListActivity activity;

	OpenMainActivityListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
