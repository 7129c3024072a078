package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

/**
 * Unlike ResultRefreshHandler, it reloads with getAllOrders(true) after a passing response.
 */
class ResultReloadHandler extends com.b.a.a.o {
	final MyOrderListActivity activity;
	private final AlertDialog dialog;

	ResultReloadHandler(MyOrderListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString, Object obj) {
		this.dialog.dismiss();
		if (ApiHelper.checkResponse(responseString, this.activity, true)) {
			this.activity.page = 1;
			this.activity.getAllOrders(true);
		}
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable error, String content, Object obj) {
		// On failure the dialog is dismissed and a toast is shown, with no reload.
		this.dialog.dismiss();
		this.activity.showToast(R.string.connect_failure);
	}

	@Override
	protected Object a(String responseBody, boolean isRequest) {
		return null;
	}
}
