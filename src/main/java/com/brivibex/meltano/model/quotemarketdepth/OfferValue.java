/*
 * One offer-side entry of market depth, with string fields cpty, offer and qty mapped to and from
 * JSON keys of the same names. Depth creates one for each object in its "offerValues" array and
 * writes it back through toJSONObject.
 */
package com.brivibex.meltano.model.quotemarketdepth;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <B>Model Object for QuoteMarketdepth</B>
 * support for getting market depth for symbol - offer value
 */

public class OfferValue implements MSFReqModel, MSFResModel {

    private String cpty;
    private String offer;
    private String qty;

    @Override
    public MSFResModel fromJSON(JSONObject jsonObject) {
        // optString gives "" for a missing key and text for a non-string value, so an offer of
        // 12.5 in the JSON is stored as "12.5".
        cpty=jsonObject.optString("cpty");
        offer=jsonObject.optString("offer");
        qty=jsonObject.optString("qty");
        return this;
    }

    /**
    * cpty
    * normal
    */
    public String getCpty() {
        return cpty;
    }

    /**
    * offer
    * normal
    */
    public String getOffer() {
        return offer;
    }

    /**
    * qty
    * normal
    */
    public String getQty() {
        return qty;
    }

    /**
    * cpty
    * normal
    */
    public void setCpty(String cpty) {
        this.cpty = cpty;
    }

    /**
    * offer
    * normal
    */
    public void setOffer(String offer) {
        this.offer = offer;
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
        // A null field is left out of the output, because org.json drops a key whose value is
        // null; reading that output back then gives "".
        jsonObject.put("cpty", cpty);
        jsonObject.put("offer", offer);
        jsonObject.put("qty", qty);
        return jsonObject;
    }


}
