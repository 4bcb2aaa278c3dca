package com.brivibex.meltano.model.alertsmodifyalert;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request Model for Modifyalert service. Used to create object of Modifyalert
 * request and convert it to JSONObject.
 * @see com.brivibex.request.MSFJSONRequest
 *
 */
public class AlertsModifyalertRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_GROUP = "Alerts";
    public static final String SERVICE_NAME = "Modifyalert";
    public static final String SERVICE_VERSION = "1.0.0";
    private String alertID;
    private String price;

    /**
     * Shared by every sender of this service, not per instance; it collects pairs until the next
     * send and is then cleared.
     */
    private static JSONObject echoParam;

    /**
     * Function to add the Echo Param.
     * 
     */
    public static void addEchoParam(String key, String value) {
        try {
            // Created lazily, so a send with no added pairs attaches no echo param at all.
            if (echoParam == null)
                echoParam = new JSONObject();
            // A repeated key replaces the earlier value, so only the last value for a key is sent.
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
    public static void sendRequest(AlertsModifyalertRequest req,
            Context mContext, ResponseListener mResponseListener) {
        try {
            // A JSONException here is only printed; no request is sent and the listener is never
            // called.
            sendRequest(req.toJSONObject(), mContext, mResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this method directly in case of you don't want to make instance of
     * AlertsModifyalertRequest class during request senting.
     * 
     */
    @Deprecated
    public static void sendRequest(String alertID, String price,
            Context mContext, ResponseListener mResponseListener) {
        AlertsModifyalertRequest req = new AlertsModifyalertRequest();
        req.setAlertID(alertID);
        req.setPrice(price);
        try {
            sendRequest(req.toJSONObject(), mContext, mResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this method directly in case of you don't want to make instance of
     * AlertsModifyalertRequest class during request senting. Note:-Handle
     * Exception,if any, will be thrown during execution of toJSONObject().
     * 
     */
    public static void sendRequest(JSONObject jsonObject, Context mContext,
            ResponseListener mResponseListener) {
        MSFJSONRequest req = new MSFJSONRequest(mContext, jsonObject);
        // The pending echo params go to this one request only and are reset, so later sends start
        // empty.
        if (echoParam != null) {
            req.setEchoParam(echoParam);
            echoParam = null;
        }
        // The reply is parsed as AlertsModifyalertResponse, not as this class.
        req.setResponseClass(AlertsModifyalertResponse.class);
        req.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);
        DataManager.getInstance(mContext).sendRequest(req, mResponseListener);
    }

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optString yields an empty string, not null, when a key is absent.
        alertID = jsonObject.optString("alertID");
        price = jsonObject.optString("price");

        return this;
    }

    public String getAlertID() {
        return alertID;
    }

    public String getPrice() {
        return price;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        // A null field is put as a removal, so the key is left out of the JSON rather than sent as
        // null.
        js.put("alertID", alertID);

        js.put("price", price);

        return js;
    }

}
