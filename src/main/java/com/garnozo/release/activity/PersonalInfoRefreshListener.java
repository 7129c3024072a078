/*
 * Pull listener for the personal info screen. A pull-down resets pageNumber to 1 and reloads
 * evaluations; load-more calls the same loader and leaves pageNumber as it is.
 */
package com.garnozo.release.activity;

import com.garnozo.release.widget.pull.OnRefreshListener;
import com.garnozo.release.widget.pull.PullToRefreshBase;

/**
 * 下拉刷新与加载更多的监听实现类
 * 
 */
class PersonalInfoRefreshListener implements OnRefreshListener {
	PersonalInfoRefreshListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		activity.pageNumber = 1;
		activity.loadEvaluations(true);
	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {
		activity.loadEvaluations(true);
	}

	final PersonalInfoActivity activity;
}
