/*
 * Holds the reply to a place-order request; TradePlaceorderRequest names this class as the
 * response class of each request it sends. fromJSON copies 37 keys from a JSON object into fields
 * of the same names and returns the instance. toJSONObject writes the same keys back, so the two
 * methods mirror each other. Every value is kept as a String except status, which is a Boolean,
 * and the getters and setters only read and write the fields.
 */
package com.brivibex.meltano.model.tradeplaceorder;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance made with new has every field null until fromJSON or a setter assigns it.
 */
public class TradePlaceorderResponse implements MSFReqModel, MSFResModel
{
	
	/**
	 * Every field but status is a String, including amounts and rates such as balance and vwap, so
	 * callers parse any numbers themselves.
	 */
	private String filledAmount;
	private String timedSeconds;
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
	 * The only non-String field. After fromJSON it is never null: it holds false both for an
	 * explicit false and for a missing or unreadable value, so the two cannot be told apart here.
	 */
	private Boolean status;
	/**
	 * Read from "timeInForce" with a capital I; keys are case-sensitive, and the request class
	 * writes its own field under "timeinForce", so the two are not the same key.
	 */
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
	 * Overwrites every field, so values from an earlier call or from the setters do not survive.
	 * optString leaves no field null: a missing key gives an empty string and a number gives its
	 * text, so {"orderID":123} gives orderID "123", while an absent execStatus becomes "".
	 * optBoolean turns true, or the string "true" in any case, into true for status and everything
	 * else into false.
	 */
	public MSFResModel fromJSON(JSONObject response) {
		this.filledAmount = response.optString("filledAmount");
		this.timedSeconds = response.optString("timedSeconds");
		this.ocoStoplimitRate = response.optString("ocoStoplimitRate");
		this.takeprofitRate = response.optString("takeprofitRate");
		this.expireDate = response.optString("expireDate");
		this.amount = response.optString("amount");
		this.partialFillAmt = response.optString("partialFillAmt");
		this.displayTimeInForce = response.optString("displayTimeInForce");
		this.orderType = response.optString("orderType");
		this.symbol = response.optString("symbol");
		this.ifdStopSide = response.optString("ifdStopSide");
		this.reason = response.optString("reason");
		this.execStatus = response.optString("execStatus");
		this.origOrderID = response.optString("origOrderID");
		this.ocoDisplayOrdType = response.optString("ocoDisplayOrdType");
		this.side = response.optString("side");
		this.trailingPips = response.optString("trailingPips");
		this.ocoOrdType = response.optString("ocoOrdType");
		this.limitRate = response.optString("limitRate");
		this.balance = response.optString("balance");
		this.orderID = response.optString("orderID");
		this.stoplossRate = response.optString("stoplossRate");
		this.user = response.optString("user");
		this.ifdOrdType = response.optString("ifdOrdType");
		this.status = response.optBoolean("status");
		this.timeInForce = response.optString("timeInForce");
		this.origAmount = response.optString("origAmount");
		this.ifdLimitRate = response.optString("ifdLimitRate");
		this.ifdSide = response.optString("ifdSide");
		this.dispOrderType = response.optString("dispOrderType");
		this.ifdDisplayOrdType = response.optString("ifdDisplayOrdType");
		this.ifdOrdStatus = response.optString("ifdOrdStatus");
		this.showAmount = response.optString("showAmount");
		this.triggerRate = response.optString("triggerRate");
		this.vwap = response.optString("vwap");
		this.atrate = response.optString("atrate");
		this.currentTriggerRate = response.optString("currentTriggerRate");

		return this;
	}

	/**
	 * Accessors return the stored values unchanged; after fromJSON they hold empty strings rather
	 * than null for keys the reply did not carry.
	 */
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
	 * Returns null only if neither fromJSON nor setStatus has run, or if setStatus(null) was
	 * called.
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
	public String getTimedSeconds() {
		return timedSeconds;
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
	 * Setters store values without checks and do not touch the JSON the instance came from; a
	 * change shows only in a later toJSONObject.
	 */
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
	public void setTimedSeconds(String timedSeconds) {
		this.timedSeconds = timedSeconds;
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
	 * Writes the 37 keys back under the names fromJSON reads. Because fromJSON leaves no field
	 * null, an instance filled that way writes every key, with empty strings for those the reply
	 * lacked, while org.json drops any field left null by new or a setter. Example: after fromJSON
	 * of {"orderID":"7"}, the output has orderID "7", status false and the other 35 keys as empty
	 * strings.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("filledAmount", filledAmount);
		json.put("timedSeconds", timedSeconds);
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
		// status goes in as a JSON boolean, so a round trip through fromJSON keeps its type.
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
