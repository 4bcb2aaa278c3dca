/*
 * Carries the filter criteria of a done-trade request: a time filter text and two lists of strings
 * for users and symbols. fromJSON reads each list only when its key exists but always reads
 * timeFilter, while toJSONObject writes both lists, empty when nothing was added, together with
 * timeFilter.
 */
package com.brivibex.meltano.model.tradedonetrade;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filters implements MSFReqModel, MSFResModel {
   private String timeFilter;
   /**
    * Both lists start empty rather than null so toJSONObject can iterate them even if fromJSON
    * never ran or the keys were absent.
    */
   private List<String> userFilter = new ArrayList();
   private List<String> symbolFilter = new ArrayList();

   @Override
   public MSFResModel fromJSON(JSONObject object) throws JSONException {
      // When userFilter is absent the current list is kept unchanged, so a second parse on the
      // same instance does not clear users from an earlier one.
      if(object.has("userFilter")) {
         JSONArray userArray = object.getJSONArray("userFilter");
         this.userFilter = new ArrayList(userArray.length());

         for(int i = 0; i < userArray.length(); ++i) {
            Object item = userArray.get(i);
            // Each element must already be a JSON string; a number or nested object in the array
            // makes this cast throw ClassCastException.
            this.userFilter.add((String)item);
         }
      }

      // Unlike the lists, timeFilter is reset on every parse and becomes an empty string when the
      // key is missing.
      this.timeFilter = object.optString("timeFilter");
      if(object.has("symbolFilter")) {
         JSONArray symbolArray = object.getJSONArray("symbolFilter");
         this.symbolFilter = new ArrayList(symbolArray.length());

         for(int i = 0; i < symbolArray.length(); ++i) {
            Object item = symbolArray.get(i);
            this.symbolFilter.add((String)item);
         }
      }

      return this;
   }

   public List<String> getSymbolFilter() {
      return this.symbolFilter;
   }

   public String getTimeFilter() {
      return this.timeFilter;
   }

   public List<String> getUserFilter() {
      return this.userFilter;
   }

   public void setSymbolFilter(List<String> symbolFilter) {
      this.symbolFilter = symbolFilter;
   }

   public void setTimeFilter(String timeFilter) {
      this.timeFilter = timeFilter;
   }

   /**
    * Stores the caller's list itself, so later changes to that list show up in the next
    * toJSONObject; a null list makes toJSONObject throw NullPointerException when it iterates.
    */
   public void setUserFilter(List<String> userFilter) {
      this.userFilter = userFilter;
   }

   /**
    * Array elements keep list order, and a null timeFilter leaves that key out of the result.
    */
   @Override
   public JSONObject toJSONObject() throws JSONException {
      JSONObject object = new JSONObject();
      JSONArray userArray = new JSONArray();
      Iterator userIterator = this.userFilter.iterator();

      while(userIterator.hasNext()) {
         Object item = userIterator.next();
         if(item instanceof MSFReqModel) {
            MSFReqModel model = (MSFReqModel)item;
            item = model.toJSONObject();
         }

         userArray.put(item);
      }

      object.put("userFilter", userArray);
      object.put("timeFilter", this.timeFilter);
      JSONArray symbolArray = new JSONArray();
      Iterator symbolIterator = this.symbolFilter.iterator();

      while(symbolIterator.hasNext()) {
         Object item = symbolIterator.next();
         if(item instanceof MSFReqModel) {
            MSFReqModel model = (MSFReqModel)item;
            item = model.toJSONObject();
         }

         symbolArray.put(item);
      }

      object.put("symbolFilter", symbolArray);
      return object;
   }
}
