/*
 * Response model for the Login/Logout service, named as the response class by its request; it has
 * no fields and keeps nothing from the reply.
 */
package com.brivibex.meltano.model.loginlogout;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONObject;

/**
 *  Response for the Login/Logout service
 */
public class LoginLogoutResponse implements MSFReqModel, MSFResModel{

	
	public LoginLogoutResponse(){
		
	}

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		// The reply body is ignored and not read.
		return this;
	}

	@Override
	public JSONObject toJSONObject() {
		return new JSONObject();
	}

}
