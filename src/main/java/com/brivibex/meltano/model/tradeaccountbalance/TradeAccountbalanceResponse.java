/*
 * Holds a trade account balance reply as eight string fields and maps them to and from a flat JSON
 * object using the same short keys. fromJSON fills the fields, toJSONObject writes them back, and
 * the accessors read or replace single values in between.
 */
package com.brivibex.meltano.model.tradeaccountbalance;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeAccountbalanceResponse implements MSFReqModel, MSFResModel {
	private String eq;
	private String bal;
	private String um;
	private String turpl;
	private String trpl;
	private String umv;
	private String aft;
	private String ml;

	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		// optString turns a missing key into an empty string, so every field is overwritten on
		// each call.
		eq = jsonObject.optString("eq");
		bal = jsonObject.optString("bal");
		um = jsonObject.optString("um");
		turpl = jsonObject.optString("turpl");
		trpl = jsonObject.optString("trpl");
		umv = jsonObject.optString("umv");
		aft = jsonObject.optString("aft");
		ml = jsonObject.optString("ml");

		return this;
	}

	/**
	 * Getters return null until fromJSON or the matching setter has run.
	 */
	public String getAft() {
		return aft;
	}

	public String getBal() {
		return bal;
	}

	public String getEq() {
		return eq;
	}

	public String getMl() {
		return ml;
	}

	public String getTrpl() {
		return trpl;
	}

	public String getTurpl() {
		return turpl;
	}

	public String getUm() {
		return um;
	}

	public String getUmv() {
		return umv;
	}

	public void setAft(String aft) {
		this.aft = aft;
	}

	public void setBal(String bal) {
		this.bal = bal;
	}

	public void setEq(String eq) {
		this.eq = eq;
	}

	public void setMl(String ml) {
		this.ml = ml;
	}

	public void setTrpl(String trpl) {
		this.trpl = trpl;
	}

	public void setTurpl(String turpl) {
		this.turpl = turpl;
	}

	public void setUm(String um) {
		this.um = um;
	}

	public void setUmv(String umv) {
		this.umv = umv;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// A null field is left out because put with null removes the key; after fromJSON all eight
		// keys are present.
		json.put("eq", eq);
		json.put("bal", bal);
		json.put("um", um);
		json.put("turpl", turpl);
		json.put("trpl", trpl);
		json.put("umv", umv);
		json.put("aft", aft);
		json.put("ml", ml);

		return json;
	}
}
