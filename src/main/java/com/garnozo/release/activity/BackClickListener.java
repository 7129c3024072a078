/*
 * Click handler that closes the web-view screen by finishing the activity it holds.
 */
package com.garnozo.release.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MyWebView activity;

	BackClickListener(MyWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
