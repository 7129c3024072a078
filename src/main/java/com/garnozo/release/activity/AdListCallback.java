package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

class AdListCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final SettingActivity activity;
    private final AlertDialog dialog;

    AdListCallback(SettingActivity settingactivity, AlertDialog alertdialog) {
        activity = settingactivity;
        dialog = alertdialog;
    }

    protected Object parseResponse(String s, boolean isFailure) {
        return parseResponseMap(s, isFailure);
    }

    public void onSuccess(int i, Header headers[], String s, Object obj) {
        handleSuccess(i, headers, s, (Map)obj);
    }

    /**
     * The loading dialog is dismissed before the result is checked, so it closes on every success.
     * Each adlist entry appends to imageUrls, links and titles at the same index, which keeps
     * the three lists aligned for setupBanner. The lists are not cleared here.
     */
    public void handleSuccess(int i, Header headers[], String s, Map map) {
        dialog.dismiss();
        if(map != null && map.get("status").toString().equals("1")) {
            ArrayList adList = (ArrayList)map.get("adlist");
            for(i = 0; i < adList.size(); i++) {
                activity.imageUrls.add(((Map)adList.get(i)).get("picurl").toString());
                activity.links.add(((Map)adList.get(i)).get("contenturl").toString());
                activity.titles.add(((Map)adList.get(i)).get("title").toString());
            }

            activity.setupBanner();
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        handleFailure(i, headers, throwable, s, (Map)obj);
    }

    /**
     * On failure the dialog is also dismissed, followed by a connect-failure toast.
     */
    public void handleFailure(int i, Header headers[], Throwable throwable, String s, Map map) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }

    protected Map parseResponseMap(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }
}
