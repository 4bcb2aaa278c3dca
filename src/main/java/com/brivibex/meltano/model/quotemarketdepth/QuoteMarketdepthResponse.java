/*
 * Holds the market depth reply as a list of Depth entries, one per element of the "depth" array.
 * fromJSON passes each object element to Depth.fromJSON, which in turn parses that symbol's bids
 * and offers, so a single call reads the whole reply. toJSONObject writes the same nesting back
 * out.
 */
package com.brivibex.meltano.model.quotemarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <B>Response Object for QuoteMarketdepth</B>
 * support for getting market depth for symbol
 */

public class QuoteMarketdepthResponse implements MSFReqModel, MSFResModel {

    /**
     * Defaults to empty, so a reply without "depth" leaves an empty list.
     */
    private List<Depth> depth=new ArrayList();

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // An absent key keeps the current list; a present key replaces it. A value that is not an
        // array makes getJSONArray throw JSONException.
        if(jsonObject.has("depth")){
            JSONArray jsonArray=jsonObject.getJSONArray("depth");
            depth = new ArrayList<>(jsonArray.length());
            Object depthObject;
            for (int i=0; i<jsonArray.length(); i++) {
                depthObject=jsonArray.get(i);
                if(depthObject instanceof JSONObject){
                    Depth depthModel=new Depth();
                    depthModel.fromJSON((JSONObject) depthObject);
                    depth.add(depthModel);
                }else{
                    // A non-object element is cast to Depth, so a string or number raises
                    // ClassCastException and ends parsing with the list partly filled.
                    depth.add((Depth) depthObject);
                }
            }
        }
        return this;
    }

    /**
    * depth
    * AutoSerializableObject [Depth]
    */
    public List<Depth> getDepth() {
        return depth;
    }

    /**
    * depth
    * AutoSerializableObject [Depth]
    */
    public void setDepth(List<Depth> depth) {
        this.depth = depth;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        Object depthObject;
        for (Object depthModelObject : depth) {
            depthObject=depthModelObject;
            // Depth implements MSFReqModel, so each entry becomes a nested object with its own bid
            // and offer arrays.
            if(depthObject instanceof MSFReqModel){
                depthObject=((MSFReqModel)depthObject).toJSONObject();
            }
            jsonArray.put(depthObject);
        }
        // An empty list still writes "depth": [].
        jsonObject.put("depth",jsonArray);
        return jsonObject;
    }
}
