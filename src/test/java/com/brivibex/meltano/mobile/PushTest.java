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
import com.brivibex.push.MSFGCMIntentService;
import com.brivibex.push.MSFPush;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static Intent rateHit(String action) {
		return new Intent(action).putExtra("pair", "EUR/USD").putExtra("side", "B").putExtra("rate", "1.1050");
	}

	private static List<Notification> notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void firebaseMessageShowsTheRateAlert() {
		LoginActivity login = Host.launch().runUntilTop(LoginActivity.class);
		Robolectric.buildService(MyFirebaseMessagingService.class, rateHit(FirebaseMessagingService.ACTION_MESSAGING_EVENT)).create().startCommand(0, 1);
		List<Notification> shown = notifications(login);
		assertEquals(1, shown.size());
		assertEquals("EUR/USD B hit @ 1.1050", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void gcmRegistrationReachesTheServerAndMessagesShow() throws Exception {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		final JSONObject[] reply = new JSONObject[1];
		MSFPush.registerDeviceToGCM(login, "http://127.0.0.1:" + Integer.getInteger("meltano.port", 18777) + "/meltano/api/Push/Register/1.0.0",
				"meltano", new JSONObject(), (json, isRegister) -> reply[0] = json);
		Robolectric.buildIntentService(MSFGCMIntentService.class,
				new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "tok-1")).create().handleIntent();
		assertTrue(host.runUntil(() -> reply[0] != null, 10000));
		assertEquals("Register", reply[0].getString("svcName"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(login));

		Robolectric.buildIntentService(MSFGCMIntentService.class,
				new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("alert", "EUR/USD B hit @ 1.1050")).create().handleIntent();
		Robolectric.buildIntentService(CxGCMIntentService.class, rateHit(GCMBaseIntentService.ACTION_RECEIVE)).create().handleIntent();
		List<Notification> shown = notifications(login);
		assertEquals(1, shown.size());
		assertEquals(1, MSFPush.getPushNotificationCount(login));
	}
}
