/*
 * Handles the reply to an evaluation request by dismissing the progress dialog first in both
 * outcomes. On success, the screen closes only if ApiHelper.checkResponse accepts the raw body; on
 * failure, a connection-error toast is shown.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import org.apache.http.Header;

class EvaluateResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler
{

    EvaluateResponseHandler(EvaluateActivity evaluateactivity, AlertDialog alertdialog)
    {
      activity = evaluateactivity;
      dialog = alertdialog;
    }

    /**
     * Returns null, so the parsed-object argument of both callbacks is null and onSuccess works
     * from the raw string instead.
     */
    protected Object parseResponse(String s, boolean isFailure)
    {
        return null;
    }

    public void onSuccess(int i, Header aheader[], String s, Object obj)
    {
        dialog.dismiss();
        if(ApiHelper.checkResponse(s, activity, true))
          activity.finish();
    }

   public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj)
   {
        dialog.dismiss();
    activity.showToast(R.string.connect_failure);
    }
    
      final EvaluateActivity activity;
      private final AlertDialog dialog;
}
