/*
 * Pull-to-refresh callback that reloads the order shown by OrderInfoActivity, using the orderid
 * from its intentExtras; when there are no extras, a refresh loads nothing.
 */
package com.garnozo.release.activity;

import com.garnozo.release.widget.pull.PullToRefreshBase;

/**
 * 更新数据监听器
 */
class OrderRefreshListener implements com.garnozo.release.widget.pull.RefreshCallback {	
	final OrderInfoActivity activity;

	OrderRefreshListener(OrderInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (activity.intentExtras != null) {
			activity.loadOrderInfo(activity.intentExtras.getString("orderid"));
		}
	}
}
