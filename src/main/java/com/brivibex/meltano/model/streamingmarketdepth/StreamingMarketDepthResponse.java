/*
 * Parses a market depth reply into two lists, BidValue entries from "bidValues" and OfferValue
 * entries from "offerValues", and can write them back out. fromJSON handles each array separately,
 * building one model per JSON object through that model's own fromJSON. toJSONObject reverses this
 * and always emits both arrays.
 */
package com.brivibex.meltano.model.streamingmarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamingMarketDepthResponse implements MSFReqModel, MSFResModel {

  /**
   * Starts empty, so a reply without "bidValues" gives an empty list rather than null.
   */
  private List<BidValue> bidValues = new ArrayList<BidValue>();

  private List<OfferValue> offerValues = new ArrayList<OfferValue>();

  @Override
  public MSFResModel fromJSON(final JSONObject jo) throws JSONException {

    // Only a key that is present replaces its list. For example,
    // {"bidValues":[{"bid":"10","qty":"5","cpty":"x"}]} sets one BidValue and leaves offerValues
    // as it was before the call, which is empty on a new instance.
    if (jo.has("bidValues")) {
      final JSONArray ja = jo.getJSONArray("bidValues");
      this.bidValues = new ArrayList<BidValue>(ja.length());
      for (int i = 0; i < ja.length(); i++) {
        final Object obj = ja.get(i);
        if (obj instanceof JSONObject) {
          final BidValue model = new BidValue();
          model.fromJSON((JSONObject) obj);
          this.bidValues.add(model);
        } else this.bidValues.add((BidValue) obj);
      }

    }
    // Parsed independently of the bids, so either array may be missing. getJSONArray throws
    // JSONException if the key holds a value that is not an array.
    if (jo.has("offerValues")) {
      final JSONArray ja = jo.getJSONArray("offerValues");
      this.offerValues = new ArrayList<OfferValue>(ja.length());
      for (int i = 0; i < ja.length(); i++) {
        final Object obj = ja.get(i);
        if (obj instanceof JSONObject) {
          final OfferValue model = new OfferValue();
          model.fromJSON((JSONObject) obj);
          this.offerValues.add(model);
        } else this.offerValues.add((OfferValue) obj);
      }

    }
    return this;
  }

  public List<BidValue> getBidValues() {
    return this.bidValues;
  }

  public List<OfferValue> getOfferValues() {
    return this.offerValues;
  }

  public void setBidValues(final List<BidValue> bidValues) {
    this.bidValues = bidValues;
  }

  public void setOfferValues(final List<OfferValue> offerValues) {
    this.offerValues = offerValues;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {

    final JSONObject jo = new JSONObject();

    final JSONArray bidJa = new JSONArray();
    // Both keys are always written, as empty arrays when their lists are empty. BidValue and
    // OfferValue are MSFReqModel types, so each one is converted to a JSON object before being
    // added.
    for (Object obj : this.bidValues) {
      if (obj instanceof MSFReqModel) obj = ((MSFReqModel) obj).toJSONObject();
      bidJa.put(obj);
    }
    jo.put("bidValues", bidJa);

    final JSONArray offerJa = new JSONArray();
    for (Object obj : this.offerValues) {
      if (obj instanceof MSFReqModel) obj = ((MSFReqModel) obj).toJSONObject();
      offerJa.put(obj);
    }
    jo.put("offerValues", offerJa);
    return jo;
  }

}
