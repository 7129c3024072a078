/*
 * Confirm button for receiving one order: it passes the stored order id to receiveOrder and then
 * cancels the dialog.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class OrderReceiveConfirmListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;
	private final String orderId;

	OrderReceiveConfirmListener(MyOrderListActivity activity, String orderId, AlertDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes only after receiveOrder returns.
		this.activity.receiveOrder(this.orderId);
		this.dialog.cancel();
	}
}
