/*
 * Config variant of JSONRequest. It passes each reply text, with the context, to
 * MSFConfig.writeResponse, then returns a JSONResponse tagged with the request id and cache key
 * and no model class.
 */
package com.brivibex.parser;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ConfigRequest extends JSONRequest
{

	/**
	 * Constructs a new <code>ConfigRequest</code> instance.
	 */
	public ConfigRequest(Context context, JSONObject request)
	{
		super(context, request);
	}

	@Override
	public JSONResponse readResponse(String strResponse)
	{

		MSFConfig.writeResponse(strResponse, context);
		JSONResponse respose;
		// Both branches build a response with no model class.
		if (getResponseClass() == null)
		{
			respose = new JSONResponse(strResponse, this.id);
		}
		else
		{
			respose = new JSONResponse(strResponse, null, this.id);
		}

		respose.setCache(getCacheKey());

		return respose;
	}

	@Override
	protected Object readResponse(HttpResponse response)
	{
		String strResponse = null;
		try
		{
			strResponse = EntityUtils.toString(response.getEntity());
		}
		catch (IOException e)
		{
			// Rethrows the IOException unchanged without a throws clause.
			throw ConfigRequest.<RuntimeException>sneakyThrow(e);
		}

		MSFConfig.writeResponse(strResponse, context);

		JSONResponse respose = new JSONResponse(strResponse, null,
				this.id);
		respose.setCache(getCacheKey());

		return respose;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the checked exception is thrown as is. The return type lets
		// callers write throw.
		throw (T) thrown;
	}

}
