/*
 * Holds one indicator's name, description and category, with its lists of output and input
 * entries, and fills them from JSON. The three strings use optString, so missing text fields do
 * not fail. Both the OutputList and InputList arrays are required, because getJSONArray throws
 * JSONException when either is absent. Each successful call replaces both lists with new ones
 * sized to their arrays.
 */
package com.brivibex.chart.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Indicator implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String description;
	private String category;
	private List<OutputList> mOutputList = new ArrayList<OutputList>();
	private List<InputList> mInputList = new ArrayList<InputList>();
	
	public void fromJSON(JSONObject jobject) throws JSONException{
		name = jobject.optString("name");
		description = jobject.optString("description");
		category = jobject.optString("category");
		// The three strings are already assigned when this throws, so a failed parse leaves the
		// new name beside the old lists.
		JSONArray items = jobject.getJSONArray("OutputList");
	         mOutputList = new ArrayList<OutputList>(items.length());
	         for (int i = 0; i < items.length(); i += 1) {
	        	 Object item = items.get(i);
	             if (item instanceof JSONObject) {
	                OutputList output = new OutputList();
	                output.fromJSON((JSONObject) item);
	                mOutputList.add(output);
	             	
	             } else {
	            	 mOutputList.add((OutputList) item);
	             }
		}
	         // If InputList is missing, the output list has already been replaced, so only
	         // mInputList keeps its earlier contents.
	         JSONArray items1 = jobject.getJSONArray("InputList");
	         mInputList = new ArrayList<InputList>(items1.length());
	         for (int i = 0; i < items1.length(); i += 1) {
	        	 Object item = items1.get(i);
	        	 if (item instanceof JSONObject) {
	        		 InputList input = new InputList();
	        		 input.fromJSON((JSONObject) item);
	        		 mInputList.add(input);
	             	
	             } else {
	            	 mInputList.add((InputList) item);
	             }
		}
	}


	public String getCategory() {
		return category;
	}


	public String getDescription() {
		
		return description;
	}


	public List<InputList> getInputList() {
		return mInputList;
	}


	public String getName() {
		return name;
	}


	public List<OutputList> getOutputList() {
		return mOutputList;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public void setInputList(List<InputList> mInputList) {
		this.mInputList = mInputList;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setOutputList(List<OutputList> mOutputList) {
		this.mOutputList = mOutputList;
	}

}
