/*
 * Builds the request that places an order and sends it through DataManager as the Trade/Placeorder
 * service at version 1.0.0. A caller fills an instance through its setters and passes it to the
 * static sendRequest. That method turns the fields into a JSONObject and hands it to the
 * JSONObject overload; the deprecated overload takes every field as an argument and follows the
 * same path. The JSONObject overload is the one place a request is built, and it also attaches any
 * echo values gathered by addEchoParam since the previous send. fromJSON reads the same keys that
 * toJSONObject writes, so an instance can be filled back from its own payload.
 */
package com.brivibex.meltano.model.tradeplaceorder;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String except createPriceAlert, and every field stays null until a setter or
 * fromJSON assigns it.
 */
public class TradePlaceorderRequest implements MSFReqModel, MSFResModel {
	
	private String stopTriggerRate;
	private String marketPrice;
	private String discretion;
	private String side;
	private String customTime;
	private String stopTriggerType;
	private String IcebergAmt;
	private String stoplossRate;
	private String triggerType;
	private String timedSeconds;
	private String trailingPips;
	private String amount;
	private String takeprofitRate;
	private String accountID;
	private String orderType;
	private String limitPrice;
	private String timeinForce;
	private String limitSlippage;
	private String stopLimitSlippage;
	private String customDate;
	private String showType;
	private String symbol;
	private String marketSlippage;
	private String partialFillAmt;
	/**
	 * Boxed so it can be left unset; when null, toJSONObject leaves the key out rather than
	 * sending false.
	 */
	private Boolean createPriceAlert;
	
	
	/**
	 * These three constants name the service that sendRequest(JSONObject, ...) routes the request
	 * to.
	 */
	public static final String SERVICE_GROUP = "Trade";
	public static final String SERVICE_NAME = "Placeorder";
	public static final String SERVICE_VERSION = "1.0.0";

	/**
	 * Static, so it is shared by every caller in the process rather than held by one request; it
	 * stays null until addEchoParam first runs and goes back to null each time a request is sent.
	 */
	private static JSONObject echoParam;

	/**
	 * Adds one key to the shared echo object, creating the object on first use; a second call with
	 * the same key replaces the earlier value. The values ride along with whichever send comes
	 * next, so call this right before sendRequest. A JSONException is printed and swallowed, and
	 * the keys already added stay in place.
	 */
	public static void addEchoParam(String key, String value) {
		try {
			if (echoParam == null) echoParam = new JSONObject();
			echoParam.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the model and forwards it. If toJSONObject throws, the stack trace is printed and
	 * nothing is sent. The listener is never passed on, so it gets no callback, and any pending
	 * echo values stay queued for the next send.
	 */
	public static void sendRequest(TradePlaceorderRequest request, Context context, ResponseListener listener) 
	{
		try {
			sendRequest(request.toJSONObject(),context,listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** Use Request Model instead */
	@Deprecated
	public static void sendRequest(String IcebergAmt, String accountID, String amount, Boolean createPriceAlert, String customDate, String customTime, String discretion, String limitPrice, String limitSlippage, String marketPrice, String marketSlippage, String orderType, String partialFillAmt, String showType, String side, String stopLimitSlippage, String stopTriggerRate, String stopTriggerType, String stoplossRate, String symbol, String takeprofitRate, String timedSeconds, String timeinForce, String trailingPips, String triggerType,
			Context context, ResponseListener listener) 
	{
		// Each argument goes to the setter of the same name, so the result matches an instance a
		// caller would build by hand; since every argument but createPriceAlert is a String, two
		// swapped values still compile and are sent under the wrong keys.
		TradePlaceorderRequest tTradePlaceorderRequest = new TradePlaceorderRequest();
		tTradePlaceorderRequest.setIcebergAmt(IcebergAmt);
		tTradePlaceorderRequest.setAccountID(accountID);
		tTradePlaceorderRequest.setAmount(amount);
		tTradePlaceorderRequest.setCreatePriceAlert(createPriceAlert);
		tTradePlaceorderRequest.setCustomDate(customDate);
		tTradePlaceorderRequest.setCustomTime(customTime);
		tTradePlaceorderRequest.setDiscretion(discretion);
		tTradePlaceorderRequest.setLimitPrice(limitPrice);
		tTradePlaceorderRequest.setLimitSlippage(limitSlippage);
		tTradePlaceorderRequest.setMarketPrice(marketPrice);
		tTradePlaceorderRequest.setMarketSlippage(marketSlippage);
		tTradePlaceorderRequest.setOrderType(orderType);
		tTradePlaceorderRequest.setPartialFillAmt(partialFillAmt);
		tTradePlaceorderRequest.setShowType(showType);
		tTradePlaceorderRequest.setSide(side);
		tTradePlaceorderRequest.setStopLimitSlippage(stopLimitSlippage);
		tTradePlaceorderRequest.setStopTriggerRate(stopTriggerRate);
		tTradePlaceorderRequest.setStopTriggerType(stopTriggerType);
		tTradePlaceorderRequest.setStoplossRate(stoplossRate);
		tTradePlaceorderRequest.setSymbol(symbol);
		tTradePlaceorderRequest.setTakeprofitRate(takeprofitRate);
		tTradePlaceorderRequest.setTimedSeconds(timedSeconds);
		tTradePlaceorderRequest.setTimeinForce(timeinForce);
		tTradePlaceorderRequest.setTrailingPips(trailingPips);
		tTradePlaceorderRequest.setTriggerType(triggerType);
				
		// Same failure handling as the model overload: a JSONException is printed and nothing is
		// sent.
		try {
			sendRequest(tTradePlaceorderRequest.toJSONObject(), context, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every send ends here, and the payload goes out as given, without any check of which keys it
	 * holds.
	 */
	public static void sendRequest(JSONObject payload, Context context, ResponseListener listener) 
	{
		MSFJSONRequest request = new MSFJSONRequest(context, payload);
		// The echo object is taken and cleared in one step, so it goes with exactly one request;
		// without the reset, the same values would be attached to every later order.
		if(echoParam != null) {
			request.setEchoParam(echoParam);
			echoParam = null;
		}
		// Tags the request with TradePlaceorderResponse as its response class and with the service
		// group, name and version constants before DataManager takes it along with the listener.
		request.setResponseClass(TradePlaceorderResponse.class);
		request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
		DataManager.getInstance(context).sendRequest(request, listener);
	}

	/**
	 * Fills this instance from a JSON object and returns it. optString gives an empty string for a
	 * missing key and the text form for a non-string value. optBoolean gives false unless the
	 * value is true or the string "true" in any case. Example: from {"symbol":"X","amount":100},
	 * symbol becomes "X", amount becomes "100", side becomes "" and createPriceAlert becomes
	 * false.
	 */
	public MSFResModel fromJSON(JSONObject response) {
		
		this.stopTriggerRate = response.optString("stopTriggerRate");
		this.marketPrice = response.optString("marketPrice");
		this.discretion = response.optString("discretion");
		this.side = response.optString("side");
		this.customTime = response.optString("customTime");
		this.stopTriggerType = response.optString("stopTriggerType");
		this.IcebergAmt = response.optString("IcebergAmt");
		this.stoplossRate = response.optString("stoplossRate");
		this.triggerType = response.optString("triggerType");
		this.timedSeconds = response.optString("timedSeconds");
		this.trailingPips = response.optString("trailingPips");
		this.amount = response.optString("amount");
		this.takeprofitRate = response.optString("takeprofitRate");
		this.accountID = response.optString("accountID");
		this.orderType = response.optString("orderType");
		this.limitPrice = response.optString("limitPrice");
		this.timeinForce = response.optString("timeinForce");
		this.limitSlippage = response.optString("limitSlippage");
		this.stopLimitSlippage = response.optString("stopLimitSlippage");
		this.customDate = response.optString("customDate");
		this.showType = response.optString("showType");
		this.symbol = response.optString("symbol");
		this.marketSlippage = response.optString("marketSlippage");
		this.partialFillAmt = response.optString("partialFillAmt");
		this.createPriceAlert = response.optBoolean("createPriceAlert");

		return this;
		
	}

	/**
	 * The getters return the fields as stored, with no defaults: null before anything is set, and
	 * an empty string for any key fromJSON did not find.
	 */
	public String getAccountID() {
		return accountID;
	}
	public String getAmount() {
		return amount;
	}
	public Boolean getCreatePriceAlert() {
		return createPriceAlert;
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
	public String getOrderType() {
		return orderType;
	}
	public String getPartialFillAmt() {
		return partialFillAmt;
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
	 * The setters store values without checks; no field is validated or formatted here, and null
	 * clears a field so it is left out of the payload.
	 */
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCreatePriceAlert(Boolean createPriceAlert) {
		this.createPriceAlert = createPriceAlert;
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
	/**
	 * The parameter differs from the field only in case, so the assignment needs no this.
	 */
	public void setIcebergAmt(String icebergAmt) {
		IcebergAmt = icebergAmt;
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
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public void setPartialFillAmt(String partialFillAmt) {
		this.partialFillAmt = partialFillAmt;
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
	 * Writes one key per field, under the same names fromJSON reads. org.json removes a key whose
	 * value is null, so unset fields are left out of the payload, while a field set to an empty
	 * string is sent as an empty string. Example: with only symbol "X" and amount "1000" set, the
	 * result is {"symbol":"X","amount":"1000"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("stopTriggerRate", stopTriggerRate);
		json.put("marketPrice", marketPrice);
		json.put("discretion", discretion);
		json.put("side", side);
		json.put("customTime", customTime);
		json.put("stopTriggerType", stopTriggerType);
		json.put("IcebergAmt", IcebergAmt);
		json.put("stoplossRate", stoplossRate);
		json.put("triggerType", triggerType);
		json.put("timedSeconds", timedSeconds);
		json.put("trailingPips", trailingPips);
		json.put("amount", amount);
		json.put("takeprofitRate", takeprofitRate);
		json.put("accountID", accountID);
		json.put("orderType", orderType);
		json.put("limitPrice", limitPrice);
		json.put("timeinForce", timeinForce);
		json.put("limitSlippage", limitSlippage);
		json.put("stopLimitSlippage", stopLimitSlippage);
		json.put("customDate", customDate);
		json.put("showType", showType);
		json.put("symbol", symbol);
		json.put("marketSlippage", marketSlippage);
		json.put("partialFillAmt", partialFillAmt);
		// A null Boolean is left out like the Strings; true or false goes in as a JSON boolean,
		// not as text.
		json.put("createPriceAlert", createPriceAlert);

		return json;
	}
	
	
	
}
