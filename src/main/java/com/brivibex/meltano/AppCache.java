package com.brivibex.meltano;

import android.content.Context;

import com.brivibex.data.MSFSingleton;
import com.brivibex.util.logger.MSFLog;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A general-purpose Serializable key/value cache. It uses the same load, dirty-flag and persist
 * pattern as AccountDetails.
 */
public class AppCache implements Serializable {

	/** Singleton **/
	private static final String key = "AppCache"; // Make sure to always keep Key as the Class name.
	private static final long serialVersionUID = 1L;
	private static AppCache currentObj = null;
	private static Context context = null;
	private boolean hasDirtyData = false;

	private Hashtable <String, Object> storage = new Hashtable<String, Object>();


	/**
	 * Replaces the shared context on every call. The stored copy is read only when no instance
	 * exists yet.
	 */
	public static AppCache getInstance(Context context){
		AppCache.context = context;
		if(currentObj == null){
			MSFLog.msg("DataCache Created");
			Object obj = MSFSingleton.getObj(context, key);
			if(obj != null)
				currentObj = (AppCache) obj;
			else
				currentObj = new AppCache();
		}
		return currentObj;
	}

	private AppCache(){
	}

	/**
	 * Returns any stored object; callers cast it as needed.
	 * @return: Object
	 */
	public Object get(String key) {
		if(storage.containsKey(key))
			return storage.get(key);
		else
			return null;
	}

	/**
	 * Stores any object under the given key.
	 */
	public void put(String key, Object value) {
		storage.put(key, value);
		hasDirtyData = true;
	}

	public boolean contains(String key) {
		if(storage.containsKey(key))
			return true;
		else
			return false;
	}

	/**
	 * Marks the object dirty even when the key was absent.
	 */
	public void clearKeyValuepair(String key){
		if(storage.containsKey(key))
			storage.remove(key);
		hasDirtyData = true;
	}

	public void persist() {
		if(hasDirtyData){
			MSFSingleton.storeObj(context, key, this);
			MSFLog.msg("Persist==== "+key+" saved!.");
			hasDirtyData = false;
		}else{
			MSFLog.msg("Persist==== "+key+" does not hold any dirty data...");
		}
	}

	/**
	 * Reset all the values from object and persistence.
	 */
	public void clearCache() {
		// currentObj is set to null first, so persist() stores this emptied instance for this key.
		AppCache.currentObj = null;
		this.storage.clear();
		hasDirtyData = true;
		persist();
	}

}
