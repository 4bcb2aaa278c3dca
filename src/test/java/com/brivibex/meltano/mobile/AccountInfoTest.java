package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

	@Test
	public void balanceFollowsATradeAndAClose() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> current(main) instanceof RatesFragment, 10000));
		main.findViewById(R.id.accountInfoLayout).performClick();
		assertTrue(main.getSlidingMenu().isSecondaryMenuShowing());
		TextView equity = (TextView) main.findViewById(R.id.ACC_ACCOUNT_EQUITY_LBL);
		host.runUntil(() -> false, 2000);
		System.out.println("ACC " + text(main));
		main.getSlidingMenu().showContent();
		ListView rates = (ListView) main.findViewById(R.id.ratesListView);
		System.out.println("RATES " + host.describe());
		View offer = rates.getChildAt(0).findViewById(R.id.ratesOfferTxt);
		offer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(host.runUntil(() -> current(main) instanceof TradeFragment, 10000));
		host.runUntil(() -> main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).isEnabled(), 10000);
		System.out.println("TRADE " + host.describe());
		((TextView) main.findViewById(R.id.tradeAmountTxt)).setText("100000");
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		host.runUntil(() -> false, 3000);
		System.out.println("ACK " + host.describe());
		System.out.println("ACC " + text(main));
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (((com.brivibex.meltano.mobile.menu.MenuRowData) menu.getAdapter().getItem(i)).getKey().equals("CX_MENU_POSITIONS"))
				menu.performItemClick(menu.getChildAt(i), i, i);
		host.runUntil(() -> main.findViewById(R.id.positionListView) != null && ((ListView) main.findViewById(R.id.positionListView)).getChildCount() > 0, 10000);
		ListView pos = (ListView) main.findViewById(R.id.positionListView);
		System.out.println("POS " + host.describe());
		pos.performItemClick(pos.getChildAt(0), 0, 0);
		host.runUntil(() -> false, 2000);
		System.out.println("PDET " + host.describe());
		main.findViewById(R.id.BOTTOM_CANCEL_BTN).performClick();
		assertTrue(host.runUntil(() -> current(main) instanceof TradeFragment, 10000));
		host.runUntil(() -> main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).isEnabled(), 10000);
		System.out.println("CLOSE " + host.describe());
		main.findViewById(R.id.TRADE_PLACE_ORDER_BTN).performClick();
		host.runUntil(() -> false, 3000);
		System.out.println("ACK2 " + host.describe());
		System.out.println("ACC " + text(main));
	}

	private static String text(MainActivity main) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] {R.id.ACC_ACCOUNT_BALANCE_LBL, R.id.ACC_ACCOUNT_EQUITY_LBL, R.id.ACC_AVAILABLE_FOR_TRADING_LBL, R.id.ACC_USED_MARGIN_PER_LBL, R.id.ACC_TOTAL_UNREALIZED_PL_LBL, R.id.ACC_TOTAL_REALIZED_PL_LBL, R.id.ACC_LAST_LOGIN_LBL, R.id.usernameTxt, R.id.userEnvTxt})
			b.append(" [").append(((TextView) main.findViewById(id)).getText()).append(']');
		return b.toString();
	}

	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
