/*
 * Asks its PullToRefreshListView to load more each time the list stops scrolling with its final
 * item on screen; loadMore itself decides whether anything happens.
 */
package com.garnozo.release.widget.pull;

import android.widget.AbsListView;

/**
 * Loads more when the list comes to rest with its last item visible.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final PullToRefreshListView pullView;

	LoadMoreScrollListener(PullToRefreshListView pullView) {
		this.pullView = pullView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count check matters because on an empty list both getLastVisiblePosition() and
		// getCount() − 1 can be −1, which would otherwise match.
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1)
			pullView.loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
