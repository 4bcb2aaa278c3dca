/*
 * Adds position, order ids, a cancel-linked flag and a minimum amount to a place-order request.
 * toJSONObject starts from the parent's JSON and adds four of these keys, each only when its value
 * is non-null. minAmount is not part of that output.
 */
package com.brivibex.meltano.trade;

import com.brivibex.meltano.model.tradeplaceorder.TradePlaceorderRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to store trade data
 * 
 */
public class TradeData extends TradePlaceorderRequest {

	private static final long serialVersionUID = 1483530827786905964L;

	private String positionid;

	private String origOrderID;

	private String orderID;

	/**
	 * Boxed so that null can mean unset; unset leaves the key out of the JSON.
	 */
	private Boolean isCancelLinkedOrders;

	/**
	 * Kept on the object only; toJSONObject does not write it.
	 */
	private double minAmount;

	public Boolean getIsCancelLinkedOrders() {
		return isCancelLinkedOrders;
	}

	public double getMinAmount() {
		return minAmount;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getOrigOrderID() {
		return origOrderID;
	}

	public String getPositionid() {
		return positionid;
	}

	public void setIsCancelLinkedOrders(Boolean isCancelLinkedOrders) {
		this.isCancelLinkedOrders = isCancelLinkedOrders;
	}

	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrigOrderID(String oldId) {
		this.origOrderID = oldId;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// Parent fields come first, so a key set below overwrites a parent entry with the same
		// name.
		JSONObject params = super.toJSONObject();
		if (getPositionid() != null) {
			params.put("positionid", getPositionid());
		}
		if (origOrderID != null) {
			params.put("origOrderID", origOrderID);
		}
		if (orderID != null) {
			params.put("orderID", orderID);
		}

		// Written as a JSON boolean, not as a string.
		if (isCancelLinkedOrders != null) {
			params.put("isCancelLinkedOrders", isCancelLinkedOrders);
		}
		return params;
	}
}
