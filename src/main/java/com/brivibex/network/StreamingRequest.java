/*
 * Builds a JSON message for a streaming subscription. Fields go into a request object, optional
 * echo values go into a sibling echo object, and getRequest wraps both as
 * {"request":...,"echo":...}. The constructor fills data, the response format, the session and the
 * app id, taking the last two from preferences. Host and port are only stored for the caller.
 */
package com.brivibex.network;

import android.content.Context;

import com.brivibex.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingRequest {
	public enum RequestType {
		SUBSCRIBE, UNSUBSCRIBE;
	};

	private String host;
	private int port;
	private JSONObject reqJSON = new JSONObject();
	private Context context;
	private RequestType requestType;

	public StreamingRequest(Context context, JSONObject serviceJSObj) {
		this.context = context;
		setData("data", serviceJSObj);
		setResponseFormat("json");
		setSession(Util.getPrefs(context).getString("Session", null));
		setAppID();
	}

	public void addEchoParam(String key, String val) {
		try {
			if (echoJSON == null)
				echoJSON = new JSONObject();
			echoJSON.put(key, val);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * The echo object is included only after addEchoParam was called, and a serialization failure
	 * yields an empty string.
	 */
	public String getRequest() {
		if (reqJSON != null) {
			JSONObject mainReq;
			try {
				mainReq = new JSONObject();
				mainReq.put("request", reqJSON);
				if (echoJSON != null) {
					mainReq.put("echo", echoJSON);
				}
				return mainReq.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

	public RequestType getRequestType() {
		return requestType;
	}

	/**
	 * The app id is cached across instances and reloaded while it is unset, empty or "0", so an id
	 * stored later is picked up.
	 */
	private static String APP_ID_VALUE = null;

	public void setAppID() {
		if (APP_ID_VALUE == null || APP_ID_VALUE.equalsIgnoreCase("")
				|| APP_ID_VALUE.equalsIgnoreCase("0")) {
			APP_ID_VALUE = Util.getPrefs(context).getString("appid", "0");

		}
		setData("appID", APP_ID_VALUE);
	}

	/**
	 * Putting an existing name replaces it, and a null value removes the key, so a missing session
	 * leaves no session field.
	 */
	public void setData(String name, Object ob) {
		try {
			reqJSON.put(name, ob);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONObject echoJSON = null;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Any other value, including null, stores the type but leaves request_type as it was.
	 */
	public void setRequestType(RequestType type) {
		this.requestType = type;
		if (type == RequestType.SUBSCRIBE) {
			setData("request_type", "subscribe");
		} else if (type == RequestType.UNSUBSCRIBE) {
			setData("request_type", "unsubscribe");
		}
	}

	public void setResponseFormat(String format) {
		setData("response_format", format);
	}

	public void setSession(String session) {
		setData("session", session);
	}

	public void setStreamingType(String type) {
		setData("streaming_type", type);
	}
}
