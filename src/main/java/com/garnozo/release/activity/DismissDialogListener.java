/*
 * Cancels the AlertDialog given at construction on each click, with no check of whether the dialog
 * is still showing.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	DismissDialogListener(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
