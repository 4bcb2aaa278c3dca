/*
 * Checks where the register page appears and how the version update screen reacts.
 * assertSignupPage is shared by the menu and SignupActivity paths. loginToUpdate sets a system
 * property around one login so that it ends on the update screen, and clears it in finally so
 * later logins proceed normally.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.login.SignupActivity;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.signup.SignupFragment;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up pages and the version update screen. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

	/** The register page is loaded through MyWebClient under the sign-up title. */
	private static void assertSignupPage(View page) {
		WebView web = (WebView) page.findViewById(R.id.commonWebView);
		// The expected URL comes from the app config under REGISTER_URL, so the test follows
		// whatever the config defines.
		assertEquals(MSFConfig.getAppConfigData(page.getContext(), "REGISTER_URL"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebClient);
		assertEquals("Sign Up", ((MSFTextView) page.findViewById(R.id.pageTitleTextView)).getText().toString());
	}

	/**
	 * Position of the menu entry with the key, or -1 when absent; the first test uses -1 to show
	 * the sign-up entry is hidden for a logged-in demo user.
	 */
	private static int menuRow(MainActivity main, String key) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (((MenuRowData) menu.getAdapter().getItem(i)).getKey().equals(key))
				return i;
		return -1;
	}

	/** Logs in while the stand-in announces an update of the kind (optional or mandatory). */
	private static versionupdate loginToUpdate(Host host, String kind) {
		// Set before the login and cleared in finally, so the property covers only this login even
		// when the wait fails.
		System.setProperty("meltano.versionUpdate", kind);
		try {
			host.login("demo", "demo123");
			return host.runUntilTop(versionupdate.class);
		} finally {
			System.clearProperty("meltano.versionUpdate");
		}
	}

	/**
	 * A logged-in user has no sign-up entry; after closing MainActivity, the open user button on
	 * login gives a menu that has one, and tapping it shows SignupFragment with the register page.
	 */
	@Test
	public void signUpPageOpensFromTheMenuOnlyForOpenUsers() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		assertEquals(-1, menuRow(host.runUntilTop(MainActivity.class), "CX_MENU_SIGNUP"));
		host.top().finish();
		host.runUntilTop(LoginActivity.class).findViewById(R.id.openUserBtn).performClick();
		MainActivity main = host.runUntilTop(MainActivity.class);
		int row = menuRow(main, "CX_MENU_SIGNUP");
		((ListView) main.findViewById(R.id.menuListView)).performItemClick(null, row, row);
		assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignupFragment, 10000));
		assertSignupPage(main.getSupportFragmentManager().findFragmentById(R.id.container).getView());
	}

	/**
	 * The login screen's register link opens SignupActivity, checked on its decor view with the
	 * same page rules.
	 */
	@Test
	public void signupActivityShowsTheRegisterPage() {
		Host host = Host.launch();
		host.runUntilTop(LoginActivity.class).findViewById(R.id.registerTxt).performClick();
		assertSignupPage(host.runUntilTop(SignupActivity.class).getWindow().getDecorView());
	}

	/**
	 * An optional update names itself recommended and shows both versions and the notes; its
	 * update button starts a store intent for the app's package and the app returns to login.
	 */
	@Test
	public void versionUpdateSendsTheUserToTheStoreAndLogsOut() {
		Host host = Host.launch();
		versionupdate update = loginToUpdate(host, "optional");
		assertTrue(host.describe(), host.describe().contains("[New Version(4.1.0) update is Recommended for your app] [Current version: ] [4.0.7] [Release notes] [Faster charts and a clearer trade screen.]"));
		update.findViewById(R.id.updateButton).performClick();
		// getNextStartedActivity takes the next intent started from the update activity.
		assertEquals(Uri.parse("market://details?id=com.brivibex.meltano.mobile"), shadowOf(update).getNextStartedActivity().getData());
		host.runUntilTop(LoginActivity.class);
	}

	/**
	 * Later on an optional update goes on to the rates screen; on a mandatory one the same button
	 * reads CANCEL and goes back to login.
	 */
	@Test
	public void laterGoesOnToTheRatesButCancellingAMandatoryUpdateReturnsToLogin() {
		Host host = Host.launch();
		loginToUpdate(host, "optional").findViewById(R.id.laterButton).performClick();
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> TradeTest.screen(main) instanceof RatesFragment, 10000));
		// Finishing MainActivity ends this session before the second login.
		main.finish();

		versionupdate update = loginToUpdate(host, "mandatory");
		assertTrue(host.describe(), host.describe().contains("[New Version(4.1.0) update is Required for your app]"));
		assertEquals("CANCEL", ((TextView) update.findViewById(R.id.laterButton)).getText().toString());
		update.findViewById(R.id.laterButton).performClick();
		host.runUntilTop(LoginActivity.class);
	}
}
