/*
 * Holds one flat record of twenty values, nineteen strings and one Integer, and converts it to and
 * from a JSON object whose keys are spelled exactly like the fields. fromJSON fills every field
 * from the given object and returns the same instance, so a new Close can be created and parsed in
 * one expression. toJSONObject builds a fresh object from whatever the fields hold at that moment.
 * The getters and setters only store and return values, with no conversion or checking, and every
 * value except ao_count is kept as the text received.
 */
package com.brivibex.meltano.model.tradeposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Close implements MSFReqModel, MSFResModel {
    private String account;
    private String allinrate;
    private String amount;
    /**
     * The only non-text field. It is null until a setter or fromJSON assigns it, and fromJSON
     * always stores a number here, never null.
     */
    private Integer ao_count;
    /**
     * Unlike Open, this record carries displaySide and has no displayAmount, isClose or isProtect
     * keys.
     */
    private String displaySide;
    private String marginrate;
    private String marketrate;
    private String openrate;
    private String positionid;
    private String positionrate;
    private String relpnl_curr;
    private String relpnl_pips;
    private String relpnl_term;
    private String side;
    private String symbol;
    private String totalpnl;
    private String unrelpnl_curr;
    private String unrelpnl_pips;
    private String unrelpnl_term;
    private String userid;

    public String getAccount() {
        return this.account;
    }

    public String getAllinrate() {
        return this.allinrate;
    }

    public String getAmount() {
        return this.amount;
    }

    public Integer getAo_count() {
        return this.ao_count;
    }

    public String getDisplaySide() {
        return this.displaySide;
    }

    public String getMarginrate() {
        return this.marginrate;
    }

    public String getMarketrate() {
        return this.marketrate;
    }

    public String getOpenrate() {
        return this.openrate;
    }

    public String getPositionid() {
        return this.positionid;
    }

    public String getPositionrate() {
        return this.positionrate;
    }

    public String getRelpnl_curr() {
        return this.relpnl_curr;
    }

    public String getRelpnl_pips() {
        return this.relpnl_pips;
    }

    public String getRelpnl_term() {
        return this.relpnl_term;
    }

    public String getSide() {
        return this.side;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getTotalpnl() {
        return this.totalpnl;
    }

    public String getUnrelpnl_curr() {
        return this.unrelpnl_curr;
    }

    public String getUnrelpnl_pips() {
        return this.unrelpnl_pips;
    }

    public String getUnrelpnl_term() {
        return this.unrelpnl_term;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAllinrate(String allinrate) {
        this.allinrate = allinrate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAo_count(Integer ao_count) {
        this.ao_count = ao_count;
    }

    public void setDisplaySide(String displaySide) {
        this.displaySide = displaySide;
    }

    public void setMarginrate(String marginrate) {
        this.marginrate = marginrate;
    }

    public void setMarketrate(String marketrate) {
        this.marketrate = marketrate;
    }

    public void setOpenrate(String openrate) {
        this.openrate = openrate;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public void setPositionrate(String positionrate) {
        this.positionrate = positionrate;
    }

    public void setRelpnl_curr(String relpnl_curr) {
        this.relpnl_curr = relpnl_curr;
    }

    public void setRelpnl_pips(String relpnl_pips) {
        this.relpnl_pips = relpnl_pips;
    }

    public void setRelpnl_term(String relpnl_term) {
        this.relpnl_term = relpnl_term;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTotalpnl(String totalpnl) {
        this.totalpnl = totalpnl;
    }

    public void setUnrelpnl_curr(String unrelpnl_curr) {
        this.unrelpnl_curr = unrelpnl_curr;
    }

    public void setUnrelpnl_pips(String unrelpnl_pips) {
        this.unrelpnl_pips = unrelpnl_pips;
    }

    public void setUnrelpnl_term(String unrelpnl_term) {
        this.unrelpnl_term = unrelpnl_term;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Each String field is read with optString, which returns an empty string for a missing key,
     * so after this call none of them is null. Earlier values are overwritten even when the key is
     * absent: parsing {} turns a previously set symbol into "". No value is validated, so any text
     * in the input is accepted as is.
     */
    public MSFResModel fromJSON(JSONObject json) {
        this.totalpnl = json.optString("totalpnl");
        this.userid = json.optString("userid");
        this.unrelpnl_term = json.optString("unrelpnl_term");
        this.side = json.optString("side");
        this.relpnl_curr = json.optString("relpnl_curr");
        this.account = json.optString("account");
        this.marketrate = json.optString("marketrate");
        this.marginrate = json.optString("marginrate");
        this.unrelpnl_curr = json.optString("unrelpnl_curr");
        this.allinrate = json.optString("allinrate");
        this.amount = json.optString("amount");
        this.displaySide = json.optString("displaySide");
        this.positionid = json.optString("positionid");
        this.positionrate = json.optString("positionrate");
        // optInt gives 0 when ao_count is missing or cannot be read as a number, so a parsed
        // record reports 0 rather than null; {"ao_count":2} stores 2.
        this.ao_count = Integer.valueOf(json.optInt("ao_count"));
        this.relpnl_pips = json.optString("relpnl_pips");
        this.symbol = json.optString("symbol");
        this.unrelpnl_pips = json.optString("unrelpnl_pips");
        this.openrate = json.optString("openrate");
        this.relpnl_term = json.optString("relpnl_term");
        return this;
    }

    /**
     * Builds a new object on every call; the keys are put in a different order from the field
     * list, which carries no meaning in a JSONObject. A field still null because neither a setter
     * nor fromJSON assigned it is left out, since putting a null value removes the key, so a new
     * Close with only setSymbol("X") serializes as {"symbol":"X"}. After fromJSON every key is
     * written, with empty strings and 0 for keys the input lacked.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("totalpnl", this.totalpnl);
        result.put("userid", this.userid);
        result.put("unrelpnl_term", this.unrelpnl_term);
        result.put("side", this.side);
        result.put("relpnl_curr", this.relpnl_curr);
        result.put("account", this.account);
        result.put("marketrate", this.marketrate);
        result.put("marginrate", this.marginrate);
        result.put("unrelpnl_curr", this.unrelpnl_curr);
        result.put("allinrate", this.allinrate);
        result.put("amount", this.amount);
        result.put("displaySide", this.displaySide);
        result.put("positionid", this.positionid);
        result.put("positionrate", this.positionrate);
        result.put("ao_count", this.ao_count);
        result.put("relpnl_pips", this.relpnl_pips);
        result.put("symbol", this.symbol);
        result.put("unrelpnl_pips", this.unrelpnl_pips);
        result.put("openrate", this.openrate);
        result.put("relpnl_term", this.relpnl_term);
        return result;
    }
}
