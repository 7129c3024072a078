/*
 * Runs the home screen. It shows the delivery address, the cart's item count and reference total,
 * and the product count for each category, and routes taps to the address, cart and category
 * screens. onCreate starts the category-count request, a location client and a geocoder. onResume
 * reloads the cart and either shows the stored address or asks for a fresh location fix. A
 * successful reverse geocode saves the address parts through AddressHelper and shows the detail
 * part. onDestroy stops the location client and destroys the geocoder, so both must have been
 * created in onCreate.
 */
package com.garnozo.release.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garnozo.release.R;
import com.garnozo.release.activity.GoodListActivity;
import com.garnozo.release.activity.ModificationAddressActivity;
import com.garnozo.release.activity.MyGoodListActivity;
import com.garnozo.release.base.BaseFragment;
import com.garnozo.release.db.CartManager;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener,
		OnGetGeoCoderResultListener {

	private RelativeLayout addressLayout;
	private LinearLayout goodCountLayout;
	private RelativeLayout type1Layout;
	private RelativeLayout type2Layout;
	private RelativeLayout type3Layout;
	private TextView addressText;
	private TextView goodCountText;
	private TextView totalPriceText;
	/**
	 * Package-visible so GoodCountResponseHandler can write the per-category counts into them.
	 */
	TextView type1CountText;
	TextView type2CountText;
	TextView type3CountText;
	private String province;
	private String city;
	private String district;
	private String street;
	/**
	 * The address text left after cutting away everything up to the district. It is saved and
	 * shown on the address label.
	 */
	private String detailAddress;
	public LocationListener locationListener = new LocationListener(this);
	LocationClient locationClient;
	GeoCoder geoCoder = null;
	boolean locating = true;
	/**
	 * The cart list from CartManager. onResume reloads it before refreshing the summary, so the
	 * total is priced from current contents.
	 */
	private ArrayList cartItems = new ArrayList();

	/**
	 * Writes the cart's total count to the label, then parses it back to choose between the priced
	 * summary and the empty-cart message. Each item adds the midpoint of its two reference prices
	 * times its quantity. For example, min 2, max 4 and number 3 give (2+4)*3/2 = 9.0, shown as
	 * 参考总价：9.0元. The sum is done in double, so an odd product keeps its half.
	 */
	private void refreshCartSummary() {
		CartManager cartManager = CartManager.getInstance();
		goodCountText
				.setText((String.valueOf(cartManager.getTotalCount(cartManager
						.getGoodList(getActivity())))));
		if (Integer.parseInt(goodCountText.getText().toString()) != 0) {
			goodCountText.setVisibility(View.VISIBLE);
			double totalPrice = 0;
			for (int i = 0; i < cartItems.size(); i++) {
				totalPrice += (Double.parseDouble(((Map) cartItems.get(i)).get(
						"minreferenceprice").toString()) + Double
						.parseDouble(((Map) cartItems.get(i)).get(
								"maxreferenceprice").toString()))
						* Integer.parseInt(((Map) cartItems.get(i)).get(
								"number").toString())
						/ 2;
			}
			totalPriceText.setText("参考总价："
					+ String.format("%.1f", totalPrice) + "元");
			goodCountText.setVisibility(View.VISIBLE);
		} else {
			goodCountText.setVisibility(View.GONE);
			totalPriceText.setText("您的菜篮子还没有东西呢");
		}
	}

	@Override
	public void initViews() {
		addressText = (TextView) findViewById(R.id.textview_main_01);
		totalPriceText = (TextView) findViewById(R.id.textview_main_05);
		addressLayout = (RelativeLayout) findViewById(R.id.relativelayout_main_01);
		goodCountLayout = (LinearLayout) findViewById(R.id.relativelayout_main_02);
		type1Layout = (RelativeLayout) findViewById(R.id.relativelayout_main_03);
		type1CountText = (TextView) findViewById(R.id.textview_main_02);
		type2Layout = (RelativeLayout) findViewById(R.id.relativelayout_main_04);
		type2CountText = (TextView) findViewById(R.id.textview_main_03);
		type3Layout = (RelativeLayout) findViewById(R.id.relativelayout_main_05);
		type3CountText = (TextView) findViewById(R.id.textview_main_04);

		goodCountText = (TextView) findViewById(R.id.textview_main_goodcount);
	}

	@Override
	public void initData() {
		addressLayout.setOnClickListener(this);
		goodCountLayout.setOnClickListener(this);
		type1Layout.setOnClickListener(this);
		type2Layout.setOnClickListener(this);
		type3Layout.setOnClickListener(this);
	}

	/**
	 * Sends an empty JSON body; GoodCountResponseHandler writes the reply into the three category
	 * labels.
	 */
	public void requestGoodCount() {
		JSONObject json = new JSONObject();
		ApiHelper.postJson(getActivity(), "goodnum_bytype", json,
				new GoodCountResponseHandler(this));
	}

	@Override
	public void onClick(View v) {
		if (v == addressLayout) {
			startActivity(new Intent(getActivity(),
					ModificationAddressActivity.class));
		}
		if (v == goodCountLayout) {
			if (v == goodCountLayout) {
				// Reads the count that refreshCartSummary wrote, so the cart screen opens only
				// when that count is non-zero.
				if (Integer.parseInt(goodCountText.getText().toString()) != 0) {
					startActivity(new Intent(getActivity(),
							MyGoodListActivity.class));
				} else {
					showToast("您的菜篮子还没有东西呢");
				}
			}
		}
		// Each category layout opens the goods list with its own type number ("1", "2" or "3") and
		// an empty key.
		if (v == type1Layout) {
			Intent intent = new Intent(getActivity(), GoodListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			bundle.putString("key", "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v == type2Layout) {
			Intent intent = new Intent(getActivity(), GoodListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "2");
			bundle.putString("key", "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v == type3Layout) {
			Intent intent = new Intent(getActivity(), GoodListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "3");
			bundle.putString("key", "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView(R.layout.fragment_main);

		// The reply to this request writes to the category labels, so those labels need to be
		// found by the time it arrives.
		requestGoodCount();

		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);
		// GPS is on, coordinates are in bd09ll, the scan interval is 500 ms, and the location
		// client supplies no address; the shown address comes from the reverse-geocode callback.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		option.setIsNeedAddress(false);
		locationClient.setLocOption(option);
		locationClient.start();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onDestroy() {
		locationClient.stop();
		geoCoder.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null
				&& result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only an error-free result is used. Province, city, district and street are taken from
		// its address detail.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			province = result.getAddressDetail().province;
			city = result.getAddressDetail().city;
			district = result.getAddressDetail().district;
			street = result.getAddressDetail().street;
			String address;
			LatLng location;
			List<PoiInfo> poiList = result.getPoiList();
			// Prefers the first nearby place's name and position. Without any places it falls back
			// to the full formatted address and the result's own location.
			if (poiList == null || poiList.size() <= 0) {
				address = result.getAddress();
				location = result.getLocation();
			} else {
				address = poiList.get(0).name;
				location = poiList.get(0).location;
			}

			// split treats district as a regular expression and keeps the text after its last
			// match. For example, "A District B Road 5" split on "A District" keeps " B Road 5".
			// If district is empty or not found, the whole address is kept.
			String[] temp = StringUtils.isEmpty(district) ? new String[] { address }
					: address.split(district);
			if (temp.length > 1) {
				detailAddress = temp[temp.length - 1];
			} else {
				detailAddress = address;
			}

			// Latitude and longitude are stored as decimal strings next to the address parts.
			AddressHelper.saveAddress(getActivity(), province, city, district,
					street, detailAddress, Double.toString(location.latitude),
					Double.toString(location.longitude));
			// The leading space matches the label text set in onResume.
			addressText.setText(" " + detailAddress);
		}
	}

	@Override
	public void onResume() {
		// Reloaded on every resume, so the count and total reflect what CartManager holds now.
		cartItems = CartManager.getInstance()
				.getGoodList(getActivity());
		refreshCartSummary();

		// The stored address is used when its detail is non-empty (a picked place stores no street
		// or district); otherwise the fragment shows "正在定位" and asks for a fresh fix.
		if (!StringUtils.isEmpty(AddressHelper
				.getDetailAddress(getActivity()))) {
			addressText.setText(" "
					+ AddressHelper.getDetailAddress(getActivity()));
		} else {
			addressText.setText(" 正在定位");
			locating = true;
			locationClient.requestLocation();
		}

		super.onResume();
	}
}
