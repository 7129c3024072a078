/*
 * Supplies ImageViews for a banner from three lists indexed together. Each position is reduced
 * modulo the image count, so a looping count of Integer.MAX_VALUE still maps back onto real
 * entries. getView tags each view with its list index, and the adapter acts as the click listener
 * that reads that tag back to open the matching link and title.
 */
package com.garnozo.release.view;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnozo.release.activity.MyWebView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner images over three parallel lists of image urls, link urls and titles. A tap on an image
 * opens its link in MyWebView. In loop mode the count is Integer.MAX_VALUE and positions wrap.
 */
public class BannerAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	/**
	 * The index comes from imageUrls' size and is also used in linkUrls and titles, so those two
	 * lists need at least as many entries as imageUrls.
	 */
	private final ArrayList imageUrls;
	private final ArrayList linkUrls;
	private final ArrayList titles;
	private boolean loop;

	public BannerAdapter(Context context, ArrayList imageUrls, ArrayList linkUrls, ArrayList titles) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.linkUrls = linkUrls;
		this.titles = titles;
	}

	/**
	 * Returns this so it can be chained after the constructor. The count it changes is read by
	 * whatever view the adapter is attached to.
	 */
	public BannerAdapter setLoop(boolean loop) {
		this.loop = loop;
		return this;
	}

	@Override
	public int getCount() {
		// getItem and getView divide by imageUrls.size(), so the image list must not be empty once
		// positions are asked for.
		return loop ? Integer.MAX_VALUE : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position % imageUrls.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is taken to be an ImageView that this adapter created earlier.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The listener and scale type are set only on new views; a recycled view keeps them
			// and only gets a fresh tag and image.
			imageView.setOnClickListener(this);
		}
		// With 3 images, position 7 maps to index 1, and so do positions 1 and 4.
		int index = position % imageUrls.size();
		// The tag holds the index into the lists for onClick.
		imageView.setTag(Integer.valueOf(index));
		ImageLoader.getInstance().displayImage(imageUrls.get(index).toString(), imageView);
		return imageView;
	}

	@Override
	public void onClick(View view) {
		int index = ((Integer) view.getTag()).intValue();
		Intent intent = new Intent(context, MyWebView.class);
		intent.putExtra("URL", linkUrls.get(index).toString());
		intent.putExtra("TITLE", titles.get(index).toString());
		context.startActivity(intent);
	}
}
