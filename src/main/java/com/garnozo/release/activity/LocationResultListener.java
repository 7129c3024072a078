/*
 * Forwards each location fix to Welcome.reportLocation as decimal strings from Double.toString,
 * passing longitude first and latitude second.
 */
package com.garnozo.release.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationResultListener implements BDLocationListener {

	final Welcome welcome;
	
	public LocationResultListener(Welcome welcomeActivity) {
		welcome = welcomeActivity;
	}

	public void onReceiveLocation(BDLocation location) {
		String latitude = Double.toString(location.getLatitude());
		String longitude = Double.toString(location.getLongitude());
		welcome.reportLocation(longitude, latitude);
	}
}
