/*
 * Sends the Streaming/Balance service request, version 1.0.0, through DataManager, with
 * StreamingBalanceResponse as the class the reply is parsed into. Every overload ends in the
 * JSONObject variant, which builds the MSFJSONRequest, sets the response class and the service
 * triple, then hands it to DataManager. A static echo object collects key and value pairs through
 * addEchoParam. The next send consumes that object and resets the field to null.
 */
package com.brivibex.meltano.model.streamingbalance;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBalanceRequest implements MSFReqModel, MSFResModel {

  public static final String SERVICE_GROUP = "Streaming";

  public static final String SERVICE_NAME = "Balance";

  public static final String SERVICE_VERSION = "1.0.0";

  /**
   * A static field, so echo values added from anywhere go with the next Balance request sent,
   * whoever sends it.
   */
  private static JSONObject echoParam = null;

  public static void addEchoParam(final String key, final String value) {
    try {
      if (StreamingBalanceRequest.echoParam == null) StreamingBalanceRequest.echoParam = new JSONObject();
      StreamingBalanceRequest.echoParam.put(key, value);
    } catch (final JSONException e) {
      // If put fails, the trace is printed and that pair is not added. The request can still be
      // sent.
      e.printStackTrace();
    }
  }

  @Deprecated
  public static void sendRequest(final Context context, final ResponseListener listener) {
    // The fresh instance has no state, so this gives the same body as passing any other instance.
    final StreamingBalanceRequest request = new StreamingBalanceRequest();
    StreamingBalanceRequest.sendRequest(request.toJSONObject(), context, listener);
  }

  public static void sendRequest(final StreamingBalanceRequest request, final Context context,
      final ResponseListener listener) {
    StreamingBalanceRequest.sendRequest(request.toJSONObject(), context, listener);
  }

  public static void sendRequest(final JSONObject jo, final Context context, final ResponseListener listener) {

    final MSFJSONRequest request = new MSFJSONRequest(context, jo);
    if (StreamingBalanceRequest.echoParam != null) {
      request.setEchoParam(StreamingBalanceRequest.echoParam);
      // Resetting the field here stops the same echo values from being attached to the following
      // request.
      StreamingBalanceRequest.echoParam = null;
    }

    request.setResponseClass(StreamingBalanceResponse.class);
    request.setService(StreamingBalanceRequest.SERVICE_GROUP, StreamingBalanceRequest.SERVICE_NAME,
        StreamingBalanceRequest.SERVICE_VERSION);
    DataManager.getInstance(context).sendRequest(request, listener);
  }

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {
    return this;
  }

  @Override
  public JSONObject toJSONObject() {
    return new JSONObject();
  }

}
