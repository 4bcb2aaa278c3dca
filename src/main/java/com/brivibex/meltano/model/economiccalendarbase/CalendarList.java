/*
 * Holds nine string fields for one element of a calendarList array and copies them from and to a
 * flat JSON object with keys of the same names. fromJSON reads each key with optString and
 * toJSONObject writes the fields back in the same order. EconomiccalendarBaseResponse builds one
 * of these for each object element it reads.
 */
package com.brivibex.meltano.model.economiccalendarbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarList
  implements MSFReqModel, MSFResModel{

  private String actual;
  private String change;
  private String country;
  private String date;
  private String forecast;
  private String indicator;
  private String period;
  private String previous;
  private String time;

  public MSFResModel fromJSON(JSONObject json) {

    // optString turns a missing key into an empty string, so after this no field is null. It turns
    // a non-string value into its text, so a number 1.5 becomes "1.5".
    country = json.optString("country");
    time = json.optString("time");
    date = json.optString("date");
    forecast = json.optString("forecast");
    previous = json.optString("previous");
    period = json.optString("period");
    change = json.optString("change");
    indicator = json.optString("indicator");
    actual = json.optString("actual");
    return this;
  }

  public String getActual() {
    return actual;
  }

  public String getChange() {
    return change;
  }

  public String getCountry() {
    return country;
  }

  public String getDate() {
    return date;
  }

  public String getForecast() {
    return forecast;
  }

  public String getIndicator() {
    return indicator;
  }

  public String getPeriod() {
    return period;
  }

  public String getPrevious() {
    return previous;
  }

  public String getTime() {
    return time;
  }

  public void setActual(String actual) {
    this.actual = actual;
  }

  public void setChange(String change) {
    this.change = change;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setForecast(String forecast) {
    this.forecast = forecast;
  }

  public void setIndicator(String indicator) {
    this.indicator = indicator;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public void setPrevious(String previous) {
    this.previous = previous;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public JSONObject toJSONObject() throws JSONException {

    JSONObject json = new JSONObject();
    // A field set to null through its setter is dropped from the output, because org.json removes
    // a key when put is given null.
    json.put("country",country);
    json.put("time",time);
    json.put("date",date);
    json.put("forecast",forecast);
    json.put("previous",previous);
    json.put("period",period);
    json.put("change",change);
    json.put("indicator",indicator);
    json.put("actual",actual);
    return json;
  }
}
