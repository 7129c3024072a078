/*
 * Holds the image view of one recycled picture cell for PicGridAdapter.
 */
package com.garnozo.release.activity;

import android.widget.ImageView;

/**
 * 用于存储显示投诉图片控件的垫片类
 * 
 */
class PicViewHolder {

	PicViewHolder(PicGridAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView imageView;
	final PicGridAdapter adapter;
}
