/*
 * Handles the reply to a feedback submission: the library callbacks cast the parsed object to Map
 * and forward to handleSuccess or handleFailure. Both handlers dismiss the progress dialog before
 * acting. An accepted reply shows a fixed toast and closes the feedback screen, while a failed
 * request shows a connection-error toast and leaves the screen open.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;

import com.garnozo.release.R;
import com.garnozo.release.util.ApiHelper;

import java.util.Map;

import org.apache.http.Header;

class FeedBackResponseHandler
extends com.loopj.android.http.BaseJsonHttpResponseHandler
{

    FeedBackResponseHandler(FeedBackActivity feedbackactivity, AlertDialog alertdialog)
    {
         activity = feedbackactivity;
        dialog = alertdialog;
    }

    public void onSuccess(int i, Header aheader[], String s, Object obj)
    {
        handleSuccess(i, aheader, s, (Map)obj);
    }

    public void onFailure(int i, Header aheader[], Throwable throwable, String s, Object obj)
    {
        handleFailure(i, aheader, throwable, s, (Map)obj);
    }

    /**
     * Prints the raw body and returns null, so the map passed to the handlers is null and
     * handleSuccess relies only on the raw string.
     */
    protected Map parseResponse(String s, boolean isFailure)
    {
        System.out.println(s);
        return null;
    }

    public void handleSuccess(int i, Header aheader[], String s, Map map)
    {
        dialog.dismiss();
      if(ApiHelper.checkResponse(s, activity, false))
        {
            activity.showToast("\u611F\u8C22\u60A8\u5BF9\u6211\u4EEC\u7684\u652F\u6301\u548C\u5E2E\u52A9");
            activity.finish();
        }
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map)
    {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
    }
    
      final FeedBackActivity activity;
      private final AlertDialog dialog;
      
}
