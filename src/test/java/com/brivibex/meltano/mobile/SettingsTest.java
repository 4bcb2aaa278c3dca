package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.settings.*;
import com.brivibex.ui.adapter.MSFCommonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void explore() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> shown(main) instanceof RatesFragment, 10000));
		SettingsFragment settings = (SettingsFragment) openMenu(host, main, "CX_MENU_SETTINGS");
		System.out.println("SETTINGS: " + host.describe());
		int[] rows = {R.id.SET_ARRANGE_CURR_PAIRS_LBL, R.id.SET_ORDER_DEFAULTS_LBL, R.id.SET_ONE_CLICK_TRADING_LBL, R.id.SET_SECURITY_LBL,
				R.id.SET_APPEARANCE_LBL, R.id.SET_CONTACTS_LBL, R.id.SET_ABOUT_LBL};
		for (int id : rows) {
			main.findViewById(id).performClick();
			host.runUntil(() -> !(shown(main) instanceof SettingsFragment), 5000);
			System.out.println("SCREEN " + shown(main) + ": " + host.describe());
			main.onBackPressed();
			host.runUntil(() -> shown(main) instanceof SettingsFragment, 5000);
		}
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	@SuppressWarnings("unchecked")
	private static Fragment openMenu(Host host, MainActivity main, String key) {
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		MSFCommonAdapter<MenuRowData> adapter = (MSFCommonAdapter<MenuRowData>) menu.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getKey().equals(key)) {
				menu.performItemClick(null, i, i);
			}
		}
		host.runUntil(() -> false, 300);
		return shown(main);
	}
}
