/*
 * Response handler for the complaint-cancel request that MyOrderListActivity makes. It closes the
 * waiting dialog on every outcome and refreshes the list only when ApiHelper.checkResponse accepts
 * the body.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

/**
 * Same body as DeleteOrderResponseHandler: dismiss, then reset to page 1 and loadOrders(false) when
 * the response passes.
 */
class CancelComplaintResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	CancelComplaintResponseHandler(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString, Object obj) {
		this.dialog.dismiss();
		// A rejected response leaves page and the shown list unchanged.
		if (ApiHelper.checkResponse(responseString, this.activity, true)) {
			this.activity.page = 1;
			this.activity.loadOrders(false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object obj) {
		// On failure the dialog is dismissed and a toast is shown, with no reload.
		this.dialog.dismiss();
		this.activity.showToast(R.string.connect_failure);
	}

	@Override
	protected Object parseResponse(String responseBody, boolean isFailure) {
		// Returning null leaves obj null in both callbacks, so the success path reads the raw
		// responseString instead.
		return null;
	}
}
