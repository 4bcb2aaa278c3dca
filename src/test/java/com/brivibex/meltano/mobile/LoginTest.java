/*
 * End-to-end login scenarios run under Robolectric. Each test starts the app with Host.launch,
 * acts as a user would (Host.login, clicks on views, faked system services) and then waits with
 * Host.runUntil or runUntilTop for the expected activity or fragment. The credentials pick the
 * path: demo goes straight in, newbie sees the EULA first, fresh must change its password, and a
 * wrong password is refused. The tests share no state of their own beyond what Host provides. The
 * two helpers at the end press keys on the custom keyboard and pick sliding-menu rows by key.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.rates.RatesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginOpensRatesWithTheMenuAndLogoutReturnsToLogin() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		// The rates screen is the fragment placed in R.id.container after login; it may arrive
		// later than MainActivity itself, so the check is polled with a 10000 bound.
		assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RatesFragment, 10000));
		main.getSlidingMenu().showMenu();
		assertTrue(main.getSlidingMenu().isMenuShowing());

		clickMenu(main, "CX_MENU_LOGINOUT");
		// Logging out asks for confirmation; the positive button confirms it.
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		// After logout the login form keeps the last user name, so it reads "demo" here.
		assertEquals("demo", ((TextView) login.findViewById(R.id.userNameEditText)).getText().toString());
	}

	@Test
	public void leavingTheAppLogsOutAfterTheConfiguredInterval() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		host.runUntilTop(MainActivity.class);
		// A 4-minute absence must not log out, while the further 6-minute absence below must.
		host.leaveFor(Duration.ofMinutes(4));
		assertTrue(host.top() instanceof MainActivity);
		host.leaveFor(Duration.ofMinutes(6));
		host.runUntilTop(LoginActivity.class);
	}

	@Test
	public void touchIdIsOfferedAfterLoginAndThenSignsIn() {
		Context app = RuntimeEnvironment.getApplication();
		FingerprintManager fingerprints = app.getSystemService(FingerprintManager.class);
		ShadowFingerprintManager fingerprintShadow = Shadow.extract(fingerprints);
		// Hardware, enrolled fingerprints and a secure keyguard are all set before launch, so the
		// app offers fingerprint login right after the password login.
		fingerprintShadow.setIsHardwareDetected(true);
		fingerprintShadow.setHasEnrolledFingerprints(true);
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
		Host host = Host.launch();
		host.login("demo", "demo123");
		FrameActivity offer = host.runUntilTop(FrameActivity.class);
		offer.findViewById(R.id.enableBtn).performClick();
		MainActivity main = host.runUntilTop(MainActivity.class);
		// Finishing the main screen returns to the login screen, where the fingerprint button is
		// now available.
		main.finish();

		LoginActivity login = host.runUntilTop(LoginActivity.class);
		login.findViewById(R.id.fingerPrintBtn).performClick();
		// The shadow fires the success callback of the authentication that the button started,
		// which signs in without a password.
		fingerprintShadow.authenticationSucceeds();
		host.runUntilTop(MainActivity.class);
	}

	@Test
	public void thePasswordIsTypedOnTheCustomKeyboard() throws Exception {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		TextView password = (TextView) login.findViewById(R.id.passwordEditText);
		KeyboardView keyboard = (KeyboardView) login.findViewById(R.id.keyboardView);
		// Focusing the password field shows the app's own KeyboardView rather than the system
		// keyboard.
		password.requestFocus();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		press(keyboard, 'd');
		press(keyboard, 'x');
		// Typing 'd' and 'x' and then deleting leaves "d".
		press(keyboard, Keyboard.KEYCODE_DELETE);
		assertEquals("d", password.getText().toString());
		// KEYCODE_CANCEL hides the keyboard again.
		press(keyboard, Keyboard.KEYCODE_CANCEL);
		assertEquals(View.GONE, keyboard.getVisibility());
	}

	@Test
	public void indicativeRatesOpenWithoutLoginAndTheMenuLeadsBackToLogin() {
		Host host = Host.launch();
		host.runUntilTop(LoginActivity.class).findViewById(R.id.openUserBtn).performClick();
		MainActivity main = host.runUntilTop(MainActivity.class);
		// Without login the rates still stream; the wait ends once Host's description of the
		// screen contains a pair name.
		assertTrue(host.runUntil(() -> host.describe().contains("EUR/USD"), 10000));
		clickMenu(main, "CX_MENU_LOGINOUT");
		host.runUntilTop(LoginActivity.class);
	}

	@Test
	public void aLostConnectionShowsReconnectingUntilItIsBack() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// This first broadcast is sent while the original network is still active, as a baseline
		// before it is taken away.
		main.sendBroadcast(change);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.sendBroadcast(change);
		// With no active network the app shows a reconnecting dialog, which Host hands back here.
		Dialog reconnecting = host.dialog();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		main.sendBroadcast(change);
		// Restoring the saved NetworkInfo and broadcasting again must dismiss that same dialog.
		assertTrue(host.runUntil(() -> !reconnecting.isShowing(), 10000));
	}

	@Test
	public void wrongPasswordShowsTheServersError() {
		Host host = Host.launch();
		host.login("demo", "wrong");
		// Host's description is the failure message, so a failing run shows what was on screen
		// instead.
		assertTrue(host.describe(), host.dialog().isShowing());
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void firstLoginShowsTheEulaAndAcceptingGoesOn() {
		Host host = Host.launch();
		host.login("newbie", "newbie123");
		FrameActivity eula = host.runUntilTop(FrameActivity.class);
		eula.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		host.runUntilTop(MainActivity.class);
	}

	@Test
	public void aForcedPasswordChangeComesFirstAndCancelReturnsToLogin() {
		Host host = Host.launch();
		host.login("fresh", "fresh123");
		// Cancelling the forced change logs nothing in and goes back to the login screen.
		host.runUntilTop(FrameActivity.class).findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		host.runUntilTop(LoginActivity.class);

		host.login("fresh", "fresh123");
		FrameActivity change = host.runUntilTop(FrameActivity.class);
		((TextView) change.findViewById(R.id.SET_SEC_CHG_PWD_OLD_PWD_LBL)).setText("fresh123");
		((TextView) change.findViewById(R.id.SET_SEC_CHG_PWD_NEW_PWD_LBL)).setText("Fresh2024x");
		((TextView) change.findViewById(R.id.SET_SEC_CHG_PWD_RE_NEW_PWD_LBL)).setText("Fresh2024x");
		change.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertEquals("Your password has been changed.", TradeTest.message(host));
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> TradeTest.screen(main) instanceof RatesFragment, 10000));
		main.finish();

		// The new password is now the one that signs in.
		host.login("fresh", "Fresh2024x");
		host.runUntilTop(MainActivity.class);
	}

	/**
	 * Sends a key code to the keyboard's action listener as a key tap would, with null for the
	 * extra key codes. getOnKeyboardActionListener is protected in KeyboardView, hence the
	 * reflection and setAccessible.
	 */
	private static void press(KeyboardView keyboard, int code) throws Exception {
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, null);
	}

	/**
	 * Clicks every menu row whose MenuRowData key equals key. With no match nothing is clicked and
	 * nothing reports it; with duplicates each match is clicked.
	 */
	private static void clickMenu(MainActivity main, String key) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuRowData) menu.getAdapter().getItem(i)).getKey().equals(key)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
	}
}
