package com.brivibex.chart.scroll;

/**
 * {@link ScrollView} listener which keeps track when bottom is reached and does the action.
 */
public interface OnBottomReachedListener {
	 /**
	  * Called when the scroll position reaches the bottom.
	  */
	 void onBottomReached();
}
