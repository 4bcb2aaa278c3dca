package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.brivibex.meltano.mobile.economiccalendar.EconomicCalendar;
import com.brivibex.meltano.mobile.news.NewsDetailsFragment;
import com.brivibex.meltano.mobile.news.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsListsHeadlinesAndOpensOne() {
		Host host = Host.launch();
		MainActivity main = open(host, "CX_MENU_NEWS");
		assertTrue(host.runUntil(() -> current(main) instanceof NewsFragment, 10000));
		ListView list = (ListView) main.findViewById(R.id.newsList);
		assertTrue(host.describe(), host.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		System.out.println("NEWS " + host.describe());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(host.runUntil(() -> current(main) instanceof NewsDetailsFragment, 10000));
		System.out.println("DETAIL " + host.describe());
	}

	@Test
	public void calendarListsTheWeek() {
		Host host = Host.launch();
		MainActivity main = open(host, "CX_MENU_ECONOMIC_CALENDAR");
		assertTrue(host.runUntil(() -> current(main) instanceof EconomicCalendar, 10000));
		ListView list = (ListView) main.findViewById(R.id.newsList);
		assertTrue(host.describe(), host.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		System.out.println("CAL " + host.describe());
	}

	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static MainActivity open(Host host, String key) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		host.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10000);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((com.brivibex.meltano.mobile.menu.MenuRowData) menu.getAdapter().getItem(i)).getKey().equals(key)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				return main;
			}
		}
		throw new AssertionError("no menu row " + key);
	}
}
