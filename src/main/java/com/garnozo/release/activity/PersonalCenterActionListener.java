/*
 * Click listener that asks the personal center screen to show its photo chooser, whatever view was
 * clicked.
 */
package com.garnozo.release.activity;

import android.view.View;

/**
 * 个人中心按钮单击监听类
 * 
 */
class PersonalCenterActionListener implements View.OnClickListener {
	PersonalCenterActionListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPhotoChooser();
	}

	final PersonalCenterActivity activity;
}
