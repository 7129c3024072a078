/*
 * Holds the widgets of one goods row so OrderGoodsAdapter can bind a recycled row without finding
 * its views again; the adapter fills these fields when it inflates the row.
 */
package com.garnozo.release.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于存储详单项相关控件的垫片类
 * 
 */
class OrderGoodsViewHolder {

	OrderGoodsViewHolder(OrderGoodsAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView quantityView;
	public TextView nameView;
	public TextView priceView;
	public TextView detailView;
	public EditText editView;
	public ImageView imageView;
	public TextView typeView;
	public View typeDivider;
	final OrderGoodsAdapter adapter;
}
