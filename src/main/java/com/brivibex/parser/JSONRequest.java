/*
 * Builds a POST request whose body is the JSON {"request": fields, "echo": fields}, with echo left
 * out when it is unset. The constructor fills the request node with appID, requestType U,
 * formFactor M and the caller's object under data. It also sets read and connection timeouts of
 * 300000 and 60000. setService derives the URL from the base URL and the service parts, and
 * replies become JSONResponse objects tagged with the request id and cache key.
 */
package com.brivibex.parser;

import android.content.Context;

import com.brivibex.network.ConnectionRequest;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest extends ConnectionRequest
{
	/**
	 * Model class passed to each JSONResponse; when it is null, readResponse logs an error and
	 * builds a response without one.
	 */
	private Class responseClass;

	protected Context context;

	private String serviceName;

	private String serviceVersion;

	private String serviceGroup;

	/**
	 * Static, so once an app id is found it is shared by every request.
	 */
	private static String APP_ID_VALUE;

	private String baseUrl;

	private JSONObject reqJSON = new JSONObject();
	private JSONObject echoJSON = null;

	/**
	 * Constructs a new <code>JSONRequest</code> instance.
	 */
	public JSONRequest(Context context, JSONObject request)
	{
		this.context = context;
		setReadTimeout(300000);
		setConnectionTimeout(60000);
		// setAppId reads preferences through context, so it must come after context is assigned.
		setAppId();
		setRequestType("U");
		setFormFactorValue("M");
		setData("data", request);
		this.init();
	}

	private void init()
	{
		setPost(true);
	}

	/**
	 * To add the field to the "echo" node
	 * 
	 * @param key
	 * @param value
	 */
	public void addEchoParam(String key, String value)
	{
		try
		{
			if (echoJSON == null)
			{
				echoJSON = new JSONObject();
			}
			echoJSON.put(key, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void buildRequestBody(HttpPost httpPost)
	{

		if (reqJSON != null)
		{
			try
			{

				// The wrapper is rebuilt on each call, so fields added later by setData or
				// addEchoParam are included.
				JSONObject rootJS = new JSONObject();

				rootJS.put("request", reqJSON);
				if (echoJSON != null)
				{
					rootJS.put("echo", echoJSON);
				}

				String reqString = rootJS.toString();
				setContentType("application/json");
				setRequest(reqString);

				super.buildRequestBody(httpPost);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	@Override
	public StringBuffer getConnectionURLParams()
	{
		String reqString = null;

		if (reqJSON != null)
		{
			try
			{
				JSONObject rootJS = new JSONObject();

				rootJS.put("request", reqJSON);

				if (echoJSON != null)
				{
					rootJS.put("echo", echoJSON);
				}

				reqString = rootJS.toString();
				setContentType("application/json");
				setRequest(reqString);

				// Called after setRequest, but its result is discarded; this method returns the
				// JSON text itself, or null when building fails.
				super.getConnectionURLParams();

				return new StringBuffer(reqString);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * To get Echo Node value
	 * 
	 * @param key
	 */
	public String getEchoParam(String key)
	{
		try
		{
			// echoJSON must be set first. A missing key makes getString throw, which is caught and
			// gives null.
			return echoJSON.getString(key);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * To get the Echo object
	 */
	public JSONObject getEchoParam()
	{
		return this.echoJSON;
	}

	public Class getResponseClass()
	{
		return responseClass;
	}

	public String getServiceGroup()
	{
		return serviceGroup;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public String getServiceVersion()
	{
		return serviceVersion;
	}

	public JSONResponse readResponse(String strResponse)
	{
		JSONResponse respose;

		if (getResponseClass() == null)
		{
			MSFLog.error("JSON req: Response Class not set.");
			respose = new JSONResponse(strResponse, this.id);
		}
		else
		{
			respose = new JSONResponse(strResponse, this.responseClass,
					this.id);
		}

		respose.setCache(getCacheKey());

		return respose;
	}

	@Override
	protected Object readResponse(HttpResponse response) throws IOException
	{
		// Subclasses that override readResponse(String) also change this path.
		String strResponse = (String) super.readResponse(response);
		return readResponse(strResponse);
	}

	public void setAppId()
	{
		// Reloaded while null, empty or "0"; the preference default is "0", so requests keep
		// checking until a real id is saved.
		if (APP_ID_VALUE == null || APP_ID_VALUE.equalsIgnoreCase("")
				|| APP_ID_VALUE.equalsIgnoreCase("0"))
		{
			APP_ID_VALUE = Util.getPrefs(context).getString("appid", "0");
		}

		setData("appID", APP_ID_VALUE);
	}

	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public void setData(String key, Object value)
	{
		try
		{
			this.reqJSON.put(key, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void setEchoParam(JSONObject echoObject)
	{
		this.echoJSON = echoObject;
	}

	public void setFormFactorValue(String value)
	{
		setData("formFactor", value);
	}

	public void setRequestType(String value)
	{
		setData("requestType", value);
	}

	public void setResponseClass(Class responseClass)
	{
		this.responseClass = responseClass;
	}

	public void setService(String group, String name, String version)
	{
		this.serviceGroup = group;
		this.serviceName = name;
		this.serviceVersion = version;

		// setBaseUrl must run first: base "api/" with g, n, 1 gives "api/g/n/1", while an unset
		// base gives "nullg/n/1".
		setUrl(getBaseUrl() + group + "/" + name + "/" + version);

	}
}
