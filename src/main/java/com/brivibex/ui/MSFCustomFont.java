package com.brivibex.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.brivibex.util.logger.MSFLog;

import java.util.Hashtable;

/**
 * Loads typefaces from the assets by path, once per path.
 */
public class MSFCustomFont {

	/**
	 * Shared across all contexts. Hashtable keeps each get and put synchronized, but two threads
	 * may still both create the same typeface.
	 */
	private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

	/**
	 * @return the typeface of the asset at path, or null (the default typeface) when it is missing
	 */
	public static Typeface getCustomTypeface(final Context context, final String path) {
		Typeface typeface = typefaces.get(path);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), path);
			} catch (RuntimeException e) {
				MSFLog.error("Font asset not found: " + path);
				// Failures are not cached, so a missing path is tried again on every call.
				return null;
			}
			typefaces.put(path, typeface);
		}
		return typeface;
	}
}
