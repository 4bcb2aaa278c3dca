/*
 * Covers the first launch: with the server up, the splash leads to login after storing an app id
 * and loading the config; with it stopped, the splash stays and shows a dialog. The appid check
 * uses "0" as default, so any other value means one was stored. restart in finally keeps the
 * server running for later tests.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.parser.MSFConfig;
import com.brivibex.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashFetchesConfigLabelsAndInitThenOpensLogin() {
		Host host = Host.launch();
		LoginActivity login = host.runUntilTop(LoginActivity.class);
		assertNotEquals("0", Util.getPrefs(login).getString("appid", "0"));
		assertEquals("Meltano", MSFConfig.getAppConfigData(login, "APPNAME"));
		assertTrue(host.describe(), host.describe().contains("Login"));
	}

	@Test
	public void splashShowsItsErrorWhenTheServerIsDown() {
		Host.stopServer();
		try {
			Host host = Host.launch();
			host.dialog();
			assertTrue(host.top() instanceof SplashActivity);
		} finally {
			Host.restart();
		}
	}
}
