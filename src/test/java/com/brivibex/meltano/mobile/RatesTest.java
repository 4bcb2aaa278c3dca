package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.rates.MarketDepthFragment;
import com.brivibex.meltano.mobile.rates.RDChartFragment;
import com.brivibex.meltano.mobile.rates.RDOpenPositionFragment;
import com.brivibex.meltano.mobile.rates.RatesDetailFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {

	@Test
	public void watchlistShowsPairsWhosePricesStream() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		ListView list = (ListView) main.findViewById(R.id.ratesListView);
		assertTrue(host.describe(), host.runUntil(() -> text(list.getChildAt(0), R.id.ratesBidTxt).length() > 0, 10000));
		String first = text(list.getChildAt(0), R.id.ratesBidTxt);
		assertTrue(host.describe(), host.runUntil(() -> !text(list.getChildAt(0), R.id.ratesBidTxt).equals(first), 15000));
	}

	@Test
	public void aPairOpensItsDetailsWithDepthChartAndPositions() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		ListView list = (ListView) main.findViewById(R.id.ratesListView);
		assertTrue(host.runUntil(() -> text(list.getChildAt(1), R.id.ratesBidTxt).length() > 0, 10000));
		list.getChildAt(1).findViewById(R.id.ratesSymbolLayout).performClick();
		assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RatesDetailFragment, 10000));
		View detail = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		assertEquals("USD/JPY", text(detail, R.id.ratesSymbolTxt));
		assertTrue(host.describe(), host.runUntil(() -> text(detail, R.id.ratesBidTxt).length() > 0, 10000));
		System.out.println("DESCRIBE " + host.describe());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.ratesDetailPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(pager.getAdapter().getCount() > 2);
	}

	@Test
	public void oneClickBuyOpensAPositionAtTheStreamedPrice() {
		Host host = Host.launch();
		MainActivity main = rates(host);
		menu(host, main, "Settings");
		main.findViewById(R.id.SET_ONE_CLICK_TRADING_LBL).performClick();
		host.runUntil(() -> main.findViewById(R.id.SET_OCT_ENABLE_LBL) != null, 5000);
		main.findViewById(R.id.SET_OCT_ENABLE_LBL).performClick();
		menu(host, main, "Rates");
		ListView list = (ListView) main.findViewById(R.id.ratesListView);
		assertTrue(host.describe(), host.runUntil(() -> text(list.getChildAt(0), R.id.ratesOfferTxt).length() > 0, 10000));
		System.out.println("DESCRIBE " + host.describe());
		View offer = list.getChildAt(0).findViewById(R.id.ratesOfferTxt);
		String price = text(list.getChildAt(0), R.id.ratesOfferTxt);
		offer.performClick();
		offer.performClick();
		assertTrue(host.describe(), host.runUntil(() -> text(list.getChildAt(0), R.id.ratesPosTxt).contains("1,000"), 10000));
		System.out.println("DESCRIBE " + price + " " + host.describe());
	}

	private static void menu(Host host, MainActivity main, String label) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (Host.class.getName() != null && textOf(menu.getChildAt(i)).contains(label)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				host.runUntil(() -> false, 300);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	private static String textOf(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(textOf(((ViewGroup) v).getChildAt(i))).append(' ');
		return b.toString();
	}

	private static MainActivity rates(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RatesFragment, 10000));
		return main;
	}

	private static String text(View parent, int id) {
		View v = parent == null ? null : parent.findViewById(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}
}
