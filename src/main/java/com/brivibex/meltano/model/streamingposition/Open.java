/*
 * Holds one entry of the open array in a Streaming.Position reply;
 * StreamingPositionResponse.fromJSON builds one Open for each JSON object in that array and calls
 * fromJSON on it. It carries the same seventeen text fields as Close, plus displayAmount and the
 * two Boolean flags isClose and isProtect. toJSONObject and fromJSON use the field names as JSON
 * keys, so each mirrors the other. The accessors only get and set fields.
 */
package com.brivibex.meltano.model.streamingposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Open implements MSFReqModel, MSFResModel {
    private String account;
    private String amount;
    private String ao_count;
    private String displayAmount;
    private String displaySide;
    /**
     * Boxed Boolean, so it can be unset: it is null on a new Open until setIsClose or fromJSON
     * assigns it. fromJSON always assigns a non-null value, because optBoolean returns a
     * primitive.
     */
    private Boolean isClose;
    /**
     * Same lifecycle as isClose: null until set, and never null after fromJSON.
     */
    private Boolean isProtect;
    private String marginrate;
    private String marketrate;
    private String positionid;
    private String positionrate;
    private String relpnl_curr;
    private String relpnl_term;
    private String side;
    private String symbol;
    private String totalpnl;
    private String unrelpnl_curr;
    private String unrelpnl_pips;
    private String unrelpnl_term;
    private String userid;

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getAo_count() {
        return ao_count;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    public String getDisplaySide() {
        return displaySide;
    }

    /**
     * May return null on an Open that was not filled by fromJSON, so unboxing the result into a
     * boolean without a check throws NullPointerException.
     */
    public Boolean getIsClose() {
        return isClose;
    }

    /**
     * Same null case as getIsClose when neither setIsProtect nor fromJSON has run.
     */
    public Boolean getIsProtect() {
        return isProtect;
    }

    public String getMarginrate() {
        return marginrate;
    }

    public String getMarketrate() {
        return marketrate;
    }

    public String getPositionid() {
        return positionid;
    }

    public String getPositionrate() {
        return positionrate;
    }

    public String getRelpnl_curr() {
        return relpnl_curr;
    }

    public String getRelpnl_term() {
        return relpnl_term;
    }

    public String getSide() {
        return side;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalpnl() {
        return totalpnl;
    }

    public String getUnrelpnl_curr() {
        return unrelpnl_curr;
    }

    public String getUnrelpnl_pips() {
        return unrelpnl_pips;
    }

    public String getUnrelpnl_term() {
        return unrelpnl_term;
    }

    public String getUserid() {
        return userid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAo_count(String ao_count) {
        this.ao_count = ao_count;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public void setDisplaySide(String displaySide) {
        this.displaySide = displaySide;
    }

    public void setIsClose(Boolean isClose) {
        this.isClose = isClose;
    }

    public void setIsProtect(Boolean isProtect) {
        this.isProtect = isProtect;
    }

    public void setMarginrate(String marginrate) {
        this.marginrate = marginrate;
    }

    public void setMarketrate(String marketrate) {
        this.marketrate = marketrate;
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

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Null fields, including an unset isClose or isProtect, are left out of the result,
        // because put with a null value removes the key. The flags are written as JSON booleans,
        // not strings.
        JSONObject obj = new JSONObject();
        obj.put("totalpnl", this.totalpnl);
        obj.put("userid", this.userid);
        obj.put("unrelpnl_term", this.unrelpnl_term);
        obj.put("side", this.side);
        obj.put("relpnl_curr", this.relpnl_curr);
        obj.put("account", this.account);
        obj.put("marketrate", this.marketrate);
        obj.put("marginrate", this.marginrate);
        obj.put("unrelpnl_curr", this.unrelpnl_curr);
        obj.put("amount", this.amount);
        obj.put("displaySide", this.displaySide);
        obj.put("positionid", this.positionid);
        obj.put("displayAmount", this.displayAmount);
        obj.put("isProtect", this.isProtect);
        obj.put("positionrate", this.positionrate);
        obj.put("isClose", this.isClose);
        obj.put("ao_count", this.ao_count);
        obj.put("symbol", this.symbol);
        obj.put("unrelpnl_pips", this.unrelpnl_pips);
        obj.put("relpnl_term", this.relpnl_term);
        return obj;
    }

    @Override
    public MSFResModel fromJSON(JSONObject obj) {
        // String fields use optString, so a number in the JSON is kept as its text, and an absent
        // key yields the library default rather than null.
        this.totalpnl = obj.optString("totalpnl");
        this.userid = obj.optString("userid");
        this.unrelpnl_term = obj.optString("unrelpnl_term");
        this.side = obj.optString("side");
        this.relpnl_curr = obj.optString("relpnl_curr");
        this.account = obj.optString("account");
        this.marketrate = obj.optString("marketrate");
        this.marginrate = obj.optString("marginrate");
        this.unrelpnl_curr = obj.optString("unrelpnl_curr");
        this.amount = obj.optString("amount");
        this.displaySide = obj.optString("displaySide");
        this.positionid = obj.optString("positionid");
        this.displayAmount = obj.optString("displayAmount");
        this.isProtect = obj.optBoolean("isProtect");
        this.positionrate = obj.optString("positionrate");
        this.isClose = obj.optBoolean("isClose");
        this.ao_count = obj.optString("ao_count");
        this.symbol = obj.optString("symbol");
        this.unrelpnl_pips = obj.optString("unrelpnl_pips");
        this.relpnl_term = obj.optString("relpnl_term");
        return this;
    }
}
