/*
 * Carries an imsi string and three Boolean flags and maps them to and from a flat JSON object with
 * keys of the same names, and InitBaseRequest nests it under the network key.
 */
package com.brivibex.meltano.model.initbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Network 
  implements MSFReqModel, MSFResModel{

  private Boolean cellular;
  private Boolean gps;
  private String imsi;
  private Boolean wlan;

  public MSFResModel fromJSON(JSONObject json) {

    imsi = json.optString("imsi");
    // optBoolean gives false for any missing or unconvertible flag, so after fromJSON none of the
    // three Booleans is null.
    gps = json.optBoolean("gps");
    cellular = json.optBoolean("cellular");
    wlan = json.optBoolean("wlan");
    return this;
  }

  public Boolean getCellular() {
    return cellular;
  }

  public Boolean getGps() {
    return gps;
  }

  public String getImsi() {
    return imsi;
  }

  public Boolean getWlan() {
    return wlan;
  }

  public void setCellular(Boolean cellular) {
    this.cellular = cellular;
  }

  public void setGps(Boolean gps) {
    this.gps = gps;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  public void setWlan(Boolean wlan) {
    this.wlan = wlan;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    json.put("imsi",imsi);
    json.put("gps",gps);
    json.put("cellular",cellular);
    json.put("wlan",wlan);
    return json;
  }
}
