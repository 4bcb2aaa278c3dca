/*
 * Wraps one JSON reply as raw text and as a parsed JSONObject, along with the request id, an
 * optional model class and a cache key. The parsed object is transient, so after Java
 * serialization only the text survives, and getters re-parse it through checkResponseData on first
 * use. Getters read values under the response, echo and config nodes. getResponse turns
 * response.data into a model by instantiating the stored class and calling fromJSON. Text that is
 * not a JSON object makes either constructor throw the JSONException unchecked.
 */
package com.brivibex.parser;

import com.brivibex.model.MSFResModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResponse implements Serializable
{

	private String ECHO = "echo";

	private String CONFIG = "config";

	private String DATA = "data";

	private String RESPONSE = "response";

	private String SERVICE_GROUP = "svcGroup";

	private String SERVICE_NAME = "svcName";

	private String INFO_ID = "infoID";

	private String INFO_MSG = "infoMsg";

	@Deprecated
	private String SERVER_DATE = "serverDate";

	private String SERVER_TIME = "serverTime";

	private int requestId;

	private String cacheKey;

	private Class resClass = null;

	private String jsonString;

	private transient JSONObject resObject = null;

	public JSONResponse(String response, int requestId)
	{
		try
		{
			resObject = new JSONObject(response);
			jsonString = response;
			this.requestId = requestId;
		}
		catch (JSONException e)
		{
			throw JSONResponse.<RuntimeException>sneakyThrow(e);
		}
	}

	public JSONResponse(String response, Class dataClass, int requestId)
	{
		try
		{
			resObject = new JSONObject(response);
			jsonString = response;
			resClass = dataClass;
			this.requestId = requestId;
		}
		catch (JSONException e)
		{
			throw JSONResponse.<RuntimeException>sneakyThrow(e);
		}
	}

	private void checkResponseData() throws JSONException
	{
		if (resObject == null)
		{
			resObject = new JSONObject(this.jsonString);
		}
	}

	/**
	 * Looks up the key inside the response node and returns null when the key is absent or a JSON
	 * error occurs.
	 */
	private Object getData(String key)
	{
		try
		{
			checkResponseData();

			JSONObject resRoot = (JSONObject) resObject.opt(RESPONSE);
			if (resRoot.has(key))
			{
				return resRoot.get(key);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private String getEchoParamData(String key)
	{

		String value = null;
		try
		{
			checkResponseData();
			JSONObject resRoot = (JSONObject) resObject.opt(ECHO);

			// getString throws for a missing key, which is caught, so the result is null.
			value = resRoot.getString(key);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return value;
	}

	public String getCacheKey()
	{
		return cacheKey;
	}

	public JSONObject getConfigData()
	{
		try
		{
			checkResponseData();

			return (JSONObject) resObject.opt(CONFIG);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * To use the Echo value in the response end
	 * 
	 * @param key
	 */
	public String getEchoParam(String key)
	{
		return getEchoParamData(key);
	}

	public int getId()
	{
		return requestId;
	}

	public String getInfoID()
	{
		return (String) getData(INFO_ID);
	}

	public String getInfoMsg()
	{
		String info = (String) getData(INFO_MSG);
		// An absent message gives an empty string rather than null.
		return (info == null) ? "" : info;
	}

	public JSONObject getResObject() throws JSONException
	{
		if (resObject == null)
		{
			resObject = new JSONObject(this.jsonString);
		}

		return resObject;
	}

	public MSFResModel getResponse() throws IllegalAccessException,
			InstantiationException, JSONException
	{
		checkResponseData();

		JSONObject res = null;
		JSONObject resRoot = (JSONObject) resObject.opt(RESPONSE);

		res = resRoot.optJSONObject(DATA);

		// Returns null when data is missing or empty, so {"response":{"data":{}}} never touches
		// resClass. Otherwise resClass needs a no-arg constructor for newInstance.
		if (res != null && res.length() > 0)
		{
			return ((MSFResModel)resClass.newInstance())
					.fromJSON(res);

		}

		return null;
	}

	public JSONObject getResponseData()
	{
		try
		{
			checkResponseData();
			return (JSONObject) getData(DATA);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Deprecated
	public String getServerDate()
	{
		return (String) getData(SERVER_DATE);
	}

	public String getServerTime()
	{
		return (String) getData(SERVER_TIME);
	}

	public String getServiceGroup()
	{
		return (String) getData(SERVICE_GROUP);
	}

	public String getServiceName()
	{
		return (String) getData(SERVICE_NAME);
	}

	public void setCache(String cacheKey)
	{
		this.cacheKey = cacheKey;
	}

	@Override
	public String toString()
	{
		try
		{
			// Re-serializes the parsed object, so the formatting may differ from the text
			// received.
			return getResObject().toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
