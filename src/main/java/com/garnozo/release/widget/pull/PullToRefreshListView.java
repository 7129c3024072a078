/*
 * A pull view whose refreshable view is a plain ListView; a LoadMoreScrollListener attached at
 * creation adds loading when the list stops at its end.
 */
package com.garnozo.release.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; in BOTH mode, coming to rest with the last item shown also
 * loads more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// A ListView holds a single scroll listener, so a later setOnScrollListener on the
		// returned list would replace this one and end the stop-at-end loading.
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		return listView;
	}
}
