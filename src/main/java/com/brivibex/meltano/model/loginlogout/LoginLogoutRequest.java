package com.brivibex.meltano.model.loginlogout;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Request for the Login/Logout service
 */
public class LoginLogoutRequest implements MSFReqModel, MSFResModel {

	public LoginLogoutRequest(){
	}

	public final static String SERVICE_GROUP = "Login";
	public final static String SERVICE_NAME = "Logout";
	public final static String SERVICE_VERSION = "1.0.0";

	/**
	 * Shared by every caller of this class and not synchronized; values added here ride on the
	 * next request sent, whichever caller sends it.
	 */
	private static JSONObject echoParam = null;

	/**
	 * Creates the holder on first use; a repeated key overwrites the earlier value, and a
	 * JSONException is only printed.
	 */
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
	 * Sends an empty LoginLogout request.
	 * @deprecated
	 * @param context Context
	 * @param listener To Handle Response from server
	 */
	@Deprecated
	public static void sendRequest(Context context, ResponseListener listener){
		LoginLogoutRequest model = new LoginLogoutRequest();
		sendRequest(model.toJSONObject(), context, listener);
	}

	/**
	 * Sends Request for LoginLogout. Send request with appropriate
	 * listener to receive callback for success and failure from server
	 * @param model LoginLogoutRequest
	 * @param context Context
	 * @param listener To Handle Response from server
	 */
	public static void sendRequest(LoginLogoutRequest model, Context context, ResponseListener listener){
		sendRequest(model.toJSONObject(), context, listener);
	}

	/**
	 * Sends Request for LoginLogout. Send request with appropriate
	 * listener to receive callback for success and failure from server
	 * @param jsonRequest JSONObject
	 * @param context Context
	 * @param listener To Handle Response from server
	 */
	public static void sendRequest(JSONObject jsonRequest, Context context, ResponseListener listener){
		MSFJSONRequest request = new MSFJSONRequest(context, jsonRequest);
		// Echo values go out once: the holder is cleared after attaching, so each batch applies to
		// exactly one request and later requests carry none.
		if(echoParam != null){
			request.setEchoParam(echoParam);
			echoParam = null;
		}
		// Tells the request layer to parse the reply into LoginLogoutResponse.
		request.setResponseClass(LoginLogoutResponse.class);
		request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		// Hands the request to the shared DataManager; the outcome reaches the caller only through
		// the listener.
		DataManager.getInstance(context).sendRequest(request, listener);
	}

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject();
    }

}
