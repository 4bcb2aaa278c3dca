package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.login.SignupActivity;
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
		assertEquals(MSFConfig.getAppConfigData(page.getContext(), "REGISTER_URL"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebClient);
		assertEquals("Sign Up", ((MSFTextView) page.findViewById(R.id.pageTitleTextView)).getText().toString());
	}

	private static int menuRow(MainActivity main, String key) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (((MenuRowData) menu.getAdapter().getItem(i)).getKey().equals(key))
				return i;
		return -1;
	}

	/** Opens Positions from the menu; true when that ends at the login screen (session gone). */
	private static boolean positionsEndAtLogin(Host host, MainActivity main) {
		host.runUntilTop(MainActivity.class);
		int row = menuRow(main, "CX_MENU_POSITIONS");
		((ListView) main.findViewById(R.id.menuListView)).performItemClick(null, row, row);
		return host.runUntil(() -> host.top() instanceof LoginActivity, 5000);
	}

	/** Starts versionupdate from the main screen (nothing in the app starts it). */
	private static versionupdate startUpdate(Host host, MainActivity main, boolean mandatory) {
		main.startActivity(new Intent(main, versionupdate.class).putExtra("NEW_APP_VERSION", "4.1.0")
				.putExtra("RELEASE_NOTES", "Faster charts").putExtra("IS_MANDATORY", mandatory));
		return host.runUntilTop(versionupdate.class);
	}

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

	@Test
	public void signupActivityShowsTheRegisterPage() {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		// Nothing in the app starts SignupActivity: the test does.
		login.startActivity(new Intent(login, SignupActivity.class));
		assertSignupPage(host.runUntilTop(SignupActivity.class).getWindow().getDecorView());
	}

	@Test
	public void versionUpdateSendsTheUserToTheStoreAndLogsOut() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		versionupdate update = startUpdate(host, main, false);
		assertTrue(host.describe(), host.describe().contains("[New Version(4.1.0) update is Recommended for your app] [Current version: ] [4.0.7] [Release notes] [Faster charts]"));
		update.findViewById(R.id.updateButton).performClick();
		assertEquals(Uri.parse("market://details?id=com.brivibex.meltano.mobile"), shadowOf(update).getNextStartedActivity().getData());
		assertTrue(positionsEndAtLogin(host, main));
		assertTrue(host.describe(), host.describe().contains("[Your session has ended. Please log in again.]"));
	}

	@Test
	public void laterKeepsTheSessionButCancellingAMandatoryUpdateEndsIt() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		startUpdate(host, main, false).findViewById(R.id.laterButton).performClick();
		assertFalse(positionsEndAtLogin(host, main));

		versionupdate update = startUpdate(host, main, true);
		assertTrue(host.describe(), host.describe().contains("[New Version(4.1.0) update is Required for your app]"));
		assertEquals("CANCEL", ((TextView) update.findViewById(R.id.laterButton)).getText().toString());
		update.findViewById(R.id.laterButton).performClick();
		assertTrue(positionsEndAtLogin(host, main));
	}
}
