/*
 * Builds the body of a Trade "Modifyorder" request, version 1.0.0, and hands it to the DataManager
 * for sending. A caller fills an instance through its setters, or passes every value to the
 * deprecated static overload. Each sendRequest variant then leads into the JSONObject overload.
 * That overload wraps the body in an MSFJSONRequest, names TradeModifyorderResponse as the reply
 * class and dispatches it with the caller's listener. Echo parameters live in one static object
 * shared by all callers: addEchoParam fills it, and the next Modifyorder send from anywhere takes
 * it and clears it.
 */
package com.brivibex.meltano.model.trademodifyorder;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class is being used in implementing Trade:Modifyorder service in Fx Trade.
 */
public class TradeModifyorderRequest implements MSFReqModel, MSFResModel
{
	/**
	 * Service group, name and version are passed together to setService in the JSONObject overload
	 * of sendRequest, so every send path uses this same triple.
	 */
	public static final String SERVICE_NAME = "Modifyorder";
	public static final String SERVICE_GROUP = "Trade";
	public static final String SERVICE_VERSION = "1.0.0";

	/**
	 * Static, so it is shared by every instance and every caller; null means no echo parameters
	 * are pending. addEchoParam creates it when needed, and a send sets it back to null once it
	 * has been attached.
	 */
	private static JSONObject echoParam;

	/**
	 * Every field is a String sent as-is, with no parsing or range check in this class. Each JSON
	 * key is exactly the field name, so IcebergAmt goes out under the capitalised key IcebergAmt.
	 */
	private String IcebergAmt;
	private String accountID;
	private String amount;
	private String customDate;
	private String customTime;
	private String discretion;
	private String limitPrice;
	private String limitSlippage;
	private String marketPrice;
	private String marketSlippage;
	private String orderAction;
	private String orderID;
	private String orderType;
	private String origOrderID;
	private String partialFillAmt;
	private String showType;
	private String side;
	private String stopLimitSlippage;
	private String stopTriggerRate;
	private String stopTriggerType;
	private String stoplossRate;
	private String symbol;
	private String takeprofitRate;
	private String timedSeconds;
	/**
	 * Serialised under the key timeinForce, with a lower-case i; the response class reads a
	 * separate key spelled timeInForce.
	 */
	private String timeinForce;
	private String trailingPips;
	private String triggerType;

	/**
	 * Use this method to store key-value pair which needs to echo back in
	 * response. <br>
	 * <br>
	 * <b>Note:</b> Each call to this method is additive. Echo parameter value
	 * resets to null after each sendRequest.
	 */
	public static void addEchoParam(String key, String value)
	{
		try
		{
			// The object exists only while parameters are pending, and calls keep adding to it
			// until the next send.
			if (echoParam == null)
				echoParam = new JSONObject();

			// A repeated key replaces the earlier value, so adding ("id", "1") and then ("id",
			// "2") echoes only id=2.
			echoParam.put(key, value);
		}
		catch (JSONException e)
		{
			// A JSONException is only printed. The caller is not told, and any parameters added
			// earlier stay pending.
			e.printStackTrace();
		}
	}

	/**
	 * Serialises the filled instance with toJSONObject and sends it through the JSONObject
	 * overload.
	 */
	public static void sendRequest(TradeModifyorderRequest tradeModifyorderRequest, Context context, ResponseListener listener)
	{
		try
		{
			sendRequest(tradeModifyorderRequest.toJSONObject(), context, listener);
		}
		catch (JSONException e)
		{
			// If serialisation fails, nothing is sent and the listener is not called from here, so
			// the caller gets no callback for this attempt. Any pending echo parameters are not
			// cleared either, so they go out with the next successful send.
			e.printStackTrace();
		}
	}

	/**
	 * Builds an instance from 27 positional String arguments and sends it the same way. Every
	 * argument is a String, so swapping two of them still compiles and sends the values under each
	 * other's keys.
	 */
	@Deprecated
	public static void sendRequest(String IcebergAmt, String accountID, String amount, String customDate, String customTime, String discretion,
			String limitPrice, String limitSlippage, String marketPrice, String marketSlippage, String orderAction, String orderID, String orderType,
			String origOrderID, String partialFillAmt, String showType, String side, String stopLimitSlippage, String stopTriggerRate,
			String stopTriggerType, String stoplossRate, String symbol, String takeprofitRate, String timedSeconds, String timeinForce,
			String trailingPips, String triggerType, Context context, ResponseListener listener)
	{
		TradeModifyorderRequest request = new TradeModifyorderRequest();
		request.setIcebergAmt(IcebergAmt);
		request.setAccountID(accountID);
		request.setAmount(amount);
		request.setCustomDate(customDate);
		request.setCustomTime(customTime);
		request.setDiscretion(discretion);
		request.setLimitPrice(limitPrice);
		request.setLimitSlippage(limitSlippage);
		request.setMarketPrice(marketPrice);
		request.setMarketSlippage(marketSlippage);
		request.setOrderAction(orderAction);
		request.setOrderID(orderID);
		request.setOrderType(orderType);
		request.setOrigOrderID(origOrderID);
		request.setPartialFillAmt(partialFillAmt);
		request.setShowType(showType);
		request.setSide(side);
		request.setStopLimitSlippage(stopLimitSlippage);
		request.setStopTriggerRate(stopTriggerRate);
		request.setStopTriggerType(stopTriggerType);
		request.setStoplossRate(stoplossRate);
		request.setSymbol(symbol);
		request.setTakeprofitRate(takeprofitRate);
		request.setTimedSeconds(timedSeconds);
		request.setTimeinForce(timeinForce);
		request.setTrailingPips(trailingPips);
		request.setTriggerType(triggerType);
		try
		{
			sendRequest(request.toJSONObject(), context, listener);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * All other send paths end here, so this is the only place where the service triple, the
	 * response class and the echo parameters are attached.
	 */
	public static void sendRequest(JSONObject jsonObject, Context context, ResponseListener listener)
	{
		MSFJSONRequest request = new MSFJSONRequest(context, jsonObject);

		// Clearing right after attaching ties pending echo parameters to exactly one request.
		// After addEchoParam("tag", "a") and two sends, only the first send carries tag=a. Because
		// the field is static, that first send may come from a different caller than the one that
		// added the parameter.
		if (echoParam != null)
		{
			request.setEchoParam(echoParam);
			// resetting echo-parameter
			echoParam = null;
		}

		// Names the class the reply is to be read into. That class has its own field set, which
		// differs from this request's fields.
		request.setResponseClass(TradeModifyorderResponse.class);
		request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		// The instance returned for this context does the dispatch, and the listener is passed on
		// unchanged.
		DataManager.getInstance(context).sendRequest(request, listener);
	}

	/**
	 * Overwrites all 27 fields from the given object. optString returns an empty string for a
	 * missing key, so after this call no field is null and absent values read as empty.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject jsonObject)
	{
		this.stopTriggerRate = jsonObject.optString("stopTriggerRate");
		this.orderID = jsonObject.optString("orderID");
		this.discretion = jsonObject.optString("discretion");
		this.marketPrice = jsonObject.optString("marketPrice");
		this.side = jsonObject.optString("side");
		this.customTime = jsonObject.optString("customTime");
		this.stopTriggerType = jsonObject.optString("stopTriggerType");
		this.IcebergAmt = jsonObject.optString("IcebergAmt");
		this.triggerType = jsonObject.optString("triggerType");
		this.timedSeconds = jsonObject.optString("timedSeconds");
		this.stoplossRate = jsonObject.optString("stoplossRate");
		this.orderAction = jsonObject.optString("orderAction");
		this.trailingPips = jsonObject.optString("trailingPips");
		this.amount = jsonObject.optString("amount");
		this.takeprofitRate = jsonObject.optString("takeprofitRate");
		this.accountID = jsonObject.optString("accountID");
		this.orderType = jsonObject.optString("orderType");
		this.limitPrice = jsonObject.optString("limitPrice");
		this.timeinForce = jsonObject.optString("timeinForce");
		this.limitSlippage = jsonObject.optString("limitSlippage");
		this.stopLimitSlippage = jsonObject.optString("stopLimitSlippage");
		this.customDate = jsonObject.optString("customDate");
		this.showType = jsonObject.optString("showType");
		this.symbol = jsonObject.optString("symbol");
		this.marketSlippage = jsonObject.optString("marketSlippage");
		this.partialFillAmt = jsonObject.optString("partialFillAmt");
		this.origOrderID = jsonObject.optString("origOrderID");
		// Returns this same instance, refilled, not a new object.
		return this;
	}

	public String getAccountID()
	{
		return accountID;
	}

	public String getAmount()
	{
		return amount;
	}

	public String getCustomDate()
	{
		return customDate;
	}

	public String getCustomTime()
	{
		return customTime;
	}

	public String getDiscretion()
	{
		return discretion;
	}

	public String getLimitPrice()
	{
		return limitPrice;
	}

	public String getLimitSlippage()
	{
		return limitSlippage;
	}

	public String getMarketPrice()
	{
		return marketPrice;
	}

	public String getMarketSlippage()
	{
		return marketSlippage;
	}

	public String getOrderAction()
	{
		return orderAction;
	}

	public String getOrderID()
	{
		return orderID;
	}

	public String getOrderType()
	{
		return orderType;
	}

	public String getOrigOrderID()
	{
		return origOrderID;
	}

	public String getPartialFillAmt()
	{
		return partialFillAmt;
	}

	public String getShowType()
	{
		return showType;
	}

	public String getSide()
	{
		return side;
	}

	public String getStopLimitSlippage()
	{
		return stopLimitSlippage;
	}

	public String getStopTriggerRate()
	{
		return stopTriggerRate;
	}

	public String getStopTriggerType()
	{
		return stopTriggerType;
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

	public String getTimedSeconds()
	{
		return timedSeconds;
	}

	public String getTimeinForce()
	{
		return timeinForce;
	}

	public String getTrailingPips()
	{
		return trailingPips;
	}

	public String getTriggerType()
	{
		return triggerType;
	}

	public String getIcebergAmt()
	{
		return IcebergAmt;
	}

	/**
	 * Setters store the value unchanged and do not check it. A null left in a field is dropped
	 * from the payload by toJSONObject, while an empty string is sent as an empty value.
	 */
	public void setAccountID(String accountID)
	{
		this.accountID = accountID;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setCustomDate(String customDate)
	{
		this.customDate = customDate;
	}

	public void setCustomTime(String customTime)
	{
		this.customTime = customTime;
	}

	public void setDiscretion(String discretion)
	{
		this.discretion = discretion;
	}

	public void setLimitPrice(String limitPrice)
	{
		this.limitPrice = limitPrice;
	}

	public void setLimitSlippage(String limitSlippage)
	{
		this.limitSlippage = limitSlippage;
	}

	public void setMarketPrice(String marketPrice)
	{
		this.marketPrice = marketPrice;
	}

	public void setMarketSlippage(String marketSlippage)
	{
		this.marketSlippage = marketSlippage;
	}

	public void setOrderAction(String orderAction)
	{
		this.orderAction = orderAction;
	}

	public void setOrderID(String orderID)
	{
		this.orderID = orderID;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	public void setOrigOrderID(String origOrderID)
	{
		this.origOrderID = origOrderID;
	}

	public void setPartialFillAmt(String partialFillAmt)
	{
		this.partialFillAmt = partialFillAmt;
	}

	public void setShowType(String showType)
	{
		this.showType = showType;
	}

	public void setSide(String side)
	{
		this.side = side;
	}

	public void setStopLimitSlippage(String stopLimitSlippage)
	{
		this.stopLimitSlippage = stopLimitSlippage;
	}

	public void setStopTriggerRate(String stopTriggerRate)
	{
		this.stopTriggerRate = stopTriggerRate;
	}

	public void setStopTriggerType(String stopTriggerType)
	{
		this.stopTriggerType = stopTriggerType;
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

	public void setTimedSeconds(String timedSeconds)
	{
		this.timedSeconds = timedSeconds;
	}

	public void setTimeinForce(String timeinForce)
	{
		this.timeinForce = timeinForce;
	}

	public void setTrailingPips(String trailingPips)
	{
		this.trailingPips = trailingPips;
	}

	public void setTriggerType(String triggerType)
	{
		this.triggerType = triggerType;
	}

	/**
	 * The parameter name is lower-case, but the setter writes the same capitalised IcebergAmt
	 * field that toJSONObject reads.
	 */
	public void setIcebergAmt(String icebergAmt)
	{
		this.IcebergAmt = icebergAmt;
	}

	/**
	 * Builds a new object on each call and writes each field under its own name. With org.json,
	 * putting a null value removes the key, so fields never set are left out of the payload
	 * instead of being sent as null. After fromJSON, the same fields hold empty strings and are
	 * sent.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("stopTriggerRate", this.stopTriggerRate);
		jsonObject.put("orderID", this.orderID);
		jsonObject.put("discretion", this.discretion);
		jsonObject.put("marketPrice", this.marketPrice);
		jsonObject.put("side", this.side);
		jsonObject.put("customTime", this.customTime);
		jsonObject.put("stopTriggerType", this.stopTriggerType);
		jsonObject.put("IcebergAmt", this.IcebergAmt);
		jsonObject.put("triggerType", this.triggerType);
		jsonObject.put("timedSeconds", this.timedSeconds);
		jsonObject.put("stoplossRate", this.stoplossRate);
		jsonObject.put("orderAction", this.orderAction);
		jsonObject.put("trailingPips", this.trailingPips);
		jsonObject.put("amount", this.amount);
		jsonObject.put("takeprofitRate", this.takeprofitRate);
		jsonObject.put("accountID", this.accountID);
		jsonObject.put("orderType", this.orderType);
		jsonObject.put("limitPrice", this.limitPrice);
		jsonObject.put("timeinForce", this.timeinForce);
		jsonObject.put("limitSlippage", this.limitSlippage);
		jsonObject.put("stopLimitSlippage", this.stopLimitSlippage);
		jsonObject.put("customDate", this.customDate);
		jsonObject.put("showType", this.showType);
		jsonObject.put("symbol", this.symbol);
		jsonObject.put("marketSlippage", this.marketSlippage);
		jsonObject.put("partialFillAmt", this.partialFillAmt);
		jsonObject.put("origOrderID", this.origOrderID);

		// Echo parameters are not part of this object; only the JSONObject overload of sendRequest
		// attaches them.
		return jsonObject;
	}
}
