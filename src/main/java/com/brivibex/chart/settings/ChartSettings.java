/*
 * Keeps one chart's settings as plain fields with getters and setters, grouped into marked
 * sections: data, layout, grid and labels, line chart, price lines, indicators, crosshair and
 * magnifier, and trend lines. Views read one instance per chart. During pan and zoom, MSFChartView
 * writes the scroll offset, panned pixels and point interval into every instance. Indicator
 * definitions come from parsing an XML or JSON list into a table keyed by indicator name, which
 * OutlineChart reads to pick each output's line type. deepClone copies through Java serialization,
 * so every non-transient field it reaches must be serializable.
 */
package com.brivibex.chart.settings;

import android.graphics.Color;
import android.graphics.Typeface;

import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.json.IndicatorJSONHandler;
import com.brivibex.chart.xml.IndicatorData;
import com.brivibex.chart.xml.IndicatorXMLHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/*ChartSettings.java holds what the app sets on a chart; InternalSettings beside it holds what the chart works out*/
public class ChartSettings extends InternalSettings {
    /** "HA" while a Heikin-Ashi chart is shown; shared by every chart. */
    public static String haIndicator = "";
    /** Bar count of the last parsed chart response. */
    public static int size;
    /** Set by the app to keep pan and zoom over rebuilds. */
    public boolean isPannedPixels = false;
    /** Whether the volume chart keeps its x labels when an indicator chart is added below. */
    public boolean isVolumeChartXLabel = false;

    /**chart data starts**/
    private Hashtable chartData; /* "open","high","low","close","volume" double[], "date" String[], indicator keys double[] */
    /**
     * Starts empty rather than null, so it can be read before the app sets it.
     */
    private ArrayList<String> indicatorNameAndValues = new ArrayList<String>(); /* "NAME:p1:p2" of each indicator to show */
    /**
     * Both responses are stored as given. parseXMLContent and parseIndicatorJSONContent take their
     * text as an argument and do not read these fields.
     */
    private String indicatorJSONResponse;
    private String indicatorXMLResponse;
    /**
     * Replaced whole by each parse. While it is null, OutlineChart draws every output as a line.
     */
    private Hashtable<String, IndicatorData> fullIndicatorData;
    /**chart data ends**/

    /**size and layout starts**/
    private float chartWidth; /* dp; 0 takes the layout's width */
    private float chartHeight; /* 0 takes the layout's height */
    /**
     * MSFChartView replaces this on every pinch zoom with a value between the all-points-fit
     * interval and 40 dp. VolumeBarChart draws bars 60% of it wide, at least one pixel.
     */
    private float intervalBtwPoints = 10; /* dp between two points */
    /**
     * MSFChartView clamps this to 0 through maxX minus width before storing it, and passes the
     * same value to the notify listener.
     */
    private double virtualValues; /* pixels scrolled from the first point */
    /**
     * On each pan or zoom this moves by the same amount as virtualValues, in the opposite
     * direction.
     */
    private double pannedPixels;
    /**
     * When false, MSFChartView ignores pan drags and pinch zoom.
     */
    private boolean panningEnabled = true;
    private boolean defaultZoomIn = true;
    private boolean joinCharts = false;
    private boolean yAxisRightAlign = true;
    private transient Typeface typeface; /* kept out of deepClone */
    private int backgroundColor = Color.BLACK;
    /**size and layout ends**/

    /**grid and labels starts**/
    private boolean showAxis = true;
    private boolean showXGrid = true;
    private boolean showYGrid = true;
    private boolean showXLabels = true;
    private boolean showYLabels = true;
    private boolean showYGridLastLabel = false;
    private boolean roundOffYValues = false;
    private int xGridCount = -1; /* -1 works it out from the width */
    private int yGridCount = -1; /* -1 works it out from the height */
    private int gridColor = Color.DKGRAY;
    private float gridWidth = 1;
    private int textColor = Color.LTGRAY;
    private float chartTitleTextSize = 10;
    private float chartLabelTextSize = 10;
    private int yLabelDecimalPoint = 2;
    private float tickSize = 0.0001f;
    private boolean adjustYLabelBasedOnTickSize = false;
    private String dateFormat = "HH:mm";
    private String mainChartDateFormat = "yyyy/MM/dd";
    private boolean showCustomDateFormat = true;
    private ChartConstants.XLabelDateFormat xLabelDateFormat = ChartConstants.XLabelDateFormat.DEFAULT;
    private boolean showChartTitle = false;
    private String chartTitle = "";
    private int chartTitleColor = Color.WHITE;
    private String volumeTitle = "Volume";
    private boolean showVolumeChart = true;
    private boolean showDate = true;
    private String legend = "";
    private float dateFontSize = 10;
    private int dateTextColor = Color.WHITE;
    /**grid and labels ends**/

    /**line chart starts**/
    private float lineChartLineWidth = 2;
    private boolean applyGradientColor = false;
    /**
     * LineChart runs its gradient from this colour at the line's highest point down to the end
     * colour at the base line.
     */
    private int gradientStartColor = Color.argb(160, 0, 122, 255);
    /**
     * Alpha 0 by default, so the gradient fill fades out at the base line.
     */
    private int gradientEndColor = Color.argb(0, 0, 122, 255);
    /**line chart ends**/

    /**price lines starts**/
    private boolean showLastPrice = true;
    private int lastPriceBG = Color.rgb(0, 122, 255);
    private int lastPriceTextColor = Color.WHITE;
    private boolean showPrevClose = false;
    /**
     * 0 until set.
     */
    private double prevClose;
    private int prevCloseLineColor = Color.WHITE;
    private float prevCloseLineWidth = 1;
    private int prevCloseTextColor = Color.WHITE;
    private float prevCloseTextFontSize = 10;
    /**price lines ends**/

    /**indicator starts**/
    private int indicatorFillColor = Color.BLUE;
    /**
     * Stroke width for OutlineChart's lines and bars; its dots use 1.5 times this as their radius.
     */
    private float indicatorLineWidth = 2;
    /**
     * OutlineChart gives bars reaching at or above the base line this colour and bars below it the
     * negative colour.
     */
    private int indicatorPositiveColor = Color.GREEN;
    private int indicatorNegativeColor = Color.RED;
    /**
     * A close cross appears only on outline indicator charts that also have at least one key
     * value.
     */
    private boolean showCloseBtnForIndicators = true;
    /**indicator ends**/

    /**cross hair and magnifier starts**/
    private boolean showCrossHairs = false;
    private int crossHairsColor = Color.LTGRAY;
    private float crossHairsWidth = 1;
    private int crossHairsMeasureTextColor = Color.BLACK;
    /**
     * Null until set, unlike the other date format fields, which have defaults.
     */
    private String crossHairCustomDateFormat;
    private ChartConstants.CrossHairDateFormat crossHairDateFormat = ChartConstants.CrossHairDateFormat.DEFAULT_yyyyMMdd;
    private ChartConstants.CrossHairMainChartDateFormat crossHairMainChartDateFormat = ChartConstants.CrossHairMainChartDateFormat.DEFAULT_MMMddyyyy_HHmmss;
    private boolean showCrossHairDate = true;
    private boolean showOHLCOnCrossHair = true;
    /**
     * MSFChartView's constructor reads the first settings' crosshair and magnify flags once;
     * changing them here later does not switch the view.
     */
    private boolean magnify = false;
    private boolean magnifyMovable = false;
    /**
     * MSFChartView crops a square of this many pixels around the touch and doubles it. Nothing
     * here bounds it; the crop is clamped to the bitmap size.
     */
    private int magnifyRadius = 60;
    /**cross hair and magnifier ends**/

    /**trend line starts**/
    private int trendLineColor = Color.YELLOW;
    private float trendLineWidth = 2;
    private int trendLineValueColor = Color.WHITE;
    private int trendCircleColor = Color.WHITE;
    private ChartConstants.TrendLineCircle trendLineCircle = ChartConstants.TrendLineCircle.DEFAULT;
    private int deleteTrendLineColor = Color.RED;
    private int deleteIcon; /* drawable id shown on a line in delete mode; 0 draws a square */
    private int fiboLineColor = Color.CYAN;
    private float fiboLineWidth = 1;
    /**trend line ends**/

    /**
     * A copy made through serialization, so lists, data and trend lines are not shared; the
     * typeface is not copied.
     */
    public ChartSettings deepClone() throws IOException, ClassNotFoundException {
        // The whole object graph is written to a byte array and read back, so the copy shares no
        // reachable objects with this one. A non-serializable field surfaces as an IOException.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(this);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
        // The transient typeface is not written, so the copy's typeface is null. The cast holds
        // because the bytes came from this object.
        return (ChartSettings) in.readObject();
    }

    /** Fills the indicator definitions from an indicator list XML. */
    public void parseXMLContent(String xml) {
        // Each parse replaces the definitions from any earlier parse, whichever format it used.
        fullIndicatorData = new IndicatorXMLHandler().parser(xml);
    }

    /** Fills the indicator definitions from an indicator list JSON. */
    public void parseIndicatorJSONContent(String json) {
        fullIndicatorData = new IndicatorJSONHandler().parser(json);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The table is raw, so callers cast each entry by its key, as the field comment lists.
     */
    public Hashtable getChartData() {
        return chartData;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getChartLabelTextSize() {
        return chartLabelTextSize;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public int getChartTitleColor() {
        return chartTitleColor;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public String getCrossHairCustomDateFormat() {
        return crossHairCustomDateFormat;
    }

    public ChartConstants.CrossHairDateFormat getCrossHairDateFormat() {
        return crossHairDateFormat;
    }

    public ChartConstants.CrossHairMainChartDateFormat getCrossHairMainChartDateFormat() {
        return crossHairMainChartDateFormat;
    }

    public int getCrossHairsColor() {
        return crossHairsColor;
    }

    public int getCrossHairsMeasureTextColor() {
        return crossHairsMeasureTextColor;
    }

    public float getCrossHairsWidth() {
        return crossHairsWidth;
    }

    public float getDateFontSize() {
        return dateFontSize;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public int getDeleteIcon() {
        return deleteIcon;
    }

    public int getDeleteTrendLineColor() {
        return deleteTrendLineColor;
    }

    public int getFiboLineColor() {
        return fiboLineColor;
    }

    public float getFiboLineWidth() {
        return fiboLineWidth;
    }

    /**
     * Indicator definitions keyed by name; null until parsed.
     */
    public Hashtable<String, IndicatorData> getFullIndicatorData() {
        return fullIndicatorData;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public int getIndicatorFillColor() {
        return indicatorFillColor;
    }

    public String getIndicatorJSONResponse() {
        return indicatorJSONResponse;
    }

    public float getIndicatorLineWidth() {
        return indicatorLineWidth;
    }

    /**
     * Returns the list itself, so changes a caller makes show up here.
     */
    public ArrayList<String> getIndicatorNameAndValues() {
        return indicatorNameAndValues;
    }

    public int getIndicatorNegativeColor() {
        return indicatorNegativeColor;
    }

    public int getIndicatorPositiveColor() {
        return indicatorPositiveColor;
    }

    public String getIndicatorXMLResponse() {
        return indicatorXMLResponse;
    }

    public float getIntervalBtwPoints() {
        return intervalBtwPoints;
    }

    public int getLastPriceBG() {
        return lastPriceBG;
    }

    public int getLastPriceTextColor() {
        return lastPriceTextColor;
    }

    public String getLegend() {
        return legend;
    }

    public float getLineChartLineWidth() {
        return lineChartLineWidth;
    }

    public int getMagnifyRadius() {
        return magnifyRadius;
    }

    public String getMainChartDateFormat() {
        return mainChartDateFormat;
    }

    public double getPannedPixels() {
        return pannedPixels;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public int getPrevCloseLineColor() {
        return prevCloseLineColor;
    }

    public float getPrevCloseLineWidth() {
        return prevCloseLineWidth;
    }

    public int getPrevCloseTextColor() {
        return prevCloseTextColor;
    }

    public float getPrevCloseTextFontSize() {
        return prevCloseTextFontSize;
    }

    public boolean getShowYGridLastLabel() {
        return showYGridLastLabel;
    }

    /**
     * MSFChartView also uses this for indicator labels and close crosses.
     */
    public int getTextColor() {
        return textColor;
    }

    public float getTickSize() {
        return tickSize;
    }

    public int getTrendCircleColor() {
        return trendCircleColor;
    }

    public ChartConstants.TrendLineCircle getTrendLineCircle() {
        return trendLineCircle;
    }

    public int getTrendLineColor() {
        return trendLineColor;
    }

    public int getTrendLineValueColor() {
        return trendLineValueColor;
    }

    public float getTrendLineWidth() {
        return trendLineWidth;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public double getVirtualValues() {
        return virtualValues;
    }

    public String getVolumeTitle() {
        return volumeTitle;
    }

    public int getXGridCount() {
        return xGridCount;
    }

    public ChartConstants.XLabelDateFormat getXLabelDateFormat() {
        return xLabelDateFormat;
    }

    public int getYGridCount() {
        return yGridCount;
    }

    public int getYLabelDecimalPoint() {
        return yLabelDecimalPoint;
    }

    public boolean isAdjustYLabelBasedOnTickSize() {
        return adjustYLabelBasedOnTickSize;
    }

    /**
     * Either this or fill-below-line makes LineChart fill under the line; when this is set, the
     * gradient replaces the flat fill colour.
     */
    public boolean isApplyGradientColor() {
        return applyGradientColor;
    }

    public boolean isDefaultZoomIn() {
        return defaultZoomIn;
    }

    public boolean isJoinCharts() {
        return joinCharts;
    }

    public boolean isMagnify() {
        return magnify;
    }

    public boolean isMagnifyMovable() {
        return magnifyMovable;
    }

    /**
     * MSFChartView checks only the first settings' flag, for both pan and zoom.
     */
    public boolean isPanningEnabled() {
        return panningEnabled;
    }

    public boolean isRoundOffYValues() {
        return roundOffYValues;
    }

    public boolean isShowAxis() {
        return showAxis;
    }

    public boolean isShowChartTitle() {
        return showChartTitle;
    }

    public boolean isShowCloseBtnForIndicators() {
        return showCloseBtnForIndicators;
    }

    public boolean isShowCrossHairDate() {
        return showCrossHairDate;
    }

    public boolean isShowCrossHairs() {
        return showCrossHairs;
    }

    public boolean isShowCustomDateFormat() {
        return showCustomDateFormat;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public boolean isShowLastPrice() {
        return showLastPrice;
    }

    public boolean isShowOHLCOnCrossHair() {
        return showOHLCOnCrossHair;
    }

    public boolean isShowPrevClose() {
        return showPrevClose;
    }

    public boolean isShowVolumeChart() {
        return showVolumeChart;
    }

    public boolean isShowXGrid() {
        return showXGrid;
    }

    public boolean isShowXLabels() {
        return showXLabels;
    }

    public boolean isShowYGrid() {
        return showYGrid;
    }

    public boolean isShowYLabels() {
        return showYLabels;
    }

    public boolean isYAxisRightAlign() {
        return yAxisRightAlign;
    }

    public void setApplyGradientColor(boolean applyGradientColor) {
        this.applyGradientColor = applyGradientColor;
    }

    /**
     * Stores the table itself; later changes to it show up here.
     */
    public void setChartData(Hashtable chartData) {
        this.chartData = chartData;
    }

    public void setChartHeight(float chartHeight) {
        this.chartHeight = chartHeight;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public void setChartTitleTextSize(float chartTitleTextSize) {
        this.chartTitleTextSize = chartTitleTextSize;
    }

    public void setChartWidth(float chartWidth) {
        this.chartWidth = chartWidth;
    }

    public void setCrossHairCustomDateFormat(String crossHairCustomDateFormat) {
        this.crossHairCustomDateFormat = crossHairCustomDateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDateTextColor(int dateTextColor) {
        this.dateTextColor = dateTextColor;
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setIndicatorFillColor(int indicatorFillColor) {
        this.indicatorFillColor = indicatorFillColor;
    }

    public void setIndicatorJSONResponse(String indicatorJSONResponse) {
        this.indicatorJSONResponse = indicatorJSONResponse;
    }

    /**
     * Stores the given list itself; a null argument replaces the empty default.
     */
    public void setIndicatorNameAndValues(ArrayList<String> indicatorNameAndValues) {
        this.indicatorNameAndValues = indicatorNameAndValues;
    }

    /**
     * Only stores the value. MSFChartView updates x positions and maxX on every settings object
     * alongside it, so the interval and positions stay in step.
     */
    public void setIntervalBtwPoints(float intervalBtwPoints) {
        this.intervalBtwPoints = intervalBtwPoints;
    }

    public void setJoinCharts(boolean joinCharts) {
        this.joinCharts = joinCharts;
    }

    public void setLineChartLineWidth(float lineChartLineWidth) {
        this.lineChartLineWidth = lineChartLineWidth;
    }

    public void setMagnifyMovable(boolean magnifyMovable) {
        this.magnifyMovable = magnifyMovable;
    }

    /**
     * Turns on keeping the pan and zoom of the shown chart when it is rebuilt.
     */
    public void setPannedPixels(boolean isPannedPixels) {
        this.isPannedPixels = isPannedPixels;
    }

    /**
     * The numeric overload sets the panned pixel count; the boolean overload sets the public flag.
     */
    public void setPannedPixels(double pannedPixels) {
        this.pannedPixels = pannedPixels;
    }

    public void setPanningEnabled(boolean panningEnabled) {
        this.panningEnabled = panningEnabled;
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

    public void setPrevCloseLineColor(int prevCloseLineColor) {
        this.prevCloseLineColor = prevCloseLineColor;
    }

    public void setPrevCloseTextColor(int prevCloseTextColor) {
        this.prevCloseTextColor = prevCloseTextColor;
    }

    public void setPrevCloseTextFontSize(float prevCloseTextFontSize) {
        this.prevCloseTextFontSize = prevCloseTextFontSize;
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    public void setShowCloseBtnForIndicators(boolean showCloseBtnForIndicators) {
        this.showCloseBtnForIndicators = showCloseBtnForIndicators;
    }

    /**
     * Set before the view is built, since MSFChartView reads it only in its constructor.
     */
    public void setShowCrossHairs(boolean showCrossHairs) {
        this.showCrossHairs = showCrossHairs;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setShowPrevClose(boolean showPrevClose) {
        this.showPrevClose = showPrevClose;
    }

    public void setShowVolumeChart(boolean showVolumeChart) {
        this.showVolumeChart = showVolumeChart;
    }

    public void setShowXGrid(boolean showXGrid) {
        this.showXGrid = showXGrid;
    }

    public void setShowXLabels(boolean showXLabels) {
        this.showXLabels = showXLabels;
    }

    public void setShowYGrid(boolean showYGrid) {
        this.showYGrid = showYGrid;
    }

    public void setShowYLabels(boolean showYLabels) {
        this.showYLabels = showYLabels;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The typeface is transient, so deepClone leaves it null and it must be set again on a copy.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Stored as given, without clamping.
     */
    public void setVirtualValues(double virtualValues) {
        this.virtualValues = virtualValues;
    }

    public void setXGridCount(int xGridCount) {
        this.xGridCount = xGridCount;
    }

    public void setXLabelDateFormat(ChartConstants.XLabelDateFormat xLabelDateFormat) {
        this.xLabelDateFormat = xLabelDateFormat;
    }

    public void setYGridCount(int yGridCount) {
        this.yGridCount = yGridCount;
    }

    public void setYLabelDecimalPoint(int yLabelDecimalPoint) {
        this.yLabelDecimalPoint = yLabelDecimalPoint;
    }
}
