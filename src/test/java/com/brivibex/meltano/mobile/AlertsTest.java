package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.brivibex.meltano.mobile.alerts.AlertsCreateFragment;
import com.brivibex.meltano.mobile.alerts.AlertsGetFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	private final List<Object> played = new ArrayList<>();

	/** A fresh server whose prices move only when the test ticks it. */
	@Before
	public void pricesMoveOnTick() {
		Host.server().stop();
		System.setProperty("meltano.tickMillis", "0");
		long t0 = System.currentTimeMillis();
		Host.restart();
		System.out.println("T restart " + (System.currentTimeMillis() - t0));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	@After
	public void pricesMoveAgain() {
		Host.server().stop();
		System.clearProperty("meltano.tickMillis");
		Host.restart();
	}

	@Test
	public void createdAlertIsPending() {
		long t0 = System.currentTimeMillis();
		Host host = Host.launch();
		System.out.println("T launch " + (System.currentTimeMillis() - t0));
		MainActivity main = alerts(host);
		System.out.println("T alerts " + (System.currentTimeMillis() - t0));
		String rate = create(host, main);
		System.out.println("T create " + (System.currentTimeMillis() - t0));
		assertTrue(host.describe(), text(screen(main).getView()).contains("[Pending (1)]"));
		assertTrue(host.describe(), text(row(main, 0)).contains("[bid @ " + rate + "]"));
	}

	private static MainActivity alerts(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		menu(host, main, "Alerts");
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		settle(host);
		return main;
	}

	private static void menu(Host host, MainActivity main, String title) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (text(menu.getChildAt(i)).contains("[" + title + "]")) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
	}

	/** Creates an alert at the rate the create screen offers; returns that rate. */
	private static String create(Host host, MainActivity main) {
		screen(main).getView().findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsCreateFragment, 5000));
		View create = screen(main).getView();
		TextView rate = (TextView) create.findViewById(R.id.ALERTS_RATE_LBL);
		assertTrue(host.describe(), host.runUntil(() -> rate.getText().length() > 0, 10000));
		String value = rate.getText().toString();
		create.findViewById(R.id.ALERTS_CREATE_ALERT_BTN).performClick();
		assertTrue(text(dialog(host)).contains("created"));
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		settle(host);
		return value;
	}

	/** Runs the app until no progress shows. */
	private static void settle(Host host) {
		host.runUntil(() -> false, 300);
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000));
	}

	/** The text of the message dialog that shows, once one does. */
	private static View dialog(Host host) {
		assertTrue(host.describe(), host.runUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.DIALOG_CONTENT) != null;
		}, 10000));
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View row(MainActivity main, int i) {
		return ((ListView) screen(main).getView().findViewById(R.id.alertsListView)).getChildAt(i);
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static String text(View v) {
		StringBuilder b = new StringBuilder();
		if (v != null && v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView)
				b.append('[').append(((TextView) v).getText()).append(']');
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					b.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}
}
