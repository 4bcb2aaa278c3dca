/*
 * Builds the JSON body for a chart indicator call, made of an interval, a symbol and a list of
 * InputIndicator entries, and hands it to DataManager for sending. Callers either fill an instance
 * and pass it to sendRequest, or use the deprecated overload that takes the three values directly.
 * Both paths end in the JSONObject overload, which wraps the body in an MSFJSONRequest carrying
 * the service identity and the response model type. Echo entries collected through addEchoParam
 * travel with the next request sent.
 */
package com.brivibex.meltano.model.charttechnicalindicator;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request Model for Technicalindicator service. Used to create object of
 * Technicalindicator request and convert it to JSONObject.
 * @see com.brivibex.request.MSFJSONRequest
 *
 */
public class ChartTechnicalindicatorRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_GROUP = "Chart";
    public static final String SERVICE_NAME = "Technicalindicator";
    public static final String SERVICE_VERSION = "1.0.0";
    /**
     * Starts empty so that toJSONObject always writes an inputIndicator array, which is empty if
     * nothing was set.
     */
    private List<InputIndicator> inputIndicator = new ArrayList<InputIndicator>();
    private String interval;
    private String symbol;

    /**
     * Static, so echo entries are shared by every caller of this class rather than held per
     * instance, and they stay pending until a sendRequest(JSONObject, ...) call picks them up.
     */
    private static JSONObject echoParam;

    /**
     * Function to add the Echo Param.
     * 
     */
    public static void addEchoParam(String key, String value) {
        try {
            // The object is created on the first key; later calls add to the same object, and
            // putting an existing key again replaces its value.
            if (echoParam == null)
                echoParam = new JSONObject();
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
    public static void sendRequest(ChartTechnicalindicatorRequest req,
            Context mContext, ResponseListener mResponseListener) {
        try {
            // If building the JSON fails, the exception is printed and nothing is sent, and the
            // listener is not called from here.
            sendRequest(req.toJSONObject(), mContext, mResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this method directly in case of you don't want to make instance of
     * ChartTechnicalindicatorRequest class during request senting.
     * 
     */
    @Deprecated
    public static void sendRequest(List<InputIndicator> inputIndicator,
            String interval, String symbol, Context mContext,
            ResponseListener mResponseListener) {
        ChartTechnicalindicatorRequest req = new ChartTechnicalindicatorRequest();
        req.setInputIndicator(inputIndicator);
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
     * ChartTechnicalindicatorRequest class during request senting. Note:-Handle
     * Exception,if any, will be thrown during execution of toJSONObject().
     * 
     */
    public static void sendRequest(JSONObject jsonObject, Context mContext,
            ResponseListener mResponseListener) {
        MSFJSONRequest req = new MSFJSONRequest(mContext, jsonObject);
        if (echoParam != null) {
            req.setEchoParam(echoParam);
            // Clearing the field after attaching it makes the echo entries apply to exactly one
            // request; the following send goes out without them unless addEchoParam is called
            // again.
            echoParam = null;
        }
        // Names ChartTechnicalindicatorResponse as the model type for the reply to this service.
        req.setResponseClass(ChartTechnicalindicatorResponse.class);
        req.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(mContext).sendRequest(req, mResponseListener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        interval = jsonObject.optString("interval");

        symbol = jsonObject.optString("symbol");

        if (jsonObject.has("inputIndicator")) {
            JSONArray ja = jsonObject.getJSONArray("inputIndicator");
            inputIndicator = new ArrayList<InputIndicator>(ja.length());

            for (int i = 0; i < ja.length(); i++) {

                Object obj = ja.get(i);
                // Elements parsed from JSON text are JSONObjects, and each one is rebuilt as a new
                // InputIndicator; any other element is cast as it is.
                if (obj instanceof JSONObject) {
                    InputIndicator indicator = new InputIndicator();
                    indicator.fromJSON((JSONObject) obj);
                    inputIndicator.add(indicator);
                } else {
                    inputIndicator.add((InputIndicator) obj);
                }

            }
        }

        return this;
    }

    public List<InputIndicator> getInputIndicator() {
        return inputIndicator;
    }

    public String getInterval() {
        return interval;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setInputIndicator(List<InputIndicator> inputIndicator) {
        this.inputIndicator = inputIndicator;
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
        js.put("interval", interval);

        js.put("symbol", symbol);
        JSONArray ja = new JSONArray();
        // Each InputIndicator implements MSFReqModel, so it is written as a nested JSON object
        // produced by its own toJSONObject.
        for (Object obj : inputIndicator) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja.put(obj);
        }
        js.put("inputIndicator", ja);

        return js;
    }

}
