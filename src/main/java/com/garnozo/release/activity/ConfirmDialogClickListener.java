/*
 * Click listener for a dialog's confirm button: it asks the order screen to cancel the complaint
 * for the stored order id, then cancels the dialog.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消投诉弹窗的确认控件单击监听类
 * 
 */
class ConfirmDialogClickListener implements View.OnClickListener {
	ConfirmDialogClickListener(OrderInfoActivity activity, String orderId, AlertDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.cancelComplaint(orderId);
		dialog.cancel();
	}

	final OrderInfoActivity activity;
	private final String orderId;
	private final AlertDialog dialog;
}
