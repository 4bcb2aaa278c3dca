/*
 * Static logging wrappers that send messages to the Android log under one tag, only when
 * showLogMessage is true.
 */
package com.brivibex.chart.util;

import android.util.Log;

public class MSFChartLogger {
	
	private static final String LOGGER_TAG = "MSF_CHART"; 
	public static boolean showLogMessage = false;

	public static void logError(String value) {
		if(showLogMessage)
			Log.e(LOGGER_TAG, value);
	}

	public static void logMsg(String value) {
		if(showLogMessage)
			Log.d(LOGGER_TAG, value);
	}

}
