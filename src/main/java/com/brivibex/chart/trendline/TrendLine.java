/*
 * Holds one trend line's start, end and center points, together with their scale indices and a
 * touched flag, as a Serializable value object. The index fields stay at -1 until set. getStart
 * and getEnd never return null because they create a zero point on first use, while getCenter can
 * return null.
 */
package com.brivibex.chart.trendline;

import java.io.Serializable;

/**
 * This class represents the values of the trendline such as center, start and
 * end points information.
 * 
 * 
 */

public class TrendLine implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Center has no lazy default, unlike start and end, so it stays null until setCenter is
     * called.
     */
    private TrendPoint center;
    private TrendPoint end;
    private TrendPoint start;
    /**
     * Scale indices of the start, end and center points on the x and y axes;
     * -1 when not set.
     */
    private int xStartIndex = -1;
    private int xEndIndex = -1;
    /**
     * Unlike the int x indices, the y indices are doubles and can hold fractional values.
     */
    private double yStartIndex = -1;
    private double yEndIndex = -1;
    private double yCenterIndex = -1;

    /**
     * Whether a point of this trend line is currently touched.
     */
    private boolean isPointTouched = false;

    public TrendPoint getCenter() {
        return this.center;
    }

    public TrendPoint getEnd() {
        // Creates and keeps a zero point on first access, so later calls return the same instance
        // and changes made to it persist.
        if (this.end == null) {
            end = new TrendPoint(0f, 0f);
        }
        return this.end;
    }

    public TrendPoint getStart() {
        if (this.start == null) {
            this.start = new TrendPoint(0f, 0f);
        }
        return this.start;
    }

    public int getXEndIndex() {
        return this.xEndIndex;
    }

    public int getXStartIndex() {
        return this.xStartIndex;
    }

    public double getYEndIndex() {
        return this.yEndIndex;
    }

    public double getYStartIndex() {
        return this.yStartIndex;
    }

    public double getyCenterIndex() {
        return this.yCenterIndex;
    }

    public boolean isPointTouched() {
        return this.isPointTouched;
    }

    public void setCenter(TrendPoint mCenter) {
        this.center = mCenter;
    }

    public void setEnd(TrendPoint mEnd) {
        this.end = mEnd;
    }

    public void setPointTouched(boolean isPointTouched) {
        this.isPointTouched = isPointTouched;
    }

    public void setStart(TrendPoint mStart) {
        this.start = mStart;
    }

    public void setXEndIndex(int xScaleEndIndex) {
        this.xEndIndex = xScaleEndIndex;
    }

    public void setXStartIndex(int xScaleStartIndex) {
        this.xStartIndex = xScaleStartIndex;
    }

    public void setYEndIndex(double mYScaleEndIndex) {
        this.yEndIndex = mYScaleEndIndex;
    }

    public void setYStartIndex(double mYScaleStartIndex) {
        this.yStartIndex = mYScaleStartIndex;
    }

    public void setyCenterIndex(double yCenterIndex) {
        this.yCenterIndex = yCenterIndex;
    }
}
