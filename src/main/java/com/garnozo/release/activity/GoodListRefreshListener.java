/*
 * Connects pull gestures to loading: a pull to refresh resets the activity's page counter to 1 and
 * calls loadGoods(true). Load-more keeps the current page and calls loadGoods(false), so the
 * response handler appends the next page instead of replacing the list.
 */
package com.garnozo.release.activity;

import com.garnozo.release.widget.pull.PullToRefreshBase;

class GoodListRefreshListener
implements com.garnozo.release.widget.pull.OnRefreshListener
{

    GoodListRefreshListener(GoodListActivity goodlistactivity)
    {
      activity = goodlistactivity;
        
    }

   @Override
   public void onRefresh(PullToRefreshBase pulltorefreshbase)
   {
        activity.page = 1;
        activity.loadGoods(true);
    }

    @Override
    public void onLoadMore(PullToRefreshBase pulltorefreshbase)
    {
        activity.loadGoods(false);
    }
    
   final GoodListActivity activity;
      
}
