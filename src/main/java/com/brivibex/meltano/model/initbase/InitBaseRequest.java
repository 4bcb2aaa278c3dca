/*
 * Builds and dispatches a request whose body nests four parts, App, Hardware, Network and
 * Software, under the app, hardware, network and software keys. Every sendRequest overload ends in
 * the JSONObject one. That overload tags the request with the Init/Base/1.0.0 service and
 * InitBaseResponse as the response class, then passes it to the DataManager instance for the
 * context. Echo parameters gathered by addEchoParam live in static state shared across callers and
 * go with the next request only.
 */
package com.brivibex.meltano.model.initbase;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class InitBaseRequest 
  implements MSFReqModel, MSFResModel{

  public static final String SERVICE_VERSION = "1.0.0";
  public static final String SERVICE_NAME = "Base";
  public static final String SERVICE_GROUP = "Init";
  /**
   * Null until addEchoParam runs; the JSONObject overload of sendRequest attaches it and then sets
   * it back to null.
   */
  private static JSONObject echoParam;

  public static void addEchoParam(String key, String value){

    try {
      if(echoParam == null){
        echoParam = new JSONObject();
      }

      echoParam.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Deprecated
  public static void sendRequest(App app, Hardware hardware, Network network, Software software, Context context, ResponseListener listener){
    InitBaseRequest request = new InitBaseRequest();
    request.setApp(app);
    request.setHardware(hardware);
    request.setNetwork(network);
    request.setSoftware(software);
    try {
      // A JSONException is printed and swallowed, so nothing is sent and the listener hears
      // nothing from this path.
      sendRequest(request.toJSONObject(), context, listener);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void sendRequest(InitBaseRequest request, Context context, ResponseListener listener){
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
      // Reset after attaching so that later requests do not repeat the same echo parameters.
      echoParam = null;
    }

    request.setResponseClass(InitBaseResponse.class);
    request.setService(SERVICE_GROUP, SERVICE_NAME, SERVICE_VERSION);

    DataManager.getInstance(context).sendRequest(request, listener);
  }

  private App app;
  private Hardware hardware;
  private Network network;
  private Software software;

  public MSFResModel fromJSON(JSONObject json) throws JSONException {

    software = new Software();
    // getJSONObject throws JSONException when a key is missing or is not an object, so all four
    // parts are required. Parts are read in the order software, network, hardware, app, and any
    // read before the failing one stay assigned.
    software.fromJSON(json.getJSONObject("software"));
    network = new Network();
    network.fromJSON(json.getJSONObject("network"));
    hardware = new Hardware();
    hardware.fromJSON(json.getJSONObject("hardware"));
    app = new App();
    app.fromJSON(json.getJSONObject("app"));
    return this;
  }

  public App getApp() {
    return app;
  }

  public Hardware getHardware() {
    return hardware;
  }

  public Network getNetwork() {
    return network;
  }

  public Software getSoftware() {
    return software;
  }

  public void setApp(App app) {
    this.app = app;
  }

  public void setHardware(Hardware hardware) {
    this.hardware = hardware;
  }

  public void setNetwork(Network network) {
    this.network = network;
  }

  public void setSoftware(Software software) {
    this.software = software;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    // The instanceof test is false for null, so an unset part is left out of the body instead of
    // causing a NullPointerException.
    if(software instanceof MSFReqModel){
      json.put("software",software.toJSONObject());
    }

    if(network instanceof MSFReqModel){
      json.put("network",network.toJSONObject());
    }

    if(hardware instanceof MSFReqModel){
      json.put("hardware",hardware.toJSONObject());
    }

    if(app instanceof MSFReqModel){
      json.put("app",app.toJSONObject());
    }

    return json;
  }
}
