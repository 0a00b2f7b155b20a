/*
 * Keeps a right-hand compound drawable as a clear icon and shows it only while the box is focused
 * and holds text, checking again on each focus and text change. Lifting a finger over the icon's
 * strip empties the text, which in turn hides the icon. One optional listener is told of focus
 * changes.
 */
package com.welvetor.torrevia.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welvetor.torrevia.R;

/**
 * An input box with a clear icon at its right end. The icon shows while the box has focus and holds
 * text; a tap on it empties the box.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;
	private boolean mHasFocus;
	private FocusChangeEvent mFocusChangeEvent;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A right drawable given in the layout is the clear icon; otherwise the default one.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.ic_edit_clear);
		}
		// setCompoundDrawables draws a drawable at its own bounds, which stay empty until they are
		// set.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	/**
	 * Told each time the box gains or loses focus.
	 */
	public void addFocusChangeEvent(FocusChangeEvent event) {
		// A later call replaces the earlier listener, and null removes it.
		mFocusChangeEvent = event;
	}

	/**
	 * Shows or hides the clear icon.
	 */
	public void setClearIconVisible(boolean visible) {
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Stored because onTextChanged needs to know the focus state.
		mHasFocus = focused;
		setClearIconVisible(focused && length() > 0);
		if (mFocusChangeEvent != null) {
			mFocusChangeEvent.focusChange(this, focused);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The EditText constructor sets its text before init() runs, when there is no icon yet.
		if (mClearDrawable != null) {
			setClearIconVisible(mHasFocus && text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// getTotalPaddingRight includes the icon and its drawable padding, so this strip
			// covers the icon's width over the full height.
			int iconLeft = getWidth() - getTotalPaddingRight();
			int iconRight = getWidth() - getPaddingRight();
			if (event.getX() >= iconLeft && event.getX() <= iconRight) {
				setText("");
				// Returning true consumes the lift, so the box does not also handle it as a tap.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
