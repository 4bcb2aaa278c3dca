/*
 * Carries four text fields of one item between JSON and plain getters and setters. fromJSON copies
 * "title", "description", "date" and "time" as strings without checking their format, and
 * toJSONObject writes the same four keys back.
 */
package com.brivibex.meltano.model.newsbase;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news item: title, description, date ("MMM dd yyyy") and time, kept as strings.
 */
public class NewsList implements MSFReqModel, MSFResModel {

    private String title;
    private String description;
    private String date;
    private String time;

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optString turns a missing field into "", so after parsing no field is null.
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");
        date = jsonObject.optString("date");
        time = jsonObject.optString("time");
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A field set to null through its setter drops out of the JSON, since org.json removes
        // keys given a null value.
        jsonObject.put("title", title);
        jsonObject.put("description", description);
        jsonObject.put("date", date);
        jsonObject.put("time", time);
        return jsonObject;
    }
}
