package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.position.PositionFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

	@Test
	public void explore() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		ListView list = (ListView) main.findViewById(R.id.ratesListView);
		assertTrue(host.describe(), host.runUntil(() -> list.getChildAt(0) != null && ((TextView) list.getChildAt(0).findViewById(R.id.ratesOfferTxt)).length() > 0, 10000));
		list.getChildAt(0).findViewById(R.id.ratesOfferTxt).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof TradeFragment, 10000));
		View place = main.findViewById(R.id.TRADE_PLACE_ORDER_BTN);
		assertTrue(host.describe(), host.runUntil(() -> place.isEnabled(), 10000));
		System.out.println("TRADE " + host.describe());
		place.performClick();
		host.runUntil(() -> false, 2000);
		System.out.println("ACK " + host.describe());
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getChildCount(); i++)
			System.out.println("MENU " + i + " " + ((TextView) menu.getChildAt(i).findViewById(R.id.menuTitleTextView)).getText());
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof PositionFragment, 10000));
		host.runUntil(() -> false, 3000);
		System.out.println("POS " + host.describe());
		ListView pos = (ListView) main.findViewById(R.id.positionListView);
		pos.performItemClick(pos.getChildAt(0), 0, 0);
		host.runUntil(() -> false, 3000);
		System.out.println("DET " + host.describe());
		main.findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		host.runUntil(() -> false, 3000);
		System.out.println("CLOSE " + host.describe());
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
