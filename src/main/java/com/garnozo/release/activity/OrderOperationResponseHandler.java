/*
 * Handles the answer to an order operation sent from MyOrderListActivity. The dialog is dismissed
 * on every outcome, and only a response that ApiHelper.checkResponse passes resets paging and
 * reloads the order list.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

/**
 * Unlike DeleteOrderResponseHandler, it reloads with loadOrders(true) after a passing response.
 */
class OrderOperationResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	OrderOperationResponseHandler(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString, Object obj) {
		this.dialog.dismiss();
		if (ApiHelper.checkResponse(responseString, this.activity, true)) {
			// page goes back to 1 before the reload so the refreshed list starts from its first
			// page, whichever page was shown before.
			this.activity.page = 1;
			this.activity.loadOrders(true);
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
		return null;
	}
}
