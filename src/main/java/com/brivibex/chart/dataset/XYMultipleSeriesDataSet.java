package com.brivibex.chart.dataset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pojo that stores the references of a dataset in the form of
 * {@link XYSeries}.
 * 
 */
public class XYMultipleSeriesDataSet implements Serializable {

	/** The components of the data set. */
	private List<XYSeries> mSeries = new ArrayList<XYSeries>();

	/**
	 * Adds a new component for the data set.
	 * 
	 * @param series
	 *            the component to be added
	 */
	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	/**
	 * Returns the live backing list, so changes made by callers alter this data set directly.
	 */
	public List<XYSeries> getSeries() {
		return mSeries;
	}

	/**
	 * Returns a component in the data set.
	 * 
	 * @param index
	 *            the component index
	 * @return the series
	 */
	public XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}

	/**
	 * Returns the number of components in the data set.
	 * 
	 * @return the number of series in the data set
	 */
	public int getSeriesCount() {
		return mSeries.size();
	}

	/**
	 * Drops every series but keeps the same list instance, so lists already handed out by
	 * getSeries see the clearing.
	 */
	public void removeAllSeries() {
		mSeries.clear();
	}
}
