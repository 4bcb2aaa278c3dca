/*
 * Converts one streaming active-order record between an org.json JSONObject and typed fields, in
 * both directions. fromJSON reads every field from its key, the getters and setters read or
 * replace single values, and toJSONObject writes them all back under the same key names. When
 * parsing, absent keys become empty text or false, so an instance that has passed through fromJSON
 * serializes every key. An instance built only with setters leaves out the keys it never set.
 * Fields are plain mutable state with no validation.
 */
package com.brivibex.meltano.model.streamingactiveorder;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingActiveorderResponse implements MSFReqModel,
		MSFResModel {

    /**
     * Rates, amounts and dates are all held as String, not numbers. fromJSON stores whatever
     * optString yields, so a JSON number such as 1000 arrives as the text "1000", and nothing here
     * parses or range-checks it.
     */
    private String filledAmount;
    /**
     * The Boolean fields are boxed and stay null on a new instance until fromJSON or a setter
     * runs. Unboxing a getter result before then throws NullPointerException.
     */
    private Boolean isPosLinked;
    private String discretion;
    private String timedSeconds;
    private String ocoStoplimitRate;
    private String action;
    private Boolean isEditable;
    private String takeprofitRate;
    private String expireDate;
    private String amount;
    private String partialFillAmt;
    private String displayTimeInForce;
    private Boolean isCancellable;
    private String triggerType;
    private String orderType;
    private String symbol;
    private String ifdStopSide;
    private String stopTriggerType;
    private String reason;
    private String execStatus;
    private String origOrderID;
    private String ocoDisplayOrdType;
    private String side;
    private String IcebergAmt;
    private String trailingPips;
    private String marketSlippage;
    private String ocoOrdType;
    /**
     * The key "positionid" is all lower-case, unlike "orderID" and "origOrderID". The lookup is
     * exact, so a sender using other casing leaves this field as "".
     */
    private String positionid;
    private String limitRate;
    private String balance;
    private String limitSlippage;
    private String orderID;
    private String stoplossRate;
    private String currentSide;
    private String user;
    private String ifdOrdType;
    private String timeInForce;
    private String displayAmount;
    private String dispShowType;
    
    private Boolean isIFDFilled;
    private String ifdLimitRate;
    private String ifdSide;
    private String dispOrderType;
    
    private String stopLimitSlippage;
    private String ifdDisplayOrdType;
    private String displayCustomTime;
    private String ifdIfStopRate;
    private String ifdOrdStatus;
    private String showAmount;
    private String triggerRate;
    private String showType;
    private String vwap;
    private String customTime;
    private String customDate;
    private String timeSubmitted;
    private String stopTriggerRate;
    private String atrate;
    private String currentTriggerRate;

		/**
		 * Overwrites every field from obj and returns this, so the parsed result is the receiver
		 * itself. obj must not be null, because the first optString call would then throw
		 * NullPointerException. Missing keys never throw: optString yields "" and optBoolean
		 * yields false, so an absent key can't be told apart from an empty string or an explicit
		 * false. Each field is assigned here, so reusing one instance for a second message leaves
		 * no values from the first.
		 */
		@Override
		public MSFResModel fromJSON(JSONObject obj) {
            // optString turns non-string values into text. For example, a JSON number 0.25 is
            // stored as "0.25", and a nested object is stored as its JSON text.
            filledAmount = obj.optString("filledAmount");
            // optBoolean takes a JSON boolean or the strings "true"/"false" in any case. A missing
            // key gives false rather than null.
            isPosLinked = obj.optBoolean("isPosLinked");
            discretion = obj.optString("discretion");
            timedSeconds = obj.optString("timedSeconds");
            ocoStoplimitRate = obj.optString("ocoStoplimitRate");
            action = obj.optString("action");
            isEditable = obj.optBoolean("isEditable");
            takeprofitRate = obj.optString("takeprofitRate");
            expireDate = obj.optString("expireDate");
            amount = obj.optString("amount");
            partialFillAmt = obj.optString("partialFillAmt");
            displayTimeInForce = obj.optString("displayTimeInForce");
            isCancellable = obj.optBoolean("isCancellable");
            triggerType = obj.optString("triggerType");
            orderType = obj.optString("orderType");
            symbol = obj.optString("symbol");
            ifdStopSide = obj.optString("ifdStopSide");
            stopTriggerType = obj.optString("stopTriggerType");
            reason = obj.optString("reason");
            execStatus = obj.optString("execStatus");
            origOrderID = obj.optString("origOrderID");
            ocoDisplayOrdType = obj.optString("ocoDisplayOrdType");
            side = obj.optString("side");
            // Read with the capitalised key, the same one toJSONObject writes, so this value
            // survives a round trip.
            IcebergAmt = obj.optString("IcebergAmt");
            trailingPips = obj.optString("trailingPips");
            marketSlippage = obj.optString("marketSlippage");
            ocoOrdType = obj.optString("ocoOrdType");
            positionid = obj.optString("positionid");
            limitRate = obj.optString("limitRate");
            balance = obj.optString("balance");
            limitSlippage = obj.optString("limitSlippage");
            orderID = obj.optString("orderID");
            stoplossRate = obj.optString("stoplossRate");
            currentSide = obj.optString("currentSide");
            user = obj.optString("user");
            ifdOrdType = obj.optString("ifdOrdType");
            timeInForce = obj.optString("timeInForce");
            displayAmount = obj.optString("displayAmount");
            dispShowType = obj.optString("dispShowType");

            // Parsed like the other booleans, so after this call getIsIFDFilled can no longer
            // return null.
            isIFDFilled = obj.optBoolean("isIFDFilled");
            ifdLimitRate = obj.optString("ifdLimitRate");
            ifdSide = obj.optString("ifdSide");
            dispOrderType = obj.optString("dispOrderType");

            stopLimitSlippage = obj.optString("stopLimitSlippage");
            ifdDisplayOrdType = obj.optString("ifdDisplayOrdType");
            displayCustomTime = obj.optString("displayCustomTime");
            ifdIfStopRate = obj.optString("ifdIfStopRate");
            ifdOrdStatus = obj.optString("ifdOrdStatus");
            showAmount = obj.optString("showAmount");
            triggerRate = obj.optString("triggerRate");
            showType = obj.optString("showType");
            vwap = obj.optString("vwap");
            customTime = obj.optString("customTime");
            customDate = obj.optString("customDate");
            timeSubmitted = obj.optString("timeSubmitted");
            stopTriggerRate = obj.optString("stopTriggerRate");
            atrate = obj.optString("atrate");
            currentTriggerRate = obj.optString("currentTriggerRate");

            
			// Returning this instead of a new object lets callers chain on the result, but it also
			// means the parse mutates the receiver.
			return this;
		}

		/**
		 * Like every String getter here, this returns null on a fresh instance but "" once
		 * fromJSON has run without the key. Callers testing for absence must check both.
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

		public String getCurrentSide() {
			return currentSide;
		}

		public String getCurrentTriggerRate() {
			return currentTriggerRate;
		}

		public String getCustomDate() {
			return customDate;
		}

		public String getCustomTime() {
			return customTime;
		}

		public String getDiscretion() {
			return discretion;
		}

		public String getDispOrderType() {
			return dispOrderType;
		}

		public String getDispShowType() {
			return dispShowType;
		}

		public String getDisplayAmount() {
			return displayAmount;
		}

		public String getDisplayCustomTime() {
			return displayCustomTime;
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

		/**
		 * Returns the capitalised IcebergAmt field, which both JSON methods read and write under
		 * the key "IcebergAmt".
		 */
		public String getIcebergAmt() {
			return IcebergAmt;
		}

		public String getIfdDisplayOrdType() {
			return ifdDisplayOrdType;
		}

		public String getIfdIfStopRate() {
			return ifdIfStopRate;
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

		/**
		 * Returns null if neither fromJSON nor setIsCancellable has run. After fromJSON it is
		 * never null.
		 */
		public Boolean getIsCancellable() {
			return isCancellable;
		}

		public Boolean getIsEditable() {
			return isEditable;
		}

		public Boolean getIsIFDFilled() {
			return isIFDFilled;
		}

		/**
		 * Same null rule as the other Boolean getters, so guard before unboxing to a primitive
		 * boolean.
		 */
		public Boolean getIsPosLinked() {
			return isPosLinked;
		}

		public String getLimitRate() {
			return limitRate;
		}

		public String getLimitSlippage() {
			return limitSlippage;
		}

		public String getMarketSlippage() {
			return marketSlippage;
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

		public String getOrigOrderID() {
			return origOrderID;
		}

		public String getPartialFillAmt() {
			return partialFillAmt;
		}

		public String getPositionid() {
			return positionid;
		}

		public String getReason() {
			return reason;
		}

		public String getShowAmount() {
			return showAmount;
		}

		public String getShowType() {
			return showType;
		}

		public String getSide() {
			return side;
		}

		public String getStopLimitSlippage() {
			return stopLimitSlippage;
		}

		public String getStopTriggerRate() {
			return stopTriggerRate;
		}

		public String getStopTriggerType() {
			return stopTriggerType;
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

		public String getTimeSubmitted() {
			return timeSubmitted;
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

		public String getTriggerType() {
			return triggerType;
		}

		public String getUser() {
			return user;
		}

		public String getVwap() {
			return vwap;
		}

		/**
		 * Setters store the value as given, with no trimming or format check. Passing null makes
		 * toJSONObject drop that key from its output.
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

		public void setCurrentSide(String currentSide) {
			this.currentSide = currentSide;
		}

		public void setCurrentTriggerRate(String currentTriggerRate) {
			this.currentTriggerRate = currentTriggerRate;
		}

		public void setCustomDate(String customDate) {
			this.customDate = customDate;
		}

		public void setCustomTime(String customTime) {
			this.customTime = customTime;
		}

		public void setDiscretion(String discretion) {
			this.discretion = discretion;
		}

		public void setDispOrderType(String dispOrderType) {
			this.dispOrderType = dispOrderType;
		}

		public void setDispShowType(String dispShowType) {
			this.dispShowType = dispShowType;
		}

		public void setDisplayAmount(String displayAmount) {
			this.displayAmount = displayAmount;
		}

		public void setDisplayCustomTime(String displayCustomTime) {
			this.displayCustomTime = displayCustomTime;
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

		/**
		 * The parameter is lower-case but is assigned to the capitalised field IcebergAmt, which
		 * getIcebergAmt and both JSON methods use.
		 */
		public void setIcebergAmt(String icebergAmt) {
			this.IcebergAmt = icebergAmt;
		}

		public void setIfdDisplayOrdType(String ifdDisplayOrdType) {
			this.ifdDisplayOrdType = ifdDisplayOrdType;
		}

		public void setIfdIfStopRate(String ifdIfStopRate) {
			this.ifdIfStopRate = ifdIfStopRate;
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

		/**
		 * Accepts null, which later makes toJSONObject leave out the "isCancellable" key instead
		 * of writing false.
		 */
		public void setIsCancellable(Boolean isCancellable) {
			this.isCancellable = isCancellable;
		}

		public void setIsEditable(Boolean isEditable) {
			this.isEditable = isEditable;
		}

		public void setIsIFDFilled(Boolean isIFDFilled) {
			this.isIFDFilled = isIFDFilled;
		}

		public void setIsPosLinked(Boolean isPosLinked) {
			this.isPosLinked = isPosLinked;
		}

		public void setLimitRate(String limitRate) {
			this.limitRate = limitRate;
		}

		public void setLimitSlippage(String limitSlippage) {
			this.limitSlippage = limitSlippage;
		}

		public void setMarketSlippage(String marketSlippage) {
			this.marketSlippage = marketSlippage;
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

		public void setOrigOrderID(String origOrderID) {
			this.origOrderID = origOrderID;
		}

		public void setPartialFillAmt(String partialFillAmt) {
			this.partialFillAmt = partialFillAmt;
		}

		public void setPositionid(String positionid) {
			this.positionid = positionid;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public void setShowAmount(String showAmount) {
			this.showAmount = showAmount;
		}

		public void setShowType(String showType) {
			this.showType = showType;
		}

		public void setSide(String side) {
			this.side = side;
		}

		public void setStopLimitSlippage(String stopLimitSlippage) {
			this.stopLimitSlippage = stopLimitSlippage;
		}

		public void setStopTriggerRate(String stopTriggerRate) {
			this.stopTriggerRate = stopTriggerRate;
		}

		public void setStopTriggerType(String stopTriggerType) {
			this.stopTriggerType = stopTriggerType;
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

		public void setTimeSubmitted(String timeSubmitted) {
			this.timeSubmitted = timeSubmitted;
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

		public void setTriggerType(String triggerType) {
			this.triggerType = triggerType;
		}

		public void setUser(String user) {
			this.user = user;
		}

		/**
		 * Last setter; like the rest, it touches only its own field and doesn't refresh any
		 * JSONObject built earlier.
		 */
		public void setVwap(String vwap) {
			this.vwap = vwap;
		}

		/**
		 * Builds a fresh JSONObject on each call from the current field values. JSONObject.put
		 * with a null value removes the key instead of storing JSON null, so only fields holding a
		 * value appear. For example, after fromJSON on {"amount":1000}, the output has
		 * "amount":"1000" as a string, "side":"" and "isEditable":false, plus every other key.
		 */
		@Override
		public JSONObject toJSONObject() throws JSONException {
			JSONObject obj = new JSONObject();
            // Key names here mirror those in fromJSON one for one. Renaming either side alone
            // would make a parsed value vanish or reappear under a different key.
            obj.put("filledAmount", filledAmount);
            // isPosLinked is a Boolean, so this call resolves to put(String, Object). A null value
            // removes the key rather than writing false.
            obj.put("isPosLinked",isPosLinked);
            obj.put("discretion", discretion);
            obj.put("timedSeconds", timedSeconds);
            obj.put("ocoStoplimitRate", ocoStoplimitRate);
            obj.put("action", action);
            obj.put("isEditable", isEditable);
            obj.put("takeprofitRate", takeprofitRate);
            obj.put("expireDate", expireDate);
            obj.put("amount", amount);
            obj.put("partialFillAmt", partialFillAmt);
            obj.put("displayTimeInForce", displayTimeInForce);
            obj.put("isCancellable", isCancellable);
            obj.put("triggerType", triggerType);
            obj.put("orderType", orderType);
            obj.put("symbol", symbol);
            obj.put("ifdStopSide", ifdStopSide);
            obj.put("stopTriggerType", stopTriggerType);
            obj.put("reason", reason);
            obj.put("execStatus", execStatus);
            obj.put("origOrderID", origOrderID);
            obj.put("ocoDisplayOrdType", ocoDisplayOrdType);
            obj.put("side",side);
            // Written under the same capitalised key it is read from, matching fromJSON.
            obj.put("IcebergAmt", IcebergAmt);
            obj.put("trailingPips", trailingPips);
            obj.put("marketSlippage", marketSlippage);
            obj.put("ocoOrdType",ocoOrdType);
            obj.put("positionid", positionid);
            obj.put("limitRate", limitRate);
            obj.put("balance", balance);
            obj.put("limitSlippage", limitSlippage);
            obj.put("orderID", orderID);
            obj.put("stoplossRate", stoplossRate);
            obj.put("currentSide", currentSide);
            obj.put("user", user);
            obj.put("ifdOrdType", ifdOrdType);
            obj.put("timeInForce", timeInForce);
            obj.put("displayAmount", displayAmount);
            obj.put("dispShowType", dispShowType);
            
            // Same null-drops-the-key rule as the other Boolean puts above.
            obj.put("isIFDFilled", isIFDFilled);
            obj.put("ifdLimitRate", ifdLimitRate);
            obj.put("ifdSide", ifdSide);
            obj.put("dispOrderType", dispOrderType);
            
            obj.put("stopLimitSlippage", stopLimitSlippage);
            obj.put("ifdDisplayOrdType", ifdDisplayOrdType);
            obj.put("displayCustomTime", displayCustomTime);
            obj.put("ifdIfStopRate", ifdIfStopRate);
            obj.put("ifdOrdStatus", ifdOrdStatus);
            obj.put("showAmount", showAmount);
            obj.put("triggerRate", triggerRate);
            obj.put("showType", showType);
            obj.put("vwap", vwap);
            obj.put("customTime", customTime);
            obj.put("customDate", customDate);
            obj.put("timeSubmitted", timeSubmitted);
            obj.put("stopTriggerRate", stopTriggerRate);
            obj.put("atrate", atrate);
            obj.put("currentTriggerRate", currentTriggerRate);
            
			// The returned object keeps no link to this instance, so later setter calls show up
			// only in a newly built object.
			return obj;
		}
}
