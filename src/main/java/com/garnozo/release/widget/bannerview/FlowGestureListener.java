/*
 * Turns horizontal flings into single steps of a ViewFlow.
 */
package com.garnozo.release.widget.bannerview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal fling to the left shows the next view, to the right the previous one.
 */
class FlowGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ViewFlow flow;

	FlowGestureListener(ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling that is more vertical than horizontal is declined with false and left to other
		// handlers.
		if (Math.abs(velocityX) < Math.abs(velocityY))
			return false;
		// A negative X velocity means the finger moved left.
		if (velocityX < 0)
			flow.showNext();
		else
			flow.showPrevious();
		return true;
	}
}
