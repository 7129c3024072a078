/*
 * Processes a reply for one page of goods, where parseResponse turns the body into a map through
 * the activity's data service and the library callbacks forward to handleSuccess or handleFailure.
 * Status "1" ends the refresh, clears the list when on page 1, appends the returned goods,
 * refreshes the adapter and advances the page. Status "-1" clears the login and opens the login
 * screen, while other statuses and a null map end the refresh as failed. Both handlers dismiss the
 * progress dialog first.
 */
package com.garnozo.release.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.garnozo.release.R;
import com.garnozo.release.util.AddressHelper;
import com.garnozo.release.util.ApiHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

 class GoodListResponseHandler extends com.loopj.android.http.BaseJsonHttpResponseHandler
{

    GoodListResponseHandler(GoodListActivity goodlistactivity, AlertDialog alertdialog)
    {
        activity = goodlistactivity;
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

   @SuppressWarnings("rawtypes")
   protected Map parseResponse(String s, boolean isFailure)
   {
        return activity.dataService.parseJson(s);
    }

    @SuppressWarnings("unchecked")
   public void handleSuccess(int i, Header aheader[], String s, Map map)
   {
        dialog.dismiss();
        if(map != null)
        {
          if(map.get("status").toString().equals("1"))
          {
            activity.pullList.onRefreshComplete(true);
            // Clearing only on page 1 makes a refresh replace the list, while later pages add to
            // it; a refresh reaches here with page 1 because the refresh listener resets it.
            if(activity.page == 1)
              activity.goodList.clear();
              int totalCount = Integer.parseInt(map.get("count").toString());
                // The end-of-list toast needs an empty page, a non-zero server "count" and a list
                // that already holds at least that many goods: count 40 with 40 shown and an empty
                // page triggers it, but count 0 never does.
                if(((ArrayList)map.get("goodlist")).size() == 0 && totalCount != 0 && activity.goodList.size() >= totalCount)
                	activity.showToast(R.string.pull_msg);
              activity.goodList.addAll((ArrayList)map.get("goodlist"));
              if(activity.adapter != null)
                activity.adapter.notifyDataSetChanged();
                // The page counter advances after every status "1" reply, including one that
                // returned no goods.
                activity.page = 1 + activity.page;
          } else  if(map.get("status").toString().equals("-1"))
          {
              activity.pullList.onRefreshComplete(false);
              // An expired login ends the refresh as failed, clears the stored login and starts
              // LoginActivity, leaving this screen underneath.
              AddressHelper.clearLogin(activity);
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else
        {
            // Any other status ends the refresh and shows the server's message, if any.
            activity.pullList.onRefreshComplete(false);
            ApiHelper.checkResponse(s, activity, true);
        }
        } else {
        	// A null map ends the refresh as failed with no toast, though the dialog was already
        	// dismissed.
        	activity.pullList.onRefreshComplete(false);
        }
   
    }

    public void handleFailure(int i, Header aheader[], Throwable throwable, String s, Map map)
    {
        dialog.dismiss();
        activity.showToast(R.string.connect_failure);
        activity.pullList.onRefreshComplete(false);
    }
    
      final GoodListActivity activity;
      private final AlertDialog dialog;
}
