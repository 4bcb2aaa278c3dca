/*
 * Parses the IndicatorList array of a JSON object into Indicator objects, each filled by its own
 * fromJSON. A call replaces the held list, but a missing array throws JSONException before that
 * happens.
 */
package com.brivibex.chart.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndicatorList {
private List<Indicator> IndicatorList = new ArrayList<Indicator>();

    public void fromJSON(JSONObject jobject) throws JSONException {
        JSONArray items = jobject.getJSONArray("IndicatorList");
        IndicatorList = new ArrayList<Indicator>(items.length());
        for (int i = 0; i < items.length(); i += 1) {
        	Object item = items.get(i);
            if (item instanceof JSONObject) {
               Indicator indicator = new Indicator();
               indicator.fromJSON((JSONObject) item);
               IndicatorList.add(indicator);
            	
            } else {
            	IndicatorList.add((Indicator) item);
            }
        }
    }

	public List<Indicator> getIndicatorList() {
		return IndicatorList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getIndicatorList.
	 */
	public void setIndicatorList(List<Indicator> indicatorList) {
		IndicatorList = indicatorList;
	}

	
    
}
