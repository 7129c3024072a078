/*
 * Handles the JSON reply of an avatar upload for the personal center screen. The library first
 * calls parseResponse, which turns the body into a map through the activity's data service, and
 * then passes that map to onSuccess or onFailure. On success the handler may store the new avatar
 * URL, then refreshes the avatar image, shows the server message and resets the activity's pending
 * file path.
 */
package com.garnozo.release.activity;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

/**
 * 上传头像处理函数实现
 * 
 */
class AvatarUploadHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {

	AvatarUploadHandler(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object parseResponse(String response, boolean isFailure) {
		// Whatever the data service's parseJson returns becomes the obj that onSuccess and
		// onFailure later receive.
		return parseAvatarResponse(response, isFailure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, String response, Object obj) {
		handleAvatarSuccess(statusCode, header, response, (Map) obj);
	}

	public void handleAvatarSuccess(int statusCode, Header[] header, String response, Map map) {
		if (map != null) {
			// The URL is saved only on status 1. The image call runs for any status that carries a
			// "url", and the toast for every status, so "msg" must always be present.
			if (map.get("status").toString().equals("1")) {
				AddressHelper.saveHeaderUrl(activity, map.get("url").toString());
			}
			// Both image caches are emptied before the display call, so the loader cannot show a
			// cached copy in place of the new download.
			activity.imageLoader.clearDiskCache();
			activity.imageLoader.clearMemoryCache();
			if (map.get("url") != null) {
				activity.imageLoader.displayImage(map.get("url").toString(), activity.photoView, activity.displayOptions, null);
			}
			activity.showToast(map.get("msg").toString());
			// The file path is reset only when a map was parsed; a null map leaves it, and every
			// view, unchanged.
			activity.filePath = "";
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable t, String response, Object obj) {
		handleAvatarFailure(statusCode, header, t, response, (Map) obj);
	}

	public void handleAvatarFailure(int statusCode, Header[] header, Throwable t, String response, Map map) {
		// Any failure shows the same connection-failure toast whatever the status or body, and
		// filePath keeps its value.
		activity.showToast(R.string.connect_failure);
	}

	protected Map parseAvatarResponse(String response, boolean isFailure) {
		return activity.dataService.parseJson(response);
	}

	final PersonalCenterActivity activity;
}
