/*
 * Handles the message dialog's confirm button: it closes the dialog, opens MainActivity and
 * finishes the payment screen, so the back key cannot return to the settled order.
 */
package com.garnozo.release.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garnozo.release.MainActivity;

class DialogConfirmListener implements View.OnClickListener {

	final WXPayEntryActivity activity;
	private final AlertDialog dialog;

	DialogConfirmListener(WXPayEntryActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
