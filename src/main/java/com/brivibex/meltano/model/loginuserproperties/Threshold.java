/*
 * Wraps a single UsedMargin for JSON conversion. fromJSON requires a usedMargin object and hands
 * it to a new UsedMargin, and toJSONObject writes it back through that class's own conversion.
 */
package com.brivibex.meltano.model.loginuserproperties;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Threshold
		implements MSFReqModel, MSFResModel {
	private UsedMargin usedMargin;

	@Override
	public MSFResModel fromJSON(JSONObject json) throws JSONException {
		usedMargin = new UsedMargin();
		usedMargin.fromJSON(json.getJSONObject("usedMargin"));

		return this;
	}

	public UsedMargin getUsedMargin() {
		return usedMargin;
	}

	public void setUsedMargin(UsedMargin usedMargin) {
		this.usedMargin = usedMargin;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject thresholdObj = new JSONObject();

		// True only when usedMargin is non-null, since UsedMargin implements MSFReqModel;
		// otherwise an empty object is returned.
		if (usedMargin instanceof MSFReqModel)
			thresholdObj.put("usedMargin", usedMargin.toJSONObject());

		return thresholdObj;
	}

}
