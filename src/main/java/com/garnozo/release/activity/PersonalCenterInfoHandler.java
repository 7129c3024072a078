/*
 * Callback for the personal center info request. The response is parsed into a map by the
 * activity's data service, and on success the user's name, praise, service count and ranking are
 * written into the screen. A status of -1 clears the stored login and opens the login screen, and
 * a network failure shows a toast. The progress dialog is dismissed on both outcomes.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

/**
 * 用于请求个人中心的回调函数实现
 * 
 */
class PersonalCenterInfoHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {

	PersonalCenterInfoHandler(PersonalCenterActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected Object parseResponse(String response, boolean isFailure) {
		return parsePersonalInfo(response, isFailure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, String response, Object obj) {
		handlePersonalInfoSuccess(statusCode, header, response, (Map) obj);
	}

	public void handlePersonalInfoSuccess(int statusCode, Header[] header, String response, Map obj) {
		// The dialog is dismissed before the parsed map is checked and is not null-checked, so a
		// dialog must always be supplied.
		dialog.dismiss();
		if (obj != null) {
			if (obj.get("status").toString().equals("1")) {
				Map info = activity.dataService.parseJson(obj.get("userinfo").toString());
				activity.phoneText.setText(info.get("username").toString());
				activity.praiseText.setText(info.get("praise").toString());
				activity.serviceCountText.setText(info.get("servicenum").toString());
				// String.valueOf lets a missing ranking show as the text "null", while the other
				// three fields call toString and need their keys present.
				activity.rankingText.setText(String.valueOf(info.get("ranking")));
				// The avatar is set only while firstShow is true, then the flag is cleared, so later
				// refreshes leave the image alone.
				if (activity.firstShow) {
					activity.imageLoader.displayImage(info.get("headerurl").toString(), activity.photoView, activity.displayOptions, null);
					activity.firstShow = false;
				}
			} else if (obj.get("status").toString().equals("-1")) {
				// Remove stored login info and open the login screen.
				AddressHelper.clearLogin(activity);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable t, String response, Object obj) {
		handlePersonalInfoFailure(statusCode, header, t, response, (Map) obj);
	}

	public void handlePersonalInfoFailure(int statusCode, Header[] header, Throwable t, String response, Map obj) {
		dialog.dismiss();
		// A failure leaves firstShow unchanged, so the avatar still loads on the next successful
		// reply.
		activity.showToast(R.string.connect_failure);
	}

	protected Map parsePersonalInfo(String response, boolean isFailure) {
		return activity.dataService.parseJson(response);
	}

	final PersonalCenterActivity activity;
	private final AlertDialog dialog;

}
