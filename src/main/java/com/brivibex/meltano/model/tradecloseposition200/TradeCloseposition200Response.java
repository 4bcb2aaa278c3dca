/*
 * Holds one flat record returned for a close-position trade call, with every value kept as text
 * except a boolean status, and moves it to and from org.json objects. fromJSON fills all fields
 * from keys of the same names and returns this instance, so the parsed result is the receiver
 * itself; toJSONObject writes those fields back under the same keys. The getters and setters only
 * read and replace fields with no checking or conversion, so callers that need numbers must parse
 * amounts and rates themselves.
 */
package com.brivibex.meltano.model.tradecloseposition200;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the request and response model interfaces, so one instance can be filled from a
 * reply with fromJSON and turned back into JSON with toJSONObject.
 */
public class TradeCloseposition200Response implements MSFReqModel, MSFResModel {
   /**
    * Every field starts as null and stays null until fromJSON or its setter runs; after fromJSON
    * each String field holds text, never null, because optString falls back to an empty string for
    * a missing key.
    */
   private String action;
   private String amount;
   private String atrate;
   private String balance;
   private String currentTriggerRate;
   private String dispOrderType;
   private String displayTimeInForce;
   private String execStatus;
   private String expireDate;
   private String filledAmount;
   private String ifdDisplayOrdType;
   private String ifdLimitRate;
   private String ifdOrdStatus;
   private String ifdOrdType;
   private String ifdSide;
   private String ifdStopSide;
   private String limitRate;
   private String ocoDisplayOrdType;
   private String ocoOrdType;
   private String ocoStoplimitRate;
   private String orderID;
   private String orderType;
   private String origAmount;
   private String origOrderID;
   private String partialFillAmt;
   private String reason;
   private String showAmount;
   private String side;
   /**
    * Boxed, so it can be null before parsing; fromJSON always replaces it with a primitive result,
    * so after a parse it is true or false, never null.
    */
   private Boolean status;
   private String stoplossRate;
   private String symbol;
   private String takeprofitRate;
   private String timeInForce;
   private String trailingPips;
   private String triggerRate;
   private String user;
   private String vwap;

   /**
    * Overwrites all thirty-seven fields from the given object, so calling it twice on one instance
    * keeps nothing from the first call, and a key missing from the second object resets its field
    * to an empty string (or false for status). Absent keys never throw here, since only the opt
    * accessors are used.
    */
   @Override
   public MSFResModel fromJSON(JSONObject object) {
      // optString also accepts numbers and booleans and stores their text form, so a rate sent as
      // the number 1.2345 is kept as the string "1.2345".
      this.filledAmount = object.optString("filledAmount");
      this.action = object.optString("action");
      this.ocoStoplimitRate = object.optString("ocoStoplimitRate");
      this.takeprofitRate = object.optString("takeprofitRate");
      this.expireDate = object.optString("expireDate");
      this.amount = object.optString("amount");
      this.partialFillAmt = object.optString("partialFillAmt");
      this.displayTimeInForce = object.optString("displayTimeInForce");
      this.orderType = object.optString("orderType");
      this.symbol = object.optString("symbol");
      this.ifdStopSide = object.optString("ifdStopSide");
      this.reason = object.optString("reason");
      this.execStatus = object.optString("execStatus");
      this.origOrderID = object.optString("origOrderID");
      this.ocoDisplayOrdType = object.optString("ocoDisplayOrdType");
      this.side = object.optString("side");
      this.trailingPips = object.optString("trailingPips");
      this.ocoOrdType = object.optString("ocoOrdType");
      this.limitRate = object.optString("limitRate");
      this.balance = object.optString("balance");
      this.orderID = object.optString("orderID");
      this.stoplossRate = object.optString("stoplossRate");
      this.user = object.optString("user");
      this.ifdOrdType = object.optString("ifdOrdType");
      // optBoolean yields false when the key is absent, so a reply without status cannot be told
      // apart from one that sent false.
      this.status = object.optBoolean("status");
      this.timeInForce = object.optString("timeInForce");
      this.origAmount = object.optString("origAmount");
      this.ifdLimitRate = object.optString("ifdLimitRate");
      this.ifdSide = object.optString("ifdSide");
      this.dispOrderType = object.optString("dispOrderType");
      this.ifdDisplayOrdType = object.optString("ifdDisplayOrdType");
      this.ifdOrdStatus = object.optString("ifdOrdStatus");
      this.showAmount = object.optString("showAmount");
      this.triggerRate = object.optString("triggerRate");
      this.vwap = object.optString("vwap");
      this.atrate = object.optString("atrate");
      this.currentTriggerRate = object.optString("currentTriggerRate");
      // Returns the receiver, not a copy, so the caller's reference and the returned MSFResModel
      // are the same object.
      return this;
   }

   /**
    * Returns null before fromJSON or setAction has run, and an empty string after parsing a reply
    * without the action key; the other String getters behave the same way.
    */
   public String getAction() {
      return this.action;
   }

   public String getAmount() {
      return this.amount;
   }

   public String getAtrate() {
      return this.atrate;
   }

   public String getBalance() {
      return this.balance;
   }

   public String getCurrentTriggerRate() {
      return this.currentTriggerRate;
   }

   public String getDispOrderType() {
      return this.dispOrderType;
   }

   public String getDisplayTimeInForce() {
      return this.displayTimeInForce;
   }

   public String getExecStatus() {
      return this.execStatus;
   }

   public String getExpireDate() {
      return this.expireDate;
   }

   public String getFilledAmount() {
      return this.filledAmount;
   }

   public String getIfdDisplayOrdType() {
      return this.ifdDisplayOrdType;
   }

   public String getIfdLimitRate() {
      return this.ifdLimitRate;
   }

   public String getIfdOrdStatus() {
      return this.ifdOrdStatus;
   }

   public String getIfdOrdType() {
      return this.ifdOrdType;
   }

   public String getIfdSide() {
      return this.ifdSide;
   }

   public String getIfdStopSide() {
      return this.ifdStopSide;
   }

   public String getLimitRate() {
      return this.limitRate;
   }

   public String getOcoDisplayOrdType() {
      return this.ocoDisplayOrdType;
   }

   public String getOcoOrdType() {
      return this.ocoOrdType;
   }

   public String getOcoStoplimitRate() {
      return this.ocoStoplimitRate;
   }

   public String getOrderID() {
      return this.orderID;
   }

   public String getOrderType() {
      return this.orderType;
   }

   public String getOrigAmount() {
      return this.origAmount;
   }

   public String getOrigOrderID() {
      return this.origOrderID;
   }

   public String getPartialFillAmt() {
      return this.partialFillAmt;
   }

   public String getReason() {
      return this.reason;
   }

   public String getShowAmount() {
      return this.showAmount;
   }

   public String getSide() {
      return this.side;
   }

   /**
    * Returns the boxed value, so unboxing it before any parse or setStatus call throws
    * NullPointerException.
    */
   public Boolean getStatus() {
      return this.status;
   }

   public String getStoplossRate() {
      return this.stoplossRate;
   }

   public String getSymbol() {
      return this.symbol;
   }

   public String getTakeprofitRate() {
      return this.takeprofitRate;
   }

   public String getTimeInForce() {
      return this.timeInForce;
   }

   public String getTrailingPips() {
      return this.trailingPips;
   }

   public String getTriggerRate() {
      return this.triggerRate;
   }

   public String getUser() {
      return this.user;
   }

   public String getVwap() {
      return this.vwap;
   }

   /**
    * Setters store the value as given with no validation; passing null makes toJSONObject leave
    * that key out entirely.
    */
   public void setAction(String action) {
      this.action = action;
   }

   public void setAmount(String amount) {
      this.amount = amount;
   }

   public void setAtrate(String atrate) {
      this.atrate = atrate;
   }

   public void setBalance(String balance) {
      this.balance = balance;
   }

   public void setCurrentTriggerRate(String currentTriggerRate) {
      this.currentTriggerRate = currentTriggerRate;
   }

   public void setDispOrderType(String dispOrderType) {
      this.dispOrderType = dispOrderType;
   }

   public void setDisplayTimeInForce(String displayTimeInForce) {
      this.displayTimeInForce = displayTimeInForce;
   }

   public void setExecStatus(String execStatus) {
      this.execStatus = execStatus;
   }

   public void setExpireDate(String expireDate) {
      this.expireDate = expireDate;
   }

   public void setFilledAmount(String filledAmount) {
      this.filledAmount = filledAmount;
   }

   public void setIfdDisplayOrdType(String ifdDisplayOrdType) {
      this.ifdDisplayOrdType = ifdDisplayOrdType;
   }

   public void setIfdLimitRate(String ifdLimitRate) {
      this.ifdLimitRate = ifdLimitRate;
   }

   public void setIfdOrdStatus(String ifdOrdStatus) {
      this.ifdOrdStatus = ifdOrdStatus;
   }

   public void setIfdOrdType(String ifdOrdType) {
      this.ifdOrdType = ifdOrdType;
   }

   public void setIfdSide(String ifdSide) {
      this.ifdSide = ifdSide;
   }

   public void setIfdStopSide(String ifdStopSide) {
      this.ifdStopSide = ifdStopSide;
   }

   public void setLimitRate(String limitRate) {
      this.limitRate = limitRate;
   }

   public void setOcoDisplayOrdType(String ocoDisplayOrdType) {
      this.ocoDisplayOrdType = ocoDisplayOrdType;
   }

   public void setOcoOrdType(String ocoOrdType) {
      this.ocoOrdType = ocoOrdType;
   }

   public void setOcoStoplimitRate(String ocoStoplimitRate) {
      this.ocoStoplimitRate = ocoStoplimitRate;
   }

   public void setOrderID(String orderID) {
      this.orderID = orderID;
   }

   public void setOrderType(String orderType) {
      this.orderType = orderType;
   }

   public void setOrigAmount(String origAmount) {
      this.origAmount = origAmount;
   }

   public void setOrigOrderID(String origOrderID) {
      this.origOrderID = origOrderID;
   }

   public void setPartialFillAmt(String partialFillAmt) {
      this.partialFillAmt = partialFillAmt;
   }

   public void setReason(String reason) {
      this.reason = reason;
   }

   public void setShowAmount(String showAmount) {
      this.showAmount = showAmount;
   }

   public void setSide(String side) {
      this.side = side;
   }

   /**
    * Accepts null, which makes toJSONObject omit the status key and getStatus return null.
    */
   public void setStatus(Boolean status) {
      this.status = status;
   }

   public void setStoplossRate(String stoplossRate) {
      this.stoplossRate = stoplossRate;
   }

   public void setSymbol(String symbol) {
      this.symbol = symbol;
   }

   public void setTakeprofitRate(String takeprofitRate) {
      this.takeprofitRate = takeprofitRate;
   }

   public void setTimeInForce(String timeInForce) {
      this.timeInForce = timeInForce;
   }

   public void setTrailingPips(String trailingPips) {
      this.trailingPips = trailingPips;
   }

   public void setTriggerRate(String triggerRate) {
      this.triggerRate = triggerRate;
   }

   public void setUser(String user) {
      this.user = user;
   }

   public void setVwap(String vwap) {
      this.vwap = vwap;
   }

   /**
    * Builds a new JSONObject on each call with the same thirty-seven keys that fromJSON reads, so
    * parsing its output into a fresh instance restores every non-null field value.
    */
   @Override
   public JSONObject toJSONObject() throws JSONException {
      JSONObject object = new JSONObject();
      // put removes a key whose value is null, so fields never set are absent from the output
      // instead of written as JSON null; after fromJSON every field is non-null and all keys
      // appear.
      object.put("filledAmount", this.filledAmount);
      object.put("action", this.action);
      object.put("ocoStoplimitRate", this.ocoStoplimitRate);
      object.put("takeprofitRate", this.takeprofitRate);
      object.put("expireDate", this.expireDate);
      object.put("amount", this.amount);
      object.put("partialFillAmt", this.partialFillAmt);
      object.put("displayTimeInForce", this.displayTimeInForce);
      object.put("orderType", this.orderType);
      object.put("symbol", this.symbol);
      object.put("ifdStopSide", this.ifdStopSide);
      object.put("reason", this.reason);
      object.put("execStatus", this.execStatus);
      object.put("origOrderID", this.origOrderID);
      object.put("ocoDisplayOrdType", this.ocoDisplayOrdType);
      object.put("side", this.side);
      object.put("trailingPips", this.trailingPips);
      object.put("ocoOrdType", this.ocoOrdType);
      object.put("limitRate", this.limitRate);
      object.put("balance", this.balance);
      object.put("orderID", this.orderID);
      object.put("stoplossRate", this.stoplossRate);
      object.put("user", this.user);
      object.put("ifdOrdType", this.ifdOrdType);
      // status is written as a JSON boolean rather than text, matching the optBoolean read in
      // fromJSON.
      object.put("status", this.status);
      object.put("timeInForce", this.timeInForce);
      object.put("origAmount", this.origAmount);
      object.put("ifdLimitRate", this.ifdLimitRate);
      object.put("ifdSide", this.ifdSide);
      object.put("dispOrderType", this.dispOrderType);
      object.put("ifdDisplayOrdType", this.ifdDisplayOrdType);
      object.put("ifdOrdStatus", this.ifdOrdStatus);
      object.put("showAmount", this.showAmount);
      object.put("triggerRate", this.triggerRate);
      object.put("vwap", this.vwap);
      object.put("atrate", this.atrate);
      object.put("currentTriggerRate", this.currentTriggerRate);
      // The returned object belongs to the caller; later setter calls on this instance do not
      // alter it, since the stored strings and Boolean are immutable.
      return object;
   }
}
