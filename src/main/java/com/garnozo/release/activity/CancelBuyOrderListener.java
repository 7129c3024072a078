package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelBuyOrderListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;
	private final String orderId;

	CancelBuyOrderListener(MyOrderListActivity activity, String orderId, AlertDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The order id is fixed at construction. The dialog closes only after requestOrderOperation returns.
		this.activity.requestOrderOperation(this.orderId, "cancelbuyorder");
		this.dialog.cancel();
	}
}
