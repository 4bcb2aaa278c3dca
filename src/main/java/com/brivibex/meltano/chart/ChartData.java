/*
 * Holds one chart's settings: a symbol, a CHART_TYPE, a time interval with its key, and a set of
 * indicator names. It is a mutable bean, and it is Serializable so it can be written out whole.
 * Every field starts null except the indicator set, which starts empty.
 */
package com.brivibex.meltano.chart;

import java.io.Serializable;
import java.util.HashSet;

public class ChartData implements Serializable{

    private static final long serialVersionUID = 1L;
    public enum CHART_TYPE {OHLC,LINE,CANDLE, HA};
    private String symbol;
    private CHART_TYPE chartType;
    private String timeInterval;
    private String timeIntervalKey;
    /**
     * HashSet drops duplicates, so adding the same indicator name twice leaves one entry, and its
     * iteration order is not defined.
     */
    private HashSet<String> indicators = new HashSet<String>();
    
    public void addIndicator(String indi){
        indicators.add(indi);
    }
    public CHART_TYPE getChartType() {
        return chartType;
    }
    public HashSet<String> getIndicators() {
        return indicators;
    }
    public String getSymbol() {
        return symbol;
    }
    public String getTimeInterval() {
        return timeInterval;
    }
    public String getTimeIntervalKey() {
        return timeIntervalKey;
    }
    public void setChartType(CHART_TYPE chartType) {
        this.chartType = chartType;
    }
    /**
     * Stores the caller's set itself, so later changes to that set show up here; passing null
     * makes the next addIndicator throw NullPointerException.
     */
    public void setIndicators(HashSet<String> indicators) {
        this.indicators = indicators;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }
    public void setTimeIntervalKey(String timeIntervalKey) {
        this.timeIntervalKey = timeIntervalKey;
    }

    
    
}
