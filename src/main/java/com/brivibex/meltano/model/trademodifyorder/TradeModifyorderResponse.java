/*
 * Holds the reply to a Modifyorder request: the request class names this type as its response
 * class, and fromJSON fills the fields from the reply's JSON object. Every field except status is
 * a String read with optString, and status is a Boolean read with optBoolean. toJSONObject writes
 * the same 36 keys back out, and the getters and setters give plain access with no conversion or
 * checks. It implements both model interfaces, which is why it has toJSONObject as well as
 * fromJSON.
 */
package com.brivibex.meltano.model.trademodifyorder;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class is being used in implementing Trade:Modifyorder service in Fx Trade.
 */
public class TradeModifyorderResponse implements MSFReqModel, MSFResModel
{
	/**
	 * All values are kept as strings, including amounts and rates such as amount, limitRate and
	 * vwap. Nothing here parses them, so callers must convert them and must handle an empty string
	 * for a missing key.
	 */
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
	 * The only field that is not a String. It is null on a new instance and never null after
	 * fromJSON, which stores false when the key is missing.
	 */
	private Boolean status;
	private String stoplossRate;
	private String symbol;
	private String takeprofitRate;
	/**
	 * Read from the key timeInForce, with an upper-case I, which differs from the request's
	 * timeinForce key.
	 */
	private String timeInForce;
	private String trailingPips;
	private String triggerRate;
	private String user;
	private String vwap;

	/**
	 * Reads every field, overwriting any earlier values, and returns this same instance. A reply
	 * that lacks a key leaves that field as an empty string rather than null, so a null check will
	 * not detect missing data.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject jsonObject)
	{
		this.filledAmount = jsonObject.optString("filledAmount");
		this.ocoStoplimitRate = jsonObject.optString("ocoStoplimitRate");
		this.takeprofitRate = jsonObject.optString("takeprofitRate");
		this.expireDate = jsonObject.optString("expireDate");
		this.amount = jsonObject.optString("amount");
		this.partialFillAmt = jsonObject.optString("partialFillAmt");
		this.displayTimeInForce = jsonObject.optString("displayTimeInForce");
		this.orderType = jsonObject.optString("orderType");
		this.symbol = jsonObject.optString("symbol");
		this.ifdStopSide = jsonObject.optString("ifdStopSide");
		// reason and execStatus are kept as raw strings; this class does not interpret them or
		// link them to status.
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
		// optBoolean gives false both for an absent key and for a value it cannot read as a
		// boolean. So a false status does not by itself show that the key was present.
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
		return this;
	}

	/**
	 * Getters return the stored value directly, with no default, so before fromJSON or a setter
	 * runs each one returns null.
	 */
	public String getAmount()
	{
		return amount;
	}

	public String getAtrate()
	{
		return atrate;
	}

	public String getBalance()
	{
		return balance;
	}

	public String getCurrentTriggerRate()
	{
		return currentTriggerRate;
	}

	public String getDispOrderType()
	{
		return dispOrderType;
	}

	public String getDisplayTimeInForce()
	{
		return displayTimeInForce;
	}

	public String getExecStatus()
	{
		return execStatus;
	}

	public String getExpireDate()
	{
		return expireDate;
	}

	public String getFilledAmount()
	{
		return filledAmount;
	}

	public String getIfdDisplayOrdType()
	{
		return ifdDisplayOrdType;
	}

	public String getIfdLimitRate()
	{
		return ifdLimitRate;
	}

	public String getIfdOrdStatus()
	{
		return ifdOrdStatus;
	}

	public String getIfdOrdType()
	{
		return ifdOrdType;
	}

	public String getIfdSide()
	{
		return ifdSide;
	}

	public String getIfdStopSide()
	{
		return ifdStopSide;
	}

	public String getLimitRate()
	{
		return limitRate;
	}

	public String getOcoDisplayOrdType()
	{
		return ocoDisplayOrdType;
	}

	public String getOcoOrdType()
	{
		return ocoOrdType;
	}

	public String getOcoStoplimitRate()
	{
		return ocoStoplimitRate;
	}

	public String getOrderID()
	{
		return orderID;
	}

	public String getOrderType()
	{
		return orderType;
	}

	public String getOrigAmount()
	{
		return origAmount;
	}

	public String getOrigOrderID()
	{
		return origOrderID;
	}

	public String getPartialFillAmt()
	{
		return partialFillAmt;
	}

	public String getReason()
	{
		return reason;
	}

	public String getShowAmount()
	{
		return showAmount;
	}

	public String getSide()
	{
		return side;
	}

	/**
	 * Returns the boxed Boolean, which stays null until fromJSON or setStatus runs. Unboxing it to
	 * a boolean before then throws a NullPointerException.
	 */
	public Boolean getStatus()
	{
		return status;
	}

	public String getStoplossRate()
	{
		return stoplossRate;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public String getTakeprofitRate()
	{
		return takeprofitRate;
	}

	public String getTimeInForce()
	{
		return timeInForce;
	}

	public String getTrailingPips()
	{
		return trailingPips;
	}

	public String getTriggerRate()
	{
		return triggerRate;
	}

	public String getUser()
	{
		return user;
	}

	public String getVwap()
	{
		return vwap;
	}

	/**
	 * Each setter stores its value unchanged and touches no other field. Passing null makes
	 * toJSONObject leave that key out.
	 */
	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setAtrate(String atrate)
	{
		this.atrate = atrate;
	}

	public void setBalance(String balance)
	{
		this.balance = balance;
	}

	public void setCurrentTriggerRate(String currentTriggerRate)
	{
		this.currentTriggerRate = currentTriggerRate;
	}

	public void setDispOrderType(String dispOrderType)
	{
		this.dispOrderType = dispOrderType;
	}

	public void setDisplayTimeInForce(String displayTimeInForce)
	{
		this.displayTimeInForce = displayTimeInForce;
	}

	public void setExecStatus(String execStatus)
	{
		this.execStatus = execStatus;
	}

	public void setExpireDate(String expireDate)
	{
		this.expireDate = expireDate;
	}

	public void setFilledAmount(String filledAmount)
	{
		this.filledAmount = filledAmount;
	}

	public void setIfdDisplayOrdType(String ifdDisplayOrdType)
	{
		this.ifdDisplayOrdType = ifdDisplayOrdType;
	}

	public void setIfdLimitRate(String ifdLimitRate)
	{
		this.ifdLimitRate = ifdLimitRate;
	}

	public void setIfdOrdStatus(String ifdOrdStatus)
	{
		this.ifdOrdStatus = ifdOrdStatus;
	}

	public void setIfdOrdType(String ifdOrdType)
	{
		this.ifdOrdType = ifdOrdType;
	}

	public void setIfdSide(String ifdSide)
	{
		this.ifdSide = ifdSide;
	}

	public void setIfdStopSide(String ifdStopSide)
	{
		this.ifdStopSide = ifdStopSide;
	}

	public void setLimitRate(String limitRate)
	{
		this.limitRate = limitRate;
	}

	public void setOcoDisplayOrdType(String ocoDisplayOrdType)
	{
		this.ocoDisplayOrdType = ocoDisplayOrdType;
	}

	public void setOcoOrdType(String ocoOrdType)
	{
		this.ocoOrdType = ocoOrdType;
	}

	public void setOcoStoplimitRate(String ocoStoplimitRate)
	{
		this.ocoStoplimitRate = ocoStoplimitRate;
	}

	public void setOrderID(String orderID)
	{
		this.orderID = orderID;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	public void setOrigAmount(String origAmount)
	{
		this.origAmount = origAmount;
	}

	public void setOrigOrderID(String origOrderID)
	{
		this.origOrderID = origOrderID;
	}

	public void setPartialFillAmt(String partialFillAmt)
	{
		this.partialFillAmt = partialFillAmt;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	public void setShowAmount(String showAmount)
	{
		this.showAmount = showAmount;
	}

	public void setSide(String side)
	{
		this.side = side;
	}

	public void setStatus(Boolean status)
	{
		this.status = status;
	}

	public void setStoplossRate(String stoplossRate)
	{
		this.stoplossRate = stoplossRate;
	}

	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	public void setTakeprofitRate(String takeprofitRate)
	{
		this.takeprofitRate = takeprofitRate;
	}

	public void setTimeInForce(String timeInForce)
	{
		this.timeInForce = timeInForce;
	}

	public void setTrailingPips(String trailingPips)
	{
		this.trailingPips = trailingPips;
	}

	public void setTriggerRate(String triggerRate)
	{
		this.triggerRate = triggerRate;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public void setVwap(String vwap)
	{
		this.vwap = vwap;
	}

	/**
	 * Builds a new object on each call, writing each field under its own name. An instance filled
	 * only through setters yields just the keys that are non-null. An instance filled by fromJSON
	 * yields every key, with empty strings where the reply had no value.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException
	{

		JSONObject jsonObject = new JSONObject();

		jsonObject.put("filledAmount", this.filledAmount);
		jsonObject.put("ocoStoplimitRate", this.ocoStoplimitRate);
		jsonObject.put("takeprofitRate", this.takeprofitRate);
		jsonObject.put("expireDate", this.expireDate);
		jsonObject.put("amount", this.amount);
		jsonObject.put("partialFillAmt", this.partialFillAmt);
		jsonObject.put("displayTimeInForce", this.displayTimeInForce);
		jsonObject.put("orderType", this.orderType);
		jsonObject.put("symbol", this.symbol);
		jsonObject.put("ifdStopSide", this.ifdStopSide);
		jsonObject.put("reason", this.reason);
		jsonObject.put("execStatus", this.execStatus);
		jsonObject.put("origOrderID", this.origOrderID);
		jsonObject.put("ocoDisplayOrdType", this.ocoDisplayOrdType);
		jsonObject.put("side", this.side);
		jsonObject.put("trailingPips", this.trailingPips);
		jsonObject.put("ocoOrdType", this.ocoOrdType);
		jsonObject.put("limitRate", this.limitRate);
		jsonObject.put("balance", this.balance);
		jsonObject.put("orderID", this.orderID);
		jsonObject.put("stoplossRate", this.stoplossRate);
		jsonObject.put("user", this.user);
		jsonObject.put("ifdOrdType", this.ifdOrdType);
		// status is written as a JSON boolean, not a string, so reading it back with optBoolean
		// keeps its value.
		jsonObject.put("status", this.status);
		jsonObject.put("timeInForce", this.timeInForce);
		jsonObject.put("origAmount", this.origAmount);
		jsonObject.put("ifdLimitRate", this.ifdLimitRate);
		jsonObject.put("ifdSide", this.ifdSide);
		jsonObject.put("dispOrderType", this.dispOrderType);
		jsonObject.put("ifdDisplayOrdType", this.ifdDisplayOrdType);
		jsonObject.put("ifdOrdStatus", this.ifdOrdStatus);
		jsonObject.put("showAmount", this.showAmount);
		jsonObject.put("triggerRate", this.triggerRate);
		jsonObject.put("vwap", this.vwap);
		jsonObject.put("atrate", this.atrate);
		jsonObject.put("currentTriggerRate", this.currentTriggerRate);

		return jsonObject;
	}
}
