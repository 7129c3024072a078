/*
 * When clicked, saves the app version code through AppVersionUtil, keyed by this activity's class
 * name, and then hides the activity's tips image.
 */
package com.garnozo.release.activity;

import android.view.View;

import com.garnozo.release.util.AppVersionUtil;

class GoodListHideListener implements View.OnClickListener
{

    GoodListHideListener(GoodListActivity goodlistactivity)
    {
      activity = goodlistactivity;
    }

     public void onClick(View view)
     {
        AppVersionUtil.saveVersionCode(activity, activity.getClass().getName());
        activity.tipsImage.setVisibility(View.GONE);
    }
    
      final GoodListActivity activity;
}
