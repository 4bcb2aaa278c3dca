/*
 * Serializable request models implement this to render themselves as JSON.
 */
package com.brivibex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface MSFReqModel extends Serializable{

	public JSONObject toJSONObject() throws JSONException;
}
