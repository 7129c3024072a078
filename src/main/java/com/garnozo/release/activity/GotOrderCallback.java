/*
 * Handles the server answer to an order request made from DialogActivity. The dialog it was given
 * is closed on every outcome. A response that ApiHelper.checkResponse accepts is rebroadcast with
 * the activity's orderData and then closes the activity. A network failure only shows a toast.
 * orderData and activityContext must already be set when the answer arrives.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

class GotOrderCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final DialogActivity activity;
    private final AlertDialog dialog;

    GotOrderCallback(DialogActivity dialogactivity, AlertDialog alertdialog) {
        activity = dialogactivity;
        dialog = alertdialog;
    }

    /**
     * Returning null means obj is always null in both callbacks, so only the raw response text is
     * read.
     */
    protected Object parseResponse(String s, boolean isFailure) {
        return null;
    }

    /**
     * The dialog is always dismissed first. An accepted response sends orderData as extras on a
     * "com.garnozo.release.message" broadcast, then finishes the activity. A rejected response
     * leaves the activity open.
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
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }
}
