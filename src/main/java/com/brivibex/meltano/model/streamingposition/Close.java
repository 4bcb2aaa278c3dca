/*
 * Holds one entry of the close array in a Streaming.Position reply:
 * StreamingPositionResponse.fromJSON creates one Close for each JSON object in that array and
 * calls fromJSON on it, and toJSONObject turns it back into JSON. Every field is a String, read
 * and written under a JSON key spelled exactly like the field, so fromJSON followed by
 * toJSONObject reproduces the same keys. The getters and setters only read and assign fields, with
 * no parsing or checks.
 */
package com.brivibex.meltano.model.streamingposition;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both a request model and a response model, so one object can be parsed from JSON and
 * serialized back. All values are kept as text exactly as received, and no field is converted or
 * validated.
 */
public class Close implements MSFReqModel, MSFResModel {
	private String positionrate;
	private String unrelpnl_term;
	private String relpnl_term;
	private String symbol;
	private String marginrate;
	private String displaySide;
	private String ao_count;
	private String userid;
	private String amount;
	private String unrelpnl_pips;
	private String account;
	private String side;
	private String totalpnl;
	private String marketrate;
	private String unrelpnl_curr;
	private String relpnl_curr;
	private String positionid;

	public String getAccount() {
		return account;
	}
	public String getAmount() {
		return amount;
	}
	public String getAo_count() {
		return ao_count;
	}
	public String getDisplaySide() {
		return displaySide;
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
	public void setDisplaySide(String displaySide) {
		this.displaySide = displaySide;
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
	/**
	 * Builds a new JSONObject on each call rather than caching one, so later setter calls show up
	 * in the next result.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		// org.json's put removes the key when the value is null, so unset fields are left out: a
		// Close made with new where only setSymbol was called serializes to an object with a
		// single symbol key.
		JSONObject obj = new JSONObject();
		obj.put("positionrate", this.positionrate);
		obj.put("unrelpnl_term", this.unrelpnl_term);
		obj.put("relpnl_term", this.relpnl_term);
		obj.put("symbol", this.symbol);
		obj.put("marginrate", this.marginrate);
		obj.put("displaySide", this.displaySide);
		obj.put("ao_count", this.ao_count);
		obj.put("userid", this.userid);
		obj.put("amount", this.amount);
		obj.put("unrelpnl_pips", this.unrelpnl_pips);
		obj.put("account", this.account);
		obj.put("side", this.side);
		obj.put("totalpnl", this.totalpnl);
		obj.put("marketrate", this.marketrate);
		obj.put("unrelpnl_curr", this.unrelpnl_curr);
		obj.put("relpnl_curr", this.relpnl_curr);
		obj.put("positionid", this.positionid);
		return obj;
	}
	/**
	 * Overwrites all seventeen fields from obj, including values placed earlier by setters. It
	 * declares no JSONException because optString does not throw.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject obj) {
		// optString does not throw for a missing key, so a partial object still parses and an
		// absent key yields the library's default string rather than null. A non-string value,
		// such as a number, is stored as its text form.
		this.positionrate = obj.optString("positionrate");
		this.unrelpnl_term = obj.optString("unrelpnl_term");
		this.relpnl_term = obj.optString("relpnl_term");
		this.symbol = obj.optString("symbol");
		this.marginrate = obj.optString("marginrate");
		this.displaySide = obj.optString("displaySide");
		this.ao_count = obj.optString("ao_count");
		this.userid = obj.optString("userid");
		this.amount = obj.optString("amount");
		this.unrelpnl_pips = obj.optString("unrelpnl_pips");
		this.account = obj.optString("account");
		this.side = obj.optString("side");
		this.totalpnl = obj.optString("totalpnl");
		this.marketrate = obj.optString("marketrate");
		this.unrelpnl_curr = obj.optString("unrelpnl_curr");
		this.relpnl_curr = obj.optString("relpnl_curr");
		this.positionid = obj.optString("positionid");
		// Returns this same instance, now filled in, rather than a copy, so the caller may ignore
		// the return value.
		return this;
	}


}
