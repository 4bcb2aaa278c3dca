/*
 * Holds one executed trade from a done-trade reply as eight text values and converts it to and
 * from org.json objects using keys that match the field names; TradeDonetradeResponse creates one
 * of these for each JSON object element of its doneTradeList array.
 */
package com.brivibex.meltano.model.tradedonetrade;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DoneTradeList implements MSFReqModel, MSFResModel {
   /**
    * All fields stay null until fromJSON or a setter assigns them.
    */
   private String amount;
   private String atRate;
   private String date;
   private String side;
   private String symbol;
   private String tradeId;
   private String tradeTime;
   private String user;

   /**
    * Replaces all eight fields and returns this instance; a missing key becomes an empty string
    * and a numeric amount or rate is stored as its text, so 1000 becomes "1000".
    */
   @Override
   public MSFResModel fromJSON(JSONObject object) {
      this.user = object.optString("user");
      this.date = object.optString("date");
      this.side = object.optString("side");
      this.amount = object.optString("amount");
      this.tradeTime = object.optString("tradeTime");
      this.tradeId = object.optString("tradeId");
      this.symbol = object.optString("symbol");
      this.atRate = object.optString("atRate");
      return this;
   }

   public String getAmount() {
      return this.amount;
   }

   public String getAtRate() {
      return this.atRate;
   }

   public String getDate() {
      return this.date;
   }

   public String getSide() {
      return this.side;
   }

   public String getSymbol() {
      return this.symbol;
   }

   public String getTradeId() {
      return this.tradeId;
   }

   public String getTradeTime() {
      return this.tradeTime;
   }

   public String getUser() {
      return this.user;
   }

   public void setAmount(String amount) {
      this.amount = amount;
   }

   public void setAtRate(String atRate) {
      this.atRate = atRate;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setSide(String side) {
      this.side = side;
   }

   public void setSymbol(String symbol) {
      this.symbol = symbol;
   }

   public void setTradeId(String tradeId) {
      this.tradeId = tradeId;
   }

   public void setTradeTime(String tradeTime) {
      this.tradeTime = tradeTime;
   }

   public void setUser(String user) {
      this.user = user;
   }

   /**
    * Writes the same eight keys fromJSON reads; a field that is null is dropped from the output,
    * because put removes keys with null values.
    */
   @Override
   public JSONObject toJSONObject() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("user", this.user);
      object.put("date", this.date);
      object.put("side", this.side);
      object.put("amount", this.amount);
      object.put("tradeTime", this.tradeTime);
      object.put("tradeId", this.tradeId);
      object.put("symbol", this.symbol);
      object.put("atRate", this.atRate);
      return object;
   }
}
