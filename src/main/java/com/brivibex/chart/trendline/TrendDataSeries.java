package com.brivibex.chart.trendline;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the way to hold the Trend lines 
 * 
 */
public class TrendDataSeries {
    /**
     * Holds trend lines in the order they were added; all accessors are private, so only this
     * class reads or changes it.
     */
    private List<TrendLine> mSeries = new ArrayList<TrendLine>();

    /**
     * Add a trend to the series.
     */
    private void addTrend(TrendLine trendLine) {
        mSeries.add(trendLine);
    }

    /**
     * Method to get the Trend lines
     * @return - List of Trendline object
     */
    private List<TrendLine> getTrend() {
        return mSeries;
    }

    /**
     * Method to get the Trendlines count
     * @return - int count of the trendlines
     */
    private int getTrendCount() {
        return mSeries.size();
    }

}
