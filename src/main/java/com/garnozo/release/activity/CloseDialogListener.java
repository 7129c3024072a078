/*
 * On click, cancels the AlertDialog passed to its constructor and leaves the owning activity
 * untouched.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	CloseDialogListener(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
