/*
 * Holds the Alerts Cancelalert result (status, execType, reason) and copies it to and from JSON.
 */
package com.brivibex.meltano.model.alertscancelalert;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertsCancelalertResponse implements MSFReqModel, MSFResModel
{
//Fields of the AlertsCancelalertResponse
private Boolean status;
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
	// A null field is left out of the object, since org.json drops keys put with a null value.
	obj.put("status", status);
	obj.put("execType", execType);
	obj.put("reason", reason);
	return obj;
}

@Override
public MSFResModel fromJSON(JSONObject jsonObject)
{
	// Missing keys become false or an empty string, so after parsing no field is null.
	status = jsonObject.optBoolean("status");
	execType = jsonObject.optString("execType");
	reason = jsonObject.optString("reason");
	return this;
}
}
