/*
 * Parses one line of streamed JSON, pulling the streaming type and the data object out of the
 * nested "response" object. All parsing happens in the constructor; afterwards the getters only
 * return the stored fields.
 */
package com.brivibex.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One streamed line: {"response":{"streaming_type":..,"data":{...}}}.
 */
public class StreamingResponse {

	private static final String RESPONSE = "response";
	private static final String STREAMING_TYPE = "streaming_type";
	private static final String DATA = "data";

	private String streamingType = "";
	private JSONObject response = new JSONObject();

	public StreamingResponse(String line) {
		try {
			// optJSONObject yields null when "response" is missing or not an object, leaving both
			// defaults in place.
			JSONObject root = new JSONObject(line).optJSONObject(RESPONSE);
			if (root != null) {
				streamingType = root.optString(STREAMING_TYPE);
				// A "data" that is missing or not an object keeps the empty JSONObject, so
				// getResponse never returns null.
				if (root.optJSONObject(DATA) != null)
					response = root.optJSONObject(DATA);
			}
		} catch (JSONException e) {
			// A line that is not valid JSON leaves the type as "" and the data empty instead of
			// failing the caller.
			e.printStackTrace();
		}
	}

	public String getStreamingType() {
		return streamingType;
	}

	/**
	 * The "data" object of the message.
	 */
	public JSONObject getResponse() {
		return response;
	}
}
