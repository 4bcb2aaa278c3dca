// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by any registry).
// The host delivers messages by starting the service with the MESSAGING_EVENT action (payload in
// the extras) and new tokens with the NEW_TOKEN action (extra "token").
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
	public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
				// This runs on the main thread; Firebase calls onMessageReceived on a background
				// thread.
				onMessageReceived(new RemoteMessage(intent.getExtras()));
			} else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
				onNewToken(intent.getStringExtra("token"));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(RemoteMessage message) {
	}

	public void onNewToken(String token) {
	}

	public void onSendError(String msgId, Exception exception) {
	}
}
