/*
 * Builds the payload for a service call named by the group, name and version constants: a list of
 * account strings plus a symbol. The payload is handed to DataManager with TradePositionResponse
 * set as the response class. Callers either fill an instance or pass a ready JSON object; each
 * sendRequest overload ends in the JSONObject one. Extra echo values collected through
 * addEchoParam live in one static object shared by all callers and are consumed by the next send,
 * so they must be added just before the call they belong to.
 */
package com.brivibex.meltano.model.tradeposition;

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

public class TradePositionRequest implements MSFReqModel, MSFResModel {
    public static final String SERVICE_GROUP = "Trade";
    public static final String SERVICE_NAME = "Position";
    public static final String SERVICE_VERSION = "1.0.0";
    // Echo parameters are attached to the next request only, then cleared
    private static JSONObject echoParam;
    private List<String> linkedAcc = new ArrayList();
    private String symbol;

    /**
     * Creates the shared object on first use, then adds the key or replaces its value, so a
     * repeated key keeps only its last value. A JSONException from put is printed and otherwise
     * ignored, and the caller is not told.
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
     * Serializes the instance and forwards it. If serialization throws, the exception is printed
     * and no request is sent.
     */
    public static void sendRequest(TradePositionRequest request, Context context, ResponseListener listener) {
        try {
            sendRequest(request.toJSONObject(), context, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void sendRequest(List linkedAcc, String symbol, Context context, ResponseListener listener) {
        TradePositionRequest request = new TradePositionRequest();
        request.setLinkedAcc(linkedAcc);
        request.setSymbol(symbol);
        try {
            sendRequest(request.toJSONObject(), context, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendRequest(JSONObject json, Context context, ResponseListener listener) {
        // Reading and then nulling the static echo object here means values added through
        // addEchoParam go out with exactly one request.
        MSFJSONRequest request = new MSFJSONRequest(context, json);
        if (echoParam != null) {
            request.setEchoParam(echoParam);
            echoParam = null;
        }
        request.setResponseClass(TradePositionResponse.class);
        request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(context).sendRequest(request, listener);
    }

    public List<String> getLinkedAcc() {
        return this.linkedAcc;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setLinkedAcc(List<String> linkedAcc) {
        this.linkedAcc = linkedAcc;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * linkedAcc is replaced only when the key is present; otherwise the current list stays. Each
     * array element is cast to String, and symbol becomes an empty string when missing.
     */
    public MSFResModel fromJSON(JSONObject json) throws JSONException {
        if (json.has("linkedAcc")) {
            JSONArray accounts = json.getJSONArray("linkedAcc");
            this.linkedAcc = new ArrayList(accounts.length());
            for (int i = 0; i < accounts.length(); i++) {
                this.linkedAcc.add((String) accounts.get(i));
            }
        }
        this.symbol = json.optString("symbol");
        return this;
    }

    /**
     * Always writes a linkedAcc array, empty for the default list: an instance with only
     * setSymbol("X") gives {"linkedAcc":[],"symbol":"X"}. A null symbol leaves that key out.
     * Elements that implement MSFReqModel are expanded through their own toJSONObject, and others
     * are put as they are.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray accounts = new JSONArray();
        for (Object payload : this.linkedAcc) {
            if (payload instanceof MSFReqModel) {
                payload = ((MSFReqModel) payload).toJSONObject();
            }
            accounts.put(payload);
        }
        result.put("linkedAcc", accounts);
        result.put("symbol", this.symbol);
        return result;
    }
}
