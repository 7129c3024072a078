/*
 * Response handler for DialogActivity's decline request. It always closes the waiting dialog and
 * shows a toast on a connection failure. On an accepted response it passes the pushed order data
 * on as a broadcast before closing the screen.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

class DeclineOrderCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final DialogActivity activity;
    private final AlertDialog dialog;

    DeclineOrderCallback(DialogActivity dialogactivity, AlertDialog alertdialog) {
        activity = dialogactivity;
        dialog = alertdialog;
    }

    /**
     * No parsing happens here, so obj is always null in both callbacks.
     */
    protected Object parseResponse(String s, boolean isFailure) {
        return null;
    }

    /**
     * The dialog is always dismissed first. On acceptance, orderData is broadcast as extras with
     * the "com.garnozo.release.message" action before finishing. Otherwise the activity stays open.
     */
    public void onSuccess(int i, Header headers[], String s, Object obj) {
        dialog.dismiss();
        if(ApiHelper.checkResponse(s, activity, true)) {
            Intent intent = new Intent("com.garnozo.release.message");
            intent.putExtras(activity.orderData);
            activity.activityContext.sendBroadcast(intent);
            activity.finish();
        }
    }

    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        // A failed request leaves the reminder screen open, so the user can answer again.
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }
}
