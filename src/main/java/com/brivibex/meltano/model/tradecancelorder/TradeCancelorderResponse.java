/*
 * Holds the reply of the cancel-order call, which TradeCancelorderRequest registers as its
 * response type. Its status, reason, order id and execution status are read from and written back
 * to JSON.
 */
package com.brivibex.meltano.model.tradecancelorder;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCancelorderResponse implements MSFReqModel, MSFResModel {

	private String execStatus;
	private String orderid;
	private String reason;
	private Boolean status;

	/**
	 * optBoolean yields false when "status" is missing or not a boolean, and optString yields an
	 * empty string for the other keys. So after this call no field is null and status is never
	 * null.
	 */
	@Override
	public MSFResModel fromJSON(JSONObject jsonObject) {
		this.status = jsonObject.optBoolean("status");
		this.reason = jsonObject.optString("reason");
		this.orderid = jsonObject.optString("orderid");
		this.execStatus = jsonObject.optString("execStatus");
		return this;
	}

	public String getExecStatus() {
		return execStatus;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getReason() {
		return reason;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setExecStatus(String value) {
		this.execStatus = value;
	}

	public void setOrderid(String value) {
		this.orderid = value;
	}

	public void setReason(String value) {
		this.reason = value;
	}

	public void setStatus(Boolean value) {
		this.status = value;
	}

	/**
	 * A status set to null through setStatus makes put drop the "status" key rather than write a
	 * null.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("status", this.status);
		jsonObject.put("reason", this.reason);
		jsonObject.put("orderid", this.orderid);
		jsonObject.put("execStatus", this.execStatus);
		return jsonObject;
	}

}
