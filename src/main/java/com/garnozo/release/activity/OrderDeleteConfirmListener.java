/*
 * Confirm button for deleting one order: it passes the order id fixed at construction to
 * deleteOrder and then cancels the dialog.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class OrderDeleteConfirmListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;
	private final String orderId;

	OrderDeleteConfirmListener(MyOrderListActivity activity, String orderId, AlertDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes only after deleteOrder returns.
		this.activity.deleteOrder(this.orderId);
		this.dialog.cancel();
	}
}
