/*
 * Holds mutable chart drawing state in one serializable object: indicator details, chart type,
 * dataset, visible index range, layout geometry, y-axis range, colors and trend and Fibonacci line
 * lists. Most members simply store and return a value, but a few have side effects that callers
 * depend on. setIndicatorKeyValue appends instead of replacing, addTrendSeries(List) replaces the
 * trend list while addFiboLineSeries(List) appends, setFiboLine also switches trend-line mode off,
 * and getTrendSeries recreates a null trend list. Getters hand out the internal list and array
 * references, so a caller that changes them changes this object's state.
 */
package com.brivibex.chart.settings;

import android.graphics.Color;

import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.trendline.TrendLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*InternalSettings.java is used to set development purpose*/
public class InternalSettings implements Serializable {
    /**Indicator details starts**/
    private String indicatorLabel = "";
    /**
     * Grows only through setIndicatorKeyValue, which appends; nothing in this class removes
     * entries.
     */
    private ArrayList<String> indicatorKeyValue = new ArrayList<String>();
    private ChartConstants.ChartIndicatorType indicatorType;
    /**
     * Blue until setLineColor is called.
     */
    private int lineColor = Color.BLUE; /* to set the color of line 1*/

    /**
     * Null until setColors is called.
     */
    private int[] colors;
    private boolean isMainChart = false; /* to identify is main chart or not*/

    /**
     * startIndex and endIndex are stored as given, with no check against each other or the dataset
     * size.
     */
    private int startIndex; /* startindex for currently visible data */
    private int endIndex; /* endIndex for currently visible data  */

    /**Indicator details ends**/
    private ChartConstants.ChartType chartType;
    private String intraDate;
    private boolean mFillBelowLine = false;
    /**
     * Color.argb(125, 0, 0, 200) is a roughly half-opaque blue, used when fill below line is on
     * and no other fill color was set.
     */
    private int mFillColor = Color.argb(125, 0, 0, 200);
    private boolean mApplyBackgroundColor;

    /**dataset starts**/
    private XYMultipleSeriesDataSet dataset;
    private double[] volumeValues;
    /**dataset ends**/
    private int mainChartHeightInPercentage = 65;  /*height of main chart */
    /**
     * Defaults of 65 and 30 add up to 95; the setters do not enforce any total or range.
     */
    private int otherChartsHeightInPercentage = 30; /*height of other chart like volume chart, indicator chart etc.*/

    /**Candlestick chart starts**/
    private int candlePositiveColor; /* positive candle color*/
    /**
     * Both candle colors stay 0, which is Color.TRANSPARENT, until their setters are called.
     */
    private int candleNegativeColor; /* negative candle color*/
    /**Candlestick chart ends**/
    /** Bar chart starts **/
    private int color1 = Color.GREEN; /* to set the color of rect1 of Bar chart */
    private int color2 = Color.RED;  /* to set the color of rect2 of Bar chart */

    /**line chart starts**/
    private ArrayList<Date> xLabelValue;
    private double[] xLabelSeries;
    private double[] yLabelValue;
    private List<double[]> yAxisValue;
    /**
     * The y-axis bounds are exposed through getYAxisMin and getYAxisMax; nothing here checks that
     * min is below max.
     */
    private double mMinY;/* Minimum value to draw in Y axis*/
    private double mMaxY;/* Maximum value to draw in Y axis*/
    private double maxX;
    private float left;
    private float right;
    private float width;
    private float bottom;
    /**
     * Stored only; this class never derives it from mMinY, mMaxY or bottom.
     */
    private double yPixelsPerUnit;
    private float baseIntervalBtwPoints = 0;
    /**
     * Starts as an empty list, but setxAxisPositions can replace it with any list, including null.
     */
    private List<Double> xAxisPositions = new ArrayList<Double>();
    /**line chart ends**/
    private int gradientHeight; //height of gradient.

    /**
     * Text whose measured width stands in for label width; it can be replaced through
     * setTextWidthCalculateText.
     */
    private String textWidthCalculateText = "44444444"; // sample text used to calculate text width

    private float endPointSpace = 5.0f; // endpoint space

    /**
     * All margins default to 5; only the right margin is a float.
     */
    private int leftMargin = 5, topMargin = 5, bottomMargin = 5;
    private float rightMargin = 5.0f;

    /**trend line starts**/
    private boolean isTrendLine = false; /* to decide whether to draw trend line */
    private boolean isDeleteTrendLine = false; /* delete state of trend line */
    /**
     * Starts true.
     */
    private boolean disableDeleteTrendLineOutSideTouch = true; /* to disable delete callout touch on outside to make delete of trend line*/

    /**
     * Starts empty; addTrendSeries(List) and getTrendSeries recreate it if it is ever null.
     */
    private List<TrendLine> trendSeries = new ArrayList<TrendLine>();
    private boolean isDragTrend = false;
    private boolean isStartTrend = false;
    private boolean isEndTrend = false;
    /***trend line ends**/

    /**Fibo Line starts**/
    private boolean isFiboLine = false; /* to decide whether to draw FIBO line */
    private boolean isDeleteFiboLine = false; /* delete state of FIBO line */
    private List<TrendLine> fiboLineSeries = new ArrayList<TrendLine>();
    /**Fibo Line ends**/

    public void addFiboLineSeries(TrendLine fiboLineSeries) {
        // Appends one line; the same TrendLine can be added more than once.
        this.fiboLineSeries.add(fiboLineSeries);
    }


    public void addFiboLineSeries(List<TrendLine> fiboLineSeries) {
        // Appends to the existing lines, unlike addTrendSeries(List), which replaces; a null
        // argument makes ArrayList.addAll throw NullPointerException.
        this.fiboLineSeries.addAll(fiboLineSeries);
    }

    public void addTrendSeries(TrendLine trendLine) {
        // Appends one line without clearing the existing ones.
        this.trendSeries.add(trendLine);
    }

    public void addTrendSeries(List<TrendLine> trendSeries) {
        if (this.trendSeries == null)
            this.trendSeries = new ArrayList<TrendLine>();
        // Clearing before addAll makes this overload replace the trend lines instead of adding to
        // them.
        this.trendSeries.clear();
        this.trendSeries.addAll(trendSeries);
    }

    public void deleteFiboLineSeries() {
        // Clears in place, so a list obtained earlier from getFiboLineSeries becomes empty too.
        this.fiboLineSeries.clear();
    }

    public void deleteTrendSeries() {
        // Clears in place, so a list obtained earlier from getTrendSeries becomes empty too.
        this.trendSeries.clear();
    }

    public float getBaseIntervalBtwPoints() {
        return baseIntervalBtwPoints;
    }


    public float getBottom() {
        return bottom;
    }


    public int getBottomMargin() {
        return bottomMargin;
    }


    public int getCandleNegativeColor() {
        return candleNegativeColor;
    }


    public int getCandlePositiveColor() {
        return candlePositiveColor;
    }


    public ChartConstants.ChartType getChartType() {
        return chartType;
    }

    /**
     * @return the color1
     */
    public int getColor1() {
        return color1;
    }

    /**
     * @return the color2
     */
    public int getColor2() {
        return color2;
    }

    /**
     * @return the colors
     */
    public int[] getColors() {
        // Returns the stored array itself, so writes into it change this object's colors.
        return colors;
    }

    public XYMultipleSeriesDataSet getDataset() {
        return dataset;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public float getEndPointSpace() {
        return endPointSpace;
    }

    public List<TrendLine> getFiboLineSeries() {
        // Returns the live list; changes made by the caller show up in later drawing.
        return fiboLineSeries;
    }

    public int getFillBelowLineColor() {
        return mFillColor;
    }

    public int getGradientHeight() {
        return gradientHeight;
    }

    public ArrayList<String> getIndicatorKeyValue() {
        // Returns the live list that setIndicatorKeyValue appends to.
        return indicatorKeyValue;
    }

    public String getIndicatorLabel() {
        return indicatorLabel;
    }

    public ChartConstants.ChartIndicatorType getIndicatorType() {
        return indicatorType;
    }

    public String getIntraDate() {
        return intraDate;
    }

    public float getLeft() {
        return left;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getLineColor() {
        return lineColor;
    }


    public int getMainChartHeightInPercentage() {
        return mainChartHeightInPercentage;
    }

    public double getMaxX() {
        return maxX;
    }

    public int getOtherChartsHeightInPercentage() {
        return otherChartsHeightInPercentage;
    }

    public float getRight() {
        return right;
    }


    public float getRightMargin() {
        return rightMargin;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getTextWidthCalculateText() {
        return textWidthCalculateText;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public List<TrendLine> getTrendSeries() {
        // Never returns null; a null list is replaced by a new empty one that is kept.
        if (trendSeries == null)
            trendSeries = new ArrayList<TrendLine>();
        return trendSeries;
    }

    public double[] getVolumeValues() {
        return volumeValues;
    }

    public float getWidth() {
        return width;
    }

    public double getYAxisMax() {
        return mMaxY;
    }

    public double getYAxisMin() {
        return mMinY;
    }

    public List<double[]> getYAxisValue() {
        return yAxisValue;
    }

    public List<Double> getxAxisPositions() {
        // Returns whatever setxAxisPositions last stored, which may be null.
        return xAxisPositions;
    }

    public ArrayList<Date> getxLabelValue() {
        return xLabelValue;
    }

    public double[] getyLabelValue() {
        return yLabelValue;
    }

    public double getyPixelsPerUnit() {
        return yPixelsPerUnit;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public boolean isDeleteFiboLine() {
        return isDeleteFiboLine;
    }


    public boolean isDeleteTrendLine() {
        return isDeleteTrendLine;
    }


    public boolean isDisableDeleteTrendLineOutSideTouch() {
        return disableDeleteTrendLineOutSideTouch;
    }


    public boolean isDragTrend() {
        return isDragTrend;
    }


    public boolean isEndTrend() {
        return isEndTrend;
    }


    public boolean isFiboLine() {
        return isFiboLine;
    }

    public boolean isFillBelowLine() {
        return mFillBelowLine;
    }

    public boolean isInTrendLineEditMode() {
        // True while any endpoint or whole-line drag flag is set. For example, setStartTrend(true)
        // alone is enough, and all three flags must be false for this to return false.
        return isDragTrend || isStartTrend || isEndTrend;
    }

    public boolean isMainChart() {
        return isMainChart;
    }


    public boolean isStartTrend() {
        return isStartTrend;
    }

    public boolean isTrendLine() {
        return isTrendLine;
    }


    public void setApplyBackgroundColor(boolean mApplyBackgroundColor) {
        this.mApplyBackgroundColor = mApplyBackgroundColor;
    }

    public void setBaseIntervalBtwPoints(float baseIntervalBtwPoints) {
        this.baseIntervalBtwPoints = baseIntervalBtwPoints;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setCandleNegativeColor(int candleNegativeColor) {
        this.candleNegativeColor = candleNegativeColor;
    }

    public void setCandlePositiveColor(int candlePositiveColor) {
        this.candlePositiveColor = candlePositiveColor;
    }

    public void setChartType(ChartConstants.ChartType chartType) {
        this.chartType = chartType;
    }


    /**
     * @param color1 the color1 to set
     */
    public void setColor1(int color1) {
        this.color1 = color1;
    }

    /**
     * @param color2 the color2 to set
     */
    public void setColor2(int color2) {
        this.color2 = color2;
    }


    /**
     * @param colors the colors to set
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setDataset(XYMultipleSeriesDataSet dataset) {
        this.dataset = dataset;
    }


    public void setDeleteFiboLine(boolean isDeleteFiboLine) {
        this.isDeleteFiboLine = isDeleteFiboLine;
    }


    public void setDeleteTrendLine(boolean isDeleteTrendLine) {
        this.isDeleteTrendLine = isDeleteTrendLine;
    }


    public void setDisableDeleteTrendLineOutSideTouch(
            boolean disableDeleteTrendLineOutSideTouch) {
        this.disableDeleteTrendLineOutSideTouch = disableDeleteTrendLineOutSideTouch;
    }


    public void setDragTrend(boolean isDragTrend) {
        this.isDragTrend = isDragTrend;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setEndPointSpace(float endPointSpace) {
        this.endPointSpace = endPointSpace;
    }

    public void setEndTrend(boolean isEndTrend) {
        this.isEndTrend = isEndTrend;
    }

    public void setFiboLine(boolean isFiboLine) {
        this.isFiboLine = isFiboLine;
        // Trend-line mode is cleared whatever the argument, so setFiboLine(false) also turns it
        // off. setTrendLine does not reset isFiboLine, so calling setTrendLine(true) afterwards
        // leaves both flags true.
        isTrendLine = false;
    }

    public void setFillBelowLine(boolean fillBelowLine) {
        mFillBelowLine = fillBelowLine;
    }

    public void setFillBelowLineColor(int color) {
        mFillColor = color;
    }


    public void setGradientHeight(int gradientHeight) {
        this.gradientHeight = gradientHeight;
    }

    public void setIndicatorKeyValue(String indicatorKeyValue) {
        // Despite the setter name, each call adds an entry, so two calls with "A" leave two
        // entries.
        this.indicatorKeyValue.add(indicatorKeyValue);
    }

    public void setIndicatorLabel(String indicatorLabel) {
        this.indicatorLabel = indicatorLabel;
    }

    public void setIndicatorType(ChartConstants.ChartIndicatorType indicatorType) {
        this.indicatorType = indicatorType;
    }

    public void setIntraDate(String intraDate) {
        this.intraDate = intraDate;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMainChart(boolean isMainChart) {
        this.isMainChart = isMainChart;
    }


    public void setMainChartHeightInPercentage(int mainChartHeightInPercentage) {
        this.mainChartHeightInPercentage = mainChartHeightInPercentage;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public void setOtherChartsHeightInPercentage(int otherChartsHeightInPercentage) {
        this.otherChartsHeightInPercentage = otherChartsHeightInPercentage;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setStartTrend(boolean isStartTrend) {
        this.isStartTrend = isStartTrend;
    }

    public void setTextWidthCalculateText(String textWidthCalculateText) {
        this.textWidthCalculateText = textWidthCalculateText;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setTrendLine(boolean isTrendLine) {
        this.isTrendLine = isTrendLine;
    }

    public void setVolumeValues(double[] volumeValues) {
        this.volumeValues = volumeValues;
    }

    public void setWidth(float width) {
        this.width = width;
    }


    public void setYAxisMax(double max) {
        mMaxY = max;
    }

    public void setYAxisMin(double min) {
        mMinY = min;
    }

    public void setYAxisValue(List<double[]> yAxisValue) {
        this.yAxisValue = yAxisValue;
    }

    public void setxAxisPositions(List<Double> xAxisPositions) {
        // Keeps the caller's list reference as given, replacing the default empty list.
        this.xAxisPositions = xAxisPositions;
    }

    public void setxLabelValue(ArrayList<Date> xLabelValue) {
        this.xLabelValue = xLabelValue;
    }

    public void setyLabelValue(double[] yLabelValue) {
        this.yLabelValue = yLabelValue;
    }

    public void setyPixelsPerUnit(double yPixelsPerUnit) {
        // Stores the scale as given; getyPixelsPerUnit returns it unchanged.
        this.yPixelsPerUnit = yPixelsPerUnit;
    }
}
