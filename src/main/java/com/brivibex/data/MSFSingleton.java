/*
 * Saves a Serializable object as text under a key in the preferences that Util.getPrefs returns,
 * and reads it back. storeObj serializes the object, encodes the bytes with Base64Coder and stores
 * the string; getObj decodes and deserializes it, so only values written by storeObj read back.
 */
package com.brivibex.data;

import android.content.Context;

import com.brivibex.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MSFSingleton
{

	private static Object fromString(String s) throws IOException, ClassNotFoundException
	{
		byte[] data = Base64Coder.decode(s);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
		Object o = ois.readObject();
		ois.close();
		return o;
	}

	public static Object getObj(Context context, String key)
	{
		try
		{
			String sObj = Util.getPrefs(context).getString(key, null);
			if (sObj != null)
			{
				return MSFSingleton.fromString(sObj);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returned both when the key is absent and when decoding or deserializing fails.
		return null;
	}

	public static void storeObj(Context context, String key, Serializable obj)
	{
		try
		{
			// If serializing throws, nothing is written and the old value stays.
			Util.getPrefs(context).edit().putString(key, toString(obj)).commit();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private static String toString(Serializable o) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(o);
		// Closing flushes the object stream so the byte array holds the whole object.
		oos.close();
		return new String(Base64Coder.encode(baos.toByteArray()));
	}

}
