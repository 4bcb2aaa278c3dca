package com.brivibex.ui.textview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * TextView that always reports itself as focused, so that scrolling
 * (marquee) text keeps running.
 */
public class ScrollingTextView extends MSFTextView {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context} of the ScrollingTextView
	 */
	public ScrollingTextView(final Context context) {
		super(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context} of the ScrollingTextView
	 * @param attrs
	 *            {@link AttributeSet} Reference
	 */
	public ScrollingTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context} of the ScrollingTextView
	 * @param attrs
	 *            {@link AttributeSet} Reference
	 * @param defStyle
	 *            Default Style
	 */
	public ScrollingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Always reporting focus lets marquee scrolling run even when another view holds focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Losing focus is not passed to the superclass, so the marquee is not stopped when focus moves
	 * away.
	 */
	@Override
	protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	/**
	 * Losing window focus is ignored as well, so the marquee keeps running while a dialog or other
	 * window is on top.
	 */
	@Override
	public void onWindowFocusChanged(final boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
