/*
 * Tests the Done Trades list and its filter. Sign-in, trading, position and menu steps are the
 * static helpers imported from PositionsTest; this file adds the Done Trades screen, its filter
 * screen and readers for list rows and filter choices. Row text is rebuilt from six labels joined
 * by spaces, so a trade can be matched by prefix or regular expression. Filter changes are saved
 * with BOTTOM_DONE_BTN and checked on the ListView the test already holds, waiting until its rows
 * change.
 */
package com.brivibex.meltano.mobile;

import static com.brivibex.meltano.mobile.PositionsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.donetrades.DoneTradesFilterFragment;
import com.brivibex.meltano.mobile.donetrades.DoneTradesFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoneTradesTest {

	@Test
	public void aTradeAndItsCloseAreListedWithTheirRatesAndCounted() {
		Host host = Host.launch();
		MainActivity main = login(host);
		// the account has one trade from before
		assertTrue(host.runUntil(() -> title(main, "Done Trades").equals("Done Trades (1)"), 10000));
		buy(host, main, "EUR/USD", "3000");
		details(host, main, positions(host, main), "3000");
		// The position's rate is read before closing, so the opening trade's row can be matched
		// against it.
		String rate = detail(main, "Position Rate");
		close(host, main, "3000");
		ListView list = doneTrades(host, main);
		List<String> rows = rows(list);
		// The buy must show its exact rate; the closing sell of -3000 must show a five-decimal
		// rate starting "1." and end with the user demo.
		assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("EUR/USD +3000 " + rate + " "))
				&& rows.stream().anyMatch(r -> r.matches("EUR/USD -3000 1\\.\\d{5} .* demo")));
		// Both the page title and the menu entry must count every listed row; four rows would give
		// "Done Trades (4)".
		String count = "Done Trades (" + rows.size() + ")";
		assertEquals(count, ((TextView) screen(main).getView().findViewById(R.id.pageTitleTextView)).getText().toString());
		assertTrue(host.runUntil(() -> title(main, "Done Trades").equals(count), 10000));
	}

	@Test
	public void theFilterNarrowsTheListByHoursAndPair() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "2000");
		buy(host, main, "USD/JPY", "4000");
		ListView list = doneTrades(host, main);
		// a trade from 30 hours ago goes with a 4 hours filter
		assertTrue(rows(list).toString(), rows(list).stream().anyMatch(r -> r.startsWith("EUR/USD -5000 ")));
		filter(host, main);
		// With the 4 hours filter saved, the older trade drops out and only the two buys just made
		// remain.
		click(main, "4 hrs");
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		// Row 1 must be the EUR/USD buy, so the later USD/JPY buy is listed first.
		assertTrue(host.runUntil(() -> rows(list).size() == 2 && rows(list).get(1).startsWith("EUR/USD +2000 "), 10000));
		filter(host, main);
		main.findViewById(R.id.filter_pairs).performClick();
		// Select-all is clicked to clear every pair, and USD/JPY alone is then checked.
		main.findViewById(R.id.pairSelectAllCheckTxtView).performClick();
		click(main, "USD/JPY");
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof DoneTradesFragment, 10000));
		assertTrue(host.runUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("USD/JPY +4000 "), 10000));
		// describe reads the top activity's visible text, where the filter summary shows the hours
		// and the pair count.
		assertTrue(host.describe(), host.describe().contains("[Hours(4hrs)] [Pairs(1)]"));
	}

	@Test
	public void leavingNoPairSelectedIsRefusedOnScreen() {
		Host host = Host.launch();
		MainActivity main = login(host);
		doneTrades(host, main);
		filter(host, main);
		main.findViewById(R.id.filter_pairs).performClick();
		main.findViewById(R.id.pairSelectAllCheckTxtView).performClick();
		// Saving with no pair checked must raise a dialog and keep the filter screen open.
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(text(host.dialog().getWindow().getDecorView()).contains("Please select at least one currency pair."));
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		assertTrue(screen(main) instanceof DoneTradesFilterFragment);
	}

	private static ListView doneTrades(Host host, MainActivity main) {
		menu(host, main, "Done Trades");
		assertTrue(host.runUntil(() -> screen(main) instanceof DoneTradesFragment, 10000));
		ListView list = (ListView) main.findViewById(R.id.doneTradeListView);
		// An empty adapter means the list has not loaded yet, so the wait lasts until it has rows.
		assertTrue(host.describe(), host.runUntil(() -> list.getAdapter().getCount() > 0, 10000));
		return list;
	}

	private static void filter(Host host, MainActivity main) {
		main.findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof DoneTradesFilterFragment, 10000));
	}

	/** The text of each row: pair, amount, rate, trade id, time and user. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so rows not on screen are
			// read too.
			View v = list.getAdapter().getView(i, null, list);
			StringBuilder r = new StringBuilder();
			// The six labels are joined by single spaces in this order, which is the order the
			// prefix and regular-expression checks expect.
			for (int id : new int[] { R.id.row1Header1, R.id.row1Header2, R.id.row1Header3, R.id.row2Header1, R.id.row2Header2, R.id.row2Header3 })
				r.append(r.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
			rows.add(r.toString());
		}
		return rows;
	}

	/** Clicks the filter list's choice showing the text. */
	private static void click(MainActivity main, String text) {
		// Idles the main looper first so the choice list is laid out before its children are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = (ListView) main.findViewById(R.id.doneTradeFilterListView);
		for (int i = 0; i < choices.getChildCount(); i++) {
			// A choice row may show a checkbox label or a radio button; only a visible one with
			// exactly the given text is clicked, and only the first match.
			for (int id : new int[] { R.id.checkBoxTxtView, R.id.radioBtn }) {
				TextView t = (TextView) choices.getChildAt(i).findViewById(id);
				if (t.getVisibility() == View.VISIBLE && t.getText().toString().equals(text)) {
					t.performClick();
					return;
				}
			}
		}
		// Reached when no visible choice has the text, so a missing option fails instead of being
		// skipped.
		throw new AssertionError("no choice " + text);
	}
}
