/*
 * Confirm handler: asks MyOrderListActivity to cancel the complaint whose id was fixed at
 * construction, then closes the dialog.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 取消投诉弹窗的确认控件单击监听类
 */
class CancelComplaintDialogYesListener implements View.OnClickListener {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;
	private final String complaintId;

	CancelComplaintDialogYesListener(MyOrderListActivity activity, String complaintId, AlertDialog dialog) {
		this.activity = activity;
		this.complaintId = complaintId;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The request starts before the dialog is cancelled. Closing the dialog any other way does
		// not go through this call.
		this.activity.cancelComplaint(this.complaintId);
		this.dialog.cancel();
	}
}
