/*
 * Keeps one child: the view the adapter returns for the current position, which is rebound in
 * place when the adapter reuses it. Flings, handled through FlowGestureListener, and auto flow,
 * through AutoFlowTask on the main-looper handler, both step through showNext and showPrevious,
 * which wrap at 0 and count − 1. The indicator shows the position modulo sideBuffer and is updated
 * only once both are set. setAdapter must be called before any stepping or setSelection.
 */
package com.garnozo.release.widget.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's view for the current position. A horizontal fling moves to the next or
 * previous position, wrapping at the ends; after startAutoFlow it also advances every time span.
 * The adapter's count may be huge (a looping adapter): positions are only ever stepped by one.
 */
public class ViewFlow extends FrameLayout {
	/**
	 * Auto-flow ticks run on the main looper, so they change views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AutoFlowTask autoFlowTask = new AutoFlowTask(this);
	private final GestureDetector gestureDetector;
	private Adapter adapter;
	private int position;
	/** The real number of images, which the indicator shows. */
	private int sideBuffer;
	private CircleFlowIndicator indicator;
	/**
	 * Milliseconds between auto-flow steps; a new value takes effect at the next startAutoFlow.
	 */
	private long timeSpan = 3000;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new FlowGestureListener(this));
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// setSelection(0) calls the adapter at once, so the adapter must not be null here.
		setSelection(0);
	}

	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		// The indicator may be attached before or after this; whichever call comes second shows
		// it.
		updateIndicator();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setSelection(int position) {
		this.position = position;
		View current = getChildAt(0);
		// The current child is passed as convertView; if the adapter returns that same view, it is
		// only rebound, with no remove or add.
		View child = adapter.getView(position, current, this);
		if (child != current) {
			removeAllViews();
			addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		updateIndicator();
	}

	public void startAutoFlow() {
		// Removing first keeps a single pending tick, so repeated calls, including AutoFlowTask's
		// own repost, never stack up.
		handler.removeCallbacks(autoFlowTask);
		handler.postDelayed(autoFlowTask, timeSpan);
	}

	void showNext() {
		// With count 3, position 2 steps to 0. With a count of Integer.MAX_VALUE the comparison is
		// made before any overflow, because position is always below the count.
		setSelection(position + 1 < adapter.getCount() ? position + 1 : 0);
	}

	void showPrevious() {
		// Stepping back from 0 jumps to count − 1; for a looping adapter that is Integer.MAX_VALUE
		// − 1, which the adapter reduces by modulo.
		setSelection(position > 0 ? position - 1 : adapter.getCount() - 1);
	}

	private void updateIndicator() {
		// Position 7 with sideBuffer 3 lights dot 1 of 3. While sideBuffer is 0, the indicator is
		// left alone and no division happens.
		if (indicator != null && sideBuffer > 0)
			indicator.setPosition(position % sideBuffer, sideBuffer);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A fling is not also a tap on the shown view.
		if (gestureDetector.onTouchEvent(event))
			event.setAction(MotionEvent.ACTION_CANCEL);
		// The event, possibly turned into a cancel, still reaches the children, so a press in
		// progress ends without a click.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the pending tick stops auto flow from stepping a view that has left the window.
		handler.removeCallbacks(autoFlowTask);
		super.onDetachedFromWindow();
	}
}
