package com.brivibex.chart.json;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An input read from one JSON object with the keys "name", "description", "type" and "default".
 */
public class InputList implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;
	private String type;
	private String defaultValue;

	/**
	 * All four fields are optional and become empty strings when absent, so this never throws.
	 */
	public void fromJSON(JSONObject jobject) {
		name = jobject.optString("name");
		description = jobject.optString("description");
		type = jobject.optString("type");
		defaultValue = jobject.optString("default");
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

}
