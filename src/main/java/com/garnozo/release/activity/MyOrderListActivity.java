/*
 * Lists the user's orders ten per page in a pull-to-refresh list filtered by orderStatus, and
 * turns each order's action buttons into confirmation dialogs, server requests or other screens.
 * The list, operation, detail, delete and complaint requests all go through ApiHelper.postJson
 * with a JSON body and a separate handler object built with this activity. All of them but the
 * list request first show a progress dialog from ApiHelper.showDialog and pass it to that handler.
 * page, orderStatus, loading and the order list are package-private, within reach of those handler
 * and listener objects.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.db.MessageStore;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.AppConfig;
import com.garnozo.release.widget.pull.PullMode;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity {
	TextView goingText;
	TextView finishText;
	TextView cancelText;
	private ImageButton backButton;
	private ImageButton homeButton;
	private ListView listView;
	PullToRefreshListView pullListView;
	OrderListAdapter orderListAdapter;
	RelativeLayout msgLayout;

	DisplayImageOptions displayOptions;
	int screenWidth;
	/**
	 * Orders shown by the adapter. The adapter is built once on this list, so the list must be
	 * changed in place rather than replaced.
	 */
	ArrayList orderList = new ArrayList();
	/**
	 * Next page to request, starting at 1. Resume and incoming messages reset it to 1 before
	 * reloading.
	 */
	int page = 1;
	/**
	 * loadOrders sets this flag and returns early while it stays set; nothing in this class clears
	 * it.
	 */
	boolean loading = false;
	ImageLoader imageLoader = ImageLoader
			.getInstance();
	/**
	 * Sent as the orderstatus field of each list request; starts at 1.
	 */
	int orderStatus = 1;

	/**
	 * Confirmation dialog for deleting an order, built on the shared dialog_delete_order layout
	 * with its default text. show() runs before the window content is replaced because an
	 * AlertDialog installs its own content when first shown, which would overwrite an earlier
	 * setContentView. Back, no and yes each get their own listener object holding the dialog, and
	 * only yes also receives orderid.
	 */
	void showDeleteDialog(final String orderid) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the custom window take input-method focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		Button btYes = (Button) window.findViewById(R.id.button_delete_yes);
		Button btNo = (Button) window.findViewById(R.id.button_delete_no);
		ImageButton btBack=(ImageButton)window.findViewById(R.id.imagebutton_deleteorder_back);
		btBack.setOnClickListener(new DialogCancelListener(this, dialog));
		btNo.setOnClickListener(new DialogDismissListener(this, dialog));
		btYes.setOnClickListener(new OrderDeleteConfirmListener(this, orderid, dialog));
	}

	/**
	 * Shows a progress dialog, then posts {orderid} to the service named by serviceId, with the
	 * dialog going to the response handler. Rush-order and receive-order both take this path with
	 * different service ids.
	 */
	void requestOrderOperation(String orderid, String serviceId) {
		AlertDialog dialog = ApiHelper.showDialog(this);

		JSONObject param = new JSONObject();
		try {
			param.put("orderid", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, serviceId, param, new OrderOperationResponseHandler(
				this, dialog));
	}

	/**
	 * Dispatches on the Chinese button label of one order row: cancel order, republish, rush
	 * order, won't buy, go pay, view quote, cancel complaint or evaluate now. Any other label does
	 * nothing. value must contain orderid for every branch except cancel complaint, and for view
	 * quote it must also hold status as an integer string.
	 */
	void handleButtonAction(String buttonstatus, Map value) {
		if ("取消订单".equals(buttonstatus)) {
			showCancelOrderDialog(value.get("orderid").toString());
		} else if ("重新发布".equals(buttonstatus)) {
			// Republish and go pay both fetch the order detail first and pass their label on to
			// the detail handler.
			requestOrderDetail(value.get("orderid").toString(), "重新发布");
		} else if ("催单".equals(buttonstatus)) {
			requestOrderOperation(value.get("orderid").toString(), "rushorder");
		} else if ("我不买了".equals(buttonstatus)) {
			showNotBuyDialog(value.get("orderid").toString());
		} else if ("去付款".equals(buttonstatus)) {
			requestOrderDetail(value.get("orderid").toString(), "去付款");
		} else if ("查看报价".equals(buttonstatus)) {
			Intent intent = new Intent(this, OrderInfoActivity.class);
			Bundle bd = new Bundle();
			bd.putString("orderid", value.get("orderid").toString());
			bd.putInt("status",
					Integer.parseInt(value.get("status").toString()));
			intent.putExtras(bd);
			startActivity(intent);
		} else if ("取消投诉".equals(buttonstatus)) {
			// String.valueOf turns a missing complaintid into the text "null" instead of throwing,
			// as toString would in the other branches.
			showCancelComplaintDialog(String.valueOf(value.get("complaintid")));
		} else if ("立即评价".equals(buttonstatus)) {
			Intent intent = new Intent(this, EvaluateActivity.class);
			Bundle bd = new Bundle();
			bd.putString("orderid", value.get("orderid").toString());
			intent.putExtras(bd);
			startActivity(intent);
		}
	}

	/**
	 * Requests one page of orders (page, num 10, orderstatus) from service a0107. While loading is
	 * set the call returns at once, so pulls, resumes and messages issue one request at a time.
	 * refresh only decides whether the pull view shows its refreshing state.
	 */
	void loadOrders(final boolean refresh) {
		if (loading)
			return;

		loading = true;
		if (refresh) {
			pullListView.setRefreshing();
		}

		JSONObject param = new JSONObject();
		try {
			param.put("page", Integer.toString(page));
			param.put("num", "10");
			param.put("orderstatus", orderStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "a0107", param,
				new OrderListResponseHandler(this));
	}

	/**
	 * Same layout and show-then-set ordering as showDeleteDialog, with the text and the yes label
	 * rewritten for cancelling the order. Yes gets CancelOrderListener with orderid.
	 */
	private void showCancelOrderDialog(final String orderid) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView textView = (TextView) window
				.findViewById(R.id.textview_deleteorder_content);
		textView.setText("是否取消该订单？");
		Button btYes = (Button) window.findViewById(R.id.button_delete_yes);
		btYes.setText("是，取消订单");
		Button btNo = (Button) window.findViewById(R.id.button_delete_no);
		ImageButton btBack=(ImageButton)window.findViewById(R.id.imagebutton_deleteorder_back);
		btBack.setOnClickListener(new DialogHideListener(this, dialog));
		btNo.setOnClickListener(new DismissDialogListener(this, dialog));
		btYes.setOnClickListener(new CancelOrderListener(this, orderid, dialog));
	}

	/**
	 * Posts {orderid} to orderinfo behind a progress dialog. type is the button label that
	 * triggered the call, and it travels with the dialog to the response handler.
	 */
	private void requestOrderDetail(String orderid, final String type) {
		AlertDialog dialog = ApiHelper
				.showDialog(this);
		JSONObject param = new JSONObject();
		try {
			param.put("orderid", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "orderinfo", param,
				new OrderDetailResponseHandler(this, dialog, type));
	}

	private void initViews() {
		msgLayout = (RelativeLayout) findViewById(R.id.relativelayout_myorderlist_msg);
		backButton = (ImageButton) findViewById(R.id.imagebutton_myorderlist_back);
		homeButton = (ImageButton) findViewById(R.id.imagebutton_myorderlist_home);
		goingText = (TextView) findViewById(R.id.textview_myorderlist_going);
		finishText = (TextView) findViewById(R.id.textview_myorderlist_finish);
		cancelText = (TextView) findViewById(R.id.textview_myorderlist_cancle);
		pullListView = (PullToRefreshListView) findViewById(R.id.listview_myorderlist);
		pullListView.setMode(PullMode.BOTH);
		// The adapter and item click listener attach to the inner ListView returned here, not to
		// the pull wrapper.
		listView = pullListView.getRefreshableView();
	}

	private void initAdapter() {
		if (orderListAdapter == null) {
			orderListAdapter = new OrderListAdapter(this, orderList, this);
			listView.setAdapter(orderListAdapter);
		}
	}

	/**
	 * Same layout pattern as showCancelOrderDialog, worded for withdrawing from the purchase. Yes
	 * gets CancelBuyOrderListener with orderid.
	 */
	private void showNotBuyDialog(final String orderid) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView textView = (TextView) window
				.findViewById(R.id.textview_deleteorder_content);
		textView.setText("是否取消购买？");
		Button btYes = (Button) window.findViewById(R.id.button_delete_yes);
		btYes.setText("是，不买了");
		Button btNo = (Button) window.findViewById(R.id.button_delete_no);
		ImageButton btBack=(ImageButton)window.findViewById(R.id.imagebutton_deleteorder_back);
		btBack.setOnClickListener(new CancelDialogListener(this, dialog));
		btNo.setOnClickListener(new CloseDialogListener(this, dialog));
		btYes.setOnClickListener(new CancelBuyOrderListener(this, orderid, dialog));
	}

	/**
	 * Same layout pattern again, worded for withdrawing a complaint. Yes receives the complaint id
	 * rather than an order id.
	 */
	private void showCancelComplaintDialog(final String complaintId) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView textView = (TextView) window
				.findViewById(R.id.textview_deleteorder_content);
		textView.setText("是否取消投诉该订单？");
		Button btYes = (Button) window.findViewById(R.id.button_delete_yes);
		ImageButton btBack=(ImageButton)window.findViewById(R.id.imagebutton_deleteorder_back);
		btYes.setText("是，取消投诉");
		Button btNo = (Button) window.findViewById(R.id.button_delete_no);
		btBack.setOnClickListener(new CancelComplaintDialogBackListener(this, dialog));
		btNo.setOnClickListener(new CancelComplaintDialogNoListener(this, dialog));
		btYes.setOnClickListener(new CancelComplaintDialogYesListener(this, complaintId, dialog));
	}

	/**
	 * Posts {orderid} to service a0112 behind a progress dialog handed to
	 * DeleteOrderResponseHandler.
	 */
	final void deleteOrder(String orderid) {
		AlertDialog progressDialog = ApiHelper
				.showDialog(this);
		JSONObject param = new JSONObject();
		try {
			param.put("orderid", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "a0112", param,
				new DeleteOrderResponseHandler(this, progressDialog));
	}

	/**
	 * Posts {complaintid} to service a0111 behind a progress dialog handed to
	 * CancelComplaintResponseHandler.
	 */
	final void cancelComplaint(String complaintId) {
		AlertDialog progressDialog = ApiHelper
				.showDialog(this);
		JSONObject param = new JSONObject();
		try {
			param.put("complaintid", complaintId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "a0111", param,
				new CancelComplaintResponseHandler(this, progressDialog));
	}

	final void receiveOrder(String orderid) {
		requestOrderOperation(orderid, "receiveorder");
	}

	/**
	 * Each view gets its own listener object built with this activity: back, home, item clicks,
	 * pull refresh and the three status tabs.
	 */
	public void setListeners() {
		backButton.setOnClickListener(new OrderBackListener(this));
		homeButton.setOnClickListener(new OpenMainActivityListener(this));
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		pullListView.setOnRefreshListener(new OrderPullRefreshListener(this));
		goingText.setOnClickListener(new TabGoingClickListener(this));
		finishText.setOnClickListener(new TabFinishedClickListener(this));
		cancelText.setOnClickListener(new TabCancelledClickListener(this));
	}

	@Override
	protected void onMessageReceived() {
		// An incoming message restarts from page 1 without the refreshing indicator, then lets the
		// base class handle it too.
		page = 1;
		loadOrders(false);
		super.onMessageReceived();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderlist);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.con_orderlist_img_nor)
				.showImageForEmptyUri(R.drawable.con_orderlist_img_nor).build();

		DisplayMetrics viewMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(viewMetrics);
		screenWidth = viewMetrics.widthPixels;

		initViews();
		setListeners();
		initAdapter();

		requestComplaintTypes();
	}

	@Override
	protected void onDestroy() {
		// All stored messages are marked read on leaving, and the change is broadcast on the
		// "com.garnozo.release.message" action.
		new MessageStore(this)
				.markAllRead();
		Intent intent = new Intent("com.garnozo.release.message");
		sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (!AppConfig
				.isLoggedIn(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// A logged-in user gets page 1 reloaded on every resume. Otherwise the login screen
			// opens and nothing loads.
			page = 1;
			loadOrders(false);
		}
		super.onResume();
	}
}
