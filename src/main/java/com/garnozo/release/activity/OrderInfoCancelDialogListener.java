/*
 * Click listener tying a view to an AlertDialog of OrderInfoActivity; both are fixed at
 * construction, and each click on the view cancels that dialog.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 单击时取消弹窗的监听类
 * 
 */
class OrderInfoCancelDialogListener implements View.OnClickListener {
	/**
	 * Cancels the dialog on any click, so its cancel listener, if set, runs.
	 */
	OrderInfoCancelDialogListener(OrderInfoActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

	final OrderInfoActivity activity;
	private final AlertDialog dialog;
}
