/*
 * Holds three Double values that are read from and written to a JSON object under the keys max,
 * lower and upper.
 */
package com.brivibex.meltano.model.loginuserproperties;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedMargin
		implements MSFReqModel, MSFResModel {
	private Double max;
	private Double lower;
	private Double upper;

	@Override
	public MSFResModel fromJSON(JSONObject json) {
		// optDouble never throws, so a missing key leaves NaN in the field rather than null.
		max = json.optDouble("max");
		lower = json.optDouble("lower");
		upper = json.optDouble("upper");

		return this;
	}

	public Double getLower() {
		return lower;
	}

	public Double getMax() {
		return max;
	}

	public Double getUpper() {
		return upper;
	}

	public void setLower(Double lower) {
		this.lower = lower;
	}

	public void setMax(Double max) {
		this.max = max;
	}

	public void setUpper(Double upper) {
		this.upper = upper;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject usedMarginObj = new JSONObject();
		// The values are written without filtering, so all three must be non-null and finite
		// first: a null fails on doubleValue, and the NaN left by a missing key makes put throw
		// JSONException.
		usedMarginObj.put("max", new Double(max.doubleValue()));
		usedMarginObj.put("lower", new Double(lower.doubleValue()));
		usedMarginObj.put("upper", new Double(upper.doubleValue()));

		return usedMarginObj;
	}

}
