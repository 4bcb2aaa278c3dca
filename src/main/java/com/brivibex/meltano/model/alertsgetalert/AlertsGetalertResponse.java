/*
 * Holds the Getalert result as two lists, triggered and pending, and maps both to and from JSON.
 * toJSONObject writes each list as a JSON array of nested objects. fromJSON rebuilds each list
 * from its array, parsing every object element through Triggered.fromJSON or Pending.fromJSON.
 */
package com.brivibex.meltano.model.alertsgetalert;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsGetalertResponse implements MSFReqModel, MSFResModel
{
//Fields of the AlertsGetalertResponse
private List<Triggered> triggered = new ArrayList<>();
private List<Pending> pending = new ArrayList<>();

public List<Triggered> getTriggered()
{
	return triggered;
}

public void setTriggered(List<Triggered> triggered)
{
	this.triggered = triggered;
}

public List<Pending> getPending()
{
	return pending;
}

public void setPending(List<Pending> pending)
{
	this.pending = pending;
}

@Override
public JSONObject toJSONObject() throws JSONException
{
	JSONObject obj = new JSONObject();
	JSONArray arrValue = new JSONArray();
	Object val;
	// Triggered elements implement MSFReqModel, so each becomes a nested JSON object; an empty
	// list still writes an empty array.
	for(Iterator it = triggered.iterator(); it.hasNext();)
	{
		Object value = it.next();
		val = value;
		if(value instanceof com.brivibex.model.MSFReqModel)
			val = ((com.brivibex.model.MSFReqModel)value).toJSONObject();
		arrValue.put(val);
	}

	obj.put("triggered", arrValue);
	// A fresh array is needed here; reusing the first one would append the pending items to the
	// triggered array.
	arrValue = new JSONArray();
	for(Iterator it = pending.iterator(); it.hasNext();)
	{
		Object value = it.next();
		val = value;
		if(value instanceof com.brivibex.model.MSFReqModel)
			val = ((com.brivibex.model.MSFReqModel)value).toJSONObject();
		arrValue.put(val);
	}

	obj.put("pending", arrValue);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException
{
	// An absent key keeps the current list; a present one replaces it with a new list sized to the
	// array.
	if(jsonObject.has("triggered"))
	{
		JSONArray jsonArray = jsonObject.getJSONArray("triggered");
		triggered = new ArrayList<>(jsonArray.length());
		for(int i=0;i<jsonArray.length();i++)
		{
			Object objTypeInfo = null;
			objTypeInfo = jsonArray.get(i);
			// JSON objects are parsed into new Triggered items; any other element is cast to
			// Triggered, so the array must hold only objects or Triggered instances.
			if(objTypeInfo instanceof JSONObject)
			{
				Triggered newTriggered = new Triggered();
				newTriggered.fromJSON((JSONObject)objTypeInfo);
				triggered.add(newTriggered);
			}
			else
				triggered.add((Triggered)objTypeInfo);
		}
	}

	if(jsonObject.has("pending"))
	{
		JSONArray jsonArray = jsonObject.getJSONArray("pending");
		pending = new ArrayList<>(jsonArray.length());
		for(int i=0;i<jsonArray.length();i++)
		{
			Object objTypeInfo = null;
			objTypeInfo = jsonArray.get(i);
			if(objTypeInfo instanceof JSONObject)
			{
				Pending newPending = new Pending();
				newPending.fromJSON((JSONObject)objTypeInfo);
				pending.add(newPending);
			}
			else
				pending.add((Pending)objTypeInfo);
		}
	}

	return this;
}
}
