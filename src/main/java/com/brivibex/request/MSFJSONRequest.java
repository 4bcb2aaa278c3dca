package com.brivibex.request;

import android.content.Context;

import com.brivibex.meltano.AppCache;
import com.brivibex.parser.JSONRequest;

import org.json.JSONObject;

/**
 * JSON service request against the server URL that CxStatic.setUpConnectionDetails keeps in
 * AppCache under "URL".
 */
public class MSFJSONRequest extends JSONRequest
{

	public MSFJSONRequest(Context context, JSONObject request)
	{
		super(context, request);
		// The URL is read once, when the request is built. If AppCache holds no "URL", null is
		// passed on.
		setBaseUrl((String) AppCache.getInstance(context).get("URL"));
	}
}
