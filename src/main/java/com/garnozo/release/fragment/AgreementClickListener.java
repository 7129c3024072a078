/*
 * Opens the in-app web view on the service agreement page when the agreement text is tapped. The
 * page address goes under the URL key and the title under TITLE in the intent's extras.
 */
package com.garnozo.release.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnozo.release.activity.MyWebView;

class AgreementClickListener implements View.OnClickListener {

	final LoginFragment fragment;

	AgreementClickListener(LoginFragment loginFragment) {
		fragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MyWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("URL", "http://app.vendor.example/a/readme.html");
		bundle.putString("TITLE", "服务协议");
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
