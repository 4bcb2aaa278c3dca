package com.brivibex.util.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device and network facts reported to the server and used for layout.
 */
public class MSFStatistics {

	public static boolean isNetworkEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without the service, the network counts as off.
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is only connecting counts as off.
		return info != null && info.isConnected();
	}

	public static String getDeviceVendor() {
		return Build.MANUFACTURER;
	}

	public static String getOSVersionNumber() {
		return Build.VERSION.RELEASE;
	}

	/** Screen width in pixels. */
	public static int getWidth(Context context) {
		// Follows the current orientation, so it changes on rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen size as "width x height" in pixels. */
	public static String getWidthHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// E.g. "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
