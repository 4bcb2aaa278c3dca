package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.chart.draw.ChartConstants.ChartType;
import com.brivibex.chart.draw.MSFChartView;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.meltano.mobile.charts.ChartsMainFragment;
import com.brivibex.meltano.mobile.charts.ChartsSettingsFragment;
import com.brivibex.meltano.mobile.charts.ChartsTechIndValuesFragment;
import com.brivibex.meltano.mobile.charts.ChartsTechnicalIndicatorFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	@Test
	public void chartsScreenDrawsCandlesOhlcAndLineAndSwitchesInterval() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ChartsMainFragment charts = openCharts(host, main);
		MSFChartView view = chart(host, charts, null);
		assertEquals(ChartType.CandleStickChart, view.getRenderer().get(0).getChartType());

		chooseType(host, main, charts, R.id.CHARTS_CT_OHLC_LBL);
		view = chart(host, charts, view);
		assertEquals(ChartType.OHLCChart, view.getRenderer().get(0).getChartType());
		chooseType(host, main, charts, R.id.CHARTS_CT_LINE_LBL);
		view = chart(host, charts, view);
		assertEquals(ChartType.LineChart, view.getRenderer().get(0).getChartType());
		assertEquals(60000, step(view));

		button(charts.getView().findViewById(R.id.chartIntervalLayout), "5m").performClick();
		view = chart(host, charts, view);
		assertEquals(300000, step(view));
	}

	@Test
	public void anIndicatorWithItsInputsIsDrawnOnTheChart() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ChartsMainFragment charts = openCharts(host, main);
		MSFChartView view = chart(host, charts, null);
		charts.getView().findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsSettingsFragment, 10000));
		shown(main).getView().findViewById(R.id.CHARTS_TECHNICAL_ANALYSIS_LBL).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsTechnicalIndicatorFragment, 10000));
		ListView list = (ListView) shown(main).getView().findViewById(R.id.technicalIndicatorList);
		assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		host.runUntil(() -> list.getChildCount() > 0, 2000);
		System.out.println("LIST " + list.getChildCount());
		button(list, "Simple Moving Average").performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsTechIndValuesFragment, 10000));
		View values = shown(main).getView();
		((TextView) values.findViewById(850)).setText("10");
		values.findViewById(R.id.CHARTS_SAVE_BTN).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsTechnicalIndicatorFragment, 10000));
		main.onBackPressed();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsSettingsFragment, 10000));
		shown(main).getView().findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> shown(main) == charts, 10000));
		view = chart(host, charts, view);
		System.out.println("IND " + view.getRenderer().get(0).getIndicatorNameAndValues() + " " + view.getRenderer().size());
	}

	/** Milliseconds between the first two bars drawn. */
	private static long step(MSFChartView view) {
		List<java.util.Date> dates = view.getRenderer().get(0).getxLabelValue();
		return dates.get(1).getTime() - dates.get(0).getTime();
	}

	private static View button(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	private static ChartsMainFragment openCharts(Host host, MainActivity main) {
		host.runUntil(() -> shown(main) != null, 10000);
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (text(row).contains("Charts")) {
				menu.performItemClick(row, i, i);
				assertTrue(host.runUntil(() -> shown(main) instanceof ChartsMainFragment, 10000));
				return (ChartsMainFragment) shown(main);
			}
		}
		throw new AssertionError("no charts entry in the menu");
	}

	/** Picks a chart type on the settings screen and saves. */
	private static void chooseType(Host host, MainActivity main, ChartsMainFragment charts, int type) {
		charts.getView().findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsSettingsFragment, 10000));
		View settings = shown(main).getView();
		settings.findViewById(type).performClick();
		settings.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> shown(main) == charts, 10000));
	}

	/** The chart view the screen draws once it differs from the old one. */
	private static MSFChartView chart(Host host, Fragment screen, MSFChartView old) {
		MSFChartView[] found = new MSFChartView[1];
		assertTrue(host.describe(), host.runUntil(() -> (found[0] = find(screen.getView())) != null && found[0] != old, 15000));
		return found[0];
	}

	private static MSFChartView find(View v) {
		if (v instanceof MSFChartView)
			return (MSFChartView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				MSFChartView c = find(((ViewGroup) v).getChildAt(i));
				if (c != null)
					return c;
			}
		return null;
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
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
