/*
 * Holds the summary object of a Streaming.Position reply, which StreamingPositionResponse.fromJSON
 * requires and parses. It keeps seven text fields, a symbol plus paired long and short values,
 * each read and written under a key spelled like the field. The accessors only get and set fields.
 */
package com.brivibex.meltano.model.streamingposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Summary implements MSFReqModel, MSFResModel {
	private String longamount;
	private String shorttotpnl;
	private String symbol;
	private String shortavgrate;
	private String shortamount;
	private String longtotpnl;
	private String longavgrate;
	
	public String getLongamount() {
		return longamount;
	}
	public String getLongavgrate() {
		return longavgrate;
	}
	public String getLongtotpnl() {
		return longtotpnl;
	}
	public String getShortamount() {
		return shortamount;
	}
	public String getShortavgrate() {
		return shortavgrate;
	}
	public String getShorttotpnl() {
		return shorttotpnl;
	}
	public String getSymbol() {
		return symbol;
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
	
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Fields still null are omitted, because put with a null value removes the key: a Summary
		// with only symbol set serializes to a single symbol key.
		JSONObject obj = new JSONObject();
		obj.put("longamount", this.longamount);
		obj.put("shorttotpnl", this.shorttotpnl);
		obj.put("symbol", this.symbol);
		obj.put("longavgrate", this.longavgrate);
		obj.put("shortavgrate", this.shortavgrate);
		obj.put("shortamount", this.shortamount);
		obj.put("longtotpnl", this.longtotpnl);
		return obj;
	}
	@Override
	public MSFResModel fromJSON(JSONObject obj) {
		this.longamount = obj.optString("longamount");
		this.shorttotpnl = obj.optString("shorttotpnl");
		this.symbol = obj.optString("symbol");
		this.longavgrate = obj.optString("longavgrate");
		this.shortavgrate = obj.optString("shortavgrate");
		this.shortamount = obj.optString("shortamount");
		this.longtotpnl = obj.optString("longtotpnl");
		return this;
	}
}
