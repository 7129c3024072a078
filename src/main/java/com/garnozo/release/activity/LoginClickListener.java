/*
 * Click listener that starts the login screen from the personal center, which is not finished here
 * and so stays beneath it.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.view.View;

/**
 * 立即登陆按钮单击监听类
 * 
 */
class LoginClickListener implements View.OnClickListener {
	LoginClickListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	final PersonalCenterActivity activity;
}
