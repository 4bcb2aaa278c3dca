/*
 * Holds the reply to the "Trade"/"Protectposition" service as 36 text fields plus one Boolean
 * status. fromJSON fills it from a JSON object and toJSONObject writes it back out. The request
 * class in this package names this class as its response class. fromJSON overwrites every field on
 * each call, and toJSONObject emits the same keys with the same spelling, so a parsed reply can be
 * serialized again. No field is derived from another; each keeps the text the JSON held.
 */
package com.brivibex.meltano.model.tradeprotectposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeProtectpositionResponse implements MSFReqModel, MSFResModel {

    /**
     * All fields are null until fromJSON or a setter assigns them. Every one except status is kept
     * as raw text, with no conversion to numbers or dates.
     */
    private String filledAmount;
    private String action;
    private String ocoStoplimitRate;
    private String takeprofitRate;
    private String expireDate;
    private String amount;
    private String partialFillAmt;
    private String displayTimeInForce;
    private String orderType;
    private String symbol;
    private String ifdStopSide;
    private String reason;
    private String execStatus;
    private String origOrderID;
    private String ocoDisplayOrdType;
    private String side;
    private String trailingPips;
    private String ocoOrdType;
    private String limitRate;
    private String balance;
    private String orderID;
    private String stoplossRate;
    private String user;
    private String ifdOrdType;
    /**
     * Boxed, so it can be null before parsing. fromJSON always leaves it non-null because
     * optBoolean yields a primitive.
     */
    private Boolean status;
    private String timeInForce;
    private String origAmount;
    private String ifdLimitRate;
    private String ifdSide;
    private String dispOrderType;
    private String ifdDisplayOrdType;
    private String ifdOrdStatus;
    private String showAmount;
    private String triggerRate;
    private String vwap;
    private String atrate;
    private String currentTriggerRate;

    /**
     * Leaves every field null, so a getter called before fromJSON returns null rather than the ""
     * that parsing gives for a missing key.
     */
    public TradeProtectpositionResponse() {
    }

    /**
     * This does not throw. optString gives "" for a missing key and the text form of a number, so
     * {"orderID":12345} sets orderID to "12345" and a reply without "reason" sets reason to "".
     */
    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        this.filledAmount = jsonObject.optString("filledAmount");
        this.action = jsonObject.optString("action");
        this.ocoStoplimitRate = jsonObject.optString("ocoStoplimitRate");
        this.takeprofitRate = jsonObject.optString("takeprofitRate");
        this.expireDate = jsonObject.optString("expireDate");
        this.amount = jsonObject.optString("amount");
        this.partialFillAmt = jsonObject.optString("partialFillAmt");
        this.displayTimeInForce = jsonObject.optString("displayTimeInForce");
        this.orderType = jsonObject.optString("orderType");
        this.symbol = jsonObject.optString("symbol");
        this.ifdStopSide = jsonObject.optString("ifdStopSide");
        this.reason = jsonObject.optString("reason");
        this.execStatus = jsonObject.optString("execStatus");
        this.origOrderID = jsonObject.optString("origOrderID");
        this.ocoDisplayOrdType = jsonObject.optString("ocoDisplayOrdType");
        this.side = jsonObject.optString("side");
        this.trailingPips = jsonObject.optString("trailingPips");
        this.ocoOrdType = jsonObject.optString("ocoOrdType");
        this.limitRate = jsonObject.optString("limitRate");
        this.balance = jsonObject.optString("balance");
        this.orderID = jsonObject.optString("orderID");
        this.stoplossRate = jsonObject.optString("stoplossRate");
        this.user = jsonObject.optString("user");
        this.ifdOrdType = jsonObject.optString("ifdOrdType");
        // optBoolean returns false when the key is missing or its value cannot be read as a
        // boolean, and the string "true" also gives true. A reply without status therefore reads
        // the same as an explicit false.
        this.status = jsonObject.optBoolean("status");
        this.timeInForce = jsonObject.optString("timeInForce");
        this.origAmount = jsonObject.optString("origAmount");
        this.ifdLimitRate = jsonObject.optString("ifdLimitRate");
        this.ifdSide = jsonObject.optString("ifdSide");
        this.dispOrderType = jsonObject.optString("dispOrderType");
        this.ifdDisplayOrdType = jsonObject.optString("ifdDisplayOrdType");
        this.ifdOrdStatus = jsonObject.optString("ifdOrdStatus");
        this.showAmount = jsonObject.optString("showAmount");
        this.triggerRate = jsonObject.optString("triggerRate");
        this.vwap = jsonObject.optString("vwap");
        this.atrate = jsonObject.optString("atrate");
        this.currentTriggerRate = jsonObject.optString("currentTriggerRate");

        // Returning this lets a caller parse and use the object in one expression. The declared
        // type is MSFResModel, so it has to be cast back to this class to reach the getters.
        return this;
    }

    /**
     * Getters return the stored text as is; after fromJSON no string field is null.
     */
    public String getAction() {
        return action;
    }

    public String getAmount() {
        return amount;
    }

    public String getAtrate() {
        return atrate;
    }

    public String getBalance() {
        return balance;
    }

    public String getCurrentTriggerRate() {
        return currentTriggerRate;
    }

    public String getDispOrderType() {
        return dispOrderType;
    }

    public String getDisplayTimeInForce() {
        return displayTimeInForce;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFilledAmount() {
        return filledAmount;
    }

    public String getIfdDisplayOrdType() {
        return ifdDisplayOrdType;
    }

    public String getIfdLimitRate() {
        return ifdLimitRate;
    }

    public String getIfdOrdStatus() {
        return ifdOrdStatus;
    }

    public String getIfdOrdType() {
        return ifdOrdType;
    }

    public String getIfdSide() {
        return ifdSide;
    }

    public String getIfdStopSide() {
        return ifdStopSide;
    }

    public String getLimitRate() {
        return limitRate;
    }

    public String getOcoDisplayOrdType() {
        return ocoDisplayOrdType;
    }

    public String getOcoOrdType() {
        return ocoOrdType;
    }

    public String getOcoStoplimitRate() {
        return ocoStoplimitRate;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrigAmount() {
        return origAmount;
    }

    public String getOrigOrderID() {
        return origOrderID;
    }

    public String getPartialFillAmt() {
        return partialFillAmt;
    }

    public String getReason() {
        return reason;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public String getSide() {
        return side;
    }

    /**
     * Unboxing this into a boolean throws NullPointerException when status is null. That can only
     * happen before fromJSON or after setStatus(null).
     */
    public Boolean getStatus() {
        return status;
    }

    public String getStoplossRate() {
        return stoplossRate;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTakeprofitRate() {
        return takeprofitRate;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public String getTrailingPips() {
        return trailingPips;
    }

    public String getTriggerRate() {
        return triggerRate;
    }

    public String getUser() {
        return user;
    }

    public String getVwap() {
        return vwap;
    }

    /**
     * Setters store the value as given, with no validation, and touch no other field. Setting a
     * field to null drops its key from the next toJSONObject.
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
     * Accepts null, unlike what fromJSON can produce; a null here makes toJSONObject omit the
     * status key.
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
     * put removes the mapping for a null value, so only fields that hold a value appear. After
     * fromJSON every text field is at least "", so all 37 keys are present; a freshly constructed
     * object with only orderID set serializes to a single key.
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("filledAmount", filledAmount);
        json.put("action", action);
        json.put("ocoStoplimitRate", ocoStoplimitRate);
        json.put("takeprofitRate", takeprofitRate);
        json.put("expireDate", expireDate);
        json.put("amount", amount);
        json.put("partialFillAmt", partialFillAmt);
        json.put("displayTimeInForce", displayTimeInForce);
        json.put("orderType", orderType);
        json.put("symbol", symbol);
        json.put("ifdStopSide", ifdStopSide);
        json.put("reason", reason);
        json.put("execStatus", execStatus);
        json.put("origOrderID", origOrderID);
        json.put("ocoDisplayOrdType", ocoDisplayOrdType);
        json.put("side", side);
        json.put("trailingPips", trailingPips);
        json.put("ocoOrdType", ocoOrdType);
        json.put("limitRate", limitRate);
        json.put("balance", balance);
        json.put("orderID", orderID);
        json.put("stoplossRate", stoplossRate);
        json.put("user", user);
        json.put("ifdOrdType", ifdOrdType);
        // A Boolean goes through put as an object and serializes as JSON true or false. A null
        // status leaves the key out.
        json.put("status", status);
        json.put("timeInForce", timeInForce);
        json.put("origAmount", origAmount);
        json.put("ifdLimitRate", ifdLimitRate);
        json.put("ifdSide", ifdSide);
        json.put("dispOrderType", dispOrderType);
        json.put("ifdDisplayOrdType", ifdDisplayOrdType);
        json.put("ifdOrdStatus", ifdOrdStatus);
        json.put("showAmount", showAmount);
        json.put("triggerRate", triggerRate);
        json.put("vwap", vwap);
        json.put("atrate", atrate);
        json.put("currentTriggerRate", currentTriggerRate);

        return json;
    }

}
