/*
 * Wraps one "symbol" string, read with fromJSON and written back by toJSONObject as {"symbol":..}.
 */
package com.brivibex.meltano.model.streamingmarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the market depth streaming symbols list.
 */
public class Symbol implements MSFReqModel, MSFResModel {

  private String symbol;

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {
    // A missing "symbol" is read as "", so the field is non-null after parsing.
    this.symbol = jo.optString("symbol");
    return this;
  }

  public String getSymbol() {
    return this.symbol;
  }

  public void setSymbol(final String symbol) {
    this.symbol = symbol;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {
    final JSONObject jo = new JSONObject();
    // A null symbol yields an empty object because org.json drops null values.
    jo.put("symbol", this.symbol);
    return jo;
  }
}
