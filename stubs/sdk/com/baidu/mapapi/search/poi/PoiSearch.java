// Stand-in for the Baidu map SDK's PoiSearch: hands the search on to the host's
// android.location.Geocoder (getFromLocationName, "city keyword", asking for every result up to the
// end of the page) and gives the listener that page before searchInCity returns. An empty page
// (or no Geocoder) gives RESULT_NOT_FOUND. Places without a position are left out.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The whole lookup runs on the calling thread and can block it, where Baidu's searchInCity
	 * only sends the query and calls the listener later.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		PoiResult result = new PoiResult();
		int from = option.pageNum * option.pageCapacity;
		try {
			List<Address> found = findByName(SDKInitializer.getGeocoder(),
					(option.city + " " + option.keyword).trim(), from + option.pageCapacity);
			for (int i = from; found != null && i < found.size(); i++) {
				Address a = found.get(i);
				if (a.hasLatitude() && a.hasLongitude()) {
					PoiInfo poi = new PoiInfo();
					poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
					poi.name = a.getFeatureName() != null ? a.getFeatureName() : poi.address;
					poi.city = a.getLocality();
					poi.location = new LatLng(a.getLatitude(), a.getLongitude());
					result.allPoi.add(poi);
				}
			}
		} catch (Exception e) {
			// no Geocoder or no answer: RESULT_NOT_FOUND
		}
		if (!result.allPoi.isEmpty()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
		}
		if (listener != null) {
			listener.onGetPoiResult(result);
		}
		return true;
	}

	// From API 33 the host answers the listener form (the blocking form waits on it).
	private static List<Address> findByName(Geocoder geocoder, String name, int max)
			throws Exception {
		if (Build.VERSION.SDK_INT < 33) {
			return geocoder.getFromLocationName(name, max);
		}
		final List<Address> found = new ArrayList<Address>();
		final CountDownLatch done = new CountDownLatch(1);
		geocoder.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				found.addAll(addresses);
				done.countDown();
			}

			@Override
			public void onError(String errorMessage) {
				done.countDown();
			}
		});
		done.await(15, TimeUnit.SECONDS);
		return found;
	}

	public void destroy() {
		listener = null;
	}
}
