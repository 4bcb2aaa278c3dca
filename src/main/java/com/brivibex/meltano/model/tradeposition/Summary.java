/*
 * Holds seven string values and converts them to and from a JSON object whose keys match the field
 * names, with no conversion or validation of the text. fromJSON fills the instance it is called on
 * and returns it, and toJSONObject builds a new object on each call.
 */
package com.brivibex.meltano.model.tradeposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Summary implements MSFReqModel, MSFResModel {
    private String longamount;
    private String longavgrate;
    private String longtotpnl;
    private String shortamount;
    private String shortavgrate;
    private String shorttotpnl;
    private String symbol;

    public String getLongamount() {
        return this.longamount;
    }

    public String getLongavgrate() {
        return this.longavgrate;
    }

    public String getLongtotpnl() {
        return this.longtotpnl;
    }

    public String getShortamount() {
        return this.shortamount;
    }

    public String getShortavgrate() {
        return this.shortavgrate;
    }

    public String getShorttotpnl() {
        return this.shorttotpnl;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setLongamount(String longamount) {
        this.longamount = longamount;
    }

    public void setLongavgrate(String longavgrate) {
        this.longavgrate = longavgrate;
    }

    public void setLongtotpnl(String longtotpnl) {
        this.longtotpnl = longtotpnl;
    }

    public void setShortamount(String shortamount) {
        this.shortamount = shortamount;
    }

    public void setShortavgrate(String shortavgrate) {
        this.shortavgrate = shortavgrate;
    }

    public void setShorttotpnl(String shorttotpnl) {
        this.shorttotpnl = shorttotpnl;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * optString supplies an empty string for any missing key, so every field is non-null
     * afterwards. Values from an earlier parse or setter are replaced even when the key is absent.
     */
    public MSFResModel fromJSON(JSONObject json) {
        this.longamount = json.optString("longamount");
        this.shorttotpnl = json.optString("shorttotpnl");
        this.longavgrate = json.optString("longavgrate");
        this.symbol = json.optString("symbol");
        this.shortavgrate = json.optString("shortavgrate");
        this.longtotpnl = json.optString("longtotpnl");
        this.shortamount = json.optString("shortamount");
        return this;
    }

    /**
     * Fields never assigned stay null and are left out of the output, since putting null removes
     * the key. After fromJSON all seven keys are written: {} parses and serializes back to seven
     * empty strings.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("longamount", this.longamount);
        result.put("shorttotpnl", this.shorttotpnl);
        result.put("longavgrate", this.longavgrate);
        result.put("symbol", this.symbol);
        result.put("shortavgrate", this.shortavgrate);
        result.put("longtotpnl", this.longtotpnl);
        result.put("shortamount", this.shortamount);
        return result;
    }
}
