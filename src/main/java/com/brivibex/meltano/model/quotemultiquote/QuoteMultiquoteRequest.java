/*
 * Builds and sends a Quote/Multiquote service call that carries a list of symbol strings, and
 * reads such a list back from JSON. Callers either fill an instance with setSymbols or pass a raw
 * list to the deprecated overload; both serialize through toJSONObject and end in the JSONObject
 * overload. That overload wraps the params in an MSFJSONRequest, attaches and then clears any
 * pending echo parameters, and names QuoteMultiquoteResponse as the reply type. It then sets the
 * service group, name and version and hands the request and listener to the DataManager from
 * getInstance. Echo parameters sit in one static object, so addEchoParam must be called before the
 * send they belong to.
 */
package com.brivibex.meltano.model.quotemultiquote;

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

public class QuoteMultiquoteRequest implements MSFReqModel, MSFResModel {


    public static final String SERVICE_GROUP = "Quote";
    public static final String SERVICE_NAME = "Multiquote";
    public static final String SERVICE_VERSION = "1.0.0";

    private List<String> symbols = new ArrayList<>();


    /**
     * Static, so the next send from any caller takes whatever keys were added; null means nothing
     * is pending.
     */
    private static JSONObject echoParam;

    /**
     * Add echo param.
     */
    public static void addEchoParam(String key, String value) {
        try {
            if (echoParam == null) {
                echoParam = new JSONObject();
            }
            // Adding a key that is already present replaces its earlier value, because
            // JSONObject.put overwrites.
            echoParam.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send request to fetch screen
     *
     * @param request
     */
    public static void sendRequest(QuoteMultiquoteRequest request, Context context, ResponseListener responseListener) {
        try {
            JSONObject jsonObject = request.toJSONObject();
            sendRequest(jsonObject, context, responseListener);
        } catch (JSONException e) {
            // The exception is printed and swallowed, so no request is sent and the listener is
            // never called.
            e.printStackTrace();
        }
    }


    @Deprecated
    public static void sendRequest(List symbols, Context context, ResponseListener responseListener) {

        QuoteMultiquoteRequest request = new QuoteMultiquoteRequest();
        // The raw list is stored without checking that its elements are strings.
        request.setSymbols(symbols);

        try {
            JSONObject jsonObject = request.toJSONObject();
            sendRequest(jsonObject, context, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper method for making a data request for screen
     *
     * @param jsonParams
     */
    public static void sendRequest(JSONObject jsonParams, Context context, ResponseListener responseListener) {
        /* Creating the request to be sent to server */
        final MSFJSONRequest request = new MSFJSONRequest(context, jsonParams);

        /* Adding the echo param to the request  */
        if (echoParam != null) {
            request.setEchoParam(echoParam);
            // Cleared after attaching so the same echo keys do not ride along on later requests.
            echoParam = null;
        }

        // Tells the request to parse the server reply into a QuoteMultiquoteResponse.
        request.setResponseClass(QuoteMultiquoteResponse.class);

        /* setting the service details */
        request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);

        /* getting the data manager instance */
        DataManager dataManager = DataManager.getInstance(context);

        /* callback from data manager after parsing the response */
        dataManager.sendRequest(request, responseListener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject json) throws JSONException {

        // Without a "symbols" key the current list is kept, which is empty on a fresh instance.
        if (json.has("symbols")) {
            JSONArray jsonArray = json.getJSONArray("symbols");
            symbols = new ArrayList<String>(jsonArray.length());
            for (int arrayIndex = 0; arrayIndex < jsonArray.length(); arrayIndex++) {
                Object obj = jsonArray.get(arrayIndex);
                // A non-string element throws ClassCastException here.
                symbols.add((String) obj);
            }
        }

        return this;
    }

    /**
     * Getter for field <code>symbols</code>
     */
    public List<String> getSymbols() {
        return symbols;
    }

    /**
     * Setter for field <code>symbols</code>
     */
    public void setSymbols(List<String> symbols) {
        // The caller's list is stored by reference, so later changes to it show up in the next
        // toJSONObject.
        this.symbols = symbols;
    }

    /**
     * To json
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray jsonArray;
        jsonArray = new JSONArray();

        for (Object obj : symbols) {
            // Elements that implement MSFReqModel become nested JSON objects; plain strings go in
            // unchanged, so symbols ["A","B"] serialize as {"symbols":["A","B"]}.
            if (obj instanceof MSFReqModel) {
                obj = ((MSFReqModel) obj).toJSONObject();
            }
            jsonArray.put(obj);
        }
        json.put("symbols", jsonArray);
        return json;
    }

}
