package com.brivibex.meltano.mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the server stand-in and SplashActivity, then the screen reached and its text. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host host = Host.launch();
		host.runUntil(() -> !(host.top() instanceof SplashActivity), 20000);
		// The condition never holds, so the reached screen runs for one more second before it is
		// printed.
		host.runUntil(() -> false, 1000);
		System.out.println("Screen reached: " + host.describe());
	}
}
