/*
 * Builds and sends a close-position call, tagged with a fixed service group, name and version. It
 * also serves as a bean that can be parsed from, or turned into, the JSON request body. Each
 * public sendRequest overload ends in the JSONObject overload. That overload wraps the body in an
 * MSFJSONRequest, sets the response class and service identifiers, and passes it to the
 * DataManager singleton together with the listener. A static echoParam object is filled by
 * addEchoParam and used up by the next send. Callers must therefore add echo values before the
 * send they belong to.
 */
package com.brivibex.meltano.model.tradecloseposition200;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance side only carries field values; all network work goes through the static methods.
 */
public class TradeCloseposition200Request implements MSFReqModel, MSFResModel {
	/**
	 * These three constants are passed together to setService, so changing any one of them
	 * retargets every request built here.
	 */
	public static final String SERVICE_GROUP = "Trade";
	public static final String SERVICE_NAME = "Closeposition";
	public static final String SERVICE_VERSION = "2.0.0";
	
	/**
	 * All fields start null, and null fields are omitted from toJSONObject output, so only the
	 * values a caller sets reach the body.
	 */
	private String stopTriggerRate;
	private String discretion;
	private String marketPrice;
	private String side;
	private String customTime;
	private String stopTriggerType;
	/**
	 * The capitalized field name is also the wire key "IcebergAmt" in both fromJSON and
	 * toJSONObject, so renaming it changes what the service receives.
	 */
	private String IcebergAmt;
	private String triggerType;
	private String timedSeconds;
	private String stoplossRate;
	private String orderAction;
	private String trailingPips;
	private String amount;
	private String positionid;
	private String takeprofitRate;
	private String accountID;
	private String orderType;
	/**
	 * Boxed so that three states are possible: null drops the key from the body, while true and
	 * false are sent as JSON literals.
	 */
	private Boolean isCancelLinkedOrders;
	private String limitPrice;
	/**
	 * The wire key is spelled "timeinForce" with a lowercase "in", unlike "timeInForce" in
	 * TradeClosepositionResponse; these keys are matched by exact string.
	 */
	private String timeinForce;
	private String limitSlippage;
	private String stopLimitSlippage;
	private String customDate;
	private String showType;
	private String symbol;
	private String marketSlippage;
	private String partialFillAmt;

	/**
	 * Static and shared by every caller in the process. It holds key/value pairs that ride along
	 * with exactly one outgoing request and is reset to null once a send consumes it.
	 */
	private static JSONObject echoParam;

	/**
	 * Copies each argument into a fresh instance through its setter and sends the serialized
	 * result. A null argument leaves that key out of the body, so passing null for discretion, for
	 * example, sends no "discretion" key at all.
	 */
	@Deprecated
	public static void sendRequest(String IcebergAmt, String accountID,
								   String amount, String customDate, String customTime,
								   String discretion, Boolean isCancelLinkedOrders,
								   String limitPrice, String limitSlippage, String marketPrice,
								   String marketSlippage, String orderAction, String orderType,
								   String partialFillAmt, String positionid, String showType,
								   String side, String stopLimitSlippage, String stopTriggerRate,
								   String stopTriggerType, String stoplossRate, String symbol,
								   String takeprofitRate, String timedSeconds, String timeinForce,
								   String trailingPips, String triggerType, Context context,
								   ResponseListener listener) {
		final TradeCloseposition200Request request = new TradeCloseposition200Request();
		request.setIcebergAmt(IcebergAmt);
		request.setAccountID(accountID);
		request.setAmount(amount);
		request.setCustomDate(customDate);
		request.setCustomTime(customTime);
		request.setDiscretion(discretion);
		request.setIsCancelLinkedOrders(isCancelLinkedOrders);
		request.setLimitPrice(limitPrice);
		request.setLimitSlippage(limitSlippage);
		request.setMarketPrice(marketPrice);
		request.setMarketSlippage(marketSlippage);
		request.setOrderAction(orderAction);
		request.setOrderType(orderType);
		request.setPartialFillAmt(partialFillAmt);
		request.setPositionid(positionid);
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
		// Serialization happens before the send, so if toJSONObject throws, no request is
		// dispatched and the listener is never called from this path.
		try {
			sendRequest(request.toJSONObject(), context, listener);
		} catch (JSONException e) {
			// The failure is only printed; the caller gets no return value or callback that
			// signals it.
			e.printStackTrace();
		}
	}

	/**
	 * Preferred entry point. The caller fills a request bean through its setters, and this method
	 * serializes it and delegates to the JSONObject overload, with the same print-only handling of
	 * JSONException.
	 */
	public static void sendRequest(TradeCloseposition200Request request, Context context,
								   ResponseListener listener) {
		try {
			sendRequest(request.toJSONObject(), context, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Final step for all overloads. It takes the body as given, without checking any field, and
	 * any echo values collected since the previous send ride along.
	 */
	public static void sendRequest(final JSONObject JSONRequest, final Context context,
								   final ResponseListener listener) {
		final MSFJSONRequest request = new MSFJSONRequest(context, JSONRequest);
		// Attaching and then clearing the static holder ties the pending echo values to this
		// request only; without the reset they would repeat on every later close-position call.
		if (TradeCloseposition200Request.echoParam != null) {
			request.setEchoParam(TradeCloseposition200Request.echoParam);
			TradeCloseposition200Request.echoParam = null;
		}
		// Tells the request which class should represent the reply for this service.
		request.setResponseClass(TradeCloseposition200Response.class);
		request.setService(TradeCloseposition200Request.SERVICE_GROUP,
				TradeCloseposition200Request.SERVICE_NAME,
				TradeCloseposition200Request.SERVICE_VERSION);
		// The request is handed off to the DataManager singleton obtained from the context, which
		// also receives the listener for the result.
		DataManager.getInstance(context).sendRequest(request, listener);
	}

	/**
	 * Adds one pair to the pending echo object, creating it on first use. Calling this twice with
	 * the same key keeps only the second value, since JSONObject.put replaces an existing mapping.
	 */
	public static void addEchoParam(final String key, final String value) {
		try {
			// Lazy creation is needed because each send resets the holder to null.
			if (TradeCloseposition200Request.echoParam == null) {
				TradeCloseposition200Request.echoParam = new JSONObject();
			}
			TradeCloseposition200Request.echoParam.put(key, value);
		} catch (JSONException e) {
			// A JSONException from put is only printed, so the pair is lost and the request still
			// goes out without it.
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument constructor leaves every field null, which the bean pattern of setters and
	 * then sendRequest relies on.
	 */
	public TradeCloseposition200Request() {
	}

	/**
	 * Overwrites every field from the given object, with missing string keys becoming empty
	 * strings. After this call, toJSONObject emits all 27 keys, because nothing is left null.
	 */
	@Override
	public MSFResModel fromJSON(final JSONObject jSONObject) {

		this.stopTriggerRate 				= jSONObject.optString("stopTriggerRate");
		this.discretion 					= jSONObject.optString("discretion");
		this.marketPrice 					= jSONObject.optString("marketPrice");
		this.side 							= jSONObject.optString("side");
		this.customTime 					= jSONObject.optString("customTime");
		this.stopTriggerType 				= jSONObject.optString("stopTriggerType");
		this.IcebergAmt 					= jSONObject.optString("IcebergAmt");
		this.triggerType 					= jSONObject.optString("triggerType");
		this.timedSeconds	 				= jSONObject.optString("timedSeconds");
		this.stoplossRate	 				= jSONObject.optString("stoplossRate");
		this.orderAction					= jSONObject.optString("orderAction");
		this.trailingPips                   = jSONObject.optString("trailingPips");
		this.amount							= jSONObject.optString("amount");
		this.positionid 					= jSONObject.optString("positionid");
		this.takeprofitRate 				= jSONObject.optString("takeprofitRate");
		this.accountID 						= jSONObject.optString("accountID");
		this.orderType 						= jSONObject.optString("orderType");
		// Missing or unparseable values become false, never null, so after parsing the key is
		// always sent explicitly.
		this.isCancelLinkedOrders 			= jSONObject.optBoolean("isCancelLinkedOrders");
		this.limitPrice 					= jSONObject.optString("limitPrice");
		this.timeinForce 					= jSONObject.optString("timeinForce");
		this.limitSlippage 					= jSONObject.optString("limitSlippage");
		this.stopLimitSlippage 				= jSONObject.optString("stopLimitSlippage");
		this.customDate 					= jSONObject.optString("customDate");
		this.showType 						= jSONObject.optString("showType");
		this.symbol 						= jSONObject.optString("symbol");
		this.marketSlippage                 = jSONObject.optString("marketSlippage");
		this.partialFillAmt                 = jSONObject.optString("partialFillAmt");


		// Returns this same instance, now holding the parsed values.
		return this;
	}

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

	public Boolean getIsCancelLinkedOrders() {
		return isCancelLinkedOrders;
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
	 * Setters store values as given; the class applies no format, range or cross-field rules.
	 */
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public void setIcebergAmt(String IcebergAmt) {
		this.IcebergAmt = IcebergAmt;
	}

	public void setIsCancelLinkedOrders(Boolean isCancelLinkedOrders) {
		this.isCancelLinkedOrders = isCancelLinkedOrders;
	}

	public void setLimitPrice(String limitPrice) {
		this.limitPrice = limitPrice;
	}

	public void setLimitSlippage(String limitSlippage) {
		this.limitSlippage = limitSlippage;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setMarketSlippage(String marketSlippage) {
		this.marketSlippage = marketSlippage;
	}

	public void setOrderAction(String orderAction) {
		this.orderAction = orderAction;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPartialFillAmt(String partialFillAmt) {
		this.partialFillAmt = partialFillAmt;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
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

	public void setTimedSeconds(String timedSeconds) {
		this.timedSeconds = timedSeconds;
	}

	public void setTimeinForce(String timeinForce) {
		this.timeinForce = timeinForce;
	}

	public void setTrailingPips(String trailingPips) {
		this.trailingPips = trailingPips;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	/**
	 * Emits one key per non-null field, with key names identical to those read in fromJSON. For
	 * example, a bean with only accountID "A1" and amount "1000" set serializes to
	 * {"accountID":"A1","amount":"1000"}.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		final JSONObject jSONObject 		= new JSONObject();
		jSONObject.put("stopTriggerRate", 	stopTriggerRate);
		jSONObject.put("discretion", 		discretion);
		jSONObject.put("marketPrice", 		marketPrice);
		jSONObject.put("side", 				side);
		jSONObject.put("customTime", 		customTime);
		jSONObject.put("stopTriggerType", 	stopTriggerType);
		jSONObject.put("IcebergAmt", 		IcebergAmt);
		jSONObject.put("triggerType", 		triggerType);
		jSONObject.put("timedSeconds", 		timedSeconds);
		jSONObject.put("stoplossRate", 		stoplossRate);
		jSONObject.put("orderAction", 		orderAction);
		jSONObject.put("trailingPips", 		trailingPips);
		jSONObject.put("amount", 		    amount);
		jSONObject.put("positionid", 		positionid);
		jSONObject.put("takeprofitRate", 	takeprofitRate);
		jSONObject.put("accountID", 		accountID);
		jSONObject.put("orderType", 		orderType);
		// Stored as a Boolean value, so the service receives a JSON true or false literal when
		// this is set.
		jSONObject.put("isCancelLinkedOrders", isCancelLinkedOrders);
		jSONObject.put("limitPrice", 		limitPrice);
		jSONObject.put("timeinForce", 		timeinForce);
		jSONObject.put("limitSlippage", 	limitSlippage);
		jSONObject.put("stopLimitSlippage", stopLimitSlippage);
		jSONObject.put("customDate", 		customDate);
		jSONObject.put("showType", 			showType);
		jSONObject.put("symbol", 			symbol);
		jSONObject.put("marketSlippage", 	marketSlippage);
		jSONObject.put("partialFillAmt", 	partialFillAmt);


		// A new object is created on every call, so MSFJSONRequest receives a body that later
		// setter calls on this bean do not change.
		return jSONObject;
	}



}
