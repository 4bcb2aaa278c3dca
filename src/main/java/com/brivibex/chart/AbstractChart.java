package com.brivibex.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.brivibex.chart.settings.ChartSettings;

import java.io.Serializable;

/**
 * The Class AbstractChart.
 */
public abstract class AbstractChart implements Serializable
{

	/**
	 * Draw.
	 *
	 * @param canvas
	 *            the canvas
	 * @param left
	 *            the left
	 * @param top
	 *            the top
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public abstract void draw(Canvas canvas, float left, int top, float width, int height);

	/**
	 * Draw Cross HairsText.
	 *
	 * @param canvas
	 *            the canvas
	 * @param left
	 *            the left
	 * @param top
	 *            the top
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public abstract void drawCrossHairs(Canvas canvas, float left, float top, float width, float height);

	/**
	 * Draw Magnifier.
	 *
	 * @param canvas
	 *            Instance of Canvas
	 * @param magnifiedItem
	 *            The item to be drawn as magnified bitmap
	 * @param xCrossHairs
	 *            x axis of cross hair
	 * @param yCrossHairs
	 *            y axis of cross hair
	 * @param chartWidth
	 *            Width of the chart
	 * @param chartHeight
	 *            Height of the chart
	 */
	public abstract void drawMagnifier(Canvas canvas, Bitmap magnifiedItem, float xCrossHairs, float yCrossHairs,
			float chartWidth, float chartHeight);

	/**
	 * Draw Streaming.
	 *
	 * @param canvas
	 *            the canvas
	 * @param left
	 *            the left
	 * @param top
	 *            the top
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public abstract void drawStreaming(Canvas canvas, int left, int top, float width, int height);

	/**
	 * Draw background.
	 *
	 * @param chartSettings
	 *            the chart settings
	 * @param canvas
	 *            the canvas
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param paint
	 *            the paint
	 */
	protected void drawBackground(ChartSettings chartSettings, Canvas canvas, float x, int y, int width, int height,
			Paint paint)
	{
		// Nothing is drawn when the background color is disabled; the paint's color and style are
		// only changed when it is drawn.
		if (chartSettings.isApplyBackgroundColor())
		{
			paint.setColor(chartSettings.getBackgroundColor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	/**
	 * Draw Path.
	 *
	 * @param canvas
	 *            the canvas
	 * @param points
	 *            the points
	 * @param paint
	 *            the paint
	 * @param circular
	 *            the circular
	 * @param pointCount
	 *            the point count
	 */
	protected void drawPath(Canvas canvas, float[] points, Paint paint, boolean circular, int pointCount)
	{
		// points is a flat x,y array: even index x, odd index y. It needs at least two entries.
		Path path = new Path();
		path.moveTo(points[0], points[1]);
		// The last pointCount floats are left out; with pointCount 2 and 8 floats, the path ends
		// at pair index 4-5, so the fourth point is skipped.
		for (int i = 2, length = points.length; i < length - pointCount; i += 2)
		{
			path.lineTo(points[i], points[i + 1]);
		}
		// Closing returns to the first point rather than calling Path.close().
		if (circular)
		{
			path.lineTo(points[0], points[1]);
		}
		canvas.drawPath(path, paint);
	}

	/**
	 * Draw path indicator.
	 *
	 * @param canvas
	 *            the canvas
	 * @param points
	 *            the points
	 * @param paint
	 *            the paint
	 * @param circular
	 *            the circular
	 */
	protected void drawPathIndicator(Canvas canvas, float[] points, Paint paint, boolean circular)
	{
		Path path = new Path();
		path.moveTo(points[0], points[1]);
		// Always skips the final x,y pair, the same as drawPath with pointCount 2.
		for (int i = 2, length = points.length; i < length - 2; i += 2)
		{
			path.lineTo(points[i], points[i + 1]);
		}
		if (circular)
		{
			path.lineTo(points[0], points[1]);
		}
		canvas.drawPath(path, paint);
	}

}
