/*
 * Draws candlestick or OHLC bars from the screen-coordinate arrays that the XYChart base class
 * passes in. drawSeries reads four arrays keyed high, low, open and close, each holding x,y pairs
 * with x at even and y at odd indexes. For each bar it fills NaN y values with a per-array
 * minimum, draws the high-low wick, then draws either a thick open-close body or OHLC side ticks.
 * Bar width grows with the renderer's point spacing, and the result is written back to the
 * renderer as its end-point space.
 */
package com.brivibex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.chart.util.MathHelper;

import java.util.Hashtable;

/**
 * Candle and OHLC chart
 *
 */
public class CandleOHLCChart extends XYChart
{

	/** The candle stick width. */
	private float candleStickWidth = 3.0f;

	private int ohlcWidth = 3;

	public CandleOHLCChart(Context context, XYMultipleSeriesDataSet dataset, ChartSettings chartSettings)
	{
		super(context, dataset, chartSettings);
		// When the renderer asks for tick-based Y labels, the inherited tickSize is replaced with
		// the renderer's value.
		if (mRenderer.isAdjustYLabelBasedOnTickSize())
			tickSize = mRenderer.getTickSize();
	}

	@Override
	public void drawSeries(Canvas canvas, Paint paint, Hashtable<String, float[]> pointsMap, float yAxisValue)
	{
		paint.setStyle(Paint.Style.FILL);

		float[] high = pointsMap.get("high");
		float[] low = pointsMap.get("low");
		float[] open = pointsMap.get("open");
		float[] close = pointsMap.get("close");

		float highMin = MathHelper.getMinValueFromEvenOrder(high);
		float lowMin = MathHelper.getMinValueFromEvenOrder(low);
		float openMin = MathHelper.getMinValueFromEvenOrder(open);
		float closeMin = MathHelper.getMinValueFromEvenOrder(close);

		float stickLength = 0;

		// Widen the sticks proportionally when points are spread further apart than the base interval
		if (mRenderer.getChartType() == ChartConstants.ChartType.CandleStickChart)
		{

			// For example, with an interval of 20 over a base of 10 the width is 3 * 2 = 6,
			// otherwise 3. Other chart types keep 0.
			stickLength = (mRenderer.getIntervalBtwPoints() > mRenderer.getBaseIntervalBtwPoints()) ? candleStickWidth * (mRenderer.getIntervalBtwPoints() / 10.0f) : candleStickWidth;

		}
		else if (mRenderer.getChartType() == ChartConstants.ChartType.OHLCChart)
		{

			stickLength = (mRenderer.getIntervalBtwPoints() > mRenderer.getBaseIntervalBtwPoints()) ? ohlcWidth * (mRenderer.getIntervalBtwPoints() / 10.0f) : ohlcWidth;

		}

		// Reserves room at the chart's end for a half-bar plus a margin, for example 11 when the
		// width is 6.
		mRenderer.setEndPointSpace(stickLength + 5);

		for (int i = 0, length = high.length; i < length; i += 2)
		{
			int index = i + 1;

			// The colour is picked before the NaN patching below, so a NaN open or close fails the
			// comparison and gets the negative colour.
			if (open[index] >= close[index])
				paint.setColor(mRenderer.getCandlePositiveColor());
			else
				paint.setColor(mRenderer.getCandleNegativeColor());

			// These replacements write into the caller's arrays, so later users of pointsMap see
			// the patched values.
			if ((new Float(high[index])).isNaN())
				high[index] = highMin;

			if ((new Float(low[index])).isNaN())
				low[index] = lowMin;

			if ((new Float(open[index])).isNaN())
				open[index] = openMin;

			if ((new Float(close[index])).isNaN())
				close[index] = closeMin;

			paint.setStrokeWidth(1);
			// In HA mode the wick is drawn white, and the body colour is restored right after it.
			if (mRenderer.getChartType() == ChartConstants.ChartType.CandleStickChart && ChartSettings.haIndicator.equals("HA"))
			{
				paint.setColor(Color.WHITE);
			}
			canvas.drawLine(high[i], high[index], low[i], low[index], paint);
			if (mRenderer.getChartType() == ChartConstants.ChartType.CandleStickChart && ChartSettings.haIndicator.equals("HA"))
			{
				if (open[index] >= close[index])
					paint.setColor(mRenderer.getCandlePositiveColor());
				else
					paint.setColor(mRenderer.getCandleNegativeColor());
			}
			float startX;
			float startY;
			float stopX;
			float stopY;
			if (mRenderer.getChartType() == ChartConstants.ChartType.CandleStickChart)
			{

				// Equal open and close would give a zero-height body, so close is moved 2 pixels
				// to keep it visible.
				if (open[index] == close[index])
				{
					close[index] = open[index] + 2;
				}

				startX = open[i];
				startY = open[index];
				stopX = open[i];
				stopY = close[index];

				// The body is a vertical line whose stroke spans the full bar, for example 12 for
				// a width of 6.
				paint.setStrokeWidth(2 * stickLength);

			}
			else if (mRenderer.getChartType() == ChartConstants.ChartType.OHLCChart)
			{
				// The OHLC open tick extends left and the close tick extends right, both at stroke
				// width 1.
				canvas.drawLine(open[i], open[index], open[i] - stickLength, open[index], paint);
				startX = close[i];
				startY = close[index];
				stopX = close[i] + stickLength;
				stopY = close[index];
			}
			else
			{
				// Other chart types draw only the wick.
				continue;
			}
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		}

	}
}
