package com.brivibex.chart;

/**
 * Chart state handed to {@link com.brivibex.chart.draw.MSFChartListener.onNotifyListener}.
 */
public class NotifyChartData {

	/** Pixels the chart is scrolled from its first point. */
	private double virtualValues;

	public double getVirtualValues() {
		return virtualValues;
	}

	/**
	 * MSFChartView sets this after every pan to the clamped scroll position, just before
	 * notifying.
	 */
	public void setVirtualValues(double virtualValues) {
		this.virtualValues = virtualValues;
	}

}
