/*
 * Pull-to-refresh callbacks for the address search list. Pulling down restarts the search from
 * page 0. Pulling up calls searchPoi with the activity's current pageNum left unchanged.
 */
package com.garnozo.release.activity;

import com.garnozo.release.widget.pull.OnRefreshListener;
import com.garnozo.release.widget.pull.PullToRefreshBase;

class AddressRefreshListener implements OnRefreshListener {
    final ModificationAddressActivity activity;

    AddressRefreshListener(ModificationAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        activity.pageNum = 0;
        activity.searchPoi();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase refreshView) {
        activity.searchPoi();
    }
}
