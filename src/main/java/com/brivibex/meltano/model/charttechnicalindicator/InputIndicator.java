/*
 * Holds a name and a list of numeric inputs, read from JSON by fromJSON and written back by
 * toJSONObject; ChartTechnicalindicatorRequest nests a list of these in its body.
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
 * Model Class for InputIndicator service. Used to create object of
 * InputIndicator request and convert it to JSONObject.
 * 
 */
public class InputIndicator implements MSFReqModel, MSFResModel {

    private List<Double> inputs = new ArrayList<Double>();
    private String name;

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("inputs")) {
            JSONArray ja = jsonObject.getJSONArray("inputs");
            inputs = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                // Inputs are parsed from each element's text, so 14 and "2.5" become 14.0 and 2.5;
                // when the key is absent, the previous list stays in place.
                inputs.add(new Double(ja.get(i).toString()));
            }
        }

        name = jsonObject.optString("name");

        return this;
    }

    public List<Double> getInputs() {
        return inputs;
    }

    public String getName() {
        return name;
    }

    public void setInputs(List<Double> inputs) {
        this.inputs = inputs;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        for (Object obj : inputs) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja.put(obj);
        }
        js.put("inputs", ja);

        // A null name is dropped by org.json, so the key is absent from the output.
        js.put("name", name);

        return js;
    }

}
