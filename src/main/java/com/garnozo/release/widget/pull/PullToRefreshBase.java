/*
 * Base for pull views: the constructor adds a hidden header TextView and then the subclass's
 * refreshable view, which fills the remaining height. onInterceptTouchEvent records where a press
 * starts and takes over a move once it passes the touch slop toward an edge the child cannot
 * scroll past. onTouchEvent shows the pull text and, on release, starts a refresh or a load when
 * the distance passes the threshold. The refreshing and loading flags block new starts and touch
 * capture until the owner calls onRefreshComplete.
 */
package com.garnozo.release.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a header text row and the refreshable view. Pulling down at the
 * top of the refreshable view further than a threshold begins a refresh on release; in BOTH mode
 * pulling up at its end loads more. Only one refresh or load runs at a time, until
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final TextView headerText;
	private final T refreshableView;
	/**
	 * 60 dp of pull is needed to trigger; at density 3 that is 180 px.
	 */
	private final float threshold;
	private final int touchSlop;
	private PullMode mode = PullMode.PULL_FROM_START;
	private OnRefreshListener onRefreshListener;
	private RefreshCallback refreshCallback;
	/**
	 * This flag and loading are set only by setRefreshing and loadMore, and cleared only by
	 * onRefreshComplete.
	 */
	private boolean refreshing;
	private boolean loading;
	/**
	 * Starts true; once set to false, loadMore does nothing until it is set back.
	 */
	private boolean hasMoreData = true;
	/**
	 * Set on the ACTION_DOWN seen in onInterceptTouchEvent, and used by both touch methods to
	 * measure dy.
	 */
	private float startY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		threshold = 60 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
		headerText.setVisibility(GONE);
		addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// This call is made from the base constructor, before the subclass's own field
		// initialisers have run, so createRefreshableView must not depend on subclass fields.
		refreshableView = createRefreshableView(context);
		// Height 0 with weight 1 lets the refreshable view take all the space below the header.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(PullMode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * Both listener kinds can be set at the same time; setRefreshing calls both, while loadMore
	 * calls only the OnRefreshListener.
	 */
	public void setOnRefreshListener(RefreshCallback callback) {
		refreshCallback = callback;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	/** Begins a refresh and calls the listeners at once, unless a refresh or load is running. */
	public void setRefreshing() {
		if (refreshing || loading)
			return;
		refreshing = true;
		headerText.setText("正在刷新…");
		headerText.setVisibility(VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onPullDownToRefresh(this);
			onRefreshListener.onRefresh(this);
		}
		if (refreshCallback != null)
			refreshCallback.onRefresh(this);
	}

	/** Loads more in BOTH mode while more data is expected and nothing else runs. */
	public void loadMore() {
		if (mode != PullMode.BOTH || !hasMoreData || refreshing || loading)
			return;
		loading = true;
		if (onRefreshListener != null) {
			// Unlike a refresh, a load leaves the header hidden.
			onRefreshListener.onPullUpToRefresh(this);
			onRefreshListener.onLoadMore(this);
		}
	}

	/** Ends the running refresh or load; success is whether it got data. */
	public void onRefreshComplete(boolean success) {
		// Both flags clear and the header hides whatever success is, so one call ends either kind
		// of operation.
		refreshing = false;
		loading = false;
		headerText.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down event is only recorded, not taken, so the child still receives the start of
		// every gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
			float dy = event.getY() - startY;
			// With a slop of 24, a drag of +30 px while the child is at its top is captured; a
			// drag of −30 px is captured only in BOTH mode with the child scrolled to its end.
			return dy > touchSlop && !refreshableView.canScrollVertically(-1)
					|| dy < -touchSlop && mode == PullMode.BOTH && !refreshableView.canScrollVertically(1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - startY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// At density 2, a pull of 100 px shows the pull prompt and one of 150 px, past the 120
			// px threshold, shows the release prompt. Upward moves never show the header.
			if (dy > 0 && !refreshing) {
				headerText.setText(dy > threshold ? "松开刷新" : "下拉刷新");
				headerText.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The header is hidden first; setRefreshing just below shows it again when the release
			// starts a refresh.
			if (!refreshing)
				headerText.setVisibility(GONE);
			if (dy > threshold)
				setRefreshing();
			else if (dy < -threshold)
				loadMore();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!refreshing)
				headerText.setVisibility(GONE);
			break;
		}
		// Returning true keeps the rest of the gesture coming here once it has been captured.
		return true;
	}
}
