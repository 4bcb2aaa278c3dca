package com.brivibex.chart.dataset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * X and Y values are kept in two parallel lists that add and remove always change together, so
 * index i in one matches index i in the other.
 */
public class XYSeries implements Serializable {
	/** The X values. */
	private List<Double> mX = new ArrayList<Double>();

	/** The Y values. */
	private List<Double> mY = new ArrayList<Double>();

	/** The series title. */
	private String mTitle;

	/**
	 * Builds a new XY series.
	 * 
	 * @param title
	 *            the title of the series
	 */
	public XYSeries(String title) {
		mTitle = title;
	}

	/**
	 * Adds a new value to the series.
	 * 
	 * @param x
	 *            the value for the X axis
	 * @param y
	 *            the value for the Y axis
	 */
	public void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	/**
	 * Returns the number of items in the series.
	 * 
	 * @return the series item count
	 */
	public int getItemCount() {
		// Counts X values only; this equals the Y count as long as the lists are changed only
		// through add and remove.
		return mX.size();
	}

	/**
	 * Returns the series title.
	 * 
	 * @return the series title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Returns the X value for the specified series value index.
	 * 
	 * @param index
	 *            the value index
	 * @return the X value
	 */
	public double getX(int index) {
		return mX.get(index);
	}

	/**
	 * Returns the list of X values.
	 * */
	public List<Double> getX() {
		// Returns the live list; changing it directly can make the X and Y lists differ in length.
		return mX;
	}

	/**
	 * Returns the Y value for the specified series value index.
	 * 
	 * @param index
	 *            the value index
	 * @return the Y value
	 */
	public double getY(int index) {
		return mY.get(index);
	}

	/**
	 * Returns the list of Y values.
	 * */
	public List<Double> getY() {
		return mY;
	}

	/**
	 * Removes the X and Y values at the given index.
	 * */
	public void remove(int rowId) {
		// The int argument picks List.remove(int), so this removes by position rather than by a
		// Double value.
		mX.remove(rowId);
		mY.remove(rowId);
	}
}
