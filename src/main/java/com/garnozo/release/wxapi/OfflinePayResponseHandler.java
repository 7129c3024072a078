/*
 * Handles the server's reply to the offline_pay request made for a cash payment. The activity's
 * dataService parses the body into a Map, and onSuccess branches on its status string.
 * startOfflinePay shows the loading dialog before posting and hands it over here, which is why
 * both onSuccess and onFailure dismiss it first.
 */
package com.garnozo.release.wxapi;

import android.app.AlertDialog;
import android.content.Intent;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.R;
import com.garnozo.release.activity.LoginActivity;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

final class OfflinePayResponseHandler extends BaseJsonHttpResponseHandler<Map> {
	final WXPayEntryActivity activity;
	private final AlertDialog loadingDialog;

	OfflinePayResponseHandler(WXPayEntryActivity activity, AlertDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	protected Map parseResponse(String responseBody, boolean isFailure) {
		return activity.dataService.parseJson(responseBody);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody, Map response) {
		loadingDialog.dismiss();
		if (response != null) {
			// Status 1 opens the message dialog whose confirm leads to MainActivity, 0 shows the
			// server's msg as a toast, and -1 clears the stored login and opens LoginActivity; any
			// other status, or a null response, changes nothing further.
			if (response.get("status").toString().equals("1")) {
				activity.showMessageDialog(String.valueOf(response.get("msg")));
			} else if (response.get("status").toString().equals("0")) {
				activity.showToast(String.valueOf(response.get("msg")));
			} else if (response.get("status").toString().equals("-1")) {
				AddressHelper.clearLogin(activity);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String responseBody, Map response) {
		loadingDialog.dismiss();
		activity.showToast(R.string.connect_failure);
	}
}
