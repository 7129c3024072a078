/*
 * Routes pull gestures on the order list to loadOrders: pulling down restarts at page 1, and
 * pulling up keeps the current page.
 */
package com.garnozo.release.activity;

import com.garnozo.release.widget.pull.OnRefreshListener;
import com.garnozo.release.widget.pull.PullToRefreshBase;

class OrderPullRefreshListener implements OnRefreshListener {

	final MyOrderListActivity activity;

	OrderPullRefreshListener(MyOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// page is reset before loading, so the response handler clears the old rows.
		this.activity.page = 1;
		this.activity.loadOrders(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		this.activity.loadOrders(false);
	}
}
