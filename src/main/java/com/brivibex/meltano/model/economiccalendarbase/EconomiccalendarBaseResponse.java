/*
 * Holds a list of CalendarList entries that it reads from and writes to a calendarList JSON array.
 * fromJSON replaces the list only when the key is present, building a CalendarList from each
 * object element. toJSONObject turns each entry back into its JSON object. Without the key the
 * list stays as it was, which is empty for a new instance, and it serializes as an empty array.
 */
package com.brivibex.meltano.model.economiccalendarbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EconomiccalendarBaseResponse
  implements MSFReqModel, MSFResModel{

  private List<CalendarList> calendarList = new ArrayList();

  public MSFResModel fromJSON(JSONObject json) throws JSONException {

    if(json.has("calendarList")) {
      JSONArray arr = json.getJSONArray("calendarList");
      calendarList = new ArrayList(arr.length());
      for(int i=0;i < arr.length();i++) {
        Object obj = arr.get(i);
        if(obj instanceof JSONObject){
          CalendarList obj1 = new CalendarList();
          obj1.fromJSON((JSONObject) obj);
          calendarList.add(obj1);
        } else {
          calendarList.add((CalendarList) obj);
        }
      }
    }
    return this;
  }

  public List<CalendarList> getCalendarList() {
    return calendarList;
  }

  public void setCalendarList(List<CalendarList> calendarList) {
    this.calendarList = calendarList;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    JSONArray calendarListJsonArray = new JSONArray();
    // Each CalendarList implements MSFReqModel, so every entry is converted to a JSON object
    // before it is added.
    for(Object obj : calendarList) {
      if(obj instanceof MSFReqModel){
        obj = ((MSFReqModel) obj).toJSONObject();
      }
      calendarListJsonArray.put(obj);
    }
    json.put("calendarList",calendarListJsonArray);
    return json;
  }
}
