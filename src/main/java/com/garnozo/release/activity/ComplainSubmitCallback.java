/*
 * Handles the reply to a complaint submission. The loading dialog is dismissed on both outcomes, a
 * network failure shows a fixed toast, and a reply accepted by ApiHelper.checkResponse closes the
 * complaint screen.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

class ComplainSubmitCallback extends com.loopj.android.http.BaseJsonHttpResponseHandler {

    final ComplainActivity activity;
    private final AlertDialog dialog;

    ComplainSubmitCallback(ComplainActivity complainactivity, AlertDialog alertdialog) {
        activity = complainactivity;
        dialog = alertdialog;
    }

    @Override
    protected Object parseResponse(String responseData, boolean isFailure) {
        // The raw body is only printed and no parsed object is produced, so onSuccess works from
        // the response text alone.
        System.out.println(responseData);
        return null;
    }

    @Override
    public void onSuccess(int i, Header headers[], String responseData, Object obj) {
        dialog.dismiss();
        if(ApiHelper.checkResponse(responseData, activity, true)) {
            activity.finish();
        }
    }

    @Override
    public void onFailure(int i, Header headers[], Throwable throwable, String s, Object obj) {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }
}
