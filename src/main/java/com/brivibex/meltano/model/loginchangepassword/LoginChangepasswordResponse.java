/*
 * Holds the reply to the change-password call, a status flag and a reason string. fromJSON reads
 * them from the reply JSON and toJSONObject writes them back.
 */
package com.brivibex.meltano.model.loginchangepassword;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginChangepasswordResponse implements  MSFResModel, MSFReqModel {


	private Boolean status;
	private String reason;



	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) {
		// A missing status reads as false and a missing reason as an empty string. A parsed status
		// is therefore never null, although a setter can still make it null.
		status = eJsonObject.optBoolean("status");
		reason = eJsonObject.optString("reason");
		return this;
	}
	public String getReason(){
		return reason;
	}
	public Boolean getStatus(){
		return status;
	}
	public void setReason(String reason){

		this.reason = reason;
	}
	public void setStatus(Boolean status){

		this.status = status;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		eJsonObject.put("status", status);
		eJsonObject.put("reason", reason);
		return eJsonObject;
	}
}
