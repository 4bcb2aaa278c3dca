/*
 * Holds the single appID string of the class that InitBaseRequest sets as its response class. A
 * missing key reads as an empty string through optString, and toJSONObject writes the value back
 * under the same key.
 */
package com.brivibex.meltano.model.initbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class InitBaseResponse
  implements MSFReqModel, MSFResModel{

  private String appID;

  public MSFResModel fromJSON(JSONObject json) {

    appID = json.optString("appID");
    return this;
  }

  public String getAppID() {
    return appID;
  }

  public void setAppID(String appID) {
    this.appID = appID;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    json.put("appID",appID);
    return json;
  }
}
