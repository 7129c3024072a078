package com.garnozo.release.widget.pull;

/**
 * Single-method refresh callback: a(refreshView) is called when a refresh begins.
 */
public interface j {
	void a(PullToRefreshBase<?> refreshView);
}
