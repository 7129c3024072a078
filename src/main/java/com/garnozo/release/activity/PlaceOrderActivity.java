/*
 * Builds and submits a delivery order for a list of goods. onCreate reads an optional "orderid"
 * extra, then fills the views: a default delivery date and time from the current clock, the stored
 * phone and an address. It then wires listeners, attaches the goods adapter, sets the tips image
 * and creates a uuid that is sent with the order. Every onResume reloads the goods from
 * CartManager, using the "goodlist" extra when extras exist and the cart otherwise, then refreshes
 * the adapter, totals and list height. The submit button checks the fields one by one, and only
 * when all pass does submitOrder post to "sendorder". Picker, watcher and dialog callbacks are
 * listener objects built with this activity.
 */
package com.garnozo.release.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnozo.release.MainActivity;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.AppVersionUtil;
import com.garnozo.release.util.DateHelper;
import com.garnozo.release.util.IdGenerator;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.view.ClearEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * When true, onResume replaces the address label with the stored detail address. Because it is
	 * static, the flag is shared by every instance of this screen.
	 */
	public static boolean addressChanged = false;
	
	private ImageButton backButton;
	private ImageButton homeButton;
	TextView dateText;
	TextView timeText;
	/**
	 * The date part and time part of deliveryDateTime, split at its single space.
	 */
	String deliveryDate;
	String deliveryTime;
	/**
	 * The full timestamp as "yyyy-MM-dd HH:mm:ss". Both pickers parse it, and submitOrder sends it
	 * as deliverytime.
	 */
	String deliveryDateTime;
	private TextView orderTitleText;
	ClearEditText mobileEdit;
	private TextView addressText;
	private ClearEditText brandNumEdit;
	private EditText remarkEdit;
	private ListView goodsList;
	private Button submitButton;
	private Bundle intentExtras;
	private TextView goodsCountText,totalPriceText;
	private PlaceOrderGoodsAdapter goodsAdapter;

	
	/**
	 * Order lines read from CartManager, each a Map with at least goodid, number,
	 * minreferenceprice and maxreferenceprice.
	 */
	private ArrayList goods = new ArrayList();
	/**
	 * The list the adapter displays. onResume refills it in place with clear and addAll from
	 * goods, instead of assigning a new list to the field.
	 */
	private ArrayList goodsCopy = new ArrayList();
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	ImageView tipsImage;
	
	/**
	 * Empty unless the intent has extras. If extras exist but lack the key, this becomes null.
	 */
	private String orderId="";
	/**
	 * Generated once in onCreate, so repeated submits from the same screen send the same uuid.
	 */
	private String uuid;
	
	@SuppressLint("NewApi")
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imagebutton_placeorder_back);
		homeButton = (ImageButton) findViewById(R.id.imagebutton_placeorder_home);
		dateText = (TextView) findViewById(R.id.textview_placeorder_01);
		timeText = (TextView) findViewById(R.id.textview_placeorder_02);
		orderTitleText = (TextView) findViewById(R.id.textview_placeorder_03);
		mobileEdit = (ClearEditText) findViewById(R.id.textview_placeorder_04);
		addressText = (TextView) findViewById(R.id.textview_placeorder_05);
		brandNumEdit = (ClearEditText) findViewById(R.id.textview_placeorder_06);
		remarkEdit = (EditText) findViewById(R.id.textview_placeorder_07);
		goodsList = (ListView) findViewById(R.id.listview_placeorder);
		submitButton = (Button) findViewById(R.id.button_placeorder_submit);
		goodsCountText=(TextView) findViewById(R.id.textview_mygoodlist_01);
		totalPriceText=(TextView) findViewById(R.id.textview_mygoodlist_02);
		
		// Only a 19-character value, the length of "yyyy-MM-dd HH:mm:ss", is split. The date label
		// drops the year and the dashes (substring(5) leaves MM-dd, shown as MMdd), and the time
		// label keeps HH:mm. Any other length leaves the labels as laid out and the date and time
		// fields null.
		deliveryDateTime=DateHelper.formatTime(DateHelper.getCurrentTime(), "");
		if(deliveryDateTime.length()==19){
			String[] time=deliveryDateTime.split(" ");
			deliveryDate=time[0];
			deliveryTime=time[1];
			dateText.setText(deliveryDate.substring(5).replace("-", "") + "");
			timeText.setText(deliveryTime.substring(0, 5));
		}
		// The cursor is placed after the prefilled phone number.
		mobileEdit.setText(AddressHelper.getPhone(activityContext));
		mobileEdit.setSelection(mobileEdit.getText().toString().length());
		
		// intentExtras is set in onCreate before this method runs. With extras, the short address
		// and brand number come from the intent; without extras, the stored detail address is
		// used.
		if(intentExtras!=null){
			addressText.setText(intentExtras.getString("shortaddress"));
			brandNumEdit.setText(intentExtras.getString("brandnum"));
		}else{
			addressText.setText(AddressHelper.getDetailAddress(activityContext));
		}
	}

	/**
	 * The count label shows the number of order lines, not the number of units. Each line adds
	 * (min + max) * number / 2. For example, min 10, max 20 and number 3 add (10+20)*3/2 = 45.
	 */
	private void updateTotals() {
		
		goodsCountText.setText(goods.size()+"");
		double total=0.00;
		// each item is priced at the middle of its reference price range
		for (int i = 0; i < goods.size(); i++) {
			total+=(Double.parseDouble(((Map) goods.get(i)).get("minreferenceprice").toString())+Double.parseDouble(((Map) goods.get(i)).get("maxreferenceprice").toString()))*Integer.parseInt(((Map) goods.get(i)).get("number").toString())/2;
		}
		totalPriceText.setText(String.format("", total)+"");
	}
	
	/**
	 * The dialog is seeded from deliveryDateTime. If parsing fails, the calendar keeps the current
	 * time. Calendar.MONTH is 0-based, which is the form DatePickerDialog expects.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDatePicker() {
		  Calendar c = new GregorianCalendar();
		  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {
			c.setTime(df.parse(deliveryDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		  
		DatePickerDialog dialog = new DatePickerDialog(this,
			new PlaceOrderDateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	/**
	 * Seeds a 24-hour time picker with the hour and minute of deliveryDateTime, or with the
	 * current time if parsing fails.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showTimePicker() {
		  Calendar c = new GregorianCalendar();
		  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		try {
			c.setTime(df.parse(deliveryDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		  final int hour = c.get(Calendar.HOUR_OF_DAY); 
		  final int minute = c.get(Calendar.MINUTE);
		TimePickerDialog dialog = new TimePickerDialog(this,
				new PlaceOrderTimeSetListener(this), hour, minute, true);
		dialog.show();
	}

	/**
	 * Attached only once and always over goodsCopy, so later changes reach the list through
	 * notifyDataSetChanged.
	 */
	private void setupAdapter() {
		if (goodsAdapter == null) {
			goodsAdapter = new PlaceOrderGoodsAdapter(this, goodsCopy, this);
			goodsList.setAdapter(goodsAdapter);
		}
	}
	
    /**
     * The dialog must be shown before its window content is replaced; otherwise AlertDialog would
     * install its own layout over it. Clearing ALT_FOCUSABLE_IM lets the window interact with the
     * input method. The back image is hidden and outside taps are ignored, so one of the two
     * buttons closes it.
     */
    final void showOrderPlacedDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow(); 
        window.setContentView(R.layout.dialog_delete_order); 
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView contentText=(TextView) window.findViewById(R.id.textview_deleteorder_content);
        contentText.setText("");
        Button okBtn=(Button) window.findViewById(R.id.button_delete_yes);
        okBtn.setText("");
        Button noBtn=(Button) window.findViewById(R.id.button_delete_no);
        noBtn.setText("");
        noBtn.setBackgroundResource(R.drawable.login_btn_pre);
        ImageButton backBtn=(ImageButton) window.findViewById(R.id.imagebutton_deleteorder_back);
        backBtn.setVisibility(View.GONE);
		noBtn.setOnClickListener(new ViewOrdersClickListener(this,dialog));
		okBtn.setOnClickListener(new GoHomeClickListener(this,dialog));
	}
    
    /**
     * The tips image is visible only when AppVersionUtil reports this class name as not up to
     * date. Tapping the image hands the click to the close listener.
     */
    public void initTips() {
		tipsImage = (ImageView) findViewById(R.id.imageview_tips_main);
		if (AppVersionUtil.isUpToDate(this, this.getClass().getName())) {
			tipsImage.setVisibility(View.GONE);
		} else {
			tipsImage.setVisibility(View.VISIBLE);
		}
		tipsImage.setOnClickListener( new PlaceOrderCloseListener(this) );
	}

	// sets the list height to the total height of its items and dividers
	public void setListViewHeight(ListView listView){
        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. For
        // example, three 100 px rows with a 2 px divider give 300 + 2*2 = 304 px. Nothing changes
        // while the list has no adapter.
        ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null){
                int height = 0; 
                for (int i = 0; i < listAdapter.getCount(); i++){
                    View listItem = listAdapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    height += listItem.getMeasuredHeight(); 
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = height+(listView.getDividerHeight()*(listAdapter.getCount()-1));
                listView.setLayoutParams(params);
            }
    }
 
	
	/**
	 * Must run after initViews. The phone field also gets a watcher that reacts to every edit.
	 */
	public void bindListeners() {
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		dateText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		mobileEdit.setOnClickListener(this);
		addressText.setOnClickListener(this);
		mobileEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/**
	 * goodlist carries only the id and quantity of each line, both as strings. Province, city,
	 * district, street and coordinates come from stored values, while the short address, brand
	 * number, mobile and remark come from the fields. If a JSON put fails, the error is printed
	 * and whatever was built so far is still posted.
	 */
	public void submitOrder() {
		AlertDialog dialog = ApiHelper.showDialog(this);
		JSONObject json = new JSONObject();
		JSONArray array=new JSONArray();
		try {
			for (int i = 0; i < goods.size(); i++)
			{
				JSONObject data=new JSONObject();
				data.put("goodid", ((Map) goods.get(i)).get("goodid").toString());
				data.put("number", ((Map) goods.get(i)).get("number").toString());
				array.put(data);
			}
			json.put("orderid", orderId);
			json.put("uuid", uuid);
			json.put("deliverytime", deliveryDateTime);
			json.put("province",AddressHelper.getProvince(activityContext));
			json.put("city", AddressHelper.getCity(activityContext));
			json.put("district", AddressHelper.getDistrict(activityContext));
			json.put("streetName", AddressHelper.getStreet(activityContext));
			json.put("shortaddress",addressText.getText().toString());
			json.put("brandnum", brandNumEdit.getText().toString());
			json.put("longitude", AddressHelper.getLongitude(activityContext));
			json.put("latitude", AddressHelper.getLatitude(activityContext));
			json.put("mobile", mobileEdit.getText().toString());
			json.put("deliveryprice", "0");
			json.put("remark", remarkEdit.getText().toString());
			json.put("goodlist", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiHelper.postJson(this, "sendorder", json,
				new PlaceOrderResponseHandler(this, dialog));
	}

	/**
	 * The branches form one else-if chain. For submit, the checks run in order (date, time, the
	 * compareTime result, phone present, phone format, address, brand number), and the first
	 * failure shows its toast and stops.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			this.finish();
		} else if (v == homeButton) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (v == submitButton) {
			if(StringUtils.isEmpty(dateText.getText().toString())){
				showToast("\u8bf7\u5148\u9009\u62e9\u914d\u9001\u65e5\u671f");	
			}
			else if(StringUtils.isEmpty(timeText.getText().toString())){
				showToast("\u8bf7\u5148\u9009\u62e9\u914d\u9001\u65f6\u95f4");	
			}
			else if (DateHelper.compareTime( DateHelper.formatTime(DateHelper.getCurrentTime(), ""), deliveryDateTime )==1) {
				showToast("\u60a8\u8bbe\u7f6e\u7684\u65f6\u95f4\u5fc5\u987b\u4e3a\u5f53\u524d\u65f6\u95f4\u5f80\u540e2\u5c0f\u65f6");
			}
			else if (StringUtils.isEmpty(mobileEdit.getText().toString())) {
				showToast("\u8bf7\u5148\u8f93\u5165\u8054\u7cfb\u624b\u673a");
			}
			else if (!StringUtils.isValidPhone(mobileEdit.getText().toString())) {
				showToast("\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u683c\u5f0f\u6709\u8bef");
			}
			else if (StringUtils.isEmpty(addressText.getText().toString())) {
				showToast("\u8bf7\u9009\u62e9\u914d\u9001\u5730\u5740");
			}
			else if(StringUtils.isEmpty(brandNumEdit.getText().toString())) {
				showToast("");
			}else{
				submitOrder();
			}
		} else if (v == dateText) {
			showDatePicker();
		} else if (v == timeText) {
			showTimePicker();
		}
		else if(v==mobileEdit){
			mobileEdit.setCursorVisible(true);
		}
		else if (v == addressText) {
			mobileEdit.setCursorVisible(false);
			startActivity(new Intent(this, ModificationAddressActivity.class));			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placeorder);
		
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnFail(R.drawable.con_orderlist_img_nor).showImageForEmptyUri(R.drawable.con_orderlist_img_nor).build();
		
		// Extras are read before initViews, because initViews chooses the address source from
		// them.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			orderId = intentExtras.getString("orderid");
		}
		
		initViews();
		bindListeners();
		setupAdapter();
		initTips();
		uuid = IdGenerator.generateId(); 
	}

	/**
	 * Runs after onCreate and on every return, for example from the address editor. The cart is
	 * re-read each time, so the totals and the list reflect its current contents.
	 */
	@Override
	protected void onResume() {
		if(intentExtras!=null){
			goods = CartManager.getInstance().getGoodList(intentExtras.getString("goodlist"));
		}else{
			goods = CartManager.getInstance().getGoodList(this);
		}
		goodsCopy.clear();
		goodsCopy.addAll(this.goods);
		if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
		}
		updateTotals();
		// Uses the static flag to pick up an address saved on another screen.
		if (addressChanged) {
			addressText.setText(AddressHelper.getDetailAddress(activityContext));
		}
		goodsCopy.clear();
		goodsCopy.addAll(this.goods);
		if (goodsAdapter != null) {
			goodsAdapter.notifyDataSetChanged();
			// The height is measured after the adapter has been told about the refilled goodsCopy,
			// so it matches the current rows.
			setListViewHeight(goodsList);
		}
		super.onResume();
	}	
	
}
