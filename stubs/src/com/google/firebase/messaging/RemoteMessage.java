// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry): one pushed
// message, its payload kept as the extras of the delivering intent.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Bundle extras;

	public RemoteMessage(Bundle extras) {
		this.extras = extras == null ? new Bundle() : extras;
	}

	/** The payload's string entries. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof String) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	public Intent toIntent() {
		return new Intent().putExtras(extras);
	}
}
