/*
 * Holds three lists of records, one each of Summary, Open and Close, and converts them to and from
 * a JSON object with arrays under summary, open and close. TradePositionRequest registers this
 * class as its response class. fromJSON hands each array element to the matching model's own
 * fromJSON. Each list starts empty, so a getter returns null only after a setter stored null.
 */
package com.brivibex.meltano.model.tradeposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradePositionResponse implements MSFReqModel, MSFResModel {
    private List<Close> close = new ArrayList();
    private List<Open> open = new ArrayList();
    private List<Summary> summary = new ArrayList();

    public List<Close> getClose() {
        return this.close;
    }

    public List<Open> getOpen() {
        return this.open;
    }

    public List<Summary> getSummary() {
        return this.summary;
    }

    public void setClose(List<Close> close) {
        this.close = close;
    }

    public void setOpen(List<Open> open) {
        this.open = open;
    }

    public void setSummary(List<Summary> summary) {
        this.summary = summary;
    }

    /**
     * Handles the three arrays in turn: summary, open, then close. An absent key leaves that list
     * as it was, which is the initial empty list on a new instance. A present key replaces the
     * list with a new one sized to the array. getJSONArray throws a JSONException when a key is
     * present but not an array, and that exception reaches the caller.
     */
    public MSFResModel fromJSON(JSONObject json) throws JSONException {
        int closeIndex = 0;
        if (json.has("summary")) {
            JSONArray summaryArray = json.getJSONArray("summary");
            this.summary = new ArrayList(summaryArray.length());
            for (int summaryIndex = 0; summaryIndex < summaryArray.length(); summaryIndex++) {
                Object item = summaryArray.get(summaryIndex);
                // Elements that are JSON objects are parsed into a new model. Any other element is
                // cast to the model type and added as it is.
                if (item instanceof JSONObject) {
                    Summary summary = new Summary();
                    summary.fromJSON((JSONObject) item);
                    this.summary.add(summary);
                } else {
                    this.summary.add((Summary) item);
                }
            }
        }
        if (json.has("open")) {
            JSONArray openArray = json.getJSONArray("open");
            this.open = new ArrayList(openArray.length());
            for (int openIndex = 0; openIndex < openArray.length(); openIndex++) {
                Object item = openArray.get(openIndex);
                if (item instanceof JSONObject) {
                    Open open = new Open();
                    open.fromJSON((JSONObject) item);
                    this.open.add(open);
                } else {
                    this.open.add((Open) item);
                }
            }
        }
        if (json.has("close")) {
            JSONArray closeArray = json.getJSONArray("close");
            this.close = new ArrayList(closeArray.length());
            // Follows the same steps as the two loops above, using closeIndex declared before the
            // first branch; it starts at 0 and counts up to the array length.
            while (closeIndex < closeArray.length()) {
                Object item = closeArray.get(closeIndex);
                if (item instanceof JSONObject) {
                    Close close = new Close();
                    close.fromJSON((JSONObject) item);
                    this.close.add(close);
                } else {
                    this.close.add((Close) item);
                }
                closeIndex++;
            }
        }
        return this;
    }

    /**
     * Writes all three arrays on every call, so a new instance gives
     * {"summary":[],"open":[],"close":[]}. Elements implementing MSFReqModel, as all three model
     * classes do, become objects through their own toJSONObject, and any other element is put
     * unchanged.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray summaryArray = new JSONArray();
        for (Object payload : this.summary) {
            if (payload instanceof MSFReqModel) {
                payload = ((MSFReqModel) payload).toJSONObject();
            }
            summaryArray.put(payload);
        }
        result.put("summary", summaryArray);
        JSONArray openArray = new JSONArray();
        for (Object payload : this.open) {
            if (payload instanceof MSFReqModel) {
                payload = ((MSFReqModel) payload).toJSONObject();
            }
            openArray.put(payload);
        }
        result.put("open", openArray);
        JSONArray closeArray = new JSONArray();
        for (Object payload : this.close) {
            if (payload instanceof MSFReqModel) {
                payload = ((MSFReqModel) payload).toJSONObject();
            }
            closeArray.put(payload);
        }
        result.put("close", closeArray);
        return result;
    }
}
