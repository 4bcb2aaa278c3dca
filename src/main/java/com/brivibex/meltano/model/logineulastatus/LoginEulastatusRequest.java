package com.brivibex.meltano.model.logineulastatus;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request model for the Login/Eulastatus service, carrying one Boolean status.
 */
public class LoginEulastatusRequest implements MSFResModel, MSFReqModel {


	private Boolean status;


	public static final String SERVICE_GROUP = "Login";
	public static final String SERVICE_NAME = "Eulastatus";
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
	public static void sendRequest(LoginEulastatusRequest eRequest, Context context, ResponseListener eResponseListener) {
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
		// The echo parameters are attached once and then cleared.
		if (echoParam != null) {
			eJsonRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		// The reply is parsed as LoginEulastatusResponse.
		eJsonRequest.setResponseClass(LoginEulastatusResponse.class);
		eJsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(eJsonRequest, eResponseListener);
	}

	/**
	* Builds a request from the given status and sends it.
	*/
	@Deprecated
	public static void sendRequest(Boolean status, Context context, ResponseListener eResponseListener) {
		LoginEulastatusRequest eRequest =  new LoginEulastatusRequest();
		eRequest.setStatus(status);

		try {
			sendRequest(eRequest.toJSONObject(), context, eResponseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) {
		// optBoolean turns a missing or non-boolean status into false, so status is never null
		// after parsing.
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

		// A null status removes the key instead of sending it.
		eJsonObject.put("status", status);
		return eJsonObject;
	}
}
