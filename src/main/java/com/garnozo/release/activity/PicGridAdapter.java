/*
 * Grid adapter for a complaint's pictures. Each item is a map whose "picPath" value is loaded into
 * a recycled cell through the activity's image loader, and each cell gets a click listener that
 * opens the picture pager at that position.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 显示单个订单投诉图片列表的Adapter类
 * 
 */
class PicGridAdapter extends BaseAdapter {

	/**
	 * The pictures list is held by reference and is also read by PicClickListener when it builds
	 * the pager extras.
	 */
	public PicGridAdapter(OrderInfoActivity activity, ArrayList pictures, Context context) {
		this.activity = activity;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_public, null);
			holder = new PicViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_public_item);
			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
		}
		activity.imageLoader.displayImage(((Map) pictures.get(position)).get("picPath").toString(), holder.imageView, activity.imageOptions, null);
		// A new listener is set on every bind because cells are recycled and the stored position
		// must match the item now shown.
		holder.imageView.setOnClickListener(new PicClickListener(this, position));
		return convertView;
	}

	final OrderInfoActivity activity;
	ArrayList pictures;
}
