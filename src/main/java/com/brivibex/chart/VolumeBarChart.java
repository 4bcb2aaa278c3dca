package com.brivibex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.settings.ChartSettings;

import java.util.Hashtable;

/**
 * Volume bars under the price chart, one per point, rising from the base line.
 */
public class VolumeBarChart extends XYChart
{

	public VolumeBarChart(Context context, XYMultipleSeriesDataSet dataset, ChartSettings chartSettings)
	{
		super(context, dataset, chartSettings);
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, Hashtable<String, float[]> pointsMap, float yAxisValue)
	{
		float[] volume = pointsMap.get("volume");
		if (volume == null)
			return;
		paint.setStyle(Paint.Style.FILL);
		// Butt caps end each bar exactly at the base line and at the value, instead of half the
		// stroke width beyond.
		paint.setStrokeCap(Paint.Cap.BUTT);
		// Bars take 60% of the space between two points, at least one pixel.
		paint.setStrokeWidth(Math.max(1, mRenderer.getIntervalBtwPoints() * 0.6f));
		for (int i = 0; i < volume.length; i += 2)
		{
			if (Float.isNaN(volume[i + 1]))
				continue;
			// A bar at least as high as the one before it takes the positive colour; a smaller
			// y is a larger volume.
			boolean rising = i == 0 || volume[i + 1] <= volume[i - 1];
			paint.setColor(rising ? mRenderer.getCandlePositiveColor() : mRenderer.getCandleNegativeColor());
			canvas.drawLine(volume[i], yAxisValue, volume[i], volume[i + 1], paint);
		}
	}
}
