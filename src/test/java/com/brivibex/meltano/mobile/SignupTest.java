package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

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
	public void signUpEntryOfTheOpenUsersMenuOpensTheRegisterPage() {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		// No screen starts MainActivity for an open (not logged-in) user: the test does.
		login.startActivity(new Intent(login, MainActivity.class));
		MainActivity main = host.runUntilTop(MainActivity.class);
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		int last = menu.getAdapter().getCount() - 1;
		assertEquals("CX_MENU_SIGNUP", ((MenuRowData) menu.getAdapter().getItem(last)).getKey());
		menu.performItemClick(menu.getChildAt(last), last, last);
		assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignupFragment, 10000));
		assertSignupPage(main);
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
