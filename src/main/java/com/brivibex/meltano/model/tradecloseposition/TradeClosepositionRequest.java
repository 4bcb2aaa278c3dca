/*
 * Builds and sends the Trade/Closeposition service call and maps its 26 order fields to and from
 * JSON. A caller fills an instance through setters, or through the deprecated positional overload.
 * A sendRequest overload then serialises it with toJSONObject and forwards the JSON to the JSON
 * overload. That overload wraps it in an MSFJSONRequest tagged with the service constants and
 * TradeClosepositionResponse as reply type, then hands it to the context's DataManager. Echo
 * values queued through addEchoParam live in static state shared by every call on this class and
 * are attached only to the next request sent.
 */
package com.brivibex.meltano.model.tradecloseposition;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeClosepositionRequest implements MSFReqModel, MSFResModel {

	/**
	 * Together with the name and version below, this is passed to setService, so every request
	 * sent through this class targets Trade/Closeposition at version 1.0.0.
	 */
	public static final String SERVICE_GROUP = "Trade";
	public static final String SERVICE_NAME = "Closeposition";
	public static final String SERVICE_VERSION = "1.0.0";
	/**
	 * Queued echo values, with null meaning none are queued. addEchoParam creates and fills it,
	 * and the JSON sendRequest consumes it and resets it to null. So values added between two
	 * sends travel only with the second send.
	 */
	private static JSONObject echoParam;

	/**
	 * Every field is a String, so amounts, prices, rates, pips and seconds go out as JSON strings
	 * such as "1000", not numbers. This class does no numeric parsing or checking of them.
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
	private String orderType;
	private String partialFillAmt;
	private String positionid;
	private String showType;
	private String side;
	private String stopLimitSlippage;
	private String stopTriggerRate;
	private String stopTriggerType;
	private String stoplossRate;
	private String symbol;
	private String takeprofitRate;
	private String timedSeconds;
	private String timeinForce;
	private String trailingPips;
	private String triggerType;

	/**
	 * A repeated key replaces its earlier queued value, because JSONObject.put overwrites. A
	 * JSONException is only printed, and values already queued are kept.
	 */
	public static void addEchoParam(String key, String value) {
		try {
			if (echoParam == null) {
				echoParam = new JSONObject();
			}
			echoParam.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If toJSONObject throws, the trace is printed and nothing is sent. In that case the listener
	 * gets no callback from this method.
	 */
	public static void sendRequest(TradeClosepositionRequest requestModel, Context context, ResponseListener listener) {
		try {
			TradeClosepositionRequest.sendRequest(requestModel.toJSONObject(), context, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @deprecated use sendRequest(TradeClosepositionRequest requestModel, Context context, ResponseListener listener)
	 * instead
	 */
	@Deprecated
	public static void sendRequest(String IcebergAmt, String accountID, String amount, String customDate, String customTime, String discretion, String limitPrice, String limitSlippage, String marketPrice, String marketSlippage, String orderAction, String orderType, String partialFillAmt, String positionid, String showType, String side, String stopLimitSlippage, String stopTriggerRate, String stopTriggerType, String stoplossRate, String symbol, String takeprofitRate, String timedSeconds, String timeinForce, String trailingPips, String triggerType, Context context, ResponseListener listener) {
		// Takes the 26 order fields positionally, ahead of context and listener. Because all of
		// them are Strings, passing two in swapped order still compiles and silently puts each
		// value under the other key. Filling the model through named setters avoids that.
		TradeClosepositionRequest requestModel = new TradeClosepositionRequest();
		requestModel.setIcebergAmt(IcebergAmt);
		requestModel.setAccountID(accountID);
		requestModel.setAmount(amount);
		requestModel.setCustomDate(customDate);
		requestModel.setCustomTime(customTime);
		requestModel.setDiscretion(discretion);
		requestModel.setLimitPrice(limitPrice);
		requestModel.setLimitSlippage(limitSlippage);
		requestModel.setMarketPrice(marketPrice);
		requestModel.setMarketSlippage(marketSlippage);
		requestModel.setOrderAction(orderAction);
		requestModel.setOrderType(orderType);
		requestModel.setPartialFillAmt(partialFillAmt);
		requestModel.setPositionid(positionid);
		requestModel.setShowType(showType);
		requestModel.setSide(side);
		requestModel.setStopLimitSlippage(stopLimitSlippage);
		requestModel.setStopTriggerRate(stopTriggerRate);
		requestModel.setStopTriggerType(stopTriggerType);
		requestModel.setStoplossRate(stoplossRate);
		requestModel.setSymbol(symbol);
		requestModel.setTakeprofitRate(takeprofitRate);
		requestModel.setTimedSeconds(timedSeconds);
		requestModel.setTimeinForce(timeinForce);
		requestModel.setTrailingPips(trailingPips);
		requestModel.setTriggerType(triggerType);
		try {
			TradeClosepositionRequest.sendRequest(requestModel.toJSONObject(), context, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendRequest(JSONObject jsonObject, Context context, ResponseListener listener) {
		MSFJSONRequest jsonRequest = new MSFJSONRequest(context, jsonObject);
		// Attaching and then clearing here makes echo values one-shot. Without the reset to null
		// they would be repeated on every later close-position request.
		if(echoParam!=null){
			jsonRequest.setEchoParam(echoParam);
			echoParam = null;
		}
		// Registers TradeClosepositionResponse as the reply type and the service triple on the
		// request. Both are set before the request is handed to DataManager on the next lines.
		jsonRequest.setResponseClass(TradeClosepositionResponse.class);
		jsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(jsonRequest, listener);
	}

	/**
	 * Fills all 26 fields with optString, which gives an empty string for a missing key and text
	 * for other values. For example, {"symbol":"X","amount":5} yields symbol "X", amount "5" and
	 * the other 24 fields "", so nothing is null afterwards. It returns the same instance.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		this.stopTriggerRate = jsonObject.optString("stopTriggerRate");
		this.discretion = jsonObject.optString("discretion");
		this.marketPrice = jsonObject.optString("marketPrice");
		this.side = jsonObject.optString("side");
		this.customTime = jsonObject.optString("customTime");
		this.stopTriggerType = jsonObject.optString("stopTriggerType");
		// The key is read with a capital I, and "positionid" below is all lower case. These keys
		// must stay identical to those in toJSONObject or values are lost on a round trip.
		this.IcebergAmt = jsonObject.optString("IcebergAmt");
		this.triggerType = jsonObject.optString("triggerType");
		this.timedSeconds = jsonObject.optString("timedSeconds");
		this.stoplossRate = jsonObject.optString("stoplossRate");
		this.orderAction = jsonObject.optString("orderAction");
		this.trailingPips = jsonObject.optString("trailingPips");
		this.amount = jsonObject.optString("amount");
		this.positionid = jsonObject.optString("positionid");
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
		return this;
	}

	/**
	 * Each getter returns null until its field is set or fromJSON has run. After fromJSON, a key
	 * that was absent reads as an empty string instead.
	 */
	public String getAccountID() {
		return accountID;
	}

	public String getAmount() {
		return amount;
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

	public String getIcebergAmt() {
		return IcebergAmt;
	}

	public String getLimitPrice() {
		return limitPrice;
	}

	public String getLimitSlippage() {
		return limitSlippage;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getMarketSlippage() {
		return marketSlippage;
	}

	public String getOrderAction() {
		return orderAction;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPartialFillAmt() {
		return partialFillAmt;
	}

	public String getPositionid() {
		return positionid;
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

	public String getTimedSeconds() {
		return timedSeconds;
	}

	public String getTimeinForce() {
		return timeinForce;
	}

	public String getTrailingPips() {
		return trailingPips;
	}

	public String getTriggerType() {
		return triggerType;
	}

	/**
	 * Setters store the value unchecked. No format or range check happens here or in toJSONObject,
	 * so any text set, including an empty string, is sent as is.
	 */
	public void setAccountID(String value) {
		this.accountID = value;
	}

	public void setAmount(String value) {
		this.amount = value;
	}

	public void setCustomDate(String value) {
		this.customDate = value;
	}

	public void setCustomTime(String value) {
		this.customTime = value;
	}

	public void setDiscretion(String value) {
		this.discretion = value;
	}

	/**
	 * Assigns the capitalised field directly without this, which still targets the instance field
	 * because no parameter shares its name.
	 */
	public void setIcebergAmt(String value) {
		IcebergAmt = value;
	}

	public void setLimitPrice(String value) {
		this.limitPrice = value;
	}

	public void setLimitSlippage(String value) {
		this.limitSlippage = value;
	}

	public void setMarketPrice(String value) {
		this.marketPrice = value;
	}

	public void setMarketSlippage(String value) {
		this.marketSlippage = value;
	}

	public void setOrderAction(String value) {
		this.orderAction = value;
	}

	public void setOrderType(String value) {
		this.orderType = value;
	}

	public void setPartialFillAmt(String value) {
		this.partialFillAmt = value;
	}

	public void setPositionid(String value) {
		this.positionid = value;
	}

	public void setShowType(String value) {
		this.showType = value;
	}

	public void setSide(String value) {
		this.side = value;
	}

	public void setStopLimitSlippage(String value) {
		this.stopLimitSlippage = value;
	}

	public void setStopTriggerRate(String value) {
		this.stopTriggerRate = value;
	}

	public void setStopTriggerType(String value) {
		this.stopTriggerType = value;
	}

	public void setStoplossRate(String value) {
		this.stoplossRate = value;
	}

	public void setSymbol(String value) {
		this.symbol = value;
	}

	public void setTakeprofitRate(String value) {
		this.takeprofitRate = value;
	}

	public void setTimedSeconds(String value) {
		this.timedSeconds = value;
	}

	public void setTimeinForce(String value) {
		this.timeinForce = value;
	}

	public void setTrailingPips(String value) {
		this.trailingPips = value;
	}

	public void setTriggerType(String value) {
		this.triggerType = value;
	}

	/**
	 * Writes the same 26 keys that fromJSON reads. A null field makes put drop its key, so a model
	 * with only positionid "7" and amount "1" serialises to just those two keys, while an empty
	 * string is kept as "".
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("stopTriggerRate", this.stopTriggerRate);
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
		jsonObject.put("positionid", this.positionid);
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
		return jsonObject;
	}

}
