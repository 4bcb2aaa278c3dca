/*
 * Renders a scrollable XY price chart onto an Android Canvas, leaving the drawing of the series
 * itself to subclasses through drawSeries. The draw method sets the plot rectangle from the
 * margins and picks the visible index window from the x-axis pixel positions. It then fits the Y
 * range to that window, converts every series to screen points and draws grids, series, inline
 * indicators, trend and Fibonacci lines, axis labels, last price and previous close, in that
 * order. drawStreaming follows the same path for streaming data. ChartSettings is the shared
 * state: it receives the start/end indexes, Y min/max and pixels-per-unit, and it stores trend
 * lines between frames. The xValue/yValue close-point lists are filled during a draw and are read
 * afterwards by the crosshair, magnifier, trend and Fibonacci code, so a draw must come before
 * those calls.
 */
package com.brivibex.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.dataset.XYSeries;
import com.brivibex.chart.draw.ChartConstants.ChartIndicatorType;
import com.brivibex.chart.draw.ChartConstants.ChartType;
import com.brivibex.chart.draw.DrawChart;
import com.brivibex.chart.draw.MSFChartListener;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.chart.trendline.TrendLine;
import com.brivibex.chart.trendline.TrendPoint;
import com.brivibex.chart.util.MSFDateFormatter;
import com.brivibex.chart.util.MathHelper;
import com.brivibex.chart.xml.IndicatorData;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses implement only drawSeries; they receive the per-series screen points keyed by series
 * title, plus the pixel row of the zero line clamped to the plot bottom.
 */
public abstract class XYChart extends AbstractChart {

    /**
     * The dataset for the chart.
     */
    protected XYMultipleSeriesDataSet mDataSet;
    /**
     * The renderer for the chart.
     */
    protected ChartSettings mRenderer;
    /**
     * a NumberFormat instance
     */
    private static final NumberFormat FORMAT = NumberFormat.getNumberInstance();
    protected int PSARWidth = 3;
    /**
     * Ratios for the Fibonacci levels, read in order by drawFibonacciLine. The first level is
     * always pinned to the line start and the last to the line end, so those two entries are never
     * used as ratios.
     */
    private final static double[] FIBO_INDEX_POINTS = { 0.0, 0.786, 0.618, 0.5, 0.382, 0.236, 1.0 };
    /**
     * Replaced in the constructor by a pattern built from the renderer's Y label decimal setting;
     * all price texts (labels, last price, crosshair, trend values) go through it.
     */
    private DecimalFormat numberFormat = new DecimalFormat("####0.000");
    /**
     * In dp, converted with convertFloatToDip; it reserves room under the plot for x labels and
     * positions the crosshair date box.
     */
    private int extraSpaceInBottom = 10;
    /**
     * Padding in dp around the crosshair boxes; shifted left by one to get double padding (5
     * becomes 10).
     */
    private int surroundSpace = 5;
    /**
     * Shared scratch rect that holds the bounds of "a" for the current paint. Several methods
     * overwrite it, so its height is whatever the last getTextBounds call measured;
     * calculateXYLabelCount divides by it, so it must be measured before that call.
     */
    private Rect measureHeightRect;
    /**
     * Parallel lists of screen x and y for the series titled "close" in the visible window. Entry
     * i belongs to data index startIndex + i, which is how the crosshair and trend code map a
     * pixel back to a data value.
     */
    private List<Float> xValue = new ArrayList<Float>();
    private List<Float> yValue = new ArrayList<Float>();
    /**
     * Inline indicator colors assigned by position; an indicator past the twelfth keeps whatever
     * fill color the renderer last held.
     */
    private int[] INLINE_IND_COLORS = new int[] { Color.rgb(155, 102, 75), Color.rgb(129, 211, 0), Color.rgb(161, 72, 237), Color.rgb(102, 156, 255), Color.rgb(0, 203, 105),
            Color.rgb(255, 117, 56), Color.rgb(0, 194, 187), Color.rgb(153, 153, 153), Color.rgb(255, 72, 253), Color.rgb(255, 180, 0), Color.rgb(0, 181, 64),
            Color.rgb(0, 162, 255) };
    /**
     * Splits an indicator key into lookup name and suffix; for "name:20" the data is looked up
     * under "name" and ":20" is appended to each output key.
     */
    protected String VALUE_SEPARATOR = ":";
    /**
     * Display density; every dp value is multiplied by it to get pixels.
     */
    private float scale;
    private Context context;
    /**
     * Reused message object passed to the listener when a streaming chart advances by one
     * interval.
     */
    private NotifyChartData notifyChartData = new NotifyChartData();
    /**
     * -1 means no tick size; any other value switches Y labels to steps rounded up to multiples of
     * it.
     */
    protected float tickSize = -1;
    /**
     * Called only when non-null, from the streaming scroll step in getStartEndIndex.
     */
    private MSFChartListener.onNotifyListener notifyListener;

    public XYChart(Context context, XYMultipleSeriesDataSet dataset, ChartSettings renderer) {
        this.context = context;
        mDataSet = dataset;
        mRenderer = renderer;
        // Cached so each dp conversion is a single multiplication instead of reading display
        // metrics every time.
        scale = context.getResources().getDisplayMetrics().density;
        measureHeightRect = new Rect();

        // Build the decimal part of the Y label pattern.
        String formatString = "";
        // Builds one "0" per decimal place; 2 decimals gives "00" and the final pattern
        // "####0.00".
        for (int i = 0; i < mRenderer.getYLabelDecimalPoint(); i++) {
            formatString += "0";
        }
        // Zero decimals needs a pattern without a trailing decimal point, so whole numbers print
        // as "25" rather than "25.".
        if (mRenderer.getYLabelDecimalPoint() == 0) {
            numberFormat = new DecimalFormat("####0");
        } else {
            numberFormat = new DecimalFormat("####0." + formatString);
        }
        // Forces '.' as the decimal separator so prices read the same in every locale.
        setDecimalFormatSymbols(numberFormat);
    }

    /**
     * Converts the visible window [startIndex, endIndex) of every series into a flat x,y float
     * array. x is the axis position minus the scroll offset plus the left margin. y is inverted
     * because minY is the bottom pixel: with bottom 400, yAxisMin 50, value 65 and 20 px per unit,
     * y = 400 - 15*20 = 100. When the end index equals the start index the arrays are empty.
     */
    private Hashtable<String, float[]> calculateXY(float minY, double yPixelsPerUnit, List<Double> xAxisPostions) {
        // Cleared so the close-point lists describe only the current frame; the crosshair and
        // trend code index them by visible position.
        xValue.clear();
        yValue.clear();
        List<XYSeries> series = mDataSet.getSeries();
        Hashtable<String, float[]> xypointsTable = new Hashtable<String, float[]>();
        for (int i = 0; i < series.size(); i++) {
            // Two floats per visible point; the same window is applied to every series.
            int nr = (mRenderer.getEndIndex() - mRenderer.getStartIndex()) * 2;
            float[] xy = new float[nr];
            int startI = mRenderer.getStartIndex();
            for (int j = 0; j < nr; j += 2) {
                xy[j] = (float) ((xAxisPostions.get(startI) - mRenderer.getVirtualValues()) + mRenderer.getLeftMargin());
                xy[j + 1] = (float) (minY - (series.get(i).getY(startI) - mRenderer.getYAxisMin()) * yPixelsPerUnit);
                // Store only Close bar values as we are finding Fibonacci line points using below x and y points.
                if (series.get(i).getTitle().equalsIgnoreCase("close")) {
                    xValue.add(xy[j]);
                    yValue.add(xy[j + 1]);
                }
                startI++;
            }
            // Keyed by title; a later series with the same title replaces the earlier entry in the
            // table.
            xypointsTable.put(series.get(i).getTitle(), xy);
        }
        return xypointsTable;
    }

    private void drawInline(Canvas canvas, Paint mPaint, Hashtable<String, float[]> xyPointsHashTable) {
        // Only inline indicators are overlaid on the price plot; other indicator types return
        // without drawing.
        if (mRenderer.getIndicatorType() != ChartIndicatorType.INLINE) {
            return;
        }
        Hashtable<String, IndicatorData> ht = mRenderer.getFullIndicatorData();
        if (ht == null) {
            return;
        }
        // Each configured key selects a palette color by position, then draws every output of that
        // indicator whose points were produced by calculateXY.
        for (int i = 0; i < mRenderer.getIndicatorKeyValue().size(); i++) {
            if (i < INLINE_IND_COLORS.length) {
                mRenderer.setIndicatorFillColor(INLINE_IND_COLORS[i]);
            }
            // Looks up the indicator by the part of the key before the separator; the whole key is
            // used when it has no separator.
            IndicatorData indicatorData = ht.get(mRenderer.getIndicatorKeyValue().get(i).split(VALUE_SEPARATOR)[0]);
            mPaint.setColor(mRenderer.getIndicatorFillColor());
            mPaint.setStrokeWidth(mRenderer.getIndicatorLineWidth());
            // Get Suffix for append.
            String suffix = "";
            // The suffix keeps the separator, so output "upper" of key "name:20" is drawn from the
            // series titled "upper:20".
            if (mRenderer.getIndicatorKeyValue().get(i).contains(VALUE_SEPARATOR)) {
                suffix = mRenderer.getIndicatorKeyValue().get(i).substring(mRenderer.getIndicatorKeyValue().get(i).indexOf(VALUE_SEPARATOR));
            }
            List<String> outputKeys = indicatorData.getOutputKey();
            for (String key : outputKeys) {
                // Line style is stored in a list parallel to the output keys, so both lists must
                // share the same order.
                String type = indicatorData.getOutputLineType().get(indicatorData.getOutputKey().indexOf(key));
                // Outputs with no computed points are skipped silently.
                if (xyPointsHashTable.containsKey(key + suffix)) {
                    float[] point = xyPointsHashTable.get(key + suffix);
                    // Dot outputs are drawn as small circles, each colored by comparing its screen
                    // y to the close point at the same index. A larger screen y for close means
                    // the indicator value sits above the close price, and that case uses the
                    // negative color.
                    if (type.equalsIgnoreCase("dot")) {
                        float[] closePoint = null;
                        closePoint = xyPointsHashTable.get("close");
                        // By default the last point is left out; for open users or the HA setting
                        // every point is drawn.
                        int length = point.length - 2;
                        if (DrawChart.isOpenUser || ChartSettings.haIndicator.equalsIgnoreCase("HA")) {
                            length = point.length;
                        }
                        for (int index = 0; index < length; index += 2) {
                            mPaint.setColor(closePoint[index + 1] > point[index + 1] ? mRenderer.getIndicatorNegativeColor() : mRenderer.getIndicatorPositiveColor());
                            mPaint.setStyle(Style.FILL);
                            canvas.drawCircle(point[index], point[index + 1], convertFloatToDip(2), mPaint);
                        }
                    } else {
                        mPaint.setStyle(Style.STROKE);
                        // The same flag that widens the dot loop also chooses the full-path drawer
                        // over the indicator path drawer.
                        if (DrawChart.isOpenUser || ChartSettings.haIndicator.equalsIgnoreCase("HA")) {
                            drawPath(canvas, point, mPaint, false, 0);
                        } else {
                            drawPathIndicator(canvas, point, mPaint, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a value tag at the pixel row of the given price, using the same mapping as
     * calculateXY, with maxY as the bottom pixel and minY as the top. Tags whose row falls outside
     * the plot are skipped. The box is twice the text height tall and as wide as the value plus
     * two "0" characters; the text starts after one "0" width, which leaves equal padding on both
     * sides.
     */
    private void drawEndValue(Canvas canvas, Paint paint, String value, float startX, float minY, float maxY, double yPixelsPerUnit, double min, int textBackGroundColor, int textColr) {
        // Draw a filled rect behind the chart end value
        paint.setColor(textBackGroundColor);
        paint.setStyle(Style.FILL);
        float priceY = 0;
        priceY = (float) (maxY - (Double.parseDouble(value) - min) * yPixelsPerUnit);
        if (priceY > maxY || priceY <= minY) {
            return;
        }
        canvas.drawRect(new RectF(startX, priceY - measureHeightRect.height(), startX + paint.measureText(value + "00"), priceY + measureHeightRect.height()), paint);
        paint.setColor(textColr);
        canvas.drawText(value, startX + paint.measureText("0"), priceY + measureHeightRect.height() / 2, paint);
    }

    /**
     * Fibonacci Chart Methods
     */
    // Finding the Nearest Closest index.
    private int getClosestIndex(float no, List<Float> valueList) {
        // Linear scan for the list entry nearest to the given pixel; on a tie the earlier entry
        // wins.
        float thatClosestValue = no;
        // A large starting distance ensures the first entry is always taken as the current best.
        float position = 2.1474836E09F;
        for (Float v : valueList) {
            float distance = Math.abs(v - no);
            if (distance < position) {
                position = distance;
                thatClosestValue = v;
            }
        }

        // The position is looked up in yValue, which also returns the first match when two close
        // points share the same pixel row; -1 falls back to the first visible point.
        int index = yValue.indexOf(thatClosestValue);
        if (index == -1) {// when Nothing is found index value as -1, if value is not present in yValue
            index = 0;
        }
        return index;
    }

    /**
     * For each Fibonacci line, first redraws its base trend line, which snaps and caches the
     * points, and writes the returned line back into the renderer. It then draws seven dashed
     * horizontal levels. Nothing is drawn until calculateXY has produced close points.
     */
    private void drawFibonacciLine(Canvas canvas, Paint mPaint, float maxY, double yPixelsPerUnit, double min, double max) {
        if (xValue != null && xValue.size() > 0 && yValue != null && yValue.size() > 0) {
            for (int i = 0; i < mRenderer.getFiboLineSeries().size(); i++) {
                TrendLine tempLine = mRenderer.getFiboLineSeries().get(i);
                TrendLine line = drawTrendLine(tempLine, canvas, mPaint, maxY, yPixelsPerUnit, min, max);
                mRenderer.getFiboLineSeries().set(i, line);
                // Fibonacci Lines Plotting
                TrendPoint startPoint = line.getStart();
                TrendPoint stopPoint = line.getEnd();
                float startPointY = startPoint.y;
                float stopPointY = stopPoint.y;
                float startX = startPoint.x;
                // Levels always start at the leftmost end: start x 300 and stop x 200 give 300 -
                // 100 = 200.
                if (startPoint.x > stopPoint.x) {
                    startX = startX - (startPoint.x - stopPoint.x);
                }
                int xPoints = FIBO_INDEX_POINTS.length;
                for (int x = 0; x < xPoints; x++) {
                    float y;
                    String value;
                    double fiboValueY = FIBO_INDEX_POINTS[x];
                    if (x == 0) {// First line should be Start line
                        y = startPointY;
                    } else if (x == xPoints - 1) {// Last line should be end line
                        y = stopPointY;
                    } else {
                        // Linear interpolation between the end rows: start 100, stop 300 and ratio
                        // 0.618 give 100 + 200*0.618 = 223.6.
                        y = (float) (startPointY - ((startPointY - stopPointY) * fiboValueY));
                    }
                    // The printed value is the y-label value of the close point nearest to the
                    // level's row, not a price computed from the ratio.
                    int index = getClosestIndex(y, yValue);
                    value = numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getStartIndex() + index]);
                    mPaint.setColor(mRenderer.getFiboLineColor());
                    mPaint.setStrokeWidth(mRenderer.getFiboLineWidth());
                    mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
                    // Extends a fixed 2000 px to the right; the clip set in draw cuts it at the
                    // plot edge.
                    canvas.drawLine(startX, y, startX + 2000, y, mPaint);

                    mPaint.setColor(mRenderer.getTrendLineValueColor());
                    mPaint.setStyle(Style.FILL);
                    mPaint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));
                    // Refreshes the shared text-height rect for the current paint before drawing
                    // text.
                    mPaint.getTextBounds("a", 0, 1, measureHeightRect);
                    canvas.drawText(value, startX, y, mPaint);
                }
            }
        }
    }

    // X position of a data index, measured from the first visible point.
    private float findStartStopX(int startIndex, int xIndex, float intervalBtwPoints, float xStartvalue) {
        // Both branches give the same linear result: start 10, index 14, interval 8, origin 50
        // gives 82, and index 7 gives 50 - 24 = 26.
        float xPoint = 0;
        if (startIndex <= xIndex) {
            xPoint = xStartvalue + (xIndex - startIndex) * intervalBtwPoints;
        } else {
            xPoint = xStartvalue - (startIndex - xIndex) * intervalBtwPoints;
        }
        return xPoint;
    }

    /**
     * Turns a touched pixel x into a data index by flooring an axis-position offset divided by the
     * point interval. Left of the first close point it subtracts the gap: first point at 60, start
     * axis position 400, interval 10 and xStart 40 give floor((400 - 20)/10) = 38.
     */
    private int getXStartIndex(float xStart) {
        int xIndex = 0;
        if (xStart < xValue.get(0)) {
            xIndex = (int) Math.floor(((mRenderer.getxAxisPositions().get(mRenderer.getStartIndex()) - (xValue.get(0) - xStart)) / (mRenderer.getIntervalBtwPoints())));
        } else {
            xIndex = (int) Math.floor((mRenderer.getxAxisPositions().get(mRenderer.getStartIndex()) + xStart) / (mRenderer.getIntervalBtwPoints()));
        }
        return xIndex;
    }

    /**
     * Ceiling counterpart of getXStartIndex. Past the last close point the xValue terms cancel,
     * leaving (xEnd + start axis position) / interval: xEnd 500, start position 400 and interval
     * 10 give 90. Otherwise it measures back from the axis position of the last visible index.
     */
    private int getXEndIndex(float xEnd) {
        int xIndex = 0;
        if (xEnd > xValue.get(xValue.size() - 1)) {
            xIndex = (int) Math.ceil((xEnd - xValue.get(xValue.size() - 1) + xValue.get(xValue.size() - 1) + mRenderer.getxAxisPositions().get(mRenderer.getStartIndex())) / (mRenderer
                    .getIntervalBtwPoints()));
        } else {
            xIndex = (int) Math.ceil(((mRenderer.getxAxisPositions().get(mRenderer.getEndIndex() - 1) - (xValue.get(xValue.size() - 1) - xEnd)) / (mRenderer.getIntervalBtwPoints())));
        }
        return xIndex;
    }

    /**
     * Snaps to the raw coordinate when it lies strictly within one interval of the computed one,
     * and otherwise keeps the computed value. With computed 100 and interval 8, a touch at 104
     * returns 104, a touch at 110 returns 100, and an exact match returns 100.
     */
    private float findClosestPoint(float x, float stopY, float xInterval) {
        float finalValue = stopY;
        if ((x - finalValue) > 0 && (x - finalValue < xInterval)) {
            finalValue = x;
        } else if (((finalValue - x) > 0 && (finalValue - x) < xInterval)) {
            finalValue = x;
        }
        return finalValue;
    }

    /**
     * Draws every stored trend line, writes the snapped line back into the renderer, then prints
     * at each end the y-label value of the close point nearest to that end's row.
     */
    private void drawTrendLine(Canvas canvas, Paint mPaint, float maxY, double yPixelsPerUnit, double min, double max) {
        if (xValue != null && xValue.size() > 0 && yValue != null && yValue.size() > 0) {
            for (int i = 0; i < mRenderer.getTrendSeries().size(); i++) {
                TrendLine tempLine = mRenderer.getTrendSeries().get(i);
                TrendLine line = drawTrendLine(tempLine, canvas, mPaint, maxY, yPixelsPerUnit, min, max);
                mRenderer.getTrendSeries().set(i, line);
                int startIndex = getClosestIndex(mRenderer.getTrendSeries().get(i).getStart().y, yValue);
                int stopIndex = getClosestIndex(mRenderer.getTrendSeries().get(i).getEnd().y, yValue);
                String startValue = numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getStartIndex() + startIndex]);
                String endValue = numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getStartIndex() + stopIndex]);
                float startY;
                float stopY;
                // The lower end on screen (larger y) gets its text 15dp below it and the other end
                // 9dp above, which keeps both values off the line.
                if (mRenderer.getTrendSeries().get(i).getStart().y > mRenderer.getTrendSeries().get(i).getEnd().y) {
                    startY = mRenderer.getTrendSeries().get(i).getStart().y + 15 * scale;
                    stopY = mRenderer.getTrendSeries().get(i).getEnd().y - 9 * scale;
                } else {
                    startY = mRenderer.getTrendSeries().get(i).getStart().y - 9 * scale;
                    stopY = mRenderer.getTrendSeries().get(i).getEnd().y + 15 * scale;
                }
                mPaint.setColor(mRenderer.getTrendLineValueColor());
                mPaint.setStyle(Style.FILL);
                // Text starts 16dp (4 * 4dp) left of each endpoint.
                canvas.drawText(startValue, mRenderer.getTrendSeries().get(i).getStart().x - (4 * scale * 4), startY, mPaint);
                canvas.drawText(endValue, mRenderer.getTrendSeries().get(i).getEnd().x - (4 * scale * 4), stopY, mPaint);
            }
        }
    }

    /**
     * On first use (x start index -1) converts the line's screen points into data indexes and
     * prices and caches them on the line. Every later frame rebuilds screen points from those
     * cached values, so the line follows scrolling and Y rescaling. The rebuilt points are stored
     * back on the line and drawn with endpoint handles and a center marker. xValue must be
     * non-empty, because the first visible close point is the x origin.
     */
    private TrendLine drawTrendLine(TrendLine line, Canvas canvas, Paint mPaint, float maxY, double yPixelsPerUnit, double min, double max) {
        TrendPoint start = line.getStart();
        TrendPoint stop = line.getEnd();
        if (line.getXStartIndex() == -1) {
            line.setXStartIndex(getXStartIndex(start.x));
            line.setXEndIndex(getXEndIndex(stop.x));
            // Linear pixel-to-price mapping with maxY as the bottom. Example: maxY 400, y 100, min
            // 50 and 20 pixels per unit give 50 + 300/20 = 65.
            double startValue = min + (maxY - start.y) / yPixelsPerUnit;
            line.setYStartIndex(startValue);
            double stopValue = min + (maxY - stop.y) / yPixelsPerUnit;
            line.setYEndIndex(stopValue);
            line.setyCenterIndex((startValue + stopValue) / 2);
        }
        // Inverse of the cached price mapping: the cached price is turned back into a row for the
        // current Y range.
        float startY = (float) (maxY - (line.getYStartIndex() - min) * yPixelsPerUnit);
        float stopY = (float) (maxY - (line.getYEndIndex() - min) * yPixelsPerUnit);
        float startX = findStartStopX(mRenderer.getStartIndex(), line.getXStartIndex(), mRenderer.getIntervalBtwPoints(), xValue.get(0));
        float stopX = findStartStopX(mRenderer.getStartIndex(), line.getXEndIndex(), mRenderer.getIntervalBtwPoints(), xValue.get(0));
        // Each end stays at its previous screen coordinate when the recomputed one is within one
        // point interval, which stops the line jittering between frames.
        startX = findClosestPoint(line.getStart().x, startX, mRenderer.getIntervalBtwPoints());
        stopX = findClosestPoint(line.getEnd().x, stopX, mRenderer.getIntervalBtwPoints());
        startY = findClosestPoint(line.getStart().y, startY, mRenderer.getIntervalBtwPoints());
        stopY = findClosestPoint(line.getEnd().y, stopY, mRenderer.getIntervalBtwPoints());
        // While editing, the raw touched points are drawn unchanged so the line tracks the finger.
        if (mRenderer.isInTrendLineEditMode()) {
            startY = start.y;
            stopY = stop.y;
            startX = start.x;
            stopX = stop.x;
        }
        // The new points become the line's start, end and center, so the next frame snaps against
        // them and hit tests use them.
        line.setStart(new TrendPoint(startX, startY));
        line.setEnd(new TrendPoint(stopX, stopY));
        float centerX = (startX + stopX) / 2;
        float centerY = (startY + stopY) / 2;
        line.setCenter(new TrendPoint(centerX, centerY));
        mPaint.setColor(mRenderer.getTrendLineColor());
        mPaint.setStrokeWidth(mRenderer.getTrendLineWidth());
        mPaint.setStyle(Style.FILL);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
        mPaint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));
        mPaint.getTextBounds("a", 0, 1, measureHeightRect);
        // Handle radius and half-size of the center marker, 4dp.
        float length = 4 * scale;
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        // In delete mode each handle gets a horizontal bar across it, and the center shows the
        // delete icon or a filled square.
        if (mRenderer.isDeleteTrendLine() || mRenderer.isDeleteFiboLine()) {
            mPaint.setColor(mRenderer.getTrendCircleColor());
            switch (mRenderer.getTrendLineCircle()) {
                case DEFAULT:
                case FILLED_CIRCLE:
                    mPaint.setStyle(Style.FILL);
                    break;
                case HOLLOW_CIRCLE:
                    mPaint.setStyle(Style.STROKE);
                    break;
            }
            canvas.drawCircle(startX, startY, length, mPaint);
            canvas.drawCircle(stopX, stopY, length, mPaint);
            mPaint.setColor(mRenderer.getDeleteTrendLineColor());
            canvas.drawLine(startX - length - 1, startY, startX + length - 1, startY, mPaint);
            canvas.drawLine(stopX - length - 1, stopY, stopX + length - 1, stopY, mPaint);
            mPaint.setColor(mRenderer.getTrendLineColor());
            mPaint.setStyle(Style.FILL);
            // The icon is decoded and scaled to 20dp on every frame; the decoded source is
            // recycled right after scaling and only the scaled copy is drawn.
            if (mRenderer.getDeleteIcon() != 0) {
                Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), mRenderer.getDeleteIcon());
                Bitmap scaled = Bitmap.createScaledBitmap(mBitmap, (int) (20 * scale), (int) (20 * scale), true);
                mBitmap.recycle();
                canvas.drawBitmap(scaled, centerX - (length + 7 * scale), centerY - (length + 7 * scale), mPaint);
            } else {
                mPaint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));
                canvas.drawRect(centerX - length, centerY - length, centerX + length, centerY + length, mPaint);
            }
        } else {
            mPaint.setColor(mRenderer.getTrendCircleColor());
            switch (mRenderer.getTrendLineCircle()) {
                case DEFAULT:
                case FILLED_CIRCLE:
                    mPaint.setStyle(Style.FILL);
                    break;
                case HOLLOW_CIRCLE:
                    mPaint.setStyle(Style.STROKE);
                    break;
            }
            canvas.drawCircle(startX, startY, length, mPaint);
            canvas.drawCircle(stopX, stopY, length, mPaint);
            mPaint.setColor(mRenderer.getTrendLineColor());
            mPaint.setStyle(Style.STROKE);
            mPaint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));
            // Outside delete mode the center marker is an unfilled square outline.
            canvas.drawRect(centerX - length, centerY - length, centerX + length, centerY + length, mPaint);
        }
        return line;
    }

    /**
     * Rounds up to the next multiple of inc, moving a full step when already on a multiple: 7 with
     * inc 5 gives 10, and 10 gives 15.
     */
    private float getIncValue(float no, float inc) { // To get the Value
        return ((no) + (inc - (no % inc)));
    }

    private String getLabel(double label) {
        // Whole numbers print without ".0": 25.0 gives "25", while 25.5 stays "25.5".
        return (label == Math.round(label)) ? (Math.round(label) + "") : (label + "");
    }

    private float convertFloatToDip(float f) {
        return f * scale;
    }

    /**
     * Uses the default locale's symbols except for the decimal separator, which is forced to '.'.
     */
    private void setDecimalFormatSymbols(DecimalFormat format) {
        if (format != null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(symbols);
        }
    }

    private void getStartEndIndex(List<Double> xAxisPosition, float width1) {
        // The first visible index is the position of the axis value that
        // MathHelper.preNearestValue returns for the scroll offset; -1 falls back to 0.
        int startIndex = xAxisPosition.indexOf(MathHelper.preNearestValue(mRenderer.getVirtualValues(), xAxisPosition));
        if (startIndex == -1) {
            startIndex = 0;
        }
        int endIndex = 0;
        if (xAxisPosition.size() > 0) {
            // The end index is exclusive. Otherwise it is the exact or next axis position of
            // offset + width, plus one: positions 0,10,...,100, offset 20 and width 50 give 70 at
            // index 7, so the end is 8. With no positions the end is 0.
            if (width1 >= xAxisPosition.get(xAxisPosition.size() - 1)) {// Width reaches the last x position, so every value is visible.
                endIndex = xAxisPosition.size();
            } else {
                endIndex = xAxisPosition.indexOf((mRenderer.getVirtualValues() + (double) width1));
                if (endIndex == -1) {
                    endIndex = xAxisPosition.indexOf(MathHelper.postNearestValue((mRenderer.getVirtualValues() + (double) width1), xAxisPosition));
                }
                endIndex++;
            }
            // Streaming Scrolling
            if (mRenderer.getChartType() == ChartType.StreamingChart) {
                // When the right edge lands exactly on the last position, the offset moves forward
                // one interval; the listener gets a value one interval beyond the stored offset.
                if ((mRenderer.getVirtualValues() + (double) width1) == xAxisPosition.get(xAxisPosition.size() - 1)) {
                    mRenderer.setVirtualValues(mRenderer.getVirtualValues() + mRenderer.getIntervalBtwPoints());
                    notifyChartData.setVirtualValues(mRenderer.getVirtualValues() + mRenderer.getIntervalBtwPoints());
                    if (notifyListener != null) {
                        notifyListener.onNotifyData(notifyChartData);
                    }
                }
            }
        }
        // These indexes bound every later loop in the frame: calculateXY, the Y range, label
        // lookups and end values.
        mRenderer.setStartIndex(startIndex);
        mRenderer.setEndIndex(endIndex);
    }

    private void calculateXYLabelCount(int height, float width1, Paint mPaint) {
        // Apply Default value if developer not specifies.
        if (mRenderer.getXGridCount() == -1) {
            // The default x grid count fits about 1.8 label widths per cell: width 600 and an
            // "MM/DD" width of 50 give 600/90 = 6, with at least 2.
            mRenderer.setXGridCount((int) (width1 / (mPaint.measureText("MM/DD") * 1.8)));
            if (mRenderer.getXGridCount() < 2) {
                mRenderer.setXGridCount(2);
            }
        }
        if (mRenderer.isMainChart()) {
            if (mRenderer.getYGridCount() == -1) {
                // Main charts keep a configured count and otherwise space rows five text heights
                // apart. Sub charts are always recomputed at three: height 300 with text height 10
                // gives 6 or 10.
                mRenderer.setYGridCount(height / (5 * measureHeightRect.height()));
            }
        } else {
            mRenderer.setYGridCount(height / (3 * measureHeightRect.height()));
        }
        // At least one row is kept, since the Y grid and label code divide by this count.
        if (mRenderer.getYGridCount() <= 0) {
            mRenderer.setYGridCount(1);
        }
    }

    /**
     * The Y range comes only from the visible window. Non-spark charts get 10% headroom on top. A
     * flat series is widened by ±10% of its value, so a constant 50 gives 45..60.5, while a
     * constant 0 becomes 0..1.
     */
    private void calculateYAxisMinMax() {
        double[] minMaxValue = MathHelper.getMinMaxFromSelectedValue(mRenderer.getYAxisValue(), mRenderer.getStartIndex(), mRenderer.getEndIndex());
        double minimumY = minMaxValue[0];
        double maximumY = minMaxValue[1];
        // The rounded branch takes its bounds from MathHelper.getGraphPoints and adds no headroom.
        if (mRenderer.isRoundOffYValues()) {
            int roundedValue[] = MathHelper.getGraphPoints(minimumY, maximumY);
            minimumY = roundedValue[0];
            maximumY = roundedValue[1];
        } else if (mRenderer.getChartType() != ChartType.SparkLineChart && mRenderer.getChartType() != ChartType.SparkAreaChart && mRenderer.getChartType() != ChartType.SparkLineColoredChart
                && mRenderer.getChartType() != ChartType.SparkAreaColoredChart && mRenderer.getChartType() != ChartType.PartialAreaChart) {
            // Headroom is a tenth of the span: 100..200 becomes 100..210.
            maximumY += (maximumY - minimumY) / 10;
            if (minimumY == maximumY) {
                // A flat value of 50 gives 45..55.
                minimumY = minimumY - (10 * minimumY / 100);
                maximumY = maximumY + (10 * maximumY / 100);
                // A flat zero stays equal after the percentage step, so the range becomes 0..1,
                // which keeps pixels-per-unit finite.
                if (minimumY == maximumY) {
                    maximumY = minimumY + 1;
                }
            }
        }
        mRenderer.setYAxisMin(minimumY);
        mRenderer.setYAxisMax(maximumY);
    }

    /**
     * startY is the top row and stopY the bottom. The left axis is drawn only on main charts; the
     * right edge line is always drawn when axes are shown. Vertical grid lines are width/(count-1)
     * apart and shift with panning modulo that spacing: width 600 and count 7 give 100, and 250
     * panned pixels give an offset of 50.
     */
    private void drawXGrid(Canvas canvas, Paint mPaint, float startX, float stopX, float width1, int startY, float stopY) {
        mPaint.setColor(mRenderer.getGridColor());
        mPaint.setStrokeWidth(mRenderer.getGridWidth());
        if (mRenderer.isShowAxis()) {
            if (mRenderer.isMainChart()) {
                canvas.drawLine(startX, stopY, startX, startY, mPaint);
            }
            // Show the Y axis at the right
            canvas.drawLine((startX + width1) - 1, stopY, (startX + width1) - 1, startY, mPaint);
        }
        if (!mRenderer.isShowXGrid()) {
            return;
        }
        int xLabel = mRenderer.getXGridCount();
        float dX = width1 / (xLabel - 1);
        double pannedPixels = mRenderer.getPannedPixels() % dX;
        for (double i = 0; i < xLabel; i++) {
            float xPos = (float) ((i * dX) + pannedPixels + mRenderer.getLeftMargin());
            // Skip grid lines outside the chart while scrolling
            if (xPos > (startX + width1) || xPos < startX) {
                continue;
            }
            canvas.drawLine(xPos, stopY, xPos, startY, mPaint);
        }
    }

    private void drawYGrid(Canvas canvas, Paint mPaint, float startX, float stopX, float stopY, float startY) {
        int yLabelCount = mRenderer.getYGridCount();
        mPaint.setColor(mRenderer.getGridColor());
        mPaint.setStrokeWidth(mRenderer.getGridWidth());
        mPaint.setStyle(Style.STROKE);
        if (mRenderer.isShowAxis()) {
            if (mRenderer.isMainChart()) {
                canvas.drawLine(startX, startY, stopX, startY, mPaint);
            }
            canvas.drawLine(startX, stopY, stopX, stopY, mPaint);
        }
        if (!mRenderer.isShowYGrid()) {
            return;
        }
        // Draws only the interior rows: count 4 between rows 0 and 400 gives lines at 100, 200 and
        // 300.
        for (int i = 1; i < yLabelCount; i++) {
            float dY = i * (stopY - startY);
            float yPos = (dY) / yLabelCount;
            yPos += startY;
            canvas.drawLine(startX, yPos, stopX, yPos, mPaint);
        }
    }

    /**
     * Evenly spaced Y label values. With the last-label option a main chart gets count + 1 labels
     * from min to max inclusive: 0..100 with count 4 gives 0, 25, 50, 75, 100. Sub charts and the
     * plain mode give count labels of step span/count, which excludes max: 0, 25, 50, 75.
     */
    private List<Double> getYLabels(double min, double max, int count) {
        if (mRenderer.getShowYGridLastLabel()) {
            FORMAT.setMaximumFractionDigits(5);
            List<Double> result = new ArrayList<Double>();
            if (mRenderer.isMainChart()) {
                ++count;
            }
            double length = max - min;
            // Both steps are computed in float; the main-chart step uses the already incremented
            // count.
            float dLength = (float) (length / (count - 1));
            float rdLength = (float) (length / count);
            for (int i = 0; i < count; i++) {
                double label = 0;
                if (mRenderer.isMainChart()) {
                    label = min + (i * dLength);
                } else {
                    label = min + (i * rdLength);
                }
                try {
                    result.add(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            FORMAT.setMaximumFractionDigits(5);
            List<Double> result = new ArrayList<Double>();
            float dLength = (float) ((max - min) / (count));
            for (int i = 0; i < count; i++) {
                double label = min + (i * dLength);
                try {
                    result.add(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Get labels from financial data with tick size
     */
    private List<Double> getYLabelsWithTickSize(double min, double max, int count) {
        if (mRenderer.getShowYGridLastLabel()) {
            FORMAT.setMaximumFractionDigits(5);
            List<Double> result = new ArrayList<Double>();
            if (mRenderer.isMainChart()) {
                ++count;
            }
            double length = max - min;
            float dLength = (float) (length / (count - 1));
            float rdLength = (float) (length / count);
            for (int i = 0; i < count; i++) {
                double label = 0;
                if (mRenderer.isMainChart()) {
                    label = min + (i * dLength);
                } else {
                    label = min + (i * rdLength);
                }
                try {
                    result.add(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            FORMAT.setMaximumFractionDigits(5);
            List<Double> result = new ArrayList<Double>();
            float dLength = (float) ((max - min) / (count));
            // Example: 100..110 with count 4 and tick 1 gives 2.5, rounded up to 3, so the labels
            // are 100, 103, 106, 109, 112; the label count comes from the step, not from count.
            dLength = getIncValue(dLength, tickSize);
            int index = 0;
            double label;
            do {
                label = min + (index * dLength);
                ++index;
                try {
                    result.add(label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (max > label);
            return result;
        }
    }

    /**
     * Draws each Y label with a 4px tick right of the plot. In last-label mode on a main chart the
     * labels run from the bottom row up in steps of height/(len-1), so the last one sits on the
     * top row. Otherwise label i sits at top + (len - i) * height/len: 4 labels over rows 0..400
     * land at 400, 300, 200 and 100.
     */
    private void drawYLabels(List<Double> yLabels, Canvas canvas, Paint mPaint, float startX, float stopX, float stopY, float startY, final boolean isTextRightAlign) {
        boolean showYLabels = mRenderer.isShowYLabels();
        int len = yLabels.size();
        float buf = stopY - startY;
        float yLabelIncrement = buf / (len - 1);
        for (int i = 0; i < len; i++) {
            double label = yLabels.get(i);
            String labelStr = getLabel(label);
            float yLabel = 0;
            if (mRenderer.getShowYGridLastLabel() && mRenderer.isMainChart()) {
                yLabel = stopY - i * (yLabelIncrement);
            } else {
                yLabel = (len - i) * buf / len;
                yLabel += startY;
            }
            if (showYLabels) {
                mPaint.setColor(mRenderer.getTextColor());
                // Added to draw Separate line above label
                mPaint.setColor(mRenderer.getGridColor());
                mPaint.setStrokeWidth(mRenderer.getGridWidth());
                canvas.drawLine(stopX + 4, yLabel, stopX, yLabel, mPaint);

                mPaint.setTextSize(mRenderer.getChartTitleTextSize() * scale);
                mPaint.setColor(mRenderer.getTextColor());
                if (mRenderer.isMainChart()) {
                    if (mRenderer.getShowYGridLastLabel()) {
                        // Nudged 5px down so the text lines up with its grid row.
                        yLabel += 5;
                    }
                    String yLabelValue = numberFormat.format(label);
                    if (isTextRightAlign) {
                        mPaint.setTextAlign(Align.LEFT);
                        canvas.drawText(yLabelValue, stopX + 5, yLabel, mPaint);
                    } else {
                        mPaint.setTextAlign(Align.RIGHT);
                        canvas.drawText(yLabelValue, startX, yLabel, mPaint);
                    }
                } else {
                    mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
                    String data = "";
                    // Outline indicator panels keep the decimal pattern. Other sub charts round
                    // and abbreviate: 9999 prints as is, 25000 as "25K", 3400000 as "3M". A value
                    // of exactly 1000000000 matches no branch and prints an empty string.
                    if (mRenderer.getIndicatorType() == ChartIndicatorType.OUTLINE) {
                        data = numberFormat.format((Float.parseFloat(labelStr)));
                    } else {
                        if (Float.parseFloat(labelStr) < 10000) {
                            data = String.valueOf(Math.round(Float.parseFloat(labelStr)));
                        } else if (Float.parseFloat(labelStr) < 1000000) {
                            data = String.valueOf(Math.round(Float.parseFloat(labelStr) / 1000) + "K");
                        } else if (Float.parseFloat(labelStr) < 1000000000) {
                            data = String.valueOf(Math.round(Float.parseFloat(labelStr) / 1000000) + "M");
                        } else if (Float.parseFloat(labelStr) > 1000000000) {
                            data = String.valueOf(Math.round(Float.parseFloat(labelStr) / 1000000000) + "B");
                        }
                    }
                    // Text starts one "0" width right of the plot, or one "0" width from the
                    // plot's left edge.
                    canvas.drawText(data, isTextRightAlign ? stopX + mPaint.measureText("0") : mPaint.measureText("0") + startX, yLabel, mPaint);
                }
            }
        }
    }

    @TargetApi(3)
    private void drawXLabels(List<Double> xLabels, Canvas canvas, Paint mPaint, float startX, float width1, float stopY, int count, boolean x) {
        if (!mRenderer.isShowXLabels()) {
            return;
        }

        if (xLabels.size() <= 0) {
            return;
        }

        DateFormat format = getDateFormat(mRenderer.getDateFormat());
        List<Double> xAxisPostions = mRenderer.getxAxisPositions();
        float dx = width1 / (count - 1);
        double panValue = mRenderer.getPannedPixels() % dx;
        boolean isDatePatternChanged = false;
        List<String> pattern = new ArrayList<String>();
        // For non-streaming data that spans more than one calendar day, with a custom format
        // enabled and one of the three known patterns set, each label gets its own pattern. It
        // keeps the short one when it shares the coarser key (date or year) with the point one
        // spacing earlier, and switches to the long one where that key changes.
        if (mRenderer.getChartType() != ChartType.StreamingChart) {
            // first entry date
            String firstDateString = (String) android.text.format.DateFormat.format("MMM dd,yyyy", mRenderer.getxLabelValue().get(0));
            // First and last come from the whole label list, not just the visible window.
            String lastDateString = (String) android.text.format.DateFormat.format("MMM dd,yyyy", mRenderer.getxLabelValue().get(mRenderer.getxLabelValue().size() - 1));
            if (!firstDateString.equalsIgnoreCase(lastDateString) && mRenderer.isShowCustomDateFormat()) {
                String originalFormat, defaultFormat1, defaultFormat2;
                originalFormat = "HH:mm";
                defaultFormat1 = "dd MM yyyy";
                defaultFormat2 = "MM/dd HH:mm";
                if (mRenderer.getDateFormat().equalsIgnoreCase("HH:mm")) {
                    originalFormat = "HH:mm";
                    defaultFormat1 = "dd MM yyyy";
                    defaultFormat2 = "MM/dd HH:mm";
                } else if (mRenderer.getDateFormat().equalsIgnoreCase("MM/dd")) {
                    originalFormat = "MM/dd";
                    defaultFormat1 = "yyyy";
                    defaultFormat2 = "MM/dd/yyyy";
                } else if (mRenderer.getDateFormat().equalsIgnoreCase("dd/MM")) {
                    originalFormat = "dd/MM";
                    defaultFormat1 = "yyyy";
                    defaultFormat2 = "dd/MM/yyyy";
                }
                // Any other configured pattern leaves originalFormat at "HH:mm", this test fails,
                // and the single configured format is used.
                if (mRenderer.getDateFormat().equalsIgnoreCase(originalFormat)) {
                    for (double i = 0; i < count; i++) {

                        double value = (i * dx + panValue) + mRenderer.getVirtualValues();
                        int tempindex1 = xAxisPostions.indexOf(closestValue(value, xAxisPostions));// If passing value is not present then return the closest value
                        long tempMinute = Math.round(xLabels.get(tempindex1));
                        String formatCheck = MSFDateFormatter.format(defaultFormat1, new Date(tempMinute));
                        int tempindex2 = xAxisPostions.indexOf(closestValue(value - dx, xAxisPostions));
                        long tempMinute2 = Math.round(xLabels.get(tempindex2));
                        String formatCheck2 = MSFDateFormatter.format(defaultFormat1, new Date(tempMinute2));

                        // A label that snaps to the first data point, or whose earlier neighbour
                        // does, always takes the long pattern.
                        if (tempindex1 != 0 && tempindex2 != 0) {
                            if (formatCheck2.equalsIgnoreCase(formatCheck)) {
                                pattern.add(originalFormat);
                            } else {
                                pattern.add(defaultFormat2);
                            }
                        } else {
                            pattern.add(defaultFormat2);
                        }
                    }
                    isDatePatternChanged = true;
                }
            }
        }

        long endDate = Math.round(xLabels.get(mRenderer.getEndIndex() - 1));
        long startDate = (long) Math.ceil(xLabels.get(mRenderer.getStartIndex()));

        for (int i = 0; i < count; i++) {
            double value = (i * dx) + panValue;
            // Same spacing as the pattern loop above, so pattern.get(i) belongs to this label.
            long tempMinute = Math.round(xLabels.get(xAxisPostions.indexOf(closestValue((value + mRenderer.getVirtualValues()), xAxisPostions))));
            if (isDatePatternChanged) {
                format = getDateFormat(pattern.get(i));
            }
            float xPos = (float) ((value) + mRenderer.getLeftMargin());
            // Skip labels outside the chart while scrolling
            if (xPos > (startX + width1) || xPos < startX) {
                continue;
            }
            mPaint.setColor(mRenderer.getGridColor());
            mPaint.setStrokeWidth(mRenderer.getGridWidth());
            canvas.drawLine(xPos, stopY, xPos, stopY + 4, mPaint);

            // Labels start at their tick when the Y axis is on the right and end at it otherwise.
            mPaint.setTextAlign(x ? Align.LEFT : Align.RIGHT);
            mPaint.setColor(mRenderer.getTextColor());
            // ascent is negative, so this puts the text baseline one ascent plus 6px below the
            // bottom row, under the 4px tick.
            canvas.drawText(format.format(new Date(tempMinute)), xPos, stopY + (-mPaint.getFontMetricsInt().ascent) + 4 + 2, mPaint);

        }
    }

    private DateFormat getDateFormat(String dateFormat) {
        // Fallback is the default locale's date-time format.
        DateFormat format = SimpleDateFormat.getDateTimeInstance();
        // The null check is on the renderer's configured format, while the pattern actually parsed
        // is the argument.
        if (mRenderer.getDateFormat() != null) {
            try {
                format = new SimpleDateFormat(dateFormat, Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
                // An invalid pattern also falls back to the date-time instance instead of failing
                // the draw.
                format = SimpleDateFormat.getDateTimeInstance();
            }
        }
        return format;
    }

    /**
     * Nearest list value by linear scan, with the earlier entry winning ties. An empty list
     * returns the input unchanged; indexOf then gives -1, which the crosshair and magnifier map to
     * 0.
     */
    private float closestValue(float value, List<Float> valueList) {
        float thatClosestValue = value;
        float position = 2.1474836E09F;
        for (Float v : valueList) {
            float distance = Math.abs(v - value);
            if (distance < position) {
                position = distance;
                thatClosestValue = v;
            }
        }

        return thatClosestValue;
    }

    /**
     * Double version used for axis positions; same scan, tie and empty-list rules as the float
     * version.
     */
    private double closestValue(double value, List<Double> valueList) {
        double thatClosestValue = value;
        double position = 2.147483647E09;
        for (Double v : valueList) {
            double distance = Math.abs(v - value);
            if (distance < position) {
                position = distance;
                thatClosestValue = v;
            }
        }

        return thatClosestValue;
    }

    @Override
    public void draw(Canvas canvas, float x, int y, float width1, int height) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
        if (mRenderer.getTypeface() != null) {
            mPaint.setTypeface(mRenderer.getTypeface());
        }

        // From here width1 is the plot width inside both margins.
        width1 = width1 - mRenderer.getRightMargin() - mRenderer.getLeftMargin();
        mPaint.getTextBounds("a", 0, 1, measureHeightRect);
        // The bottom strip is one text height plus 10dp, reserved for the x labels.
        int bottomTextRectHeight = measureHeightRect.height() + (int) convertFloatToDip(extraSpaceInBottom);
        float startX = x + mRenderer.getLeftMargin();
        int startY = y + mRenderer.getTopMargin();
        float stopX = width1 + mRenderer.getLeftMargin();
        float stopY = y + height - bottomTextRectHeight - mRenderer.getBottomMargin();
        if (!mRenderer.isShowXLabels()) {
            // Without x labels the plot reaches the full height when a volume chart is shown, and
            // stops 5dp short otherwise.
            stopY = mRenderer.isShowVolumeChart() ? y + height : y + height - convertFloatToDip(5f);
        }
        // Stored multiplied by density, unlike the other bounds, which are stored as computed.
        mRenderer.setChartHeight(convertFloatToDip(height));
        mRenderer.setRight(stopX);
        mRenderer.setLeft(startX);
        drawBackground(mRenderer, canvas, x, y, (int) width1, height, mPaint);

        mRenderer.setWidth(width1);
        // Get XAxis Poistions
        List<Double> xAxisPosition = mRenderer.getxAxisPositions();
        // Get the Start and ending indexes from cureent x values.
        getStartEndIndex(xAxisPosition, width1);
        // Get Min and Max of Selected Values
        calculateYAxisMinMax();
        double minY = mRenderer.getYAxisMin();
        double maxY = mRenderer.getYAxisMax();
        // Example: rows 20..420 and range 50..150 give 400/100 = 4 px per unit. The value is cast
        // through float, so later conversions use float precision.
        double yPixelsPerUnit = (float) ((stopY - startY) / (maxY - minY));
        mRenderer.setyPixelsPerUnit(yPixelsPerUnit);
        mRenderer.setBottom(stopY);
        // Calculate xy points for Chart.
        Hashtable<String, float[]> xyvalues = calculateXY(stopY, yPixelsPerUnit, xAxisPosition);
        // Draw the Chart Title
        if (mRenderer.isShowChartTitle()) {
            mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
            mPaint.setColor(mRenderer.getChartTitleColor());
            canvas.drawText(mRenderer.getChartTitle(), x + width1 / 2, startY + convertFloatToDip(10), mPaint);
        }

        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartLabelTextSize()));
        mPaint.setTextAlign(Align.LEFT);
        // Y-grid count initialization
        calculateXYLabelCount(height, width1, mPaint);
        // Get Labels from Data Calculate X and Y Labels.
        List<Double> xLabels = mDataSet.getSeriesAt(0).getX();
        List<Double> yLabels;
        if (tickSize == -1) {
            yLabels = getYLabels(minY, maxY, mRenderer.getYGridCount());
        } else {
            yLabels = getYLabelsWithTickSize(minY, maxY, mRenderer.getYGridCount());
        }
        // Prepare the paint for labels
        if (mRenderer.isShowXLabels() || mRenderer.isShowYLabels()) {
            mPaint.setColor(mRenderer.getTextColor());
            mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
            mPaint.setTextAlign(Align.LEFT);
        }
        // Grid, series, indicators and lines are clipped to the plot rectangle, which also trims
        // the 2000 px Fibonacci levels.
        canvas.save();
        canvas.clipRect(startX, startY, stopX, stopY);
        drawXGrid(canvas, mPaint, startX, stopX, width1, startY, stopY);
        drawYGrid(canvas, mPaint, startX, stopX, stopY, startY);
        // Draw series plotting chart type and mark zero plots at y-axis
        float minYPos = (float) (stopY + yPixelsPerUnit * minY);
        drawSeries(canvas, mPaint, xyvalues, Math.min(stopY, minYPos));
        // Adding Inline Indicator
        drawInline(canvas, mPaint, xyvalues);
        // Trend lines come before Fibonacci lines; both need the close points filled by
        // calculateXY.
        drawTrendLine(canvas, mPaint, stopY, yPixelsPerUnit, minY, maxY);
        drawFibonacciLine(canvas, mPaint, stopY, yPixelsPerUnit, minY, maxY);
        canvas.restore();
        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
        mPaint.setColor(mRenderer.getTextColor());
        mPaint.setStyle(Style.FILL);
        boolean isTextRightAlign = mRenderer.isYAxisRightAlign();
        drawXLabels(xLabels, canvas, mPaint, startX, width1, stopY, mRenderer.getXGridCount(), isTextRightAlign);
        drawYLabels(yLabels, canvas, mPaint, startX, stopX, stopY, startY, isTextRightAlign);
        if (mRenderer.isMainChart() && mRenderer.isShowLastPrice() && mRenderer.isShowYLabels()) {
            // The last price is the last visible point (end index - 1), tagged just right of the
            // plot with startY as the top and stopY as the bottom.
            drawEndValue(canvas, mPaint, numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getEndIndex() - 1]), stopX, startY, stopY, yPixelsPerUnit, minY, mRenderer.getLastPriceBG(),
                    mRenderer.getLastPriceTextColor());
        }
        drawPreviousCloseValue(canvas, startX, stopX, stopY, yPixelsPerUnit, minY);
    }

    private void drawPreviousCloseValue(Canvas canvas, float startX, float stopX, float stopY, double yPixelsPerUnit, double min) {
        // A previous close of 0 counts as unset and draws nothing; only main charts with the
        // option enabled show it.
        if (!mRenderer.isMainChart() || !mRenderer.isShowPrevClose() || mRenderer.getPrevClose() == 0)
            return;
        // Same price-to-row mapping as the plot; only a row below the bottom is rejected.
        float priceY = (float) (stopY - (mRenderer.getPrevClose() - min) * yPixelsPerUnit);
        if (priceY > stopY)
            return;
        Paint mPrevCandlePaint = new Paint();
        mPrevCandlePaint.setTextSize(convertFloatToDip(mRenderer.getPrevCloseTextFontSize()));
        mPrevCandlePaint.setColor(mRenderer.getPrevCloseLineColor());
        mPrevCandlePaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 1));
        mPrevCandlePaint.setStrokeWidth(mRenderer.getPrevCloseLineWidth());
        canvas.drawLine(startX, priceY, stopX, priceY, mPrevCandlePaint);
        mPrevCandlePaint.setPathEffect(null);
        mPrevCandlePaint.setColor(mRenderer.getPrevCloseTextColor());
        mPrevCandlePaint.setTextAlign(Align.LEFT);
        Rect mPrevCandleTextRect = new Rect();
        mPrevCandlePaint.getTextBounds("a", 0, 1, mPrevCandleTextRect);
        // While panned the label shows only the number, without the "Prev.Close:" prefix.
        if (mRenderer.isPannedPixels) {
            canvas.drawText("" + numberFormat.format(mRenderer.getPrevClose()), startX + 5, priceY - mPrevCandleTextRect.height(), mPrevCandlePaint);
        } else {
            canvas.drawText("Prev.Close:" + numberFormat.format(mRenderer.getPrevClose()), startX + 5, priceY - mPrevCandleTextRect.height(), mPrevCandlePaint);
        }
    }

    /**
     * Draw the actual series of chart (i.e line, bar, etc) This method is implemented by each chart class of a certain type.
     *
     * @param canvas
     *            the canvas to paint to
     * @param mPaint
     *            the paint to be used for drawing
     * @param xyvalues
     *            the chart points
     * @param minY
     *            the Y position of the base line
     */
    public abstract void drawSeries(Canvas canvas, Paint mPaint, Hashtable<String, float[]> xyvalues, float minY);

    @Override
    @TargetApi(3)
    public void drawCrossHairs(Canvas canvas, float currentX, float currentY, float x, float y) {
        float leftMargin = mRenderer.getLeftMargin();
        float rightMargin = x - mRenderer.getRightMargin();
        float topMargin = mRenderer.getTopMargin();
        float bottomMargin = y - mRenderer.getBottomMargin();
        if (currentX > rightMargin) {
            currentX = rightMargin;
        } else if (currentX < leftMargin) {
            currentX = leftMargin;
        }

        float closeY = closestValue(currentX, xValue);
        int index = xValue.indexOf(closeY);
        if (index == -1)// When Nothing is found index value as -1
            index = 0;
        float yVal = yValue.get(index);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
        mPaint.setColor(mRenderer.getCrossHairsColor());
        mPaint.setStrokeWidth(mRenderer.getCrossHairsWidth());
        mPaint.getTextBounds("a", 0, 1, measureHeightRect);
        if (mRenderer.getTypeface() != null)
            mPaint.setTypeface(mRenderer.getTypeface());
        canvas.drawLine(leftMargin, yVal, rightMargin, yVal, mPaint);
        canvas.drawLine(closeY, topMargin, closeY, bottomMargin, mPaint);
        String dateFormat = "yyyy/MM/dd";
        // A custom format string overrides the enum choice.
        if (mRenderer.getCrossHairCustomDateFormat() == null) {
            switch (mRenderer.getCrossHairDateFormat()) {
                case HOUR_MINUTES_HHmm:
                    dateFormat = "kk:mm";
                    break;
                case MONTH_DAY_MMdd:
                    dateFormat = "MM/dd";
                    break;
                case MONTH_DAY_YEAR_MMddyyyy:
                    dateFormat = "MM/dd/yyyy";
                    break;
                case DAY_MONTH_YEAR_ddMMyyyy:
                    dateFormat = "dd/MM/yyyy";
                    break;
                case DEFAULT_yyyyMMdd:
                    dateFormat = "yyyy/MM/dd";
                    break;
                default:
                    break;
            }
        } else {
            dateFormat = mRenderer.getCrossHairCustomDateFormat();
        }
        String priceText = numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getStartIndex() + index]);
        String dateText = "";
        if (mRenderer.getxLabelValue() != null) {
            dateText = (String) android.text.format.DateFormat.format(dateFormat, mRenderer.getxLabelValue().get(mRenderer.getStartIndex() + index));
        }

        RectF rectF = null;
        // The price box sits outside the plot on the Y axis side: right of rightMargin or ending
        // at leftMargin. It is as tall as the text plus 5dp above and below, and as wide as the
        // text plus 10dp.
        if (mRenderer.isYAxisRightAlign()) {
            rectF = new RectF(rightMargin, yVal - convertFloatToDip(surroundSpace) - (measureHeightRect.height() / 2), mPaint.measureText(String.valueOf(priceText)) + rightMargin
                    + convertFloatToDip(surroundSpace << 1), yVal + convertFloatToDip(surroundSpace) + (measureHeightRect.height() / 2));
        } else {
            rectF = new RectF(leftMargin - (mPaint.measureText(String.valueOf(priceText)) + convertFloatToDip(surroundSpace << 1)), yVal - convertFloatToDip(surroundSpace)
                    - (measureHeightRect.height() / 2), leftMargin, yVal + convertFloatToDip(surroundSpace) + (measureHeightRect.height() / 2));
        }
        canvas.drawRoundRect(rectF, convertFloatToDip(5), convertFloatToDip(5), mPaint);
        // The date box is centred on the snapped x and placed in the strip under the plot.
        rectF = new RectF(closeY - convertFloatToDip(surroundSpace) - (int) mPaint.measureText(dateText) / 2, y - convertFloatToDip(extraSpaceInBottom) - measureHeightRect.height(),
                (int) mPaint.measureText(dateText) / 2 + closeY + convertFloatToDip(surroundSpace), y - convertFloatToDip(extraSpaceInBottom - (surroundSpace << 1)));
        canvas.drawRoundRect(rectF, convertFloatToDip(5), convertFloatToDip(5), mPaint);
        // draw the dot
        canvas.drawCircle(closeY, yVal, convertFloatToDip(4), mPaint);
        mPaint.setColor(mRenderer.getCrossHairsMeasureTextColor());
        mPaint.setTextAlign(Align.CENTER);
        canvas.drawText(dateText, closeY, bottomMargin + measureHeightRect.height() / 2 + convertFloatToDip(surroundSpace), mPaint);

        if (mRenderer.isYAxisRightAlign()) {
            mPaint.setTextAlign(Align.LEFT);
            canvas.drawText(priceText, rightMargin + convertFloatToDip(surroundSpace), yVal + convertFloatToDip(surroundSpace), mPaint);
        } else {
            mPaint.setTextAlign(Align.LEFT);
            canvas.drawText(priceText, leftMargin - mPaint.measureText(String.valueOf(priceText)) - convertFloatToDip(surroundSpace), yVal
                    + convertFloatToDip(surroundSpace), mPaint);
        }

        // Main charts can show a header with the point's date, plus the volume when a volume chart
        // is shown.
        if (mRenderer.isMainChart() && mRenderer.isShowCrossHairDate()) {
            String patternIndiactor = "MMM dd,yyyy HH:mm:ss";
            switch (mRenderer.getCrossHairMainChartDateFormat()) {
                case DEFAULT_MMMddyyyy_HHmmss:
                    patternIndiactor = "MMM dd,yyyy HH:mm:ss";
                    break;
                case MONTH_DAY_YEAR_MMMddyyyy:
                    patternIndiactor = "MMM dd,yyyy";
                    break;
                case HOUR_MINUTES_HHmm:
                    patternIndiactor = "kk:mm";
                    break;
                case MONTH_DAY_MMdd:
                    patternIndiactor = "MM/dd";
                    break;
                case MONTH_DAY_YEAR_MMddyyyy:
                    patternIndiactor = "MM/dd/yyyy";
                    break;
                case DAY_MONTH_YEAR_ddMMyyyy:
                    patternIndiactor = "dd/MM/yyyy";
                    break;
                default:
                    break;
            }
            DateFormat df = new SimpleDateFormat(patternIndiactor, Locale.getDefault());
            String volTxt = "";
            if (mRenderer.isShowVolumeChart()) {
                volTxt = df.format(mRenderer.getxLabelValue().get(mRenderer.getStartIndex() + index)) + " Vol: "
                        + (long) (mRenderer.getVolumeValues()[mRenderer.getStartIndex() + index]);
            } else {
                if (mRenderer.getxLabelValue() != null) {
                    volTxt = df.format(mRenderer.getxLabelValue().get(mRenderer.getStartIndex() + index));
                }
            }
            mPaint.setTextSize(convertFloatToDip(mRenderer.getDateFontSize()));
            mPaint.setColor(mRenderer.getDateTextColor());
            Rect volRect = new Rect();
            mPaint.getTextBounds("a", 0, 1, volRect);
            mPaint.setTextAlign(Align.LEFT);
            canvas.drawText(volTxt, leftMargin + convertFloatToDip(5), topMargin + (convertFloatToDip(8) + volRect.height() / 2), mPaint);
            // OHLC text is only built for OHLC and candlestick charts. open, high and low come
            // from the series with those titles; close reuses the formatted price text.
            if (mRenderer.isShowOHLCOnCrossHair() == true) {
                if (mRenderer.getChartType() == ChartType.OHLCChart || mRenderer.getChartType() == ChartType.CandleStickChart) {
                    List<Double> open = new ArrayList<Double>();
                    List<Double> high = new ArrayList<Double>();
                    List<Double> low = new ArrayList<Double>();
                    List<XYSeries> series = mDataSet.getSeries();
                    for (XYSeries xySeries : series) {
                        if (xySeries.getTitle().equalsIgnoreCase("open")) {
                            open.addAll(xySeries.getY());
                        } else if (xySeries.getTitle().equalsIgnoreCase("high")) {
                            high.addAll(xySeries.getY());
                        } else if (xySeries.getTitle().equalsIgnoreCase("low")) {
                            low.addAll(xySeries.getY());
                        }
                    }
                    // The series hold every bar, so offset by the first visible index like the close value.
                    int dataIndex = mRenderer.getStartIndex() + index;
                    String ohlcText = "O : " + open.get(dataIndex) + " ; " + "H : " + high.get(dataIndex) + " ; " + "L : " + low.get(dataIndex) + " ; " + "C : " + priceText;
                    canvas.drawText(ohlcText, leftMargin + convertFloatToDip(5), topMargin + (convertFloatToDip(8) + volRect.height() * 3), mPaint);
                }
            }
        }
    }

    @Override
    @TargetApi(3)
    public void drawMagnifier(Canvas canvas, Bitmap bitmap, float currentX, float currentY, float x, float y) {
        if (bitmap != null) {
            int magniferRadius = mRenderer.getMagnifyRadius();
            if (mRenderer.isMagnifyMovable()) {
                Paint paint = new Paint();
                // Creating Circle
                paint.setColor(Color.WHITE);
                // The disc centre is one bitmap width above the finger.
                canvas.drawCircle(currentX, currentY - (float) bitmap.getWidth(), (float) magniferRadius, paint);
                paint.setColor(Color.BLACK);
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawCircle(currentX, currentY - (float) bitmap.getWidth(), (float) magniferRadius, paint);
                // Drawing Bitmap
                canvas.drawBitmap(bitmap, currentX - bitmap.getWidth() / 2, currentY - bitmap.getHeight() - magniferRadius, null);
                // Drawing Hairlines
                paint.setColor(Color.RED);
                paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));// For Dash Lines
                canvas.drawLine(currentX - bitmap.getWidth() / 2, currentY - (float) bitmap.getHeight() + 5, currentX + bitmap.getWidth() / 2, currentY
                        - (float) bitmap.getHeight() + 5, paint);
                canvas.drawLine(currentX - magniferRadius + bitmap.getWidth() / 2, currentY - (float) bitmap.getHeight() - magniferRadius, currentX - magniferRadius
                        + bitmap.getWidth() / 2, currentY - magniferRadius, paint);
                paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));// Resetting
                // Date Value
                float leftMargin = mRenderer.getLeftMargin();
                float rightMargin = x - mRenderer.getRightMargin();
                if (currentX > rightMargin) {
                    currentX = rightMargin;
                } else if (currentX < leftMargin) {
                    currentX = leftMargin;
                }

                // Same snapping as drawCrossHairs: the nearest close point x, with a missing match
                // falling back to the first visible point.
                float closeY = closestValue(currentX, xValue);
                int index = xValue.indexOf(closeY);
                if (index == -1)// When Nothing is found index value as -1
                    index = 0;
                String dateFormat = "yyyy/MM/dd";
                switch (mRenderer.getCrossHairDateFormat()) {
                    case HOUR_MINUTES_HHmm:
                        dateFormat = "kk:mm";
                        break;
                    case MONTH_DAY_MMdd:
                        dateFormat = "MM/dd";
                        break;
                    case MONTH_DAY_YEAR_MMddyyyy:
                        dateFormat = "MM/dd/yyyy";
                        break;
                    case DAY_MONTH_YEAR_ddMMyyyy:
                        dateFormat = "dd/MM/yyyy";
                        break;
                    case DEFAULT_yyyyMMdd:
                        dateFormat = "yyyy/MM/dd";
                        break;
                    default:
                        break;
                }
                String y_axis = numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getStartIndex() + index]);
                String date = (String) android.text.format.DateFormat.format(dateFormat, mRenderer.getxLabelValue().get(mRenderer.getStartIndex() + index));

                paint.setColor(Color.BLACK);
                paint.setStyle(Style.FILL);
                paint.setTextSize(18);
                paint.getTextBounds("a", 0, 1, measureHeightRect);
                canvas.drawText(y_axis, currentX + magniferRadius, currentY - bitmap.getHeight() + measureHeightRect.height() / 2, paint);
                canvas.drawText(date, currentX - paint.measureText(date) / 2, currentY - magniferRadius + measureHeightRect.height() + 5, paint);
            } else {
                Paint mPaint = new Paint();
                // Creating Circle
                mPaint.setColor(Color.WHITE);
                // In fixed mode the disc is centred half a bitmap width left of the view centre,
                // with its top 5px below the top edge.
                canvas.drawCircle(x / 2 - bitmap.getWidth() / 2, (float) 5 + magniferRadius, magniferRadius, mPaint);
                mPaint.setColor(Color.BLACK);
                mPaint.setStyle(Style.STROKE);
                mPaint.setStrokeWidth(2);
                canvas.drawCircle(x / 2 - bitmap.getWidth() / 2, (float) 5 + magniferRadius, (float) magniferRadius, mPaint);
                // Drawing Bitmap
                canvas.drawBitmap(bitmap, x / 2 - bitmap.getWidth(), 5, null);
                // Drawing Hairlines
                mPaint.setColor(Color.RED);
                mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));// For Dash Lines
                canvas.drawLine(x / 2 - bitmap.getWidth(), 5 + bitmap.getHeight() / 2, x / 2, 5 + bitmap.getHeight() / 2, mPaint);
                canvas.drawLine(x / 2 - bitmap.getWidth() / 2, 5, x / 2 - bitmap.getWidth() / 2, 5 + bitmap.getHeight(), mPaint);
                mPaint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0));// Resetting
                // Date Value
                float leftMargin = mRenderer.getLeftMargin();
                float rightMargin = x - mRenderer.getRightMargin();
                if (currentX > rightMargin) {
                    currentX = rightMargin;
                } else if (currentX < leftMargin) {
                    currentX = leftMargin;
                }

                float closeY = closestValue(currentX, xValue);
                int index = xValue.indexOf(closeY);
                if (index == -1)// When Nothing is found index value as -1
                    index = 0;
                String dateFormat = "yyyy/MM/dd";
                switch (mRenderer.getCrossHairDateFormat()) {
                    case HOUR_MINUTES_HHmm:
                        dateFormat = "kk:mm";
                        break;
                    case MONTH_DAY_MMdd:
                        dateFormat = "MM/dd";
                        break;
                    case MONTH_DAY_YEAR_MMddyyyy:
                        dateFormat = "MM/dd/yyyy";
                        break;
                    case DAY_MONTH_YEAR_ddMMyyyy:
                        dateFormat = "dd/MM/yyyy";
                        break;
                    case DEFAULT_yyyyMMdd:
                        dateFormat = "yyyy/MM/dd";
                        break;
                    default:
                        break;
                }
                String y_axis = numberFormat.format(mRenderer.getyLabelValue()[mRenderer.getStartIndex() + index]);
                String date = (String) android.text.format.DateFormat.format(dateFormat, mRenderer.getxLabelValue().get(mRenderer.getStartIndex() + index));
                mPaint.setColor(Color.BLACK);
                mPaint.setStyle(Style.FILL);
                mPaint.setTextSize(18);
                mPaint.getTextBounds("a", 0, 1, measureHeightRect);
                canvas.drawText(y_axis, x / 2, bitmap.getWidth() / 2 + 5 + measureHeightRect.height() / 2, mPaint);
                canvas.drawText(date, (x / 2) - bitmap.getWidth() / 2 - mPaint.measureText(date) / 2, bitmap.getWidth() + 10 + measureHeightRect.height(), mPaint);
            }
        }
    }

    @Override
    public void drawStreaming(Canvas canvas, int x, int y, float width1, int height) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));

        float mAxisWidth = width1 - mRenderer.getRightMargin() - mRenderer.getLeftMargin();
        mPaint.getTextBounds("a", 0, 1, measureHeightRect);
        int bottomTextRectHeight = measureHeightRect.height() + (int) convertFloatToDip(extraSpaceInBottom);
        float xS = (float) x + mRenderer.getLeftMargin();
        int yS = y + mRenderer.getTopMargin();
        float xE = mAxisWidth + mRenderer.getLeftMargin();
        // The bottom row leaves the label strip when x labels are shown; otherwise it is the full
        // height with a volume chart, or 2dp short.
        float yE = mRenderer.isShowXLabels() ? y + height - bottomTextRectHeight : mRenderer.isShowVolumeChart() ? y + height : (y + height) - convertFloatToDip(2);
        mRenderer.setChartHeight(convertFloatToDip(height));
        drawBackground(mRenderer, canvas, x, y, (int) mAxisWidth, height, mPaint);
        mRenderer.setWidth(mAxisWidth);
        // Get XAxis Poistions
        List<Double> xAxisPosition = mRenderer.getxAxisPositions();
        // Get the Start and ending indexes from cureent x values.
        getStartEndIndex(xAxisPosition, mAxisWidth);
        // Get Min and Max of Selected Values

        List<double[]> ySeries = new ArrayList<double[]>();
        // One array per series, in series order; calculateYAxisMinMax reads these through the
        // renderer for the visible window.
        for (XYSeries ser : mDataSet.getSeries()) {
            double[] val = new double[ser.getY().size()];
            for (int i = 0; i < val.length; i++) {
                val[i] = ser.getY(i);
            }
            ySeries.add(val);
        }
        mRenderer.setYAxisValue(ySeries);
        calculateYAxisMinMax();
        double mMinY = mRenderer.getYAxisMin();
        double mMaxY = mRenderer.getYAxisMax();
        double yPixelsPerUnit = (float) ((yE - yS) / (mMaxY - mMinY));
        // Calculate xy points for Chart.
        Hashtable<String, float[]> xyvalues = calculateXY(yE, yPixelsPerUnit, xAxisPosition);
        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartLabelTextSize()));
        mPaint.setTextAlign(Align.LEFT);
        // Y-grid count initialization
        calculateXYLabelCount(height, mAxisWidth, mPaint);
        // Calculate Y Labels.
        List<Double> yLabels = getYLabels(mMinY, mMaxY, mRenderer.getYGridCount());
        // Prepare the paint for labels
        if (mRenderer.isShowXLabels() || mRenderer.isShowYLabels()) {
            mPaint.setColor(mRenderer.getTextColor());
            mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
            mPaint.setTextAlign(Align.LEFT);
        }
        canvas.save();
        canvas.clipRect(xS, (float) yS, xE, yE);

        drawXGrid(canvas, mPaint, xS, xE, mAxisWidth, yS, yE);

        drawYGrid(canvas, mPaint, xS, xE, yE, yS);

        // The zero-value row, clamped to the bottom as in draw.
        float minYpos = (float) (yE + yPixelsPerUnit * (mMinY));
        minYpos = Math.min(yE, minYpos);
        drawSeries(canvas, mPaint, xyvalues, minYpos);
        canvas.restore();
        mPaint.setTextSize(convertFloatToDip(mRenderer.getChartTitleTextSize()));
        mPaint.setColor(mRenderer.getTextColor());
        mPaint.setStyle(Style.FILL);
        // Passes xE - xS as the label width; it equals the plot width only when x is 0.
        drawXLabels(mDataSet.getSeriesAt(0).getX(), canvas, mPaint, xS, xE - xS, yE, mRenderer.getXGridCount(), true);
        drawYLabels(yLabels, canvas, mPaint, xS, xE, yE, yS, true);

        int i = 0;
        List<XYSeries> series = mDataSet.getSeries();
        for (XYSeries ser : series) {
            // Tags each series' latest value in that series' color by position, with black text. A
            // tag is skipped when its value lies outside the current Y range.
            drawEndValue(canvas, mPaint, numberFormat.format(ser.getY().get(ser.getY().size() - 1)), xE, yS, yE, yPixelsPerUnit, mMinY, mRenderer.getColors()[i], Color.BLACK);
            i++;
        }
    }
}
