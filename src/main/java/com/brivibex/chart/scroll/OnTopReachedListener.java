package com.brivibex.chart.scroll;

/**
 * {@link ScrollView} listener which keeps track when top is reached and does the action.
 */
public interface OnTopReachedListener {
    /**
     * Called when the scroll position reaches the top.
     */
    void onTopReached();
}
