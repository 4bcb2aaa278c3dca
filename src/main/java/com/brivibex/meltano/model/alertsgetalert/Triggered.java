/*
 * Holds one triggered alert from the Getalert result, with its ID, execType, symbol, bid, offer,
 * price, date and action all kept as strings, and copies them to and from JSON.
 * AlertsGetalertResponse creates one through fromJSON for each object in its triggered array.
 */
package com.brivibex.meltano.model.alertsgetalert;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Triggered implements MSFReqModel, MSFResModel
{
//Fields of the Triggered
private String alertID;
private String execType;
private String symbol;
private String bid;
private String offer;
private String price;
private String date;
private String action;

public String getAlertID()
{
	return alertID;
}

public void setAlertID(String alertID)
{
	this.alertID = alertID;
}

public String getExecType()
{
	return execType;
}

public void setExecType(String execType)
{
	this.execType = execType;
}

public String getSymbol()
{
	return symbol;
}

public void setSymbol(String symbol)
{
	this.symbol = symbol;
}

public String getBid()
{
	return bid;
}

public void setBid(String bid)
{
	this.bid = bid;
}

public String getOffer()
{
	return offer;
}

public void setOffer(String offer)
{
	this.offer = offer;
}

public String getPrice()
{
	return price;
}

public void setPrice(String price)
{
	this.price = price;
}

public String getDate()
{
	return date;
}

public void setDate(String date)
{
	this.date = date;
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
	// Null fields are left out, since org.json drops keys put with a null value; the order of keys
	// in the output carries no meaning.
	JSONObject obj = new JSONObject();
	obj.put("alertID", alertID);
	obj.put("bid", bid);
	obj.put("date", date);
	obj.put("execType", execType);
	obj.put("offer", offer);
	obj.put("price", price);
	obj.put("symbol", symbol);
	obj.put("action", action);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject)
{
	// Missing keys become empty strings, and non-string values such as the number 101.5 are stored
	// as their text "101.5".
	alertID = jsonObject.optString("alertID");
	execType = jsonObject.optString("execType");
	symbol = jsonObject.optString("symbol");
	bid = jsonObject.optString("bid");
	offer = jsonObject.optString("offer");
	price = jsonObject.optString("price");
	date = jsonObject.optString("date");
	action = jsonObject.optString("action");
	return this;
}
}
