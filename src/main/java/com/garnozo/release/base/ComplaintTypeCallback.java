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

	protected Object parseResponse(String arg0, boolean arg1) {
		return this.loadLocalData(arg0, arg1);
	}

	public void onSuccess(int arg0, Header[] arg1, String arg2, Object arg3) {
		this.handleComplaintTypes(arg0, arg1, arg2, (Map<String, Object>) arg3);
	}

	@SuppressWarnings("unused")
	public void handleComplaintTypes(int arg0, Header[] arg1, String arg2,
			Map<String, Object> arg3) {
		if (arg3 != null && arg3.get("status").toString().equals("1")) {
			AddressHelper.saveComplaintTypes(this.activity, arg2);
		}
	}

	public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3,
			Object arg4) {
		this.handleRequestFailure(arg0, arg1, arg2, arg3,
				(Map<String, Object>) arg4);
	}

	@SuppressWarnings("unused")
	public void handleRequestFailure(int arg0, Header[] arg1, Throwable arg2,
			String arg3, Map<String, Object> arg4) {
		this.activity.showToast(R.string.connect_failure);
	}

	protected Map<String, Object> loadLocalData(String httpMethod,
			boolean isTestData) {
		return this.activity.dataService.parseJson(httpMethod);
	}
}
