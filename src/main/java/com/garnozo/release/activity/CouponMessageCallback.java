/*
 * Handles a reply whose message is shown to the user. Once the response text is parsed to a map,
 * status "1" passes its "msg" to showMessage, and status "-1" clears the saved login and opens
 * LoginActivity. Any other status, or a null map, does nothing beyond dismissing the loading
 * dialog. A network failure dismisses the dialog and shows a fixed connection toast.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;

import java.util.Map;

import org.apache.http.Header;

class CouponMessageCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final DiscountCouponActivity activity;
    private final AlertDialog dialog;

    CouponMessageCallback(DiscountCouponActivity discountcouponactivity, AlertDialog alertdialog) {
        activity = discountcouponactivity;
        dialog = alertdialog;
    }

    protected Object parseResponse(String s, boolean isFailure) {
        return parseResponseMap(s, isFailure);
    }

    public void onSuccess(int i, Header headers[], String s, Object obj) {
        handleSuccess(i, headers, s, (Map)obj);
    }

    public void handleSuccess(int i, Header headers[], String s, Map map) {
        dialog.dismiss();
        if(map != null) {
            if(map.get("status").toString().equals("1")) {
                // Only this branch reads "msg", so a reply with status "1" has to carry that key.
                activity.showMessage(map.get("msg").toString());
            } else
            if(map.get("status").toString().equals("-1")) {
                AddressHelper.clearLogin(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        handleFailure(i, headers, throwable, s, (Map)obj);
    }

    public void handleFailure(int i, Header headers[], Throwable throwable, String s, Map map) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }

    protected Map parseResponseMap(String s, boolean isFailure) {
        return activity.dataService.parseJson(s);
    }
}
