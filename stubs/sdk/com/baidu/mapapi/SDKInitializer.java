// Stand-in for the Baidu map SDK's SDKInitializer: keeps the host's Geocoder that GeoCoder and
// PoiSearch hand on to.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

	private static Geocoder geocoder;

	public static void initialize(Context context) {
		geocoder = new Geocoder(context);
	}

	/* null before initialize */
	public static Geocoder getGeocoder() {
		return geocoder;
	}
}
