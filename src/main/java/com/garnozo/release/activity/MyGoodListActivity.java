/*
 * Shows the shopping cart kept by CartManager and leads the user on to place an order. Each
 * onResume reloads the cart, copies it into the list the adapter displays, refreshes the view and
 * recomputes the totals. Each onPause writes selectedGoods back through CartManager. Submit opens
 * order placement for a logged-in user and the login screen otherwise, while back and home close
 * this screen.
 */
package com.garnozo.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.util.ActivityStack;
import com.garnozo.release.util.AppConfig;

import java.util.ArrayList;
import java.util.Map;

public class MyGoodListActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton;
	private ImageButton homeButton;
	private TextView selectedCountText;
	private TextView totalPriceText;
	private Button submitButton;
	private ListView goodsList;

	private MyGoodListAdapter adapter;

	DisplayImageOptions displayOptions;
	ImageLoader imageLoader = ImageLoader
			.getInstance();

	/**
	 * selectedGoods is replaced on every resume by the list CartManager returns. goods is the one
	 * list handed to the adapter, so it is only cleared and refilled, never replaced.
	 */
	ArrayList selectedGoods = new ArrayList();
	ArrayList goods = new ArrayList();

	private void initAdapter() {
		if (adapter == null) {
			adapter = new MyGoodListAdapter(this, goods, this);
			goodsList.setAdapter(adapter);
		}
	}

	/**
	 * Each entry is a map whose minreferenceprice, maxreferenceprice and number values must be
	 * present and parse as numbers. A line's price is the midpoint of the two reference prices
	 * times the quantity. For example, min 10, max 14 and number 3 give (10+14)*3/2 = 36, shown as
	 * 36.0 after one-decimal formatting.
	 */
	final void updateTotals() {
		selectedCountText.setText("你共选择了" + selectedGoods.size() + "种商品");
		double total = 0.0;
		for (int i = 0; i < selectedGoods.size(); i++) {
			total = total
					+ ((Double.parseDouble(((Map) selectedGoods.get(i)).get(
							"minreferenceprice").toString()) + Double
							.parseDouble(((Map) selectedGoods.get(i)).get(
									"maxreferenceprice").toString()))
					* Integer.parseInt(((Map) selectedGoods.get(i)).get(
							"number").toString())) / 2.0;
		}
		totalPriceText.setText("参考总价：" + String.format("%.1f", total) + "元");
	}

	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.imagebutton_mygoodlist_back);
		homeButton = (ImageButton) findViewById(R.id.imagebutton_mygoodlist_home);
		selectedCountText = (TextView) findViewById(R.id.textview_mygoodlist_01);
		totalPriceText = (TextView) findViewById(R.id.textview_mygoodlist_02);
		submitButton = (Button) findViewById(R.id.button_orderinfo_submit);
		goodsList = (ListView) findViewById(R.id.listview_mygoodlist);

	}

	public void setListeners() {
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == homeButton) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
		}
		if (v == backButton) {
			this.finish();
		}
		if (v == submitButton) {
			if (AppConfig
					.isLoggedIn(this)) {
				Intent intent = new Intent(this, PlaceOrderActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygoodlist);

		ActivityStack.getInstance().pushActivity(this);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnFail(R.drawable.con_orderlist_img_nor)
				.showImageForEmptyUri(R.drawable.con_orderlist_img_nor).build();

		initViews();
		setListeners();
		initAdapter();
	}

	@Override
	protected void onPause() {
		// The cart is saved before the superclass pause, so the list shown here is stored each
		// time the screen leaves the foreground.
		CartManager.getInstance()
				.saveGoodList(selectedGoods, this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		selectedGoods = CartManager.getInstance().getGoodList(this);
		goods.clear();
		goods.addAll(selectedGoods);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		updateTotals();
		super.onResume();
	}
}
