package com.brivibex.chart.trendline;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * This class holds the trend line based values
 *
 */
public class TrendPoint extends PointF implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * A PointF that is also marked Serializable so trend lines holding it can be serialized.
	 */
	public TrendPoint(float x, float y) {
        super(x, y);
    }
}
