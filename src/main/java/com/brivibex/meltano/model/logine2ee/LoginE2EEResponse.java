/*
 * Holds the rsaKey and random strings returned by the Login/E2EE service. fromJSON fills them from
 * JSON and toJSONObject turns them back into JSON; a key absent from the input leaves its field as
 * an empty string.
 */
package com.brivibex.meltano.model.logine2ee;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginE2EEResponse implements  MSFResModel, MSFReqModel {


	private String rsaKey;
	private String random;



	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) {
		rsaKey = eJsonObject.optString("rsaKey");
		random = eJsonObject.optString("random");
		return this;
	}
	public String getRandom(){
		return random;
	}
	public String getRsaKey(){
		return rsaKey;
	}
	public void setRandom(String random){

		this.random = random;
	}
	public void setRsaKey(String rsaKey){

		this.rsaKey = rsaKey;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		// A null field is dropped by put, so it does not appear in the output.
		eJsonObject.put("rsaKey", rsaKey);
		eJsonObject.put("random", random);
		return eJsonObject;
	}
}
