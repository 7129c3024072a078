/*
 * The simpler of the two refresh hooks; setRefreshing calls it after the OnRefreshListener
 * methods, and loadMore never does.
 */
package com.garnozo.release.widget.pull;

/**
 * Single-method refresh callback: onRefresh(refreshView) is called when a refresh begins.
 */
public interface RefreshCallback {
	void onRefresh(PullToRefreshBase<?> refreshView);
}
