/*
 * Sends the Streaming/Alert service request, version 1.0.0, through DataManager and names
 * StreamingAlertResponse as the class the reply is read into. The request body is always an empty
 * JSON object, so the three sendRequest overloads differ only in where that object comes from.
 * Echo values gathered by addEchoParam sit in a static object until the next send attaches them
 * and then clears them. Callers should therefore add echo values just before the send they belong
 * to.
 */
package com.brivibex.meltano.model.streamingalert;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingAlertRequest implements MSFReqModel, MSFResModel {

  public static final String SERVICE_GROUP = "Streaming";

  public static final String SERVICE_NAME = "Alert";

  public static final String SERVICE_VERSION = "1.0.0";

  /**
   * Shared by every caller of this class. Null means no echo values are pending.
   */
  private static JSONObject echoParam = null;

  public static void addEchoParam(final String key, final String value) {
    try {
      // The object is created lazily on the first added key. Adding an existing key again replaces
      // its earlier value.
      if (StreamingAlertRequest.echoParam == null) StreamingAlertRequest.echoParam = new JSONObject();
      StreamingAlertRequest.echoParam.put(key, value);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  @Deprecated
  public static void sendRequest(final Context context, final ResponseListener listener) {
    final StreamingAlertRequest request = new StreamingAlertRequest();
    StreamingAlertRequest.sendRequest(request.toJSONObject(), context, listener);
  }

  public static void sendRequest(final StreamingAlertRequest request, final Context context,
      final ResponseListener listener) {
    StreamingAlertRequest.sendRequest(request.toJSONObject(), context, listener);
  }

  public static void sendRequest(final JSONObject jo, final Context context, final ResponseListener listener) {

    final MSFJSONRequest request = new MSFJSONRequest(context, jo);
    // Clearing the field after attaching it means each batch of echo values goes out with exactly
    // one request. Any later send carries none.
    if (StreamingAlertRequest.echoParam != null) {
      request.setEchoParam(StreamingAlertRequest.echoParam);
      StreamingAlertRequest.echoParam = null;
    }

    request.setResponseClass(StreamingAlertResponse.class);
    request.setService(StreamingAlertRequest.SERVICE_GROUP, StreamingAlertRequest.SERVICE_NAME,
        StreamingAlertRequest.SERVICE_VERSION);
    DataManager.getInstance(context).sendRequest(request, listener);
  }

  @Override
  public MSFResModel fromJSON(final JSONObject jo) {
    return this;
  }

  @Override
  public JSONObject toJSONObject() {
    // This request has no fields, so the body sent is always {}.
    return new JSONObject();
  }

}
