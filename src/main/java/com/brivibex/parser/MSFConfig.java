package com.brivibex.parser;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The served client config: one JSON object whose sections ("app", "info") each hold a "config"
 * object. JSON objects are kept as Hashtable, arrays as ArrayList, other values as org.json gives
 * them (String, Integer, Boolean ...); nulls are left out.
 */
public class MSFConfig
{
	/** Keeps the last served config text; SplashActivity empties it before a new fetch. */
	private static final String CONFIG_FILE = "app-0";

	private static final String APP = "app";

	private static final String CONFIG = "config";

	/**
	 * Replaced whole by each parse and never merged. It stays empty until writeResponse runs or
	 * getParam loads the stored file.
	 */
	private static Hashtable<String, Object> configHashtable = new Hashtable<String, Object>();

	public static Hashtable<String, Object> getConfigHashtable()
	{
		return configHashtable;
	}

	/**
	 * Value of the "app" section's config.
	 */
	public static Object getAppConfigData(Context context, String key)
	{
		return getParam(context, APP, CONFIG, key);
	}

	/**
	 * Follows the keys down the nested config, loading the stored config first when none is kept.
	 * Returns null when a key is missing.
	 */
	public static Object getParam(Context context, String... keys)
	{
		// While no config is loaded, for example when no file exists, every call reads the file
		// again.
		if (configHashtable.isEmpty())
		{
			readFile(context);
		}
		// With no keys the whole table is returned.
		Object value = configHashtable;
		for (String key : keys)
		{
			// A path that runs through a non-object value, such as a string or a list, ends in
			// null rather than throwing.
			if (!(value instanceof Hashtable))
			{
				return null;
			}
			value = ((Hashtable<?, ?>) value).get(key);
		}
		return value;
	}

	/**
	 * Parses and keeps the served config and stores its text for later starts.
	 */
	public static void writeResponse(String response, Context context)
	{
		try
		{
			// The text is parsed before the file is opened, so malformed text leaves both the kept
			// table and the stored file unchanged.
			configHashtable = toHashtable(new JSONObject(response));
			// MODE_PRIVATE overwrites the file. The raw text is stored as one serialized String.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE));
			out.writeObject(response);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static void readFile(Context context)
	{
		// With no stored file the table stays empty.
		if (!Arrays.asList(context.fileList()).contains(CONFIG_FILE))
		{
			return;
		}
		try
		{
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(CONFIG_FILE));
			try
			{
				// The cast needs the file to hold one serialized String, which is how
				// writeResponse stores it.
				configHashtable = toHashtable(new JSONObject((String) in.readObject()));
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			// an emptied file holds no config
			e.printStackTrace();
		}
	}

	private static Hashtable<String, Object> toHashtable(JSONObject json) throws JSONException
	{
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			Object value = toValue(json.get(key));
			// Null values are dropped, so a key set to null reads the same as a missing key.
			if (value != null)
			{
				table.put(key, value);
			}
		}
		return table;
	}

	private static Object toValue(Object value) throws JSONException
	{
		if (value instanceof JSONObject)
		{
			return toHashtable((JSONObject) value);
		}
		if (value instanceof JSONArray)
		{
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++)
			{
				// Nulls inside arrays are kept as null elements, unlike null values in objects.
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes a Java null.
		return value == JSONObject.NULL ? null : value;
	}
}
