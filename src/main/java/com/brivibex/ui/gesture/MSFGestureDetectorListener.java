package com.brivibex.ui.gesture;

/**
 * Receives the swipe direction chosen by MSFGestureDetector.onFling.
 */
public interface MSFGestureDetectorListener {

	/**
	 * On swiped up.
	 */
	public void onSwipeUp();
	
	/**
	 * On swiped down.
	 */
	public void onSwipeDown();
	
	/**
	 * On swiped left.
	 */
	public void onSwipeLeft();
	
	/**
	 * On swiped right.
	 */
	public void onSwipeRight();
}
