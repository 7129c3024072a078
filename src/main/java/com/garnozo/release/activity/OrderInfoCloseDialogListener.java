/*
 * Click listener for OrderInfoActivity that cancels its AlertDialog on every click, calling cancel
 * again on the same dialog object for each later click.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 单击时关闭弹窗的监听类
 * 
 */
class OrderInfoCloseDialogListener implements View.OnClickListener {
	/**
	 * Closes the dialog through cancel, so any cancel listener on it still runs.
	 */
	OrderInfoCloseDialogListener(OrderInfoActivity activity, AlertDialog dialog) {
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
