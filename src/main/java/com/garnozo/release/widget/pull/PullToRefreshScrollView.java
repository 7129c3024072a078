/*
 * A pull view whose refreshable view is a ScrollView. addView is overridden so the base
 * constructor's header and ScrollView go into the layout itself, while children added afterwards,
 * such as one inflated from XML, go into the ScrollView.
 */
package com.garnozo.release.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. A child given in XML goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The header comes before the ScrollView exists; the ScrollView itself is added as is.
		ScrollView scrollView = getRefreshableView();
		// The base constructor's addView calls arrive here: for the header, refreshableView is
		// still null. For children sent on to the ScrollView the index is dropped, and a
		// ScrollView accepts only one direct child.
		if (scrollView == null || child == scrollView)
			super.addView(child, index, params);
		else
			scrollView.addView(child, params);
	}
}
