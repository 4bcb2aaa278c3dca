/*
 * Parses and rebuilds the reply of a Streaming.Position request, which StreamingPositionRequest
 * names as its response class. fromJSON requires a summary object and optionally reads open and
 * close arrays, passing each element to Summary, Open or Close for parsing. toJSONObject reverses
 * this by asking each of those models for its own JSON.
 */
package com.brivibex.meltano.model.streamingposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class StreamingPositionResponse implements MSFReqModel, MSFResModel {
	private List<Open> open;
	private List<Close> close;
	private Summary summary;

	/**
	 * Starting with empty lists means getOpen and getClose return an empty list, not null, when a
	 * reply has no open or close array.
	 */
	public StreamingPositionResponse(){
		this.open = new ArrayList<Open>();
		this.close = new ArrayList<Close>();

	}

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // A new Summary is assigned before the lookup. If the summary key is missing,
        // getJSONObject throws JSONException out of fromJSON, and summary is left as an empty
        // Summary.
        summary = new Summary();
        summary.fromJSON(jsonObject.getJSONObject("summary"));
        // When open is present the previous list is replaced; when it is absent, the old list is
        // kept, which is empty after construction.
        if(jsonObject.has("open")){
        JSONArray arrayOpen = jsonObject.getJSONArray("open");
            this.open = new ArrayList<Open>(arrayOpen.length());
            for(int index=0; index<arrayOpen.length(); index++){

                Object item = arrayOpen.get(index);
                // Each JSON object element becomes a new Open, filled by that Open's own fromJSON.
                if(item instanceof JSONObject){

                    Open instance = new Open();
                    instance.fromJSON((JSONObject)item);
                    open.add(instance);
                } else
                    this.open.add((Open) item);
            }
        }

        // Handles close the same way as open: replaced when present, kept when absent.
        if(jsonObject.has("close")){
            JSONArray arrayClose = jsonObject.getJSONArray("close");
            this.close = new ArrayList<Close>(arrayClose.length());
            for(int index=0; index<arrayClose.length(); index++){

                Object item = arrayClose.get(index);
                if(item instanceof JSONObject){

                    Close instance = new Close();
                    instance.fromJSON((JSONObject)item);
                    close.add(instance);
                } else
                    this.close.add((Close) item);
            }
        }
		return this;
	}

	public List<Close> getClose() {
		return close;
	}

	public List<Open> getOpen() {
		return open;
	}
	
	public Summary getSummary() {
		return summary;
	}

	public void setClose(List<Close> close) {
		this.close = close;
	}

	public void setOpen(List<Open> open) {
		this.open = open;
	}
	
	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
        // instanceof is false for null, so an unset summary is left out of the output instead of
        // failing.
        if (summary instanceof MSFReqModel)
          jsonObject.put("summary", summary.toJSONObject());
        JSONArray open = new JSONArray();
        // Open and Close items implement MSFReqModel, so each becomes a nested object; an empty
        // list still writes an empty array.
        for(Object item : this.open){
            if(item instanceof MSFReqModel)
                item = (Object) ((MSFReqModel)item).toJSONObject();
            open.put(item);

        }
        jsonObject.put("open", open);
        JSONArray close = new JSONArray();
        for(Object item : this.close){
            if(item instanceof MSFReqModel)
                item = (Object) ((MSFReqModel)item).toJSONObject();
            close.put(item);

        }
        jsonObject.put("close", close);
		return jsonObject;
	}

}
