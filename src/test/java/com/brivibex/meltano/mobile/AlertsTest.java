/*
 * Drives the alerts screens end to end under Robolectric against the server that Host starts. Each
 * test launches the app, signs in as demo, opens Alerts from the sliding menu and creates alerts
 * through the create screen before checking the list, dialogs, the rates badge or the rate wheel.
 * Every media source a player is given is recorded in played, so a test can count sounds. Screens
 * are read through text, which flattens visible TextViews into bracketed labels. All waiting goes
 * through Host.runUntil, which idles the main looper and follows started or finished activities
 * until a condition holds or time runs out.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.math.BigDecimal;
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

	/**
	 * Sources handed to the media info provider, in order; JUnit makes a new instance per test, so
	 * each test starts with an empty list.
	 */
	private final List<Object> played = new ArrayList<>();

	/** A fresh server whose prices move only when the test ticks it. */
	@Before
	public void pricesMoveOnTick() {
		// Set in @Before, ahead of each test's Host.launch, and cleared in @After so the value
		// does not carry over into later tests.
		System.setProperty("meltano.tickMillis", "0");
		// ShadowMediaPlayer asks this provider about each data source set on a player, so
		// recording it here is how a played sound is counted; the MediaInfo gives a 500 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
	}

	@After
	public void pricesMoveAgain() {
		System.clearProperty("meltano.tickMillis");
	}

	@Test
	public void createdAlertIsPending() {
		Host host = Host.launch();
		MainActivity main = alerts(host);
		String rate = create(host, main);
		// text brackets every label, so this matches the whole header and not a longer count such
		// as "Pending (10)".
		assertTrue(host.describe(), text(screen(main).getView()).contains("[Pending (1)]"));
		// rate is what the create screen offered when the alert was made, so the row must show
		// that exact string.
		assertTrue(host.describe(), text(row(main, 0)).contains("[bid @ " + rate + "]"));
	}

	@Test
	public void cancelRemovesThatAlertAndCancelAllTheRest() {
		Host host = Host.launch();
		MainActivity main = alerts(host);
		create(host, main);
		// A second alert on the offer side makes the two rows tell apart; once row 0 is cancelled,
		// the offer row must be the one left first.
		String offer = create(host, main, R.id.ALERTS_OFFER_BTN);
		assertTrue(host.describe(), text(screen(main).getView()).contains("[Pending (2)]"));
		row(main, 0).findViewById(R.id.cancelAlertsView).performClick();
		// Waits for any progress dialog from the cancel request to close before the list is read.
		settle(host);
		assertTrue(host.describe(), text(screen(main).getView()).contains("[Pending (1)]"));
		assertTrue(host.describe(), text(row(main, 0)).contains("[offer @ " + offer + "]"));

		View cancelAll = screen(main).getView().findViewById(R.id.BOTTOM_CANCEL_BTN);
		assertEquals("Cancel All", ((TextView) cancelAll).getText().toString());
		cancelAll.performClick();
		settle(host);
		assertTrue(host.describe(), text(screen(main).getView()).contains("[Pending (0)]"));
		// Checked on the view found before the click; an empty list must leave Cancel All
		// disabled.
		assertFalse(cancelAll.isEnabled());
	}

	@Test
	public void aSecondAlertAtTheSameRateIsRefusedOnScreen() {
		Host host = Host.launch();
		MainActivity main = alerts(host);
		create(host, main);
		screen(main).getView().findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsCreateFragment, 5000));
		TextView rate = (TextView) screen(main).getView().findViewById(R.id.ALERTS_RATE_LBL);
		assertTrue(host.describe(), host.runUntil(() -> rate.getText().length() > 0, 10000));
		// No side is picked and prices move only on tick, so the offered rate is the one the first
		// alert took and the create must be refused.
		screen(main).getView().findViewById(R.id.ALERTS_CREATE_ALERT_BTN).performClick();
		assertTrue(text(dialog(host)).contains("[This alert is already pending.]"));
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		// Dismissing the refusal keeps the user on the create screen rather than returning to the
		// list.
		assertTrue(screen(main) instanceof AlertsCreateFragment);
	}

	@Test
	public void crossedAlertIsToldWithSoundAndBadge() {
		Host host = Host.launch();
		MainActivity main = alerts(host);
		String rate = create(host, main);
		menu(main, "Rates");
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 5000));
		View rates = screen(main).getView();
		TextView badge = (TextView) rates.findViewById(R.id.alertNotfCountTextView);
		// Each poll ticks the server once and then checks the badge, so the price keeps moving
		// until it crosses the alert's rate, for up to 20 seconds.
		assertTrue(host.describe(), host.runUntil(() -> {
			Host.server().tick();
			return badge.getVisibility() == View.VISIBLE;
		}, 20000));
		assertEquals("1", badge.getText().toString());
		// Exactly one media source must have been set; a second sound for the same crossing would
		// fail here.
		assertEquals(1, played.size());

		rates.findViewById(R.id.alertImageView).performClick();
		View popup = popup();
		// The alert icon opens a popup counting triggered alerts; text reads it through the latest
		// popup's content view.
		assertTrue(text(popup).contains("[Triggered Alerts (1)]"));
		popup.findViewById(R.id.ALERTS_MANAGE_ALERTS_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		settle(host);
		// A triggered row reads "bid hit @" with the rate the alert was created at.
		assertTrue(host.describe(), text(row(main, 0)).contains("[bid hit @ " + rate + "]"));
	}

	@Test
	public void modifiedAlertTakesTheRateTurnedOnTheWheel() {
		Host host = Host.launch();
		MainActivity main = alerts(host);
		String rate = create(host, main);
		row(main, 0).findViewById(R.id.editPendingAlertsView).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsCreateFragment, 5000));
		settle(host);
		View modify = screen(main).getView();
		TextView field = (TextView) modify.findViewById(R.id.ALERTS_RATE_LBL);
		assertEquals(rate, field.getText().toString());
		field.performClick();
		// A condition that never holds makes runUntil just run the app for 300 ms, giving the rate
		// popup time to open.
		host.runUntil(() -> false, 300);
		// One item's drag on the bid1Drum wheel must raise the rate by exactly 0.01.
		turn(host, popup().findViewById(R.id.bid1Drum), 1);
		// BigDecimal keeps the rate's scale, so "1.23456" plus 0.01 gives "1.24456", which matches
		// the field's text as a string.
		String higher = new BigDecimal(rate).add(new BigDecimal("0.01")).toPlainString();
		assertEquals(higher, field.getText().toString());
		modify.findViewById(R.id.ALERTS_CREATE_ALERT_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		settle(host);
		assertTrue(host.describe(), text(row(main, 0)).contains("[bid @ " + higher + "]"));
	}

	/** Drags a wheel down by the height of the given number of items. */
	private static void turn(Host host, View wheel, int items) {
		// dy is items times a fifth of the wheel's height, measured from the centre; a 500 px
		// wheel turned by 1 gives a 100 px drag.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = items * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four move events 100 ms apart carry the drag a quarter at a time before the up event at
		// 1000 ms ends it at the full dy.
		for (int i = 1; i <= 4; i++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Lets the app handle the drag for 500 ms before the caller reads the field.
		host.runUntil(() -> false, 500);
	}

	private static MainActivity alerts(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		// After sign-in the app lands on Rates; the menu is opened only once that screen is in the
		// container.
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		menu(main, "Alerts");
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		settle(host);
		return main;
	}

	private static void menu(MainActivity main, String title) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// Only rows already laid out are searched, and every row whose bracketed label equals the
		// title is clicked.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (text(menu.getChildAt(i)).contains("[" + title + "]")) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
	}

	private static String create(Host host, MainActivity main) {
		return create(host, main, R.id.ALERTS_BID_BTN);
	}

	/** Creates an alert on a side at the rate the create screen offers; returns that rate. */
	private static String create(Host host, MainActivity main, int side) {
		// BOTTOM_DONE_BTN on the alerts list opens the create screen.
		screen(main).getView().findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsCreateFragment, 5000));
		View create = screen(main).getView();
		TextView rate = (TextView) create.findViewById(R.id.ALERTS_RATE_LBL);
		// The rate label fills in after the screen shows; reading it sooner would return an empty
		// rate.
		assertTrue(host.describe(), host.runUntil(() -> rate.getText().length() > 0, 10000));
		create.findViewById(side).performClick();
		// Read after the side is picked, so the returned value is the one shown when the alert is
		// created.
		String value = rate.getText().toString();
		create.findViewById(R.id.ALERTS_CREATE_ALERT_BTN).performClick();
		assertTrue(text(dialog(host)).contains("[The alert has been created.]"));
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		settle(host);
		return value;
	}

	/** Runs the app until no progress shows. */
	private static void settle(Host host) {
		// The fixed 300 ms run lets a dialog from the last action appear first; checking at once
		// could pass before it ever showed.
		host.runUntil(() -> false, 300);
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 10000));
	}

	/** The text of the message dialog that shows, once one does. */
	private static View dialog(Host host) {
		// Only a showing dialog with a DIALOG_CONTENT view counts, so dialogs without that view
		// are passed over.
		assertTrue(host.describe(), host.runUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.DIALOG_CONTENT) != null;
		}, 10000));
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View popup() {
		// The popup is taken as the latest PopupWindow the shadow application has seen.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static View row(MainActivity main, int i) {
		// getChildAt counts only laid-out rows, so index 0 is the first visible row and may be
		// null when the list is empty.
		return ((ListView) screen(main).getView().findViewById(R.id.alertsListView)).getChildAt(i);
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static String text(View v) {
		StringBuilder b = new StringBuilder();
		// A hidden view is skipped together with all of its children, so labels inside a hidden
		// group never match.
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
