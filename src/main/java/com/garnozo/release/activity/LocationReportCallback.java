/*
 * Handles the reply to a location report sent from the Welcome screen. No dialog or toast is
 * involved, and network failures are ignored. Only a parsed status of "-1" has an effect: the
 * saved login is cleared and LoginActivity is opened.
 */
package com.garnozo.release.activity;

import android.content.Intent;

import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

class LocationReportCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final Welcome welcome;

    LocationReportCallback(Welcome welcomeActivity) {
        welcome = welcomeActivity;
    }

    protected Object parseResponse(String s, boolean isFailure) {
        return parseResponseMap(s, isFailure);
    }

    public void onSuccess(int i, Header headers[], String s, Object obj) {
        handleSuccess(i, headers, s, (Map)obj);
    }

    public void handleSuccess(int i, Header headers[], String s, Map map) {
        // The first status test is implied by the second, so the branch runs exactly when status
        // is "-1"; a status of "1" or "0" does nothing.
        if(map != null && !map.get("status").toString().equals("1") && map.get("status").toString().equals("-1")) {
            AddressHelper.clearLogin(welcome);
            Intent intent = new Intent(welcome, LoginActivity.class);
            welcome.startActivity(intent);
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        handleFailure(i, headers, throwable, s, (Map)obj);
    }

    public void handleFailure(int i, Header headers[], Throwable throwable, String s, Map map) {
    }

    protected Map parseResponseMap(String s, boolean isFailure) {
        return welcome.dataService.parseJson(s);
    }
}
