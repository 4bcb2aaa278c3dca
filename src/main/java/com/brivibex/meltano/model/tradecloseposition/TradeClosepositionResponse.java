/*
 * Maps a JSON object of order and position fields to and from a flat bean of thirty-six strings
 * and one Boolean. fromJSON overwrites every field from the incoming object, and toJSONObject
 * writes the same keys back out under identical names. The two methods and the getters and setters
 * share only the instance fields, so the object read by fromJSON is the object that toJSONObject
 * emits. Between the two, a caller can change single values through the setters. No call order is
 * required, but a fresh instance holds nulls until fromJSON or a setter runs.
 */
package com.brivibex.meltano.model.tradecloseposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the request and the response model interface, so the same bean can be filled
 * from a reply or serialized as a body.
 */
public class TradeClosepositionResponse implements MSFReqModel, MSFResModel {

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
	 * The only non-string field, so it is written to JSON as a true or false literal rather than a
	 * quoted string.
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
	 * Replaces every field, not just the keys present: a key absent from the input resets that
	 * field to an empty string even if a setter filled it earlier.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject jSONObject) {
		// optString returns an empty string for a missing key and coerces other JSON values to
		// text, so a numeric 1.5 for "filledAmount" is stored as "1.5".
		this.filledAmount = jSONObject.optString("filledAmount");
		this.action = jSONObject.optString("action");
		this.ocoStoplimitRate = jSONObject.optString("ocoStoplimitRate");
		this.takeprofitRate = jSONObject.optString("takeprofitRate");
		this.expireDate = jSONObject.optString("expireDate");
		this.amount = jSONObject.optString("amount");
		this.partialFillAmt = jSONObject.optString("partialFillAmt");
		this.displayTimeInForce = jSONObject.optString("displayTimeInForce");
		this.orderType = jSONObject.optString("orderType");
		this.symbol = jSONObject.optString("symbol");
		this.ifdStopSide = jSONObject.optString("ifdStopSide");
		this.reason = jSONObject.optString("reason");
		this.execStatus = jSONObject.optString("execStatus");
		this.origOrderID = jSONObject.optString("origOrderID");
		this.ocoDisplayOrdType = jSONObject.optString("ocoDisplayOrdType");
		this.side = jSONObject.optString("side");
		this.trailingPips = jSONObject.optString("trailingPips");
		this.ocoOrdType = jSONObject.optString("ocoOrdType");
		this.limitRate = jSONObject.optString("limitRate");
		this.balance = jSONObject.optString("balance");
		this.orderID = jSONObject.optString("orderID");
		this.stoplossRate = jSONObject.optString("stoplossRate");
		this.user = jSONObject.optString("user");
		this.ifdOrdType = jSONObject.optString("ifdOrdType");
		// optBoolean yields false when the key is missing or unparseable, so after parsing status
		// is never null, and an absent flag cannot be told apart from an explicit false.
		this.status = jSONObject.optBoolean("status");
		this.timeInForce = jSONObject.optString("timeInForce");
		this.origAmount = jSONObject.optString("origAmount");
		this.ifdLimitRate = jSONObject.optString("ifdLimitRate");
		this.ifdSide = jSONObject.optString("ifdSide");
		this.dispOrderType = jSONObject.optString("dispOrderType");
		this.ifdDisplayOrdType = jSONObject.optString("ifdDisplayOrdType");
		this.ifdOrdStatus = jSONObject.optString("ifdOrdStatus");
		this.showAmount = jSONObject.optString("showAmount");
		this.triggerRate = jSONObject.optString("triggerRate");
		this.vwap = jSONObject.optString("vwap");
		this.atrate = jSONObject.optString("atrate");
		this.currentTriggerRate = jSONObject.optString("currentTriggerRate");
		// Returns the same mutated instance rather than a copy, which lets callers chain or cast
		// the result.
		return this;
	}

	/**
	 * Getters hand back the stored strings unchanged with no numeric parsing; after fromJSON a
	 * missing value shows up as an empty string, while on an unparsed instance it is null.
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
	 * Can return null only when neither fromJSON nor setStatus with a value has run, because
	 * parsing always stores a definite Boolean.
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
	 * Setters store values without validation, so any format checks on rates or amounts fall to
	 * the caller or the receiving service.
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
	 * Passing null here means toJSONObject leaves the "status" key out entirely, because
	 * JSONObject.put with a null value removes the key.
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
	 * Builds a new JSONObject on every call, so changing the returned object does not touch this
	 * bean. Fields that are still null are dropped rather than written as JSON null. For example,
	 * a bean parsed from an object that lacked "vwap" emits "vwap": "", but a never-parsed bean
	 * with only setSymbol("X") emits just {"symbol":"X"}.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		final JSONObject jSONObject = new JSONObject();
		// Key names match the ones read in fromJSON exactly, so renaming a key in only one of the
		// two methods breaks the round trip for that field.
		jSONObject.put("filledAmount", this.filledAmount);
		jSONObject.put("action", this.action);
		jSONObject.put("ocoStoplimitRate", this.ocoStoplimitRate);
		jSONObject.put("takeprofitRate", this.takeprofitRate);
		jSONObject.put("expireDate", this.expireDate);
		jSONObject.put("amount", this.amount);
		jSONObject.put("partialFillAmt", this.partialFillAmt);
		jSONObject.put("displayTimeInForce", this.displayTimeInForce);
		jSONObject.put("orderType", this.orderType);
		jSONObject.put("symbol", this.symbol);
		jSONObject.put("ifdStopSide", this.ifdStopSide);
		jSONObject.put("reason", this.reason);
		jSONObject.put("execStatus", this.execStatus);
		jSONObject.put("origOrderID", this.origOrderID);
		jSONObject.put("ocoDisplayOrdType", this.ocoDisplayOrdType);
		jSONObject.put("side", this.side);
		jSONObject.put("trailingPips", this.trailingPips);
		jSONObject.put("ocoOrdType", this.ocoOrdType);
		jSONObject.put("limitRate", this.limitRate);
		jSONObject.put("balance", this.balance);
		jSONObject.put("orderID", this.orderID);
		jSONObject.put("stoplossRate", this.stoplossRate);
		jSONObject.put("user", this.user);
		jSONObject.put("ifdOrdType", this.ifdOrdType);
		// Put as a Boolean object, so the output holds true or false, not "true" or "false".
		jSONObject.put("status", this.status);
		jSONObject.put("timeInForce", this.timeInForce);
		jSONObject.put("origAmount", this.origAmount);
		jSONObject.put("ifdLimitRate", this.ifdLimitRate);
		jSONObject.put("ifdSide", this.ifdSide);
		jSONObject.put("dispOrderType", this.dispOrderType);
		jSONObject.put("ifdDisplayOrdType", this.ifdDisplayOrdType);
		jSONObject.put("ifdOrdStatus", this.ifdOrdStatus);
		jSONObject.put("showAmount", this.showAmount);
		jSONObject.put("triggerRate", this.triggerRate);
		jSONObject.put("vwap", this.vwap);
		jSONObject.put("atrate", this.atrate);
		jSONObject.put("currentTriggerRate", this.currentTriggerRate);
		// The caller owns the returned object; nothing here keeps a reference to it.
		return jSONObject;
	}

}
