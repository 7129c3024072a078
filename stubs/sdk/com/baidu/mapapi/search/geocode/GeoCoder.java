// Stand-in for the Baidu map SDK's GeoCoder: hands reverse geocoding on to the host's
// android.location.Geocoder and gives the listener its answer before reverseGeoCode returns.
// Nothing found (or no Geocoder) gives RESULT_NOT_FOUND. The POI list stays empty.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		try {
			// Android's Geocoder blocks the caller here while it looks up the address, and no
			// conversion from Baidu's coordinate systems is made.
			List<Address> found = SDKInitializer.getGeocoder().getFromLocation(
					option.location.latitude, option.location.longitude, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				result.addressDetail.province = text(a.getAdminArea());
				result.addressDetail.city = text(a.getLocality() != null ? a.getLocality()
						: a.getSubAdminArea());
				result.addressDetail.district = text(a.getSubLocality());
				result.addressDetail.street = text(a.getThoroughfare());
				result.address = text(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
						: a.getFeatureName());
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		} catch (Exception e) {
			// no Geocoder or no answer: RESULT_NOT_FOUND
		}
		if (listener != null) {
			listener.onGetReverseGeoCodeResult(result);
		}
		return true;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	public void destroy() {
		listener = null;
	}
}
