/*
 * Calls cancel rather than dismiss on the dialog, so a registered cancel listener fires before the
 * dialog closes.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	DialogDismissListener(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
