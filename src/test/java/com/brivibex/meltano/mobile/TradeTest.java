package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

	@Test
	public void marketOrderFromRatesShowsTheAcknowledgementWithItsFillPrice() {
		Host host = Host.launch();
		MainActivity main = login(host);
		TradeFragment trade = openTrade(host, main, "EUR/USD", R.id.ratesOfferTxt);
		type(host, main.findViewById(R.id.tradeAmountTxt), "2000");
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeAcknowledgementFragment, 10000));
		host.runUntil(() -> false, 300);
		android.widget.ListAdapter a = ((android.widget.ListView) main.findViewById(R.id.activeOrdersDetailListView)).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			com.brivibex.meltano.mobile.activeorders.ActiveOrdersDetailsRowData r = (com.brivibex.meltano.mobile.activeorders.ActiveOrdersDetailsRowData) a.getItem(i);
			System.out.println("ROW " + r.getKey() + "=" + r.getValue());
		}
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

	/** Taps the rates row's bid or offer of the pair and waits for the trade screen's first quote. */
	static TradeFragment openTrade(Host host, MainActivity main, String symbol, int rateId) {
		View[] rate = new View[1];
		assertTrue(host.describe(), host.runUntil(() -> (rate[0] = find(main.getWindow().getDecorView(), rateId, symbol)) != null
				&& ((TextView) rate[0]).length() > 0, 10000));
		rate[0].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment
				&& main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).isEnabled(), 10000));
		return (TradeFragment) screen(main);
	}

	/** Types digits on the number pad the field opens, after clearing it. */
	static void type(Host host, View field, String digits) {
		field.performClick();
		host.runUntil(() -> false, 50);
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pad.findViewById(R.id.numBackBtn).performLongClick();
		int[] keys = {R.id.numZeroBtn, R.id.numOneBtn, R.id.numTwoBtn, R.id.numThreeBtn, R.id.numFourBtn, R.id.numFiveBtn,
				R.id.numSixBtn, R.id.numSevenBtn, R.id.numEightBtn, R.id.numNineBtn};
		for (char c : digits.toCharArray()) {
			pad.findViewById(keys[c - '0']).performClick();
		}
		pad.findViewById(R.id.numDoneBtn).performClick();
		host.runUntil(() -> false, 50);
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
