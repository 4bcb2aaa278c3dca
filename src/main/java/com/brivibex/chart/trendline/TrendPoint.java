/*
 * A PointF that can go through Java serialization, writing and reading its x and y by hand.
 */
package com.brivibex.chart.trendline;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class holds the trend line based values
 *
 */
public class TrendPoint extends PointF implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public TrendPoint(float x, float y) {
        super(x, y);
    }

	/**
	 * PointF is not Serializable, so defaultWriteObject skips x and y; they are written here in
	 * the same order readObject reads them.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeFloat(x);
		out.writeFloat(y);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		x = in.readFloat();
		y = in.readFloat();
	}
}
