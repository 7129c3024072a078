/*
 * Handles the JSON reply to an invitation-code submit. Either outcome first dismisses the dialog
 * passed in. A failure shows a connection-failure toast. A success hands the raw response text to
 * ApiHelper.checkResponse and finishes the activity only when that call returns true.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import java.util.Map;

import org.apache.http.Header;

class InvitationResponseHandler extends BaseJsonHttpResponseHandler {
    private final AlertDialog dialog;
    final InvitationCodeActivity activity;

    InvitationResponseHandler(InvitationCodeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected Object parseResponse(String responseBody,
                                   boolean isFailure) {
        // parseResponseMap returns null here, so the responseBody cast to Map in both callbacks is
        // null and only responseString carries the reply.
        return parseResponseMap(responseBody, isFailure);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable e, String responseString, Object responseBody) {
        handleFailure(statusCode, headers, e, responseString,
                (Map) responseBody);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString, Object responseBody) {
        handleSuccess(statusCode, headers, responseString,
                (Map) responseBody);
    }

    public void handleFailure(int statusCode,
                              Header[] headers, Throwable e, String responseString,
                              Map responseBody) {
        // Dismissing comes first, so the dialog closes whatever the status or body.
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }

    public void handleSuccess(int statusCode,
                              Header[] headers, String responseString,
                              Map responseBody) {
        dialog.dismiss();
        if (ApiHelper.checkResponse(responseString,
                activity, true))
            activity.finish();
    }

    protected Map parseResponseMap(
            String responseBody, boolean isFailure) {
        return null;
    }
}
