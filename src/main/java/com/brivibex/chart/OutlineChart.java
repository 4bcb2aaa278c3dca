package com.brivibex.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.chart.xml.IndicatorData;

import java.util.Hashtable;

/**
 * An indicator drawn in its own chart below the price chart, one series per indicator output.
 */
public class OutlineChart extends XYChart
{

	/**
	 * Colours go by series index and repeat after four outputs.
	 */
	private static final int[] COLORS = new int[] { Color.rgb(102, 156, 255), Color.rgb(255, 117, 56), Color.rgb(0, 203, 105), Color.rgb(255, 72, 253) };

	public OutlineChart(Context context, XYMultipleSeriesDataSet dataset, ChartSettings chartSettings)
	{
		super(context, dataset, chartSettings);
	}

	/**
	 * Each output is drawn as its definition's line type says: "dot" as dots, "bar" or "histogram"
	 * as bars from the zero line in the positive or negative colour, anything else as a line. Gaps
	 * (NaN) are left open.
	 */
	@Override
	public void drawSeries(Canvas canvas, Paint paint, Hashtable<String, float[]> pointsMap, float yAxisValue)
	{
		paint.setStrokeWidth(mRenderer.getIndicatorLineWidth());
		for (int s = 0; s < mDataSet.getSeriesCount(); s++)
		{
			String key = mDataSet.getSeriesAt(s).getTitle();
			float[] points = pointsMap.get(key);
			if (points == null)
				continue;
			// Only the part of the title before the first separator names the output.
			String type = getLineType(key.split(VALUE_SEPARATOR)[0]);
			paint.setColor(COLORS[s % COLORS.length]);
			Path path = new Path();
			// Whether the path has a current point. A NaN clears it, so the next value starts a
			// new segment with moveTo instead of bridging the gap.
			boolean open = false;
			for (int i = 0; i < points.length; i += 2)
			{
				float y = points[i + 1];
				if (Float.isNaN(y))
				{
					open = false;
					continue;
				}
				if (type.equalsIgnoreCase("dot"))
				{
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(points[i], y, mRenderer.getIndicatorLineWidth() * 1.5f, paint);
				}
				else if (type.equalsIgnoreCase("bar") || type.equalsIgnoreCase("histogram"))
				{
					// Screen y grows downward, so y at or above the zero line is a value of zero
					// or more.
					paint.setColor(y <= yAxisValue ? mRenderer.getIndicatorPositiveColor() : mRenderer.getIndicatorNegativeColor());
					canvas.drawLine(points[i], yAxisValue, points[i], y, paint);
				}
				else if (open)
				{
					path.lineTo(points[i], y);
				}
				else
				{
					path.moveTo(points[i], y);
					open = true;
				}
			}
			// For dot and bar types the path stays empty, and this draws nothing.
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * The line type of an output of this chart's indicator, "line" when its definition is not
	 * known.
	 */
	private String getLineType(String outputKey)
	{
		Hashtable<String, IndicatorData> definitions = mRenderer.getFullIndicatorData();
		if (definitions == null || mRenderer.getIndicatorKeyValue().isEmpty())
			return "line";
		// The definition is looked up by this chart's first indicator key, taken up to its first
		// separator.
		IndicatorData data = definitions.get(mRenderer.getIndicatorKeyValue().get(0).split(VALUE_SEPARATOR)[0]);
		int index = data == null ? -1 : data.getOutputKey().indexOf(outputKey);
		// An output missing from the definition, or one without a line type, is drawn as a line.
		return index < 0 || index >= data.getOutputLineType().size() ? "line" : data.getOutputLineType().get(index);
	}
}
