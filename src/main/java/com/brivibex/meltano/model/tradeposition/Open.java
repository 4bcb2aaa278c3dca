/*
 * Holds one flat record of twenty-two values and converts it to and from a JSON object keyed by
 * the field names, like Close but with typed fields: marginrate is a Double, isClose and isProtect
 * are Booleans and ao_count is an Integer, while the rest stay as text. fromJSON overwrites every
 * field and returns this instance. toJSONObject builds a new object on each call and treats
 * marginrate specially, so that serialization does not fail on a number JSON cannot hold.
 */
package com.brivibex.meltano.model.tradeposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Open implements MSFReqModel, MSFResModel {
    private String account;
    private String allinrate;
    private String amount;
    private Integer ao_count;
    private String displayAmount;
    /**
     * Null until set or parsed. fromJSON stores false when the key is missing, so a parsed record
     * cannot tell an absent flag from an explicit false; isProtect below behaves the same way.
     */
    private Boolean isClose;
    private Boolean isProtect;
    /**
     * Held as a number here, unlike the text marginrate in Close. After fromJSON it is NaN, not
     * null, when the key was missing, and toJSONObject checks for both cases.
     */
    private Double marginrate;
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

    public String getDisplayAmount() {
        return this.displayAmount;
    }

    public Boolean getIsClose() {
        return this.isClose;
    }

    public Boolean getIsProtect() {
        return this.isProtect;
    }

    public Double getMarginrate() {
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

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public void setIsClose(Boolean isClose) {
        this.isClose = isClose;
    }

    public void setIsProtect(Boolean isProtect) {
        this.isProtect = isProtect;
    }

    public void setMarginrate(Double marginrate) {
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
     * Every String field gets optString's empty string for a missing key, so after this call none
     * of them is null. Values from an earlier parse or setter are replaced even when the input
     * lacks the key.
     */
    public MSFResModel fromJSON(JSONObject json) {
        this.totalpnl = json.optString("totalpnl");
        this.userid = json.optString("userid");
        this.unrelpnl_term = json.optString("unrelpnl_term");
        this.side = json.optString("side");
        this.relpnl_curr = json.optString("relpnl_curr");
        this.account = json.optString("account");
        this.marketrate = json.optString("marketrate");
        // optDouble returns NaN for a missing or non-numeric value: {"marginrate":0.05} stores
        // 0.05, while {} stores NaN.
        this.marginrate = Double.valueOf(json.optDouble("marginrate"));
        this.unrelpnl_curr = json.optString("unrelpnl_curr");
        this.allinrate = json.optString("allinrate");
        this.amount = json.optString("amount");
        this.positionid = json.optString("positionid");
        this.displayAmount = json.optString("displayAmount");
        // optBoolean yields false when the key is missing or not a boolean, so both flags are
        // non-null after parsing.
        this.isProtect = Boolean.valueOf(json.optBoolean("isProtect"));
        this.positionrate = json.optString("positionrate");
        this.isClose = Boolean.valueOf(json.optBoolean("isClose"));
        // A missing or non-numeric ao_count becomes 0 rather than null.
        this.ao_count = Integer.valueOf(json.optInt("ao_count"));
        this.relpnl_pips = json.optString("relpnl_pips");
        this.symbol = json.optString("symbol");
        this.unrelpnl_pips = json.optString("unrelpnl_pips");
        this.openrate = json.optString("openrate");
        this.relpnl_term = json.optString("relpnl_term");
        return this;
    }

    /**
     * Null fields are left out because putting null removes the key. A parsed record writes every
     * key except marginrate, which is dropped when it parsed as NaN. Example: parsing
     * {"symbol":"X"} and serializing gives symbol "X", empty strings for the other text keys,
     * false for both flags, 0 for ao_count and no marginrate key.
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
        // marginrate is put only when it is non-null and not NaN. A freshly constructed instance
        // whose setter was never called holds null, and a missing key read by fromJSON holds NaN,
        // which the JSON library rejects with a JSONException; both are left out of the output.
        if (this.marginrate != null && !this.marginrate.isNaN()) {
            result.put("marginrate", new Double(this.marginrate.doubleValue()));
        }
        result.put("unrelpnl_curr", this.unrelpnl_curr);
        result.put("allinrate", this.allinrate);
        result.put("amount", this.amount);
        result.put("positionid", this.positionid);
        result.put("displayAmount", this.displayAmount);
        result.put("isProtect", this.isProtect);
        result.put("positionrate", this.positionrate);
        result.put("isClose", this.isClose);
        result.put("ao_count", this.ao_count);
        result.put("relpnl_pips", this.relpnl_pips);
        result.put("symbol", this.symbol);
        result.put("unrelpnl_pips", this.unrelpnl_pips);
        result.put("openrate", this.openrate);
        result.put("relpnl_term", this.relpnl_term);
        return result;
    }
}
