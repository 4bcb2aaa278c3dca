/*
 * Holds one offer entry of a market depth reply as three strings under the keys "cpty", "offer"
 * and "qty". StreamingMarketDepthResponse creates one for each object found in its offerValues
 * array.
 */
package com.brivibex.meltano.model.streamingmarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferValue implements MSFReqModel, MSFResModel {

  private String cpty;

  private String offer;

  private String qty;

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {

    // optString gives an empty string for absent keys, so no field is left null after this call.
    this.cpty = jo.optString("cpty");
    this.offer = jo.optString("offer");
    this.qty = jo.optString("qty");
    return this;
  }

  public String getCpty() {
    return this.cpty;
  }

  public String getOffer() {
    return this.offer;
  }

  public String getQty() {
    return this.qty;
  }

  public void setCpty(final String cpty) {
    this.cpty = cpty;
  }

  public void setOffer(final String offer) {
    this.offer = offer;
  }

  public void setQty(final String qty) {
    this.qty = qty;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {

    final JSONObject jo = new JSONObject();
    jo.put("cpty", this.cpty);
    jo.put("offer", this.offer);
    jo.put("qty", this.qty);
    return jo;
  }

}
