/*
 * Moves one symbol string between a field and a JSON object holding it under "symbol".
 */
package com.brivibex.meltano.model.streamingquote;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the quote streaming symbols list.
 */
public class Symbol implements MSFReqModel, MSFResModel {
	private String symbol;

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		// Gives "" rather than null when the key is absent.
		symbol = jsonObject.optString("symbol");
		return this;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// After setSymbol(null) the key is not written.
		json.put("symbol", symbol);
		return json;
	}
}
