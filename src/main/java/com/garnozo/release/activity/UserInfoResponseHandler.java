/*
 * Loads the user profile into PersonalInfoActivity. The library passes parseResponse's Map to
 * onSuccess or onFailure, which forward it to handleUserInfo or handleFailure, and both first
 * dismiss the dialog given at construction. On status 1 the nested userinfo is parsed again, and
 * its fields fill the phone, praise, service count and ranking texts and reload the photo. Status
 * -1 clears the login and opens LoginActivity.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

class UserInfoResponseHandler
        extends com.loopj.android.http.BaseJsonHttpResponseHandler {
    final PersonalInfoActivity activity;
    private final AlertDialog dialog;

    UserInfoResponseHandler(PersonalInfoActivity personalinfoactivity, AlertDialog alertdialog) {
        activity = personalinfoactivity;
        dialog = alertdialog;
    }

    // Library callbacks, forwarded to the typed handlers below
    @Override
    public void onSuccess(int i, Header aheader[], String s, Object obj) {
        handleUserInfo(i, aheader, s, (Map) obj);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj) {
        handleFailure(i, aheader, throwable, s, (Map) obj);
    }

    protected Map parseResponse(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }

    public void handleUserInfo(int i, Header aheader[], String s, Map map) {
        dialog.dismiss();
        if (map != null) {
            if (map.get("status").toString().equals("1")) {
                // userinfo holds nested JSON as a string, so it goes through the same parseJson as
                // the outer body.
                Map userInfo = activity.dataService.parseJson(map.get("userinfo").toString());
                activity.phoneText.setText(userInfo.get("username").toString());
                activity.praiseText.setText(userInfo.get("praise").toString());
                activity.serviceCountText.setText(userInfo.get("servicenum").toString());
                // String.valueOf turns a missing ranking into the text null rather than throwing.
                // The other fields need their keys to be present.
                activity.rankingText.setText(String.valueOf(userInfo.get("ranking")));
                // Both caches are cleared first so that a changed photo at an unchanged URL is
                // fetched again.
                activity.imageLoader.clearDiskCache();
                activity.imageLoader.clearMemoryCache();
                activity.imageLoader.displayImage(userInfo.get("headerurl").toString(), activity.photoView,
                                         activity.displayOptions, null);
            } else if (map.get("status").toString().equals("-1")) {
                AddressHelper.clearLogin(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }
}
