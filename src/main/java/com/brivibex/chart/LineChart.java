package com.brivibex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.settings.ChartSettings;

import java.util.Hashtable;

/**
 * Line and area chart of the close prices; a streaming chart draws each of its series.
 */
public class LineChart extends XYChart
{

	public LineChart(Context context, XYMultipleSeriesDataSet dataset, ChartSettings chartSettings)
	{
		super(context, dataset, chartSettings);
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, Hashtable<String, float[]> pointsMap, float yAxisValue)
	{
		paint.setStrokeWidth(mRenderer.getLineChartLineWidth());
		paint.setStrokeJoin(Paint.Join.ROUND);
		// Streaming series all carry the colour at their own index; other line charts draw only
		// the close, the inline indicators being drawn by XYChart.
		if (mRenderer.getChartType() == ChartConstants.ChartType.StreamingChart)
		{
			for (int i = 0; i < mDataSet.getSeriesCount(); i++)
			{
				// Series titles key the points map. Colours go by series index, so there must be
				// one for each series.
				drawLine(canvas, paint, pointsMap.get(mDataSet.getSeriesAt(i).getTitle()), mRenderer.getColors()[i], yAxisValue);
			}
		}
		else
		{
			drawLine(canvas, paint, pointsMap.get("close"), mRenderer.getLineColor(), yAxisValue);
		}
	}

	/**
	 * Fills the area down to the base line when asked, with the gradient if one is set, then
	 * strokes the line over it. Fewer than two points draw nothing.
	 */
	private void drawLine(Canvas canvas, Paint paint, float[] points, int color, float yAxisValue)
	{
		// points holds x, y pairs, so fewer than four floats means fewer than two points.
		if (points == null || points.length < 4)
			return;
		if (mRenderer.isFillBelowLine() || mRenderer.isApplyGradientColor())
		{
			Path path = new Path();
			// The fill starts and ends on the base line under the first and last points, so the
			// closed path encloses the area under the line.
			path.moveTo(points[0], yAxisValue);
			// top ends as the smallest y, which is the line's highest point, and it never lies
			// below the base line. The gradient spans from there down to the base.
			float top = yAxisValue;
			for (int i = 0; i < points.length; i += 2)
			{
				path.lineTo(points[i], points[i + 1]);
				top = Math.min(top, points[i + 1]);
			}
			path.lineTo(points[points.length - 2], yAxisValue);
			path.close();
			paint.setStyle(Paint.Style.FILL);
			if (mRenderer.isApplyGradientColor())
				paint.setShader(new LinearGradient(0, top, 0, yAxisValue, mRenderer.getGradientStartColor(), mRenderer.getGradientEndColor(), Shader.TileMode.CLAMP));
			else
				paint.setColor(mRenderer.getFillBelowLineColor());
			canvas.drawPath(path, paint);
			// Cleared so the stroke below, and later draws with this paint, are not
			// gradient-filled.
			paint.setShader(null);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		drawPath(canvas, points, paint, false, 0);
	}
}
