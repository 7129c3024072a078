/*
 * Callback for a scan request. On either outcome it dismisses the progress dialog it was given; on
 * success it lets ApiHelper check the raw response text and then closes the scan activity.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import java.util.Map;

import org.apache.http.Header;

/**
 * 用于扫一扫请求的回调函数实现
 * 
 */
class CaptureResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {

	CaptureResponseHandler(CaptureActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected Object parseResponse(String response, boolean isFailure) {
		// parseCaptureResponse returns null, so onSuccess and onFailure always receive a null map
		// and the handlers work only from the response string.
		return parseCaptureResponse(response, isFailure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, String response, Object obj) {
		handleCaptureSuccess(statusCode, header, response, (Map) obj);
	}

	public void handleCaptureSuccess(int statusCode, Header[] header, String response, Map map) {
		dialog.dismiss();
		ApiHelper.checkResponse(response, activity, true);
		// finish runs whatever checkResponse returns, unlike FinishOnSuccessHandler, which
		// finishes only on a true result.
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable t, String response, Object obj) {
		handleCaptureFailure(statusCode, header, t, response, (Map) obj);
	}

	public void handleCaptureFailure(int statusCode, Header[] header, Throwable t, String response, Map map) {
		dialog.dismiss();
		activity.showToast(R.string.connect_failure);
	}

	protected Map parseCaptureResponse(String response, boolean isFailure) {
		return null;
	}

	final CaptureActivity activity;
	private final AlertDialog dialog;

}
