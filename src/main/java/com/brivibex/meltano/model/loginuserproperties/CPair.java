/*
 * Holds the precision, decimal flag and symbol of one currency pair and converts them to and from
 * JSON, writing the same three keys it reads.
 */
package com.brivibex.meltano.model.loginuserproperties;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Currency pair entity
 */
public class CPair implements MSFReqModel, MSFResModel{

    //precision Integer
    private Integer precision;
    //isDecimal Boolean
    private Boolean isDecimal;
    //symbol String
    private String symbol;

    public CPair(){

    }

    public MSFResModel fromJSON(JSONObject jsonObject){
        // Missing or mistyped keys fall back to 0, false and a non-null string, so none of the
        // three fields is null after fromJSON.
        precision = jsonObject.optInt("precision");
        isDecimal = jsonObject.optBoolean("isDecimal");
        symbol = jsonObject.optString("symbol");
      return this;
    }

    public Boolean getIsDecimal() {
        return isDecimal;
    }

    public Integer getPrecision() {
        return precision;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setIsDecimal(Boolean aIsDecimal) {
        isDecimal = aIsDecimal;
    }

    public void setPrecision(Integer aPrecision) {
        precision = aPrecision;
    }

    public void setSymbol(String aSymbol) {
        symbol = aSymbol;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject =  new JSONObject();
            // A field still null, as on a fresh CPair with no setters called, leaves its key out,
            // since putting null removes the mapping.
            jsonObject.put("precision", precision);
            jsonObject.put("isDecimal", isDecimal);
            jsonObject.put("symbol", symbol);
        return jsonObject;
    }
}
