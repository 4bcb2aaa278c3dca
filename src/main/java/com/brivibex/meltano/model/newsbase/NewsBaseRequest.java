/*
 * Builds the news request, sends it through DataManager, and maps it to and from JSON as an object
 * with one "language" key. Each sendRequest overload turns its input into a JSONObject and then
 * calls the JSONObject overload. That overload wraps the JSON in an MSFJSONRequest, tags it with
 * the News/Base/1.0.0 service, and names NewsBaseResponse as the class to parse the reply into.
 * Echo parameters gathered by addEchoParam sit in one static object shared by all callers; they
 * are attached to the next request sent and then cleared.
 */
package com.brivibex.meltano.model.newsbase;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <B>Request Object for NewsBase</B>
 * support for getting news
 */

public class NewsBaseRequest implements MSFReqModel, MSFResModel {

    public static final String SERVICE_GROUP = "News";
    public static final String SERVICE_NAME = "Base";
    public static final String SERVICE_VERSION = "1.0.0";

    private String language;

    /////////////////////////////////////////
    // Code added for DataManager Service calls start

    private static JSONObject echoParam;

    /**
     * The shared echo object is created on the first call, and later calls add to it; putting an
     * existing key again replaces its value. A JSONException is printed and not rethrown, so the
     * pair is dropped.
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
     * If the model cannot be serialized, the exception is printed and no request is sent.
     */
    public static void sendRequest(NewsBaseRequest modelObject, Context context, ResponseListener responseListener) {
        try {
            sendRequest(modelObject.toJSONObject(), context, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void sendRequest(String language,
    Context context, ResponseListener responseListener) {
        // Builds a throwaway model from the language alone, so callers of this overload never
        // touch the model class.
        NewsBaseRequest modelObject = new NewsBaseRequest();
            modelObject.setLanguage(language);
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
        // Attaching and then nulling the static echo object means each batch of echo parameters
        // goes out with exactly one request; without the reset it would be repeated on every later
        // request.
        if (echoParam != null) {
            serviceRequest.setEchoParam(echoParam);
            echoParam = null;
        }
        serviceRequest.setResponseClass(NewsBaseResponse.class);
        serviceRequest.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);

        DataManager.getInstance(context).sendRequest(serviceRequest, responseListener);
    }

    // Code added for DataManager Service calls end
    /////////////////////////////////////////

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optString yields "" rather than null when "language" is absent.
        language=jsonObject.optString("language");
        return this;
    }

    /**
    * language
    * normal
    */
    public String getLanguage() {
        return language;
    }

    /**
    * language
    * normal
    */
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null language puts no key at all, because org.json drops a key whose value is null. A
        // round trip therefore turns null into "".
        jsonObject.put("language", language);
        return jsonObject;
    }


}
