/*
 * Every method has an empty default, so an implementer overrides only the ones it uses.
 * PullToRefreshBase calls onPullDownToRefresh then onRefresh when a refresh starts, and
 * onPullUpToRefresh then onLoadMore when a load starts.
 */
package com.garnozo.release.widget.pull;

/**
 * Refresh callbacks. Implementers override the pair they use: onPullDownToRefresh/onPullUpToRefresh
 * or onRefresh/onLoadMore; a refresh calls both down-pull methods, a load-more both up-pull ones.
 */
public interface OnRefreshListener {
	default void onPullDownToRefresh(PullToRefreshBase<?> refreshView) {
	}

	default void onPullUpToRefresh(PullToRefreshBase<?> refreshView) {
	}

	default void onRefresh(PullToRefreshBase<?> refreshView) {
	}

	default void onLoadMore(PullToRefreshBase<?> refreshView) {
	}
}
