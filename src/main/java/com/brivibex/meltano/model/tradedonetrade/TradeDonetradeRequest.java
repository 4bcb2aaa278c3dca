/*
 * Builds and sends the Trade/Donetrade 1.0.0 service call, whose body holds a filters object. Each
 * sendRequest overload reduces to the JSONObject one, which wraps the body in an MSFJSONRequest,
 * attaches any pending echo parameters, names TradeDonetradeResponse as the class to parse the
 * reply into, and hands the request with its listener to DataManager. Echo parameters live in
 * static state between addEchoParam calls and the next send.
 */
package com.brivibex.meltano.model.tradedonetrade;

import android.content.Context;

import com.brivibex.data.DataManager;
import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeDonetradeRequest implements MSFReqModel, MSFResModel {
   public static final String SERVICE_GROUP = "Trade";
   public static final String SERVICE_NAME = "Donetrade";
   public static final String SERVICE_VERSION = "1.0.0";
   /**
    * Shared by every instance and consumed by whichever sendRequest call runs next.
    */
   private static JSONObject echoParam;
   private Filters filters;

   /**
    * Creates the object on first use and adds or replaces one key; calls before a send accumulate,
    * so two different keys both go out with the next request.
    */
   public static void addEchoParam(String key, String value) {
      try {
         if(echoParam == null) {
            echoParam = new JSONObject();
         }

         echoParam.put(key, value);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @Deprecated
   public static void sendRequest(Filters filters, Context context, ResponseListener listener) {
      TradeDonetradeRequest request = new TradeDonetradeRequest();
      request.setFilters(filters);

      try {
         // A JSONException from serialising is only printed, and no request is sent.
         sendRequest(request.toJSONObject(), context, listener);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public static void sendRequest(TradeDonetradeRequest request, Context context, ResponseListener listener) {
      try {
         sendRequest(request.toJSONObject(), context, listener);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public static void sendRequest(JSONObject object, Context context, ResponseListener listener) {
      MSFJSONRequest request = new MSFJSONRequest(context, object);
      // Pending echo parameters are attached to this request only
      if(echoParam != null) {
         request.setEchoParam(echoParam);
         echoParam = null;
      }

      request.setResponseClass(TradeDonetradeResponse.class);
      request.setService("Trade", "Donetrade", "1.0.0");
      DataManager.getInstance(context).sendRequest(request, listener);
   }

   /**
    * Requires a filters key holding an object; without it getJSONObject throws JSONException.
    */
   @Override
   public MSFResModel fromJSON(JSONObject object) throws JSONException {
      this.filters = new Filters();
      this.filters.fromJSON(object.getJSONObject("filters"));
      return this;
   }

   public Filters getFilters() {
      return this.filters;
   }

   public void setFilters(Filters filters) {
      this.filters = filters;
   }

   @Override
   public JSONObject toJSONObject() throws JSONException {
      JSONObject object = new JSONObject();
      // The instanceof test is false when filters is null, so an unset filter yields an empty body
      // instead of a NullPointerException.
      if(this.filters instanceof MSFReqModel) {
         MSFReqModel model = this.filters;
         JSONObject filtersObject = model.toJSONObject();
         object.put("filters", filtersObject);
      }

      return object;
   }
}
