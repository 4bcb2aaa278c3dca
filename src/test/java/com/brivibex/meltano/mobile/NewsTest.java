/*
 * News and economic-calendar screens reached through the sliding menu after a demo login. The
 * login helper waits until the menu has rows, open taps the row with a given key, and list waits
 * until the chosen fragment's R.id.newsList shows at least two rows. Both screens use that same
 * list id. The last test changes the app's config table before login, and the menu built
 * afterwards leaves out the news entry.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.economiccalendar.EconomicCalendar;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.mobile.menu.MenuRowData;
import com.brivibex.meltano.mobile.news.NewsDetailsFragment;
import com.brivibex.meltano.mobile.news.NewsFragment;
import com.brivibex.parser.MSFConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsListsHeadlinesAndOpensOneInFull() {
		Host host = Host.launch();
		MainActivity main = login(host);
		// open asserts the key is in the menu and then clicks its row.
		open(main, "CX_MENU_NEWS");
		ListView list = list(host, main, NewsFragment.class);
		// The feed yields five headlines; row 1 is the one opened below.
		assertEquals(5, list.getAdapter().getCount());
		String title = ((TextView) list.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString();
		assertEquals("Yen steady ahead of Bank of Japan minutes", title);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// A row tap replaces the list with NewsDetailsFragment in the same container.
		assertTrue(host.runUntil(() -> screen(main) instanceof NewsDetailsFragment, 10000));
		TextView shownTitle = (TextView) screen(main).getView().findViewById(R.id.titleTextView);
		TextView description = (TextView) screen(main).getView().findViewById(R.id.descriptionTextView);
		assertEquals(title, shownTitle.getText().toString());
		// The details show the tapped headline as the title, and the full text begins with the
		// story's opening words.
		assertTrue(description.getText().toString().startsWith("USD/JPY held in a narrow range"));
	}

	@Test
	public void calendarListsTheWeekAndRefreshesItself() {
		Host host = Host.launch();
		MainActivity main = login(host);
		open(main, "CX_MENU_ECONOMIC_CALENDAR");
		ListView list = list(host, main, EconomicCalendar.class);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Retail Sales m/m", ((TextView) list.getChildAt(0).findViewById(R.id.indicatorTextView)).getText().toString());
		assertEquals("0.4%", ((TextView) list.getChildAt(0).findViewById(R.id.lastTextView)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.countryImage).getVisibility());
		ListAdapter first = list.getAdapter();
		// Advancing the main looper's clock by 33 seconds lets the calendar's periodic refresh
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
		// A refresh installs a new adapter, so the check compares identity with the first one. The
		// row count stays at six.
		assertTrue(host.runUntil(() -> list.getAdapter() != first, 10000));
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void newsFeedSwitchedOffLeavesNewsOutOfTheMenu() {
		Host host = Host.launch();
		host.runUntilTop(LoginActivity.class);
		// MSFConfig.getParam is cast to the app's config table and changed in place. The change
		// counts only because the app reads that same table when it builds the menu at login.
		@SuppressWarnings("unchecked")
		Hashtable<String, Object> config = (Hashtable<String, Object>) MSFConfig.getParam(host.top(), "app", "config");
		config.put("ENABLE_NEWSFEED", false);
		MainActivity main = login(host);
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		assertFalse(keys(menu).contains("CX_MENU_NEWS"));
		assertTrue(keys(menu).contains("CX_MENU_ECONOMIC_CALENDAR"));
	}

	private static MainActivity login(Host host) {
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// The menu adapter fills after login, so rows are polled before any key lookup.
		assertTrue(host.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0, 10000));
		return main;
	}

	/** Picks the menu row with the key, as a user taps it. */
	private static void open(MainActivity main, String key) {
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		int i = keys(menu).indexOf(key);
		// The key doubles as the failure message; -1 means no row had that key.
		assertNotEquals(key, -1, i);
		menu.performItemClick(menu.getChildAt(i), i, i);
	}

	/**
	 * Reads each row's MenuRowData key in adapter order, so each key's index matches its row's
	 * position.
	 */
	private static List<String> keys(ListView menu) {
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			keys.add(((MenuRowData) menu.getAdapter().getItem(i)).getKey());
		}
		return keys;
	}

	/** The screen's list once its rows show. */
	private static ListView list(Host host, MainActivity main, Class<? extends Fragment> type) {
		// Waits first for the right fragment type and then for its view, since findViewById needs
		// the view to exist.
		assertTrue(host.runUntil(() -> type.isInstance(screen(main)) && screen(main).getView() != null, 10000));
		ListView list = (ListView) screen(main).getView().findViewById(R.id.newsList);
		// Requiring more than one child means at least two rows have been laid out, not just an
		// adapter that is set but still empty.
		assertTrue(host.describe(), host.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 1, 10000));
		return list;
	}

	private static Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
