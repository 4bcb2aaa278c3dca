/*
 * Builds, serializes and sends the Login/Changepassword service call, carrying the two-factor
 * type, device PIN, old and new password and username as JSON string fields. A caller either fills
 * an instance through its setters and passes it to a sendRequest overload, or passes ready-made
 * JSON. Both paths end in the JSON overload. That overload wraps the body in an MSFJSONRequest,
 * names LoginChangepasswordResponse as the reply model and service group, name and version, and
 * hands the request to the DataManager for the given context. Echo parameters live in one static
 * object shared by every caller of this class, and the next send consumes them.
 */
package com.brivibex.meltano.model.loginchangepassword;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginChangepasswordRequest implements MSFResModel, MSFReqModel {


	private String twofaType;
	private String devicePin;
	private String oldPassword;
	private String newPassword;
	private String username;


	public static final String SERVICE_GROUP = "Login";
	public static final String SERVICE_NAME = "Changepassword";
	public static final String SERVICE_VERSION = "1.0.0";

	/**
	 * Static, so one set of echo parameters is shared by every caller of this class. It is null
	 * until addEchoParam first runs and is set back to null as soon as a send takes it.
	 */
	private static JSONObject echoParam;

	public static void addEchoParam(String key, String value) {
		try {
			// Created lazily, so a send with no earlier addEchoParam call attaches nothing. Adding
			// a key that is already present overwrites the earlier value.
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
	public static void sendRequest(LoginChangepasswordRequest eRequest, Context context, ResponseListener eResponseListener) {
		try {
			// If serialization throws, the stack trace is printed and no request is sent. The
			// listener is not called from this path.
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
		// Echo parameters go only to this one request. Clearing the field means values added
		// before this send are not seen by the following send.
		if (echoParam != null) {
			eJsonRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		// Tells the request which model class describes the reply for this service.
		eJsonRequest.setResponseClass(LoginChangepasswordResponse.class);
		eJsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(eJsonRequest, eResponseListener);
	}

	/**
	* Builds a request from the given fields and sends it.
	*/
	@Deprecated
	public static void sendRequest(String devicePin, String newPassword, String oldPassword, String twofaType, String username, Context context, ResponseListener eResponseListener) {
		LoginChangepasswordRequest eRequest =  new LoginChangepasswordRequest();
		eRequest.setDevicePin(devicePin);
		eRequest.setNewPassword(newPassword);
		eRequest.setOldPassword(oldPassword);
		eRequest.setTwofaType(twofaType);
		eRequest.setUsername(username);

		// Same failure handling as the model overload: a JSONException is printed and nothing is
		// sent.
		try {
			sendRequest(eRequest.toJSONObject(), context, eResponseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) {
		// optString gives an empty string rather than null when a key is missing. A field absent
		// from the JSON therefore reads back as "" here.
		twofaType = eJsonObject.optString("twofaType");
		devicePin = eJsonObject.optString("devicePin");
		oldPassword = eJsonObject.optString("oldPassword");
		newPassword = eJsonObject.optString("newPassword");
		username = eJsonObject.optString("username");

		return this;
	}
	public String getDevicePin(){
		return devicePin;
	}
	public String getNewPassword(){
		return newPassword;
	}
	public String getOldPassword(){
		return oldPassword;
	}
	public String getTwofaType(){
		return twofaType;
	}
	public String getUsername(){
		return username;
	}
	public void setDevicePin(String devicePin){

		this.devicePin = devicePin;
	}
	public void setNewPassword(String newPassword){

		this.newPassword = newPassword;
	}
	public void setOldPassword(String oldPassword){

		this.oldPassword = oldPassword;
	}
	public void setTwofaType(String twofaType){

		this.twofaType = twofaType;
	}
	public void setUsername(String username){

		this.username = username;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		// org.json's put removes a key whose value is null, so unset fields are left out of the
		// output rather than sent as JSON null.
		eJsonObject.put("twofaType", twofaType);
		eJsonObject.put("devicePin", devicePin);
		eJsonObject.put("oldPassword", oldPassword);
		eJsonObject.put("newPassword", newPassword);
		eJsonObject.put("username", username);
		return eJsonObject;
	}
}
