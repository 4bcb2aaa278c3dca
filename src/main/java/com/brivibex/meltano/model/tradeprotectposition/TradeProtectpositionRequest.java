/*
 * Carries the 26 text fields of a "Trade"/"Protectposition" service request, turns them into one
 * flat JSON object and sends it with TradeProtectpositionResponse set as the response class.
 * Callers either fill a model through setters and pass it to sendRequest, or use the deprecated
 * overload that takes every field by position. Both serialize with toJSONObject and end in the
 * JSONObject overload. That overload attaches and consumes any echo parameters queued through
 * addEchoParam in a static object shared by all callers of this class. fromJSON reads the same
 * keys back into the fields.
 */
package com.brivibex.meltano.model.tradeprotectposition;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeProtectpositionRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_VERSION = "1.0.0";
    public static final String SERVICE_NAME = "Protectposition";
    public static final String SERVICE_GROUP = "Trade";

    /**
     * All 26 fields start null and each maps to a JSON key of identical spelling. A field still
     * null at serialization is left out of the output.
     */
    private String stopTriggerRate;
    private String discretion;
    private String marketPrice;
    private String side;
    private String customTime;
    private String stopTriggerType;
    /**
     * Both the field and its JSON key keep the capital I, so renaming either one changes what goes
     * over the wire. The key here must match the one in fromJSON and toJSONObject for a round trip
     * to restore the value.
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
     * This is class-wide rather than per instance, so pairs queued by one caller go with the very
     * next send from any caller of this class.
     */
    private static JSONObject echoParam;

    public TradeProtectpositionRequest() {
    }

    /**
     * Creates the shared object lazily on first use. A repeated key overwrites its earlier value,
     * and a null value removes the key. A JSONException from put is printed and swallowed, so the
     * caller gets no sign that a pair was not stored.
     */
    public static void addEchoParam(String key, String value) {
        try {
            if (echoParam == null)
                echoParam = new JSONObject();
            echoParam.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes before sending. If toJSONObject throws, the exception is only printed, no request
     * goes out, and queued echo params stay pending for the next send.
     */
    public static void sendRequest(TradeProtectpositionRequest model,
                                   Context context,
                                   ResponseListener listener) {
        try {
            sendRequest(model.toJSONObject(), context, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All 26 text arguments share one type and are copied to the setter of the same name, so
     * swapped arguments still compile and are sent without complaint. Arguments passed as null are
     * left out of the JSON.
     */
    @Deprecated
    public static void sendRequest(String icebergAmt,
                                   String accountID,
                                   String amount,
                                   String customDate,
                                   String customTime,
                                   String discretion,
                                   String limitPrice,
                                   String limitSlippage,
                                   String marketPrice,
                                   String marketSlippage,
                                   String orderAction,
                                   String orderType,
                                   String partialFillAmt,
                                   String positionid,
                                   String showType,
                                   String side,
                                   String stopLimitSlippage,
                                   String stopTriggerRate,
                                   String stopTriggerType,
                                   String stoplossRate,
                                   String symbol,
                                   String takeprofitRate,
                                   String timedSeconds,
                                   String timeinForce,
                                   String trailingPips,
                                   String triggerType,
                                   Context context,
                                   ResponseListener listener) {
        TradeProtectpositionRequest model = new TradeProtectpositionRequest();
        model.setIcebergAmt(icebergAmt);
        model.setAccountID(accountID);
        model.setAmount(amount);
        model.setCustomDate(customDate);
        model.setCustomTime(customTime);
        model.setDiscretion(discretion);
        model.setLimitPrice(limitPrice);
        model.setLimitSlippage(limitSlippage);
        model.setMarketPrice(marketPrice);
        model.setMarketSlippage(marketSlippage);
        model.setOrderAction(orderAction);
        model.setOrderType(orderType);
        model.setPartialFillAmt(partialFillAmt);
        model.setPositionid(positionid);
        model.setShowType(showType);
        model.setSide(side);
        model.setStopLimitSlippage(stopLimitSlippage);
        model.setStopTriggerRate(stopTriggerRate);
        model.setStopTriggerType(stopTriggerType);
        model.setStoplossRate(stoplossRate);
        model.setSymbol(symbol);
        model.setTakeprofitRate(takeprofitRate);
        model.setTimedSeconds(timedSeconds);
        model.setTimeinForce(timeinForce);
        model.setTrailingPips(trailingPips);
        model.setTriggerType(triggerType);
        try {
            sendRequest(model.toJSONObject(), context, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every send path ends here. An object passed in directly bypasses the model, so its keys are
     * sent exactly as given.
     */
    public static void sendRequest(JSONObject object, Context context,
                                   ResponseListener listener) {
        MSFJSONRequest request = new MSFJSONRequest(context, object);
        if (echoParam != null) {
            request.setEchoParam(echoParam);
            // The request keeps the attached object. Nulling the static first means a later
            // addEchoParam builds a new one rather than changing echo data already handed off.
            echoParam = null;
        }

        request.setResponseClass(TradeProtectpositionResponse.class);
        request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(context).sendRequest(request, listener);
    }

    /**
     * Unlike toJSONObject, this does not throw. optString maps a missing key to "" and turns a
     * number into its text, so {"amount":1000} gives amount "1000". Every field is overwritten on
     * each call, so a key absent from the JSON erases any earlier value to "".
     */
    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        this.stopTriggerRate = jsonObject.optString("stopTriggerRate");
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


        // A round trip is not exact. A field that was null is omitted by toJSONObject and comes
        // back here as "", so null and empty cannot be told apart after parsing.
        return this;
    }

    /**
     * Getters return the stored text unchanged. Before fromJSON they give null for unset fields;
     * after it they give "" for keys the JSON lacked.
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
     * Setters store the value as given, with no parsing, trimming or range check, and it is sent
     * exactly as set. Passing null clears the field and drops its key from the next toJSONObject.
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

    /**
     * The parameter has the same capitalised name as the field, which is why the assignment goes
     * through this.
     */
    public void setIcebergAmt(String IcebergAmt) {
        this.IcebergAmt = IcebergAmt;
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
     * Android's org.json removes a mapping when put is given a null value, so only fields holding
     * a value appear. A model with just symbol and amount set yields a two-key object. With
     * literal keys and String values, put has nothing to reject here, yet callers still have to
     * handle the declared JSONException.
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("stopTriggerRate", stopTriggerRate);
        json.put("discretion", discretion);
        json.put("marketPrice", marketPrice);
        json.put("side", side);
        json.put("customTime", customTime);
        json.put("stopTriggerType", stopTriggerType);
        json.put("IcebergAmt", IcebergAmt);
        json.put("triggerType", triggerType);
        json.put("timedSeconds", timedSeconds);
        json.put("stoplossRate", stoplossRate);
        json.put("orderAction", orderAction);
        json.put("trailingPips", trailingPips);
        json.put("amount", amount);
        json.put("positionid", positionid);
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

        return json;
    }

}
