/*
 * Builds, serializes and sends a "Trade"/"Positionfilter" service request whose only payload is a
 * list of linked account strings. Callers either fill a model and pass it in or use the deprecated
 * list overload. Both convert the model to JSON and end in the JSONObject overload, which wraps it
 * in an MSFJSONRequest, sets the service triple and the response class, and hands it to the
 * DataManager. Echo parameters gathered through addEchoParam live in one static object shared by
 * every caller of this class, and the next send consumes them. fromJSON reads the same list back
 * from JSON.
 */
package com.brivibex.meltano.model.tradepositionfilter;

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

public class TradePositionfilterRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_VERSION = "1.0.0";
    public static final String SERVICE_NAME = "Positionfilter";
    public static final String SERVICE_GROUP = "Trade";

    private List<String> linkedAcc;

    /**
     * This belongs to the class, not to an instance: pairs added by any caller go with the very
     * next send made through this class and are then dropped.
     */
    private static JSONObject echoParam;

    public TradePositionfilterRequest() {
        linkedAcc = new ArrayList<String>();
    }

    public static void addEchoParam(String key, String value) {
        try {
            if (echoParam == null)
                echoParam = new JSONObject();
            echoParam.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendRequest(TradePositionfilterRequest model,
                                   Context context,
                                   ResponseListener listener) {
        try {
            // If serialization throws, nothing is sent and any queued echo params stay pending for
            // the next send.
            sendRequest(model.toJSONObject(), context, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void sendRequest(List linkedAcc,
                                   Context context,
                                   ResponseListener listener) {
        TradePositionfilterRequest model = new TradePositionfilterRequest();
        model.setLinkedAcc(linkedAcc);
        try {
            sendRequest(model.toJSONObject(), context, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendRequest(JSONObject object, Context context,
                                   ResponseListener listener) {
        MSFJSONRequest request = new MSFJSONRequest(context, object);
        if (echoParam != null) {
            request.setEchoParam(echoParam);
            // This is cleared after attaching so that the next addEchoParam starts a fresh object
            // instead of changing the one this request already holds.
            echoParam = null;
        }

        request.setResponseClass(TradePositionfilterResponse.class);
        request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(context).sendRequest(request, listener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject)
            throws JSONException {
        // A missing key leaves the current list untouched. A present key whose value is not an
        // array throws JSONException, and an element that is not a String throws
        // ClassCastException at the cast below.
        if (jsonObject.has("linkedAcc")) {
            JSONArray linkedAccArray = jsonObject.getJSONArray("linkedAcc");
            linkedAcc = new ArrayList<String>(linkedAccArray.length());
            for (int i = 0; i < linkedAccArray.length(); i++) {
                String entry;
                entry = (String) linkedAccArray.get(i);
                linkedAcc.add(entry);
            }

        }

        return this;
    }

    public List<String> getLinkedAcc() {
        return linkedAcc;
    }

    public void setLinkedAcc(List<String> linkedAcc) {
        this.linkedAcc = linkedAcc;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        JSONArray linkedAccArray = new JSONArray();
        Object itemlinkedAcc;

        // linkedAcc must be non-null here. Elements that are MSFReqModel become nested objects and
        // the rest go in as they are, so ["A1","B2"] yields {"linkedAcc":["A1","B2"]}. An empty
        // list still sends the key with [].
        for (Object enlinkedAcc : linkedAcc) {
            itemlinkedAcc = enlinkedAcc;
            if (itemlinkedAcc instanceof MSFReqModel) {
                itemlinkedAcc = ((MSFReqModel) itemlinkedAcc).toJSONObject();
            }
            linkedAccArray.put(itemlinkedAcc);
        }
        json.put("linkedAcc", linkedAccArray);

        return json;
    }

}
