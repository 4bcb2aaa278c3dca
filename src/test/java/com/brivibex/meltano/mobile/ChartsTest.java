package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.chart.draw.MSFChartView;
import com.brivibex.meltano.mobile.charts.ChartsMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	@Test
	public void chartsScreenDrawsBars() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		openMenu(host, main, "Charts");
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsMainFragment, 10000));
		ViewGroup chart = (ViewGroup) main.findViewById(R.id.chartLayout);
		boolean drawn = host.runUntil(() -> chart.getChildCount() > 0, 10000);
		System.out.println("DESCRIBE " + host.describe());
		assertTrue(drawn);
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static void openMenu(Host host, MainActivity main, String title) {
		host.runUntil(() -> shown(main) != null, 10000);
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (row.toString().length() > 0 && text(row).contains(title)) {
				menu.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	private static String text(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(text(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
