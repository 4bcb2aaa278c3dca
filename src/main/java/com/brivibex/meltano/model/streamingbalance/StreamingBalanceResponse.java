/*
 * Holds the eight string fields of a balance reply and maps each one to and from a JSON key
 * spelled exactly like the field. fromJSON reads every key into its field and returns this
 * instance. toJSONObject writes them back in the same order.
 */
package com.brivibex.meltano.model.streamingbalance;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBalanceResponse implements MSFReqModel, MSFResModel {

  private String eq;

  private String bal;

  private String um;

  private String turpl;

  private String trpl;

  private String umv;

  private String aft;

  private String ml;

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {

    // Keys that are missing or null become empty strings rather than null, so the getters return
    // null only for an instance whose fields were never filled or were set to null.
    this.eq = jo.optString("eq");
    this.bal = jo.optString("bal");
    this.um = jo.optString("um");
    this.turpl = jo.optString("turpl");
    this.trpl = jo.optString("trpl");
    this.umv = jo.optString("umv");
    this.aft = jo.optString("aft");
    this.ml = jo.optString("ml");
    return this;
  }

  public String getAft() {
    return this.aft;
  }

  public String getBal() {
    return this.bal;
  }

  public String getEq() {
    return this.eq;
  }

  public String getMl() {
    return this.ml;
  }

  public String getTrpl() {
    return this.trpl;
  }

  public String getTurpl() {
    return this.turpl;
  }

  public String getUm() {
    return this.um;
  }

  public String getUmv() {
    return this.umv;
  }

  public void setAft(final String aft) {
    this.aft = aft;
  }

  public void setBal(final String bal) {
    this.bal = bal;
  }

  public void setEq(final String eq) {
    this.eq = eq;
  }

  public void setMl(final String ml) {
    this.ml = ml;
  }

  public void setTrpl(final String trpl) {
    this.trpl = trpl;
  }

  public void setTurpl(final String turpl) {
    this.turpl = turpl;
  }

  public void setUm(final String um) {
    this.um = um;
  }

  public void setUmv(final String umv) {
    this.umv = umv;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {

    final JSONObject jo = new JSONObject();
    // Null fields are dropped from the output, because putting a null value removes the key. A
    // round trip through fromJSON therefore turns those dropped keys into empty strings.
    jo.put("eq", this.eq);
    jo.put("bal", this.bal);
    jo.put("um", this.um);
    jo.put("turpl", this.turpl);
    jo.put("trpl", this.trpl);
    jo.put("umv", this.umv);
    jo.put("aft", this.aft);
    jo.put("ml", this.ml);
    return jo;
  }

}
