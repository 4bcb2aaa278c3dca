/*
 * Wraps one private SharedPreferences file, opened in the constructor together with a single
 * editor that every put and remove reuses; each write commits synchronously, and getters fall back
 * to fixed defaults (false, 0, null, or true for getBooleanDefaultTrue) when a key is absent.
 */
package com.brivibex.util.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

@Deprecated
public class MSFSharedPreferences {
	/**
	 * Read only in the constructor, so changing it affects instances created afterwards, not
	 * existing ones.
	 */
	public static String preference_FILE = "MSF_SP";
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;

	public MSFSharedPreferences(Context con) {
		preferences = new ContextWrapper(con).getSharedPreferences(preference_FILE, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public boolean containsKey(String key) {
		return preferences.contains(key);
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public boolean getBooleanDefaultTrue(String key) {
		return preferences.getBoolean(key, true);
	}

	public float getFloat(String key) {
		return preferences.getFloat(key, 0);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).commit();
	}

	public void putFloat(String key, float value) {
		editor.putFloat(key, value).commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value).commit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value).commit();
	}

	public void remove(String key) {
		editor.remove(key).commit();
	}
}
