package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消投诉弹窗的确认控件单击监听类
 */
class CancelComplaintDialogYesListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;
	private final String orderId;

	CancelComplaintDialogYesListener(MyOrderListActivity activity, String orderId, AlertDialog dialog) {
		this.activity = activity;
		this.orderId = orderId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.activity.cancelComplaint(this.orderId);
		this.dialog.cancel();
	}
}
