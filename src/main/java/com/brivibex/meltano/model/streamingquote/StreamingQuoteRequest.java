/*
 * Sends a streaming quote request for a list of Symbol entries and converts that list to and from
 * JSON. Each sendRequest overload ends in the JSONObject variant, which tags the request with the
 * Streaming/Quote/1.0.0 service and passes it to DataManager. Echo parameters are static, shared
 * by all callers, and go with the next request sent.
 */
package com.brivibex.meltano.model.streamingquote;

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

public class StreamingQuoteRequest implements MSFReqModel, MSFResModel {
	public static final String SERVICE_GROUP = "Streaming";
	public static final String SERVICE_NAME = "Quote";
	public static final String SERVICE_VERSION = "1.0.0";
	private static JSONObject echoParam;

	private List<Symbol> symbols = new ArrayList<Symbol>();

	/**
	 * Creates the pending set on first use; repeating a key overwrites its earlier value.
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


	/**
	 * If serialization throws, the stack trace is printed and nothing is sent.
	 */
	public static void sendRequest(StreamingQuoteRequest model, Context context, ResponseListener callback) {
		try {
			sendRequest(model.toJSONObject(), context, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public static void sendRequest(List<Symbol> symbols, Context context, ResponseListener callback) {
		StreamingQuoteRequest model = new StreamingQuoteRequest();
		model.setSymbols(symbols);
		try {
			sendRequest(model.toJSONObject(), context, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendRequest(JSONObject jsonObject, Context context, ResponseListener callback) {
		MSFJSONRequest request = new MSFJSONRequest(context, jsonObject);
		// Clearing after attaching limits echo parameters to this one request.
		if(echoParam != null) {
			request.setEchoParam(echoParam);
			echoParam = null;
		}
		request.setResponseClass(StreamingQuoteResponse.class);
		request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(request, callback);
	}

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
		// Without a symbols key the current list is kept; otherwise it is replaced by a new list
		// sized to the array.
		if(jsonObject.has("symbols")) {
			JSONArray arr = jsonObject.getJSONArray("symbols");
			symbols = new ArrayList<Symbol>(arr.length());
			for(int i=0;i<arr.length();i++) {
				Object o = arr.get(i);
				// JSON objects are parsed into new Symbol instances; other elements are cast to
				// Symbol as is.
				if(o instanceof JSONObject) {
					Symbol ele = new Symbol();
					ele.fromJSON((JSONObject) o);
					symbols.add(ele);
				} else {
					symbols.add((Symbol) o);
				}
			}
		}
		return this;
	}

	public List<Symbol> getSymbols() {
		return symbols;
	}

	public void setSymbols(List<Symbol> symbols) {
		this.symbols = symbols;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		JSONArray tempArr = new JSONArray();
		// MSFReqModel elements are written via their own toJSONObject, others unchanged; an empty
		// list yields {"symbols":[]}.
		for(Object ele: symbols) {
			if(ele instanceof MSFReqModel) {
				ele = ((MSFReqModel)ele).toJSONObject();
			}
			tempArr.put(ele);
		}
		json.put("symbols", tempArr);

		return json;
	}
}
