/*
 * Callback for an action on an order. It dismisses its dialog on either outcome and, when
 * ApiHelper.checkResponse accepts the reply, reloads the order details so the screen shows the new
 * state.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

/**
 * 请求成功后重新加载订单详情的回调函数实现
 * 
 */
class OrderActionResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {

	OrderActionResponseHandler(OrderInfoActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, String response, Object obj) {
		dialog.dismiss();
		if (ApiHelper.checkResponse(response, activity, true)) {
			// The order id comes from the "orderid" entry of the activity's intentExtras bundle,
			// not from the response.
			activity.loadOrderInfo(activity.intentExtras.getString("orderid"));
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
		return null;
	}
}
