/*
 * Plain view cache for one row of OrderListAdapter: the adapter fills the package-private view
 * fields after construction and reads them back when the row is reused.
 */
package com.garnozo.release.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one order row of OrderListAdapter.
 */
class ItemHolder {
	TextView speciesCountText;
	TextView deliveryTimeText;
	TextView addressText;
	TextView distanceText;
	TextView firstNameText;
	TextView secondNameText;
	TextView thirdNameText;
	TextView firstNumberText;
	TextView secondNumberText;
	TextView thirdNumberText;
	TextView statusText;
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;
	ImageButton deleteButton;
	LinearLayout secondLayout;
	LinearLayout thirdLayout;
	Button leftButton;
	Button rightButton;
	View lineView;
	/**
	 * The constructor sets only this field, so every view field starts null until the adapter
	 * assigns it.
	 */
	final OrderListAdapter adapter;

	ItemHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
