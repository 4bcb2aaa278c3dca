/*
 * Builds a streaming request whose connection details come from app state rather than from the
 * caller. The host comes from the cached STREAM_URL, the port from the cached STREAM_PORT, and the
 * session from the current account.
 */
package com.brivibex.meltano.streaming;

import android.content.Context;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.network.StreamingRequest;

import org.json.JSONObject;

public class MSFStreamingRequest extends StreamingRequest {

	public MSFStreamingRequest(Context context, JSONObject formData) {
		super(context, formData);
		setHost((String) AppCache.getInstance(context).get("STREAM_URL"));
		// The port is set only when a value is cached, and it is cast to Integer; a missing entry
		// leaves the port the superclass already has.
		Object streamingPort= AppCache.getInstance(context).get("STREAM_PORT");
		if(streamingPort!=null)
			setPort((Integer) streamingPort);
		
		setSession(AccountDetails.getInstance(context).getSession());
	}
}
