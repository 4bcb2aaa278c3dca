/*
 * Parses the reply of the chart indicator service into lists of low, open, high, close and volume
 * numbers, time strings and OutputIndicator entries, and writes them back out as JSON. fromJSON
 * replaces a list only when its key is present, so an absent key leaves the earlier list,
 * initially empty, in place. Numeric arrays are parsed element by element from text, time entries
 * are cast to String, and each outputIndicator object is filled through its own fromJSON.
 * toJSONObject emits all seven keys as arrays.
 */
package com.brivibex.meltano.model.charttechnicalindicator;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Model for Technicalindicator service. Used to create object of
 * Technicalindicator request and convert it from JSONObject to model class.
 * 
 *@see com.brivibex.request.MSFJSONRequest
 *
 */
public class ChartTechnicalindicatorResponse implements MSFReqModel,
        MSFResModel {

    /**
     * Every list starts empty rather than null, so the getters and toJSONObject work on an
     * instance that was never parsed.
     */
    private List<Double> low = new ArrayList<Double>();
    private List<Double> open = new ArrayList<Double>();
    private List<Double> volume = new ArrayList<Double>();
    private List<Double> high = new ArrayList<Double>();
    private List<OutputIndicator> outputIndicator = new ArrayList<OutputIndicator>();
    private List<String> time = new ArrayList<String>();
    private List<Double> close = new ArrayList<Double>();

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // A present key must hold an array, or getJSONArray throws JSONException. When that
        // happens, fromJSON exits with the lists handled so far already replaced.
        if (jsonObject.has("low")) {
            JSONArray ja = jsonObject.getJSONArray("low");
            low = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                // Parsing goes through the element's text, so 101 and "101.25" become 101.0 and
                // 101.25; a JSON null turns into "null" and raises NumberFormatException.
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
        if (jsonObject.has("volume")) {
            JSONArray ja = jsonObject.getJSONArray("volume");
            volume = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                volume.add(new Double(ja.get(i).toString()));
            }
        }
        if (jsonObject.has("high")) {
            JSONArray ja = jsonObject.getJSONArray("high");
            high = new ArrayList<Double>(ja.length());

            for (int i = 0; i < ja.length(); i++) {
                high.add(new Double(ja.get(i).toString()));
            }
        }
        // No length check links outputIndicator or the price lists to time: four time entries and
        // three closes are stored unchanged.
        if (jsonObject.has("outputIndicator")) {
            JSONArray ja = jsonObject.getJSONArray("outputIndicator");
            outputIndicator = new ArrayList<OutputIndicator>(ja.length());

            for (int i = 0; i < ja.length(); i++) {

                Object obj = ja.get(i);
                // Objects from parsed JSON text are each read into a new OutputIndicator through
                // its fromJSON; any other element is cast to OutputIndicator directly.
                if (obj instanceof JSONObject) {
                    OutputIndicator indicator = new OutputIndicator();
                    indicator.fromJSON((JSONObject) obj);
                    outputIndicator.add(indicator);
                } else {
                    outputIndicator.add((OutputIndicator) obj);
                }

            }
        }
        if (jsonObject.has("time")) {
            JSONArray ja = jsonObject.getJSONArray("time");
            time = new ArrayList<String>(ja.length());

            for (int i = 0; i < ja.length(); i++) {

                Object obj = ja.get(i);
                // Time entries must be JSON strings; a numeric entry fails the cast with
                // ClassCastException.
                time.add((String) obj);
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

    public List<Double> getHigh() {
        return high;
    }

    public List<Double> getLow() {
        return low;
    }

    public List<Double> getOpen() {
        return open;
    }

    public List<OutputIndicator> getOutputIndicator() {
        return outputIndicator;
    }

    public List<String> getTime() {
        return time;
    }

    public List<Double> getVolume() {
        return volume;
    }

    public void setClose(List<Double> close) {
        this.close = close;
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

    public void setOutputIndicator(List<OutputIndicator> outputIndicator) {
        this.outputIndicator = outputIndicator;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public void setVolume(List<Double> volume) {
        this.volume = volume;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject js = new JSONObject();
        JSONArray ja = new JSONArray();
        // Double elements are not MSFReqModel and go into the array unchanged. The lists must be
        // non-null, since a null list stored through a setter makes this loop throw
        // NullPointerException.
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
        for (Object obj : volume) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja2.put(obj);
        }
        js.put("volume", ja2);
        JSONArray ja3 = new JSONArray();
        for (Object obj : high) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja3.put(obj);
        }
        js.put("high", ja3);
        JSONArray ja4 = new JSONArray();
        // Here the MSFReqModel check decides whether an OutputIndicator is written as a nested
        // object from its own toJSONObject or put into the array as the object itself.
        for (Object obj : outputIndicator) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja4.put(obj);
        }
        js.put("outputIndicator", ja4);
        JSONArray ja5 = new JSONArray();
        for (Object obj : time) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja5.put(obj);
        }
        js.put("time", ja5);
        JSONArray ja6 = new JSONArray();
        for (Object obj : close) {
            if (obj instanceof MSFReqModel)
                obj = ((MSFReqModel) obj).toJSONObject();
            ja6.put(obj);
        }
        js.put("close", ja6);

        return js;
    }

}
