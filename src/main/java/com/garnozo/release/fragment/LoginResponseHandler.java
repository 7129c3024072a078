/*
 * Handles the login reply. On status "1" it stores the user's details, registers a push alias and
 * leaves the login screen. Every non-null parsed reply shows the server's msg as a toast, and
 * every outcome closes the progress dialog.
 */
package com.garnozo.release.fragment;

import android.app.AlertDialog;
import android.content.Intent;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;

import java.util.Map;

import org.apache.http.Header;

class LoginResponseHandler extends BaseJsonHttpResponseHandler {

	final LoginFragment fragment;
	private final AlertDialog dialog;

	LoginResponseHandler(LoginFragment loginFragment, AlertDialog dialog) {
		fragment = loginFragment;
		this.dialog = dialog;
	}

	/**
	 * Stores phone, sessionid, userid, headurl and price through AddressHelper before any
	 * navigation, so the next screen can read them.
	 */
	public void handleLoginSuccess(int statusCode,
			Header[] headers, String rawJsonResponse,
			Map response) {
		dialog.dismiss();
		if (response != null) {
			if (response.get("status").toString().equals("1")) {
				AddressHelper.saveUserInfo(fragment.getActivity(),
						fragment.phoneEdit.getText().toString(),
						response.get("sessionid").toString(),
						response.get("userid").toString(),
						response.get("headurl").toString(), response
								.get("price").toString());

				// The alias is the userid with hyphens removed, passed through StringUtils.encrypt
				// and then StringUtils.encode, and registered with JPushInterface.setAlias.
				String alias = StringUtils.encode(StringUtils
						.encrypt(response.get("userid").toString()
								.replaceAll("-", "")));
				cn.jpush.android.api.JPushInterface.setAlias(fragment.getActivity(), alias, null);

				// If the intent that opened the login screen has no extras, the activity just
				// finishes. If it has extras, MainActivity is started first and the login activity
				// then finishes.
				fragment.extras = fragment.getActivity().getIntent()
						.getExtras();
				if (fragment.extras == null) {
					fragment.getActivity().finish();
				} else {
					Intent intent = new Intent(fragment.getActivity(),
							MainActivity.class);
					fragment.startActivity(intent);
					fragment.getActivity().finish();
				}
			}
			// Runs for any non-null reply, so a login that fails on status still shows the
			// server's message.
			fragment.showToast(response.get("msg").toString());
		}
	}

	protected Map parseResponse(String rawJsonData, boolean isFailure) {
		return fragment.dataService.parseJson(rawJsonData);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response) {
		handleLoginSuccess(statusCode, headers, rawJsonResponse,
				(Map) response);
	}

	public void handleLoginFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Map errorResponse) {
		dialog.dismiss();
		fragment.showToast(R.string.connect_failure);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Object errorResponse) {
		handleLoginFailure(statusCode, headers, throwable, rawJsonData,
				(Map) errorResponse);

	}
}
