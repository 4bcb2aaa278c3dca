/*
 * Parses a price series reply from JSON into lists of low, open, high, close and volume numbers,
 * plus date strings and a symbol, and writes those fields back to JSON. fromJSON replaces a list
 * only when its key is present; otherwise the field keeps its earlier contents, which start as an
 * empty list. Getters hand out the stored lists themselves and setters keep the caller's list, so
 * changes on either side show through. toJSONObject emits every list as a JSON array, even when it
 * is empty.
 */
package com.brivibex.meltano.model.charthistorychart;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Model for Historychart service. Used to create object of
 * Historychart request and convert it from JSONObject to model class.
 * 
 *@see com.brivibex.request.MSFJSONRequest
 *
 */
public class ChartHistorychartResponse implements MSFReqModel, MSFResModel {

    /**
     * No check ties the list lengths together: a reply with three low values and two high values
     * is stored as it arrives, so callers indexing across lists should compare sizes first.
     */
    private List<Double> low = new ArrayList<Double>();
    private List<Double> open = new ArrayList<Double>();
    private List<String> date = new ArrayList<String>();
    private List<Double> volume = new ArrayList<Double>();
    private String symbol;
    private List<Double> high = new ArrayList<Double>();
    private List<Double> close = new ArrayList<Double>();

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // getJSONArray throws JSONException if the key holds anything other than an array, and
        // fromJSON passes that exception on to its caller.
        if (jsonObject.has("low")) {
            JSONArray ja = jsonObject.getJSONArray("low");
            low = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                // Each element is turned into text and then parsed, so both 12 and "12.5" are
                // accepted and become 12.0 and 12.5; a JSON null becomes "null" and fails with
                // NumberFormatException.
                low.add(new Double(ja.get(i).toString()));
            }
        }
        if (jsonObject.has("open")) {
            JSONArray ja = jsonObject.getJSONArray("open");
            open = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                open.add(new Double(ja.get(i).toString()));
            }
        }
        if (jsonObject.has("date")) {
            JSONArray ja = jsonObject.getJSONArray("date");
            date = new ArrayList<String>(ja.length());

            for (int i = 0; i < ja.length(); i++) {

                Object obj = ja.get(i);
                // Date entries are cast directly, so an entry that is a number rather than a JSON
                // string fails with ClassCastException.
                date.add((String) obj);
            }
        }
        if (jsonObject.has("volume")) {
            JSONArray ja = jsonObject.getJSONArray("volume");
            volume = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                volume.add(new Double(ja.get(i).toString()));
            }
        }

        // Unlike the lists, symbol is overwritten on every call and becomes an empty string when
        // the key is absent.
        symbol = jsonObject.optString("symbol");

        if (jsonObject.has("high")) {
            JSONArray ja = jsonObject.getJSONArray("high");
            high = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                high.add(new Double(ja.get(i).toString()));
            }
        }
        if (jsonObject.has("close")) {
            JSONArray ja = jsonObject.getJSONArray("close");
            close = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                close.add(new Double(ja.get(i).toString()));
            }
        }
        return this;
    }

    public List<Double> getClose() {
        return close;
    }

    public List<String> getDate() {
        return date;
    }

    public List<Double> getHigh() {
        return high;
    }

    public List<Double> getLow() {
        return low;
    }

    public List<Double> getOpen() {
        return open;
    }

    public String getSymbol() {
        return symbol;
    }

    public List<Double> getVolume() {
        return volume;
    }

    public void setClose(List<Double> close) {
        this.close = close;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public void setHigh(List<Double> high) {
        this.high = high;
    }

    public void setLow(List<Double> low) {
        this.low = low;
    }

    public void setOpen(List<Double> open) {
        this.open = open;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setVolume(List<Double> volume) {
        this.volume = volume;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        // Each element goes into the array unchanged, because a Double is not an MSFReqModel.
        // Every list must be non-null here, since a null list stored through a setter makes the
        // loop throw NullPointerException.
        for (Object obj : low) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja.put(obj);
        }
        js.put("low", ja);
        JSONArray ja1 = new JSONArray();
        for (Object obj : open) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja1.put(obj);
        }
        js.put("open", ja1);
        JSONArray ja2 = new JSONArray();
        for (Object obj : date) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja2.put(obj);
        }
        js.put("date", ja2);
        JSONArray ja3 = new JSONArray();
        for (Object obj : volume) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja3.put(obj);
        }
        js.put("volume", ja3);

        // A null symbol is dropped by org.json, so the key is missing from the output rather than
        // written as null.
        js.put("symbol", symbol);
        JSONArray ja4 = new JSONArray();
        for (Object obj : high) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja4.put(obj);
        }
        js.put("high", ja4);
        JSONArray ja5 = new JSONArray();
        for (Object obj : close) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja5.put(obj);
        }
        js.put("close", ja5);

        return js;
    }

}
