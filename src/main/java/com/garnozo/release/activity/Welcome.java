/*
 * Splash screen that starts a location client as it is created and posts a WelcomeDelayTask to run
 * one second later. A LocationResultListener is registered to receive location results.
 * reportLocation posts longitude and latitude to "s9990" with a LocationReportCallback, and sends
 * nothing if either value is empty. The client is stopped in onStop, and JPush is told of each
 * pause and resume.
 */
package com.garnozo.release.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garnozo.release.R;
import com.garnozo.release.base.BaseActivity;
import com.garnozo.release.util.ApiHelper;
import com.garnozo.release.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseActivity{

	private LocationClient locationClient;
	public LocationResultListener locationListener;

    private void delayToMain () {
        new Handler().postDelayed(new WelcomeDelayTask(this), 1000);
    }

	void reportLocation(String longitude, String latitude){
        if (!StringUtils.isNotEmpty(latitude) ||
                !StringUtils.isNotEmpty(longitude)){
            return;
        }

		JSONObject postBody = new JSONObject();
		try {
			postBody.put("longitude", longitude);
			postBody.put("latitude", latitude);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		ApiHelper.postJson(Welcome.this, "s9990", postBody, new LocationReportCallback(Welcome.this));
	}

	private void configLocation(){
        LocationClientOption option = new LocationClientOption();

        // Asks for high-accuracy mode, address details, coordinates of type "bd09ll" and a scan
        // span of 500; none of these take effect until setLocOption passes them to the client.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(500);

        locationClient.setLocOption(option);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);

        locationClient = new LocationClient(this);
        locationListener = new LocationResultListener(this);

        // The listener is registered and the options are set before start(), so the client runs
        // with them from its first request.
        locationClient.registerLocationListener(locationListener);
        configLocation();

		locationClient.start();

		delayToMain();
	}

    @Override
    public void onStop(){
        // The client is stopped before super.onStop(); the null check covers an onStop without a
        // client created in onCreate.
        if (locationClient != null){
            locationClient.stop();
        }

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
    }
}
