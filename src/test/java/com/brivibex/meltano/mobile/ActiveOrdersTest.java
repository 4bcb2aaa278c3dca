/*
 * Robolectric tests of the active orders list and details screens, built from steps shared with
 * TradeTest: logging in, placing limit orders, reading the acknowledgement rows and going back.
 * The first test follows one order through the list, a rate change and a cancel confirmed in a
 * dialog, ending at the empty-list message. The second places two orders, browses them in details
 * with the previous and next buttons, and modifies the second so it fills, leaving one order
 * listed. Helpers here wait for screens and quotes before acting.
 */
package com.brivibex.meltano.mobile;

import static com.brivibex.meltano.mobile.TradeTest.acknowledgement;
import static com.brivibex.meltano.mobile.TradeTest.back;
import static com.brivibex.meltano.mobile.TradeTest.login;
import static com.brivibex.meltano.mobile.TradeTest.menu;
import static com.brivibex.meltano.mobile.TradeTest.placeLimit;
import static com.brivibex.meltano.mobile.TradeTest.rows;
import static com.brivibex.meltano.mobile.TradeTest.screen;
import static com.brivibex.meltano.mobile.TradeTest.shift;
import static com.brivibex.meltano.mobile.TradeTest.tradeReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.activeorders.ActiveOrdersDetailsFragment;
import com.brivibex.meltano.mobile.activeorders.ActiveOrdersFragment;
import com.brivibex.meltano.model.tradeactiveorder.Order;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActiveOrdersTest {

	@Test
	public void aPendingOrderIsListedModifiedAndCancelled() {
		Host host = Host.launch();
		MainActivity main = login(host);
		placeLimit(host, main, "EUR/USD", "3000", -0.01);
		// The acknowledgement rows come back as label to value; the rate is kept to compare with
		// the list and the details.
		String rate = acknowledgement(host, main).get("Rate");

		menu(host, main, "CX_MENU_ACTIVE_ORDERS");
		// The single listed order must carry the acknowledged rate.
		assertEquals(rate, ((Order) list(host, main, 1).getItem(0)).getAtrate());
		details(host, main, 0);
		assertEquals(rate, rows(main).get("Rate"));
		TextView rateEdit = modify(host, main);
		// The modify screen opens with the order's current rate filled in.
		assertEquals(rate, rateEdit.getText().toString());
		// New rate: the old one shifted by -0.005 through TradeTest.shift.
		String lower = shift(rate, -0.005);
		rateEdit.setText(lower);
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		Map<String, String> ack = acknowledgement(host, main);
		assertEquals(lower, ack.get("Rate"));
		// The modified order must still be working, not filled.
		assertEquals("Working", ack.get("Status"));

		back(host, main);
		list(host, main, 1);
		// Waits because the list may show the old rate until it refreshes.
		assertTrue(host.runUntil(() -> lower.equals(((Order) list(main).getItem(0)).getAtrate()), 5000));
		details(host, main, 0);
		main.findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		// Waits for the confirmation dialog and its positive button to exist.
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_POSITIVE_BUTTON) != null, 5000));
		TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_CONTENT);
		assertEquals("Do you want to cancel this order?", question.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_POSITIVE_BUTTON).performClick();
		// Cancelling must empty the list.
		list(host, main, 0);
		TextView none = main.findViewById(R.id.errorTextView);
		assertTrue(host.runUntil(() -> none.isShown() && none.getText().toString().equals("There are no active orders."), 5000));
	}

	@Test
	public void theDetailsBrowseTheOrdersAndAnOrderThatFillsLeavesTheList() {
		Host host = Host.launch();
		MainActivity main = login(host);
		placeLimit(host, main, "EUR/USD", "3000", -0.01);
		acknowledgement(host, main);
		back(host, main);
		placeLimit(host, main, "USD/JPY", "4000", -1);
		acknowledgement(host, main);

		menu(host, main, "CX_MENU_ACTIVE_ORDERS");
		list(host, main, 2);
		details(host, main, 0);
		assertEquals("EUR/USD", rows(main).get("Currency Pair"));
		// On the first order the previous button is not clickable.
		assertFalse(main.findViewById(R.id.navigationPrevBtn).isClickable());
		// Next moves the details to the second order.
		main.findViewById(R.id.navigationNextBtn).performClick();
		assertEquals("USD/JPY", rows(main).get("Currency Pair"));
		assertEquals("4000", rows(main).get("Amount"));
		quoted(host, main);

		// a buy limit moved above the offer fills at once
		TextView rateEdit = modify(host, main);
		TextView offer = main.findViewById(R.id.ratesView).findViewById(R.id.ratesOfferTxt);
		// Puts the rate 0.5 above the current offer, which the comment above says fills at once.
		rateEdit.setText(shift(offer.getText().toString(), 0.5));
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		assertEquals("Filled", acknowledgement(host, main).get("Status"));
		back(host, main);
		// Only the EUR/USD order remains once the other fills.
		assertEquals("EUR/USD", ((Order) list(host, main, 1).getItem(0)).getSymbol());
	}

	/** Opens the details of the listed order once their quote shows. */
	static void details(Host host, MainActivity main, int index) {
		((ListView) main.findViewById(R.id.activeOrdersListView)).performItemClick(null, index, index);
		// Waits for the details screen before waiting for its quote.
		assertTrue(host.runUntil(() -> screen(main) instanceof ActiveOrdersDetailsFragment, 10000));
		quoted(host, main);
	}

	/** Waits for the order's quote, without which the details refuse to modify. */
	static void quoted(Host host, MainActivity main) {
		assertTrue(host.runUntil(() -> ((TextView) main.findViewById(R.id.ratesView).findViewById(R.id.ratesOfferTxt)).length() > 0, 10000));
	}

	/** Opens the trade screen for the order on the details screen; returns its rate field. */
	static TextView modify(Host host, MainActivity main) {
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		tradeReady(host, main);
		// The rate field of the trade screen opened for modification.
		return main.findViewById(R.id.tradeRateEdit);
	}

	static ListAdapter list(MainActivity main) {
		return ((ListView) main.findViewById(R.id.activeOrdersListView)).getAdapter();
	}

	/** The active orders list once it shows the count of orders. */
	static ListAdapter list(Host host, MainActivity main, int count) {
		// Waits for both the list screen and the expected count, with host.describe() as the
		// failure message.
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof ActiveOrdersFragment && list(main) != null
				&& list(main).getCount() == count, 10000));
		return list(main);
	}
}
