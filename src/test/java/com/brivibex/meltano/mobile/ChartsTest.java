/*
 * Tests the charts feature through the app's screens and, in one test, the chart library's point
 * calculations directly. The screen tests sign in as demo, open a screen from the sliding menu and
 * wait in chart until the screen holds an MSFChartView whose first renderer passes a predicate.
 * Checks then read that renderer's chart type, series and x-axis dates. Settings are changed by
 * opening the settings screen from the header, clicking a label and saving with BOTTOM_DONE_BTN,
 * after which the same fragment instance must be back in the container. Views are found by walking
 * the view tree depth-first.
 */
package com.brivibex.meltano.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivibex.chart.dataset.XYSeries;
import com.brivibex.chart.draw.ChartConstants.ChartType;
import com.brivibex.chart.draw.MSFChartView;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.chart.tools.CalculatePoints;
import com.brivibex.chart.util.MathHelper;
import com.brivibex.meltano.mobile.charts.ChartsGridViewFragment;
import com.brivibex.meltano.mobile.position.PositionDetailsFragment;
import com.brivibex.meltano.mobile.rates.RatesDetailFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.mobile.charts.ChartsMainFragment;
import com.brivibex.meltano.mobile.charts.ChartsSettingsFragment;
import com.brivibex.meltano.mobile.charts.ChartsTechIndValuesFragment;
import com.brivibex.meltano.mobile.charts.ChartsTechnicalIndicatorFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;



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
		MSFChartView view = chart(host, charts, v -> true);
		// The first chart drawn must be candlesticks, with four series in renderer 0's dataset.
		assertEquals(ChartType.CandleStickChart, view.getRenderer().get(0).getChartType());
		assertEquals(4, view.getRenderer().get(0).getDataset().getSeriesCount());

		chooseType(host, main, charts, R.id.CHARTS_CT_OHLC_LBL);
		// The predicate makes chart wait for a redraw with the new type, since the view drawn
		// before would fail it.
		chart(host, charts, v -> v.getRenderer().get(0).getChartType() == ChartType.OHLCChart);
		chooseType(host, main, charts, R.id.CHARTS_CT_LINE_LBL);
		view = chart(host, charts, v -> v.getRenderer().get(0).getChartType() == ChartType.LineChart);
		// Before any interval is chosen, the first two bars of the line chart lie 60000 ms apart.
		assertEquals(60000, step(view));

		// Clicks the "5m" label in the interval bar; the chart must then redraw with bars 300000
		// ms (5 × 60000) apart.
		button(charts.getView().findViewById(R.id.chartIntervalLayout), "5m").performClick();
		chart(host, charts, v -> step(v) == 300000);
	}

	@Test
	public void anIndicatorWithItsInputsIsDrawnOnTheChart() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ChartsMainFragment charts = openCharts(host, main);
		chart(host, charts, v -> true);
		charts.getView().findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsSettingsFragment, 10000));
		shown(main).getView().findViewById(R.id.CHARTS_TECHNICAL_ANALYSIS_LBL).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsTechnicalIndicatorFragment, 10000));
		ListView list = (ListView) shown(main).getView().findViewById(R.id.technicalIndicatorList);
		assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		((TextView) shown(main).getView().findViewById(R.id.CHARTS_SEARCH_LBL)).setText("SIM");
		// Typing "SIM" must narrow the indicator adapter to one entry right away, with no waiting.
		assertEquals(1, list.getAdapter().getCount());
		// The result is ignored; the wait only gives the list time to lay out that row, since
		// button searches laid-out children.
		host.runUntil(() -> list.getChildCount() == 1, 2000);
		button(list, "Simple Moving Average").performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsTechIndValuesFragment, 10000));
		View values = shown(main).getView();
		((TextView) values.findViewById(850)).setText("10");
		// Saving the inputs returns to the indicator list, and back from there leads to settings.
		values.findViewById(R.id.CHARTS_SAVE_BTN).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsTechnicalIndicatorFragment, 10000));
		main.onBackPressed();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsSettingsFragment, 10000));
		shown(main).getView().findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> shown(main) == charts, 10000));
		// Waits for a series titled "SMA:10", whose title carries the period of 10 entered above.
		MSFChartView view = chart(host, charts, v -> series(v, "SMA:10") != null);
		XYSeries close = series(view, "close"), sma = series(view, "SMA:10");
		double sum = 0;
		for (int i = 0; i < 10; i++)
			sum += close.getY(i);
		// The SMA series must have one value per close.
		assertEquals(close.getItemCount(), sma.getItemCount());
		// Index 9 is the first point with ten closes behind it, so it must equal their mean within
		// 1e-4.
		assertEquals(sum / 10, sma.getY(9), 1e-4);
	}

	@Test
	public void theGridShowsSeveralPairsAndOpensOneFull() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		ChartsMainFragment charts = openCharts(host, main);
		chart(host, charts, v -> true);
		charts.getView().findViewById(R.id.chartGridImageView).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsGridViewFragment, 10000));
		Fragment grid = shown(main);
		grid.getView().findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsSettingsFragment, 10000));
		View settings = shown(main).getView();
		// chartSettings2View selects the second grid chart's settings, and the spinner's second
		// symbol is then chosen for it.
		settings.findViewById(R.id.chartSettings2View).performClick();
		((Spinner) settings.findViewById(R.id.CHARTS_SYMBOL_LBL)).setSelection(1);
		settings.findViewById(R.id.BOTTOM_DONE_BTN).performClick();
		assertTrue(host.runUntil(() -> shown(main) == grid, 10000));

		View frame1 = grid.getView().findViewById(R.id.chartFrame1), frame2 = grid.getView().findViewById(R.id.chartFrame2);
		// Frames 1 and 2 are told apart by price level: frame 2's first close must be above 100
		// and frame 1's below 2, and the labels then name the pairs.
		assertTrue(host.runUntil(() -> find(frame1) != null && find(frame2) != null && series(find(frame2), "close").getY(0) > 100, 15000));
		assertTrue(series(find(frame1), "close").getY(0) < 2);
		assertEquals("EUR/USD", ((TextView) frame1.findViewById(R.id.ratesSymbolTxt)).getText().toString());
		assertEquals("USD/JPY", ((TextView) frame2.findViewById(R.id.ratesSymbolTxt)).getText().toString());
		View frame3 = grid.getView().findViewById(R.id.chartFrame3);
		assertTrue(host.runUntil(() -> find(frame3) != null, 15000));
		// Frame 3 is labelled 15 minutes and its first two bars must be 900000 ms (15 × 60000)
		// apart.
		assertEquals("(15m)", ((TextView) frame3.findViewById(R.id.chartintervalTxt)).getText().toString());
		assertEquals(900000, step(find(frame3)));

		// Expanding frame 2 returns to the same main chart fragment, which must then draw frame
		// 2's pair, whose closes are above 100.
		frame2.findViewById(R.id.chartExpandView).performClick();
		assertTrue(host.runUntil(() -> shown(main) == charts, 10000));
		chart(host, charts, v -> series(v, "close").getY(0) > 100);
	}

	@Test
	public void rateAndPositionDetailsShowTheirMiniCharts() {
		Host host = Host.launch();
		host.login("demo", "demo123");
		MainActivity main = host.runUntilTop(MainActivity.class);
		assertTrue(host.runUntil(() -> shown(main) instanceof RatesFragment, 10000));
		ListView rates = (ListView) shown(main).getView().findViewById(R.id.ratesListView);
		assertTrue(host.runUntil(() -> rates.getChildCount() > 0, 10000));
		// Tapping the first row's symbol opens that pair's detail screen, whose mini chart must be
		// an area chart.
		rates.getChildAt(0).findViewById(R.id.ratesSymbolLayout).performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof RatesDetailFragment, 10000));
		View detail = shown(main).getView();
		assertTrue(host.describe(), host.runUntil(() -> find(detail) != null, 15000));
		assertEquals(ChartType.AreaChart, find(detail).getRenderer().get(0).getChartType());

		View offer = detail.findViewById(R.id.ratesOfferTxt);
		assertTrue(host.runUntil(() -> ((TextView) offer).length() > 0, 10000));
		offer.performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof TradeFragment, 10000));
		View place = shown(main).getView().findViewById(R.id.TRADE_PLACE_ORDER_BTN);
		// Place Order is only clicked once it is enabled, so the trade goes through and a position
		// exists.
		assertTrue(host.runUntil(place::isEnabled, 10000));
		place.performClick();
		assertTrue(host.runUntil(() -> shown(main) instanceof TradeAcknowledgementFragment, 10000));
		openMenu(host, main, "Positions");
		ListView positions = (ListView) shown(main).getView().findViewById(R.id.positionListView);
		assertTrue(host.runUntil(() -> positions.getChildCount() > 0, 10000));
		// Opening the first position must show its own mini chart in positionDetailChartLayout.
		positions.performItemClick(positions.getChildAt(0), 0, 0);
		assertTrue(host.runUntil(() -> shown(main) instanceof PositionDetailsFragment, 10000));
		View position = shown(main).getView().findViewById(R.id.positionDetailChartLayout);
		assertTrue(host.describe(), host.runUntil(() -> find(position) != null, 15000));
	}

	@Test
	public void barsAreSpacedByTheGapAndTheAxisIsRoundedOutward() {
		ChartSettings settings = new ChartSettings();
		// With an end space of 10 and a gap of 20, the three dates land at 10, 30 and 50: the
		// first after the end space, each next one gap further on.
		settings.setEndPointSpace(10);
		settings.setxLabelValue(new ArrayList<>(Arrays.asList(new Date(0), new Date(60000), new Date(120000))));
		new CalculatePoints().calculateXPoints(settings, 20);
		assertEquals(Arrays.asList(10.0, 30.0, 50.0), settings.getxAxisPositions());
		assertEquals(60, settings.getMaxX(), 0);

		// getGraphPoints widens a min and max outward to rounder bounds: 5..47 gives 4..48,
		// 123..1073 gives 120..1080, and 250..9750 gives 200..9800.
		assertArrayEquals(new int[] { 4, 48 }, MathHelper.getGraphPoints(5, 47));
		assertArrayEquals(new int[] { 120, 1080 }, MathHelper.getGraphPoints(123, 1073));
		assertArrayEquals(new int[] { 200, 9800 }, MathHelper.getGraphPoints(250, 9750));
	}

	private static XYSeries series(MSFChartView view, String title) {
		for (XYSeries s : view.getRenderer().get(0).getDataset().getSeries())
			if (s.getTitle().equals(title))
				return s;
		// Null when no series has the title, which lets the waiting predicates run before an
		// indicator series exists.
		return null;
	}

	/** Milliseconds between the first two bars drawn. */
	private static long step(MSFChartView view) {
		List<Date> dates = view.getRenderer().get(0).getxLabelValue();
		// Needs at least two dates, or get(1) throws inside the polling predicate.
		return dates.get(1).getTime() - dates.get(0).getTime();
	}

	/**
	 * Returns the first TextView, depth-first, whose whole text equals the given text, or null
	 * when none does.
	 */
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
		openMenu(host, main, "Charts");
		assertTrue(host.runUntil(() -> shown(main) instanceof ChartsMainFragment, 10000));
		return (ChartsMainFragment) shown(main);
	}

	private static void openMenu(Host host, MainActivity main, String title) {
		// The result is ignored; the wait only makes sure some screen is in the container before
		// the menu opens.
		host.runUntil(() -> shown(main) != null, 10000);
		main.getSlidingMenu().showMenu();
		ListView menu = (ListView) main.findViewById(R.id.menuListView);
		// Rows come from the adapter rather than laid-out children, so entries not on screen are
		// found too; a row matches when its text starts with the title.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (text(row).startsWith(title)) {
				menu.performItemClick(row, i, i);
				host.runUntil(() -> false, 300);
				return;
			}
		}
		// Reached only when no row matched, so a wrong title fails loudly instead of clicking
		// nothing.
		throw new AssertionError("no menu entry " + title);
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

	/** The chart view the screen draws once it is as wanted. */
	private static MSFChartView chart(Host host, Fragment screen, Predicate<MSFChartView> wanted) {
		// A one-element array carries the view out of the lambda, which can capture only
		// effectively final locals.
		MSFChartView[] found = new MSFChartView[1];
		// find runs on every poll, so the view returned is the one that first passed the
		// predicate.
		assertTrue(host.describe(), host.runUntil(() -> (found[0] = find(screen.getView())) != null && wanted.test(found[0]), 15000));
		return found[0];
	}

	/**
	 * Returns the first MSFChartView depth-first, or null when the tree has none or v is null.
	 */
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

	/**
	 * Unlike text in AlertsTest, there are no brackets and hidden views are included: a TextView
	 * gives its own text and a group concatenates its children's.
	 */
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
