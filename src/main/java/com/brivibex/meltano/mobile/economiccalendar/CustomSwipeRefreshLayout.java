/*
 * A SwipeRefreshLayout that allows the pull-to-refresh gesture only while the ScrollView given to
 * setView sits at its top; setView must be called before canChildScrollUp runs.
 */
package com.brivibex.meltano.mobile.economiccalendar;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    ScrollView scrollView;

	public CustomSwipeRefreshLayout(Context context) {
		super(context);

	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Any nonzero vertical offset counts as "can still scroll up", so the refresh gesture is held
	 * back.
	 */
	@Override
	public boolean canChildScrollUp() {

		return scrollView.getScrollY() != 0;
	}

	public void setView(ScrollView scrollView) {

		this.scrollView = scrollView;

	}

}
