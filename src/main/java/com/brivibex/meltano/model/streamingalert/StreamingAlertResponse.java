/*
 * Holds one alert record as six strings and maps it to and from a flat JSON object whose keys
 * match the field names. fromJSON fills every field from the incoming object and returns the same
 * instance. toJSONObject writes the fields back under the same keys, so reading its output with
 * fromJSON gives back equal values.
 */
package com.brivibex.meltano.model.streamingalert;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingAlertResponse implements MSFReqModel, MSFResModel {

  private String alertID;

  private String date;

  private String execType;

  private String price;

  private String symbol;

  private String action;

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {

    // optString gives an empty string for a missing or null key. So after fromJSON no field is
    // null, and no JSONException comes from reading.
    this.alertID = jo.optString("alertID");
    this.date = jo.optString("date");
    this.execType = jo.optString("execType");
    this.price = jo.optString("price");
    this.symbol = jo.optString("symbol");
    this.action = jo.optString("action");
    return this;
  }

  public String getAction() {
    return this.action;
  }

  public String getAlertID() {
    return this.alertID;
  }

  public String getDate() {
    return this.date;
  }

  public String getExecType() {
    return this.execType;
  }

  public String getPrice() {
    return this.price;
  }

  public String getSymbol() {
    return this.symbol;
  }

  public void setAction(final String action) {
    this.action = action;
  }

  public void setAlertID(final String alertID) {
    this.alertID = alertID;
  }

  public void setDate(final String date) {
    this.date = date;
  }

  public void setExecType(final String execType) {
    this.execType = execType;
  }

  public void setPrice(final String price) {
    this.price = price;
  }

  public void setSymbol(final String symbol) {
    this.symbol = symbol;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {

    final JSONObject jo = new JSONObject();
    // A field that was never set stays null. Putting a null value removes the key, so such fields
    // are left out of the output.
    jo.put("alertID", this.alertID);
    jo.put("date", this.date);
    jo.put("execType", this.execType);
    jo.put("price", this.price);
    jo.put("symbol", this.symbol);
    jo.put("action", this.action);
    return jo;
  }

}
