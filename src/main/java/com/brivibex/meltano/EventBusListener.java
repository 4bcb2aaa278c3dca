package com.brivibex.meltano;

/**
 * Event posted on the EventBus: a type such as "CX_MENU_POSITIONS" and optional data.
 */
public class EventBusListener {

	private String type;
	private Object data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Null until setData is called; callers cast it themselves.
	 */
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
