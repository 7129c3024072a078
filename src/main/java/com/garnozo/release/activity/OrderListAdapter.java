/*
 * Binds each order map in orderList to a reused row of the order list screen. getView inflates a
 * row only when none is offered for reuse, caches its views in an ItemHolder stored as the view
 * tag, and then on every call resets visibility and fills the product count, delivery time,
 * address, distance, up to three products, and the status label and buttons. The owning activity
 * supplies the screen width, image loader and display options, and receives the button actions.
 * Click listeners are rebuilt on each bind with the current position and read the order back from
 * orderList when clicked.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderListAdapter extends BaseAdapter {

	/**
	 * Shared with DeleteClickListener, LeftButtonListener and RightButtonListener, which call its
	 * showDeleteDialog and handleButtonAction methods.
	 */
	final MyOrderListActivity activity;
	/**
	 * Raw list of Map orders read by keys such as status, goodlist, distance and deliverytime; the
	 * listeners also read it directly.
	 */
	List orderList;// 申明集合

	/* 构造方法 */
	public OrderListAdapter(MyOrderListActivity activity, List orderList,
			Context c) {
		this.activity = activity;
		// The caller's list is stored by reference and not copied, so changes the caller makes to
		// it are the ones this adapter shows.
		this.orderList = orderList;// 集合对象获得数据
	}

	@Override
	public int getCount() {
		return orderList.size();// 有多少条数据
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);// 获取某条数据
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so an id follows the slot rather than the order when the
		// list changes.
		return position;// 返回position作为Id
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A null convertView means the list has no earlier row to reuse; a non-null one was built
		// here and already carries its ItemHolder tag.
		if (convertView == null) {// 首行加载时为空
			convertView =  LayoutInflater.from(activity).inflate(R.layout.item_main_list, null);
			holder = new ItemHolder(this);
			holder.speciesCountText = (TextView) convertView.findViewById(R.id.textview_main_01);
			holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.textview_main_02);
			holder.addressText = (TextView) convertView.findViewById(R.id.textview_main_03);
			holder.distanceText = (TextView) convertView.findViewById(R.id.textview_main_04);
			holder.firstNameText = (TextView) convertView.findViewById(R.id.textview_main_05);
			holder.secondNameText = (TextView) convertView.findViewById(R.id.textview_main_06);
			holder.thirdNameText = (TextView) convertView.findViewById(R.id.textview_main_07);
			holder.firstNumberText = (TextView) convertView.findViewById(R.id.textview_main_08);
			holder.secondNumberText = (TextView) convertView.findViewById(R.id.textview_main_09);
			holder.thirdNumberText = (TextView) convertView.findViewById(R.id.textview_main_10);
			holder.statusText = (TextView) convertView.findViewById(R.id.textview_main_11);
			holder.firstImage = (ImageView) convertView.findViewById(R.id.imageview_main_01);
			holder.secondImage = (ImageView) convertView.findViewById(R.id.imageview_main_02);
			holder.thirdImage = (ImageView) convertView.findViewById(R.id.imageview_main_03);
			holder.fourthImage = (ImageView) convertView.findViewById(R.id.imageview_main_04);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imagebutton_main_delete);
			holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_main_02);
			holder.thirdLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_main_03);
			holder.leftButton = (Button) convertView.findViewById(R.id.button_main_left);
			holder.rightButton = (Button) convertView.findViewById(R.id.button_main_right);
			holder.lineView = convertView.findViewById(R.id.view_main_line);
			// The tag lets a reused row skip all the findViewById lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		//根据宽度设置图片高度，以实现每行显示3张照片
		holder.firstImage.getLayoutParams().height = activity.screenWidth / 3 - 2;
		// Integer division: with screenWidth 1080 each image is 1080 / 3 - 2 = 358 pixels tall.
		holder.secondImage.getLayoutParams().height = activity.screenWidth / 3 - 2;
		holder.thirdImage.getLayoutParams().height = activity.screenWidth / 3 - 2;
		
		//先隐藏第四张图片
		holder.fourthImage.setVisibility(View.GONE);
		//先隐藏第二个布局，显示第三个布局
		holder.secondLayout.setVisibility(View.GONE);
		// A reused row may still show the layout of a different order, so every bind starts from
		// this state before the product and status branches change it.
		holder.thirdLayout.setVisibility(View.VISIBLE);
		holder.statusText.setVisibility(View.VISIBLE);

		// The count is joined as a string, so a missing speciesnum shows as the text null.
		holder.speciesCountText.setText("共"
				+ ((Map) orderList.get(position)).get("speciesnum")
				+ "种商品");
		// toString throws NullPointerException when the map has no deliverytime value.
		String deliveryTime = ((Map) orderList
				.get(position)).get("deliverytime").toString();
		String sendStrTime;
		if (!StringUtils.isEmpty(deliveryTime)) {
			// Keeps characters 5 to 15 and turns dashes into dots: a value shaped yyyy-MM-dd
			// HH:mm:ss becomes MM.dd HH:mm. A non-empty value shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			sendStrTime = deliveryTime.substring(5, 16).replace("-",
					".");
		} else {
			// A value that StringUtils.isEmpty accepts is shown as it is, between the padding
			// spaces.
			sendStrTime = deliveryTime;
		}
		holder.deliveryTimeText.setText(" " + sendStrTime + " ");
		// shortaddress must be present, because toString on a missing value throws.
		holder.addressText.setText("配送到:"
				+ ((Map) orderList.get(position)).get("shortaddress")
						.toString());
		/**设置距离*/
		String distance = ((Map) orderList.get(position))
				.get("distance").toString();
		// Only values that StringUtils.isNumeric accepts are parsed; anything else hides the
		// distance view for this row.
		if (StringUtils.isNumeric(distance)) {
			holder.distanceText.setVisibility(View.VISIBLE);
			double dis = Double.parseDouble(distance) / 1000.00;
			// Below 1000 the raw value is shown with no decimals and the 米 unit, so 850 gives
			// 850米; otherwise it is divided by 1000 and shown with one decimal, so 2360 gives
			// 2.4公里.
			if (dis < 1.00) {
				holder.distanceText.setText(String.format("%.0f",
						Double.parseDouble(distance))
						+ "米");
			} else {
				holder.distanceText
						.setText(String.format("%.1f", dis) + "公里");
			}
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}

		// 设置订单下面的商品信息
		ArrayList goods = (ArrayList) ((Map) orderList.get(
				position)).get("goodlist");
		// When goodlist is null or empty, the product slots are hidden.
		if (goods == null || goods.size() == 0) {
			holder.thirdLayout.setVisibility(View.GONE);
		}
		// The goodlist value is cast to ArrayList. Sizes 1, 2 and 3 or more each set text, image
		// and visibility for all three slots, so products from an earlier bind cannot linger. Size
		// 0 matches no branch and relies on the layout hidden just above. Past three goods, only
		// the first three are shown.
		if (goods != null) {
			/** 商品数量为1的情况 */
			if (goods.size() == 1) {
				/*
				 * 在列表中显示第一条图片
				 */
				activity.imageLoader.displayImage(((Map) goods.get(0)).get(
						"picurl").toString(), holder.firstImage, activity.displayOptions, null);
				// A goods map missing name or number throws NullPointerException at toString.
				holder.firstNameText.setText(((Map) goods.get(0))
						.get("name").toString());
				holder.firstNumberText.setText(((Map) goods.get(0))
						.get("number").toString());
				holder.firstNameText.setVisibility(View.VISIBLE);
				holder.secondNameText.setVisibility(View.GONE);
				holder.thirdNameText.setVisibility(View.GONE);
				holder.firstNumberText.setVisibility(View.VISIBLE);
				holder.secondNumberText.setVisibility(View.GONE);
				holder.thirdNumberText.setVisibility(View.GONE);
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.secondImage.setVisibility(View.GONE);
				holder.thirdImage.setVisibility(View.GONE);
			/** 商品数量为2的情况 */
			} else if (goods.size() == 2) {
				activity.imageLoader.displayImage(((Map) goods.get(0)).get(
						"picurl").toString(), holder.firstImage, activity.displayOptions, null);
				activity.imageLoader.displayImage(((Map) goods.get(1)).get(
						"picurl").toString(), holder.secondImage, activity.displayOptions, null);
				holder.firstNameText.setText(((Map) goods.get(0))
						.get("name").toString());
				holder.secondNameText.setText(((Map) goods.get(1))
						.get("name").toString());
				holder.firstNumberText.setText(((Map) goods.get(0))
						.get("number").toString());
				holder.secondNumberText.setText(((Map) goods.get(1))
						.get("number").toString());
				holder.firstNameText.setVisibility(View.VISIBLE);
				holder.secondNameText.setVisibility(View.VISIBLE);
				holder.thirdNameText.setVisibility(View.GONE);
				holder.firstNumberText.setVisibility(View.VISIBLE);
				holder.secondNumberText.setVisibility(View.VISIBLE);
				holder.thirdNumberText.setVisibility(View.GONE);
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.secondImage.setVisibility(View.VISIBLE);
				holder.thirdImage.setVisibility(View.GONE);
			/** 商品数量为3种或以上的情况 */
			} else if (goods.size() >= 3) {
				// Only indexes 0 to 2 are read, so this branch also covers lists longer than
				// three.
				activity.imageLoader.displayImage(((Map) goods.get(0)).get(
						"picurl").toString(), holder.firstImage, activity.displayOptions, null);
				activity.imageLoader.displayImage(((Map) goods.get(1)).get(
						"picurl").toString(), holder.secondImage, activity.displayOptions, null);
				activity.imageLoader.displayImage(((Map) goods.get(2)).get(
						"picurl").toString(), holder.thirdImage, activity.displayOptions, null);
				holder.firstNameText.setText(((Map) goods.get(0))
						.get("name").toString());
				holder.secondNameText.setText(((Map) goods.get(1))
						.get("name").toString());
				holder.thirdNameText.setText(((Map) goods.get(2))
						.get("name").toString());
				holder.firstNumberText.setText(((Map) goods.get(0))
						.get("number").toString());
				holder.secondNumberText.setText(((Map) goods.get(1))
						.get("number").toString());
				holder.thirdNumberText.setText(((Map) goods.get(2))
						.get("number").toString());
				holder.firstNameText.setVisibility(View.VISIBLE);
				holder.secondNameText.setVisibility(View.VISIBLE);
				holder.thirdNameText.setVisibility(View.VISIBLE);
				holder.firstNumberText.setVisibility(View.VISIBLE);
				holder.secondNumberText.setVisibility(View.VISIBLE);
				holder.thirdNumberText.setVisibility(View.VISIBLE);
				holder.firstImage.setVisibility(View.VISIBLE);
				holder.secondImage.setVisibility(View.VISIBLE);
				holder.thirdImage.setVisibility(View.VISIBLE);
			}
		}
		
		// Reset before the switch because an earlier order bound to this row may have hidden it.
		holder.lineView.setVisibility(View.VISIBLE);
		// status must be an integer string, or parseInt throws NumberFormatException. A status
		// with no case here leaves the status text and buttons as the row last had them.
		switch (Integer.parseInt(((Map) orderList.get(position)).get("status").toString())) {
		case -2:// 用户取消
			holder.statusText.setText("用户取消");
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Button labels double as action keys, because the listeners pass the label text to
			// handleButtonAction.
			holder.leftButton.setText("重新发布");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			holder.rightButton.setVisibility(View.GONE);
			break;
		// Platform cancel gets the same buttons as user cancel; only the status text differs.
		case -1:// 平台取消
			holder.statusText.setText("平台取消");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.leftButton.setText("重新发布");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			holder.rightButton.setVisibility(View.GONE);
			break;
		// The right button's background and enabled state are never set in this switch, so they
		// stay as inflated.
		case 0:// 等待抢单
			holder.statusText.setText("等待抢单");
			holder.deleteButton.setVisibility(View.GONE);
			holder.leftButton.setText("取消订单");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			holder.rightButton.setText("重新发布");
			holder.rightButton.setVisibility(View.VISIBLE);
			break;
		case 1:// 未报价
			holder.statusText.setText("未报价");
			holder.deleteButton.setVisibility(View.GONE);
			holder.leftButton.setText("我不买了");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			holder.rightButton.setText("催单");
			holder.rightButton.setVisibility(View.VISIBLE);
			break;
		case 2:// 未评价
			holder.statusText.setText("未评价");
			holder.deleteButton.setVisibility(View.GONE);
			holder.leftButton.setText("立即评价");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			holder.rightButton.setVisibility(View.GONE);
			break;
		case 3:// 完成
			holder.statusText.setText("完成");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			// lineView shows unless statuses 3, 4 and 5 hide it.
			holder.lineView.setVisibility(View.GONE);
			break;
		case 4:// 投诉中
			holder.statusText.setText("投诉中");
			holder.deleteButton.setVisibility(View.GONE);
			// The null check runs first, so an order with no complainant goes straight to the
			// branch that hides both buttons. Only a complainant id equal to
			// AddressHelper.getUserId gets the cancel-complaint button.
			if (((Map) orderList.get(position)).get("complaintuserid") != null
					&& AddressHelper.getUserId(activity)
							.equals(((Map) orderList.get(position)).get("complaintuserid"))) {
				holder.leftButton.setText("取消投诉");
				holder.leftButton.setVisibility(View.VISIBLE);
				holder.leftButton.setEnabled(true);
				holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
				holder.rightButton.setVisibility(View.GONE);
				// The line is shown again here because the switch case can differ between binds of
				// the same reused row.
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.leftButton.setVisibility(View.GONE);
				holder.rightButton.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.GONE);
			}
			
			break;
		case 5:// 投诉处理
			holder.statusText.setText("投诉处理");
			// Handled complaints, like completed orders, allow delete but show no action buttons.
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
			break;
		case 11:
			holder.statusText.setText("已报价");
			holder.deleteButton.setVisibility(View.GONE);
			holder.leftButton.setText("我不买了");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			holder.rightButton.setText("查看报价");
			holder.rightButton.setVisibility(View.VISIBLE);
			break;
		case 12:
			holder.statusText.setText("确认报价");
			holder.deleteButton.setVisibility(View.GONE);
			holder.leftButton.setText("去付款");
			holder.leftButton.setVisibility(View.VISIBLE);
			// A disabled button does not dispatch clicks, so the listener attached below does
			// nothing for this status. Every other case that shows the left button re-enables it
			// and restores the selector background, which a reused row from a status-12 order
			// needs.
			holder.leftButton.setEnabled(false);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_nor);
			
			holder.rightButton.setText("催单");
			holder.rightButton.setVisibility(View.VISIBLE);
			break;
		case 13:
			holder.statusText.setText("配送中");
			holder.deleteButton.setVisibility(View.GONE);
			// Same label as status 12, but enabled, so here LeftButtonListener passes the pay
			// action on to the activity.
			holder.leftButton.setText("去付款");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setEnabled(true);
			holder.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
			
			holder.rightButton.setText("催单");
			holder.rightButton.setVisibility(View.VISIBLE);
			break;
		}
		
		// 订单删除按钮事件
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		
		// 设置第一个按钮的事件监听器
		holder.leftButton.setOnClickListener(new LeftButtonListener(this, holder, position));
		// 设置第二个按钮的事件监听器
		holder.rightButton.setOnClickListener(new RightButtonListener(this, holder, position));
		
		// New listeners replace the old ones on each bind, so a reused row's buttons act on the
		// current position and not on the one it was first built for.
		return convertView;
	}

}
