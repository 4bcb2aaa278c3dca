/*
 * Push handling: messages are handed straight to the app's push services, and the tests then check
 * the notifications that were posted. Firebase messages are sent to MyFirebaseMessagingService,
 * and GCM intents go to an IntentService through gcm, which runs handleIntent synchronously.
 * rateHit builds a pair, side and rate alert. One test registers with the server through MSFPush
 * and GCM before any message is shown. Another checks that without that registration a message is
 * only counted.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brivibex.meltano.CxGCMIntentService;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.parser.MSFConfig;
import com.brivibex.push.MSFGCMIntentService;
import com.brivibex.push.MSFPush;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages handed to the app's services by the host, and the GCM registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static Intent rateHit(String action) {
		// The Firebase service formats these extras as "pair side hit @ rate", for example
		// "EUR/USD B hit @ 1.1050".
		return new Intent(action).putExtra("pair", "EUR/USD").putExtra("side", "B").putExtra("rate", "1.1050");
	}

	private static List<Notification> notifications(Context context) {
		// Everything posted to the NotificationManager so far, read through the Robolectric
		// shadow.
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static String text(Notification n, String key) {
		return n.extras.getCharSequence(key).toString();
	}

	private static void gcm(Class<? extends GCMBaseIntentService> service, Intent intent) {
		// Creates the service and runs handleIntent on the calling thread, so any notification
		// exists when gcm returns.
		Robolectric.buildIntentService(service, intent).create().handleIntent();
	}

	@Test
	public void firebaseMessageShowsTheRateAlert() {
		LoginActivity login = Host.launch().runUntilTop(LoginActivity.class);
		// Starts the service with flags 0 and start id 1, which delivers the intent as a messaging
		// event.
		Robolectric.buildService(MyFirebaseMessagingService.class, rateHit(FirebaseMessagingService.ACTION_MESSAGING_EVENT)).create().startCommand(0, 1);
		List<Notification> shown = notifications(login);
		assertEquals(1, shown.size());
		assertEquals(login.getString(R.string.APP_NAME), text(shown.get(0), Notification.EXTRA_TITLE));
		assertEquals("EUR/USD B hit @ 1.1050", text(shown.get(0), Notification.EXTRA_TEXT));
	}

	@Test
	public void theFirebaseTokenGoesToTheServerAtLogin() {
		Host host = Host.launch();
		// The token arrives before login, and the login must carry it to the server for user demo.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
		host.login("demo", "demo123");
		host.runUntilTop(MainActivity.class);
		assertTrue(Host.server().pushTokens("demo").contains("fcm-token-1"));
	}

	@Test
	public void gcmRegistrationReachesTheServerThenMessagesShow() throws Exception {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		// Nothing in the app calls MSFPush: the test registers at the demo connection's service URL.
		String url = ((Hashtable<?, ?>) MSFConfig.getAppConfigData(login, "CONN_DEMO")).get("URL") + "/Push/Register/1.0.0";
		// A one-element array lets the lambda store the reply, because a lambda can only capture
		// effectively final locals.
		JSONObject[] reply = new JSONObject[1];
		MSFPush.registerDeviceToGCM(login, url, "meltano", new JSONObject(), (response, isRegister) -> reply[0] = response);
		// The registration intent carries the GCM token, and that completes the registration
		// request started above.
		gcm(MSFGCMIntentService.class, new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "token-1"));
		assertTrue(host.runUntil(() -> reply[0] != null, 10000));
		// An infoID of "0" in the server's reply marks success, and GCMRegistrar then records the
		// device as registered on the server.
		assertEquals("0", reply[0].getString("infoID"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(login));

		gcm(MSFGCMIntentService.class, new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("alert", "EUR/USD B hit @ 1.1050"));
		List<Notification> shown = notifications(login);
		assertEquals(1, shown.size());
		// The GCM path titles its notification "Meltano" and shows the alert text as it is.
		assertEquals("Meltano", text(shown.get(0), Notification.EXTRA_TITLE));
		assertEquals("EUR/USD B hit @ 1.1050", text(shown.get(0), Notification.EXTRA_TEXT));
	}

	@Test
	public void gcmMessagesAreOnlyCountedUnlessRegisteredOnTheServer() {
		LoginActivity login = Host.launch().runUntilTop(LoginActivity.class);
		gcm(MSFGCMIntentService.class, new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("alert", "EUR/USD B hit @ 1.1050"));
		// Without server registration the message only raises the stored count and posts nothing.
		assertEquals(1, MSFPush.getPushNotificationCount(login));
		// CxGCMIntentService only logs the alert.
		gcm(CxGCMIntentService.class, rateHit(GCMBaseIntentService.ACTION_RECEIVE));
		// Checked after both messages, so neither service posted a notification.
		assertTrue(notifications(login).isEmpty());
	}
}
