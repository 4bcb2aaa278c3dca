/*
 * Holds one bid entry of a market depth reply as three strings, read from and written to the keys
 * "cpty", "bid" and "qty". StreamingMarketDepthResponse builds one of these for each object in its
 * bidValues array.
 */
package com.brivibex.meltano.model.streamingmarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BidValue implements MSFReqModel, MSFResModel {

  private String cpty;

  private String bid;

  private String qty;

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {

    // A missing key gives an empty string, so a partial entry still parses.
    this.cpty = jo.optString("cpty");
    this.bid = jo.optString("bid");
    this.qty = jo.optString("qty");
    return this;
  }

  public String getBid() {
    return this.bid;
  }

  public String getCpty() {
    return this.cpty;
  }

  public String getQty() {
    return this.qty;
  }

  public void setBid(final String bid) {
    this.bid = bid;
  }

  public void setCpty(final String cpty) {
    this.cpty = cpty;
  }

  public void setQty(final String qty) {
    this.qty = qty;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {

    final JSONObject jo = new JSONObject();
    jo.put("cpty", this.cpty);
    jo.put("bid", this.bid);
    jo.put("qty", this.qty);
    return jo;
  }

}
