package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.position.PositionDetailsFragment;
import com.brivibex.meltano.mobile.position.PositionFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

	@Test
	public void aTradeShowsAsAPositionWhoseProfitAndLossMoves() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "13000");
		ListView list = positions(host, main);
		View row = row(host, list, "13000");
		TextView pnl = (TextView) row.findViewById(R.id.row1Header2);
		String first = pnl.getText().toString();
		assertTrue(first.matches("-?\\d+\\.\\d\\d"));
		assertTrue(host.describe(), host.runUntil(() -> !pnl.getText().toString().equals(first), 15000));
	}

	@Test
	public void detailsCloseAPositionInPartThenInFull() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "17000");
		details(host, main, positions(host, main), "17000");
		close(host, main, "7000");
		details(host, main, positions(host, main), "10000");
		close(host, main, "10000");
		ListView list = positions(host, main);
		assertTrue(row(list, "10000") == null && row(list, "17000") == null);
	}

	// ------------------------------------------------------------------ a user's steps

	private static MainActivity login(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		return main;
	}

	/** Taps the offer of the pair on the rates screen and places a market order for the amount. */
	private static void buy(Host host, MainActivity main, String symbol, String amount) {
		ListView rates = (ListView) main.findViewById(R.id.ratesListView);
		assertTrue(host.describe(), host.runUntil(() -> rateRow(rates, symbol) != null, 10000));
		rateRow(rates, symbol).findViewById(R.id.ratesOfferTxt).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText(amount);
		place(host, main);
	}

	private static View rateRow(ListView rates, String symbol) {
		for (int i = 0; i < rates.getChildCount(); i++) {
			View v = rates.getChildAt(i);
			TextView offer = (TextView) v.findViewById(R.id.ratesOfferTxt);
			if (symbol.equals(offer.getTag()) && offer.length() > 0)
				return v;
		}
		return null;
	}

	/** Clicks the trade screen's button once its prices are in, then waits for the acknowledgement. */
	private static void place(Host host, MainActivity main) {
		View place = screen(main).getView().findViewById(R.id.TRADE_PLACE_ORDER_BTN);
		assertTrue(host.describe(), host.runUntil(place::isEnabled, 10000));
		place.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeAcknowledgementFragment, 10000));
	}

	/** Opens a menu entry by its key's title. */
	private static void menu(Host host, MainActivity main, String title) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		host.runUntil(() -> menu.getChildCount() > 0, 5000);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i).findViewById(R.id.menuTitleTextView)).getText().toString().startsWith(title)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	private static ListView positions(Host host, MainActivity main) {
		menu(host, main, "Positions");
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionFragment, 10000));
		ListView list = (ListView) screen(main).getView().findViewById(R.id.positionListView);
		host.runUntil(() -> list.getChildCount() > 0, 10000);
		return list;
	}

	/** The list row showing the amount, scrolled into view. */
	private static View row(Host host, ListView list, String amount) {
		assertTrue(host.describe(), host.runUntil(() -> row(list, amount) != null, 10000));
		return row(list, amount);
	}

	private static View row(ListView list, String amount) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((JSONObject) list.getAdapter().getItem(i)).optString("amount").equals(amount)) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	private static void details(Host host, MainActivity main, ListView list, String amount) {
		View row = row(host, list, amount);
		int i = list.getPositionForView(row);
		list.performItemClick(row, i, i);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof PositionDetailsFragment, 10000));
	}

	/** Closes the amount of the position whose details show. */
	private static void close(Host host, MainActivity main, String amount) {
		View close = screen(main).getView().findViewById(R.id.BOTTOM_CANCEL_BTN);
		assertTrue(host.describe(), host.runUntil(close::isEnabled, 10000));
		close.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText(amount);
		place(host, main);
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
