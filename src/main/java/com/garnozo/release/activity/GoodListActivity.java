/*
 * Shows a pull-to-refresh list of goods of one type, with a cart summary and the current delivery
 * address. loadGoods posts the page number, page size, type and any search keyword to "goodlist",
 * and passes the result to a response handler. Each time the screen resumes it resets to page 1,
 * reloads goods, refreshes the address and reloads the cart from CartManager. When it pauses it
 * saves the cart back. updateTotal turns the cart maps into a count and a reference total price.
 * The search keyword is a static field on SearchGoodActivity, shared between the two screens and
 * cleared in onDestroy.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.util.ActivityStack;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.AppVersionUtil;
import com.garnozo.release.widget.pull.PullMode;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */



public class GoodListActivity extends BaseActivity implements View.OnClickListener {
	
	/* UI Interface */
	private ImageButton 	   backButton;
	private LinearLayout   	   titleLayout;
	private RelativeLayout     addressLayout;
	private TextView           addressText;
	private LinearLayout  	   cartLayout;
	private TextView    	   countText;
	private TextView           totalText;
	private ListView    	   listView;
	PullToRefreshListView      pullList;
	GoodListAdapter            adapter;
	ImageView 				   tipsImage;
	/**
	 * The adapter keeps this same list instance, so giving the field a new list would not change
	 * what the adapter shows.
	 */
	ArrayList 					 goodList = new ArrayList();
	/**
	 * Cart entries are maps that updateTotal reads by the keys "minreferenceprice",
	 * "maxreferenceprice" and "number". onResume replaces this list and onPause saves it.
	 */
	ArrayList                    cartGoods = new ArrayList(); 
	/* Get Send Content */
	private Bundle 	   extras;
	private String     type;
	/* Current Page */
	int 				page = 1;
	DisplayImageOptions displayOptions ;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/* Load Goods */
	void loadGoods(boolean isFromPullRefresh) {
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject 	data   = new JSONObject();
		
		// Shows the list's refresh header while a pull-triggered load runs.
		if (isFromPullRefresh)
			pullList.setRefreshing();
		
		try {
			data.put("page", Integer.toString(page));
			data.put("num", "10");
			data.put("type", type);
			// A non-null keyword is sent even when it is the empty string that onDestroy stores.
			if (SearchGoodActivity.keyword != null)
				data.put("key", SearchGoodActivity.keyword);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ApiHelper.postJson(this, "goodlist", data,new GoodListResponseHandler(this, dialog));
		
	}
	
	/* Init Adapter */
	private void initAdapter() {
		if (adapter == null) {
			adapter = new GoodListAdapter(this, goodList, this);
			listView.setAdapter(adapter);
		}
	}

	
	final void updateTotal(){
		// The count text is parsed back as an int just below, so this must write a plain integer.
		countText.setText(new StringBuilder().append(CartManager.getInstance().getTotalCount(cartGoods)).toString());
		
		if(Integer.parseInt(countText.getText().toString())!=0){
			
			double sum = 0;
	 		for(int i = 0;i<cartGoods.size();i++){
	 			// Uses the midpoint of the min and max reference prices times the quantity. For
	 			// example, min 2.0, max 4.0 and number 3 give (2.0+4.0)*3/2 = 9.0, shown as "9.0".
	 			// A missing key makes toString throw.
	 			sum += (Double.parseDouble(((Map) cartGoods.get(i)).get("minreferenceprice").toString())+ Double.parseDouble(((Map) cartGoods.get(i)).get("maxreferenceprice").toString()))*Integer.parseInt(((Map) cartGoods.get(i)).get("number").toString())/2;
	 		}
	 		
			totalText.setText("参考总价：" + String.format("%.1f",sum) + "元");
			countText.setVisibility(View.VISIBLE);
		}else{
			countText.setVisibility(View.GONE);
			totalText.setText("您的菜篮子还没有东西呢");
		}
		// adapter is still null if this runs before initAdapter.
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/* Init tips */
	public void initTips() {
		
		tipsImage= (ImageView) findViewById(R.id.imageview_tips_main);
		
		// The tips overlay appears only when AppVersionUtil reports this class name as not up to
		// date.
		if (AppVersionUtil.isUpToDate(this, this.getClass().getName()))
			tipsImage.setVisibility(View.GONE);
		else
			tipsImage.setVisibility(View.VISIBLE);
		
		tipsImage.setOnClickListener(new GoodListHideListener(this));
	}
	
	/* Init UI elements */
	public void initViews() {
		backButton   = (ImageButton)   findViewById(R.id.imagebutton_goodlist_back);
		titleLayout = (LinearLayout)  findViewById(R.id.linearlayout_goodlist_title);
		addressLayout = (RelativeLayout) findViewById(R.id.relativelayout_goodlist_01);
		addressText  = (TextView)       findViewById(R.id.textview_goodlist_01);
		cartLayout = (LinearLayout)   findViewById(R.id.relativelayout_goodlist_02);
		countText    = (TextView)       findViewById(R.id.textview_goodlist_goodcount);
		totalText    = (TextView)       findViewById(R.id.textview_goodlist_05);
		pullList = (PullToRefreshListView) findViewById(R.id.listview_goodlist);
		// BOTH allows the list to be pulled from the top and from the bottom.
		pullList.setMode(PullMode.BOTH);
		listView = pullList.getRefreshableView(); 
	   
	
	}
	
	/* Set Listeners */
	 public void setListeners() {
		 backButton   .setOnClickListener(this);
		 cartLayout.setOnClickListener(this);
		 titleLayout.setOnClickListener(this);
		 addressLayout.setOnClickListener(this);
		 pullList.setOnRefreshListener(new GoodListRefreshListener(this));
	}
	 
	 /* Listener Click Events */
	 @Override
      public void onClick(View v) {
		if (v == backButton)
			finish();
		
		// When the user returns from the address screen, onResume shows the newly saved address.
		if (v == addressLayout)
			startActivity(new Intent(activityContext, ModificationAddressActivity.class));
		
		/* 搜索 */
		if (v == titleLayout) {
			Intent it = new Intent(activityContext, SearchGoodActivity.class);
			activityContext.startActivity(it);
		}
		
		/* 我的菜篮子 */
		if (v == cartLayout){
			// The cart screen opens only when the cart holds at least one entry; otherwise a toast
			// explains that it is empty.
			if(cartGoods == null || cartGoods.size() == 0){
			showToast("您的菜篮子还没有东西呢");
			}else{
			startActivity(new Intent(this, MyGoodListActivity.class));
			}
		}

	}
		 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodlist);
		// Adds this activity to the shared ActivityStack.
		ActivityStack.getInstance().pushActivity(this);
		
		// 显示图片的配置
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showImageOnFail(R.drawable.con_orderlist_img_nor).showImageForEmptyUri(R.drawable.con_orderlist_img_nor)
				.build();
		/* Receive parameters */
		extras = getIntent().getExtras();
		if (extras != null) 
			type = extras.getString("type");

		// initViews must come first, because the listeners and the adapter use the views it finds.
		initViews();
		setListeners();
		initAdapter();
		initTips();
		
	}
	
	
	
	@Override
	protected void onDestroy(){
		// Clears the shared keyword so that later lists are not filtered by this search.
		SearchGoodActivity.keyword = "";
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		// Saves the cart on each pause so that other screens read the current contents.
		CartManager.getInstance().saveGoodList(cartGoods,this);
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		// onResume also runs right after onCreate, so the first load of goods happens here.
		page = 1;
		loadGoods(false);
		addressText.setText(AddressHelper.getDetailAddress(activityContext));
		cartGoods = CartManager.getInstance().getGoodList(this);
		updateTotal();
		super.onResume();
	}
}
