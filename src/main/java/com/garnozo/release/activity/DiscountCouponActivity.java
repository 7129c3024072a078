/*
 * Paged coupon list with two modes chosen by the intent extras. Opened from payment, useCoupon
 * sends the chosen coupon with that payment's order id, and showMessage reports the reply with a
 * button that returns the pay type. Opened without extras, showUseDialog asks first and
 * requestUseCoupon sends the coupon id alone. In both modes, pages of 10 are requested through
 * loadCoupons for couponList behind the pull-to-refresh list.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.widget.pull.PullMode;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */

public class DiscountCouponActivity extends BaseActivity implements View.OnClickListener {
	
	/* UI Interface */
	private ImageButton backButton;
	PullToRefreshListView pullView;
	private ListView listView;
	
	/**
	 * The adapter is built once over this list, so the list must be changed in place rather than
	 * replaced.
	 */
	List couponList = new ArrayList();
	CouponAdapter couponAdapter;
	/* Current Page */
	int pageIndex = 1;
	
	/* The payment's extras; null when opened from the personal centre */
	Bundle couponSource;
	/**
	 * Stays 0 when there are no extras or no paytype key, because Bundle.getInt returns 0 for a
	 * missing key.
	 */
	int payType;
	
	/* Load Coupons; callers set pageIndex first */
	void loadCoupons(boolean refresh) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject data = new JSONObject();
		try {
			// Sent as strings, with the page size fixed at 10.
			data.put("page", String.valueOf(pageIndex));
			data.put("num", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ApiHelper.postJson(this, "couponlist", data, new CouponListCallback(this, dialog));
	}
	
	/**
	 * Asks before using a coupon from the personal centre, with the delete dialog's layout.
	 */
	void showUseDialog(String couponsid) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show comes first because the window's content can only be replaced after the dialog has
		// been shown.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_order);
		// Clearing this flag lets the dialog window take input-method focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		TextView textView = (TextView) window.findViewById(R.id.textview_deleteorder_content);
		textView.setText("是否使用该优惠券？");
		Button btYes = (Button) window.findViewById(R.id.button_delete_yes);
		btYes.setText("是，使用");
		Button btNo = (Button) window.findViewById(R.id.button_delete_no);
		ImageButton btBack = (ImageButton) window.findViewById(R.id.imagebutton_deleteorder_back);
		// Back and No only close the dialog, and only the Yes listener receives couponsid.
		btBack.setOnClickListener(new CouponDialogCancelListener(this, dialog));
		btNo.setOnClickListener(new CouponUseDialogNoListener(this, dialog));
		btYes.setOnClickListener(new CouponUseClickListener(this, couponsid, dialog));
	}
	
	/* Use a coupon from the personal centre; the list reloads so it shows as used */
	void requestUseCoupon(String couponsid) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject data = new JSONObject();
		try {
			data.put("couponsid", couponsid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "usecoupon", data, new CouponRefreshCallback(this, dialog));
	}
	
	/* Use a coupon on the order paid in cash */
	void useCoupon(String couponsid) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject data = new JSONObject();
		try {
			data.put("couponsid", couponsid);
			// Needs couponSource, so this path serves only the payment mode.
			data.put("orderid", couponSource.getString("orderid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "usecoupon", data, new CouponMessageCallback(this, dialog));
	}
	
	/**
	 * Shows the answer to useCoupon; its button returns the pay type to the payment screen.
	 */
	void showMessage(String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_message);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		ImageButton cancelButton = (ImageButton) window.findViewById(R.id.imagebutton_messagedialog_back);
		TextView messageView = (TextView) window.findViewById(R.id.textview_messagedialog_content);
		Button confirmButton = (Button) window.findViewById(R.id.button_messagedialog_know);
		
		messageView.setText(msg);
		cancelButton.setOnClickListener(new CouponDialogCancelListener(this, dialog));
		// Both buttons get the same dialog; only the confirm button goes back through
		// PayTypeConfirmListener.
		confirmButton.setOnClickListener(new PayTypeConfirmListener(this, dialog));
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discountcoupon);
		
		couponSource = getIntent().getExtras();
		if (couponSource != null) {
			payType = couponSource.getInt("paytype");
		}
		
		backButton = (ImageButton) findViewById(R.id.imagebutton_discountcoupon_back);
		pullView = (PullToRefreshListView) findViewById(R.id.listview_discountcoupon);
		// Both pull directions are enabled, and CouponRefreshListener decides what each one does.
		pullView.setMode(PullMode.BOTH);
		listView = pullView.getRefreshableView();
		
		couponAdapter = new CouponAdapter(this, couponList, this);
		listView.setAdapter(couponAdapter);
		
		backButton.setOnClickListener(this);
		pullView.setOnRefreshListener(new CouponRefreshListener(this));
		// From payment a tap picks the coupon; from the personal centre it offers to use it.
		if (couponSource != null)
			listView.setOnItemClickListener(new CouponItemClickListener(this));
		else
			listView.setOnItemClickListener(new CouponUseItemClickListener(this));
		
		// The first page loads as soon as the list and its adapter are in place.
		loadCoupons(false);
	}
}
