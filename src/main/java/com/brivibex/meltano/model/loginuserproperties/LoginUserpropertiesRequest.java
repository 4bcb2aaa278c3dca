package com.brivibex.meltano.model.loginuserproperties;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Request for the Login/Userproperties service
 */
public class LoginUserpropertiesRequest implements MSFReqModel, MSFResModel {

	public LoginUserpropertiesRequest(){
	}

	public final static String SERVICE_GROUP = "Login";
	public final static String SERVICE_NAME = "Userproperties";
	public final static String SERVICE_VERSION = "1.0.0";

	/**
	 * Shared by every caller of this class and not synchronized; values added here ride on the
	 * next Userproperties request, whichever caller sends it.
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
	 * Sends an empty LoginUserproperties request.
	 * @deprecated
	 * @param context Context
	 * @param listener To Handle Response from server
	 */
	@Deprecated
	public static void sendRequest(Context context, ResponseListener listener){
		LoginUserpropertiesRequest model = new LoginUserpropertiesRequest();
		sendRequest(model.toJSONObject(), context, listener);
	}

	/**
	 * Sends Request for LoginUserproperties. Send request with appropriate
	 * listener to receive callback for success and failure from server
	 * @param model LoginUserpropertiesRequest
	 * @param context Context
	 * @param listener To Handle Response from server
	 */
	public static void sendRequest(LoginUserpropertiesRequest model, Context context, ResponseListener listener){
		sendRequest(model.toJSONObject(), context, listener);
	}

	/**
	 * Sends Request for LoginUserproperties. Send request with appropriate
	 * listener to receive callback for success and failure from server
	 * @param jsonRequest JSONObject
	 * @param context Context
	 * @param listener To Handle Response from server
	 */
	public static void sendRequest(JSONObject jsonRequest, Context context, ResponseListener listener){
		MSFJSONRequest request = new MSFJSONRequest(context, jsonRequest);
		// Echo values go out once: the holder is cleared after attaching, so they apply to exactly
		// one request.
		if(echoParam != null){
			request.setEchoParam(echoParam);
			echoParam = null;
		}
		// Replies are parsed into LoginUserpropertiesResponse, so the server's answer comes back
		// in that type.
		request.setResponseClass(LoginUserpropertiesResponse.class);
		request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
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
