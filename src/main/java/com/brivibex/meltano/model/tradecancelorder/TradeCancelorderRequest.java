/*
 * Builds and sends the Trade/Cancelorder service call, and maps its six order fields to and from
 * JSON. A caller fills an instance through setters, or through the deprecated positional overload.
 * A sendRequest overload then serialises it with toJSONObject and passes the JSON to the JSON
 * overload. That overload wraps it in an MSFJSONRequest tagged with the service constants and
 * TradeCancelorderResponse as reply type, then hands it to the context's DataManager. Echo values
 * queued through addEchoParam are static state shared by every call on this class and ride along
 * with just the next request.
 */
package com.brivibex.meltano.model.tradecancelorder;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCancelorderRequest implements MSFReqModel, MSFResModel {

	public static final String SERVICE_GROUP = "Trade";
	public static final String SERVICE_NAME = "Cancelorder";
	public static final String SERVICE_VERSION = "1.0.0";
	/**
	 * Queued echo values, with null meaning none are queued. addEchoParam creates and fills it,
	 * and the JSON sendRequest consumes it and resets it to null, so values added between two
	 * sends travel only with the second.
	 */
	private static JSONObject echoParam;

	private String accountID;
	private String orderID;
	private String orderType;
	private String origOrderID;
	private String side;
	private String symbol;

	/**
	 * Adding a key that is already queued replaces its earlier value, because JSONObject.put
	 * overwrites. A JSONException is only printed, and the values already queued stay in place.
	 */
	public static void addEchoParam(String key, String value) {
		try {
			if (echoParam == null) {
				echoParam = new JSONObject();
			}
			echoParam.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If serialising throws, the trace is printed and nothing is sent, so the listener gets no
	 * callback along this path.
	 */
	public static void sendRequest(TradeCancelorderRequest requestModel, Context context, ResponseListener listener) {
		try {
			TradeCancelorderRequest.sendRequest(requestModel.toJSONObject(), context, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @deprecated use sendRequest(TradeCancelorderRequest requestModel, Context context, ResponseListener listener)
	 * instead
	 */
	@Deprecated
	public static void sendRequest(String accountID, String orderID, String orderType, String origOrderID, String side, String symbol, Context context, ResponseListener listener) {
		// Copies each positional argument into a fresh model, which gives the same result as
		// filling one through setters and calling the model overload.
		TradeCancelorderRequest requestModel = new TradeCancelorderRequest();
		requestModel.setAccountID(accountID);
		requestModel.setOrderID(orderID);
		requestModel.setOrderType(orderType);
		requestModel.setOrigOrderID(origOrderID);
		requestModel.setSide(side);
		requestModel.setSymbol(symbol);
		try {
			TradeCancelorderRequest.sendRequest(requestModel.toJSONObject(), context, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendRequest(JSONObject jsonObject, Context context, ResponseListener listener) {
		MSFJSONRequest jsonRequest = new MSFJSONRequest(context, jsonObject);
		// Attaching and then clearing here makes echo values one-shot. Without the reset they
		// would repeat on every later cancel request.
		if(echoParam!=null){
			jsonRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		jsonRequest.setResponseClass(TradeCancelorderResponse.class);
		jsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(jsonRequest, listener);
	}

	/**
	 * Missing keys become empty strings through optString, so no field is null after this call. It
	 * returns the same instance, not a new one.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		this.orderType = jsonObject.optString("orderType");
		this.side = jsonObject.optString("side");
		this.symbol = jsonObject.optString("symbol");
		this.origOrderID = jsonObject.optString("origOrderID");
		this.accountID = jsonObject.optString("accountID");
		this.orderID = jsonObject.optString("orderID");
		return this;
	}

	public String getAccountID() {
		return accountID;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrigOrderID() {
		return origOrderID;
	}

	public String getSide() {
		return side;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setAccountID(String value) {
		this.accountID = value;
	}

	public void setOrderID(String value) {
		this.orderID = value;
	}

	public void setOrderType(String value) {
		this.orderType = value;
	}

	public void setOrigOrderID(String value) {
		this.origOrderID = value;
	}

	public void setSide(String value) {
		this.side = value;
	}

	public void setSymbol(String value) {
		this.symbol = value;
	}

	/**
	 * A null field makes JSONObject.put drop the key, so unset fields are left out. For example,
	 * with only orderID set to "42", the result is {"orderID":"42"}.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("orderType", this.orderType);
		jsonObject.put("side", this.side);
		jsonObject.put("symbol", this.symbol);
		jsonObject.put("origOrderID", this.origOrderID);
		jsonObject.put("accountID", this.accountID);
		jsonObject.put("orderID", this.orderID);
		return jsonObject;
	}

}
