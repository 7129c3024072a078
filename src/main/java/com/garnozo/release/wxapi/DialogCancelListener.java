/*
 * Closes the message dialog from its back button and does nothing else, so the payment screen
 * stays open, unlike DialogConfirmListener.
 */
package com.garnozo.release.wxapi;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	final WXPayEntryActivity activity;
	private final AlertDialog dialog;

	DialogCancelListener(WXPayEntryActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
