/*
 * Holds market depth for one symbol: a list of BidValue entries, the symbol, and a list of
 * OfferValue entries, read from and written to JSON. fromJSON walks the "bidValues" and
 * "offerValues" arrays and hands each object element to the entry's own fromJSON. toJSONObject
 * reverses this, so one call converts the whole nested structure. QuoteMarketdepthResponse builds
 * one Depth per element of its "depth" array.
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
 * <B>Model Object for QuoteMarketdepth</B>
 * support for getting market depth for symbol - market depth
 */

public class Depth implements MSFReqModel, MSFResModel {

    /**
     * Both lists start empty so that toJSONObject on a fresh object writes empty arrays instead of
     * failing.
     */
    private List<BidValue> bidValues=new ArrayList();
    private String symbol;
    private List<OfferValue> offerValues=new ArrayList();

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
        // A missing "bidValues" key keeps the current list. A present key replaces it with a new
        // list sized to the array. getJSONArray throws JSONException if the value is not an array.
        if(jsonObject.has("bidValues")){
            JSONArray jsonArray=jsonObject.getJSONArray("bidValues");
            bidValues = new ArrayList<>(jsonArray.length());
            Object bidValueObject;
            for (int i=0; i<jsonArray.length(); i++) {
                bidValueObject=jsonArray.get(i);
                if(bidValueObject instanceof JSONObject){
                    BidValue bidValueModel=new BidValue();
                    bidValueModel.fromJSON((JSONObject) bidValueObject);
                    bidValues.add(bidValueModel);
                }else{
                    // A non-object element is cast to BidValue; a string element such as "10"
                    // raises ClassCastException.
                    bidValues.add((BidValue) bidValueObject);
                }
            }
        }
        // An absent symbol becomes "", not null.
        symbol=jsonObject.optString("symbol");
        // Follows the same rules as the bid array: the list is kept when the key is missing and
        // rebuilt when it is present.
        if(jsonObject.has("offerValues")){
            JSONArray jsonArray=jsonObject.getJSONArray("offerValues");
            offerValues = new ArrayList<>(jsonArray.length());
            Object offerValueObject;
            for (int i=0; i<jsonArray.length(); i++) {
                offerValueObject=jsonArray.get(i);
                if(offerValueObject instanceof JSONObject){
                    OfferValue offerValueModel=new OfferValue();
                    offerValueModel.fromJSON((JSONObject) offerValueObject);
                    offerValues.add(offerValueModel);
                }else{
                    // Non-object offer elements are cast to OfferValue and fail the same way as
                    // bid elements.
                    offerValues.add((OfferValue) offerValueObject);
                }
            }
        }
        return this;
    }

    /**
    * bidValues
    * AutoSerializableObject [BidValue]
    */
    public List<BidValue> getBidValues() {
        return bidValues;
    }

    /**
    * offerValues
    * AutoSerializableObject [OfferValue]
    */
    public List<OfferValue> getOfferValues() {
        return offerValues;
    }

    /**
    * symbol
    * normal
    */
    public String getSymbol() {
        return symbol;
    }

    /**
    * bidValues
    * AutoSerializableObject [BidValue]
    */
    public void setBidValues(List<BidValue> bidValues) {
        this.bidValues = bidValues;
    }

    /**
    * offerValues
    * AutoSerializableObject [OfferValue]
    */
    public void setOfferValues(List<OfferValue> offerValues) {
        this.offerValues = offerValues;
    }

    /**
    * symbol
    * normal
    */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        Object bidValueObject;
        for (Object bidValueModelObject : bidValues) {
            bidValueObject=bidValueModelObject;
            // BidValue implements MSFReqModel, so each bid is written as a nested JSON object. Any
            // other element is put unchanged.
            if(bidValueObject instanceof MSFReqModel){
                bidValueObject=((MSFReqModel)bidValueObject).toJSONObject();
            }
            jsonArray.put(bidValueObject);
        }
        jsonObject.put("bidValues",jsonArray);
        // A null symbol removes the key from the output.
        jsonObject.put("symbol", symbol);
        // A new array is required here. Reusing the first one would append the offers to the array
        // already stored under "bidValues", so both keys would hold the same mixed list.
        jsonArray=new JSONArray();
        Object offerValueObject;
        for (Object offerValueModelObject : offerValues) {
            offerValueObject=offerValueModelObject;
            if(offerValueObject instanceof MSFReqModel){
                offerValueObject=((MSFReqModel)offerValueObject).toJSONObject();
            }
            jsonArray.put(offerValueObject);
        }
        jsonObject.put("offerValues",jsonArray);
        return jsonObject;
    }


}
