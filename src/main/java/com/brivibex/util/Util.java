package com.brivibex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brivibex.util.storage.MSFSharedPreferences;

public class Util {

	/**
	 * The app's preferences; the same file MSFSharedPreferences uses.
	 */
	public static SharedPreferences getPrefs(Context context) {
		// MODE_PRIVATE restricts the file to this app.
		return context.getSharedPreferences(MSFSharedPreferences.preference_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * The versionName of the installed package, or "" when it can't be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			// The failure is only logged; the caller gets "".
			e.printStackTrace();
		}
		return "";
	}
}
