/*
 * List adapter for the goods of an order on the order details screen. It reads a list of maps, one
 * per good, and binds each map to a recycled row whose widgets are cached in an
 * OrderGoodsViewHolder stored as the row's tag. Rows are grouped by their "type" value: a header
 * shows only where the type differs from the previous row, so goods of one type must sit next to
 * each other to share one header.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 用于订单详情页面购物订单的Adapter类
 * 
 */
class OrderGoodsAdapter extends BaseAdapter {

	/**
	 * Implements an Adapter for order item list display
	 */
	public OrderGoodsAdapter(OrderInfoActivity activity, List goodInfos, Context context) {
		// Inflation and image loading go through the activity; the goods list is held by
		// reference, not copied.
		this.activity = activity;
		this.goods = goodInfos;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return goods.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the goods
		// themselves.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderGoodsViewHolder holder = null;
		// A null convertView means a new row, which is inflated and given a holder tag; otherwise
		// the holder is reused, so every view state below must be set on each call or a recycled
		// row would keep old values.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_myorder_list, null);
			holder = new OrderGoodsViewHolder(this);
			holder.quantityView = (TextView) convertView.findViewById(R.id.textview_orderinfo_item_01);
			holder.nameView = (TextView) convertView.findViewById(R.id.textview_orderinfo_item_02);
			holder.priceView = (TextView) convertView.findViewById(R.id.textview_orderinfo_item_03);
			holder.detailView = (TextView) convertView.findViewById(R.id.textview_orderinfo_item_04);
			holder.editView = (EditText) convertView.findViewById(R.id.editview_orderinfo_item_03);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview_orderinfo_item);
			holder.typeView = (TextView) convertView.findViewById(R.id.textview_orderinfo_type);
			holder.typeDivider = convertView.findViewById(R.id.view_orderinfo_type);
			convertView.setTag(holder);
		} else {
			holder = (OrderGoodsViewHolder) convertView.getTag();
		}
		// Example: types A, A, B give headers on rows 0 and 2 only; row 1 matches row 0 and hides
		// its header and divider. Both branches set visibility because rows are recycled.
		if (position > 0 && ((Map) goods.get(position)).get("type").toString().equals(((Map) goods.get(position - 1)).get("type").toString())) {
			holder.typeView.setVisibility(View.GONE);
			holder.typeDivider.setVisibility(View.GONE);
		} else {
			holder.typeView.setVisibility(View.VISIBLE);
			holder.typeDivider.setVisibility(View.VISIBLE);
		}
		holder.typeView.setText(((Map) goods.get(position)).get("type").toString());
		holder.quantityView.setText(((Map) goods.get(position)).get("number").toString() + ((Map) goods.get(position)).get("unit").toString());
		holder.nameView.setText(((Map) goods.get(position)).get("name").toString());
		// In this adapter the edit and detail views are always hidden and the price view is always
		// shown.
		holder.editView.setVisibility(View.GONE);
		holder.detailView.setVisibility(View.GONE);
		holder.priceView.setVisibility(View.VISIBLE);
		activity.imageLoader.displayImage(((Map) goods.get(position)).get("picurl").toString(), holder.imageView, activity.imageOptions, null);
		// With no total price, a reference price is shown: the mean of the min and max reference
		// prices times the quantity, to one decimal. Example: min 3.0, max 5.0 and number 2 give
		// (3.0 + 5.0) * 2 / 2 = 8.0, shown as "参考价 8.0元".
		if (StringUtils.isEmpty(String.valueOf(((Map) goods.get(position)).get("totalprice")))) {
			double price = (Double.parseDouble(((Map) goods.get(position)).get("minreferenceprice").toString()) + Double.parseDouble(((Map) goods.get(position)).get("maxreferenceprice").toString()))
					* Integer.parseInt(((Map) goods.get(position)).get("number").toString()) / 2;
			holder.priceView.setText("参考价 " + String.format("%.1f", price) + "元");
		} else {
			// Otherwise the total price text is shown exactly as the server sent it.
			holder.priceView.setText("成交价 " + ((Map) goods.get(position)).get("totalprice").toString() + "元");
		}
		return convertView;
	}

	final OrderInfoActivity activity;
	private List goods;
	@SuppressWarnings("unused")
	private int selectedPosition = -1;
}
