/*
 * Turns an indicator JSON string into a Hashtable from indicator name to IndicatorData. The whole
 * text is parsed by IndicatorList.fromJSON before any entry is built. Then each Indicator's fields
 * are copied onto a fresh IndicatorData.
 */
package com.brivibex.chart.json;

import com.brivibex.chart.xml.IndicatorData;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an indicator JSON string into a table of {@link IndicatorData}
 * keyed by indicator name.
 */

public class IndicatorJSONHandler {

	@SuppressWarnings("rawtypes")
	public Hashtable parser(String result) {
		Hashtable IndiHashMap = new Hashtable();

		try {
			IndicatorList indicatorList = new IndicatorList();
			List<Indicator> items = null;
			JSONObject object = new JSONObject(result);
			indicatorList.fromJSON(object);
			items = indicatorList.getIndicatorList();
			for (Indicator list : items) {
				List<InputList> inList = list.getInputList();
				List<OutputList> outLists = list.getOutputList();
				IndicatorData mIndicatorData = new IndicatorData();

				mIndicatorData.setCategory(list.getCategory());
				mIndicatorData.setDescription(list.getDescription());
				// Every output entry is passed in turn to the same IndicatorData, and then every
				// input entry is passed the same way.
				for (OutputList lists : outLists) {
					mIndicatorData.setOutputKey(lists.getKey());
					mIndicatorData.setOutputLineType(lists.getLineType());
					mIndicatorData.setOutputPlotType(lists.getPlotType());
				}
				for (InputList inputlist : inList) {

					mIndicatorData.setInputDefault(inputlist.getDefaultValue());

					mIndicatorData.setInputDescription(inputlist
							.getDescription());
					mIndicatorData.setInputName(inputlist.getName());
					mIndicatorData.setInputType(inputlist.getType());

				}
				mIndicatorData.setName(list.getName());
				// Hashtable.put replaces an earlier entry with the same key, so for duplicate
				// names the last indicator wins.
				IndiHashMap.put(list.getName(), mIndicatorData);

			}

		} catch (JSONException e) {
			// All JSON parsing finishes before the first put, so after this exception the returned
			// table is empty.
			e.printStackTrace();
		}

		return IndiHashMap;
	}
}
