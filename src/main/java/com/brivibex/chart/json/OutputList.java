/*
 * Holds one indicator output's line type, key and plot type, and converts them to and from JSON
 * under the lowercase keys linetype, key and plottype. fromJSON uses optString, so missing fields
 * do not make it throw.
 */
package com.brivibex.chart.json;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OutputList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lineType;
	private String key;
	private String plotType;
	
	public void fromJSON(JSONObject jobject){
		lineType = jobject.optString("linetype");
		key = jobject.optString("key");
		plotType = jobject.optString("plottype");
		
	}

	public String getKey() {
		return key;
	}

	public String getLineType() {
		return lineType;
	}

	public String getPlotType() {
		return plotType;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public void setPlotType(String plotType) {
		this.plotType = plotType;
	}
	 public JSONObject toJSONObject() throws JSONException {
		    JSONObject obj = new JSONObject();

		    // JSONObject.put with a null value removes the key, so any field never set is left out
		    // of the returned object.
		    obj.put("linetype", lineType);
		    obj.put("key", key);
		    obj.put("plottype", plotType);
		    
		    return obj;
   }

}
