/*
 * Turns location fixes from the Baidu location client into reverse-geocode requests on
 * MainFragment's geoCoder, gated by its locating flag.
 */
package com.garnozo.release.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * Location callback of MainFragment: while locating is set, one fix becomes one reverse-geocode
 * request.
 */
public class LocationListener implements BDLocationListener {
	final MainFragment fragment;

	public LocationListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes are dropped without touching locating, so a later non-null fix still starts
		// the lookup.
		if (location == null)
			return;
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		if (fragment.locating) {
			// Cleared first so later location callbacks do not start more requests.
			fragment.locating = false;
			fragment.geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
					.location(point));
		}
	}
}
