/*
 * Holds one order record and converts it to and from JSON. fromJSON copies each known key of a
 * JSONObject into the field of the same name and returns the same instance; toJSONObject writes
 * the fields back under the same keys into a fresh JSONObject. Text values are kept exactly as
 * strings, with no parsing of numbers or dates, and four flags are kept as Boolean. Getters and
 * setters read and replace single fields in between, so a caller can parse a record, change it and
 * serialize it again, with nothing validated or derived along the way.
 */
package com.brivibex.meltano.model.tradeactiveorder;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the response side (fromJSON) and the request side (toJSONObject), so one
 * instance can be filled from a reply and later written out again; TradeActiveorderResponse relies
 * on the request side to turn each list element back into JSON.
 */
public class Order implements MSFResModel,MSFReqModel{

	/**
	 * Every field starts as null and stays null until fromJSON or its setter runs. After fromJSON
	 * no String field is null, because a missing key yields an empty string. Amounts and rates are
	 * kept as the text the JSON gave, so a numeric 1000 in the input is stored as "1000", and any
	 * arithmetic must parse it first.
	 */
	private String filledAmount;
    /**
     * The Boolean flags use the wrapper type, so null can mean never set. toJSONObject leaves a
     * key out when its flag is null, whereas fromJSON always assigns true or false.
     */
    private Boolean isPosLinked;
    private String discretion;
    private String timedSeconds;
    private String ocoStoplimitRate;
    private String action;
    private Boolean isEditable;
    private String takeprofitRate;
    private String expireDate;
    /**
     * The JSON keys are string literals in fromJSON and toJSONObject, spelled exactly like these
     * field names, underscore included. Changing a key in one method but not the other stops that
     * value from surviving a parse-then-serialize round trip.
     */
    private String ocoLeg1_balance;
    private String amount;
    private String partialFillAmt;
    private String displayTimeInForce;
    private Boolean isCancellable;
    private String triggerType;
    private String ocoLeg1_atrate;
    private String orderType;
    private String symbol;
    private String ifdStopSide;
    private String stopTriggerType;
    private String execStatus;
    private String origOrderID;
    private String ocoDisplayOrdType;
    private String side;
    /**
     * Unlike the other fields, this one and its JSON key "IcebergAmt" start with a capital letter.
     * Both fromJSON and toJSONObject use that exact spelling, and JSON keys are case-sensitive, so
     * an input key "icebergAmt" would be ignored and the field would get an empty string.
     */
    private String IcebergAmt;
    private String trailingPips;
    private String marketSlippage;
    private String ocoOrdType;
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
    private String ocoLeg1_filledAmount;
    private String ifdLimitRate;
    private Boolean isIFDFilled;
    private String ocoLeg1_vwap;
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
	   * Overwrites every field from the given object in one pass, whether or not its key is
	   * present, so reusing an instance discards all earlier values, including ones set through
	   * setters. Keys not listed here are ignored. For {"amount": 1000, "isEditable": "true"} the
	   * result has amount "1000", isEditable true, symbol "" and isCancellable false. jsonObject
	   * must not be null.
	   */
	  public MSFResModel fromJSON(JSONObject jsonObject) {
	        // optString never throws. A missing key gives an empty string, and any present value,
	        // number or string, is stored through its string form.
	        filledAmount = jsonObject.optString("filledAmount");
	        // optBoolean accepts a JSON boolean or the strings "true" and "false" in any letter
	        // case. Anything else, including a missing key, gives false, so absent and false
	        // cannot be told apart afterwards.
	        isPosLinked = jsonObject.optBoolean("isPosLinked");
	        discretion = jsonObject.optString("discretion");
	        timedSeconds = jsonObject.optString("timedSeconds");
	        ocoStoplimitRate = jsonObject.optString("ocoStoplimitRate");
	        action = jsonObject.optString("action");
	        isEditable = jsonObject.optBoolean("isEditable");
	        takeprofitRate = jsonObject.optString("takeprofitRate");
	        expireDate = jsonObject.optString("expireDate");
	        ocoLeg1_balance = jsonObject.optString("ocoLeg1_balance");
	        amount = jsonObject.optString("amount");
	        partialFillAmt = jsonObject.optString("partialFillAmt");
	        displayTimeInForce = jsonObject.optString("displayTimeInForce");
	        isCancellable = jsonObject.optBoolean("isCancellable");
	        triggerType = jsonObject.optString("triggerType");
	        ocoLeg1_atrate = jsonObject.optString("ocoLeg1_atrate");
	        orderType = jsonObject.optString("orderType");
	        symbol = jsonObject.optString("symbol");
	        ifdStopSide = jsonObject.optString("ifdStopSide");
	        stopTriggerType = jsonObject.optString("stopTriggerType");
	        execStatus = jsonObject.optString("execStatus");
	        origOrderID = jsonObject.optString("origOrderID");
	        ocoDisplayOrdType = jsonObject.optString("ocoDisplayOrdType");
	        side = jsonObject.optString("side");
	        IcebergAmt = jsonObject.optString("IcebergAmt");
	        trailingPips = jsonObject.optString("trailingPips");
	        marketSlippage = jsonObject.optString("marketSlippage");
	        ocoOrdType = jsonObject.optString("ocoOrdType");
	        positionid = jsonObject.optString("positionid");
	        limitRate = jsonObject.optString("limitRate");
	        balance = jsonObject.optString("balance");
	        limitSlippage = jsonObject.optString("limitSlippage");
	        orderID = jsonObject.optString("orderID");
	        stoplossRate = jsonObject.optString("stoplossRate");
	        currentSide = jsonObject.optString("currentSide");
	        user = jsonObject.optString("user");
	        ifdOrdType = jsonObject.optString("ifdOrdType");
	        timeInForce = jsonObject.optString("timeInForce");
	        displayAmount = jsonObject.optString("displayAmount");
	        dispShowType = jsonObject.optString("dispShowType");
	        ocoLeg1_filledAmount = jsonObject.optString("ocoLeg1_filledAmount");
	        ifdLimitRate = jsonObject.optString("ifdLimitRate");
	        isIFDFilled = jsonObject.optBoolean("isIFDFilled");
	        ocoLeg1_vwap = jsonObject.optString("ocoLeg1_vwap");
	        ifdSide = jsonObject.optString("ifdSide");
	        dispOrderType = jsonObject.optString("dispOrderType");
	        stopLimitSlippage = jsonObject.optString("stopLimitSlippage");
	        ifdDisplayOrdType = jsonObject.optString("ifdDisplayOrdType");
	        displayCustomTime = jsonObject.optString("displayCustomTime");
	        ifdIfStopRate = jsonObject.optString("ifdIfStopRate");
	        ifdOrdStatus = jsonObject.optString("ifdOrdStatus");
	        showAmount = jsonObject.optString("showAmount");
	        triggerRate = jsonObject.optString("triggerRate");
	        showType = jsonObject.optString("showType");
	        vwap = jsonObject.optString("vwap");
	        customTime = jsonObject.optString("customTime");
	        customDate = jsonObject.optString("customDate");
	        timeSubmitted = jsonObject.optString("timeSubmitted");
	        stopTriggerRate = jsonObject.optString("stopTriggerRate");
	        atrate = jsonObject.optString("atrate");
	        currentTriggerRate = jsonObject.optString("currentTriggerRate");




	        // Returns the receiver itself rather than a copy, so callers may chain the call or
	        // ignore the result; TradeActiveorderResponse ignores it and adds this same instance
	        // to its list.
	        return this;

	    }
	  
	  /**
	   * Each String getter returns the stored reference as is. The value is null if neither
	   * fromJSON nor the setter has run, and an empty string if fromJSON ran but the key was
	   * absent.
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
		 * Returns the wrapper, which is null until fromJSON or the setter assigns it. Assigning
		 * the result to a plain boolean unboxes it and throws NullPointerException in that case.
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

		public String getOcoLeg1_atrate() {
			return ocoLeg1_atrate;
		}

		public String getOcoLeg1_balance() {
			return ocoLeg1_balance;
		}

		public String getOcoLeg1_filledAmount() {
			return ocoLeg1_filledAmount;
		}

		public String getOcoLeg1_vwap() {
			return ocoLeg1_vwap;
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
		 * Setters store the value as given, with no check of format or range. A null stored here
		 * makes toJSONObject leave that key out of its output.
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
		 * The parameter is lowercase while the field is capitalised, so the plain assignment
		 * reaches the field without needing this.
		 */
		public void setIcebergAmt(String icebergAmt) {
			IcebergAmt = icebergAmt;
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
		 * Accepts null, which toJSONObject then omits rather than writing false.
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

		public void setOcoLeg1_atrate(String ocoLeg1_atrate) {
			this.ocoLeg1_atrate = ocoLeg1_atrate;
		}

		public void setOcoLeg1_balance(String ocoLeg1_balance) {
			this.ocoLeg1_balance = ocoLeg1_balance;
		}

		public void setOcoLeg1_filledAmount(String ocoLeg1_filledAmount) {
			this.ocoLeg1_filledAmount = ocoLeg1_filledAmount;
		}

		public void setOcoLeg1_vwap(String ocoLeg1_vwap) {
			this.ocoLeg1_vwap = ocoLeg1_vwap;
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

		public void setVwap(String vwap) {
			this.vwap = vwap;
		}

		/**
		 * Builds a new JSONObject on each call from the current field values, so later setter
		 * calls do not change an object already returned. JSONObject.put removes a key whose value
		 * is null instead of writing it. An Order on which only setSymbol("S1") was called
		 * therefore yields just {"symbol":"S1"}, while one filled by fromJSON writes every key,
		 * with empty strings for keys that were missing from its input.
		 */
		public JSONObject toJSONObject() throws JSONException {
	        JSONObject jsonObject = new JSONObject();

	        jsonObject.put("filledAmount",this.filledAmount );
	        // The Boolean goes through put(String, Object), so true and false are written as JSON
	        // booleans and null drops the key.
	        jsonObject.put("isPosLinked",  this.isPosLinked);
	        jsonObject.put("discretion",this.discretion);
	        jsonObject.put("timedSeconds", this.timedSeconds);
	        jsonObject.put("ocoStoplimitRate", this.ocoStoplimitRate);
	        jsonObject.put("action", this.action);
	        jsonObject.put("isEditable",  this.isEditable);
	        jsonObject.put("takeprofitRate", this.takeprofitRate);
	        jsonObject.put("expireDate",  this.expireDate);
	        jsonObject.put("ocoLeg1_balance",this.ocoLeg1_balance);
	        jsonObject.put("amount", this.amount);
	        jsonObject.put("partialFillAmt",this.partialFillAmt);
	        jsonObject.put("displayTimeInForce", this.displayTimeInForce);
	        jsonObject.put("isCancellable",  this.isCancellable);
	        jsonObject.put("triggerType", this.triggerType) ;
	        jsonObject.put("ocoLeg1_atrate",this.ocoLeg1_atrate);
	        jsonObject.put("orderType", this.orderType);
	        jsonObject.put("symbol",this.symbol);
	        jsonObject.put("ifdStopSide", this.ifdStopSide);
	        jsonObject.put("stopTriggerType",this.stopTriggerType);
	        jsonObject.put("execStatus", this.execStatus);
	        jsonObject.put("origOrderID", this.origOrderID);
	        jsonObject.put("ocoDisplayOrdType",this.ocoDisplayOrdType);
	        jsonObject.put("side", this.side);
	        // Uses the same capitalised key that fromJSON reads, keeping the round trip intact.
	        jsonObject.put("IcebergAmt", this.IcebergAmt);
	        jsonObject.put("trailingPips", this.trailingPips);
	        jsonObject.put("marketSlippage", this.marketSlippage);
	        jsonObject.put("ocoOrdType", this.ocoOrdType);
	        jsonObject.put("positionid", this.positionid);
	        jsonObject.put("limitRate", this.limitRate);
	        jsonObject.put("balance", this.balance);
	        jsonObject.put("limitSlippage", this.limitSlippage);
	        jsonObject.put("orderID", this.orderID);
	        jsonObject.put("stoplossRate", this.stoplossRate);
	        jsonObject.put("currentSide",this.currentSide);
	        jsonObject.put("user",this.user);
	        jsonObject.put("ifdOrdType", this.ifdOrdType);
	        jsonObject.put("timeInForce", this.timeInForce);
	        jsonObject.put("displayAmount",this.displayAmount);
	        jsonObject.put("dispShowType",this.dispShowType);
	        jsonObject.put("ocoLeg1_filledAmount", this.ocoLeg1_filledAmount);
	        jsonObject.put("ifdLimitRate",this.ifdLimitRate);
	        jsonObject.put("isIFDFilled",this.isIFDFilled);
	        jsonObject.put("ocoLeg1_vwap", this.ocoLeg1_vwap);
	        jsonObject.put("ifdSide", this.ifdSide);
	        jsonObject.put("dispOrderType", this.dispOrderType);
	        jsonObject.put("stopLimitSlippage", this.stopLimitSlippage);
	        jsonObject.put("ifdDisplayOrdType", this.ifdDisplayOrdType);
	        jsonObject.put("displayCustomTime", this.displayCustomTime);
	        jsonObject.put("ifdIfStopRate",this.ifdIfStopRate);
	        jsonObject.put("ifdOrdStatus", this.ifdOrdStatus);
	        jsonObject.put("showAmount", this.showAmount);
	        jsonObject.put("triggerRate",this.triggerRate);
	        jsonObject.put("showType", this.showType);
	        jsonObject.put("vwap",this.vwap);
	        jsonObject.put("customTime", this.customTime);
	        jsonObject.put("customDate",this.customDate);
	        jsonObject.put("timeSubmitted", this.timeSubmitted);
	        jsonObject.put("stopTriggerRate",this.stopTriggerRate);
	        jsonObject.put("atrate",this.atrate);
	        jsonObject.put("currentTriggerRate", this.currentTriggerRate);

	        // The caller owns the returned object; this class keeps no reference to it.
	        return jsonObject;
	    }
	  
	 
	   

}
