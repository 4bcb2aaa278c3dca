package com.brivibex.chart.dataset;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BuildDataSet {

	/**
	 * Each array in yValues becomes one series titled by the title at the same index, so titles needs
	 * at least yValues.size() entries. Every y array must be at least as long as xValues or indexing
	 * throws.
	 */
	protected XYMultipleSeriesDataSet buildDataset(double[] xValues,
			List<double[]> yValues, ArrayList<String> titles) {
		XYMultipleSeriesDataSet dataset = new XYMultipleSeriesDataSet();
		int length = yValues.size();
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles.get(i));
			double[] yval = yValues.get(i);
			int seriesLength = xValues.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xValues[k], yval[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Dates are stored as epoch milliseconds on the X axis; each y array must hold at least
	 * dates.size() values.
	 */
	protected XYMultipleSeriesDataSet buildDateDataset(ArrayList<Date> dates,
			List<double[]> yValues, ArrayList<String> titles) {
		XYMultipleSeriesDataSet dataset = new XYMultipleSeriesDataSet();
		int length = yValues.size();
		for (int subI = 0; subI < length; subI++) {
			XYSeries series = new XYSeries(titles.get(subI));
			double[] yval = yValues.get(subI);
			int seriesLength = dates.size();
			for (int k = 0; k < seriesLength; k++) {
				series.add(dates.get(k).getTime(), yval[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

}
