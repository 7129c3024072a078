/*
 * HTTP response handler for the complaint type request. The raw JSON body is parsed into a map by
 * the activity's dataService. A success with status "1" stores the raw body through AddressHelper,
 * and a failure shows a connection failure toast on the activity. Both paths cast the parsed
 * object back to a map.
 */
package com.garnozo.release.base;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

class ComplaintTypeCallback extends BaseJsonHttpResponseHandler {

	final BaseActivity activity;

	ComplaintTypeCallback(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called by the handler base class on the body of both successful and failed responses, with
	 * isFailure telling which.
	 */
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
		return this.parseResponseMap(rawJsonData, isFailure);
	}

	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
		this.handleComplaintTypes(statusCode, headers, rawJsonResponse, (Map<String, Object>) response);
	}

	@SuppressWarnings("unused")
	public void handleComplaintTypes(int statusCode, Header[] headers, String rawJsonResponse,
			Map<String, Object> response) {
		// Only a reply whose status value prints as "1" is saved, and the raw body is stored
		// rather than the parsed map.
		if (response != null && response.get("status").toString().equals("1")) {
			AddressHelper.saveComplaintTypes(this.activity, rawJsonResponse);
		}
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
			Object errorResponse) {
		this.handleRequestFailure(statusCode, headers, throwable, rawJsonData,
				(Map<String, Object>) errorResponse);
	}

	@SuppressWarnings("unused")
	public void handleRequestFailure(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData, Map<String, Object> errorResponse) {
		// Every failure gives the same toast, whatever the status code or body.
		this.activity.showToast(R.string.connect_failure);
	}

	protected Map<String, Object> parseResponseMap(String rawJsonData,
			boolean isFailure) {
		return this.activity.dataService.parseJson(rawJsonData);
	}
}
