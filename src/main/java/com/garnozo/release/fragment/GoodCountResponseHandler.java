/*
 * Fills MainFragment's three category count labels from the goodnum_bytype reply, which is parsed
 * through the fragment's data service. A failed request only shows a connection-failure toast.
 */
package com.garnozo.release.fragment;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class GoodCountResponseHandler extends BaseJsonHttpResponseHandler {

	final MainFragment mainFragment;

	GoodCountResponseHandler(MainFragment mainFragment) {
		super();
		this.mainFragment = mainFragment;
	}

	/**
	 * Labels change only when status is "1" and goodtypelist has exactly three entries. Entry 0
	 * goes to type 1, entry 1 to type 2 and entry 2 to type 3; a goodnum of 12, for example, shows
	 * as "12种". With any other list size the labels keep their old text.
	 */
	public void handleGoodCount(int statusCode, Header[] headers,
			String rawJsonResponse, Map response) {
		if (response != null) {
			if (response.get("status").toString().equals("1")) {
				ArrayList goodTypeList = (ArrayList) response
						.get("goodtypelist");
				if (goodTypeList.size() == 3) {
					mainFragment.type1CountText.setText(((Map) goodTypeList.get(0))
							.get("goodnum").toString() + "种");
					mainFragment.type2CountText.setText(((Map) goodTypeList.get(1))
							.get("goodnum").toString() + "种");
					mainFragment.type3CountText.setText(((Map) goodTypeList.get(2))
							.get("goodnum").toString() + "种");
				}
			}
		}
	}

	/**
	 * The returned map is handed to onSuccess as its response, where it is cast back to Map.
	 */
	protected Map parseResponse(String rawJsonData, boolean isFailure) {
		return mainFragment.dataService.parseJson(rawJsonData);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response) {
		handleGoodCount(statusCode, headers, rawJsonResponse, (Map) response);
	}

	public void handleGoodCountFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Map errorResponse) {
		mainFragment.showToast(R.string.connect_failure);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Object errorResponse) {
		handleGoodCountFailure(statusCode, headers, throwable, rawJsonData,
				(Map) errorResponse);
	}
}
