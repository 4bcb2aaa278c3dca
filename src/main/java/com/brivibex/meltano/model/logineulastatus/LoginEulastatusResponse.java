/*
 * Holds the single Boolean "status" field of a JSON reply and writes it back as {"status":..}.
 */
package com.brivibex.meltano.model.logineulastatus;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of Login/Eulastatus carrying the Boolean status of the EULA acceptance.
 */
public class LoginEulastatusResponse implements MSFResModel, MSFReqModel {


	private Boolean status;


	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) {
		// optBoolean yields false when "status" is missing or not a boolean, so status is null
		// only before parsing or after setStatus(null).
		status = eJsonObject.optBoolean("status");
		return this;
	}
	public Boolean getStatus(){
		return status;
	}
	public void setStatus(Boolean status){

		this.status = status;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		// Under org.json, a null status removes the key, so the object is then empty.
		eJsonObject.put("status", status);
		return eJsonObject;
	}
}
