/*
 * Maps a JSON object holding an inputs number array, a name string and an ouputs array onto
 * fields, and back again. fromJSON fills inputs by parsing each element's text as a Double. It
 * fills ouputs by building an Ouput from each JSON object element. toJSONObject writes the same
 * three keys, turning a list element into JSON where it implements MSFReqModel. Both lists start
 * empty, so a fresh instance serializes them as empty arrays.
 */
package com.brivibex.meltano.model.charttechnicalindicator;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutputIndicator
  implements MSFReqModel, MSFResModel{

  private List<Double> inputs = new ArrayList();
  private String name;
  private List<Ouput> ouputs = new ArrayList();

  public MSFResModel fromJSON(JSONObject json) throws JSONException {

    // When the key is absent the current list is kept, so a reused instance keeps its earlier
    // inputs.
    if(json.has("inputs")) {
      JSONArray arr = json.getJSONArray("inputs");
      inputs = new ArrayList(arr.length());
      for(int i=0;i < arr.length();i++) {
        // Parsing goes through the element's text, so 12 and "12" both become 12.0, while text
        // that is not a number throws NumberFormatException.
        inputs.add(new Double(arr.get(i).toString()));
      }
    }
    // optString gives an empty string, not null, when the key is missing.
    name = json.optString("name");
    if(json.has("ouputs")) {
      JSONArray arr = json.getJSONArray("ouputs");
      ouputs = new ArrayList(arr.length());
      for(int i=0;i < arr.length();i++) {
        Object obj = arr.get(i);
        if(obj instanceof JSONObject){
          Ouput obj1 = new Ouput();
          obj1.fromJSON((JSONObject) obj);
          ouputs.add(obj1);
        } else {
          ouputs.add((Ouput) obj);
        }
      }
    }
    return this;
  }

  public List<Double> getInputs() {
    return inputs;
  }

  public String getName() {
    return name;
  }

  public List<Ouput> getOuputs() {
    return ouputs;
  }

  public void setInputs(List<Double> inputs) {
    this.inputs = inputs;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOuputs(List<Ouput> ouputs) {
    this.ouputs = ouputs;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    JSONArray inputsJsonArray = new JSONArray();
    // The inputs are Doubles, which are not MSFReqModel, so they go into the array as plain
    // numbers.
    for(Object obj : inputs) {
      if(obj instanceof MSFReqModel){
        obj = ((MSFReqModel) obj).toJSONObject();
      }
      inputsJsonArray.put(obj);
    }
    json.put("inputs",inputsJsonArray);
    json.put("name",name);
    JSONArray ouputsJsonArray = new JSONArray();
    for(Object obj : ouputs) {
      if(obj instanceof MSFReqModel){
        obj = ((MSFReqModel) obj).toJSONObject();
      }
      ouputsJsonArray.put(obj);
    }
    json.put("ouputs",ouputsJsonArray);
    return json;
  }
}
