package com.brivibex.meltano.model.streamingactiveorder;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingActiveorderRequest implements MSFReqModel, MSFResModel {


    /**
     * Group, name and version together pick the streaming service that this request is routed to.
     */
    public static final String SERVICE_GROUP = "Streaming";
    public static final String SERVICE_NAME = "Activeorder";
    public static final String SERVICE_VERSION = "1.0.0";


    /**
     * Shared across all callers of this class. It is separate from the echo param in the quote
     * request class.
     */
    private static JSONObject echoParam;

    /**
     * Add echo param.
     */
    public static void addEchoParam(String key, String value) {
        // Keys build up across calls until the next sendRequest uses them, and a repeated key
        // replaces the earlier value.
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
     * Send request to fetch screen
     *
     * @deprecated
     */
    @Deprecated
    public static void sendRequest(Context context, ResponseListener responseListener) {
        StreamingActiveorderRequest request = new StreamingActiveorderRequest();
        // This toJSONObject throws no checked exception, so no try block is needed, unlike the
        // quote request.
        JSONObject jsonObject = request.toJSONObject();
        sendRequest(jsonObject, context, responseListener);
    }


    /**
     * Send request to fetch screen
     *
     * @param request
     */
    public static void sendRequest(StreamingActiveorderRequest request, Context context, ResponseListener responseListener) {
        JSONObject jsonObject = request.toJSONObject();
        sendRequest(jsonObject, context, responseListener);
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
            // Attached to one request only, then reset so that later requests carry no echo param.
            request.setEchoParam(echoParam);
            echoParam = null;
        }

        request.setResponseClass(StreamingActiveorderResponse.class);

        /* setting the service details */
        request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);

        /* getting the data manager instance */
        DataManager dataManager = DataManager.getInstance(context);

        /* callback from data manager after parsing the response */
        dataManager.sendRequest(request, responseListener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject json) {

        return this;
    }

    /**
     * To json
     */
    @Override
    public JSONObject toJSONObject() {
        // The request body is always an empty object. Only the service name tells the server what
        // is asked for.
        return new JSONObject();
    }
}
