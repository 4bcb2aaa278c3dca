/*
 * Builds and dispatches a request whose body carries a single language string. Each sendRequest
 * overload ends in the JSONObject one. That overload wraps the body in an MSFJSONRequest and tags
 * it with the Economiccalendar/Base/1.0.0 service and EconomiccalendarBaseResponse as the response
 * class. It then hands the request to the DataManager instance for the context. Echo parameters
 * collected through addEchoParam sit in static state shared by every caller of this class, and
 * they are attached only to the next request sent.
 */
package com.brivibex.meltano.model.economiccalendarbase;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EconomiccalendarBaseRequest 
  implements MSFReqModel, MSFResModel{

  public static final String SERVICE_VERSION = "1.0.0";
  public static final String SERVICE_NAME = "Base";
  public static final String SERVICE_GROUP = "Economiccalendar";
  /**
   * Stays null until addEchoParam is called and goes back to null once a request takes it.
   */
  private static JSONObject echoParam;

  public static void addEchoParam(String key, String value){

    try {
      if(echoParam == null){
        echoParam = new JSONObject();
      }

      // A repeated key replaces its earlier value. A JSONException here is only printed, and the
      // pair is left out.
      echoParam.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void sendRequest(EconomiccalendarBaseRequest request, Context context, ResponseListener listener){
    try {
      // If serialization fails, the stack trace is printed and no request is sent, so the listener
      // gets nothing from this path.
      sendRequest(request.toJSONObject(), context, listener);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Deprecated
  public static void sendRequest(String language, Context context, ResponseListener listener){
    EconomiccalendarBaseRequest request = new EconomiccalendarBaseRequest();
    request.setLanguage(language);
    try {
      sendRequest(request.toJSONObject(), context, listener);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void sendRequest(JSONObject jsonObject, Context context, ResponseListener listener){
    MSFJSONRequest request = new MSFJSONRequest(context, jsonObject);

    if (echoParam != null) {
      request.setEchoParam(echoParam);
      // Clearing the field after attaching it means each batch of echo parameters goes with
      // exactly one request.
      echoParam = null;
    }

    request.setResponseClass(EconomiccalendarBaseResponse.class);
    request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);

    DataManager.getInstance(context).sendRequest(request, listener);
  }

  private String language;

  public MSFResModel fromJSON(JSONObject json) {

    language = json.optString("language");
    return this;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    json.put("language",language);
    return json;
  }
}
