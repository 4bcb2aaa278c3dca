package com.brivibex.meltano.model.logine2ee;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request model for the Login/E2EE service. Its only field is username.
 */
public class LoginE2EERequest implements MSFResModel, MSFReqModel {


	private String username;


	public static final String SERVICE_GROUP = "Login";
	public static final String SERVICE_NAME = "E2EE";
	public static final String SERVICE_VERSION = "1.0.0";

	/**
	 * Static and shared. It holds echo parameters for the next request only and is cleared once
	 * that request is sent.
	 */
	private static JSONObject echoParam;

	public static void addEchoParam(String key, String value) {
		try {
			if (echoParam == null)
				echoParam = new JSONObject();
			echoParam.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	* @param eRequest: request model for the service
	* @param context: context used to send the request
	* @param eResponseListener : call back of whether sendRequest is success or failure
	* @see ResponseListener
	*
	*/
	public static void sendRequest(LoginE2EERequest eRequest, Context context, ResponseListener eResponseListener) {
		// If serialising fails, the exception is only printed, nothing is sent and the listener is
		// not called.
		try {
			sendRequest(eRequest.toJSONObject(), context, eResponseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	* @param requestJSON: jsonObject containing all the request attributes in json format
	* @param context: context used to send the request
	* @param eResponseListener : call back of whether sendRequest is success or failure
	* @see ResponseListener
	*
	*/
 	public static void sendRequest(JSONObject requestJSON, Context context, ResponseListener eResponseListener) {
		MSFJSONRequest eJsonRequest = new MSFJSONRequest(context, requestJSON);
		// The echo parameters are handed to this request and then cleared, so each batch goes out
		// once.
		if (echoParam != null) {
			eJsonRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		// The reply is parsed as LoginE2EEResponse.
		eJsonRequest.setResponseClass(LoginE2EEResponse.class);
		eJsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(eJsonRequest, eResponseListener);
	}

	/**
	* Builds a request from the given username and sends it.
	*/
	@Deprecated
	public static void sendRequest(String username, Context context, ResponseListener eResponseListener) {
		LoginE2EERequest eRequest =  new LoginE2EERequest();
		eRequest.setUsername(username);

		try {
			sendRequest(eRequest.toJSONObject(), context, eResponseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) {
		// A missing username becomes an empty string, not null.
		username = eJsonObject.optString("username");

		return this;
	}
	public String getUsername(){
		return username;
	}
	public void setUsername(String username){

		this.username = username;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		eJsonObject.put("username", username);
		return eJsonObject;
	}
}
