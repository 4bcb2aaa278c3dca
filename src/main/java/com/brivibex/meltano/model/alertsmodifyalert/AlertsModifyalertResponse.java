/*
 * Maps a JSON object with the keys status, alertID, execType and reason onto four fields and back.
 * fromJSON sets every field on each call, and toJSONObject rebuilds the object from whatever the
 * fields hold, including values changed through the setters.
 */
package com.brivibex.meltano.model.alertsmodifyalert;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Model for Modifyalert service. Used to create object of Modifyalert
 * request and convert it from JSONObject to model class.
 * 
 *@see com.brivibex.request.MSFJSONRequest
 *
 */
public class AlertsModifyalertResponse implements MSFReqModel, MSFResModel {

    private Boolean status;
    private String alertID;
    private String execType;
    private String reason;

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optBoolean yields false when status is absent or not a boolean, so status is never null
        // after parsing, although setStatus can still store null.
        status = jsonObject.optBoolean("status");

        alertID = jsonObject.optString("alertID");

        execType = jsonObject.optString("execType");

        reason = jsonObject.optString("reason");

        return this;
    }

    public String getAlertID() {
        return alertID;
    }

    public String getExecType() {
        return execType;
    }

    public String getReason() {
        return reason;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        // org.json drops a key whose value is null, so a field set to null through its setter is
        // left out of the output.
        js.put("status", status);

        js.put("alertID", alertID);

        js.put("execType", execType);

        js.put("reason", reason);

        return js;
    }

}
