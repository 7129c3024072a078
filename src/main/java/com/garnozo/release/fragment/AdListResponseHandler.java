/*
 * Handles the ad-list reply for LoginFragment. The map built by parseResponse reaches onSuccess,
 * and on success its entries fill the fragment's banner lists before the banner is shown. Both
 * paths close the progress dialog opened by the request.
 */
package com.garnozo.release.fragment;

import android.app.AlertDialog;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class AdListResponseHandler extends BaseJsonHttpResponseHandler {

	final LoginFragment fragment;
	private final AlertDialog dialog;

	AdListResponseHandler(LoginFragment loginFragment, AlertDialog dialog) {
		fragment = loginFragment;
		this.dialog = dialog;
	}

	/**
	 * Only status "1" is used. Each adlist entry appends its picurl, contenturl and title to the
	 * three lists at the same index, so the lists stay the same length. The lists are appended to
	 * and never cleared here.
	 */
	public void handleAdList(int statusCode, Header[] headers,
			String rawJsonResponse, Map response) {
		dialog.dismiss();
		if (response != null) {
			if (response.get("status").toString().equals("1")) {
				ArrayList adList = (ArrayList) response.get("adlist");
				for (int i = 0; i < adList.size(); i++) {
					fragment.imageUrls.add(((Map) adList.get(i))
							.get("picurl").toString());
					fragment.linkUrls.add(((Map) adList.get(i)).get(
							"contenturl").toString());
					fragment.titles.add(((Map) adList.get(i)).get("title")
							.toString());
				}
				fragment.showBanner();
			}
		}
	}

	/**
	 * The library passes the map returned here as the response argument of onSuccess or onFailure,
	 * which cast it back to Map.
	 */
	protected Map parseResponse(String rawJsonData, boolean isFailure) {
		return fragment.dataService.parseJson(rawJsonData);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response) {
		handleAdList(statusCode, headers, rawJsonResponse, (Map) response);
	}

	public void handleAdFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Map errorResponse) {
		dialog.dismiss();
		fragment.showToast(R.string.connect_failure);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Object errorResponse) {
		handleAdFailure(statusCode, headers, throwable, rawJsonData,
				(Map) errorResponse);
	}
}
