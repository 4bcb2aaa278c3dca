/*
 * Robolectric tests that drive the app as a user would. They log in, buy from the rates list,
 * close a position from the positions screen, and read the account info panel and progress bars.
 * Each wait polls a condition through host.runUntil, and the test asserts its result. Figures are
 * read by parsing the shown text with value, so a blank label gives NaN and fails every numeric
 * wait. Screens are told apart by the class of the fragment in R.id.container.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.position.PositionDetailsFragment;
import com.brivibex.meltano.mobile.position.PositionFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

	@Test
	public void balanceEquityAndMarginFollowATradeAndAClose() {
		Host host = Host.launch();
		MainActivity main = login(host);
		// Opens the account panel, which the next line expects in the sliding menu's secondary
		// side.
		main.findViewById(R.id.accountInfoLayout).performClick();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		// Waits for the starting balance of 100000.
		assertTrue(host.runUntil(() -> value(main, R.id.ACC_ACCOUNT_BALANCE_LBL) == 100000, 10000));
		assertEquals(100000, value(main, R.id.ACC_ACCOUNT_EQUITY_LBL), 0);
		// Before any trade the used margin reads exactly 0.00%.
		assertEquals("0.00%", text(main, R.id.ACC_USED_MARGIN_PER_LBL));

		buy(host, main, "100000");
		assertTrue(host.runUntil(() -> value(main, R.id.ACC_USED_MARGIN_PER_LBL) > 1, 10000));
		assertEquals(100000, value(main, R.id.ACC_ACCOUNT_BALANCE_LBL), 0);
		// An open trade leaves the balance unchanged, so unrealized P/L must equal equity minus
		// 100000 within half a cent.
		assertEquals(value(main, R.id.ACC_ACCOUNT_EQUITY_LBL) - 100000, value(main, R.id.ACC_TOTAL_UNREALIZED_PL_LBL), 0.005);
		// Margin held by the trade puts available funds more than 1000 below equity.
		assertTrue(value(main, R.id.ACC_AVAILABLE_FOR_TRADING_LBL) < value(main, R.id.ACC_ACCOUNT_EQUITY_LBL) - 1000);
		assertEquals(2, main.getBalanceProgress());

		closeFirstPosition(host, main);
		// Once closed, used margin drops back to exactly 0.00%.
		assertTrue(host.runUntil(() -> text(main, R.id.ACC_USED_MARGIN_PER_LBL).equals("0.00%"), 10000));
		double balance = value(main, R.id.ACC_ACCOUNT_BALANCE_LBL);
		// The realized P/L must account for the whole change in balance from 100000.
		assertEquals(balance - 100000, value(main, R.id.ACC_TOTAL_REALIZED_PL_LBL), 0.005);
		// With no position open, equity equals balance.
		assertEquals(balance, value(main, R.id.ACC_ACCOUNT_EQUITY_LBL), 0);
	}

	@Test
	public void marginAboveTheLowerThresholdTurnsTheBarsYellow() {
		Host host = Host.launch();
		MainActivity main = login(host);
		// A large amount pushes used margin into the range the next two lines check.
		buy(host, main, "6000000");
		assertTrue(host.runUntil(() -> value(main, R.id.ACC_USED_MARGIN_PER_LBL) > 50, 10000));
		// Used margin must be above 50 and at most 80.
		assertTrue(value(main, R.id.ACC_USED_MARGIN_PER_LBL) <= 80);
		// The panel's margin bar and the screen's balance bar must show the same progress colour.
		assertEquals(0xFFFFC107, color((ProgressBar) main.findViewById(R.id.ACC_USED_MARGIN_LBL)));
		assertEquals(0xFFFFC107, color((ProgressBar) screen(main).getView().findViewById(R.id.balanceProgressBar)));
	}

	// ------------------------------------------------------------------ a user's steps

	private static MainActivity login(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		// Login counts as done once the rates screen shows with its offer view.
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment && main.findViewById(R.id.ratesOfferTxt) != null, 10000));
		return main;
	}

	/** Taps the first pair's offer on rates and places a market buy of the amount. */
	private static void buy(Host host, MainActivity main, String amount) {
		ListView rates = (ListView) main.findViewById(R.id.ratesListView);
		// Waits until the first row has an offer price to tap.
		assertTrue(host.runUntil(() -> rates.getChildCount() > 0 && ((TextView) rates.getChildAt(0).findViewById(R.id.ratesOfferTxt)).length() > 0, 10000));
		rates.getChildAt(0).findViewById(R.id.ratesOfferTxt).performClick();
		// Advances the main looper 400 ms so delayed work from the tap runs before the wait for
		// the trade screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText(amount);
		place(host, main);
	}

	/** Opens positions from the menu, the first position's details, and closes it in full. */
	private static void closeFirstPosition(Host host, MainActivity main) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Clicks the menu row whose key is CX_MENU_POSITIONS.
			if (((MenuRowData) menu.getAdapter().getItem(i)).getKey().equals("CX_MENU_POSITIONS")) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionFragment && screen(main).getView() != null, 10000));
		ListView list = (ListView) screen(main).getView().findViewById(R.id.positionListView);
		assertTrue(host.runUntil(() -> list.getChildCount() > 0, 10000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(host.runUntil(() -> screen(main) instanceof PositionDetailsFragment, 10000));
		View details = screen(main).getView();
		RatesView prices = (RatesView) details.findViewById(R.id.ratesView);
		// The close button must be enabled and the bid quoted before it is pressed.
		assertTrue(host.runUntil(() -> details.findViewById(R.id.BOTTOM_CANCEL_BTN).isEnabled() && prices.getBid().length() > 0, 10000));
		details.findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		place(host, main);
	}

	private static void place(Host host, MainActivity main) {
		TextView button = (TextView) screen(main).getView().findViewById(R.id.TRADE_PLACE_ORDER_BTN);
		assertTrue(host.runUntil(button::isEnabled, 10000));
		button.performClick();
		// host.describe() is the failure message if the acknowledgement never shows.
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeAcknowledgementFragment, 10000));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static double value(MainActivity main, int id) {
		// Strips percent signs and thousands separators: "1,234.50%" parses as 1234.5.
		String text = text(main, id).replace("%", "").replace(",", "");
		// NaN for blank text makes every comparison in a wait false instead of throwing.
		return text.isEmpty() ? Double.NaN : Double.parseDouble(text);
	}

	/** The colour of a bar's progress layer. */
	private static int color(ProgressBar bar) {
		// Casts through the bar's layers to the GradientDrawable under the progress clip; a bar
		// built otherwise throws ClassCastException.
		ClipDrawable clip = (ClipDrawable) ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
		return ((GradientDrawable) clip.getDrawable()).getColor().getDefaultColor();
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
