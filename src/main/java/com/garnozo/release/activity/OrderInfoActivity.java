/*
 * Shows one order's details and lets the user act on it according to the order's status. onCreate
 * binds the views and listeners, reads the order id and status from the launching intent, requests
 * the order details and calls showStatus. showStatus maps a status code to the visible sections,
 * the highlighted progress steps and the left and right button labels. A click is routed by the
 * button's current label through handleButtonAction, so both methods must use identical strings.
 * Each action either opens another screen with the order id or posts a JSON body through ApiHelper
 * with a handler object, and onResume, pull-to-refresh and onMessageReceived refetch the order.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.view.RoundImageView;
import com.garnozo.release.widget.pull.PullToRefreshScrollView;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick tells the buttons apart by comparing the clicked view
 * with the bound fields.
 */
public class OrderInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private ImageButton homeButton;
	private LinearLayout section1Layout;
	private TextView title1Text;
	private ImageView icon1Image;
	/**
	 * The fields without private are package-private, so other classes in this package can read
	 * and write them directly.
	 */
	TextView time1Text;
	TextView date1Text;
	private ImageView point1Image;
	private TextView title2Text;
	private ImageView icon2Image;
	TextView time2Text;
	TextView date2Text;
	private ImageView point2Image;
	private TextView title3Text;
	private ImageView icon3Image;
	TextView time3Text;
	TextView date3Text;
	private ImageView point3Image;
	private TextView title4Text;
	private ImageView icon4Image;
	TextView time4Text;
	TextView date4Text;
	private LinearLayout section2Layout;
	RoundImageView photoImage;
	RoundImageView reviewerPhotoImage;
	TextView phoneText;
	private Button callButton;

	private LinearLayout section3Layout;
	TextView orderIdText;
	TextView deliveryPriceText;
	TextView addressText;

	private LinearLayout section4Layout;
	GridView complaintPicGrid;

	private LinearLayout section5Layout;
	private TextView servicePhoneText;// 咨询电话
	private Button serviceCallButton;
	TextView complaintResultText;

	private LinearLayout section6Layout;

	private LinearLayout section7Layout;
	TextView speciesCountText;
	private TextView referenceTotalText;// 参考总价
	TextView remarkText;

	private LinearLayout section8Layout;
	ListView itemList;
	ListView complaintContentList;

	private LinearLayout section10Layout;
	Button leftButton;
	Button rightButton;
	Button complainButton;	//投诉

	LinearLayout section11Layout;
	TextView reviewerNameText;
	TextView reviewTimeText;
	TextView reviewRatingText;
	TextView reviewContentText;
	TextView distanceText;

	/**
	 * Extras of the launching intent, read in onCreate. It is null when the intent carried none,
	 * and most actions are skipped then. Its "orderid" string is sent with every request.
	 */
	Bundle intentExtras;

	ImageView reviewRatingImage;
	private TextView statusText;

	/**
	 * Dialled by callButton. No method in this class assigns it, so until other code sets it the
	 * empty check in onClick makes that button do nothing.
	 */
	String phoneNumber;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in onCreate before any view is bound.
	 */
	DisplayImageOptions imageOptions ;

	/**
	 * The nine sections showStatus can toggle, in the order sections 1 to 8 and then 11, filled by
	 * bindViews. showStatus indexes it with a one-based step number minus one, so step 9 is
	 * section11Layout.
	 */
	private LinearLayout[] stepLayouts = new LinearLayout[9];
	OrderGoodsAdapter itemAdapter;
	/**
	 * This same list instance is handed to the adapter in initAdapter, so changes to it are what
	 * the goods list shows.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Set just before the evaluate or complain screen is opened, so that onResume refetches the
	 * order on return.
	 */
	boolean needsReload = false;// 返回页面时是否重新加载订单

	/**
	 * Read from the "status" extra. Bundle.getInt returns 0 for a missing key, so a missing status
	 * is drawn as case 0.
	 */
	int orderStatus;// 订单的状态值
	
	/**
	 * This class never assigns these fields. The re-publish and pay actions forward whatever
	 * values other code has stored in them.
	 */
	String orderId,shortAddress,brandNum,goodList,speciesNum;
	JSONArray jsonItems = new JSONArray();	//Json数组

	/**
	 * complaintId gates the cancel-complaint dialog, and orderPrice is forwarded to the payment
	 * screen.
	 */
	String complaintId,orderPrice;	//投诉ID号，订单总价
	
	LinearLayout section15Layout;
	View divider15View;
	TextView dealTotalText;
	String complaintUserId;
	
	PullToRefreshScrollView refreshScroll;	//ScrollView
	/**
	 * The inner scroll view taken from refreshScroll, not a separate layout view.
	 */
	private ScrollView scrollView;	//ScrollView
	
	/**
	 * Dispatches on a button's visible label, so each string here must match the text set in
	 * showStatus or the click silently does nothing. Most branches require intentExtras and take
	 * the order id from it.
	 */
	private void handleButtonAction(String text) {
		// Re-publishing forwards the orderId field and the other stored fields rather than the
		// extras' order id.
		if ("重新发布".equals(text)) {
			if(intentExtras != null)	//重新发布订单
			{
				Intent intent = new Intent(this,PlaceOrderActivity.class);
				Bundle bun = new Bundle();
				bun.putString("orderid", orderId);
				bun.putString("shortaddress", shortAddress);
				bun.putString("brandnum", brandNum);
				bun.putString("goodlist", goodList);
				intent.putExtras(bun);
				startActivity(intent);
			}
			
		} else if ("取消订单".equals(text)) {// 取消订单
			if (this.intentExtras != null) {
				// The cancel, rush, stop-buying and confirm-price branches differ only in the
				// operation name passed to requestOrderOperation.
				this.requestOrderOperation(this.intentExtras.getString("orderid"),"a0102");
				
			}
		} else if ("催单".equals(text)) {// 催单
			if (this.intentExtras != null) {
				this.requestOrderOperation(this.intentExtras.getString("orderid"),"rushorder");
			}
		} else if ("我不买了".equals(text)) {// 我不买了
			if (this.intentExtras != null) {
				this.requestOrderOperation(this.intentExtras.getString("orderid"),"cancelbuyorder");
			}
		} else if ("去付款".equals(text)) {// 付款
			// Payment needs speciesNum to be non-empty as well as the extras being present.
			if (this.intentExtras != null && !StringUtils.isEmpty(speciesNum)) {
				Intent intent = new Intent(this,PayModeActivity.class);
				Bundle bun = new Bundle();
				bun.putString("orderid", this.intentExtras.getString("orderid"));
				bun.putString("speciesnum", speciesNum);
				bun.putString("orderprice", orderPrice);
				intent.putExtras(bun);
				startActivity(intent);
			}
		} else if ("确认价格".equals(text)) {
			if (this.intentExtras != null) {
				this.requestOrderOperation(this.intentExtras.getString("orderid"),"okbuyorder");
			}
		} else if ("取消投诉".equals(text)) {
			// The confirmation dialog opens only when a complaint id has been stored.
			if (!StringUtils.isEmpty(complaintId)) {
				this.showCancelComplaintDialog(complaintId);

			}
		} else if ("立即评价".equals(text)) {
			// Set before starting the screen, because onResume runs on return and checks it.
			needsReload = true;
			Intent intent = new Intent(this, EvaluateActivity.class);
			Bundle bun = new Bundle();
			bun.putString("orderid", this.intentExtras.getString("orderid"));
			intent.putExtras(bun);
			startActivity(intent);
		}
	}

	/**
	 * Wraps the order id in a JSON body and posts it under the given operation name. This method
	 * never dismisses the progress dialog; it passes the dialog to the response handler.
	 */
	private void requestOrderOperation(String orderId,String operation) {// 订单操作
		final AlertDialog progressDialog = ApiHelper
				.showDialog(this);

		JSONObject params = new JSONObject();
		// A JSONException is only printed, and the request is still posted with whatever params
		// holds.
		try {
			params.put("orderid", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this,operation, params,
				new OrderActionResponseHandler(this, progressDialog));
	}
	
	/**
	 * 获取参考总价
	 *
	 */
	void updateReferenceTotal(ArrayList list){
		// Each item's midpoint price (min plus max, divided by two) is multiplied by its quantity
		// and summed. For example, min 10, max 20 and number 3 give (10+20)*3/2 = 45, shown as
		// "45.0". A missing key throws NullPointerException at toString. Non-numeric text, or a
		// quantity such as "3.0", throws NumberFormatException. Neither exception is caught.
		Resources res = getResources();
		double total = 0;
		for (int i = 0; i < list.size(); i++) {
			total += ( (Double.parseDouble(((Map) list.get(i)).get("minreferenceprice").toString()) + Double.parseDouble(((Map) list.get(i)).get("maxreferenceprice").toString())) * Integer.parseInt(((Map) list.get(i)).get("number").toString()) ) / 2 ;
		}
		referenceTotalText.setTextColor(res.getColor(R.color.text_green));
		referenceTotalText.setText("参考总价："+String.format("%.1f", total)+"元");
	}
	
	/**
	 * Sets only what each case names: header colours and icons, section visibility, the status
	 * text and the buttons. A value not listed in the switch leaves the screen unchanged. Because
	 * nothing is reset first, a button hidden or recoloured by an earlier call stays that way. No
	 * case names step 9, so section11Layout is always hidden.
	 */
	void showStatus(int value)
	{
		switch (value) {
		case 0:// 等待抢单
			// The first progress step is drawn as done: green text plus the "ok" icon and point.
			title1Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon1Image
					.setImageResource(R.drawable.con_orderdetail_icon1_ok);
			time1Text.setTextColor(getResources().getColor(R.color.text_green));
			date1Text.setTextColor(getResources().getColor(R.color.text_green));
			point1Image
					.setImageResource(R.drawable.con_orderdetail_point);

			// Steps are one-based, so this loop shows sections 1, 3, 7 and 8 and hides the rest.
			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 1 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}

			statusText.setText("等待抢单");
			leftButton.setText("取消订单");

			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("重新发布");
			break;
		case 1:// 未报价

			title1Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon1Image
					.setImageResource(R.drawable.con_orderdetail_icon1_ok);
			time1Text.setTextColor(getResources().getColor(R.color.text_green));
			date1Text.setTextColor(getResources().getColor(R.color.text_green));
			point1Image
					.setImageResource(R.drawable.con_orderdetail_point);

			// The second step is also marked done here, and sections 1, 2, 3, 7 and 8 stay
			// visible.
			title2Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon2Image
					.setImageResource(R.drawable.con_orderdetail_icon2_ok);
			time2Text.setTextColor(getResources().getColor(R.color.text_green));
			date2Text.setTextColor(getResources().getColor(R.color.text_green));
			point2Image
					.setImageResource(R.drawable.con_orderdetail_point);
			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 1 || i == 2 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("未报价");
			leftButton.setText("我不买了");
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("催单");
			break;
		case 2:// 未评价
			// This case recolours no headers. It shows sections 2, 3, 7 and 8.
			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 2 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("未评价");
			// Only the not-yet-evaluated, quoted, confirmed-quote and in-delivery cases make the
			// complain button visible.
			complainButton.setVisibility(View.VISIBLE);
			leftButton.setText("立即评价");
			rightButton.setVisibility(View.GONE);
			break;
		case 3:// 完成状态
			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 2 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("完成");
			// The left button is hidden outright, so there is no action at this status.
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		case 4:// 投诉中

			for (int i = 1; i <= stepLayouts.length; i++) {
				// Complaint states add sections 4 and 6 to the ones shown for a finished order.
				if (i == 2 || i == 3 || i == 4 || i == 6 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("投诉中");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		case 5:// 投诉处理
			for (int i = 1; i <= stepLayouts.length; i++) {
				// Complaint handling also shows section 5, giving sections 2 through 8.
				if (i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7
						|| i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("投诉处理");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		case 13:// 配送中
			title1Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon1Image
					.setImageResource(R.drawable.con_orderdetail_icon1_ok);
			time1Text.setTextColor(getResources().getColor(R.color.text_green));
			date1Text.setTextColor(getResources().getColor(R.color.text_green));
			point1Image
					.setImageResource(R.drawable.con_orderdetail_point);

			title2Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon2Image
					.setImageResource(R.drawable.con_orderdetail_icon2_ok);
			time2Text.setTextColor(getResources().getColor(R.color.text_green));
			date2Text.setTextColor(getResources().getColor(R.color.text_green));
			point2Image
					.setImageResource(R.drawable.con_orderdetail_point);

			// The third step uses black text and the "in" icon, marking it as the current step
			// rather than a finished one.
			title3Text
					.setTextColor(getResources().getColor(R.color.text_black));
			icon3Image
					.setImageResource(R.drawable.con_orderdetail_icon3_in);
			time3Text.setTextColor(getResources().getColor(R.color.text_black));
			date3Text.setTextColor(getResources().getColor(R.color.text_black));

			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 1 || i == 2 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("配送中");
			complainButton.setVisibility(View.VISIBLE);
			// Same label as case 12, but here the button is enabled and uses the pressable
			// selector background.
			leftButton.setText("去付款");
			leftButton.setEnabled(true);
			leftButton
					.setBackgroundResource(R.drawable.login_btn_selector);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("催单");
			break;
		case 11:// 已报价
			title1Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon1Image
					.setImageResource(R.drawable.con_orderdetail_icon1_ok);
			time1Text.setTextColor(getResources().getColor(R.color.text_green));
			date1Text.setTextColor(getResources().getColor(R.color.text_green));
			point1Image
					.setImageResource(R.drawable.con_orderdetail_point);

			title2Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon2Image
					.setImageResource(R.drawable.con_orderdetail_icon2_ok);
			time2Text.setTextColor(getResources().getColor(R.color.text_green));
			date2Text.setTextColor(getResources().getColor(R.color.text_green));
			point2Image
					.setImageResource(R.drawable.con_orderdetail_point);

			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 1 || i == 2 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("已报价");
			complainButton.setVisibility(View.VISIBLE);
			leftButton.setText("我不买了");
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("确认价格");

			break;
		case 12:// 确认报价
			title1Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon1Image
					.setImageResource(R.drawable.con_orderdetail_icon1_ok);
			time1Text.setTextColor(getResources().getColor(R.color.text_green));
			date1Text.setTextColor(getResources().getColor(R.color.text_green));
			point1Image
					.setImageResource(R.drawable.con_orderdetail_point);

			title2Text
					.setTextColor(getResources().getColor(R.color.text_green));
			icon2Image
					.setImageResource(R.drawable.con_orderdetail_icon2_ok);
			time2Text.setTextColor(getResources().getColor(R.color.text_green));
			date2Text.setTextColor(getResources().getColor(R.color.text_green));
			point2Image
					.setImageResource(R.drawable.con_orderdetail_point);

			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 1 || i == 2 || i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("确认报价");
			complainButton.setVisibility(View.VISIBLE);
			leftButton.setText("去付款");
			// Payment is shown but disabled with the plain background, so clicks do not reach
			// handleButtonAction.
			leftButton.setEnabled(false);
			leftButton
					.setBackgroundResource(R.drawable.login_btn_nor);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("催单");
			break;
		case -1:// 平台取消订单
			// Both cancelled states show only sections 3, 7 and 8 and offer re-publishing on the
			// left button.
			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("平台取消");
			leftButton.setText("重新发布");
			rightButton.setVisibility(View.GONE);
			break;
		case -2:// 用户取消订单
			for (int i = 1; i <= stepLayouts.length; i++) {
				if (i == 3 || i == 7 || i == 8)
					stepLayouts[i - 1].setVisibility(View.VISIBLE);
				else {
					stepLayouts[i - 1].setVisibility(View.GONE);
				}
			}
			statusText.setText("用户取消");
			leftButton.setText("重新发布");
			rightButton.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Posts the order id under "orderinfo" and hands the progress dialog to the info response
	 * handler.
	 */
	void loadOrderInfo(String orderId) {// 加载订单详情内容
		
		final AlertDialog progressDialog = ApiHelper
				.showDialog(this);

		JSONObject params = new JSONObject();
		try {
			params.put("orderid", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this,"orderinfo",
				params, new OrderInfoResponseHandler(this, progressDialog));
	}

	/**
	 * Must run after setContentView and before bindListeners or showStatus, because both
	 * dereference these fields.
	 */
	private void bindViews() {
		refreshScroll = (PullToRefreshScrollView)findViewById(R.id.scrollView_ww);
		// The pull-to-refresh wrapper exposes its inner ScrollView here.
		scrollView = refreshScroll.getRefreshableView();
		backButton = (ImageButton) findViewById(R.id.imagebutton_orderinfo_back);
		homeButton = (ImageButton) findViewById(R.id.imagebutton_orderinfo_home);
		section1Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_01);
		title1Text = (TextView) findViewById(R.id.textview_orderinfo_title1);
		icon1Image = (ImageView) findViewById(R.id.imageview_orderinfo_icon1);
		time1Text = (TextView) findViewById(R.id.textview_orderinfo_time1);
		date1Text = (TextView) findViewById(R.id.textview_orderinfo_date1);
		point1Image = (ImageView) findViewById(R.id.imageview_orderinfo_point01);
		title2Text = (TextView) findViewById(R.id.textview_orderinfo_title2);
		icon2Image = (ImageView) findViewById(R.id.imageview_orderinfo_icon2);
		time2Text = (TextView) findViewById(R.id.textview_orderinfo_time2);
		date2Text = (TextView) findViewById(R.id.textview_orderinfo_date2);
		point2Image = (ImageView) findViewById(R.id.imageview_orderinfo_point02);
		title3Text = (TextView) findViewById(R.id.textview_orderinfo_title3);
		icon3Image = (ImageView) findViewById(R.id.imageview_orderinfo_icon3);
		time3Text = (TextView) findViewById(R.id.textview_orderinfo_time3);
		date3Text = (TextView) findViewById(R.id.textview_orderinfo_date3);
		point3Image = (ImageView) findViewById(R.id.imageview_orderinfo_point03);
		title4Text = (TextView) findViewById(R.id.textview_orderinfo_title4);
		icon4Image = (ImageView) findViewById(R.id.imageview_orderinfo_icon4);
		time4Text = (TextView) findViewById(R.id.textview_orderinfo_time4);
		date4Text = (TextView) findViewById(R.id.textview_orderinfo_date4);

		section2Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_02);
		photoImage = (RoundImageView) findViewById(R.id.imageview_orderinfo_photo);
		reviewerPhotoImage = (RoundImageView) findViewById(R.id.imageview_orderinfo_photo2);
		phoneText = (TextView) findViewById(R.id.textview_orderinfo_phone);
		callButton = (Button) findViewById(R.id.button_orderinfo_call);

		section3Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_03);
		orderIdText = (TextView) findViewById(R.id.textview_orderinfo_01);
		deliveryPriceText = (TextView) findViewById(R.id.textview_orderinfo_02);
		addressText = (TextView) findViewById(R.id.textview_orderinfo_03);

		section4Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_04);
		complaintPicGrid = (GridView) findViewById(R.id.gridview_orderinfo);

		section5Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_05);
		complaintResultText = (TextView) findViewById(R.id.textview_orderinfo_06);

		section6Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_06);
		servicePhoneText = (TextView) findViewById(R.id.textview_orderinfo_service_phone);
		serviceCallButton = (Button) findViewById(R.id.button_orderinfo_service_call);

		section7Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_07);
		speciesCountText = (TextView) findViewById(R.id.textview_orderinfo_07);
		referenceTotalText = (TextView) findViewById(R.id.textview_orderinfo_08);
		remarkText = (TextView) findViewById(R.id.textview_orderinfo_09);

		section8Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_08);
		itemList = (ListView) findViewById(R.id.listview_orderinfo);
		complaintContentList = (ListView) findViewById(R.id.listview_orderinfo_02);

		section10Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_10);
		leftButton = (Button) findViewById(R.id.button_orderinfo_left);
		rightButton = (Button) findViewById(R.id.button_orderinfo_right);
		complainButton = (Button) findViewById(R.id.button_orderinfo_complain);

		section11Layout = (LinearLayout) findViewById(R.id.linearlayout_orderinfo_11);
		reviewerNameText = (TextView) findViewById(R.id.textview_orderinfo_10);
		reviewTimeText = (TextView) findViewById(R.id.textview_orderinfo_11);
		reviewRatingText = (TextView) findViewById(R.id.textview_orderinfo_12);
		reviewContentText = (TextView) findViewById(R.id.textview_orderinfo_13);
		distanceText = (TextView) findViewById(R.id.textview_orderinfo_14);
		reviewRatingImage = (ImageView) findViewById(R.id.imageview_orderinfo_icon5);
		statusText = (TextView) findViewById(R.id.textview_orderinfo_status);
		
		section15Layout = (LinearLayout)findViewById(R.id.linearlayout_orderinfo_15);
		divider15View = (View)findViewById(R.id.view_orderinfo_15);
		dealTotalText = (TextView)findViewById(R.id.textview_orderinfo_15);
		
		// Section 11 goes into the last slot, after sections 1 to 8. Sections 9 and 10 are not
		// included, so showStatus never toggles them.
		this.stepLayouts[0] = section1Layout;
		this.stepLayouts[1] = section2Layout;
		this.stepLayouts[2] = section3Layout;
		this.stepLayouts[3] = section4Layout;
		this.stepLayouts[4] = section5Layout;
		this.stepLayouts[5] = section6Layout;
		this.stepLayouts[6] = section7Layout;
		this.stepLayouts[7] = section8Layout;
		this.stepLayouts[8] = section11Layout;
		
	}

	private void initAdapter() {
		// The null check keeps repeated calls from replacing the adapter already set on the list.
		if (this.itemAdapter == null) {
			this.itemAdapter = new OrderGoodsAdapter(this,
					this.items,this);

			this.itemList.setAdapter(this.itemAdapter);
		}
	}


	/**
	 * Builds a confirmation dialog from a custom layout. Only the yes button leads on to
	 * cancelComplaint, through ConfirmDialogClickListener, and the back and no buttons get their
	 * own dialog listeners.
	 */
	private void showCancelComplaintDialog(String complainId) {// 取消投诉
															// 的显示框
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		// show() comes before setContentView on the window, so the custom layout replaces the
		// dialog's default content.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView contentText = (TextView) window
				.findViewById(R.id.textview_deleteorder_content);
		contentText.setText("是否取消投诉该订单？");
		Button yesButton = (Button) window.findViewById(R.id.button_delete_yes);
		ImageButton backButton = (ImageButton) window
				.findViewById(R.id.imagebutton_deleteorder_back);
		yesButton.setText("是，取消投诉");
		Button noButton = (Button) window.findViewById(R.id.button_delete_no);

		backButton.setOnClickListener(new OrderInfoCancelDialogListener(this,dialog));
		noButton.setOnClickListener(new OrderInfoCloseDialogListener(this,dialog));
		yesButton.setOnClickListener(new ConfirmDialogClickListener(this,complainId,dialog));
	}



	/**
	 * Posts the complaint id under the "a0111" operation. The success handling is left to
	 * FinishOnSuccessHandler.
	 */
	final void cancelComplaint(String complainId) {// 取消投诉

		final AlertDialog progressDialog = ApiHelper
				.showDialog(this);

		JSONObject params = new JSONObject();
		try {
			params.put("complaintid", complainId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this,"a0111", params,
				new FinishOnSuccessHandler(this, progressDialog));
	}

	/**
	 * Requires bindViews to have run first. The back, call and action buttons share onClick, while
	 * refresh and home get their own listener objects.
	 */
	public void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.callButton.setOnClickListener(this);
		this.serviceCallButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.complainButton.setOnClickListener(this);
		//侦听下拉刷新
		this.refreshScroll.setOnRefreshListener(new OrderRefreshListener(this));
		
		//点击重新返回首页
		this.homeButton.setOnClickListener(new HomeClickListener(this));
		
	}

	/**
	 * 按两列计算 GridView 的高度
	 */
	public void setGridViewHeight(GridView gridView) {

		// Treats the grid as two columns, so rows is the item count rounded up. For example, five
		// items give three rows. It sums the measured heights of the first rows adapter views.
		// measure(0, 0) passes unspecified specs, so each view reports its natural size. An empty
		// adapter sets height 0, and a null adapter leaves the layout untouched.
		ListAdapter listAdapter = gridView.getAdapter();

		int totalHeight = 0;
		if (listAdapter != null) {
			int rows=0;
			if(listAdapter.getCount()%2==0)
				rows=listAdapter.getCount()/2;
			else
				rows=listAdapter.getCount()/2+1;
				
			for (int i = 0; i < rows; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			gridView.setLayoutParams(params);
		}
	}
	
	/**
	 * 按所有子项和分隔线计算 ListView 的高度
	 */
	public void setListViewHeight(ListView listView) {

		// Sums every item's unconstrained measured height and adds one divider between each pair.
		// For example, three 40px items with a 1px divider give 120 + 2 = 122. This lets the list
		// sit fully expanded inside the outer scroll view.
		ListAdapter listAdapter = listView.getAdapter();

		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Refetches the order before passing the notification on to the base class.
	 */
	@Override
	protected void onMessageReceived() {
		loadOrderInfo(this.intentExtras.getString("orderid"));
		super.onMessageReceived();
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only the exact bound instances match.
		if (v == this.backButton) {
			this.finish();
		} else if (v == this.callButton) {// 拨打电话
			if (!StringUtils.isEmpty(phoneNumber)) {
				Intent callIntent = new Intent();
				// ACTION_DIAL only fills in the dialer and never places the call itself.
				callIntent.setAction(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phoneNumber));
				startActivity(callIntent);
			}
		} else if (v == this.serviceCallButton) // 拨打客服电话
		{
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_DIAL);
			// The support line is a fixed number, so no stored field is needed.
			callIntent.setData(Uri.parse("tel:" + "400-000-0000"));
			startActivity(callIntent);
		} else if (v == this.leftButton) // 按钮操作
		{
			this.handleButtonAction(this.leftButton.getText().toString());
		} else if (v == this.rightButton) {
			this.handleButtonAction(this.rightButton.getText().toString());
		} else if (v == this.complainButton) {
			// showStatus never changes this button's text. If the label reads as cancel-complaint
			// it goes through handleButtonAction; otherwise it opens the complaint screen and
			// marks the order for reload.
			if ("取消投诉".equals(complainButton.getText().toString())) {
				this.handleButtonAction(this.complainButton.getText()
						.toString());
			} else {
				if (this.intentExtras != null) {
					needsReload = true;
					Intent intent = new Intent(this, ComplainActivity.class);
					Bundle bun = new Bundle();
					bun.putString("orderid",
							this.intentExtras.getString("orderid"));
					intent.putExtras(bun);
					this.startActivity(intent);
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
		
		// Images are cached in memory and on disk and rotated by EXIF data. The same placeholder
		// is used on failure or an empty URI.
		this.imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(
						ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(
						R.drawable.ceshiphoto)
				.showImageForEmptyUri(
						R.drawable.ceshiphoto)
				.build();
		
		// Views must be bound before listeners, and both before initAdapter sets the list adapter.
		this.bindViews();
		this.bindListeners();
		this.initAdapter();

		this.intentExtras = this.getIntent().getExtras();// 传参数

		if (this.intentExtras != null) {

			// The detail request starts first, then showStatus draws the layout immediately from
			// the status passed in the intent.
			this.loadOrderInfo(this.intentExtras.getString("orderid"));
			this.orderIdText.setText(this.intentExtras.getString("orderid"));// 设定订单号的详细内容
			orderStatus = this.intentExtras.getInt("status");

			this.showStatus(this.orderStatus);

		}
	}

	@Override
	protected void onResume() {
		
		// On the first resume needsReload is still false, so onCreate's request is not repeated.
		// No method here clears the flag, so once it is set every later resume refetches.
		if (this.needsReload && this.intentExtras != null) {
			this.loadOrderInfo(this.intentExtras.getString("orderid"));
		}

		super.onResume();
	}

}
