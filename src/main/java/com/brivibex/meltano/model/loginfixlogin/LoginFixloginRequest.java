/*
 * Builds, serializes and sends the Login/Fixlogin service call, which carries device and app
 * details, credentials, a two-factor type, an ise2ee flag and a list of linked account strings. A
 * caller fills an instance through its setters, or uses the deprecated all-fields overload, or
 * passes prepared JSON. Every path ends in the JSON overload. That overload attaches any pending
 * echo parameters, names LoginFixloginResponse as the reply model along with the service group,
 * name and version, and hands the request to the DataManager for the context. fromJSON and
 * toJSONObject map each field to the JSON key of the same name.
 */
package com.brivibex.meltano.model.loginfixlogin;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFixloginRequest implements MSFResModel, MSFReqModel {


	/**
	 * Boxed, so it can be null. A null value is omitted by toJSONObject instead of being written
	 * as false.
	 */
	private Boolean ise2ee;
	private String deviceType;
	private String buildName;
	private String appVersion;
	private String udid;
	private String deviceToken;
	private String username;
	private String osVersion;
	private String devicePin;
	private String appName;
	private String password;
	/**
	 * Starts as an empty list so toJSONObject can iterate it on a fresh instance. setLinkedAcc
	 * stores the given reference as is, and a null stored there makes the serializing loop throw
	 * NullPointerException.
	 */
	private List<String> linkedAcc = new ArrayList<String>();
	private String twofaType;


	public static final String SERVICE_GROUP = "Login";
	public static final String SERVICE_NAME = "Fixlogin";
	public static final String SERVICE_VERSION = "1.0.0";

	/**
	 * Static and shared by every caller of this class. It stays null until addEchoParam runs and
	 * is cleared by the next send.
	 */
	private static JSONObject echoParam;

	public static void addEchoParam(String key, String value) {
		try {
			// Created on first use, and a repeated key replaces the earlier value.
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
	public static void sendRequest(LoginFixloginRequest eRequest, Context context, ResponseListener eResponseListener) {
		try {
			// A JSONException is printed and the request is not sent, and the listener is not
			// told.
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
		// Echo parameters apply only to this request. Clearing the field keeps them from leaking
		// into the next Fixlogin send.
		if (echoParam != null) {
			eJsonRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		eJsonRequest.setResponseClass(LoginFixloginResponse.class);
		eJsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(eJsonRequest, eResponseListener);
	}

	/**
	* Builds a request from the given fields and sends it.
	*/
	@Deprecated
	public static void sendRequest(String appName, String appVersion, String buildName, String devicePin, String deviceToken, String deviceType, Boolean ise2ee, List linkedAcc, String osVersion, String password, String twofaType, String udid, String username, Context context, ResponseListener eResponseListener) {
		// The raw List parameter is stored without any element check. Its items are only examined
		// when toJSONObject runs.
		LoginFixloginRequest eRequest =  new LoginFixloginRequest();
		eRequest.setAppName(appName);
		eRequest.setAppVersion(appVersion);
		eRequest.setBuildName(buildName);
		eRequest.setDevicePin(devicePin);
		eRequest.setDeviceToken(deviceToken);
		eRequest.setDeviceType(deviceType);
		eRequest.setIse2ee(ise2ee);
		eRequest.setLinkedAcc(linkedAcc);
		eRequest.setOsVersion(osVersion);
		eRequest.setPassword(password);
		eRequest.setTwofaType(twofaType);
		eRequest.setUdid(udid);
		eRequest.setUsername(username);

		try {
			sendRequest(eRequest.toJSONObject(), context, eResponseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) throws JSONException {
		JSONArray tmpJSONArr;
		// optBoolean turns a missing key into false and optString turns one into an empty string.
		// After parsing, absent and explicitly false ise2ee cannot be told apart.
		ise2ee = eJsonObject.optBoolean("ise2ee");
		deviceType = eJsonObject.optString("deviceType");
		buildName = eJsonObject.optString("buildName");
		appVersion = eJsonObject.optString("appVersion");
		udid = eJsonObject.optString("udid");
		deviceToken = eJsonObject.optString("deviceToken");
		username = eJsonObject.optString("username");
		osVersion = eJsonObject.optString("osVersion");
		devicePin = eJsonObject.optString("devicePin");
		appName = eJsonObject.optString("appName");
		password = eJsonObject.optString("password");
		// Without a linkedAcc key the current list is kept, which on a new instance is the empty
		// default. With the key, getJSONArray throws JSONException if the value is not an array.
		// Each element is cast to String, so a number or nested object throws ClassCastException.
		// For example, ["A","B"] gives a list of capacity 2 holding A then B.
		if (eJsonObject.has("linkedAcc")) {
			tmpJSONArr = eJsonObject.getJSONArray("linkedAcc");
			linkedAcc = new ArrayList<String>(tmpJSONArr.length());
			for (int i = 0; i < tmpJSONArr.length(); i++) {
				Object tmpItem = tmpJSONArr.get(i);
				linkedAcc.add((String) tmpItem);
			}
		}
		twofaType = eJsonObject.optString("twofaType");

		return this;
	}
	public String getAppName(){
		return appName;
	}
	public String getAppVersion(){
		return appVersion;
	}
	public String getBuildName(){
		return buildName;
	}
	public String getDevicePin(){
		return devicePin;
	}
	public String getDeviceToken(){
		return deviceToken;
	}
	public String getDeviceType(){
		return deviceType;
	}
	public Boolean getIse2ee(){
		return ise2ee;
	}
	public List<String> getLinkedAcc(){
		return linkedAcc;
	}
	public String getOsVersion(){
		return osVersion;
	}
	public String getPassword(){
		return password;
	}
	public String getTwofaType(){
		return twofaType;
	}
	public String getUdid(){
		return udid;
	}
	public String getUsername(){
		return username;
	}
	public void setAppName(String appName){

		this.appName = appName;
	}
	public void setAppVersion(String appVersion){

		this.appVersion = appVersion;
	}
	public void setBuildName(String buildName){

		this.buildName = buildName;
	}
	public void setDevicePin(String devicePin){

		this.devicePin = devicePin;
	}
	public void setDeviceToken(String deviceToken){

		this.deviceToken = deviceToken;
	}
	public void setDeviceType(String deviceType){

		this.deviceType = deviceType;
	}
	public void setIse2ee(Boolean ise2ee){

		this.ise2ee = ise2ee;
	}
	public void setLinkedAcc(List<String> linkedAcc){

		this.linkedAcc = linkedAcc;
	}
	public void setOsVersion(String osVersion){

		this.osVersion = osVersion;
	}
	public void setPassword(String password){

		this.password = password;
	}
	public void setTwofaType(String twofaType){

		this.twofaType = twofaType;
	}
	public void setUdid(String udid){

		this.udid = udid;
	}
	public void setUsername(String username){

		this.username = username;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		// put drops keys whose value is null, so any field left unset is missing from the output
		// JSON.
		eJsonObject.put("ise2ee", ise2ee);
		eJsonObject.put("deviceType", deviceType);
		eJsonObject.put("buildName", buildName);
		eJsonObject.put("appVersion", appVersion);
		eJsonObject.put("udid", udid);
		eJsonObject.put("deviceToken", deviceToken);
		eJsonObject.put("username", username);
		eJsonObject.put("osVersion", osVersion);
		eJsonObject.put("devicePin", devicePin);
		eJsonObject.put("appName", appName);
		eJsonObject.put("password", password);
		JSONArray tmpJSONArr = new JSONArray();
		// Items implementing MSFReqModel become nested JSON objects, and anything else, such as
		// the usual strings, is put unchanged. An empty list still writes an empty array, so
		// linkedAcc appears in the output even with no accounts.
		for (Object item : linkedAcc) {
			if (item instanceof MSFReqModel){
				item = ((MSFReqModel) item).toJSONObject();
			}
			tmpJSONArr.put(item);
		}
		eJsonObject.put("linkedAcc", tmpJSONArr);
		eJsonObject.put("twofaType", twofaType);
		return eJsonObject;
	}
}
