/*
 * Wraps the list of Order records named as the response class by TradeActiveorderRequest. Each
 * element of the JSON "orders" array becomes an Order through Order.fromJSON and goes back to JSON
 * through Order.toJSONObject.
 */
package com.brivibex.meltano.model.tradeactiveorder;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeActiveorderResponse implements MSFReqModel,MSFResModel{
	
	private List<Order> orders;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}
	
	public TradeActiveorderResponse(){
		this.orders = new ArrayList<Order>();
}
	/**
	 * With no "orders" key, the current list is kept unchanged. Otherwise getJSONArray throws
	 * JSONException if the value is not an array, and if it is one, the list is replaced by a new
	 * one holding one entry per element, in array order.
	 */
	public MSFResModel fromJSON(JSONObject jsonObject) throws JSONException {
		if(jsonObject.has("orders")){
			JSONArray forwardJson = jsonObject.getJSONArray("orders");

			orders = new ArrayList<Order>(forwardJson.length());

			for(int i=0; i<forwardJson.length(); i++){
				Object o = forwardJson.get(i);

				// Elements that are not JSONObject are cast straight to Order. That succeeds only
				// for Order instances; any other value, such as a number or JSONObject.NULL,
				// throws ClassCastException.
				if(o instanceof JSONObject){
					Order order = new Order();
					order.fromJSON(((JSONObject) o));	
					orders.add(order);
				} else {
					orders.add((Order) o);
				}
			}
		}

		return this;

	}

	
	/**
	 * orders must be non-null, since the loop iterates it directly. Each MSFReqModel element,
	 * which includes every Order, is replaced by its own toJSONObject result; an empty list yields
	 * {"orders":[]}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONArray forwardJsonArray = new JSONArray();

		for(Object o : this.orders){
			if(o instanceof MSFReqModel){
				o = ((MSFReqModel)o).toJSONObject();
			}

			forwardJsonArray.put(o);
		}

		jsonObject.put("orders", forwardJsonArray);

		return jsonObject;
	}


}
