/*
 * Builds and sends the market depth request for a list of symbols, whose JSON form is {"symbols":
 * [...]}. Each sendRequest overload converts its input to a JSONObject and then calls the
 * JSONObject overload. That overload wraps the JSON in an MSFJSONRequest for the
 * Quote/Marketdepth/1.0.0 service and names QuoteMarketdepthResponse as the class for the reply.
 * Echo parameters gathered by addEchoParam are held in a static object shared by every caller;
 * they are attached to the next request sent and then cleared.
 */
package com.brivibex.meltano.model.quotemarketdepth;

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
 * <B>Request Object for QuoteMarketdepth</B>
 * support for getting market depth for symbol
 */

public class QuoteMarketdepthRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_GROUP = "Quote";
    public static final String SERVICE_NAME = "Marketdepth";
    public static final String SERVICE_VERSION = "1.0.0";

    /**
     * Starts empty, so a request whose symbols were never set is sent as "symbols": [].
     */
    private List<String> symbols=new ArrayList();

    /////////////////////////////////////////
    // Code added for DataManager Service calls start

    private static JSONObject echoParam;

    /**
     * Creates the shared echo object on first use. A repeated key replaces the earlier value, and
     * a JSONException is printed rather than thrown.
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
     * A serialization failure is printed and the request is not sent.
     */
    public static void sendRequest(QuoteMarketdepthRequest modelObject, Context context, ResponseListener responseListener) {
        try {
            sendRequest(modelObject.toJSONObject(), context, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void sendRequest(java.util.List symbols,
    Context context, ResponseListener responseListener) {
        // The raw List is stored without checks, so elements of any type reach toJSONObject and
        // are put into the array as they are.
        QuoteMarketdepthRequest modelObject = new QuoteMarketdepthRequest();
            modelObject.setSymbols(symbols);
        try {
            sendRequest(modelObject.toJSONObject(), context, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
    * Create service request and make call to server through DataManager
    */
    public static void sendRequest(JSONObject jsonObject,
    Context context, ResponseListener responseListener) {
        MSFJSONRequest serviceRequest = new MSFJSONRequest(context, jsonObject);
        // Clearing after attaching limits each batch of echo parameters to a single request;
        // without it, later requests would carry stale values.
        if (echoParam != null) {
            serviceRequest.setEchoParam(echoParam);
            echoParam = null;
        }
        // Tells the request layer to build a QuoteMarketdepthResponse from the reply, which in
        // turn parses Depth, BidValue and OfferValue.
        serviceRequest.setResponseClass(QuoteMarketdepthResponse.class);
        serviceRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);

        // Hands the request and the listener to the DataManager obtained for this context.
        DataManager.getInstance(context).sendRequest(serviceRequest, responseListener);
    }

    // Code added for DataManager Service calls end
    /////////////////////////////////////////

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // A missing "symbols" key keeps the current list; a present key replaces it with a new
        // list sized to the array.
        if(jsonObject.has("symbols")){
            JSONArray jsonArray=jsonObject.getJSONArray("symbols");
            symbols = new ArrayList<>(jsonArray.length());
            Object symbolsObject;
            for (int i=0; i<jsonArray.length(); i++) {
                symbolsObject=jsonArray.get(i);
                    // Each element is cast to String, so ["AAA", 5] fails on the 5 with
                    // ClassCastException. Because symbols was already replaced, the field is left
                    // holding only the elements read before the failure.
                    symbols.add((String) symbolsObject);
            }
        }
        return this;
    }

    /**
    * symbols
    * Array [String]
    */
    public List<String> getSymbols() {
        return symbols;
    }

    /**
    * symbols
    * Array [String]
    */
    public void setSymbols(List<String> symbols) {
        // The caller's list is stored by reference, so later changes to it appear in the next
        // toJSONObject call. A null list makes toJSONObject throw NullPointerException.
        this.symbols = symbols;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        Object symbolsObject;
        for (Object symbolsModelObject : symbols) {
            symbolsObject=symbolsModelObject;
            // String elements do not implement MSFReqModel and are put unchanged; this branch only
            // converts model objects placed in the list through the raw-typed overload.
            if(symbolsObject instanceof MSFReqModel){
                symbolsObject=((MSFReqModel)symbolsObject).toJSONObject();
            }
            jsonArray.put(symbolsObject);
        }
        jsonObject.put("symbols",jsonArray);
        return jsonObject;
    }


}
