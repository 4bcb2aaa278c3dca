package com.brivibex.meltano.mobile;

import static com.brivibex.meltano.mobile.TradeTest.acknowledgement;
import static com.brivibex.meltano.mobile.TradeTest.back;
import static com.brivibex.meltano.mobile.TradeTest.login;
import static com.brivibex.meltano.mobile.TradeTest.menu;
import static com.brivibex.meltano.mobile.TradeTest.placeLimit;
import static com.brivibex.meltano.mobile.TradeTest.rows;
import static com.brivibex.meltano.mobile.TradeTest.screen;
import static com.brivibex.meltano.mobile.TradeTest.shift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.activeorders.ActiveOrdersDetailsFragment;
import com.brivibex.meltano.mobile.activeorders.ActiveOrdersFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.tradeactiveorder.Order;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActiveOrdersTest {

	/** Orders left by other tests would show in the lists: each test starts on a fresh server. */
	@Before
	public void freshServer() {
		Host.server().stop();
		Host.restart();
	}

	@Test
	public void aPendingOrderIsListedModifiedAndCancelled() {
		Host host = Host.launch();
		MainActivity main = login(host);
		placeLimit(host, main, "EUR/USD", "3000", -0.01);
		String rate = acknowledgement(host, main).get("Rate");

		menu(host, main, "CX_MENU_ACTIVE_ORDERS");
		ListView list = list(host, main, 1);
		assertEquals(rate, ((Order) list.getAdapter().getItem(0)).getAtrate());
		list.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(() -> screen(main) instanceof ActiveOrdersDetailsFragment
				&& ((TextView) main.findViewById(R.id.ratesView).findViewById(R.id.ratesOfferTxt)).length() > 0, 10000));
		assertEquals(rate, rows(main).get("Rate"));

		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		TextView rateEdit = main.findViewById(R.id.tradeRateEdit);
		assertEquals(rate, rateEdit.getText().toString());
		String lower = shift(rate, -0.005);
		rateEdit.setText(lower);
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		Map<String, String> ack = acknowledgement(host, main);
		assertEquals(lower, ack.get("Rate"));
		assertEquals("Working", ack.get("Status"));

		back(host, main);
		list = list(host, main, 1);
		assertTrue(host.runUntil(() -> lower.equals(((Order) list(host, main, 1).getAdapter().getItem(0)).getAtrate()), 5000));
		list.performItemClick(null, 0, 0);
		assertTrue(host.runUntil(() -> screen(main) instanceof ActiveOrdersDetailsFragment, 10000));
		main.findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_POSITIVE_BUTTON).performClick();
		list(host, main, 0);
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
		list(host, main, 2).performItemClick(null, 0, 0);
		assertTrue(host.runUntil(() -> screen(main) instanceof ActiveOrdersDetailsFragment, 10000));
		assertEquals("EUR/USD", rows(main).get("Currency Pair"));
		assertFalse(main.findViewById(R.id.navigationPrevBtn).isClickable());
		main.findViewById(R.id.navigationNextBtn).performClick();
		assertEquals("USD/JPY", rows(main).get("Currency Pair"));
		assertEquals("4000", rows(main).get("Amount"));

		// a buy limit moved above the offer fills at once and becomes a position
		assertTrue(host.runUntil(() -> ((TextView) main.findViewById(R.id.ratesView).findViewById(R.id.ratesOfferTxt)).length() > 0, 10000));
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		TextView offer = main.findViewById(R.id.ratesView).findViewById(R.id.ratesOfferTxt);
		assertTrue(host.runUntil(() -> offer.length() > 0, 10000));
		((TextView) main.findViewById(R.id.tradeRateEdit)).setText(shift(offer.getText().toString(), 0.5));
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		assertEquals("Filled", acknowledgement(host, main).get("Status"));
		back(host, main);
		assertEquals("EUR/USD", ((Order) list(host, main, 1).getAdapter().getItem(0)).getSymbol());
	}

	/** The active orders list once it shows the count of orders. */
	static ListView list(Host host, MainActivity main, int count) {
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof ActiveOrdersFragment
				&& ((ListView) main.findViewById(R.id.activeOrdersListView)).getAdapter() != null
				&& ((ListView) main.findViewById(R.id.activeOrdersListView)).getAdapter().getCount() == count, 10000));
		return main.findViewById(R.id.activeOrdersListView);
	}
}
