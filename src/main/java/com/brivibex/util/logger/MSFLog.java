/*
 * Sends messages to the Android log under one fixed tag, at error level or debug level, only while
 * the static switch, off by default, is set.
 */
package com.brivibex.util.logger;

import android.util.Log;

public class MSFLog {
	private static String LOGGER_TAG = "MSF_LOGGER";

	public static boolean loggerSwitch = false;

	public static void error(String Message) {
		if (loggerSwitch == true) {
			Log.e(LOGGER_TAG, Message);
		}
	}

	public static void msg(String Message) {
		if (loggerSwitch == true) {
			Log.d(LOGGER_TAG, Message);
		}
	}

	public static void setSwitch(boolean bool) {
		loggerSwitch = bool;

	}

}
