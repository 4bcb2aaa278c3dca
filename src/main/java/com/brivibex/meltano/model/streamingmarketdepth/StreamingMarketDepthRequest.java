/*
 * Sends the Streaming/MarketDepth service request, version 1.0.0, through DataManager, with
 * StreamingMarketDepthResponse as the class the reply is parsed into. Unlike the other streaming
 * requests, this one carries a body: a list of Symbol objects, serialized under the "symbols" key.
 * The instance and list overloads serialize first and catch any JSONException, so a conversion
 * failure is printed and nothing is sent. A static echo object filled by addEchoParam is attached
 * to the next request sent and then cleared.
 */
package com.brivibex.meltano.model.streamingmarketdepth;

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

public class StreamingMarketDepthRequest implements MSFReqModel, MSFResModel {

  public static final String SERVICE_GROUP = "Streaming";

  public static final String SERVICE_NAME = "MarketDepth";

  public static final String SERVICE_VERSION = "1.0.0";

  /**
   * Pending echo values for the next send. Null when none have been added since the last request.
   */
  private static JSONObject echoParam = null;

  public static void addEchoParam(final String key, final String value) {
    try {
      if (StreamingMarketDepthRequest.echoParam == null) StreamingMarketDepthRequest.echoParam = new JSONObject();
      StreamingMarketDepthRequest.echoParam.put(key, value);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  public static void sendRequest(final StreamingMarketDepthRequest request, final Context context,
      final ResponseListener listener) {
    try {
      // toJSONObject can throw here because it converts each symbol. When it does, the JSONObject
      // overload is never reached and no request goes out.
      StreamingMarketDepthRequest.sendRequest(request.toJSONObject(), context, listener);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  @Deprecated
  public static void sendRequest(final List symbols, final Context context, final ResponseListener listener) {
    final StreamingMarketDepthRequest request = new StreamingMarketDepthRequest();
    // The raw List is stored without checking its element types. toJSONObject later puts any
    // element that is not an MSFReqModel into the array unchanged.
    request.setSymbols(symbols);
    try {
      StreamingMarketDepthRequest.sendRequest(request.toJSONObject(), context, listener);
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  public static void sendRequest(final JSONObject jo, final Context context, final ResponseListener listener) {

    final MSFJSONRequest request = new MSFJSONRequest(context, jo);
    if (StreamingMarketDepthRequest.echoParam != null) {
      request.setEchoParam(StreamingMarketDepthRequest.echoParam);
      // Cleared so that the next request does not reuse these echo values.
      StreamingMarketDepthRequest.echoParam = null;
    }

    request.setResponseClass(StreamingMarketDepthResponse.class);
    request.setService(StreamingMarketDepthRequest.SERVICE_GROUP, StreamingMarketDepthRequest.SERVICE_NAME,
        StreamingMarketDepthRequest.SERVICE_VERSION);
    DataManager.getInstance(context).sendRequest(request, listener);
  }

  /**
   * Starts empty, so an instance with no symbols set still serializes to {"symbols":[]}.
   */
  private List<Symbol> symbols = new ArrayList<Symbol>();

  @Override
  public MSFResModel fromJSON(final JSONObject jo) throws JSONException {

    // Without a "symbols" key the current list is kept. With one, it is replaced. For example, an
    // array of two objects yields a new list of two Symbol instances in the same order, each
    // filled by its own fromJSON.
    if (jo.has("symbols")) {
      final JSONArray ja = jo.getJSONArray("symbols");
      // The list is sized to the array length, so adding elements never needs to grow it.
      this.symbols = new ArrayList<Symbol>(ja.length());
      for (int i = 0; i < ja.length(); i++) {
        final Object obj = ja.get(i);
        if (obj instanceof JSONObject) {
          final Symbol model = new Symbol();
          model.fromJSON((JSONObject) obj);
          this.symbols.add(model);
        } else this.symbols.add((Symbol) obj);
      }

    }
    return this;
  }

  public List<Symbol> getSymbols() {
    return this.symbols;
  }

  public void setSymbols(final List<Symbol> symbols) {
    this.symbols = symbols;
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {

    final JSONObject jo = new JSONObject();

    final JSONArray ja = new JSONArray();
    // symbols must not be null here, since it is iterated directly. Each MSFReqModel element is
    // converted to its JSON object before being added.
    for (Object obj : this.symbols) {
      if (obj instanceof MSFReqModel) obj = ((MSFReqModel) obj).toJSONObject();
      ja.put(obj);
    }
    jo.put("symbols", ja);
    return jo;
  }

}
