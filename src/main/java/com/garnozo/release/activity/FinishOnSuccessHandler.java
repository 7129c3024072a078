/*
 * Callback that dismisses its progress dialog on either outcome. On success it closes the order
 * screen only when ApiHelper.checkResponse accepts the raw response; a network failure shows a
 * toast instead.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

/**
 * 用于在请求成功之后调用Activity.finish()方法的回调函数实现
 * 
 */
class FinishOnSuccessHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {

	FinishOnSuccessHandler(OrderInfoActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, String response, Object obj) {
		dialog.dismiss();
		if (ApiHelper.checkResponse(response, activity, true)) {
			activity.finish();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable t, String response, Object obj) {
		dialog.dismiss();
		activity.showToast(R.string.connect_failure);
	}

	final OrderInfoActivity activity;
	private final AlertDialog dialog;

	@Override
	protected Object parseResponse(String response, boolean isFailure) {
		// Because this returns null, obj is always null, and both handlers read only the raw
		// response string.
		return null;
	}
}
