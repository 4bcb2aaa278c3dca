/*
 * Builds a JSON order request and posts it over HTTP. sendRequest stores the context and adds the
 * caller's data, session, request type, form factor and app id to one shared reqJSON. getRequest
 * wraps that object as {"request": {...}}, and the body is posted asynchronously to a fixed URL.
 */
package com.brivibex.meltano.mobile.rates;

import android.content.Context;

import com.beldania.asyncokhttp.AsyncOkHttp;
import com.beldania.asyncokhttp.BaseResponseHandler;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.network.ResponseListener;
import com.brivibex.util.Util;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network connection request class.
 * Responsible for making connection to server.
 */
public class OneClickRequest {

    /**
     * Keys accumulate across calls on the same instance. put replaces an existing key, so sending
     * again overwrites values rather than duplicating them.
     */
    private JSONObject reqJSON = new JSONObject();
    private Context context;

    public String getRequest() {
        if (reqJSON != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("request", reqJSON);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public void sendRequest(JSONObject data, Context context, ResponseListener respListener) {

        // Must be set first because setSession and setAppID read it.
        this.context = context;
        setData("data", data);
        setSession();
        setRequestType();
        setFormFactor();
        setAppID();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getRequest());
        AsyncOkHttp okHttp = AsyncOkHttp.getInstance();
        // The reply body is not read.
        BaseResponseHandler responseHandler = new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
            }
        };

        String url = "https://api.trading.example/Trade/Placeorder/1.0.0";
        okHttp.post(url, body, responseHandler);
    }

    public void setAppID() {
        // Falls back to "0" when no appid preference is stored.
        setData("appID", Util.getPrefs(context).getString("appid", "0"));
    }

    /**
     * If put throws a JSONException, it is printed and that key is left out.
     */
    public void setData(String key, Object value) {
        try {
            reqJSON.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFormFactor() {
        setData("formFactor", "M");
    }

    public void setRequestType() {
        setData("requestType", "U");
    }

    public void setSession() {
        setData("session", AccountDetails.getInstance(context).getSession());
    }
}
