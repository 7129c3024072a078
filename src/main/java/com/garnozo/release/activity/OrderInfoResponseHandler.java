/*
 * Callback for the order details request that fills the order details screen. parseResponse turns
 * the body into a map with the activity's data service. onSuccess then reads the nested
 * "orderinfo" object and writes times, prices, address, buyer, goods, complaint and review into
 * the activity's views and fields; a status of -1 instead clears the login and opens the login
 * screen. Both outcomes dismiss the optional dialog and end the pull-to-refresh, which reports
 * success only when a map was parsed. The activity's items list is cleared and refilled in place
 * on every successful load.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.SimpleAdapter;

import com.garnozo.release.R;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用于订单详情请求的回调函数实现
 * 
 */
class OrderInfoResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler {

	OrderInfoResponseHandler(OrderInfoActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected Object parseResponse(String response, boolean isFailure) {
		return parseOrderInfo(response, isFailure);
	}

	@Override
	public void onSuccess(int statusCode, Header[] header, String response, Object obj) {
		handleOrderInfo(statusCode, header, response, (Map) obj);
	}

	public void handleOrderInfo(int statusCode, Header[] header, String response, Map resp) {
		// The dialog is optional here, so both the success and the failure path check it for null
		// before dismissing.
		if (dialog != null) dialog.dismiss();
		// needsReload is cleared first; only the status -1 branch sets it back to true.
		activity.needsReload = false;
		// A null map skips everything but ending the refresh as failed.
		if (resp != null) {
			// Status "1" carries the order data. Any status other than 1 or -1 updates nothing,
			// yet still ends the refresh as successful.
			if (resp.get("status").toString().equals("1")) {
				Map orderInfo = activity.dataService.parseJson(resp.get("orderinfo").toString());
				// The parsed status drives showStatus and is checked again further down: value 5
				// hides the action buttons once a complaint result exists.
				activity.orderStatus = Integer.parseInt(orderInfo.get("status").toString());
				activity.showStatus(activity.orderStatus);
				String time1 = orderInfo.get("createtime").toString();
				// Each of the four timestamps is split the same way. For a value shaped
				// "yyyy-MM-dd HH:mm:ss", characters 11 to 16 give "HH:mm" and characters 5 to 10
				// give "MM/dd". A non-empty value must therefore be at least 16 characters long;
				// an empty one shows full-width dash placeholders.
				if (StringUtils.isEmpty(time1)) {
					activity.time1Text.setText("\uff0d:\uff0d");
					activity.date1Text.setText("\uff0d/\uff0d");
				} else {
					activity.time1Text.setText(time1.substring(11, 16));
					activity.date1Text.setText(time1.substring(5, 10).replace("-", "/"));
				}
				String time2 = orderInfo.get("doordertime").toString();
				if (StringUtils.isEmpty(time2)) {
					activity.time2Text.setText("\uff0d:\uff0d");
					activity.date2Text.setText("\uff0d/\uff0d");
				} else {
					activity.time2Text.setText(time2.substring(11, 16));
					activity.date2Text.setText(time2.substring(5, 10).replace("-", "/"));
				}
				String time3 = orderInfo.get("dodeliverytime").toString();
				if (StringUtils.isEmpty(time3)) {
					activity.time3Text.setText("\uff0d:\uff0d");
					activity.date3Text.setText("\uff0d/\uff0d");
				} else {
					activity.time3Text.setText(time3.substring(11, 16));
					activity.date3Text.setText(time3.substring(5, 10).replace("-", "/"));
				}
				String time4 = orderInfo.get("deliverytime").toString();
				if (StringUtils.isEmpty(time4)) {
					activity.time4Text.setText("\uff0d:\uff0d");
					activity.date4Text.setText("\uff0d/\uff0d");
				} else {
					activity.time4Text.setText(time4.substring(11, 16));
					activity.date4Text.setText(time4.substring(5, 10).replace("-", "/"));
				}
				activity.orderIdText.setText(orderInfo.get("orderid").toString());
				// String.valueOf turns a missing price into the text "null" rather than throwing.
				// A value that is not numeric, or that equals zero, shows the free-delivery text.
				String deliveryPrice = String.valueOf(orderInfo.get("deliveryprice"));
				if (StringUtils.isNumeric(deliveryPrice) && Double.parseDouble(deliveryPrice) != 0) {
					activity.deliveryPriceText.setText(deliveryPrice + "元");
				} else {
					activity.deliveryPriceText.setText("平台补贴免运费");
				}
				activity.addressText.setText(orderInfo.get("shortaddress").toString() + orderInfo.get("brandnum").toString());
				String distanceString = orderInfo.get("distance").toString();
				// The distance is in metres: below 1000 it shows whole metres, otherwise
				// kilometres to one decimal. Example: 850 gives "850米" and 2300 gives "2.3公里"; a
				// non-numeric value hides the view.
				if (StringUtils.isNumeric(distanceString)) {
					activity.distanceText.setVisibility(View.VISIBLE);
					double distance = Double.parseDouble(distanceString) / 1000;
					if (distance < 1) {
						activity.distanceText.setText(String.format("%.0f", Double.parseDouble(distanceString)) + "米");
					} else {
						activity.distanceText.setText(String.format("%.1f", distance) + "公里");
					}
				} else {
					activity.distanceText.setVisibility(View.GONE);
				}
				activity.speciesCountText.setText("共" + orderInfo.get("speciesnum").toString() + "种商品");
				activity.remarkText.setText(String.valueOf(orderInfo.get("remark")));
				activity.speciesNum = orderInfo.get("speciesnum").toString();
				activity.orderPrice = orderInfo.get("orderprice").toString();
				// fill in buyer info
				Map buserInfo = activity.dataService.parseJson(orderInfo.get("buserinfo").toString());
				// Buyer fields are filled only when buserinfo parses to a non-empty map; otherwise
				// the previous phone number and photo stay.
				if (buserInfo != null && buserInfo.size() != 0) {
					activity.phoneText.setText(buserInfo.get("mobile").toString());
					activity.phoneNumber = buserInfo.get("mobile").toString();
					activity.imageLoader.displayImage(buserInfo.get("headerurl").toString(), activity.photoImage, activity.imageOptions, null);
				}
				// fill in good list
				activity.items.clear();
				// goodmap is a list of groups, each holding a type and a goodlist. Each good map
				// is tagged in place with its group's type before being added, and
				// OrderGoodsAdapter uses that tag to draw a header where the type changes.
				ArrayList list = (ArrayList) orderInfo.get("goodmap");
				Map goodInfo;
				ArrayList goodList;
				for (int i = 0; i < list.size(); i++) {
					goodList = (ArrayList) ((Map) list.get(i)).get("goodlist");
					for (int j = 0; j < goodList.size(); j++) {
						goodInfo = (Map) goodList.get(j);
						goodInfo.put("type", ((Map) list.get(i)).get("type").toString());
						activity.items.add(goodInfo);
					}
				}
				// The adapter may not exist yet. When it does, it is notified and the list is
				// resized through setListViewHeight for the new row count.
				if (activity.itemAdapter != null) {
					activity.itemAdapter.notifyDataSetChanged();
					activity.setListViewHeight(activity.itemList);
				}
				// The reference total is updated from the refilled items whether or not the
				// adapter exists.
				activity.updateReferenceTotal(activity.items);
				String orderPrice = String.valueOf(orderInfo.get("orderprice"));
				// The deal-total section and its divider show only when orderprice is non-empty.
				if (StringUtils.isEmpty(orderPrice)) {
					activity.section15Layout.setVisibility(View.GONE);
					activity.divider15View.setVisibility(View.GONE);
				} else {
					activity.section15Layout.setVisibility(View.VISIBLE);
					activity.divider15View.setVisibility(View.VISIBLE);
					activity.dealTotalText.setText("成交总价：" + orderPrice + "元");
				}
				activity.orderId = orderInfo.get("orderid").toString();
				activity.shortAddress = orderInfo.get("shortaddress").toString();
				activity.brandNum = orderInfo.get("brandnum").toString();
				// The same items are also serialized by CartManager into the activity's goodList.
				activity.goodList = CartManager.getInstance().toJson(activity.items);
				Map complaintInfo = activity.dataService.parseJson(orderInfo.get("complaint").toString());
				// This block runs only for a non-empty complaint map. The content list and the
				// picture list are each parsed as JSON arrays of plain values, and a malformed
				// array is logged and leaves that list empty.
				if (complaintInfo != null && complaintInfo.size() != 0) {
					activity.complaintId = complaintInfo.get("complaintid").toString();
					activity.complaintUserId = complaintInfo.get("userid").toString();
					ArrayList<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
					try {
						JSONArray array = new JSONArray(complaintInfo.get("complaintcontentlist").toString());
						Map<String, String> cListItem;
						for (int i = 0; i < array.length(); i++) {
							cListItem = new HashMap<String, String>();
							cListItem.put("typeId", array.get(i).toString());
							contentList.add(cListItem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Each content entry is bound by a SimpleAdapter from its "typeId" key to a
					// single text view in the row layout.
					SimpleAdapter complaintContentAdapter = new SimpleAdapter(activity, contentList, R.layout.item_complaint_list,
							new String[] { "typeId" }, new int[] { R.id.textview_orderinfo_04 });
					activity.complaintContentList.setAdapter(complaintContentAdapter);
					activity.setListViewHeight(activity.complaintContentList);
					ArrayList<Map<String, String>> picList = new ArrayList<Map<String, String>>();
					try {
						JSONArray pics = new JSONArray(complaintInfo.get("piclist").toString());
						Map<String, String> map = null;
						for (int i = 0; i < pics.length(); i++) {
							map = new HashMap<String, String>();
							map.put("picPath", pics.get(i).toString());
							picList.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// PicGridAdapter is given the activity twice, once as the order screen and
					// once as its context.
					activity.complaintPicGrid.setAdapter(new PicGridAdapter(activity, picList, activity));
					activity.setGridViewHeight(activity.complaintPicGrid);
					// only the user who filed the complaint may cancel it
					if (AddressHelper.getUserId(activity).equals(activity.complaintUserId)) {
						// For the user who filed the complaint, the left button and the complain
						// button both become an enabled cancel action, and the right button is
						// hidden.
						activity.leftButton.setVisibility(View.VISIBLE);
						activity.leftButton.setText("取消投诉");
						activity.rightButton.setVisibility(View.GONE);
						activity.leftButton.setEnabled(true);
						activity.leftButton.setBackgroundResource(R.drawable.login_btn_selector);
						activity.complainButton.setText("取消投诉");
						activity.complainButton.setVisibility(View.VISIBLE);
					} else {
						activity.leftButton.setVisibility(View.GONE);
						activity.rightButton.setVisibility(View.GONE);
					}
				}
				Map complaintResInfo = activity.dataService.parseJson(orderInfo.get("complaintres").toString());
				// When a complaint result exists its text is shown; for order status 5 all three
				// action buttons are then hidden, which overrides the complaint branch above
				// because it runs after it.
				if (complaintResInfo != null && complaintResInfo.size() != 0) {
					activity.complaintResultText.setText(complaintResInfo.get("content").toString());
					if (activity.orderStatus == 5) {
						activity.leftButton.setVisibility(View.GONE);
						activity.rightButton.setVisibility(View.GONE);
						activity.complainButton.setVisibility(View.GONE);
					}
				}
				ArrayList evaluationList = (ArrayList) orderInfo.get("evaluation");
				// Only the first evaluation is shown. The reviewer is named by username, falling
				// back to the mobile number when the name is empty.
				if (evaluationList != null && evaluationList.size() != 0) {
					Map evaluationContent = (Map) evaluationList.get(0);
					activity.section11Layout.setVisibility(View.VISIBLE);
					activity.imageLoader.displayImage(evaluationContent.get("userheaderurl").toString(), activity.reviewerPhotoImage, activity.imageOptions, null);
					if (!StringUtils.isEmpty(evaluationContent.get("username").toString())) {
						activity.reviewerNameText.setText(evaluationContent.get("username").toString());
					} else {
						activity.reviewerNameText.setText(evaluationContent.get("mobile").toString());
					}
					String time = evaluationContent.get("createtime").toString();
					// The last three characters are cut and dashes become dots: "yyyy-MM-dd
					// HH:mm:ss" becomes "yyyy.MM.dd HH:mm".
					activity.reviewTimeText.setText(time.substring(0, time.length() - 3).replace("-", "."));
					activity.reviewContentText.setText(evaluationContent.get("content").toString());
					String status = evaluationContent.get("status").toString();
					// Status "2" shows a bad review; any other value, including one not listed
					// here, shows a good review.
					if ("2".equals(status)) {
						activity.reviewRatingText.setText("差评");
						activity.reviewRatingText.setTextColor(activity.getResources().getColor(R.color.text_black));
						activity.reviewRatingImage.setBackgroundResource(R.drawable.con_appraisal_down);
					} else {
						activity.reviewRatingText.setText("好评");
						activity.reviewRatingText.setTextColor(activity.getResources().getColor(R.color.text_green));
						activity.reviewRatingImage.setBackgroundResource(R.drawable.con_appraisal_up);
					}
				}
			} else if (resp.get("status").toString().equals("-1")) {
				// On status -1 needsReload is set back to true, the stored login is cleared and
				// the login screen is opened.
				activity.needsReload = true;
				AddressHelper.clearLogin(activity);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
			// The refresh ends as successful for any parsed map, whatever its status.
			activity.refreshScroll.onRefreshComplete(true);
		} else {
			activity.refreshScroll.onRefreshComplete(false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] header, Throwable t, String response, Object obj) {
		handleOrderInfoFailure(statusCode, header, t, response, (Map) obj);
	}

	/**
	 * A network failure shows a toast and ends the refresh as failed, leaving the screen's data as
	 * they were.
	 */
	public void handleOrderInfoFailure(int statusCode, Header[] header, Throwable t, String response, Map resp) {
		if (dialog != null) dialog.dismiss();
		activity.showToast(R.string.connect_failure);
		activity.refreshScroll.onRefreshComplete(false);
	}

	protected Map parseOrderInfo(String response, boolean isFailure) {
		return activity.dataService.parseJson(response);
	}

	final OrderInfoActivity activity;
	private final AlertDialog dialog;

}
