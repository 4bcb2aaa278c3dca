/*
 * Keeps one shared key-value cache that getInstance loads from MSFSingleton storage under a fixed
 * key, or creates empty if nothing is stored. Each mutation marks it dirty, and persist writes the
 * whole object back only while dirty. Every getInstance call replaces the static Context, so
 * persist stores through the last context passed.
 */
package com.brivibex.data;

import android.content.Context;

import com.brivibex.util.logger.MSFLog;

import java.io.Serializable;
import java.util.Hashtable;

public class DataCache implements Serializable
{
	private static final long serialVersionUID = 1;
	/**
	 * Null until the first getInstance and again after clearCache.
	 */
	private static DataCache currentObj=null;
	private static final String key = "DataCache";
	
	private static Context context;
	
	private Hashtable<String,Object>storage;
	
	private boolean hasDirtyData=false;
	
	private DataCache()
	{
		this.storage = new Hashtable<String,Object>();
	}
	
	public static DataCache getInstance(Context context)
	{	
		DataCache.context=context;
		if(currentObj==null)
		{
			MSFLog.msg("DataCache Created");
			// The stored object must be a DataCache or this cast throws.
			currentObj = (DataCache)MSFSingleton.getObj(context, key);
			if(currentObj==null)
			{
				currentObj = new DataCache();
			}
		}
		return currentObj;
	}
	
	public void clearCache()
	{
		// currentObj is nulled before persist, so persist stores this emptied cache and the next
		// getInstance reloads or builds a fresh cache.
		currentObj = null;
		this.storage.clear();
		hasDirtyData=true;
		this.persist();
	}
		
	public void clearKeyValuepair (String key)
	{
		if (this.storage.containsKey(key))
			this.storage.remove(key);
		
		// Marks dirty even when the key was absent.
		hasDirtyData=true;
	}
	
	public boolean contains (String key)
	{
		return this.storage.containsKey(key);
	}
	
	public Object get (String key)
	{
		if(this.storage.containsKey(key))
		{
			return this.storage.get(key);
		}
		else 
		{
			return null;
		}
	}
	
	
	public void persist()
	{
		if(hasDirtyData)
		{
			MSFSingleton.storeObj(context, key, this);
			MSFLog.msg("Persist==== DataCache saved!.");
			hasDirtyData=false;
		}
		else
		{
			MSFLog.msg("Persist==== DataCache does not hold any dirty data...");
		}
		
	}
	
	public void put (String key, Object obj)
	{
		// Hashtable rejects null keys and values with NullPointerException.
		this.storage.put(key, obj);
		hasDirtyData=true;
	}
}
