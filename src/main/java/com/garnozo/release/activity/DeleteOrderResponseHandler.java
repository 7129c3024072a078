/*
 * Response handler for an order request that MyOrderListActivity makes. It closes the waiting
 * dialog in both callbacks, shows a toast on a connection failure, and refreshes the list only
 * when ApiHelper.checkResponse accepts the body.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

/**
 * Behaves the same as CancelComplaintResponseHandler: on a passing response, reloads orders from page 1 with
 * loadOrders(false).
 */
class DeleteOrderResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	DeleteOrderResponseHandler(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString, Object obj) {
		// Dismissed before the check, so the dialog closes whether or not the response passes.
		this.dialog.dismiss();
		if (ApiHelper.checkResponse(responseString, this.activity, true)) {
			// page is reset before the call so the reload begins at the first page. A rejected
			// response changes neither page nor the list.
			this.activity.page = 1;
			this.activity.loadOrders(false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content, Object obj) {
		this.dialog.dismiss();
		// There is no reload on failure; the list stays as it was.
		this.activity.showToast(R.string.connect_failure);
	}

	@Override
	protected Object parseResponse(String responseBody, boolean isFailure) {
		// Yields no parsed object. The success path reads responseString directly.
		return null;
	}
}
