/*
 * Builds and sends a Streaming.Position service request whose body is a symbols array, and names
 * StreamingPositionResponse as the class for its reply. The overloads that take a request object
 * or a symbol list serialize it with toJSONObject and then call the JSONObject overload. That
 * overload wraps the body in an MSFJSONRequest, sets the service group, name and version, and
 * passes it with the listener to the DataManager instance. Echo parameters gathered by
 * addEchoParam sit in a static field shared by all callers and go only to the next request sent.
 */
package com.brivibex.meltano.model.streamingposition;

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
 * This class created for construct request and process the response for Streaming.Position
 */
@SuppressWarnings({"unused", "UnnecessaryLocalVariable"})
public class StreamingPositionRequest implements MSFReqModel, MSFResModel {
    public static final String SERVICE_GROUP = "Streaming";
    public static final String SERVICE_NAME = "Position";
    public static final String SERVICE_VERSION = "1.0.0";
    private List<String> symbols;
    // Static, so shared by every instance and caller; null whenever no echo parameters are
    // pending.
    private static JSONObject echoParam;

    // Creates the pending echo object on first use, then adds or replaces key. Calls made before a
    // send accumulate, so adding a then b gives the next request both keys. A JSONException from
    // put is printed and that pair is dropped.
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

    public StreamingPositionRequest() {
        this.symbols = new ArrayList<>();
    }

    // If serialization throws, the stack trace is printed and no request is sent, so the listener
    // gets no callback through this path.
    public static void sendRequest(StreamingPositionRequest request, Context context, ResponseListener responseListener) {
        try {
            sendRequest(request.toJSONObject(), context, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void sendRequest(List symbols, Context context, ResponseListener responseListener) {
        StreamingPositionRequest request = new StreamingPositionRequest();
        request.setSymbols(symbols);

        try {
            sendRequest(request.toJSONObject(), context, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendRequest(JSONObject request, Context context, ResponseListener responseListener) {
        MSFJSONRequest jsonRequest = new MSFJSONRequest(context, request);
        // Moves the pending echo object onto this request and clears the field, so a set of echo
        // parameters is attached to exactly one request and the next send starts without them.
        if (echoParam != null) {
            jsonRequest.setEchoParam(echoParam);
            echoParam = null;
        }

        jsonRequest.setResponseClass(StreamingPositionResponse.class);
        jsonRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(context).sendRequest(jsonRequest, responseListener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // Leaves symbols unchanged when the key is absent; otherwise replaces the list with a new
        // one filled in array order.
        if (jsonObject.has("symbols")) {
            JSONArray symbols = jsonObject.getJSONArray("symbols");
            this.symbols = new ArrayList<>(symbols.length());
            for (int index = 0; index < symbols.length(); index++) {
                String item = (String) symbols.get(index);
                this.symbols.add(item);
            }
        }

        return this;
    }

    public List<String> getSymbols() {
        return this.symbols;
    }

    public void setSymbols(List<String> symbols) {
        this.symbols = symbols;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray symbols = new JSONArray();
        // Elements that implement MSFReqModel become nested objects, and all others go in as they
        // are, so a list holding A and B yields symbols [A, B]. An empty list still writes an
        // empty symbols array.
        for (Object item : this.symbols) {
            if (item instanceof MSFReqModel) {
                item = (Object) (((MSFReqModel) item).toJSONObject());
            }

            symbols.put(item);
        }

        jsonObject.put("symbols", symbols);
        return jsonObject;
    }
}
