package com.brivibex.ui.scrollview;

/**
 * Receives the scroll, size and scroll-finished callbacks of a scrolling view.
 */
public interface MSFScrollListener<T> {

	/**
	 * Same arguments as View.onScrollChanged: new and old horizontal and vertical scroll
	 * positions.
	 */
	public void onScrollChanged(T view, int l, int t, int oldl, int oldt);

	public void onSizeChanged(int w, int h, int oldw, int oldh);

	/**
	 * Called once the view has stopped scrolling.
	 */
	public void onScrollFinished(T view);
}
