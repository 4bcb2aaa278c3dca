/*
 * Carries six string fields and one Boolean and maps them to and from a flat JSON object keyed by
 * the same names, and InitBaseRequest nests it under the hardware key. fromJSON reads every key
 * optionally, so an absent key gives an empty string or false rather than an error.
 */
package com.brivibex.meltano.model.initbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Hardware 
  implements MSFReqModel, MSFResModel{

  private String display;
  private String imei;
  private String keyboard;
  private String resolution;
  private String screen;
  private Boolean touch;
  private String vendor;

  public MSFResModel fromJSON(JSONObject json) {

    keyboard = json.optString("keyboard");
    screen = json.optString("screen");
    resolution = json.optString("resolution");
    imei = json.optString("imei");
    display = json.optString("display");
    // optBoolean returns false for a missing key and also accepts the strings "true" and "false",
    // so after fromJSON touch is never null.
    touch = json.optBoolean("touch");
    vendor = json.optString("vendor");
    return this;
  }

  public String getDisplay() {
    return display;
  }

  public String getImei() {
    return imei;
  }

  public String getKeyboard() {
    return keyboard;
  }

  public String getResolution() {
    return resolution;
  }

  public String getScreen() {
    return screen;
  }

  public Boolean getTouch() {
    return touch;
  }

  public String getVendor() {
    return vendor;
  }

  public void setDisplay(String display) {
    this.display = display;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setKeyboard(String keyboard) {
    this.keyboard = keyboard;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public void setScreen(String screen) {
    this.screen = screen;
  }

  public void setTouch(Boolean touch) {
    this.touch = touch;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    json.put("keyboard",keyboard);
    json.put("screen",screen);
    json.put("resolution",resolution);
    json.put("imei",imei);
    json.put("display",display);
    // A null touch, which only the setter can produce, makes put drop the key instead of writing
    // false.
    json.put("touch",touch);
    json.put("vendor",vendor);
    return json;
  }
}
