/*
 * Builds and sends the Trade/Activeorder service call carrying a position id and a symbol. Every
 * sendRequest overload ends in the JSONObject version. That version wraps the body in an
 * MSFJSONRequest, attaches any echo parameters gathered through addEchoParam and then clears them,
 * names TradeActiveorderResponse as the response class, and hands the request to the DataManager
 * obtained from the context. The class also reads and writes its two fields from and to JSON.
 */
package com.brivibex.meltano.model.tradeactiveorder;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeActiveorderRequest implements MSFReqModel, MSFResModel {


	/**
	 * These three values are passed together to setService to select the remote operation.
	 */
	public final static String SERVICE_GROUP = "Trade";
	public final static String SERVICE_NAME = "Activeorder";
	public final static String SERVICE_VERSION = "1.0.0";
	
	
	private String positionid;
	private String symbol;


	// Attached to the next request sent, then cleared.
	private static JSONObject echoParam = null;	

	/**
	 * Collects key/value pairs in a single static object shared by every caller in the process.
	 * The object is created on first use, and a repeated key replaces the earlier value. A
	 * JSONException from put is only printed, and that pair is dropped.
	 */
	public static void addEchoParam(String key, String value){
		try {
			if(echoParam == null){
				echoParam = new JSONObject();
			}
			echoParam.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the request and delegates. If serialization throws, the stack trace is printed,
	 * no request is sent and the listener is not called from here.
	 */
	public static void sendRequest(TradeActiveorderRequest request, Context context, ResponseListener responseListener){
		try {
			sendRequest(request.toJSONObject(), context, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a request from the two values and sends it the same way as the object overload; a
	 * null argument leaves that key out of the body.
	 */
	@Deprecated
	public static void sendRequest(String positionid, String symbol, Context context, ResponseListener responseListener){
		TradeActiveorderRequest request = new TradeActiveorderRequest();
		request.setPositionid(positionid);
		request.setSymbol(symbol);


		try {
			sendRequest(request.toJSONObject(), context, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendRequest(JSONObject request, Context context, ResponseListener responseListener){
		MSFJSONRequest msfRequest = new MSFJSONRequest(context, request);
		// Echo parameters apply to exactly one request. The shared object is handed over and the
		// static reference is reset, so pairs added afterwards start a new object for the next
		// send.
		if(echoParam != null){
			msfRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		msfRequest.setResponseClass(TradeActiveorderResponse.class);
		msfRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		
		DataManager dm = DataManager.getInstance(context);
		dm.sendRequest(msfRequest, responseListener);
	}


	/**
	 * Missing keys become empty strings rather than null.
	 */
	public MSFResModel fromJSON(JSONObject jsonObject) {
		positionid = jsonObject.optString("positionid");
		symbol = jsonObject.optString("symbol");


		return this;

	}
	
	public String getPositionid() {
		return positionid;
	}
	public String getSymbol() {
		return symbol;
	}
	
	
	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	

	/**
	 * A null field is left out of the body, so a request with only positionid set sends just that
	 * key.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("positionid", this.positionid);
		jsonObject.put("symbol", this.symbol);


		return jsonObject;
	}
}
