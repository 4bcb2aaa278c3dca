/*
 * Sends a trade account balance request whose body is always an empty JSON object. Each
 * sendRequest overload ends in the JSONObject variant, which tags the request with the
 * Trade/Accountbalance/1.0.0 service and passes it to DataManager. Echo parameters kept in static
 * state go with the next request sent and are then cleared.
 */
package com.brivibex.meltano.model.tradeaccountbalance;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeAccountbalanceRequest implements MSFReqModel, MSFResModel {
	public static final String SERVICE_GROUP = "Trade";
	public static final String SERVICE_NAME = "Accountbalance";
	public static final String SERVICE_VERSION = "1.0.0";
	private static JSONObject echoParam;
	/**
	 * Creates the pending set on first use; a repeated key overwrites the earlier value.
	 */
	public static void addEchoParam(String key, String val) {
		try {
			if (echoParam == null)
				echoParam = new JSONObject();
			echoParam.put(key, val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Deprecated
	public static void sendRequest(Context context, ResponseListener callback) {
		TradeAccountbalanceRequest request = new TradeAccountbalanceRequest();
		sendRequest(request.toJSONObject(), context, callback);
	}

	public static void sendRequest(TradeAccountbalanceRequest model, Context context, ResponseListener callback) {
		sendRequest(model.toJSONObject(), context, callback);
	}

	public static void sendRequest(JSONObject jsonObject, Context context, ResponseListener callback) {
		MSFJSONRequest request = new MSFJSONRequest(context, jsonObject);
		// Clearing after attaching limits echo parameters to this one request.
		if(echoParam != null) {
			request.setEchoParam(echoParam);
			echoParam = null;
		}
		request.setResponseClass(TradeAccountbalanceResponse.class);
		request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(request, callback);
	}

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		// Nothing is read from the reply; the instance is returned unchanged.
		return this;
	}

	@Override
	public JSONObject toJSONObject() {
		return new JSONObject();
	}
}
