package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.login.SignupActivity;
import com.brivibex.meltano.mobile.menu.MenuFragment;
import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.signup.SignupFragment;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

	/** The register page is loaded through MyWebClient under the sign-up title. */
	private static void assertSignupPage(Activity screen) {
		WebView web = (WebView) screen.findViewById(R.id.commonWebView);
		assertEquals(MSFConfig.getAppConfigData(screen, "REGISTER_URL"), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebClient);
		assertEquals("Sign Up", ((MSFTextView) screen.findViewById(R.id.pageTitleTextView)).getText().toString());
	}

	@Test
	public void signUpPageOpensFromTheMenuOnlyForOpenUsers() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			assertNotEquals("CX_MENU_SIGNUP", ((MenuRowData) menu.getAdapter().getItem(i)).getKey());
		// The row is offered to open users only, and nothing here starts an open user's session:
		// the menu's navigation is called as that row would.
		((MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainmenu_fragment)).menuNavigate("CX_MENU_SIGNUP", null);
		assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignupFragment, 10000));
		assertSignupPage(main);
	}

	@Test
	public void versionUpdateSendsTheUserToTheStoreAndLogsOut() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		// Nothing in the app starts versionupdate: the test does.
		main.startActivity(new Intent(main, versionupdate.class).putExtra("NEW_APP_VERSION", "4.1.0").putExtra("RELEASE_NOTES", "Faster charts"));
		versionupdate update = host.runUntilTop(versionupdate.class);
		assertTrue(host.describe(), host.describe().contains("[New Version(4.1.0) update is Recommended for your app] [Current version: ] [4.0.7] [Release notes] [Faster charts]"));
		update.findViewById(R.id.updateButton).performClick();
		assertEquals(Uri.parse("market://details?id=com.brivibex.meltano.mobile"), shadowOf(update).getNextStartedActivity().getData());
		host.runUntilTop(LoginActivity.class);
	}

	@Test
	public void signupActivityShowsTheRegisterPage() {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		// Nothing in the app starts SignupActivity: the test does.
		login.startActivity(new Intent(login, SignupActivity.class));
		assertSignupPage(host.runUntilTop(SignupActivity.class));
	}
}
