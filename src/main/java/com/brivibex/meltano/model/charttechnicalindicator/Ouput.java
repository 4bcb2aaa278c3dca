/*
 * Converts one named series of numbers to and from JSON. fromJSON fills the name and the point
 * list from an object shaped like {"name":..,"points":[..]}, and toJSONObject writes that same
 * shape back from the fields.
 */
package com.brivibex.meltano.model.charttechnicalindicator;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One output line of an indicator: its name (e.g. "SMA", "HA_CLOSE") and its points, one per bar.
 */
public class Ouput implements MSFReqModel, MSFResModel {

    private String name;
    private List<Double> points = new ArrayList<Double>();

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        name = jsonObject.optString("name");
        // When "points" is absent the current list stays as it is, which is empty on a new
        // instance.
        if (jsonObject.has("points")) {
            JSONArray ja = jsonObject.getJSONArray("points");
            points = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                // Each element is parsed from its text, so 5 and "5" both become 5.0; an element
                // that is not numeric text throws NumberFormatException.
                points.add(new Double(ja.get(i).toString()));
            }
        }
        return this;
    }

    public String getName() {
        return name;
    }

    public List<Double> getPoints() {
        return points;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<Double> points) {
        this.points = points;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        js.put("name", name);
        JSONArray ja = new JSONArray();
        for (Double d : points) {
            ja.put(d);
        }
        js.put("points", ja);
        return js;
    }

}
