package com.brivibex.chart.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The interval entries of a chart interval list, display texts and values in the same order.
 */
public class ChartIntervalData {
	/**
	 * Both lists start empty and only ever grow; entry i of one pairs with entry i of the other.
	 */
	private List<String> intervalDisplay = new ArrayList<String>();
	private List<String> intervalValue = new ArrayList<String>();

	public void addIntervalDisplay(String display) {
		intervalDisplay.add(display);
	}

	public void addIntervalValue(String value) {
		intervalValue.add(value);
	}

	/**
	 * Returns the live list, not a copy, so caller changes show up here.
	 */
	public List<String> getIntervalDisplay() {
		return intervalDisplay;
	}

	public List<String> getIntervalValue() {
		return intervalValue;
	}

}
