/*
 * Keeps the Boolean "status" of a JSON reply and serializes it back under the same key.
 */
package com.brivibex.meltano.model.tradepositionfilter;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of Trade/Positionfilter: whether the position filter was stored.
 */
public class TradePositionfilterResponse implements MSFReqModel, MSFResModel {

    private Boolean status;

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optBoolean maps a missing or non-boolean "status" to false, not null.
        status = jsonObject.optBoolean("status");
        return this;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // A null status is left out of the object by org.json.
        json.put("status", status);
        return json;
    }

}
