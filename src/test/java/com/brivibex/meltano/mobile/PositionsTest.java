/*
 * Robolectric tests that use the app the way a user would: they log in, buy pairs from the rates
 * screen, and then check the positions list, the details, partial and full closes, protection
 * orders, sorting, the account filter and header customising. The static helpers at the bottom are
 * the user's steps. Each helper clicks a view and then asserts that host.runUntil returns true for
 * a condition, usually that screen(main), the fragment in R.id.container, has become a given type.
 * The steps rely on each other's order: login comes first, details needs the list from positions,
 * and close and protect need the details screen to be showing.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.position.PairsFragment;
import com.brivibex.meltano.mobile.position.PositionDetailsFragment;
import com.brivibex.meltano.mobile.position.PositionFilterFragment;
import com.brivibex.meltano.mobile.position.PositionFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.positions.CustomizeHeaderFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.tradeposition.Summary;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/**
 * Clicks and their effects are queued on the Robolectric main looper, so the helpers idle that
 * looper wherever a layout or a posted message must land before the next check.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

	/**
	 * The P&L text must be a signed number with exactly two decimals, for example -12.34 or 5.00.
	 * It must then change within 15 seconds, which only happens if prices keep arriving. After
	 * that, the summary button has to turn the list's items into Summary objects.
	 */
	@Test
	public void aTradeShowsAsAPositionWhoseProfitAndLossMoves() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "13000");
		ListView list = positions(host, main);
		TextView pnl = (TextView) row(host, list, "amount", "13000").findViewById(R.id.row1Header2);
		String first = pnl.getText().toString();
		assertTrue(first, first.matches("-?\\d+\\.\\d\\d"));
		assertTrue(host.runUntil(() -> !pnl.getText().toString().equals(first), 15000));
		main.findViewById(R.id.POS_SUMMARY_BTN).performClick();
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Summary, 5000));
		String shown = host.describe();
		assertTrue(shown, shown.contains("[EUR/USD]") && shown.contains("[13000]"));
	}

	/**
	 * Closing 7000 of a 17000 position leaves a 10000 row that keeps the same Position ID. Closing
	 * the other 10000 removes that id from the list, and after POS_CLOSE_BTN is pressed the same
	 * id has to show up again.
	 */
	@Test
	public void detailsCloseAPositionInPartThenInFull() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "17000");
		details(host, main, positions(host, main), "17000");
		String id = detail(main, "Position ID");
		close(host, main, "7000");
		details(host, main, positions(host, main), "10000");
		assertEquals(id, detail(main, "Position ID"));
		close(host, main, "10000");
		ListView list = positions(host, main);
		assertTrue(host.runUntil(() -> row(list, "positionid", id) == null, 10000));
		main.findViewById(R.id.POS_CLOSE_BTN).performClick();
		assertTrue(host.runUntil(() -> row(list, "positionid", id) != null, 10000));
	}

	@Test
	public void theNextPositionsDetailsShowItsOwnPairAtOnce() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "29000");
		buy(host, main, "USD/JPY", "31000");
		ListView list = positions(host, main);
		assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 2, 10000));
		String next = ((JSONObject) list.getAdapter().getItem(1)).optString("symbol");
		details(host, main, list, ((JSONObject) list.getAdapter().getItem(0)).optString("amount"));
		View view = screen(main).getView();
		// The two views are looked up before the click so that the checks read the same views the
		// next button updates.
		TextView symbol = (TextView) view.findViewById(R.id.ratesSymbolTxt), offer = (TextView) view.findViewById(R.id.ratesOfferTxt);
		view.findViewById(R.id.navigationNextBtn).performClick();
		// the old pair's prices must not stay on for the close and protect rate checks
		assertEquals(next, symbol.getText().toString());
		assertTrue(host.runUntil(() -> offer.length() > 0 && next.equals(symbol.getText().toString()), 10000));
	}

	/**
	 * protect returns the stop loss and take profit that the trade screen filled in itself. The
	 * details must then count two open orders, and each value must appear wrapped in brackets in
	 * host.describe().
	 */
	@Test
	public void protectSetsLimitsThatShowInTheDetails() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "19000");
		details(host, main, positions(host, main), "19000");
		String[] limits = protect(host, main);
		details(host, main, positions(host, main), "19000");
		TextView orders = (TextView) main.findViewById(R.id.posDetailOpenOrders);
		assertTrue(host.describe(), host.runUntil(() -> orders.getText().toString().equals("2 Open Orders"), 10000));
		orders.performClick();
		String shown = host.describe();
		assertTrue(shown, shown.contains("[" + limits[0] + "]") && shown.contains("[" + limits[1] + "]"));
	}

	/**
	 * For a protected position, the close button asks in a dialog first. Confirming it leads to
	 * the trade screen, and placing that order must remove the 23000 row and bring the Active
	 * Orders menu count down to 0.
	 */
	@Test
	public void closingAProtectedPositionAsksFirstAndCancelsItsLimits() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "23000");
		details(host, main, positions(host, main), "23000");
		protect(host, main);
		details(host, main, positions(host, main), "23000");
		TextView orders = (TextView) main.findViewById(R.id.posDetailOpenOrders);
		assertTrue(host.runUntil(() -> orders.getVisibility() == View.VISIBLE && orders.getText().toString().startsWith("2"), 10000));
		screen(main).getView().findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		assertTrue(host.dialog().isShowing());
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		place(host, main);
		ListView list = positions(host, main);
		assertTrue(host.runUntil(() -> row(list, "amount", "23000") == null, 10000));
		assertTrue(host.runUntil(() -> title(main, "Active Orders").equals("Active Orders (0)"), 10000));
	}

	@Test
	public void withoutPositionsTheListSettlesEmpty() {
		Host host = Host.launch();
		MainActivity main = login(host);
		ListView list = positions(host, main);
		// The condition is never true, so this only gives the app a second to run; the return
		// value is ignored on purpose.
		host.runUntil(() -> false, 1000);
		assertEquals("Open (0)", ((TextView) main.findViewById(R.id.POS_OPEN_BTN)).getText().toString());
		assertEquals(0, list.getAdapter().getCount());
		// no further asking: the loading message is gone
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The grid is expected to have six header cells. Dropping the first unused field on cell 1
	 * swaps the two fields, and Done shows the new field as row1Header2. The final check needs
	 * that choice to still be there after Logout and a new login.
	 */
	@Test
	public void aDraggedHeaderTakesItsColumnAndStays() {
		Host host = Host.launch();
		MainActivity main = login(host);
		positions(host, main);
		main.findViewById(R.id.rowIcon).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof CustomizeHeaderFragment, 10000));
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		ListView fields = (ListView) main.findViewById(R.id.listView1);
		// Both lists have to be laid out before the drag, because drag works out coordinates from
		// their children.
		assertTrue(host.runUntil(() -> fields.getChildCount() > 0 && grid.getChildCount() == 6, 5000));
		// the first field not shown goes onto the second column, whose field goes back to the list
		String field = ((TextView) fields.getChildAt(0)).getText().toString(), old = ((TextView) grid.getChildAt(1)).getText().toString();
		drag(fields, fields.getChildAt(0), grid, grid.getChildAt(1));
		assertEquals(field, ((TextView) grid.getChildAt(1)).getText().toString());
		assertEquals(old, ((TextView) fields.getChildAt(0)).getText().toString());
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionFragment, 5000));
		assertEquals(field, ((TextView) main.findViewById(R.id.row1Header2)).getText().toString());
		// it stays after signing out and in again
		menu(host, main, "Logout");
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		MainActivity again = login(host);
		positions(host, again);
		assertEquals(field, ((TextView) again.findViewById(R.id.row1Header2)).getText().toString());
	}

	/**
	 * radioBtn2 orders by amount, largest first, radioBtn1 by pair from A to Z, and radioBtn3
	 * leaves the list unsorted. With EUR/USD at 2000 and USD/JPY at 6000, amount order puts
	 * USD/JPY first, while pair order and opening order both put EUR/USD first, so each switch
	 * shows in first(list).
	 */
	@Test
	public void theFilterSortsThePositionsByAmountOrPair() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "2000");
		buy(host, main, "USD/JPY", "6000");
		ListView list = positions(host, main);
		sort(host, main, R.id.radioBtn2);
		assertTrue(host.runUntil(() -> sorted(list, "amount"), 10000));
		sort(host, main, R.id.radioBtn1);
		assertTrue(host.runUntil(() -> sorted(list, "symbol"), 10000));
		sort(host, main, R.id.radioBtn2);
		assertTrue(host.runUntil(() -> first(list).equals("USD/JPY"), 10000));
		sort(host, main, R.id.radioBtn3);
		// unsorted: back in the order they were opened
		assertTrue(host.runUntil(() -> first(list).equals("EUR/USD"), 10000));
	}

	/**
	 * Waiting for a desk-b row makes sure positions from the second account are listed before the
	 * filter takes that account off.
	 */
	@Test
	public void theSpotPositionFilterLeavesOutTheAccountsTakenOff() {
		Host host = Host.launch();
		host.login("desk", "desk123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		buy(host, main, "EUR/USD", "3000");
		ListView list = positions(host, main);
		row(host, list, "account", "desk-b");
		menu(host, main, "Settings");
		assertTrue(host.runUntil(() -> main.findViewById(R.id.POS_SPOT_POSITION_FILTER_LBL) != null, 10000));
		main.findViewById(R.id.POS_SPOT_POSITION_FILTER_LBL).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof PairsFragment, 10000));
		ListView accounts = (ListView) main.findViewById(R.id.sortListView);
		// Idling lets the account list lay out its rows before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, accounts.getChildCount());
		for (int i = 0; i < accounts.getChildCount(); i++) {
			TextView account = (TextView) accounts.getChildAt(i).findViewById(R.id.title1);
			// the user's own account can't be taken off
			assertEquals(!account.getText().toString().equals("desk"), account.isEnabled());
			if (account.getText().toString().equals("desk-b"))
				accounts.getChildAt(i).findViewById(R.id.title).performClick();
		}
		// leaving the screen sends the choice; the rates screen's prices come after it
		rates(host, main, "EUR/USD");
		ListView filtered = positions(host, main);
		row(host, filtered, "account", "desk");
		assertTrue(host.runUntil(() -> row(filtered, "account", "desk-b") == null, 10000));
	}

	/**
	 * The close amount of 9000 is more than the 4000 position, so the refusal dialog must name
	 * both numbers and the screen must stay on TradeFragment.
	 */
	@Test
	public void aCloseForMoreThanThePositionIsRefused() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "4000");
		details(host, main, positions(host, main), "4000");
		closeScreen(host, main, "9000");
		screen(main).getView().findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		assertTrue(text(host.dialog().getWindow().getDecorView()).contains("The amount 9000 exceeds the position amount 4000."));
		assertTrue(screen(main) instanceof TradeFragment);
	}

	// ------------------------------------------------------------------ a user's steps

	static MainActivity login(Host host) {
		// Waits for MainActivity to come to the top and show the rates screen, which is where buy
		// expects to start.
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		return main;
	}

	/** Taps the offer of the pair on the rates screen and places a market order for the amount. */
	static void buy(Host host, MainActivity main, String symbol, String amount) {
		rates(host, main, symbol).findViewById(R.id.ratesOfferTxt).performClick();
		// idleFor moves the looper clock forward by 400 ms, so messages the tap posted with a
		// delay run before the wait for the trade screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText(amount);
		place(host, main);
	}

	/** Opens the rates screen; returns the pair's row once it has prices. */
	private static View rates(Host host, MainActivity main, String symbol) {
		// The menu is only opened when rates isn't already showing.
		if (!(screen(main) instanceof RatesFragment))
			menu(host, main, "Rates");
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		ListView rates = (ListView) screen(main).getView().findViewById(R.id.ratesListView);
		assertTrue(host.describe(), host.runUntil(() -> rateRow(rates, symbol) != null, 10000));
		return rateRow(rates, symbol);
	}

	private static View rateRow(ListView rates, String symbol) {
		// Only rows that are laid out are checked, so a pair scrolled out of view gives null. A
		// row counts only when its offer view's tag equals the symbol and its offer text isn't
		// empty.
		for (int i = 0; i < rates.getChildCount(); i++) {
			View v = rates.getChildAt(i);
			TextView offer = (TextView) v.findViewById(R.id.ratesOfferTxt);
			if (symbol.equals(offer.getTag()) && offer.length() > 0)
				return v;
		}
		return null;
	}

	/** Clicks the trade screen's button once its prices are in, then waits for the acknowledgement. */
	static void place(Host host, MainActivity main) {
		// The button counts as ready only once it is enabled, which the javadoc above ties to the
		// prices being in.
		View place = screen(main).getView().findViewById(R.id.TRADE_PLACE_ORDER_BTN);
		assertTrue(host.describe(), host.runUntil(place::isEnabled, 10000));
		place.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeAcknowledgementFragment, 10000));
	}

	/** Opens the menu entry whose title starts with the text. */
	static void menu(Host host, MainActivity main, String title) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// The entry is clicked by its adapter index, with no view and an id of 0.
		menu.performItemClick(null, entry(main, title), 0);
	}

	/** The menu entry's title, counts included. */
	static String title(MainActivity main, String title) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// Returns the full title, count included, for example "Active Orders (0)", while the entry
		// itself is found by the prefix "Active Orders".
		return ((MenuRowData) menu.getAdapter().getItem(entry(main, title))).getTitle();
	}

	private static int entry(MainActivity main, String title) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// The first entry whose title starts with the text wins, so a shorter prefix can match an
		// earlier entry.
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (((MenuRowData) menu.getAdapter().getItem(i)).getTitle().startsWith(title))
				return i;
		throw new AssertionError("no menu entry " + title);
	}

	static ListView positions(Host host, MainActivity main) {
		// The menu is opened every time, even when the positions screen is already showing.
		menu(host, main, "Positions");
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionFragment, 10000));
		View view = screen(main).getView();
		// the counts and the list show once the positions are in; a streamed update may set the counts first
		TextView open = (TextView) view.findViewById(R.id.POS_OPEN_BTN), title = (TextView) view.findViewById(R.id.pageTitleTextView);
		ListView list = (ListView) view.findViewById(R.id.positionListView);
		// A "(" in either text, as in "Open (0)", means the counts have arrived. Adding "" makes
		// the two CharSequences join as strings.
		assertTrue(host.runUntil(() -> (open.getText() + "" + title.getText()).contains("(") && list.getAdapter() != null, 10000));
		return list;
	}

	/** The list row whose position has the value, scrolled into view. */
	private static View row(Host host, ListView list, String key, String value) {
		// Waits up to 10 seconds for the row, then searches once more so that it returns the view.
		assertTrue(host.describe(), host.runUntil(() -> row(list, key, value) != null, 10000));
		return row(list, key, value);
	}

	private static View row(ListView list, String key, String value) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((JSONObject) list.getAdapter().getItem(i)).optString(key).equals(value)) {
				// setSelection scrolls the item into view, and idling lays it out. The child index
				// is counted from the first visible row: item 7 with row 5 first visible is child
				// 2.
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	static void details(Host host, MainActivity main, ListView list, String amount) {
		View row = row(host, list, "amount", amount);
		// The adapter position is passed as both the position and the id of the click.
		int i = list.getPositionForView(row);
		list.performItemClick(row, i, i);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof PositionDetailsFragment, 10000));
		// close and protect want the pair's prices first
		TextView offer = (TextView) screen(main).getView().findViewById(R.id.ratesOfferTxt);
		assertTrue(host.describe(), host.runUntil(() -> offer.length() > 0, 10000));
	}

	/** The value the details show for the label. */
	static String detail(MainActivity main, String label) {
		// Each row in the details layout has a key view and a value view. The first row whose key
		// equals the label is the one returned.
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.positionDetailLayout);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((TextView) rows.getChildAt(i).findViewById(R.id.key)).getText().toString().equals(label))
				return ((TextView) rows.getChildAt(i).findViewById(R.id.value)).getText().toString();
		throw new AssertionError("no " + label);
	}

	/** Chooses an order on the filter screen. */
	private static void sort(Host host, MainActivity main, int choice) {
		// headerSetImageView opens the filter screen. The chosen radio button only takes effect
		// when Done is pressed.
		main.findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionFilterFragment, 10000));
		main.findViewById(choice).performClick();
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionFragment, 10000));
	}

	/** Whether the list's positions are in order: pairs A to Z, or amounts largest first. */
	private static boolean sorted(ListView list, String key) {
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			JSONObject a = (JSONObject) list.getAdapter().getItem(i - 1), b = (JSONObject) list.getAdapter().getItem(i);
			// Pairs must not decrease as strings, and amounts must not increase as numbers. Equal
			// neighbours pass.
			if (key.equals("symbol") ? a.optString(key).compareTo(b.optString(key)) > 0 : a.optDouble(key) < b.optDouble(key))
				return false;
		}
		// With fewer than two items the result is false, so a wait on sorted keeps going until
		// both positions are listed.
		return list.getAdapter().getCount() > 1;
	}

	/** The pair of the list's first position. */
	private static String first(ListView list) {
		// An empty list gives "" instead of throwing, so the equals checks inside runUntil can
		// keep polling.
		return list.getAdapter().getCount() == 0 ? "" : ((JSONObject) list.getAdapter().getItem(0)).optString("symbol");
	}

	/** Closes the amount of the position whose details show. */
	static void close(Host host, MainActivity main, String amount) {
		// The refusal test calls closeScreen on its own, because place would wait for an
		// acknowledgement that never comes.
		closeScreen(host, main, amount);
		place(host, main);
	}

	private static void closeScreen(Host host, MainActivity main, String amount) {
		// On the details screen, BOTTOM_CANCEL_BTN opens the close, and the amount is typed only
		// after the trade screen shows.
		View close = screen(main).getView().findViewById(R.id.BOTTOM_CANCEL_BTN);
		assertTrue(host.runUntil(close::isEnabled, 10000));
		close.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText(amount);
	}

	/** The text of a dialog or screen part. */
	static String text(View v) {
		// Walks the views depth-first and adds each TextView's text plus a space. A layout holding
		// "Error" and "OK" gives "Error OK ".
		String t = v instanceof TextView ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t += text(((ViewGroup) v).getChildAt(i));
		return t;
	}

	/** Protects the position whose details show with the stop loss and take profit the trade screen offers. */
	private static String[] protect(Host host, MainActivity main) {
		// On the details screen, BOTTOM_DONE_BTN opens protect. Both limits are read before place,
		// while the trade screen still shows them.
		View protect = screen(main).getView().findViewById(R.id.BOTTOM_DONE_BTN);
		assertTrue(host.runUntil(protect::isEnabled, 10000));
		protect.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		TextView sl = (TextView) main.findViewById(R.id.tradeSlEdit), tp = (TextView) main.findViewById(R.id.tradeTpEdit);
		assertTrue(host.runUntil(() -> sl.length() > 0 && tp.length() > 0, 10000));
		String[] limits = { sl.getText().toString(), tp.getText().toString() };
		place(host, main);
		return limits;
	}

	/** Presses on a cell, which starts the app's drag, and drops it on the target cell. */
	private static void drag(View from, View cell, View to, View target) {
		int[] o = new int[2], c = new int[2];
		from.getLocationOnScreen(o);
		cell.getLocationOnScreen(c);
		// The cell's centre is worked out relative to the from view. With from at (0,100) and a
		// 200x40 cell at (0,160), that gives x=100 and y=80.
		float x = c[0] - o[0] + cell.getWidth() / 2f, y = c[1] - o[1] + cell.getHeight() / 2f;
		// The raw coordinates are screen coordinates, and setLocation then changes the event to
		// the view-local point.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + o[0], y + o[1], 0);
		down.setLocation(x, y);
		from.dispatchTouchEvent(down);
		// The touch starts the app's drag, and Robolectric records the ClipData the app passed to
		// that drag.
		ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
		to.getLocationOnScreen(o);
		target.getLocationOnScreen(c);
		float tx = c[0] - o[0] + target.getWidth() / 2f, ty = c[1] - o[1] + target.getHeight() / 2f;
		// The target container receives started, drop and ended in that order, all at the target
		// cell's centre. Only the drop carries the clip data itself.
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED }) {
			to.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setClipDescription(clip.getDescription())
					.setClipData(action == DragEvent.ACTION_DROP ? clip : null).setX(tx).setY(ty).build());
		}
		// Idling lets the swap that the drop caused redraw the grid and the list before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment screen(MainActivity main) {
		// Returns whichever fragment R.id.container holds now. Every step checks its type to tell
		// which screen is showing.
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
