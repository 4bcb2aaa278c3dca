/*
 * Serializable response models build a result model from a parsed JSON object.
 */
package com.brivibex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface MSFResModel extends Serializable{

	public MSFResModel fromJSON(final JSONObject jsonobject) throws JSONException;
}
