/*
 * Drives the logged-in app through its Settings screens and checks that each setting shows its
 * effect elsewhere: pair order on the rates list, order defaults on the trade screen, one-click
 * trading, rate colours, password change, fingerprint login, user name memory, language, and the
 * about and contacts pages. Every test launches a Host, logs in through login, and reaches a
 * screen through openMenu, settings and settingsRow, which wait on the fragment in R.id.container
 * read by screen. Each step that starts asynchronous work is followed by a host.runUntil wait on
 * its visible result. message, find, touch and back read dialogs, search the view tree and send
 * input events.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivibex.AppConfig;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.settings.ArrangeCurrencyPairsFragment;
import com.brivibex.meltano.mobile.settings.ChangePasswordFragment;
import com.brivibex.meltano.mobile.settings.OrderDefaultsFragment;
import com.brivibex.meltano.mobile.settings.SettingsFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.dragsortlist.DragSortListView;
import com.brivibex.util.Util;

import java.math.BigDecimal;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads the first three rate symbols, drags the top row of the arrange list onto the centre of
	 * its third row, and expects the rates list to show the old rows in the order 1, 2, 0.
	 */
	@Test
	public void draggedPairOrderShowsOnRates() {
		Host host = Host.launch();
		MainActivity main = login(host);
		// The symbols are taken before any change, and row 0 is pinned to EUR/USD, so the final
		// order check starts from a known list.
		String[] was = { rateSymbol(host, main, 0), rateSymbol(host, main, 1), rateSymbol(host, main, 2) };
		assertEquals("EUR/USD", was[0]);
		settingsRow(host, main, R.id.SET_ARRANGE_CURR_PAIRS_LBL, ArrangeCurrencyPairsFragment.class);
		// The drag below needs rows 0 to 2 of the sort list to exist, and they are read only after
		// select-all has had 100 ms to take effect.
		main.findViewById(R.id.SET_ARRCURRPAIRS_SELECTALL_LBL).performClick();
		// runUntil with a condition that is always false is used here only as a pause of the given
		// milliseconds.
		host.runUntil(() -> false, 100);
		DragSortListView list = (DragSortListView) main.findViewById(R.id.sortListView);
		View handle = list.getChildAt(0).findViewById(R.id.drag_handle);
		// MotionEvent coordinates are relative to the view that receives them, so the handle's
		// window position minus the list's window position gives list coordinates, then half the
		// handle size centres the touch on it.
		int[] at = new int[2], listAt = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(listAt);
		float x = at[0] - listAt[0] + handle.getWidth() / 2f, y = at[1] - listAt[1] + handle.getHeight() / 2f;
		// getTop is already relative to the list, so row 2's top plus half its height is the drop
		// point without any conversion.
		float to = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
		// Down on the handle, a move to the target and up at the target make one drag gesture,
		// sent in that order.
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x, to);
		touch(list, MotionEvent.ACTION_UP, x, to);
		openMenu(host, main, "CX_MENU_RATES");
		// dragged over two rows: the rates follow the arranged order, not a swap of the end rows
		assertTrue(host.runUntil(() -> was[1].equals(rateSymbol(host, main, 0)) && was[2].equals(rateSymbol(host, main, 1))
				&& was[0].equals(rateSymbol(host, main, 2)), 10000));
	}

	/**
	 * Saves order defaults for the first pair of the list: the order type at spinner index 1, 25
	 * pips, protection on, and an amount that is refused at 500 and accepted at 3000. The trade
	 * screen later opened for EUR/USD must start with those values.
	 */
	@Test
	public void orderDefaultsOfAPairFillTheTradeScreen() {
		Host host = Host.launch();
		MainActivity main = login(host);
		// Fragment.class accepts any screen other than Settings; the pair list opens first and the
		// defaults form only after a pair is tapped.
		settingsRow(host, main, R.id.SET_ORDER_DEFAULTS_LBL, Fragment.class);
		ListView pairs = (ListView) main.findViewById(R.id.ordDefSymbolListView);
		// performItemClick with row 0's view and position 0 selects the first pair as a tap would.
		pairs.performItemClick(pairs.getChildAt(0), 0, 0);
		assertTrue(host.runUntil(() -> screen(main) instanceof OrderDefaultsFragment, 5000));
		((Spinner) main.findViewById(R.id.ordDefOrderTypeSpinner)).setSelection(1);
		((TextView) main.findViewById(R.id.ordDefPipsEdit)).setText("25");
		// Clicking the protection label toggles it on; the trade screen later expects it checked.
		main.findViewById(R.id.TRADE_PROTECTION_LBL).performClick();
		((TextView) main.findViewById(R.id.ordDefAmountEdit)).setText("500");
		main.findViewById(R.id.SET_ORD_DEF_APPLY_BTN).performClick();
		// Apply validates the amount: 500 is below the 1,000 minimum, so the refusal toast appears
		// instead of the saved one.
		assertEquals("The amount 500 is less than the minimum amount 1,000.", ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.ordDefAmountEdit)).setText("3000");
		main.findViewById(R.id.SET_ORD_DEF_APPLY_BTN).performClick();
		assertEquals("Order defaults saved.", ShadowToast.getTextOfLatestToast());

		openMenu(host, main, "CX_MENU_RATES");
		// The local openTrade waits for the offer cell, clicks it, advances the main looper 350 ms
		// and waits for TradeFragment.
		TradeFragment trade = openTrade(host, main, "EUR/USD");
		View view = trade.getView();
		// The trade screen shows the amount with a grouping comma, so the saved 3000 reads 3,000.
		assertEquals("3,000", ((TextView) view.findViewById(R.id.tradeAmountTxt)).getText().toString());
		// A shown rate row is the evidence that the saved order type, not the market default,
		// reached the trade screen.
		assertTrue(view.findViewById(R.id.tradeRateRow).isShown());
		assertTrue(((Checkable) view.findViewById(R.id.TRADE_PROTECTION_LBL)).isChecked());
		// stop loss and take profit 25 pips either side of the limit rate
		TextView sl = view.findViewById(R.id.tradeSlEdit), tp = view.findViewById(R.id.tradeTpEdit);
		// Stop loss and take profit fill only once the screen has a rate, so the take profit text
		// is awaited before either is read.
		assertTrue(host.describe(), host.runUntil(() -> tp.length() > 0, 5000));
		// With 25 pips each side of one rate and a pip of 0.0001, take profit minus stop loss is
		// 50 pips: 50 × 0.0001 = 0.00500, compared as plain BigDecimal text so the five decimals
		// must match.
		assertEquals("0.00500", new BigDecimal(tp.getText().toString()).subtract(new BigDecimal(sl.getText().toString())).toPlainString());
	}

	/**
	 * Turns one-click trading on, then expects the EUR/USD rates row to show an amount of 1,000
	 * and two taps on its offer to open a position shown as "Pos 1000(1)".
	 */
	@Test
	public void oneClickTradingShowsAmountsOnRatesAndDealsOnADoubleTap() {
		Host host = Host.launch();
		MainActivity main = login(host);
		settingsRow(host, main, R.id.SET_ONE_CLICK_TRADING_LBL, Fragment.class);
		main.findViewById(R.id.SET_OCT_ENABLE_LBL).performClick();
		// back sends a down and an up back key, which closes the one-click screen and returns to
		// Settings.
		back(main);
		assertTrue(host.runUntil(() -> screen(main) instanceof SettingsFragment, 5000));
		// The row summary ending in " - Market" shows the setting was saved together with its
		// order type.
		assertTrue(((TextView) main.findViewById(R.id.SET_OCT_ENABLED_LBL)).getText().toString().endsWith(" - Market"));

		openMenu(host, main, "CX_MENU_RATES");
		View[] amount = new View[1];
		// The lambda can only assign into an effectively final array, so amount[0] carries the
		// found view out; find also requires the cell to be shown and tagged with the symbol.
		assertTrue(host.describe(), host.runUntil(() -> (amount[0] = find(main.getWindow().getDecorView(), R.id.ratesAmountTxt, "EUR/USD")) != null
				&& ((TextView) amount[0]).getText().toString().equals("1,000"), 10000));
		View offer = find(main.getWindow().getDecorView(), R.id.ratesOfferTxt, "EUR/USD");
		// Two successive clicks make the double tap the test name refers to.
		offer.performClick();
		offer.performClick();
		ListView list = (ListView) main.findViewById(R.id.ratesListView);
		// Row 0 is read, which relies on EUR/USD being the first rates row as the drag test also
		// asserts.
		assertTrue(host.describe(), host.runUntil(() -> list.getChildAt(0).<TextView>findViewById(R.id.ratesPosTxt).getText().toString().equals("Pos 1000(1)"), 10000));
	}

	/**
	 * Disables rate colours, switches the rates screen through the header switcher, waits for the
	 * first bid to change and expects that bid in the default colour. The switcher is clicked
	 * again in finally so the layout is restored even when an assertion fails.
	 */
	@Test
	public void disabledColoursKeepListRatesInTheDefaultColour() {
		Host host = Host.launch();
		MainActivity main = login(host);
		settingsRow(host, main, R.id.SET_APPEARANCE_LBL, Fragment.class);
		main.findViewById(R.id.SET_APP_DISABLE_COLOR_LBL).performClick();
		openMenu(host, main, "CX_MENU_RATES");
		View switcher = main.findViewById(R.id.headerSetImageView);
		switcher.performClick();
		try {
			ListView list = (ListView) main.findViewById(R.id.ratesListView);
			TextView[] bid = new TextView[1];
			// Waits for a non-empty bid in row 0 and keeps its view in bid[0] for the next step.
			assertTrue(host.runUntil(() -> list.getChildAt(0) != null && (bid[0] = list.getChildAt(0).findViewById(R.id.ratesBidTxt)).length() > 0, 10000));
			String first = bid[0].getText().toString();
			// A changed bid text is a new tick, the moment a coloured view would take a colour; up
			// to 15 s are allowed for it.
			assertTrue(host.runUntil(() -> !list.getChildAt(0).<TextView>findViewById(R.id.ratesBidTxt).getText().toString().equals(first), 15000));
			// A further 1.2 s passes before the colour is read, so the check is not made right at
			// the tick.
			host.runUntil(() -> false, 1200);
			int colour = main.getResources().getColor(R.color.rates_default_color);
			assertEquals(colour, list.getChildAt(0).<TextView>findViewById(R.id.ratesBidTxt).getCurrentTextColor());
		} finally {
			switcher.performClick();
		}
	}

	/**
	 * Changes the password, checks the confirmation, that the form has closed and that the
	 * remembered password equals the account's encrypted one; after logout the old password is
	 * refused and the new one logs in.
	 */
	@Test
	public void changedPasswordIsNeededAtTheNextLogin() {
		Host host = Host.launch();
		MainActivity main = login(host);
		changePassword(host, main, "demo123", "Demo2024x");
		assertEquals("Your password has been changed.", message(host));
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		// After OK the change form must no longer be the current screen.
		assertFalse(screen(main) instanceof ChangePasswordFragment);
		// the remembered password is kept encrypted, as the login keeps it
		assertEquals(AccountDetails.getInstance(main).getUserPwd(), Util.getPrefs(main).getString("SET_PASSWORD-EN", null));
		logout(host, main);
		host.login("demo", "demo123");
		assertEquals("Invalid user ID or password.", message(host));
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		host.login("demo", "Demo2024x");
		host.runUntilTop(MainActivity.class);
	}

	/**
	 * Refuses a wrong current password, three weak new passwords and a mismatched repeat, each
	 * with some non-empty message. The original password still logging in at the end shows none of
	 * these attempts changed it.
	 */
	@Test
	public void aWrongOldPasswordOrAWeakNewOneIsRefused() {
		Host host = Host.launch();
		MainActivity main = login(host);
		changePassword(host, main, "demo999", "Demo2024x");
		assertEquals("The current password is not correct.", message(host));
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		// The form stays open after a refusal, so the later attempts reuse it and only retype the
		// fields they change.
		assertTrue(screen(main) instanceof ChangePasswordFragment);

		((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_OLD_PWD_LBL)).setText("demo123");
		// The values are too short, lack a capital, or contain a space; only the presence of a
		// message is required, not its wording.
		for (String weak : new String[] {"Demo12", "demo2024x", "Demo 2024x"}) {
			((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_NEW_PWD_LBL)).setText(weak);
			((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_RE_NEW_PWD_LBL)).setText(weak);
			main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
			assertTrue(message(host).length() > 0);
			host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		}
		((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_NEW_PWD_LBL)).setText("Demo2024x");
		((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_RE_NEW_PWD_LBL)).setText("Demo2024y");
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(message(host).length() > 0);
		host.clickDialog(R.id.DIALOG_OKAY_BUTTON);
		logout(host, main);
		host.login("demo", "demo123");
		host.runUntilTop(MainActivity.class);
	}

	/**
	 * Fakes fingerprint hardware, an enrolled finger and a secure keyguard through Robolectric
	 * shadows before opening Security, so its checkbox can be switched on. After logout the login
	 * screen keeps the user name and shows the fingerprint button, whose success logs in again;
	 * switching the box off hides the button at the next logout.
	 */
	@Test
	public void fingerprintLoginIsTurnedOnAndOffInSecurity() {
		Host host = Host.launch();
		MainActivity main = login(host);
		Context app = RuntimeEnvironment.getApplication();
		// Shadow.extract gives the shadow of the system FingerprintManager, whose flags the app
		// reads when offering the feature.
		ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
		fingerprint.setIsHardwareDetected(true);
		fingerprint.setHasEnrolledFingerprints(true);
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
		settingsRow(host, main, R.id.SET_SECURITY_LBL, Fragment.class);
		main.findViewById(R.id.touchIDChkbox).performClick();
		logout(host, main);

		LoginActivity login = host.runUntilTop(LoginActivity.class);
		assertEquals("demo", ((TextView) login.findViewById(R.id.userNameEditText)).getText().toString());
		assertTrue(login.findViewById(R.id.fingerPrintBtn).isShown());
		login.findViewById(R.id.fingerPrintBtn).performClick();
		// authenticationSucceeds reports success to the callback registered by the button click,
		// so it must follow performClick.
		fingerprint.authenticationSucceeds();
		MainActivity again = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(again) instanceof RatesFragment, 10000));
		settingsRow(host, again, R.id.SET_SECURITY_LBL, Fragment.class);
		again.findViewById(R.id.touchIDChkbox).performClick();
		logout(host, again);
		assertFalse(host.runUntilTop(LoginActivity.class).findViewById(R.id.fingerPrintBtn).isShown());
	}

	/**
	 * Presses the remember-user-name seek bar at its left end, giving progress 0, logs out, and
	 * expects an empty user name on the login screen of a new launch.
	 */
	@Test
	public void aUserNameRememberedForNeverIsNotFilledAtTheNextStart() {
		Host host = Host.launch();
		MainActivity main = login(host);
		settingsRow(host, main, R.id.SET_SECURITY_LBL, Fragment.class);
		View bar = main.findViewById(R.id.SET_SEC_REM_MY_USERNAME_SEEKBAR);
		// Down and up at x = 0 on the bar's vertical centre move the thumb to the start.
		touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f);
		assertEquals(0, ((SeekBar) bar).getProgress());
		logout(host, main);
		// Host.launch is called again so the login screen comes from a new start rather than from
		// the logout.
		TextView user = Host.launch().runUntilTop(LoginActivity.class).findViewById(R.id.userNameEditText);
		assertEquals("", user.getText().toString());
	}

	/**
	 * Picks the second language, confirms the dialog and relaunches; the label config URL in
	 * AppConfig must then end with the Japanese labels file.
	 */
	@Test
	public void chosenLanguageIsUsedAtTheNextStart() {
		Host host = Host.launch();
		MainActivity main = login(host);
		settings(host, main);
		((Spinner) main.findViewById(R.id.SET_LANGUAGE_LBL)).setSelection(1);
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		host.runUntilTop(LoginActivity.class);
		Host.launch().runUntilTop(LoginActivity.class);
		// The URL itself is the failure message, so a wrong value is printed when the check fails.
		assertTrue(AppConfig.LABLE_CONFIG_ENG_URL, AppConfig.LABLE_CONFIG_ENG_URL.endsWith("/labels/label_ja.json"));
	}

	/**
	 * Each row loads its page into commonWebView; the loaded URL ending is checked, and the about
	 * page must also show its middleware version text.
	 */
	@Test
	public void aboutAndContactsShowTheirPages() {
		Host host = Host.launch();
		MainActivity main = login(host);
		settingsRow(host, main, R.id.SET_ABOUT_LBL, Fragment.class);
		assertTrue(shadowOf((WebView) main.findViewById(R.id.commonWebView)).getLastLoadedUrl().endsWith("/pages/about.html"));
		assertTrue(host.describe(), host.describe().contains("[Middleware Version: 1.0]"));
		// Back returns to Settings, so settingsRow taps the contacts row directly instead of
		// reopening Settings from the menu.
		back(main);
		settingsRow(host, main, R.id.SET_CONTACTS_LBL, Fragment.class);
		assertTrue(shadowOf((WebView) main.findViewById(R.id.commonWebView)).getLastLoadedUrl().endsWith("/pages/contacts.html"));
	}

	/**
	 * Logs in as the demo user and waits for MainActivity and its rates screen, the starting point
	 * every test here assumes.
	 */
	private static MainActivity login(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		return main;
	}

	/**
	 * The fragment now in the container; tests compare its type to tell which screen shows.
	 */
	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Clicks each adapter row whose key matches and then pauses 200 ms. If no entry has the key
	 * nothing is clicked and no error is raised; the caller's next wait fails instead.
	 */
	@SuppressWarnings("unchecked")
	private static void openMenu(Host host, MainActivity main, String key) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		MSFCommonAdapter<MenuRowData> adapter = (MSFCommonAdapter<MenuRowData>) menu.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getKey().equals(key)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		host.runUntil(() -> false, 200);
	}

	private static void settings(Host host, MainActivity main) {
		openMenu(host, main, "CX_MENU_SETTINGS");
		assertTrue(host.runUntil(() -> screen(main) instanceof SettingsFragment, 5000));
	}

	/** Opens Settings, taps one of its rows and waits for the screen it opens. */
	private static void settingsRow(Host host, MainActivity main, int row, Class<? extends Fragment> type) {
		// Settings is opened through the menu only when it is not already showing, so several rows
		// can be visited in a row.
		if (!(screen(main) instanceof SettingsFragment)) {
			settings(host, main);
		}
		main.findViewById(row).performClick();
		// The new screen must differ from Settings; with Fragment.class as type this accepts any
		// other fragment.
		assertTrue(host.runUntil(() -> !(screen(main) instanceof SettingsFragment) && type.isInstance(screen(main)), 5000));
		host.runUntil(() -> false, 100);
	}

	/**
	 * Opens Security, then the change form, fills the current, new and repeated password and
	 * presses done; callers read the outcome with message.
	 */
	private static void changePassword(Host host, MainActivity main, String old, String pwd) {
		settingsRow(host, main, R.id.SET_SECURITY_LBL, Fragment.class);
		main.findViewById(R.id.SET_SEC_CHG_PWD_LBL).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof ChangePasswordFragment, 5000));
		((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_OLD_PWD_LBL)).setText(old);
		((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_NEW_PWD_LBL)).setText(pwd);
		((TextView) main.findViewById(R.id.SET_SEC_CHG_PWD_RE_NEW_PWD_LBL)).setText(pwd);
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
	}

	/**
	 * Confirms the logout dialog and waits until the login screen is on top.
	 */
	private static void logout(Host host, MainActivity main) {
		openMenu(host, main, "CX_MENU_LOGINOUT");
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		host.runUntilTop(LoginActivity.class);
	}

	/** The text of the message dialog showing now, once one shows. */
	private static String message(Host host) {
		// Waits up to 10 s for a showing dialog that has a DIALOG_CONTENT view. Unlike
		// TradeTest.message it leaves the dialog open; callers close it with clickDialog.
		assertTrue(host.describe(), host.runUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.DIALOG_CONTENT) != null;
		}, 10000));
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_CONTENT)).getText().toString();
	}

	/**
	 * Waits until the list has laid out more than row children, then reads the symbol from the
	 * adapter's JSONObject item rather than from view text; optString gives "" when the key is
	 * absent.
	 */
	private static String rateSymbol(Host host, MainActivity main, int row) {
		ListView list = (ListView) main.findViewById(R.id.ratesListView);
		host.runUntil(() -> list != null && list.getChildCount() > row, 10000);
		return ((JSONObject) list.getAdapter().getItem(row)).optString("symbol");
	}

	/**
	 * Waits for a shown, non-empty offer cell tagged with the symbol, clicks it, advances the main
	 * looper 350 ms, waits for TradeFragment and pauses 300 ms more before returning it.
	 */
	private static TradeFragment openTrade(Host host, MainActivity main, String symbol) {
		View[] rate = new View[1];
		assertTrue(host.describe(), host.runUntil(() -> (rate[0] = find(main.getWindow().getDecorView(), R.id.ratesOfferTxt, symbol)) != null
				&& ((TextView) rate[0]).length() > 0, 10000));
		rate[0].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		host.runUntil(() -> false, 300);
		return (TradeFragment) screen(main);
	}

	/**
	 * Depth-first search for a shown view with the id and a tag equal to the given one, returning
	 * the first match in child order or null. Rates cells carry the pair symbol as tag, which
	 * tells one pair's cell from another's.
	 */
	private static View find(View view, int id, Object tag) {
		if (view.getId() == id && tag.equals(view.getTag()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), id, tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Sends both down and up of the back key, unlike TradeTest.back, which sends only down.
	 */
	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Builds a single-pointer event at view-relative x, y with now as both down time and event
	 * time, and no meta keys.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
