/*
 * Reads a list of intervals and a version string from a JSON object. Each call to fromJSON
 * replaces the whole list, and each object entry becomes a new Interval filled by its own
 * fromJSON.
 */
package com.brivibex.chart.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartIntrevalList  {
	private List<Interval> mIntervalList = new ArrayList<Interval>();
	private String version;
	
	public void fromJSON(JSONObject jobject) throws JSONException{
	// getJSONArray throws JSONException when IntervalList is absent, so both the old list and the
	// old version are left unchanged.
	JSONArray items = jobject.getJSONArray("IntervalList");
    mIntervalList = new ArrayList<Interval>(items.length());
    for (int i = 0; i < items.length(); i += 1) {
    	Object item = items.get(i);
        if (item instanceof JSONObject) {
           Interval interval = new Interval();
           interval.fromJSON((JSONObject) item);
           mIntervalList.add(interval);
        	
        } 
        else
        	mIntervalList.add((Interval) item);
    }
	 // Unlike the array lookup, optString does not throw when version is missing.
	 version = jobject.optString("version");
	}


	public List<Interval> getIntervalList() {
		return mIntervalList;
	}


	public String getVersion() {
		return version;
	}


	public void setIntervalList(List<Interval> intervalList) {
		this.mIntervalList = intervalList;
	}


	public void setVersion(String version) {
		this.version = version;
	}

}
