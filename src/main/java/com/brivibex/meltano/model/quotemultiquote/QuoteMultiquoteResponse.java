/*
 * Holds the Quote entries returned by the multiquote service and converts them to and from a JSON
 * object with one "quotes" array. fromJSON builds a Quote from each JSON object element through
 * Quote.fromJSON, and toJSONObject reverses this through each Quote's own toJSONObject.
 */
package com.brivibex.meltano.model.quotemultiquote;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteMultiquoteResponse implements MSFReqModel, MSFResModel {

    private List<Quote> quotes = new ArrayList<>();

    @Override
    public MSFResModel fromJSON(JSONObject json) throws JSONException {

        // Without a "quotes" key the current list is kept, which is empty on a fresh instance.
        if (json.has("quotes")) {
            JSONArray jsonArray = json.getJSONArray("quotes");
            quotes = new ArrayList<Quote>(jsonArray.length());
            for (int arrayIndex = 0; arrayIndex < jsonArray.length(); arrayIndex++) {
                Object obj = jsonArray.get(arrayIndex);
                if (obj instanceof JSONObject) {
                    Quote model = new Quote();
                    model.fromJSON((JSONObject) obj);
                    quotes.add(model);
                } else {
                    // Elements that are not JSON objects are cast straight to Quote; anything else
                    // throws ClassCastException.
                    quotes.add((Quote) obj);
                }

            }
        }

        return this;
    }

    /**
     * Getter for field <code>quotes</code>
     */
    public List<Quote> getQuotes() {
        return quotes;
    }

    /**
     * Setter for field <code>quotes</code>
     */
    public void setQuotes(List<Quote> quotes) {
        this.quotes = quotes;
    }

    /**
     * To json
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray jsonArray;
        jsonArray = new JSONArray();

        for (Object obj : quotes) {
            // Quote implements MSFReqModel, so each entry is written as a nested JSON object.
            if (obj instanceof MSFReqModel) {
                obj = ((MSFReqModel) obj).toJSONObject();
            }
            jsonArray.put(obj);
        }
        json.put("quotes", jsonArray);
        return json;
    }
}
