// Stand-in for the GCM client library's GCMRegistrar (not served by any registry). It keeps the
// registration id and the server flag in preferences; there is no GCM service to contact, so the
// id arrives only through a REGISTRATION intent to the app's GCMBaseIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";
	private static final String ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Needs no Google services here: any device qualifies. */
	public static void checkDevice(Context context) {
	}

	/** Throws unless the manifest declares a service extending GCMBaseIntentService. */
	public static void checkManifest(Context context) {
		try {
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo service : services) {
					if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
						return;
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No GCMBaseIntentService in the manifest");
	}

	/** Nothing to send: the registration id is delivered to the service by the host. */
	public static void register(Context context, String... senderIds) {
	}

	public static String getRegistrationId(Context context) {
		// The stored id survives an app update here; the GCM library clears it when the app
		// version changes.
		return prefs(context).getString(REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(REG_ID, regId).putBoolean(ON_SERVER, false).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
	}
}
