/*
 * Handles the reply to the SMS-code request. ApiHelper.checkResponse judges the raw body, and only
 * a passing check starts the 60-second countdown on the code button. Both outcomes close the
 * progress dialog.
 */
package com.garnozo.release.fragment;

import android.app.AlertDialog;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

class SendCodeResponseHandler extends BaseJsonHttpResponseHandler {

	final LoginFragment fragment;
	private final AlertDialog dialog;

	SendCodeResponseHandler(LoginFragment loginFragment, AlertDialog dialog) {
		fragment = loginFragment;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response) {
		dialog.dismiss();
		if (ApiHelper.checkResponse(rawJsonResponse,
				fragment.getActivity(), true)) {
			fragment.countDownTimer.start();
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Object errorResponse) {
		dialog.dismiss();
		fragment.showToast(R.string.connect_failure);
	}

	@Override
	protected Object parseResponse(String responseBody, boolean isFailure) {
		System.out.println(responseBody);
		return null;
	}
}
