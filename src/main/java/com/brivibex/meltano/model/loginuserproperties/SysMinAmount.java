/*
 * Holds one key and its Double amount, moved between the fields and a JSON object of the form
 * {"key":..,"value":..}.
 */
package com.brivibex.meltano.model.loginuserproperties;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * System minimum trade amount for one symbol key, or DEFAULT.
 */
public class SysMinAmount
		implements MSFReqModel, MSFResModel {
	private String key;
	private Double value;

	@Override
	public MSFResModel fromJSON(JSONObject json) {
		// Absent fields parse to "" for the key and NaN for the value rather than to null.
		key = json.optString("key");
		value = json.optDouble("value");
		return this;
	}

	public String getKey() {
		return key;
	}

	public Double getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("key", key);
		// A NaN value makes this put throw JSONException, and a null value leaves the key out.
		json.put("value", value);
		return json;
	}

}
