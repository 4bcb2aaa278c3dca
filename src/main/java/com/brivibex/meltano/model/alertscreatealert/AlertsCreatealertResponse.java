/*
 * Holds the Alerts Createalert result, including the alertID returned for the new alert, and
 * copies it to and from JSON.
 */
package com.brivibex.meltano.model.alertscreatealert;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertsCreatealertResponse implements MSFReqModel, MSFResModel
{
//Fields of the AlertsCreatealertResponse
private Boolean status;
private String alertID;
private String execType;
private String reason;

public Boolean getStatus()
{
	return status;
}

public void setStatus(Boolean status)
{
	this.status = status;
}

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

public String getReason()
{
	return reason;
}

public void setReason(String reason)
{
	this.reason = reason;
}

@Override
public JSONObject toJSONObject() throws JSONException
{
	JSONObject obj = new JSONObject();
	// Null fields are omitted from the output because org.json drops keys put with a null value.
	obj.put("status", status);
	obj.put("alertID", alertID);
	obj.put("execType", execType);
	obj.put("reason", reason);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject)
{
	// Absent keys yield false or empty strings, so a response without alertID gives "" rather than
	// null, and status is never null after parsing.
	status = jsonObject.optBoolean("status");
	alertID = jsonObject.optString("alertID");
	execType = jsonObject.optString("execType");
	reason = jsonObject.optString("reason");
	return this;
}
}
