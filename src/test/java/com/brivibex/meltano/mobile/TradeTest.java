/*
 * Tests order entry end to end and TradeController's checks directly. The first two tests log in
 * and drive the trade screen through openTrade, type and place; the others build TradeData, a
 * LoginUserpropertiesResponse and plain field views on the login activity and call the static
 * validators. Refusals are read with message, which closes each alert it reads so the next one can
 * be detected. The static helpers are also used from other tests.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.activeorders.ActiveOrdersDetailsRowData;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.trade.TradeController;
import com.brivibex.meltano.trade.TradeController.TradeExpiryType;
import com.brivibex.meltano.trade.TradeController.TradeOrderType;
import com.brivibex.meltano.trade.TradeController.TradeSide;
import com.brivibex.meltano.trade.TradeData;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

	/**
	 * A market buy of 2000 fills near 1.085 (within 0.01); a limit buy 0.01 below the offer is
	 * then reported Working with nothing filled.
	 */
	@Test
	public void marketOrderFillsAndLimitOrderStaysPending() {
		Host host = Host.launch();
		MainActivity main = login(host);
		openTrade(host, main, "EUR/USD");
		type(host, main.findViewById(R.id.tradeAmountTxt), "2000");
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		// The acknowledgement rows are read as label to value.
		Map<String, String> ack = acknowledgement(host, main);
		assertEquals("Filled", ack.get("Status"));
		assertEquals("B", ack.get("Side"));
		assertEquals("2000", ack.get("Filled Amount"));
		assertEquals(1.085, Double.parseDouble(ack.get("Average Fill Rate")), 0.01);

		back(host, main);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		// placeLimit shifts the prefilled limit rate by -0.01 before placing.
		placeLimit(host, main, "EUR/USD", "3000", -0.01);
		ack = acknowledgement(host, main);
		assertEquals("Working", ack.get("Status"));
		assertEquals("Limit", ack.get("Order Type"));
		assertEquals("0", ack.get("Filled Amount"));
	}

	/**
	 * Walks through refusals in turn; each place returns the alert text and closes it, so the next
	 * case is tried on the same screen, which must still be the trade screen at the end.
	 */
	@Test
	public void theTradeScreenRefusesWhatItsChecksAndTheServerRefuse() {
		Host host = Host.launch();
		MainActivity main = login(host);
		openTrade(host, main, "EUR/USD");
		TextView amount = main.findViewById(R.id.tradeAmountTxt);
		type(host, amount, "500");
		assertEquals("The amount 500 is less than the minimum amount 1,000.", place(host, main));
		type(host, amount, "1500");
		// 1500 passes the minimum but not the 1000 step.
		assertEquals("The amount must be a multiple of 1000.", place(host, main));
		type(host, amount, "1000");

		main.findViewById(R.id.TRADE_LIMIT_BTN).performClick();
		((TextView) main.findViewById(R.id.tradeRateEdit)).setText("");
		assertEquals("Please enter a limit rate.", place(host, main));

		main.findViewById(R.id.TRADE_STOP_BTN).performClick();
		// The offer comes from the rates header inside the trade screen.
		TextView offer = main.findViewById(R.id.ratesView).findViewById(R.id.ratesOfferTxt);
		((TextView) main.findViewById(R.id.tradeRateEdit)).setText(shift(offer.getText().toString(), -0.005));
		assertEquals("The trigger rate must be above the offer rate.", place(host, main));

		main.findViewById(R.id.TRADE_MARKET_BTN).performClick();
		((CheckBox) main.findViewById(R.id.TRADE_PROTECTION_LBL)).setChecked(true);
		TextView bid = main.findViewById(R.id.ratesView).findViewById(R.id.ratesBidTxt);
		((TextView) main.findViewById(R.id.tradeSlEdit)).setText(shift(bid.getText().toString(), 0.005));
		((TextView) main.findViewById(R.id.tradeTpEdit)).setText(shift(bid.getText().toString(), 0.01));
		assertEquals("The stop loss must be below the bid rate.", place(host, main));
		((TextView) main.findViewById(R.id.tradeSlEdit)).setText(shift(bid.getText().toString(), 0.02));
		assertEquals("The OCO stop rate must be worse than its limit rate.", place(host, main));
		assertTrue(screen(main) instanceof TradeFragment);
	}

	/**
	 * With lot trading on, the typed value is a number of lots and the amount is lots × the lot
	 * size from tradeBlockSize, DEFAULT 1000 and XAU/USD 10. For example 3 lots of EUR/USD give
	 * 3000, which is written back into the order, and 7 lots of XAU/USD give 70.
	 */
	@Test
	public void lotTradingAmountsAreLotsTimesTheLotSizeWithinTheLimits() throws Exception {
		Host host = Host.launch();
		Activity ctx = host.runUntilTop(LoginActivity.class);
		LoginUserpropertiesResponse p = new LoginUserpropertiesResponse();
		p.fromJSON(new JSONObject("{threshold:{usedMargin:{}},enableLotTrading:true,sysMaxAmount:100000,"
				+ "tradeBlockSize:[{key:'DEFAULT',value:1000},{key:'XAU/USD',value:10}]}"));
		TradeData order = order("EUR/USD", 2000);
		assertTrue(TradeController.validateAmount(ctx, order, p, field(ctx, "3"), null));
		assertEquals("3000", order.getAmount());
		// 2.5 lots give 2500, which is not a multiple of 1000.
		assertEquals("The amount 2,500 must be a multiple of the lot size 1,000.", refusal(host, order, p, "2.5", null));
		assertEquals("The lots 500 exceed the maximum of 1,000 lots.", refusal(host, order, p, "0.5", null));
		// 1 lot gives 1000, below this order's minimum of 2000.
		assertEquals("The amount 1,000 is less than the minimum amount 2,000.", refusal(host, order, p, "1", null));
		// 101 lots give 101,000, above sysMaxAmount 100,000.
		assertEquals("The amount 101,000 exceeds the maximum amount 100,000.", refusal(host, order, p, "101", null));

		order = order("XAU/USD", 0);
		assertTrue(TradeController.validateAmount(ctx, order, p, field(ctx, "7"), null));
		assertEquals("70", order.getAmount());
		// closing: the lots may not exceed the position
		assertEquals("The amount 80 exceeds the position amount 70.", refusal(host, order, p, "8", "70"));
	}

	/**
	 * With rate 1.08000, stop loss 1.07500 and take profit 1.08500, a buy limit passes. As a sell
	 * limit with take profit unchecked, only the stop loss below the rate is judged and refused;
	 * as a sell stop with stop loss unchecked, the take profit above the trigger is refused.
	 */
	@Test
	public void protectionMustLieOnTheLosingAndWinningSidesOfTheOrderRate() {
		Host host = Host.launch();
		Activity ctx = host.runUntilTop(LoginActivity.class);
		CheckBox on = new CheckBox(ctx);
		on.setChecked(true);
		MSFEditText rate = edit(ctx, "1.08000"), sl = edit(ctx, "1.07500"), tp = edit(ctx, "1.08500");
		assertTrue(TradeController.validateRateWithProtection(ctx, TradeSide.BUY, on, on, sl, on, tp, rate, TradeOrderType.LIMIT));
		assertFalse(TradeController.validateRateWithProtection(ctx, TradeSide.SELL, on, on, sl, new CheckBox(ctx), tp, rate, TradeOrderType.LIMIT));
		assertEquals("The stop loss must be worse than the order rate.", message(host));
		assertFalse(TradeController.validateRateWithProtection(ctx, TradeSide.SELL, on, new CheckBox(ctx), sl, on, tp, rate, TradeOrderType.STOP));
		assertEquals("The take profit must be better than the order's trigger rate.", message(host));
		// a market order measures from the bid for a buy and from the offer for a sell
		assertTrue(TradeController.validateMarketRateWithProtection(ctx, TradeSide.SELL, on, on, tp, on, sl, "1.07990", "1.08000"));
		// With stop loss unchecked, the take profit field holds 1.08000, equal to the last rate
		// passed, which the message names as the offer, and so not below it.
		assertFalse(TradeController.validateMarketRateWithProtection(ctx, TradeSide.SELL, on, new CheckBox(ctx), sl, on, rate, "1.07990", "1.08000"));
		assertEquals("The take profit must be below the offer rate.", message(host));
	}

	@Test
	public void aCustomExpiryOnADayGoneIsRefused() throws Exception {
		Host host = Host.launch();
		Activity ctx = host.runUntilTop(LoginActivity.class);
		// the zone the app keeps on a device whose zone is named by its GMT offset
		Util.getPrefs(ctx).edit().putString("TIMEZONE", "GMT").commit();
		CheckBox off = new CheckBox(ctx);
		// Yesterday is now minus 86,400,000 ms (24 hours), written in the controller's expiry
		// format with English names.
		String yesterday = new SimpleDateFormat(TradeController.EXPIRY_DATE_FORMAT, Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 86400000L));
		// a time of day still to come does not make yesterday valid
		LoginUserpropertiesResponse p = new LoginUserpropertiesResponse();
		p.fromJSON(new JSONObject("{threshold:{usedMargin:{}}}"));
		assertFalse(TradeController.validateExpiryTypes(ctx, new TradeData(), p, TradeOrderType.LIMIT, off, off, off, TradeExpiryType.CUSTOM,
				null, field(ctx, "23:59"), field(ctx, yesterday), null));
		assertEquals("Please choose a valid expiry date and time.", message(host));
	}

	static TradeData order(String symbol, double minAmount) {
		TradeData order = new TradeData();
		order.setSymbol(symbol);
		order.setMinAmount(minAmount);
		return order;
	}

	/**
	 * The validators read only these views' text, so a view built on the login activity and never
	 * attached to a window is enough.
	 */
	static MSFTextView field(Activity ctx, String text) {
		MSFTextView field = new MSFTextView(ctx);
		field.setText(text);
		return field;
	}

	static MSFEditText edit(Activity ctx, String text) {
		MSFEditText field = new MSFEditText(ctx);
		field.setText(text);
		return field;
	}

	/** The message with which validateAmount refuses the typed amount. */
	static String refusal(Host host, TradeData order, LoginUserpropertiesResponse p, String typed, String position) {
		// Uses the current top activity as context; message closes the alert, so repeated refusals
		// each read a fresh dialog.
		assertFalse(TradeController.validateAmount(host.top(), order, p, field(host.top(), typed), position));
		return message(host);
	}

	static MainActivity login(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		return main;
	}

	static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Taps the offer of the pair's rates row, which opens the trade screen for a buy. */
	static void openTrade(Host host, MainActivity main, String symbol) {
		View[] rate = new View[1];
		assertTrue(host.describe(), host.runUntil(() -> (rate[0] = find(main.getWindow().getDecorView(), R.id.ratesOfferTxt, symbol)) != null
				&& ((TextView) rate[0]).length() > 0, 10000));
		rate[0].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		tradeReady(host, main);
	}

	/** Waits for the trade screen's first quote, which enables its place button. */
	static void tradeReady(Host host, MainActivity main) {
		// The place button is enabled only once the screen is ready, so waiting for it keeps the
		// test from pressing too early.
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment
				&& main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).isEnabled(), 10000));
	}

	/** From rates, places a limit buy the given distance from the offer. */
	static void placeLimit(Host host, MainActivity main, String symbol, String amount, double distance) {
		// The limit button prefills the rate field, which shift then moves by distance keeping its
		// decimal places.
		openTrade(host, main, symbol);
		type(host, main.findViewById(R.id.tradeAmountTxt), amount);
		main.findViewById(R.id.TRADE_LIMIT_BTN).performClick();
		TextView rate = main.findViewById(R.id.tradeRateEdit);
		rate.setText(shift(rate.getText().toString(), distance));
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
	}

	static String shift(String rate, double by) {
		BigDecimal r = new BigDecimal(rate);
		// setScale without rounding throws ArithmeticException when by has more decimals than the
		// rate; for example 1.08512 + -0.005 = 1.08012 keeps scale 5, but a two-decimal rate
		// shifted by 0.005 would throw.
		return r.add(BigDecimal.valueOf(by)).setScale(r.scale()).toPlainString();
	}

	/** Types digits on the number pad the field opens, after clearing it. */
	static void type(Host host, View field, String digits) {
		field.performClick();
		host.runUntil(() -> false, 50);
		// The field's click opens the number pad as a popup window, the latest one the application
		// shadow knows.
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A long press on back clears the field before the digits are typed.
		pad.findViewById(R.id.numBackBtn).performLongClick();
		int[] keys = {R.id.numZeroBtn, R.id.numOneBtn, R.id.numTwoBtn, R.id.numThreeBtn, R.id.numFourBtn, R.id.numFiveBtn,
				R.id.numSixBtn, R.id.numSevenBtn, R.id.numEightBtn, R.id.numNineBtn};
		for (char c : digits.toCharArray()) {
			// The key array is indexed by c - '0', so only the characters 0 to 9 work; any other
			// character falls outside the array.
			pad.findViewById(keys[c - '0']).performClick();
		}
		// Done closes the pad and commits the typed value.
		pad.findViewById(R.id.numDoneBtn).performClick();
		host.runUntil(() -> false, 50);
	}

	/** Presses the place button and returns the refusal shown, after closing it. */
	static String place(Host host, MainActivity main) {
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		return message(host);
	}

	/** The message of the alert showing now; closes it. */
	static String message(Host host) {
		assertTrue(host.describe(), host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_CONTENT) != null, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.DIALOG_CONTENT)).getText().toString();
		// OK closes the alert, and its closing is awaited up to 2 s without asserting that it
		// closed.
		dialog.findViewById(R.id.DIALOG_OKAY_BUTTON).performClick();
		host.runUntil(() -> !dialog.isShowing(), 2000);
		return text;
	}

	/** The rows of the order acknowledgement, once it shows. */
	static Map<String, String> acknowledgement(Host host, MainActivity main) {
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeAcknowledgementFragment, 10000));
		// A 200 ms pause lets the details list fill after the fragment appears.
		host.runUntil(() -> false, 200);
		return rows(main);
	}

	/** The label and value rows of the order details list on screen. */
	static Map<String, String> rows(MainActivity main) {
		// LinkedHashMap keeps the rows' display order; a repeated label keeps its last value.
		Map<String, String> rows = new LinkedHashMap<>();
		ListAdapter a = ((ListView) main.findViewById(R.id.activeOrdersDetailListView)).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			ActiveOrdersDetailsRowData row = (ActiveOrdersDetailsRowData) a.getItem(i);
			rows.put(row.getKey(), row.getValue());
		}
		return rows;
	}

	/** Presses the device's back key. */
	static void back(Host host, MainActivity main) {
		// Only the key-down is sent, then 100 ms pass for the screen to change.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.runUntil(() -> false, 100);
	}

	/** Opens the sliding menu and picks its entry. */
	static void menu(Host host, MainActivity main, String key) {
		// The sliding menu is opened first, and the item click passes only the matching position,
		// with no row view.
		main.getSlidingMenu().showMenu();
		ListView list = main.findViewById(R.id.menuListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((MenuRowData) list.getAdapter().getItem(i)).getKey().equals(key)) {
				list.performItemClick(null, i, i);
			}
		}
		host.runUntil(() -> false, 100);
	}

	static View find(View view, int id, Object tag) {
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
}
