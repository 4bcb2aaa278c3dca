/*
 * Draws a list of charts stacked top to bottom in one view and turns touches into chart actions.
 * Charts and settings are matched by index, and settings 0 controls the main chart and every touch
 * mode. The view's height is the sum of per-chart bands taken as percentages of chartHeight;
 * onMeasure reports each change to a height listener. Every event goes to a GestureDetector for
 * taps and long presses, then onTouchEvent closes an indicator, draws or deletes a line, moves the
 * crosshair or magnifier, pans or pinch-zooms. Pan and zoom write the same position and interval
 * into every settings object and into static fields, keeping the stacked charts aligned.
 */
package com.brivibex.chart.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivibex.chart.AbstractChart;
import com.brivibex.chart.NotifyChartData;
import com.brivibex.chart.dataset.XYSeries;
import com.brivibex.chart.draw.ChartConstants.ChartIndicatorType;
import com.brivibex.chart.draw.ChartConstants.ChartType;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.chart.tools.CalculatePoints;
import com.brivibex.chart.trendline.TrendLine;
import com.brivibex.chart.trendline.TrendPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view the charts of a {@link DrawChart} are drawn into, stacked top to bottom: the main chart,
 * then the volume and indicator charts. It pans, zooms, shows crosshairs and the magnifier, and
 * draws or deletes trend and Fibonacci lines from touches.
 */
public class MSFChartView extends View {
    /** Key values of the indicators the user closed on the chart. */
    public static ArrayList<String> removeList = new ArrayList<String>();
    /** Zoom and pan of the last chart touched, so a rebuild can keep them. */
    public static float intervalBtwPoints;
    /**
     * setPosition writes both of these together, after every settings object has been given the
     * same pair.
     */
    public static double panPixels, virtualVal;

    /**
     * Only the first min(charts, renderers) pairs are laid out and drawn, so a chart with no
     * settings at its index is skipped.
     */
    private final ArrayList<AbstractChart> charts;
    private ArrayList<ChartSettings> renderers;
    /**
     * chartHeight is the base each chart's percentage is taken of, not the view's total height,
     * which grows with the number of charts.
     */
    private final float chartHeight, chartWidth;
    /**
     * Display density, used to turn the dp sizes of text, the close cross, hit areas and the zoom
     * limit into pixels.
     */
    private final float scale;
    private final GestureDetector gestureDetector;
    private final NotifyChartData notifyChartData = new NotifyChartData();
    private MSFChartListener.onHeightChangeListener heightChangeListener;
    private MSFChartListener.onSingleTapListener singleTapListener;
    private MSFChartListener.onDoubleTapListener doubleTapListener;
    private MSFChartListener.onLongClickListener longClickListener;
    private MSFChartListener.onRemoveIndicatorListener removeIndicatorListener;
    private MSFChartListener.onNotifyListener notifyListener;
    private MSFChartListener.onPanningListener panningListener;
    private MSFChartListener.onTrendLineListener trendLineListener;
    private MSFChartListener.onScrollDisableListener scrollDisableListener;
    private MSFChartListener.onDragScrollDisableListener dragScrollDisableListener;
    /**
     * crossHairs and magnify are copied from the first settings at construction and then change
     * only through setCrossHairs and setMagnify. panning is true from the first pan step that
     * moves until the finger lifts, so the panning listener hears one start and one end per
     * gesture.
     */
    private boolean crossHairs, magnify, panning;
    /** Touch point for the crosshair and magnifier; -1 when none is shown. */
    private float touchX = -1, touchY;
    /**
     * lastDistance is zero until a second finger comes down in the gesture, and it stays non-zero
     * afterwards, which blocks one-finger panning after a pinch until the next first-finger down.
     */
    private float lastX, lastDistance;
    /**
     * -1 so the first measure always reports a height.
     */
    private int reportedHeight = -1;
    /** The trend or Fibonacci line being drawn by the finger. */
    private TrendLine editLine;

    /**
     * The lists are kept, not copied, so indicator charts DrawChart adds to them later are drawn
     * too. Each chart is drawn with the settings at the same index.
     */
    public MSFChartView(Context context, ArrayList<AbstractChart> charts, ArrayList<ChartSettings> renderers, float chartHeight,
                        float chartWidth, MSFChartListener.onHeightChangeListener heightChangeListener) {
        super(context);
        this.charts = charts;
        this.renderers = renderers;
        this.chartHeight = chartHeight;
        this.chartWidth = chartWidth;
        this.heightChangeListener = heightChangeListener;
        scale = context.getResources().getDisplayMetrics().density;
        // With no settings, crosshairs and magnifier stay off.
        if (!renderers.isEmpty()) {
            crossHairs = renderers.get(0).isShowCrossHairs();
            magnify = renderers.get(0).isMagnify();
        }
        // Crosshairs start at the right edge of the view rather than hidden.
        if (crossHairs)
            touchX = chartWidth;
        // The detector only calls the tap and long-press listeners; onTouchEvent still handles the
        // same events afterwards.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null)
                    singleTapListener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null)
                    doubleTapListener.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null)
                    longClickListener.onLongClick();
            }
        });
    }

    /**
     * A lone chart takes the whole height; otherwise the main chart and each chart below take
     * their percentages of it, so the view grows with every indicator chart.
     */
    private float[] heights() {
        // Counting only pairs that have both a chart and settings keeps the index lookups in
        // range. Example: chartHeight 400, main 60%, others 40%, three charts: bands 240, 160 and
        // 160, total 560.
        int n = Math.min(charts.size(), renderers.size());
        float[] h = new float[n];
        for (int i = 0; i < n; i++) {
            int percent = i == 0 ? renderers.get(0).getMainChartHeightInPercentage() : renderers.get(i).getOtherChartsHeightInPercentage();
            h[i] = n == 1 ? chartHeight : chartHeight * percent / 100f;
        }
        return h;
    }

    /**
     * The sum is cut to an int only once at the end, so fractions lose less than one pixel in all.
     */
    private int totalHeight() {
        float total = 0;
        for (float h : heights())
            total += h;
        return (int) total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are not used: the view is always chartWidth wide and as tall as its
        // charts.
        final int height = totalHeight();
        setMeasuredDimension((int) chartWidth, height);
        // Posting defers the callback until after this measure pass, and comparing with
        // reportedHeight stops repeated measures at the same height from calling it again.
        if (height != reportedHeight && heightChangeListener != null) {
            reportedHeight = height;
            post(new Runnable() {
                public void run() {
                    heightChangeListener.onHeightChange(height);
                }
            });
        }
    }

    private void drawCharts(Canvas canvas) {
        float[] h = heights();
        // top is an int, so each `top += h[i]` truncates the running sum; the bands in drawCharts
        // can therefore drift by under a pixel each from the sum in totalHeight.
        int top = 0;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(10 * scale);
        for (int i = 0; i < h.length; i++) {
            ChartSettings renderer = renderers.get(i);
            // Streaming charts go through drawStreaming; all others go through draw. Both get the
            // same band.
            if (renderer.getChartType() == ChartType.StreamingChart)
                charts.get(i).drawStreaming(canvas, 0, top, chartWidth, (int) h[i]);
            else
                charts.get(i).draw(canvas, 0, top, chartWidth, (int) h[i]);
            if (i > 0) {
                // Indicator charts get their label at the top left and, if set, a close cross at the
                // top right.
                paint.setColor(renderer.getTextColor());
                canvas.drawText(renderer.getIndicatorLabel(), renderer.getLeftMargin() + 4 * scale, top + 12 * scale, paint);
                if (hasCloseButton(renderer)) {
                    // The cross is an 8 dp square, 6 dp in from the right margin and 6 dp below
                    // the band top. closeIndicatorAt tests a larger 24 dp area around it.
                    float right = chartWidth - renderer.getRightMargin() - 6 * scale;
                    float size = 8 * scale;
                    canvas.drawLine(right - size, top + 6 * scale, right, top + 6 * scale + size, paint);
                    canvas.drawLine(right, top + 6 * scale, right - size, top + 6 * scale + size, paint);
                }
            }
            top += h[i];
        }
    }

    private boolean hasCloseButton(ChartSettings renderer) {
        // Closing reads the first indicator key value, so a chart without one gets no cross.
        return renderer.isShowCloseBtnForIndicators() && renderer.getIndicatorType() == ChartIndicatorType.OUTLINE
                && !renderer.getIndicatorKeyValue().isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Charts are drawn first so the crosshair and magnifier lie on top.
        drawCharts(canvas);
        float[] h = heights();
        // Nothing is overlaid when there are no charts, when there is no touch point (touchX below
        // zero), or when the main chart is streaming.
        if (h.length == 0 || touchX < 0 || renderers.get(0).getChartType() == ChartType.StreamingChart)
            return;
        if (crossHairs)
            charts.get(0).drawCrossHairs(canvas, touchX, touchY, chartWidth, h[0]);
        // The magnifier shows only while the touch is inside the main chart's band.
        if (magnify && touchY < h[0])
            charts.get(0).drawMagnifier(canvas, magnifiedBitmap(), touchX, touchY, chartWidth, h[0]);
    }

    /**
     * The chart around the touch point at twice its size, as a square of twice the magnify radius.
     */
    private Bitmap magnifiedBitmap() {
        // Each call redraws every chart into a new full-size bitmap and crops it. Example: radius
        // 60, touch at (100, 50): crop left 70, top 20, a 60 by 60 square clamped inside the
        // bitmap, then scaled to 120 by 120.
        int radius = renderers.get(0).getMagnifyRadius();
        Bitmap full = Bitmap.createBitmap(Math.max(1, (int) chartWidth), Math.max(1, totalHeight()), Bitmap.Config.ARGB_8888);
        drawCharts(new Canvas(full));
        int left = (int) Math.max(0, Math.min(full.getWidth() - radius, touchX - radius / 2));
        int top = (int) Math.max(0, Math.min(full.getHeight() - radius, touchY - radius / 2));
        Bitmap part = Bitmap.createBitmap(full, left, top, Math.min(radius, full.getWidth()), Math.min(radius, full.getHeight()));
        // The full-size bitmap is made anew on every call, so it is recycled as soon as the crop
        // is taken.
        full.recycle();
        return Bitmap.createScaledBitmap(part, 2 * radius, 2 * radius, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, whatever the mode, so taps are reported even
        // while drawing lines or panning.
        gestureDetector.onTouchEvent(event);
        // Without settings, events are consumed and nothing else happens.
        if (renderers.isEmpty())
            return true;
        ChartSettings main = renderers.get(0);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastDistance = 0;
                // A touch on a close cross does nothing else.
                if (closeIndicatorAt(x, y))
                    break;
                // In line mode, a down deletes the line under the finger when a delete flag is
                // set. Otherwise it starts a new line, but only inside the main chart band. In
                // both cases parents are stopped from scrolling.
                if (main.isTrendLine() || main.isFiboLine()) {
                    if (main.isDeleteTrendLine() || main.isDeleteFiboLine())
                        deleteLineAt(x, y);
                    else if (y < heights()[0])
                        startLine(x, y);
                    setScrollDisabled(true);
                } else if (crossHairs || magnify) {
                    // With crosshairs or magnifier on, the touch point jumps to the finger at
                    // once.
                    touchX = x;
                    touchY = y;
                    setScrollDisabled(true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the starting pinch distance; a third finger does not
                // reset it.
                if (ChartWrapper.getPointerCount(event) == 2) {
                    lastDistance = distance(event);
                    if (dragScrollDisableListener != null)
                        dragScrollDisableListener.isDragScrollDisable(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The order sets priority: a line being drawn takes its end from the finger, then
                // the crosshair or magnifier follows it, then two or more fingers zoom, and one
                // finger pans only if no pinch began in this gesture.
                if (editLine != null) {
                    editLine.setEnd(new TrendPoint(x, y));
                } else if (crossHairs || magnify) {
                    touchX = x;
                    touchY = y;
                } else if (ChartWrapper.getPointerCount(event) > 1) {
                    zoom(event);
                } else if (lastDistance == 0) {
                    // dx is lastX minus x, so dragging left gives a positive dx and scrolls away
                    // from the first point.
                    pan(lastX - x);
                }
                // Updated on every move, including zoom and line moves, so a later pan step starts
                // from where the finger is now.
                lastX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends any line in progress and hides a magnifier that is shown
                // without crosshairs. It also closes the panning state and hands scrolling back to
                // the parent.
                finishLine();
                if (magnify && !crossHairs)
                    touchX = -1;
                if (panning && panningListener != null)
                    panningListener.isCurrentlyPanning(false);
                panning = false;
                // The drag-scroll listener is told to re-enable only if a pinch had begun.
                if (dragScrollDisableListener != null && lastDistance > 0)
                    dragScrollDisableListener.isDragScrollDisable(false);
                setScrollDisabled(false);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void setScrollDisabled(boolean disabled) {
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(disabled);
        if (scrollDisableListener != null)
            scrollDisableListener.isScrollDisable(disabled);
    }

    /**
     * Straight-line distance between pointers 0 and 1.
     */
    private float distance(MotionEvent event) {
        float dx = ChartWrapper.getX(event, 0) - ChartWrapper.getX(event, 1);
        float dy = ChartWrapper.getY(event, 0) - ChartWrapper.getY(event, 1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Scrolls every chart by dx pixels, between the first point and the last. */
    private void pan(float dx) {
        ChartSettings main = renderers.get(0);
        if (!main.isPanningEnabled() || dx == 0)
            return;
        // The offset is clamped to 0 through maxX minus width. Example: maxX 1500, width 400,
        // offset 1000, dx 200: the raw 1200 clamps to 1100.
        double v = Math.max(0, Math.min(Math.max(0, main.getMaxX() - main.getWidth()), main.getVirtualValues() + dx));
        // When the clamp leaves the offset where it was, the method returns, so at either end no
        // listener hears of a pan.
        if (v == main.getVirtualValues())
            return;
        // pannedPixels moves opposite to the offset, by the distance actually moved: 100 in the
        // example above.
        setPosition(v, main.getPannedPixels() - (v - main.getVirtualValues()));
        if (panningListener != null && !panning)
            panningListener.isCurrentlyPanning(true);
        panning = true;
        if (notifyListener != null) {
            notifyChartData.setVirtualValues(v);
            notifyListener.onNotifyData(notifyChartData);
        }
    }

    private void setPosition(double virtualValues, double pannedPixels) {
        // Every settings object gets the same pair, so the stacked charts scroll together.
        for (ChartSettings renderer : renderers) {
            renderer.setVirtualValues(virtualValues);
            renderer.setPannedPixels(pannedPixels);
        }
        virtualVal = virtualValues;
        panPixels = pannedPixels;
    }

    /**
     * Pinch zoom: the point interval follows the finger distance, from all points in view up to 40
     * dp a point, and the point between the fingers stays in place.
     */
    private void zoom(MotionEvent event) {
        float d = distance(event);
        ChartSettings main = renderers.get(0);
        // Zoom needs a previous pinch distance, panning enabled and at least two x labels, since
        // min divides by the label count minus one.
        if (lastDistance > 0 && d > 0 && main.isPanningEnabled() && main.getxLabelValue() != null && main.getxLabelValue().size() > 1) {
            float old = main.getIntervalBtwPoints();
            // min is the interval at which all points fit in the width less both end spaces.
            // Example: width 400, end space 10, 39 labels: min = 380 / 38 = 10.
            float min = (main.getWidth() - main.getEndPointSpace() * 2) / (main.getxLabelValue().size() - 1);
            // The upper bound is 40 dp, unless min is already larger, in which case the interval
            // stays at min. Example: scale 2 gives a bound of 80, and fingers moving from 100 to
            // 150 apart turn interval 20 into 30.
            float interval = Math.max(min, Math.min(Math.max(min, 40 * scale), old * d / lastDistance));
            if (interval != old) {
                float focus = (ChartWrapper.getX(event, 0) + ChartWrapper.getX(event, 1)) / 2 - main.getLeftMargin();
                // The content x under the fingers (offset plus focus) is scaled by the interval
                // ratio, and focus is taken back off. Example: offset 100, focus 200, interval 20
                // to 30: 300 × 1.5 − 200 = 250.
                double v = (main.getVirtualValues() + focus) * interval / old - focus;
                // x positions and maxX are worked out on the main settings for the new interval,
                // then copied with the interval to every other settings object.
                new CalculatePoints().calculateXPoints(main, interval);
                for (ChartSettings renderer : renderers) {
                    renderer.setIntervalBtwPoints(interval);
                    renderer.setxAxisPositions(main.getxAxisPositions());
                    renderer.setMaxX(main.getMaxX());
                }
                intervalBtwPoints = interval;
                // The offset is clamped only after maxX has been updated, so the new limit
                // applies.
                v = Math.max(0, Math.min(Math.max(0, main.getMaxX() - main.getWidth()), v));
                setPosition(v, main.getPannedPixels() - (v - main.getVirtualValues()));
            }
        }
        // Stored even when no zoom happened, so the next step compares with the current distance.
        lastDistance = d;
    }

    private void startLine(float x, float y) {
        ChartSettings main = renderers.get(0);
        // Start and end begin at the same point and each move sets a new end. The line joins its
        // list at once, so it is drawn while the finger drags.
        editLine = new TrendLine();
        editLine.setStart(new TrendPoint(x, y));
        editLine.setEnd(new TrendPoint(x, y));
        if (main.isFiboLine())
            main.addFiboLineSeries(editLine);
        else
            main.addTrendSeries(editLine);
        main.setDragTrend(true);
    }

    /**
     * Ends the line being drawn; its data indexes are cleared so the next draw ties it to the data
     * under its final points.
     */
    private void finishLine() {
        if (editLine == null)
            return;
        renderers.get(0).setDragTrend(false);
        // The cleared start index is how the draw step knows to tie the line to the data afresh.
        editLine.setXStartIndex(-1);
        editLine = null;
        // Listeners hear the current lists after each finished line.
        notifyTrendLines();
    }

    /** Removes the trend or Fibonacci line whose centre is within 20 dp of the touch. */
    private void deleteLineAt(float x, float y) {
        ChartSettings main = renderers.get(0);
        // The list is chosen by which delete flag is set, Fibonacci first. Only the first line
        // found within range is removed, and lines with no centre are skipped.
        List<TrendLine> lines = main.isDeleteFiboLine() ? main.getFiboLineSeries() : main.getTrendSeries();
        for (int i = 0; i < lines.size(); i++) {
            TrendPoint center = lines.get(i).getCenter();
            if (center != null && Math.abs(center.x - x) < 20 * scale && Math.abs(center.y - y) < 20 * scale) {
                lines.remove(i);
                notifyTrendLines();
                invalidate();
                return;
            }
        }
    }

    private void notifyTrendLines() {
        if (trendLineListener == null || renderers.isEmpty())
            return;
        ChartSettings main = renderers.get(0);
        // Both calls go out every time, each with its list and whether that list is non-empty.
        trendLineListener.isTrendLineExist(main.getTrendSeries(), !main.getTrendSeries().isEmpty());
        trendLineListener.isFiboLineExist(main.getFiboLineSeries(), !main.getFiboLineSeries().isEmpty());
    }

    /** A touch on an indicator chart's close cross removes that indicator. */
    private boolean closeIndicatorAt(float x, float y) {
        float[] h = heights();
        float top = 0;
        for (int i = 0; i < h.length; i++) {
            ChartSettings renderer = renderers.get(i);
            // Hit area: the top 24 dp of an indicator band, anywhere right of a point 24 dp left
            // of that band's right margin.
            if (i > 0 && hasCloseButton(renderer) && y >= top && y < top + 24 * scale
                    && x > chartWidth - renderer.getRightMargin() - 24 * scale) {
                String name = renderer.getIndicatorKeyValue().get(0);
                // The name is added to the static removeList before the listener is called; this
                // view does not remove the chart or its settings itself.
                removeList.add(name);
                if (removeIndicatorListener != null)
                    removeIndicatorListener.onRemoveIndicator(name);
                return true;
            }
            top += h[i];
        }
        return false;
    }

    /** Adds an indicator line to the main chart under its data key. */
    public void addInlineindicator(ArrayList<Date> date, double[] values, String key) {
        XYSeries series = new XYSeries(key);
        for (int k = 0; k < date.size(); k++) {
            // Values are paired with dates by index, so values must have at least as many entries
            // as date. x is the date's time in milliseconds.
            series.add(date.get(k).getTime(), values[k]);
        }
        // Only the main settings' dataset gets the series.
        renderers.get(0).getDataset().addSeries(series);
        invalidate();
    }

    public View chartView() {
        return this;
    }

    public void deleteAllFiboLines() {
        renderers.get(0).deleteFiboLineSeries();
        notifyTrendLines();
        invalidate();
    }

    public void deleteAllTrendLines() {
        renderers.get(0).deleteTrendSeries();
        notifyTrendLines();
        invalidate();
    }

    public void deleteFibonacciLine(boolean isEnabled) {
        // Fibonacci mode and its delete mode are switched together, so while on, a down deletes a
        // line instead of drawing one.
        renderers.get(0).setFiboLine(isEnabled);
        renderers.get(0).setDeleteFiboLine(isEnabled);
        invalidate();
    }

    public void deleteTrendLine(boolean isEnabled) {
        // Trend mode and its delete mode are switched together, as for Fibonacci lines.
        renderers.get(0).setTrendLine(isEnabled);
        renderers.get(0).setDeleteTrendLine(isEnabled);
        invalidate();
    }

    public boolean getDeleteFibonacciLineMode() {
        return renderers.get(0).isDeleteFiboLine();
    }

    public boolean getFibonacciLineMode() {
        return renderers.get(0).isFiboLine();
    }

    public ArrayList<ChartSettings> getRenderer() {
        return renderers;
    }

    /** Draws the charts again at the given scroll position with the given settings. */
    public void reDraw(double virtualValues, ArrayList<ChartSettings> renderers) {
        // Replaces the settings list the view draws with, while the charts list stays as it was.
        // Only the scroll offset is written; panned pixels are not.
        this.renderers = renderers;
        for (ChartSettings renderer : renderers) {
            renderer.setVirtualValues(virtualValues);
        }
        invalidate();
    }

    public void setCrossHairs(boolean isEnabled) {
        crossHairs = isEnabled;
        // Turning crosshairs off hides the touch point even if the magnifier is still on.
        touchX = isEnabled ? chartWidth : -1;
        invalidate();
    }

    public void setFibonacciLineEnabled(boolean isEnabled) {
        // Enabling Fibonacci mode turns off trend mode and Fibonacci delete mode; disabling it
        // clears all three.
        renderers.get(0).setFiboLine(isEnabled);
        renderers.get(0).setDeleteFiboLine(false);
        renderers.get(0).setTrendLine(false);
        invalidate();
    }

    public void setMagnify(boolean isEnabled) {
        magnify = isEnabled;
        // The touch point is kept while crosshairs still need it.
        if (!isEnabled && !crossHairs)
            touchX = -1;
        invalidate();
    }

    public void setMagnifyMovable(boolean isEnabled) {
        renderers.get(0).setMagnifyMovable(isEnabled);
        invalidate();
    }

    public void setOnDoubleTapListener(MSFChartListener.onDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setOnDragScrollDisableListener(MSFChartListener.onDragScrollDisableListener listener) {
        dragScrollDisableListener = listener;
    }

    public void setOnLongPressListener(MSFChartListener.onLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnNotifyListener(MSFChartListener.onNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnPanningListener(MSFChartListener.onPanningListener listener) {
        panningListener = listener;
    }

    public void setOnRemoveIndicatorListener(MSFChartListener.onRemoveIndicatorListener listener) {
        removeIndicatorListener = listener;
    }

    public void setOnScrollDisableListener(MSFChartListener.onScrollDisableListener listener) {
        scrollDisableListener = listener;
    }

    public void setOnSingleTapListener(MSFChartListener.onSingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setOnTrendLineListener(MSFChartListener.onTrendLineListener listener) {
        trendLineListener = listener;
    }

    public void setTrendLineEnabled(boolean isEnabled) {
        // Enabling trend mode turns off Fibonacci mode and trend delete mode; disabling it clears
        // all three.
        renderers.get(0).setTrendLine(isEnabled);
        renderers.get(0).setDeleteTrendLine(false);
        renderers.get(0).setFiboLine(false);
        invalidate();
    }

    /** The charts as they are drawn now, including crosshairs. */
    public Bitmap toBitmapFromView() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) chartWidth), Math.max(1, totalHeight()), Bitmap.Config.ARGB_8888);
        // draw runs the whole View drawing, so the background and anything onDraw adds over the
        // charts are in the bitmap too.
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
