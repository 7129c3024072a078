/*
 * Click listener for one complaint picture. It opens ImagePager and passes the clicked position
 * and the adapter's whole picture list as extras under the keys "position" and "piclist".
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 点击放大显示用户投诉图片的控件单击监听类
 * 
 */
class PicClickListener implements View.OnClickListener {
	PicClickListener(PicGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ImagePager.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putSerializable("piclist", adapter.pictures);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}

	private final int position;
	final PicGridAdapter adapter;
}
