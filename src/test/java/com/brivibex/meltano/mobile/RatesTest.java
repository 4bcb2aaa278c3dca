/*
 * Watchlist scenarios on the rates screen after a demo login. The tests check streamed prices and
 * their up/down colours, the pair details pager, market depth and chart, one-click buying, the
 * minimum-amount check, the trade screen opened without one-click, and the quick-action column
 * popup. rates logs in and waits for RatesFragment, and grid switches the watchlist to grid mode.
 * oneClick turns one-click trading on through Settings, and menu opens a screen by its menu label.
 * All reads go through text and background, and text returns "" for missing views, so polling
 * conditions can run before rows are laid out. Each test launches its own Host, so settings
 * changed in one test do not carry into the next.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivibex.meltano.mobile.rates.RatesDetailFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {

	@Test
	public void watchlistShowsPairsWhosePricesStreamInTheirColours() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		ListView list = grid(host, main);
		// The row exists before its first price arrives, so the bid is polled until it is
		// non-empty.
		assertTrue(host.runUntil(() -> text(list.getChildAt(0), R.id.ratesBidTxt).length() > 0, 10000));
		assertEquals("EUR/USD", text(list.getChildAt(0), R.id.ratesSymbolTxt));
		assertEquals("USD/JPY", text(list.getChildAt(1), R.id.ratesSymbolTxt));
		String first = text(list.getChildAt(0), R.id.ratesBidTxt);
		// A change of bid text shows the stream is live; the bound is longer because ticks come at
		// the server's pace.
		assertTrue(host.runUntil(() -> !text(list.getChildAt(0), R.id.ratesBidTxt).equals(first), 15000));
		// a price that moved on the last tick is shown on the green (up) or red (down) background
		assertTrue(host.runUntil(() -> background(list.getChildAt(0), R.id.ratesBidTxt) == R.drawable.rates_greenbg
				|| background(list.getChildAt(0), R.id.ratesBidTxt) == R.drawable.rates_redbg, 15000));
	}

	@Test
	public void aPairOpensItsDetailsWithStreamedDepthAndAMiniChart() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		ListView list = grid(host, main);
		assertTrue(host.runUntil(() -> text(list.getChildAt(1), R.id.ratesBidTxt).length() > 0, 10000));
		// Tapping the symbol area, not the price cells, opens the details for that row.
		list.getChildAt(1).findViewById(R.id.ratesSymbolLayout).performClick();
		assertTrue(host.runUntil(() -> top(main) instanceof RatesDetailFragment, 10000));
		View detail = top(main).getView();
		assertEquals("USD/JPY", text(detail, R.id.ratesSymbolTxt));
		assertTrue(host.runUntil(() -> text(detail, R.id.ratesBidTxt).length() > 0, 10000));

		// a hedge account's pages: open positions, market depth, then the chart it opens on
		ViewPager pager = (ViewPager) detail.findViewById(R.id.ratesDetailPager);
		// Three pages for this account: open positions, market depth, and the chart at index 2,
		// which is shown first.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		ViewGroup chart = (ViewGroup) detail.findViewById(R.id.ratesChartLayout);
		assertTrue(host.runUntil(() -> chart.getChildCount() > 0, 10000));

		ListView bids = (ListView) detail.findViewById(R.id.marketdepthBidListView);
		assertTrue(host.runUntil(() -> bids.getChildCount() > 0, 10000));
		String best = text(bids.getChildAt(0), R.id.row1Header3);
		// Row 0 of the bid depth is level "1", and its price in row1Header3 must change as depth
		// streams.
		assertEquals("1", text(bids.getChildAt(0), R.id.row1Header1));
		assertTrue(host.runUntil(() -> !text(bids.getChildAt(0), R.id.row1Header3).equals(best), 15000));
	}

	@Test
	public void oneClickBuyOpensAPositionAtTheStreamedPrice() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		oneClick(host, main);
		ListView list = grid(host, main);
		assertTrue(host.runUntil(() -> text(list.getChildAt(0), R.id.ratesOfferTxt).length() > 0, 10000));
		// One-click rows start with the default amount "1,000", shown with a grouping comma.
		assertEquals("1,000", text(list.getChildAt(0), R.id.ratesAmountTxt));
		View offer = list.getChildAt(0).findViewById(R.id.ratesOfferTxt);
		double price = Double.parseDouble(text(list.getChildAt(0), R.id.ratesOfferTxt));
		String before = text(list.getChildAt(0), R.id.ratesPosTxt);
		// In one-click mode a double tap on the offer sends a buy.
		offer.performClick();
		offer.performClick();
		assertTrue(host.runUntil(() -> !text(list.getChildAt(0), R.id.ratesPosTxt).equals(before), 10000));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Exec Status : Filled"));
		String pos = text(list.getChildAt(0), R.id.ratesPosTxt);
		// The position text ends in a count in parentheses; for example "... (3)" gives 3, the
		// number of open positions expected on the details page.
		int count = Integer.parseInt(pos.substring(pos.indexOf('(') + 1, pos.indexOf(')')));

		// the position shows on the pair's details, opened at the price tapped
		list.getChildAt(0).findViewById(R.id.ratesSymbolLayout).performClick();
		assertTrue(host.runUntil(() -> top(main) instanceof RatesDetailFragment, 10000));
		View detail = top(main).getView();
		((ViewPager) detail.findViewById(R.id.ratesDetailPager)).setCurrentItem(0);
		ListView positions = (ListView) detail.findViewById(R.id.ratesDetailOpenPosListView);
		assertTrue(host.runUntil(() -> positions.getChildCount() == count, 10000));
		// The newest position is expected last, so it is the one just placed.
		View mine = positions.getChildAt(count - 1);
		// Details show the amount without grouping, "1000", and side "B" for buy.
		assertEquals("1000", text(mine, R.id.row1Header1));
		assertEquals("B", text(mine, R.id.rowIcon));
		// filled at the server's price when the order arrived: the tapped one unless a tick came between
		assertEquals(price, Double.parseDouble(text(mine, R.id.row1Header2)), 0.0005);
	}

	@Test
	public void aOneClickAmountBelowTheMinimumIsRefused() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		oneClick(host, main);
		ListView list = grid(host, main);
		assertTrue(host.runUntil(() -> text(list.getChildAt(1), R.id.ratesOfferTxt).length() > 0, 10000));
		View amount = list.getChildAt(1).findViewById(R.id.ratesAmountTxt);
		amount.performClick();
		// Tapping the amount opens a numeric keypad in a PopupWindow, taken as the latest popup
		// the application shadow recorded.
		View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		keypad.findViewById(R.id.numFiveBtn).performClick();
		keypad.findViewById(R.id.numDoneBtn).performClick();
		assertEquals("5", text(list.getChildAt(1), R.id.ratesAmountTxt));
		String before = text(list.getChildAt(1), R.id.ratesPosTxt);
		View offer = list.getChildAt(1).findViewById(R.id.ratesOfferTxt);
		offer.performClick();
		offer.performClick();
		assertEquals(R.drawable.edittext_error_bg, background(list.getChildAt(1), R.id.ratesAmountTxt));
		// The order is refused on the client: the amount field gets the error background and a
		// toast names the 1,000 minimum.
		assertEquals("The amount 5 is less than the minimum amount 1,000.", ShadowToast.getTextOfLatestToast());
		// A condition that never holds makes runUntil just let the app run for the bound, so a
		// wrongly sent order would have time to show in the position text.
		host.runUntil(() -> false, 1500);
		assertEquals(before, text(list.getChildAt(1), R.id.ratesPosTxt));
	}

	@Test
	public void withoutOneClickTheOfferOpensTheTradeScreenAndADoubleTapPlacesNothing() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		ListView list = grid(host, main);
		assertTrue(host.runUntil(() -> text(list.getChildAt(2), R.id.ratesOfferTxt).length() > 0, 10000));
		// Without one-click the amount field is hidden on every row.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.ratesAmountTxt).getVisibility());
		View offer = list.getChildAt(2).findViewById(R.id.ratesOfferTxt);
		String before = text(list.getChildAt(2), R.id.ratesPosTxt);
		offer.performClick();
		offer.performClick();
		host.runUntil(() -> false, 1500);
		// A double tap without one-click neither opens the trade screen nor places an order.
		assertTrue(top(main) instanceof RatesFragment);
		assertEquals(before, text(list.getChildAt(2), R.id.ratesPosTxt));

		offer.performClick();
		// Advances the main looper's clock by 300 ms after the single tap, so a tap handled after
		// a delay can run before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(host.runUntil(() -> top(main) instanceof TradeFragment, 10000));
		// The trade screen gets the tapped row's pair and side B through its arguments.
		assertEquals("GBP/USD", top(main).getArguments().getString("SYMBOL_VALUE"));
		assertEquals("B", top(main).getArguments().getString("TRADE_SIDE"));
	}

	@Test
	public void theQuickActionPopupPicksTheListColumnAndKeepsIt() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		ListView list = grid(host, main);
		// Starting from grid mode, the header toggle switches to list mode, whose header is then
		// visible.
		main.findViewById(R.id.headerSetImageView).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ratesListHeaderLayout).getVisibility());
		assertTrue(host.runUntil(() -> text(list.getChildAt(0), R.id.ratesBidTxt).length() > 0, 10000));

		main.findViewById(R.id.moreRatesTextView).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup items are found by text, since they have no ids here.
		View item = find(popup.getContentView(), "Total P/L");
		item.performClick();
		assertFalse(popup.isShowing());
		assertEquals("Total P/L", text(main.getWindow().getDecorView(), R.id.moreRatesTextView));
		// The chosen column now shows a money amount with two decimals, such as "-12.50" or
		// "1,234.56".
		assertTrue(host.runUntil(() -> text(list.getChildAt(0), R.id.ratesSpreadTxt).trim().matches("-?[0-9,]+\\.[0-9]{2}"), 5000));

		// the choice is kept for the account when the screen comes back
		menu(host, main, "Settings");
		// Leaving for Settings and coming back rebuilds the rates screen, which must keep both the
		// column and list mode; toggling from list mode shows the grid header.
		menu(host, main, "Rates");
		assertEquals("Total P/L", text(main.getWindow().getDecorView(), R.id.moreRatesTextView));
		main.findViewById(R.id.headerSetImageView).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ratesGridHeaderLayout).getVisibility());
	}

	private static MainActivity rates(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> top(main) instanceof RatesFragment, 10000));
		return main;
	}

	/** The watchlist in grid mode (the mode a user left stays for the next screen). */
	private static ListView grid(Host host, MainActivity main) {
		// The toggle flips between list and grid, so it is only clicked when the grid header is
		// not already showing.
		if (main.findViewById(R.id.ratesGridHeaderLayout).getVisibility() != View.VISIBLE)
			main.findViewById(R.id.headerSetImageView).performClick();
		// Gives the switch 200 to settle before the list is read, using a condition that never
		// holds.
		host.runUntil(() -> false, 200);
		return (ListView) main.findViewById(R.id.ratesListView);
	}

	/** Turns one-click trading on in the settings and comes back to the rates. */
	private static void oneClick(Host host, MainActivity main) {
		menu(host, main, "Settings");
		// The one-click settings page is opened first, and its enable option appears only after
		// that page loads.
		main.findViewById(R.id.SET_ONE_CLICK_TRADING_LBL).performClick();
		assertTrue(host.runUntil(() -> main.findViewById(R.id.SET_OCT_ENABLE_LBL) != null, 5000));
		main.findViewById(R.id.SET_OCT_ENABLE_LBL).performClick();
		menu(host, main, "Rates");
	}

	private static void menu(Host host, MainActivity main, String label) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// The label's text view sits inside a row; climbing parents reaches the row that is a
		// direct child of the menu, and its child index becomes the click position.
		View entry = find(menu, label);
		while (entry.getParent() != menu)
			entry = (View) entry.getParent();
		int i = menu.indexOfChild(entry);
		menu.performItemClick(menu.getChildAt(i), i, i);
		// The wait is not asserted; it only lets the new screen resume before the caller
		// continues.
		host.runUntil(() -> top(main) != null && top(main).isResumed(), 5000);
	}

	private static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The first text view under parent whose text starts with the label. */
	private static View find(View parent, String label) {
		// Depth-first and in order, with a prefix match, so a label like "Rates" also matches a
		// longer text that starts with it.
		if (parent instanceof TextView && ((TextView) parent).getText().toString().startsWith(label))
			return parent;
		for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
			View v = find(((ViewGroup) parent).getChildAt(i), label);
			if (v != null)
				return v;
		}
		return null;
	}

	private static int background(View parent, int id) {
		// The drawable's source resource id, compared with R.drawable values by the callers.
		return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(View parent, int id) {
		// A null row or missing view yields "", so polling a row that is not yet laid out simply
		// reads empty.
		View v = parent == null ? null : parent.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}
}
