/*
 * Draws one dot per item, spaced four radii apart and centred in the view. The owner calls
 * setPosition with the current index and the count. Width depends on the count, so a new count
 * triggers a new layout pass, while any call triggers a redraw.
 */
package com.garnozo.release.widget.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per image; the current one is opaque, the others half transparent.
 */
public class CircleFlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int current;
	private int count;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp, so 8 px at density 2.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setPosition(int current, int count) {
		// Only a change in count changes the measured width, so only that needs a new layout.
		if (this.count != count)
			requestLayout();
		this.current = current;
		this.count = count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes four radii of width: 5 dots at radius 8 ask for 160 px wide and 32 px
		// high, within the limits of the parent's spec.
		setMeasuredDimension(resolveSize((int) (4 * radius * count), widthMeasureSpec),
				resolveSize((int) (4 * radius), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dot centres are 4 radii apart, the row centred in the view.
		float left = (getWidth() - 4 * radius * (count - 1)) / 2;
		// With width 160, radius 8 and 5 dots, left is (160 − 128) / 2 = 16, giving centres at 16,
		// 48, 80, 112 and 144. A count of 0 draws nothing.
		for (int i = 0; i < count; i++) {
			// 0x80FFFFFF is white at about half alpha.
			paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
			canvas.drawCircle(left + 4 * radius * i, getHeight() / 2f, radius, paint);
		}
	}
}
