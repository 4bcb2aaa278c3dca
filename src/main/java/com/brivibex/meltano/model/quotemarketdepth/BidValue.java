/*
 * One bid-side entry of market depth, with three string fields (bid, cpty, qty) mapped to and from
 * JSON keys of the same names. Depth creates one of these for each object in its "bidValues" array
 * and writes it back the same way.
 */
package com.brivibex.meltano.model.quotemarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <B>Model Object for QuoteMarketdepth</B>
 * support for getting market depth for symbol - bid value
 */

public class BidValue implements MSFReqModel, MSFResModel {

    private String bid;
    private String cpty;
    private String qty;

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optString returns "" for an absent key and converts a non-string value to text, so a
        // JSON qty of 100 is stored as "100".
        bid=jsonObject.optString("bid");
        cpty=jsonObject.optString("cpty");
        qty=jsonObject.optString("qty");
        return this;
    }

    /**
    * bid
    * normal
    */
    public String getBid() {
        return bid;
    }

    /**
    * cpty
    * normal
    */
    public String getCpty() {
        return cpty;
    }

    /**
    * qty
    * normal
    */
    public String getQty() {
        return qty;
    }

    /**
    * bid
    * normal
    */
    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
    * cpty
    * normal
    */
    public void setCpty(String cpty) {
        this.cpty = cpty;
    }

    /**
    * qty
    * normal
    */
    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null field leaves its key out of the output, because org.json removes a key whose
        // value is null.
        jsonObject.put("bid", bid);
        jsonObject.put("cpty", cpty);
        jsonObject.put("qty", qty);
        return jsonObject;
    }


}
