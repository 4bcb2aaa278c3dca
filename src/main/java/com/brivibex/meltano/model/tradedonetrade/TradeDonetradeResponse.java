/*
 * Holds the list of executed trades returned by the done-trade service and converts it to and from
 * org.json objects, turning each element of doneTradeList into a DoneTradeList and back.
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

public class TradeDonetradeResponse implements MSFReqModel, MSFResModel {
   private List<DoneTradeList> doneTradeList;

   /**
    * Starts with an empty list so getDoneTradeList and toJSONObject work before any parse.
    */
   public TradeDonetradeResponse() {
      ArrayList list = new ArrayList();
      this.doneTradeList = list;
   }

   @Override
   public MSFResModel fromJSON(JSONObject object) throws JSONException {
      // A reply without doneTradeList keeps the current list; when the key is present, the list is
      // replaced, not appended to.
      if(object.has("doneTradeList")) {
         JSONArray jsonArray = object.getJSONArray("doneTradeList");
         ArrayList list = new ArrayList(jsonArray.length());
         this.doneTradeList = list;

         for(int i = 0; i < jsonArray.length(); ++i) {
            Object item = jsonArray.get(i);
            if(item instanceof JSONObject) {
               DoneTradeList trade = new DoneTradeList();
               DoneTradeList parsed = (DoneTradeList)trade.fromJSON((JSONObject)item);
               this.doneTradeList.add(parsed);
            } else {
               List trades = this.doneTradeList;
               DoneTradeList trade = (DoneTradeList)item;
               trades.add(trade);
            }
         }
      }

      return this;
   }

   public List<DoneTradeList> getDoneTradeList() {
      return this.doneTradeList;
   }

   public void setDoneTradeList(List<DoneTradeList> doneTradeList) {
      this.doneTradeList = doneTradeList;
   }

   @Override
   public JSONObject toJSONObject() throws JSONException {
      JSONObject object = new JSONObject();
      JSONArray array = new JSONArray();
      Iterator iterator = this.doneTradeList.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         // Elements that are models are written as their JSON objects, in list order.
         if(item instanceof MSFReqModel) {
            MSFReqModel model = (MSFReqModel)item;
            item = model.toJSONObject();
         }

         array.put(item);
      }

      object.put("doneTradeList", array);
      return object;
   }
}
