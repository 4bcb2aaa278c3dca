/*
 * Carries four string fields and maps them to and from a flat JSON object with keys of the same
 * names. InitBaseRequest nests it under the software key and reads it first in its own fromJSON.
 */
package com.brivibex.meltano.model.initbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Software
  implements MSFReqModel, MSFResModel{

  private String osName;
  private String osType;
  private String osVendor;
  private String osVersion;

  public MSFResModel fromJSON(JSONObject json) {

    // Each missing key becomes an empty string through optString, so fromJSON never fails on
    // absent fields and leaves no field null.
    osType = json.optString("osType");
    osVendor = json.optString("osVendor");
    osName = json.optString("osName");
    osVersion = json.optString("osVersion");
    return this;
  }

  public String getOsName() {
    return osName;
  }

  public String getOsType() {
    return osType;
  }

  public String getOsVendor() {
    return osVendor;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public void setOsName(String osName) {
    this.osName = osName;
  }

  public void setOsType(String osType) {
    this.osType = osType;
  }

  public void setOsVendor(String osVendor) {
    this.osVendor = osVendor;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    // A field set to null through its setter is dropped from the output rather than written as
    // JSON null.
    json.put("osType",osType);
    json.put("osVendor",osVendor);
    json.put("osName",osName);
    json.put("osVersion",osVersion);
    return json;
  }
}
