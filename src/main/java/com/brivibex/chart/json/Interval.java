package com.brivibex.chart.json;

import org.json.JSONObject;

/**
 * Both fields are null until fromJSON has run.
 */
public class Interval {
	private String display;
	private String value;

	/**
	 * Both fields are optional and become empty strings when absent.
	 */
	public void fromJSON(JSONObject jobject) {
		display = jobject.optString("display");
		value = jobject.optString("value");
	}

	public String getDisplay() {
		return display;
	}

	public String getValue() {
		return value;
	}

}
