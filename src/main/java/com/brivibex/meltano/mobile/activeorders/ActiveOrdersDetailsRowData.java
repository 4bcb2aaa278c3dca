package com.brivibex.meltano.mobile.activeorders;

/**
 * One label/value row of an order details list.
 */
public class ActiveOrdersDetailsRowData {
	/**
	 * Both fields stay null until their setters run.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
