package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.alerts.AlertsCreateFragment;
import com.brivibex.meltano.mobile.alerts.AlertsGetFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	@Test
	public void createAlert() {
		Host host = Host.launch();
		MainActivity main = alerts(host);
		System.out.println("DESCRIBE1 " + host.describe());
		main.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof AlertsCreateFragment, 5000));
		TextView rate = (TextView) main.findViewById(R.id.ALERTS_RATE_LBL);
		assertTrue(host.describe(), host.runUntil(() -> rate.getText().length() > 0, 10000));
		System.out.println("DESCRIBE2 " + host.describe());
		main.findViewById(R.id.ALERTS_CREATE_ALERT_BTN).performClick();
		System.out.println("DIALOG " + text(host.dialog().getWindow().getDecorView()));
		host.clickDialog(R.id.DIALOG_POSITIVE_BUTTON);
		host.runUntil(() -> false, 2000);
		System.out.println("DESCRIBE3 " + host.describe());
	}

	private static MainActivity alerts(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> screen(main) instanceof RatesFragment, 10000));
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (text(menu.getChildAt(i)).contains("[Alerts]")) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		assertTrue(host.describe(), host.runUntil(() -> screen(main) instanceof AlertsGetFragment, 5000));
		host.runUntil(() -> false, 500);
		return main;
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static String text(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView)
			b.append('[').append(((TextView) v).getText()).append(']');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				b.append(text(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
