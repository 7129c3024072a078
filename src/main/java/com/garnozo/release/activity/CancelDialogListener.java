/*
 * Cancels the AlertDialog it was built with when its view is clicked; onClick touches no activity
 * state.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	CancelDialogListener(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
