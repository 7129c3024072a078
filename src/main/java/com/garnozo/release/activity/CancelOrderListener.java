/*
 * Confirm handler on a MyOrderListActivity dialog: sends requestOrderOperation with operation code
 * a0102 for the order id fixed at construction, then closes the dialog.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Same as CancelBuyOrderListener except for the second argument passed to requestOrderOperation.
 */
class CancelOrderListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;
	private final String orderId;

	CancelOrderListener(MyOrderListActivity activity, String orderId, AlertDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The request is started first, and the dialog closes without waiting for the reply.
		this.activity.requestOrderOperation(this.orderId, "a0102");
		this.dialog.cancel();
	}
}
