// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found at a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province = "";
		public String city = "";
		public String district = "";
		public String street = "";
	}

	AddressComponent addressDetail = new AddressComponent();
	String address = "";
	LatLng location;
	List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
