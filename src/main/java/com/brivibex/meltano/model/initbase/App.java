/*
 * Carries four string fields and maps them to and from a flat JSON object with keys of the same
 * names, and InitBaseRequest nests it under the app key. A missing key reads as an empty string
 * through optString. A field set to null is left out when writing, because org.json drops null
 * values.
 */
package com.brivibex.meltano.model.initbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class App 
  implements MSFReqModel, MSFResModel{

  private String build;
  private String channel;
  private String name;
  private String version;

  public MSFResModel fromJSON(JSONObject json) {

    version = json.optString("version");
    name = json.optString("name");
    channel = json.optString("channel");
    build = json.optString("build");
    return this;
  }

  public String getBuild() {
    return build;
  }

  public String getChannel() {
    return channel;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  public void setBuild(String build) {
    this.build = build;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    json.put("version",version);
    json.put("name",name);
    json.put("channel",channel);
    json.put("build",build);
    return json;
  }
}
