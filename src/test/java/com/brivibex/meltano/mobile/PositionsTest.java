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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.position.PositionDetailsFragment;
import com.brivibex.meltano.mobile.position.PositionFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.positions.CustomizeHeaderFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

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
		assertTrue(row(list, "23000") == null);
	}

	@Test
	public void aDraggedHeaderTakesItsColumnAndStays() {
		Host host = Host.launch();
		MainActivity main = login(host);
		positions(host, main);
		main.findViewById(R.id.rowIcon).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof CustomizeHeaderFragment, 10000));
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		ListView fields = (ListView) main.findViewById(R.id.listView1);
		host.runUntil(() -> fields.getChildCount() > 0, 5000);
		System.out.println("HDR " + host.describe());
		// the user drags the list's first field onto the grid's second cell
		System.out.println("RECTS " + org.robolectric.util.ReflectionHelpers.getField(screen(main), "gridItemPositions") + " grid " + grid.getChildCount() + " " + grid.getChildAt(1));
		drag(fields, fields.getChildAt(0), grid, grid.getChildAt(1));
		System.out.println("HDR2 " + host.describe());
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		host.runUntil(() -> screen(main) instanceof PositionFragment, 5000);
		System.out.println("HDR3 " + host.describe());
		menu(host, main, "Rates");
		host.runUntil(() -> screen(main) instanceof RatesFragment, 5000);
		positions(host, main);
		System.out.println("HDR4 " + host.describe());
	}

	// ------------------------------------------------------------------ a user's steps

	static MainActivity login(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		return main;
	}

	/** Taps the offer of the pair on the rates screen and places a market order for the amount. */
	static void buy(Host host, MainActivity main, String symbol, String amount) {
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
	static void place(Host host, MainActivity main) {
		View place = screen(main).getView().findViewById(R.id.TRADE_PLACE_ORDER_BTN);
		assertTrue(host.describe(), host.runUntil(place::isEnabled, 10000));
		place.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeAcknowledgementFragment, 10000));
	}

	/** Opens a menu entry by its key's title. */
	static void menu(Host host, MainActivity main, String title) {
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

	static ListView positions(Host host, MainActivity main) {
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

	static void details(Host host, MainActivity main, ListView list, String amount) {
		View row = row(host, list, amount);
		int i = list.getPositionForView(row);
		list.performItemClick(row, i, i);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof PositionDetailsFragment, 10000));
		// close and protect want the pair's prices first
		TextView offer = (TextView) screen(main).getView().findViewById(R.id.ratesOfferTxt);
		assertTrue(host.describe(), host.runUntil(() -> offer.length() > 0, 10000));
	}

	/** Closes the amount of the position whose details show. */
	static void close(Host host, MainActivity main, String amount) {
		View close = screen(main).getView().findViewById(R.id.BOTTOM_CANCEL_BTN);
		assertTrue(host.describe(), host.runUntil(close::isEnabled, 10000));
		close.performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText(amount);
		place(host, main);
	}

	/** Protects the position whose details show with the stop loss and take profit the trade screen offers. */
	private static String[] protect(Host host, MainActivity main) {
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
		float x = c[0] - o[0] + cell.getWidth() / 2f, y = c[1] - o[1] + cell.getHeight() / 2f;
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + o[0], y + o[1], 0);
		down.setLocation(x, y);
		from.dispatchTouchEvent(down);
		ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
		System.out.println("DRAG x=" + x + " y=" + y + " clip=" + clip + " o=" + o[0] + "," + o[1] + " c=" + c[0] + "," + c[1]);
		to.getLocationOnScreen(o);
		target.getLocationOnScreen(c);
		float tx = c[0] - o[0] + target.getWidth() / 2f, ty = c[1] - o[1] + target.getHeight() / 2f;
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED }) {
			boolean r = to.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setClipDescription(clip.getDescription())
					.setClipData(action == DragEvent.ACTION_DROP ? clip : null).setX(tx).setY(ty).build());
			System.out.println("DROPPED " + action + " " + r);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
