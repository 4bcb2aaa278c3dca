/*
 * Sends the Alerts Getalert service call, whose only input is the isPendingRequired flag, and maps
 * that flag to and from JSON. Each sendRequest overload serializes through toJSONObject and ends
 * in sendRequest(JSONObject, ...). That method attaches pending echo parameters, registers
 * AlertsGetalertResponse as the response class and passes the request to DataManager with the
 * listener.
 */
package com.brivibex.meltano.model.alertsgetalert;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertsGetalertRequest implements MSFReqModel, MSFResModel
{
//Service information
public static final String SERVICE_GROUP = "Alerts";
public static final String SERVICE_NAME = "Getalert";
public static final String SERVICE_VERSION = "1.0.0";

//Echo Parameters
private static JSONObject echoParam = null;


/**
 * Adds the pair to the class-wide static echo object, created on first use; it travels with the
 * next request only.
 */
public static void addEchoParam(String key, String value)
{
	try
	{
		if(echoParam == null)
			echoParam = new JSONObject();
		echoParam.put(key, value);
	}
	catch(JSONException e)
	{
		e.printStackTrace();
	}
}

public static void sendRequest(AlertsGetalertRequest req, Context context, ResponseListener responseListener)
{
	try
	{
		sendRequest(req.toJSONObject(), context, responseListener);
	}
	catch(JSONException e)
	{
		e.printStackTrace();
	}
}

/**
 * @deprecated Use {@link #sendRequest(AlertsGetalertRequest, Context, ResponseListener) } instead.
 */
@Deprecated
public static void sendRequest( Boolean IsPendingRequired, Context context, ResponseListener responseListener)
{
	AlertsGetalertRequest objModel = new AlertsGetalertRequest();
	objModel.setIsPendingRequired(IsPendingRequired);
	try
	{
		sendRequest(objModel.toJSONObject(), context, responseListener);
	}
	catch(JSONException e)
	{
		e.printStackTrace();
	}
}

public static void sendRequest(JSONObject objRequest, Context context, ResponseListener responseListener)
{
	MSFJSONRequest jsonRequest = new MSFJSONRequest(context, objRequest);
	if(echoParam != null)
	{
		jsonRequest.setEchoParam(echoParam);
		// Cleared so later requests do not repeat these echo parameters.
		echoParam = null;
	}

	jsonRequest.setResponseClass(AlertsGetalertResponse.class);
	jsonRequest.setService(SERVICE_GROUP,SERVICE_NAME,SERVICE_VERSION);
	DataManager dataManager = DataManager.getInstance(context);
	dataManager.sendRequest(jsonRequest,responseListener);
}

//Fields of the AlertsGetalertRequest
private Boolean isPendingRequired;

public Boolean getIsPendingRequired()
{
	return isPendingRequired;
}

public void setIsPendingRequired(Boolean IsPendingRequired)
{
	isPendingRequired = IsPendingRequired;
}

@Override
public JSONObject toJSONObject() throws JSONException
{
	JSONObject obj = new JSONObject();
	// A null flag leaves the key out of the request, while true or false is sent as a JSON
	// boolean.
	obj.put("isPendingRequired", isPendingRequired);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject)
{
	// An absent value becomes false, so parsing never yields null.
	isPendingRequired = jsonObject.optBoolean("isPendingRequired");
	return this;
}
}
