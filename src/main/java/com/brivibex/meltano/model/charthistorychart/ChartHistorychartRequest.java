package com.brivibex.meltano.model.charthistorychart;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request Model for Historychart service. Used to create object of Historychart
 * request and convert it to JSONObject.
 * @see com.brivibex.request.MSFJSONRequest
 *
 */
public class ChartHistorychartRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_GROUP = "Chart";
    public static final String SERVICE_NAME = "Historychart";
    public static final String SERVICE_VERSION = "1.0.0";
    private String interval;
    private String count;
    private String symbol;

    /**
     * Static and shared across all senders of this service; it is cleared by the next send.
     */
    private static JSONObject echoParam;

    /**
     * Function to add the Echo Param.
     * 
     */
    public static void addEchoParam(String key, String value) {
        try {
            // Created only on first add, so a send with no pairs attaches nothing.
            if (echoParam == null)
                echoParam = new JSONObject();
            // Adding the same key twice keeps only the last value.
            echoParam.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Send the request over network.
     * 
     * @param req
     *            Request Model.
     * @param mContext
     *            reference Context
     * 
     */
    public static void sendRequest(ChartHistorychartRequest req,
            Context mContext, ResponseListener mResponseListener) {
        try {
            // On JSONException the stack trace is printed and nothing is sent, so the listener
            // gets no callback.
            sendRequest(req.toJSONObject(), mContext, mResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this method directly in case of you don't want to make instance of
     * ChartHistorychartRequest class during request senting.
     * 
     */
    @Deprecated
    public static void sendRequest(String count, String interval,
            String symbol, Context mContext,
            ResponseListener mResponseListener) {
        ChartHistorychartRequest req = new ChartHistorychartRequest();
        req.setCount(count);
        req.setInterval(interval);
        req.setSymbol(symbol);
        try {
            sendRequest(req.toJSONObject(), mContext, mResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this method directly in case of you don't want to make instance of
     * ChartHistorychartRequest class during request senting. Note:-Handle
     * Exception,if any, will be thrown during execution of toJSONObject().
     * 
     */
    public static void sendRequest(JSONObject jsonObject, Context mContext,
            ResponseListener mResponseListener) {
        MSFJSONRequest req = new MSFJSONRequest(mContext, jsonObject);
        // The pending echo params attach to this request only and are then dropped.
        if (echoParam != null) {
            req.setEchoParam(echoParam);
            echoParam = null;
        }
        // The reply is decoded as ChartHistorychartResponse.
        req.setResponseClass(ChartHistorychartResponse.class);
        req.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(mContext).sendRequest(req, mResponseListener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // count and interval are kept as strings; absent keys become empty strings.
        interval = jsonObject.optString("interval");

        count = jsonObject.optString("count");

        symbol = jsonObject.optString("symbol");

        return this;
    }

    public String getCount() {
        return count;
    }

    public String getInterval() {
        return interval;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        // A null field is omitted from the JSON, so unset values are not sent.
        js.put("interval", interval);

        js.put("count", count);

        js.put("symbol", symbol);

        return js;
    }

}
