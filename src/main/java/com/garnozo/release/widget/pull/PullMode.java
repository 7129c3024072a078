/*
 * Read by PullToRefreshBase to decide whether upward pulls at the end and loadMore do anything.
 */
package com.garnozo.release.widget.pull;

/**
 * Which pulls a PullToRefreshBase answers: PULL_FROM_START (the default) only refreshes,
 * BOTH also loads more at the end.
 */
public enum PullMode {
	PULL_FROM_START, BOTH
}
