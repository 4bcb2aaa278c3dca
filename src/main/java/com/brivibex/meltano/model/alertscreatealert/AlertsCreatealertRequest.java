/*
 * Sends the Alerts Createalert service call with a symbol, price and action, all kept as strings,
 * and maps them to and from JSON. Each sendRequest overload serializes through toJSONObject and
 * ends in sendRequest(JSONObject, ...). That method attaches any pending echo parameters,
 * registers AlertsCreatealertResponse as the response class and passes the request to DataManager
 * with the listener.
 */
package com.brivibex.meltano.model.alertscreatealert;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertsCreatealertRequest implements MSFReqModel, MSFResModel
{
//Service information
public static final String SERVICE_GROUP = "Alerts";
public static final String SERVICE_NAME = "Createalert";
public static final String SERVICE_VERSION = "1.0.0";

//Echo Parameters
private static JSONObject echoParam = null;


/**
 * Adds the pair to the static echo object shared by every caller of this class, created on first
 * use; the next sendRequest(JSONObject, ...) consumes it.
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

public static void sendRequest(AlertsCreatealertRequest req, Context context, ResponseListener responseListener)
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
 * @deprecated Use {@link #sendRequest(AlertsCreatealertRequest, Context, ResponseListener) } instead.
 */
@Deprecated
public static void sendRequest(String action, String price, String symbol, Context context, ResponseListener responseListener)
{
	// The arguments arrive in the order action, price, symbol, which differs from the field order,
	// so callers must match this signature exactly.
	AlertsCreatealertRequest objModel = new AlertsCreatealertRequest();
	objModel.setAction(action);
	objModel.setPrice(price);
	objModel.setSymbol(symbol);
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
		// Reset so these parameters go with this request only.
		echoParam = null;
	}

	jsonRequest.setResponseClass(AlertsCreatealertResponse.class);
	jsonRequest.setService(SERVICE_GROUP,SERVICE_NAME,SERVICE_VERSION);
	DataManager dataManager = DataManager.getInstance(context);
	dataManager.sendRequest(jsonRequest,responseListener);
}

//Fields of the AlertsCreatealertRequest
private String symbol;
private String price;
private String action;

public String getSymbol()
{
	return symbol;
}

public void setSymbol(String symbol)
{
	this.symbol = symbol;
}

public String getPrice()
{
	return price;
}

public void setPrice(String price)
{
	this.price = price;
}

public String getAction()
{
	return action;
}

public void setAction(String action)
{
	this.action = action;
}

@Override
public JSONObject toJSONObject() throws JSONException
{
	JSONObject obj = new JSONObject();
	// Fields still null are omitted, since org.json drops keys put with a null value; price is
	// sent as a string, e.g. "101.5", not as a number.
	obj.put("price", price);
	obj.put("symbol", symbol);
	obj.put("action", action);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject)
{
	// Missing keys become empty strings rather than null.
	price = jsonObject.optString("price");
	symbol = jsonObject.optString("symbol");
	action = jsonObject.optString("action");
	return this;
}
}
