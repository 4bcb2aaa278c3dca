/*
 * Drives GCM registration with an app server and turns incoming pushes into notifications.
 * Registering stores the server URL, app id and request JSON in static fields, installs
 * onRegisterListener and asks GCMRegistrar for a token; MSFGCMIntentService later calls that
 * listener, which builds the request and posts it on an AsyncTask. parseMSFGCMResponse reads the
 * reply, sets GCMRegistrar's registered-on-server flag and passes the response object to the last
 * listener given. The enabled flag and message count live in shared preferences, and notification
 * ids come from a static counter.
 */
package com.brivibex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MSFPush {

	/**
	 * Preference file and keys behind getPrefs and its getters and setters; renaming them leaves
	 * values stored under the old names unread.
	 */
	static final String PREFS_NAME = "pushprefs";
	static final String IS_USERPUSHNOTIFY_ENABLED = "IS_USERPUSHNOTIFY_ENABLED";
	static final String PUSHNOTIFICATION_COUNT = "PUSHNOTIFICATION_COUNT";

	public interface MSFPushOnRegisterListener {
		public void onRegistered(String regId);
	}
	
	public interface MSFPushOnMessageReceivedListener {
		public void onMessageReceived(String message, int count);
	}
	
	
	public interface MSFPushResponseListener {
		public void onResponseReceived(JSONObject JSONResponse, boolean isRegisterRequest);
	}

	// CONSTANT
	public static final String SCREEN_ID = "SCREEN_ID";
	public static final String EXTRAS = "EXTRAS";
	public static String FROM_PUSHNOTIFICATION = "FROM_PUSHNOTIFICATION";

	/**
	 * Used both by the service constructor and by every GCMRegistrar.register call, so it must
	 * hold the app's sender id before either runs.
	 */
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * One shared slot, overwritten by registerDeviceToGCM and by deregistering without a token;
	 * the next registration id delivered to the service runs only the most recent callback.
	 */
	public static MSFPushOnRegisterListener onRegisterListener;
	private static MSFPushOnMessageReceivedListener onMessageReceivedListener;
	/**
	 * Replaced by each register or deregister call, even with null, so a reply still in flight
	 * goes to whichever listener is set when it arrives.
	 */
	private static MSFPushResponseListener pushResponseListener;

	/**
	 * Starts at 0 in each process and rises after every notify, so successive notifications get
	 * distinct ids and do not replace each other.
	 */
	private static int notificationId;
	private static Uri soundUri;
	private static String appId;
	/**
	 * Kept from the last registerDeviceToGCM call for sendRegisterPushNotifyRequest, which runs
	 * later and writes deviceToken into this same object.
	 */
	private static JSONObject reqJSON;
	private static String serverURL;

	public static boolean SHOW_DEBUG_TOAST = false;

	public static void clearAllNotification(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);
		// Cancels every notification this app has posted, not only push ones.
		nMgr.cancelAll();
	}

	public static void clearPushNotificationCount(Context context) {
		setPushNotificationCount(context, 0);
	}

	public static void deRegisterDeviceFromGCM(final Context context,
			final String serverURL, final String appId) {
		deRegisterDeviceFromGCM(context, serverURL, appId, null);
	}

	public static void deRegisterDeviceFromGCM(final Context context,
			final String serverURL, final String appId,
			final MSFPushResponseListener pushResponseListener) {
		final String devRegId = GCMRegistrar.getRegistrationId(context);

		if (devRegId.equals("")) {
			// No device token yet: register first, then deregister with the new token
			MSFPush.onRegisterListener = new MSFPushOnRegisterListener() {

				@Override
				public void onRegistered(String deviceToken) {
					// Runs when the service reports the new id, so the deregister request carries
					// the freshly issued token.
					deRegsisterDevice(context, serverURL, appId,
							pushResponseListener, deviceToken);
				}

			};
			GCMRegistrar.register(context, MSFPush.GCM_SENDER_ID);
		} else {
			deRegsisterDevice(context, serverURL, appId, pushResponseListener,
					devRegId);
		}

	}

	@Deprecated
	public static void deRegisterDeviceToGCM(final Context context,
			final String serverURL, final String appId) {
		deRegisterDeviceToGCM(context, serverURL, appId, null);
	}

	/**
	 * Posts only when the device is flagged as registered on the server, and the request carries
	 * just appID; with isRegistered false, any parsed reply clears that flag.
	 */
	@Deprecated
	public static void deRegisterDeviceToGCM(final Context context,
			final String serverURL, final String appId,
			MSFPushResponseListener pushResponseListener) {
		MSFPush.pushResponseListener = pushResponseListener;

		try {
			boolean isRegistered = GCMRegistrar.isRegisteredOnServer(context);
			if (isRegistered) {
				JSONObject jsonReq = new JSONObject();
				jsonReq.put("appID", appId);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("request", jsonReq);
				post(serverURL, jsonObject, context, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds {"request":{"data":{"build":appId,"deviceToken":token}}}; with isRegistered false,
	 * parseMSFGCMResponse sets the registered flag to false whatever infoID says.
	 */
	private static void deRegsisterDevice(final Context context,
			final String serverURL, final String appId,
			MSFPushResponseListener pushResponseListener, String deviceToken) {
		MSFPush.pushResponseListener = pushResponseListener;

		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("build", appId);
			jsonData.put("deviceToken", deviceToken);
			JSONObject jsonReq = new JSONObject();
			jsonReq.put("data", jsonData);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("request", jsonReq);
			post(serverURL, jsonObject, context, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The fifth argument decides whether SCREEN_ID and EXTRAS go on the launch intent; the last
	 * one appears only in the log. The message listener receives the stored count, which the
	 * service has already raised.
	 */
	public static void generateNotification(Context context, String title,
			String msg, int icon, String screenID, Bundle bundle, String screenId) {
		Log.v("GCMBaseIntentService", "GCM generateNotification: " + title
				+ "  " + msg + "=" + screenId);
		if (onMessageReceivedListener != null) {
			onMessageReceivedListener.onMessageReceived(msg, MSFPush.getPushNotificationCount(context));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title).setContentText(msg).setSmallIcon(icon)
				.setAutoCancel(true);
		// A custom sound takes the place of the default sound.
		if (soundUri != null) {
			builder.setSound(soundUri);
		} else {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		String packageName = context.getPackageName();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		intent.putExtra(MSFPush.FROM_PUSHNOTIFICATION, true);
		// A null or empty screen id leaves the launch intent with only FROM_PUSHNOTIFICATION set.
		if (screenID != null && !screenID.equals("")) {
			intent.putExtra(MSFPush.SCREEN_ID, screenID);
			intent.putExtra(EXTRAS, bundle);
		}
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the context here is usually the service, not an activity;
		// REORDER_TO_FRONT brings an existing instance of the launch activity forward.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The notification id is used as the request code, so each notification keeps its own
		// PendingIntent with its own screen id and extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(contentIntent);
		// BigTextStyle shows the full message when the notification is expanded instead of one
		// truncated line.
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
		style.bigText(msg);
		builder.setStyle(style);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post-increment: this notification uses the same id as the PendingIntent request code
		// above, and the next call gets the id plus one, so the first two notifications get 0 and
		// 1.
		nm.notify(notificationId++, builder.build());
	}

	static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getPushNotificationCount(Context context) {
		return getPrefs(context).getInt(PUSHNOTIFICATION_COUNT, 0);
	}

	public static boolean isPushNotifyEnabled(Context context) {
		// Defaults to true, so notifications stay on until setPushNotifyEnabled(context, false) is
		// called.
		return getPrefs(context).getBoolean(IS_USERPUSHNOTIFY_ENABLED, true);
	}

	/**
	 * The flag becomes true only for a registration reply whose infoID is "0" or the other listed
	 * code; every other case sets it false. A reply lacking response or infoID throws before the
	 * flag or listener is touched, and post's catch drops it. The listener runs on the AsyncTask
	 * worker thread, not the main thread.
	 */
	private static void parseMSFGCMResponse(Context context,
			String postResponse, boolean isRegistered) throws JSONException {
		JSONObject jsonObject = new JSONObject(postResponse);
		jsonObject = jsonObject.getJSONObject("response");
		String infoId = jsonObject.getString("infoID");
		if (infoId.equals("0") || "EPS0008".equals(infoId)) {
			if(isRegistered){
				GCMRegistrar.setRegisteredOnServer(context, true);
				if(SHOW_DEBUG_TOAST)
					Toast.makeText(context.getApplicationContext(), "Registered Successfully.",
							Toast.LENGTH_SHORT).show();
			}
			else
				GCMRegistrar.setRegisteredOnServer(context, false);
		} else {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}

		if (MSFPush.pushResponseListener != null) {
			pushResponseListener.onResponseReceived(jsonObject, isRegistered);
		}
	}

	/**
	 * The HTTP call and response parsing both run in doInBackground. Any failure, such as no
	 * network or a non-JSON body, is only printed: there is no retry and the response listener is
	 * not called. Nothing is returned to onPostExecute.
	 */
	private static void post(final String endpoint,
			final JSONObject requestJson, final Context mContext, final boolean isRegistered) {

		// prepare the Request
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					String data = requestJson.toString();

					HttpPost post = new HttpPost(endpoint);
					HttpClient client = new DefaultHttpClient();
					// Post data
					Log.v("GCMBaseIntentService", "GCM Request: " + data);

					StringEntity requestEntity = new StringEntity(data);
					requestEntity.setContentType("application/json");
					post.setEntity(requestEntity);
					// Sending the request and retrieving the response
					HttpResponse response = client.execute(post);
					String returnVal = EntityUtils.toString(response
							.getEntity());
					Log.v("GCMBaseIntentService", "GCM Response: " + returnVal);
					MSFPush.parseMSFGCMResponse(mContext, returnVal, isRegistered);

				} catch (Exception e) {
					e.printStackTrace();

				}
				return null;
			}

			protected void onPostExecute(String result) {

			};

		}.execute();

	}

	public static boolean registerDeviceToGCM(final Context context,
			final String serverURL, final String appId, final JSONObject reqJSON) {
		return registerDeviceToGCM(context, serverURL, appId, reqJSON, null);
	}

	public static boolean registerDeviceToGCM(final Context context,
			final String serverURL, final String appId,
			final JSONObject reqJSON,
			MSFPushResponseListener pushResponseListener) {
		MSFPush.pushResponseListener = pushResponseListener;
		// Both checks throw when the device or manifest cannot use GCM, before any field below is
		// stored.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		MSFPush.appId = appId;
		MSFPush.reqJSON = reqJSON;
		MSFPush.serverURL = serverURL;
		final String devRegId = GCMRegistrar.getRegistrationId(context);
		Log.v("GCMBaseIntentService", "GCM Checking registration id.. regId = " + devRegId + " == isRegisteredOnServer " + GCMRegistrar.isRegisteredOnServer(context));
		
		if(SHOW_DEBUG_TOAST)
			Toast.makeText(context, "Creating Device Token..", Toast.LENGTH_SHORT).show();
		// Installed before register so the callback is in place when the service reports the id;
		// register is requested even when an id already exists.
		MSFPush.onRegisterListener = new MSFPushOnRegisterListener() {

			@Override
			public void onRegistered(String deviceToken) {
				sendRegisterPushNotifyRequest(context);
			}

		};
		
		GCMRegistrar.register(context, MSFPush.GCM_SENDER_ID);

		return false;

	}

	/**
	 * Depends on registerDeviceToGCM having set reqJSON, appId and serverURL; a null reqJSON
	 * throws NullPointerException, which the catch only prints. Builds {"request":{"data":{reqJSON
	 * fields plus deviceToken},"appID":appId}} and posts it as a registration.
	 */
	public static void sendRegisterPushNotifyRequest(Context context) {

		final String devRegId = GCMRegistrar.getRegistrationId(context); 
		Log.v("GCMBaseIntentService", "GCM Sending register push notification...");
		try {
	
			reqJSON.put("deviceToken", devRegId);
			JSONObject jsonData = new JSONObject();
			jsonData.put("data", reqJSON);
			jsonData.put("appID", appId);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("request", jsonData);
			post(serverURL, jsonObject, context, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setOnMessageReceivedListener(MSFPushOnMessageReceivedListener messageReceivedListener) {
		MSFPush.onMessageReceivedListener = messageReceivedListener;
	}

	public static void setPushNotificationCount(Context context, int count) {
		// commit writes synchronously, so a read straight after, as in onMessage, sees the new
		// count.
		getPrefs(context).edit().putInt(PUSHNOTIFICATION_COUNT, count).commit();
	}

	public static void setPushNotifyEnabled(Context context, boolean bool) {
		getPrefs(context).edit().putBoolean(IS_USERPUSHNOTIFY_ENABLED, bool)
				.commit();
	}

	/**
	 * Passing null returns to the default notification sound.
	 */
	public static void setSoundUri(Uri soundUri) {
		MSFPush.soundUri = soundUri;
	}

}
