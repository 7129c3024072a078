/*
 * Lets the user set the delivery address in one of two ways: by locating the device, or by
 * searching places in Beijing by keyword. The location client, the geocoder and the POI search are
 * all created in onCreate and released in onDestroy. A reverse geocode result is turned into
 * province, city, district, street, a place name and coordinates, and saved through AddressHelper.
 * A keyword search fills a paged list in results, and each successful page advances pageNum.
 */
package com.garnozo.release.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.StringUtils;
import com.garnozo.release.view.ClearEditText;
import com.garnozo.release.widget.pull.PullMode;
import com.garnozo.release.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换地址页面
 */


public class ModificationAddressActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener{
	
	/* UI Interfacce */
	private ImageButton    backButton;
	/**
	 * Looked up by the same id as poiLayout, so the view that starts locating is also the one
	 * hidden when search results exist.
	 */
	LinearLayout		   poiEmptyLayout;
	private LinearLayout   poiLayout;
	private ClearEditText  keyEdit;
	View                   divider;
	private String poiName;
	private String province;
	private String city;
	private String district;
	private String street;
	private ListView 	   listView;
	private PullToRefreshListView pullList;
	SimpleAdapter  adapter;
	/**
	 * Holds maps with the keys "name", "city", "latitude" and "longitude"; the list rows show only
	 * "name".
	 */
	ArrayList results = new ArrayList();
	
	 // 定位相关
    LocationClient locationClient;
    public AddressLocationListener locationListener = new AddressLocationListener(this);
    
    // 地址编码查找
    GeoCoder geoCoder = null;
    
    /**
     * Set to true when the user asks for a location; nothing in this class sets it back to false.
     */
    boolean locating = false;
    
    private PoiSearch poiSearch = null;
   
    /* Current Page */
 	int pageNum = 0;
 	
 	/* 初始化地址列表界面 */
 	private void initAdapter() {
		if (adapter == null) {
			adapter = new SimpleAdapter(this, results,R.layout.item_search_list,new String[]{"name"},new int[]{R.id.textview_orderinfo_04});
			listView.setAdapter(adapter);
		}
	}
 	
	public void initViews(){
		backButton =  (ImageButton) findViewById(R.id.imagebutton_modifiaddress_back);
		poiEmptyLayout = (LinearLayout) findViewById(R.id.linearlayout_modifiaddress_poi);
		keyEdit = (ClearEditText) findViewById(R.id.editview_modifiaddress_key);
		poiLayout = (LinearLayout) findViewById(R.id.linearlayout_modifiaddress_poi);
		divider =  findViewById(R.id.view_modifiaddress_line);
		pullList = (PullToRefreshListView) findViewById(R.id.listview_modifiaddress);
		pullList.setMode(PullMode.BOTH);
		listView = pullList.getRefreshableView(); 
	}
	
	/* Set Listeners */
	public void setListeners(){
		backButton.setOnClickListener(this);
		poiLayout.setOnClickListener(this);
		keyEdit.addTextChangedListener(textWatcher);
		pullList.setOnRefreshListener(new AddressRefreshListener(this));
		listView.setOnItemClickListener(new AddressItemClickListener(this));
	}
	/* 设置监听函数TextWatcher */
	TextWatcher textWatcher = new AddressSearchTextWatcher(this);
	
	/* 搜索关键字 */
	public void searchPoi(){
		// The city is always "北京". The keyword comes from the edit field, and the page is pageNum.
		poiSearch.searchInCity((new PoiCitySearchOption())
                .city("北京")
                .keyword(keyEdit.getText().toString())
                .pageNum(pageNum));
	}


	@Override
	public void onClick(View v) {
		if(v == backButton)
			finish();

		// Asks for a fresh location fix and sets the static flag that PlaceOrderActivity reads to
		// see whether the address changed.
		if(v == poiLayout){
			locating = true;
			locationClient.requestLocation();
			PlaceOrderActivity.addressChanged = true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifiaddress);
		
		initViews();
		setListeners();
		initAdapter();
		// 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // GPS is enabled and coordinates use the bd09ll system. The fix carries no address, so the
        // address saved here comes from onGetReverseGeoCodeResult.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(500);
        option.setIsNeedAddress(false);
        locationClient.setLocOption(option);
        locationClient.start();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void onDestroy() {
		// Releases each SDK object that onCreate created.
		poiSearch.destroy();
        locationClient.stop();
        geoCoder.destroy();
		super.onDestroy();
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Errors from forward geocoding are not acted on.
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		LatLng location;
		// 逆地址编码
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {// 有搜索结果，经纬度转换为地址

			province = result.getAddressDetail().province;
			city = result.getAddressDetail().city;
			district = result.getAddressDetail().district;
			street = result.getAddressDetail().street;

		 	// The first nearby POI gives the name and the coordinates; without POIs, the formatted
		 	// address and the result's location are used instead.
		 	List<PoiInfo> pois = result.getPoiList();
		 	if(  pois != null && pois.size() > 0){
		 		poiName = pois.get(0).name;
		 		location = pois.get(0).location;
		 	}
		 	else {
		 		poiName = result.getAddress();
		 		location = result.getLocation();
		 	}
		 	// Keeps the text after the last occurrence of the district, which split treats as a
		 	// regular expression. For example, "A区B路" with district "A区" gives ["", "B路"], so
		 	// poiName becomes "B路". With an empty district or no match the name stays whole.
		 	String [] names = StringUtils.isEmpty(district) ? new String[] { poiName }
		 			: poiName.split(district);
			if(names.length > 1) {
				poiName = names[names.length - 1];
			}
			// The coordinates are saved as decimal strings.
			AddressHelper.saveAddress(this, province, city, district, street, poiName, Double
					.toString(location.latitude), Double
					.toString(location.longitude));
			
		}
	}
	@Override
	public void onGetPoiResult(PoiResult result) {
		// Ends the pull that asked for this page, so the list can be pulled again.
		pullList.onRefreshComplete(result != null && result.error == SearchResult.ERRORNO.NO_ERROR);
		// A null result or "not found" stops further paging and shows a toast.
		if ( result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			pullList.setHasMoreData(false);
			showToast("未找到结果");
			return;
		}
		// Successful pages are added to the end of the list. For example, page 0 with 10 POIs
		// leaves 10 rows and pageNum 1, and the next pull asks for page 1 and adds its POIs below.
		if( result.error == SearchResult.ERRORNO.NO_ERROR ){
			pullList.setHasMoreData(true);
			List<PoiInfo> resultList = result.getAllPoi();
			if(pageNum == 0) 
				results.clear();
			if(resultList != null && resultList.size() > 0) {
				for(int i = 0 ; i < resultList.size() ; i ++ ) {
					// POIs without a name are skipped. pageNum advances only when the page had at
					// least one entry.
					if(resultList.get(i).name != null){
						Map<String,String> map = new HashMap<String,String>();
						map.put("name", resultList.get(i).name);
						map.put("city", resultList.get(i).city);
						map.put("latitude", Double.toString(resultList.get(i).location.latitude));
						map.put("longitude", Double.toString(resultList.get(i).location.longitude));
						results.add(map);
					}
				}
				pageNum++;
			}
			adapter.notifyDataSetChanged();
			// The empty layout and the divider are shown only when the list has no rows.
			if(adapter.getCount() != 0){
				poiEmptyLayout.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			else{
				poiEmptyLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}
			return;
		}
		// An ambiguous keyword is handled like "not found". Other error codes change nothing
		// beyond the refresh call above.
		if( result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
			pullList.setHasMoreData(false);
			showToast("未找到结果");
			return;
		}
	}
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
