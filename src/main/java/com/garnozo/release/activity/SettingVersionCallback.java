/*
 * Handles the version check from the settings screen. The installed version name is compared with
 * the reply's "maxversion" as plain strings, so any difference opens the update dialog with the
 * changelog, the update address and the "mustupdate" flag. A matching version or a status other
 * than "1" shows a fixed toast. A null parse result, a missing package entry or a network failure
 * shows nothing.
 */
package com.garnozo.release.activity;

import android.content.pm.PackageManager;

import com.garnozo.release.util.AppVersionUtil;

import java.util.Map;

import org.apache.http.Header;

class SettingVersionCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final SettingActivity activity;

    SettingVersionCallback(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    protected Object parseResponse(String s, boolean isFailure) {
        return parseResponseMap(s, isFailure);
    }

    public void onSuccess(int i, Header headers[], String s, Object obj) {
        handleSuccess(i, headers, s, (Map)obj);
    }

    public void handleSuccess(int i, Header headers[], String s, Map map) {
        if(map != null) {
            try {
                // The parameter s is reused, first for the installed version name and then for the
                // flag, because the raw response text is not needed once it has been parsed.
                s = AppVersionUtil.getVersionName(activity);
                if(map.get("status").toString().equals("1") && !map.get("maxversion").toString().equals(s)) {
                    s = map.get("mustupdate").toString();
                    activity.showUpdateDialog(map.get("changelog").toString(), map.get("updateurl").toString(), s);
                } else {
                    activity.showToast("\u60A8\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C\u4E86");
                }
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception) {
                namenotfoundexception.printStackTrace();
            }
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        handleFailure(i, headers, throwable, s, (Map)obj);
    }

    public void handleFailure(int i, Header headers[], Throwable throwable, String s, Map map) {
    }

    protected Map parseResponseMap(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }
}
