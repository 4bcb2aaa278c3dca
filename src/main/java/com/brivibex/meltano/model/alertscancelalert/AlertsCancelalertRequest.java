/*
 * Sends the Alerts Cancelalert service call for a list of alert IDs and maps that list to and from
 * JSON. Every sendRequest overload serializes through toJSONObject and ends in
 * sendRequest(JSONObject, ...). That method wraps the JSON, attaches any pending echo parameters,
 * registers AlertsCancelalertResponse as the response class and passes the request to DataManager
 * with the listener. Echo parameters sit in one static object shared by all callers of this class,
 * so addEchoParam must be called before the send they belong to.
 */
package com.brivibex.meltano.model.alertscancelalert;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsCancelalertRequest implements MSFReqModel, MSFResModel
{
//Service information
public static final String SERVICE_GROUP = "Alerts";
public static final String SERVICE_NAME = "Cancelalert";
public static final String SERVICE_VERSION = "1.0.0";

//Echo Parameters
private static JSONObject echoParam = null;


/**
 * Stores the pair in the class-wide static echo object, creating it on first use; a repeated key
 * overwrites the earlier value.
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

public static void sendRequest(AlertsCancelalertRequest req, Context context, ResponseListener responseListener)
{
	try
	{
		// On a JSONException the stack trace is printed and nothing is sent, so the listener is
		// never called.
		sendRequest(req.toJSONObject(), context, responseListener);
	}
	catch(JSONException e)
	{
		e.printStackTrace();
	}
}

/**
 * @deprecated Use {@link #sendRequest(AlertsCancelalertRequest, Context, ResponseListener) } instead.
 */
@Deprecated
public static void sendRequest(List alertID, Context context, ResponseListener responseListener)
{
	AlertsCancelalertRequest objModel = new AlertsCancelalertRequest();
	objModel.setAlertID(alertID);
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
		// Clearing here makes echo parameters apply to exactly one request; the next send carries
		// none unless addEchoParam runs again.
		echoParam = null;
	}

	jsonRequest.setResponseClass(AlertsCancelalertResponse.class);
	jsonRequest.setService(SERVICE_GROUP,SERVICE_NAME,SERVICE_VERSION);
	DataManager dataManager = DataManager.getInstance(context);
	dataManager.sendRequest(jsonRequest,responseListener);
}

//Fields of the AlertsCancelalertRequest
private List<String> alertID = new ArrayList<>();

public List<String> getAlertID()
{
	return alertID;
}

public void setAlertID(List<String> alertID)
{
	this.alertID = alertID;
}

@Override
public JSONObject toJSONObject() throws JSONException
{
	JSONObject obj = new JSONObject();
	JSONArray arrValue = new JSONArray();
	Object val;
	// Strings are added as they are and MSFReqModel elements as nested objects; e.g. ["7","9"]
	// gives {"alertID":["7","9"]}, and an empty list still sends an empty array.
	for(Iterator it = alertID.iterator(); it.hasNext();)
	{
		Object value = it.next();
		val = value;
		if(value instanceof com.brivibex.model.MSFReqModel)
			val = ((com.brivibex.model.MSFReqModel)value).toJSONObject();
		arrValue.put(val);
	}

	obj.put("alertID", arrValue);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException
{
	// An absent key keeps the current list; a present one replaces it, and every element must be a
	// String to pass the cast.
	if(jsonObject.has("alertID"))
	{
		JSONArray jsonArray = jsonObject.getJSONArray("alertID");
		alertID = new ArrayList<>(jsonArray.length());
		for(int i=0;i<jsonArray.length();i++)
		{
			Object objTypeInfo = null;
			objTypeInfo = jsonArray.get(i);
			alertID.add((String)objTypeInfo);
		}
	}

	return this;
}
}
