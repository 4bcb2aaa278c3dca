/*
 * Holds one streaming quote reply as plain strings and maps it to and from a flat JSON object with
 * one key per field. fromJSON fills all fifteen fields, toJSONObject writes them back under the
 * same keys, and the getters and setters read and replace single values between those calls.
 */
package com.brivibex.meltano.model.streamingquote;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingQuoteResponse implements MSFReqModel, MSFResModel {
	/**
	 * Values are stored as the text received; nothing here parses them as numbers or dates.
	 */
	private String rel_pnl;
	private String date;
	private String time;
	private String symbol;
	private String high;
	private String bid;
	private String pos_amount;
	private String tot_pnl;
	private String pos_count;
	private String midRate;
	private String spread;
	private String act_ord_count;
	private String low;
	private String offer;
	private String unrel_pnl;

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		// optString never throws and turns a missing key into an empty string, so each call resets
		// every field; a reply of {"bid":"1.2"} leaves bid at "1.2" and the other fourteen fields
		// at "".
		rel_pnl = jsonObject.optString("rel_pnl");
		date = jsonObject.optString("date");
		time = jsonObject.optString("time");
		symbol = jsonObject.optString("symbol");
		high = jsonObject.optString("high");
		bid = jsonObject.optString("bid");
		pos_amount = jsonObject.optString("pos_amount");
		tot_pnl = jsonObject.optString("tot_pnl");
		pos_count = jsonObject.optString("pos_count");
		midRate = jsonObject.optString("midRate");
		spread = jsonObject.optString("spread");
		act_ord_count = jsonObject.optString("act_ord_count");
		low = jsonObject.optString("low");
		offer = jsonObject.optString("offer");
		unrel_pnl = jsonObject.optString("unrel_pnl");

		return this;
	}

	/**
	 * Getters return the stored strings directly; each is null until fromJSON or its setter runs.
	 */
	public String getAct_ord_count() {
		return act_ord_count;
	}

	public String getBid() {
		return bid;
	}

	public String getDate() {
		return date;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getMidRate() {
		return midRate;
	}

	public String getOffer() {
		return offer;
	}

	public String getPos_amount() {
		return pos_amount;
	}

	public String getPos_count() {
		return pos_count;
	}

	public String getRel_pnl() {
		return rel_pnl;
	}

	public String getSpread() {
		return spread;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getTime() {
		return time;
	}

	public String getTot_pnl() {
		return tot_pnl;
	}

	public String getUnrel_pnl() {
		return unrel_pnl;
	}

	/**
	 * Setters replace one field without checks, so a later toJSONObject reflects the change.
	 */
	public void setAct_ord_count(String act_ord_count) {
		this.act_ord_count = act_ord_count;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setMidRate(String midRate) {
		this.midRate = midRate;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public void setPos_amount(String pos_amount) {
		this.pos_amount = pos_amount;
	}

	public void setPos_count(String pos_count) {
		this.pos_count = pos_count;
	}

	public void setRel_pnl(String rel_pnl) {
		this.rel_pnl = rel_pnl;
	}

	public void setSpread(String spread) {
		this.spread = spread;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTot_pnl(String tot_pnl) {
		this.tot_pnl = tot_pnl;
	}

	public void setUnrel_pnl(String unrel_pnl) {
		this.unrel_pnl = unrel_pnl;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// put with a null value removes the key, so fields never set are left out, while fields
		// filled by fromJSON are always written, even when empty.
		json.put("rel_pnl", rel_pnl);
		json.put("date", date);
		json.put("time", time);
		json.put("symbol", symbol);
		json.put("high", high);
		json.put("bid", bid);
		json.put("pos_amount", pos_amount);
		json.put("tot_pnl", tot_pnl);
		json.put("pos_count", pos_count);
		json.put("midRate", midRate);
		json.put("spread", spread);
		json.put("act_ord_count", act_ord_count);
		json.put("low", low);
		json.put("offer", offer);
		json.put("unrel_pnl", unrel_pnl);

		// A new object is built on each call, so changing it does not touch this instance.
		return json;
	}
}
