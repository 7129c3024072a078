/*
 * An EditText that puts a system close icon in its end compound-drawable slot while it is focused
 * and not empty. A release touch inside the right padding area clears the text. Text and focus
 * changes both re-evaluate the icon, so clearing the text also removes it.
 */
package com.garnozo.release.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText showing a clear button at its end while it has focus and text; a tap on the
 * button empties it.
 */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The system cancel icon is used as the clear button.
		clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables uses the drawable's own bounds, so without these intrinsic bounds
		// the icon would have zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
	}

	private void updateClearButton() {
		Drawable[] drawables = getCompoundDrawables();
		// Only the end slot changes; the left, top and bottom drawables are passed back as they
		// were.
		setCompoundDrawables(drawables[0], drawables[1],
				hasFocus() && length() > 0 ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearButton();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With width 300 and a total right padding of 40, which includes the icon, an up event at
		// x above 260 counts as a tap on the button. setText("") then fires onTextChanged, which
		// hides the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight())
			setText("");
		// The event still goes to EditText, so focus and cursor handling keep working after a
		// clear.
		return super.onTouchEvent(event);
	}
}
