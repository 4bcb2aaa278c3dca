/*
 * Receives GCM callbacks for the sender id held in MSFPush and hands them to MSFPush. Each
 * incoming message raises the stored count and, when the user setting allows it and the device is
 * marked registered on the server, shows a notification. A new registration id goes to whatever
 * MSFPush.onRegisterListener is set at that moment.
 */
package com.brivibex.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class MSFGCMIntentService extends GCMBaseIntentService {

	public MSFGCMIntentService() {
		super(MSFPush.GCM_SENDER_ID);
		Log.v("GCMBaseIntentService", "GCM Initiating service...");
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.v("GCMBaseIntentService", "GCM ERRROR: " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		Log.v("GCMBaseIntentService", "GCM Message: " + intent.toString());
		// The count rises before the enabled check, so a message that shows no notification still
		// counts; a stored 2 becomes 3 either way.
		MSFPush.setPushNotificationCount(context,
				MSFPush.getPushNotificationCount(context) + 1);
		if (MSFPush.isPushNotifyEnabled(context)
				&& GCMRegistrar.isRegisteredOnServer(context)) {
			String title = context
					.getString(R.string.MSF_GCM_PUSH_NOTIFICATION_TITLE);
			String msg = intent.getStringExtra("alert");
			String screenID = intent.getStringExtra("url");
			Bundle bundle = intent.getExtras();
			int icon = context.getApplicationInfo().icon;
			// With a "url" extra, its value and the whole bundle reach the launch intent;
			// otherwise both are null and no screen extras are added.
			if(bundle != null && bundle.containsKey("url"))
				MSFPush.generateNotification(context, title, msg, icon, (String)bundle.get("url"), bundle, screenID);
			else
				MSFPush.generateNotification(context, title, msg, icon, null, null, screenID);
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {

		Log.v("GCMBaseIntentService", "GCM onRegistered()");
		if (MSFPush.isPushNotifyEnabled(context)) {
			Log.v("GCMBaseIntentService", "GCM onRegistered() regId: " + regId);
			if (MSFPush.onRegisterListener != null) {
				MSFPush.onRegisterListener.onRegistered(regId);
			} else {
				Log.e("GCMBaseIntentService", "MSFPushOnRegisterListener not registered");
			}
		}
		

	}

	@Override
	protected void onUnregistered(Context context, String regId) {

	}
}
