package com.brivibex.meltano.model.quotemultiquote;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder for one quote row. Every field is kept as the raw string from the JSON, so numeric
 * values such as bid, offer or pnl are never parsed or checked here.
 */
public class Quote implements MSFReqModel, MSFResModel {

    private String rel_pnl;
    private String time;
    private String symbol;
    private String high;
    private String pos_amount;
    private String bid;
    private String tot_pnl;
    private String pos_count;
    private String spread;
    private String act_ord_count;
    private String low;
    private String offer;
    private String unrel_pnl;

    @Override
    public MSFResModel fromJSON(JSONObject json) {
        // optString returns an empty string, not null, for a missing key, so after fromJSON no
        // field is null even when the server leaves it out.
        rel_pnl = json.optString("rel_pnl");
        // A number sent by the server is kept as its string form, so a caller must parse it before
        // any arithmetic.
        time = json.optString("time");
        symbol = json.optString("symbol");
        high = json.optString("high");
        pos_amount = json.optString("pos_amount");
        bid = json.optString("bid");
        tot_pnl = json.optString("tot_pnl");
        pos_count = json.optString("pos_count");
        spread = json.optString("spread");
        act_ord_count = json.optString("act_ord_count");
        low = json.optString("low");
        offer = json.optString("offer");
        unrel_pnl = json.optString("unrel_pnl");
        // Returns this same instance, so a later call overwrites every field, including resetting
        // absent ones to empty.
        return this;
    }

    /**
     * Getter for field <code>act_ord_count</code>
     */
    public String getAct_ord_count() {
        return act_ord_count;
    }

    /**
     * Getter for field <code>bid</code>
     */
    public String getBid() {
        return bid;
    }

    /**
     * Getter for field <code>high</code>
     */
    public String getHigh() {
        return high;
    }

    /**
     * Getter for field <code>low</code>
     */
    public String getLow() {
        return low;
    }

    /**
     * Getter for field <code>offer</code>
     */
    public String getOffer() {
        return offer;
    }

    /**
     * Getter for field <code>pos_amount</code>
     */
    public String getPos_amount() {
        return pos_amount;
    }

    /**
     * Getter for field <code>pos_count</code>
     */
    public String getPos_count() {
        return pos_count;
    }

    /**
     * Getter for field <code>rel_pnl</code>
     */
    public String getRel_pnl() {
        return rel_pnl;
    }

    /**
     * Getter for field <code>spread</code>
     */
    public String getSpread() {
        return spread;
    }

    /**
     * Getter for field <code>symbol</code>
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Getter for field <code>time</code>
     */
    public String getTime() {
        return time;
    }

    /**
     * Getter for field <code>tot_pnl</code>
     */
    public String getTot_pnl() {
        return tot_pnl;
    }

    /**
     * Getter for field <code>unrel_pnl</code>
     */
    public String getUnrel_pnl() {
        return unrel_pnl;
    }

    /**
     * Setter for field <code>act_ord_count</code>
     */
    public void setAct_ord_count(String act_ord_count) {
        this.act_ord_count = act_ord_count;
    }

    /**
     * Setter for field <code>bid</code>
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Setter for field <code>high</code>
     */
    public void setHigh(String high) {
        this.high = high;
    }

    /**
     * Setter for field <code>low</code>
     */
    public void setLow(String low) {
        this.low = low;
    }

    /**
     * Setter for field <code>offer</code>
     */
    public void setOffer(String offer) {
        this.offer = offer;
    }

    /**
     * Setter for field <code>pos_amount</code>
     */
    public void setPos_amount(String pos_amount) {
        this.pos_amount = pos_amount;
    }

    /**
     * Setter for field <code>pos_count</code>
     */
    public void setPos_count(String pos_count) {
        this.pos_count = pos_count;
    }

    /**
     * Setter for field <code>rel_pnl</code>
     */
    public void setRel_pnl(String rel_pnl) {
        this.rel_pnl = rel_pnl;
    }

    /**
     * Setter for field <code>spread</code>
     */
    public void setSpread(String spread) {
        this.spread = spread;
    }

    /**
     * Setter for field <code>symbol</code>
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Setter for field <code>time</code>
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Setter for field <code>tot_pnl</code>
     */
    public void setTot_pnl(String tot_pnl) {
        this.tot_pnl = tot_pnl;
    }

    /**
     * Setter for field <code>unrel_pnl</code>
     */
    public void setUnrel_pnl(String unrel_pnl) {
        this.unrel_pnl = unrel_pnl;
    }

    /**
     * To json
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Put order does not matter, since keys in a JSONObject are unordered.
        JSONObject json = new JSONObject();
        // Put with a null value removes or skips the key, so a field set to null by a setter is
        // left out of the output rather than sent as null.
        json.put("rel_pnl", this.rel_pnl);
        json.put("time", this.time);
        json.put("symbol", this.symbol);
        json.put("high", this.high);
        json.put("pos_amount", this.pos_amount);
        json.put("bid", this.bid);
        json.put("tot_pnl", this.tot_pnl);
        json.put("pos_count", this.pos_count);
        json.put("spread", this.spread);
        json.put("act_ord_count", this.act_ord_count);
        json.put("low", this.low);
        json.put("offer", this.offer);
        json.put("unrel_pnl", this.unrel_pnl);
        return json;
    }
}
