/*
 * Shows a price chart for one selected symbol, with a symbol spinner, a row of interval tabs, a
 * crosshair toggle and shortcuts to settings and grid screens. Startup runs proceed, then
 * setUpController, then getChartinfo, which restores the stored ChartData for the current slot and
 * selects the spinner item. Spinner changes run setUpDependsUponSymbol, which requests a quote and
 * then a chart. handleResponse parses chart replies into Hashtables of open, high, low, close,
 * date and volume arrays and rebuilds DrawChart. Streaming quotes and a Handler runnable keep the
 * chart current, gated by shared flags such as rCheck, indi and isFirst.
 */
package com.brivibex.meltano.mobile.charts;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.draw.DrawChart;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.chart.ChartData;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.RatesView;
import com.brivibex.meltano.model.charthistorychart.ChartHistorychartRequest;
import com.brivibex.meltano.model.charttechnicalindicator.ChartTechnicalindicatorRequest;
import com.brivibex.meltano.model.charttechnicalindicator.InputIndicator;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.data.DataManager;
import com.brivibex.data.MSFSingleton;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.HTTPGetRequest;
import com.brivibex.network.HTTPGetResponse;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the CommonMobileFragment hooks (proceed, handleResponse, handleStreamingResponse, the
 * error callbacks). Every request passes responseHandler, which is not declared here, so it comes
 * from the base class, and all replies arrive back in handleResponse.
 */
public class ChartsMainFragment extends CommonMobileFragment {

	private Spinner symbolSpinner;
	private ImageView chartSettingView;
	private ImageView chartGridView;
	private LinearLayout chartIntervalLayout;
	private HorizontalScrollView chartIntervalScrollView;
	private ImageView crossHairView;
	private LinearLayout chartLayout;
	private ButtonTab chartIntervalTab;
	private MSFTextView errorTextView;
	private RatesView ratesView;
	private DrawChart drawChart;
	private ArrayAdapter<String> adapter;
	private ChartData chartData;
	private ImageView menuImageView;
	private RelativeLayout accountInfoLayout;
	private RelativeLayout headerLayout;
	/**
	 * Set to true when a settings or grid screen reports a save. getChartinfo then ignores the
	 * SYMBOL_VALUE argument, and interval tab clicks skip their own chart request. getChartinfo
	 * resets it to false at its end.
	 */
	private boolean update;

	private LinearLayout landscapeTitleLayout;
	private MSFTextView symbolName;
	private MSFTextView bidValue;
	private MSFTextView offerValue;
	/**
	 * Bid and offer last shown in the landscape title, compared with new values to pick a text
	 * colour. A zero bid means nothing has been shown yet.
	 */
	private double oldBid, oldOffer;

	// Used to get all the available chart intervals
	private LinkedHashMap<String, String> chartIntervalsHashtable;
	// Used to send the request and get the response
	private String chartIntervalURL;

	/**
	 * Cleared when the grid screen opens and set when that screen reports a save; gridModeVisited
	 * exposes it.
	 */
	private boolean gridModeViewed;
	/**
	 * saveData fills these six bar series. open, close, high, low and date get 550 spare slots
	 * past the received bars; volume gets exactly the received count.
	 */
	private double[] high;
	private double[] close;
	private double[] open;
	private String[] date;
	private double[] volume;
	private double[] low;
	/**
	 * Parsed Historychart reply from CxStatic.parseChartData. Tick-mode redraws read its "date"
	 * and "close" entries.
	 */
	private Hashtable data;
	/**
	 * Symbol currently chosen in the spinner. Streamed quotes for any other symbol are dropped.
	 */
	private String symbol;

	/**
	 * Set after each chart reply so that the next streamed quote is seeded with closeValue.
	 */
	boolean isFirstStream;
	/**
	 * Last element of the Historychart "close" array, kept as text.
	 */
	String closeValue;
	public int singleChart = 0;

	/**
	 * Shared settings handed to every DrawChart built here. Tick mode replaces it with a fresh
	 * instance; other modes mutate it in place.
	 */
	private ChartSettings chartSettings = new ChartSettings();

	/**
	 * Makes the first setUpDependsUponSymbol call send only the quote request. Later calls also
	 * request the chart.
	 */
	private boolean isFirstTime = true;
	/**
	 * Passed to drawChart.addValuesForChart and cleared after the first streamed update. It is set
	 * true again after each rebuild and when the crosshair is switched off.
	 */
	private boolean isFirst = true;
	public JSONResponse resp;
	/**
	 * Pending periodic reload. It is removed on pause and at the start of every chart request.
	 */
	private Runnable refresh;

	/**
	 * Opens the grid screen in the container. When that screen saves, its position becomes the
	 * slot index, and getChartinfo reloads the ChartData stored for that slot with update set.
	 */
	public void moveToGridMode() {

		gridModeViewed = false;
		ChartsGridViewFragment fragment = new ChartsGridViewFragment();
		fragment.setOnChartSettingsSaved(new ChartsSettingsFragment.onChartSettingsSaved() {

			@Override
			public void onSettingsSaved(int position) {
				index = position;
				gridModeViewed = true;
				update = true;
				getChartinfo();
			}
		});

		attachFragment(R.id.container, fragment, true, false);
	}

	/**
	 * Landscape hides the header controls, locks the spinner and the sliding menu, and shows a
	 * compact title with the symbol and the current bid and offer. Portrait restores all of these.
	 * Both paths then redraw for the new size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuImageView.setVisibility(View.GONE);
			ratesView.setVisibility(View.GONE);
			chartSettingView.setVisibility(View.GONE);
			chartGridView.setVisibility(View.GONE);
			symbolSpinner.setEnabled(false);
			accountInfoLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			landscapeTitleLayout.setVisibility(View.VISIBLE);
			// The spinner has no selected item when the symbol list is empty.
			if (symbolSpinner.getSelectedItem() != null)
				symbolName.setText(symbolSpinner.getSelectedItem().toString());
			bidValue.setText(ratesView.getBid());
			offerValue.setText(ratesView.getOffer());
			controlMenu(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuImageView.setVisibility(View.VISIBLE);
			ratesView.setVisibility(View.VISIBLE);
			chartSettingView.setVisibility(View.VISIBLE);
			chartGridView.setVisibility(View.VISIBLE);
			symbolSpinner.setEnabled(true);
			accountInfoLayout.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			landscapeTitleLayout.setVisibility(View.GONE);
			controlMenu(true);
		}

		onConfiurationChanges();
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();

		((MainActivity) getActivity()).setOrientationPortrait();
		if (refresh != null)
			handler.removeCallbacks(refresh);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		System.out.println("Zed onFragmentResume " );
		((MainActivity) getActivity()).setNormalOrientation();
		startTimer();
	}

	/**
	 * size is the bar count from the last saveData call. oldChartWidth is the last chart width
	 * drawn for, and layoutListener compares against it.
	 */
	int size;
	int oldChartWidth;

	/**
	 * Redraws the chart after a rotation. It first registers layoutListener so that a later pass
	 * with the new width can redraw again. For the tick interval it builds a new streaming
	 * DrawChart from data's date and close series. For other intervals it reuses drawChart with
	 * chartSettings according to the chart type; the HA type draws only when the indicator names
	 * include "HA".
	 */
	private void onConfiurationChanges() {
		
		chartLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
		if (chartData != null && drawChart != null) {
			// chartIntervalsHashtable maps a tab label to its interval value, and the value "tick"
			// selects the streaming chart.
			if (chartIntervalsHashtable.get(
					chartIntervalTab.getCurrentTabButton().getText().toString())
					.equalsIgnoreCase("tick")) {
				chartSettings = new ChartSettings();
				// Uses the symbol's precision when it is positive; otherwise y labels get 5
				// decimals.
				if (SymbolUtil.getSymbolPrecision(getActivity(), symbol) > 0) {
					chartSettings.setYLabelDecimalPoint(SymbolUtil
							.getSymbolPrecision(getActivity(), symbol));
				} else {
					chartSettings.setYLabelDecimalPoint(5);
				}
				chartSettings.setGridColor(getResources().getColor(
						R.color.chart_grid_color));
				// The text of the first date before its first space becomes the single-element
				// label array given to showStreamingChart, together with one colour and a series
				// count of 1.
				String[] from = ((String[]) data.get("date"))[0].toString().split(
						" ");
				String[] xAxesColorTwo = { from[0].toString() };
				int[] yAxisIndicesSecondLocation = { getResources().getColor(
						R.color.chart_area_border_color) };

				drawChart = new DrawChart(getActivity());
				drawChart
						.showStreamingChart(chartSettings, chartLayout,
								xAxesColorTwo, yAxisIndicesSecondLocation, 1, true);
				drawChart.addInitialValuesForStreamingChart(
						(String[]) data.get("date"),
						new double[][] { (double[]) data.get("close") });
			} else {
				if (chartData.getChartType() == ChartData.CHART_TYPE.OHLC) {
					drawChart.showOHLCChart(chartSettings, chartLayout,
							getResources()
									.getColor(R.color.chart_bar_green_color),
							getResources().getColor(R.color.chart_bar_red_color));
				} else if (chartData.getChartType() == ChartData.CHART_TYPE.CANDLE) {

					drawChart.showCandleStickChart(chartSettings, chartLayout,
							getResources()
									.getColor(R.color.chart_bar_green_color),
							getResources().getColor(R.color.chart_bar_red_color));
				} else if (chartData.getChartType() == ChartData.CHART_TYPE.LINE) {
					drawChart.showLineChart(chartSettings, chartLayout, getResources().getColor(R.color.chart_area_border_color));
				}  else if (chartData.getChartType() == ChartData.CHART_TYPE.HA) {
					if(chartSettings.getIndicatorNameAndValues()
							.contains("HA")){
						ChartSettings.haIndicator = "HA";
					
						drawChart.showCandleStickChart(chartSettings, chartLayout, getResources()
								.getColor(R.color.chart_area_border_color),
								getResources().getColor(R.color.chart_bar_red_color));
					}
				}
			}
		}
		// Recording the width keeps layoutListener from redrawing again for the same width.
		oldChartWidth = chartLayout.getWidth();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the base layout, adds the common header and the charts content, then binds the
		// views before returning the root.
		View v = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, v);
		addContent(R.layout.charts, inflater, v);
		setUpViews(v);
		return v;
	}

	/**
	 * Looks up every view the fragment uses, fills the spinner from the selected symbol list,
	 * shows the header icons and the spinner in place of the page title, and applies the
	 * configured header colour.
	 */
	private void setUpViews(View v) {

		ratesView = (RatesView) v.findViewById(R.id.ratesView);
		symbolSpinner = (Spinner) v.findViewById(R.id.symbolsSpinner);
		symbolSpinner.setVisibility(View.VISIBLE);
		((MSFTextView) v.findViewById(R.id.pageTitleTextView))
				.setVisibility(View.GONE);
		crossHairView = (ImageView) v.findViewById(R.id.crossHairView);
		chartIntervalScrollView = (HorizontalScrollView) v
				.findViewById(R.id.chartIntervalScrollView);
		chartIntervalLayout = (LinearLayout) v
				.findViewById(R.id.chartIntervalLayout);
		chartLayout = (LinearLayout) v.findViewById(R.id.chartLayout);
		errorTextView = (MSFTextView) v.findViewById(R.id.errorTextView);

		// The adapter holds the symbol list read at view creation. setUpDependsUponSymbol reads
		// the symbol from it by spinner position.
		adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item,
				SymbolUtil.getSelectedSymbols(getActivity()));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		symbolSpinner.setAdapter(adapter);

		chartSettingView = (ImageView) v.findViewById(R.id.headerSetImageView);
		chartSettingView.setImageResource(R.drawable.settings_selector);
		chartSettingView.setVisibility(View.VISIBLE);
		chartGridView = (ImageView) v.findViewById(R.id.chartGridImageView);
		chartGridView.setImageResource(R.drawable.chart_grid);
		chartGridView.setVisibility(View.VISIBLE);
		menuImageView = (ImageView) v.findViewById(R.id.mainMenuImageView);
		menuImageView.setVisibility(View.VISIBLE);
		accountInfoLayout = (RelativeLayout) v
				.findViewById(R.id.accountInfoLayout);
		headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
		
		// The configured header colour string goes through Color.parseColor, so it must be a
		// format that method accepts, such as "#RRGGBB".
		if (CxStatic.isHeaderColorAvailable(getActivity())) {

			headerLayout.setBackgroundColor(Color
					.parseColor(CxStatic.getHeaderColor(getActivity())));
		}

		landscapeTitleLayout = (LinearLayout) v
				.findViewById(R.id.landscapeTitleLayout);
		symbolName = (MSFTextView) v.findViewById(R.id.symbolName);
		bidValue = (MSFTextView) v.findViewById(R.id.chartBidTxt);
		offerValue = (MSFTextView) v.findViewById(R.id.chartOfferTxt);

		((MainActivity) getActivity()).setNormalOrientation();
	}

	@Override
	public void handleStreamingResponse(StreamingResponse response) {

		super.handleStreamingResponse(response);
		String type = response.getStreamingType();
		try {
			if (type.equals("quote")) {
				JSONObject res = response.getResponse();
				if (!res.optString("symbol").equals(symbol)) {
					return;
				}
				ratesView.setValues(res);

				if (chartIntervalsHashtable
						.get(chartIntervalTab.getCurrentTabButton().getText()
								.toString()).equalsIgnoreCase("tick")) {
					// Tick quotes carry only "HH:mm:ss". After the zone conversion, characters 11
					// to 19 of Date.toString() ("EEE MMM dd HH:mm:ss zzz yyyy") are the HH:mm:ss
					// part, which labels the streamed point. For example, "Mon Jan 05 14:03:27 GMT
					// 1970" gives "14:03:27".
					String s = res.optString("time");
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
							Locale.ENGLISH);
					Date d = sdf.parse(s);
					Date dateInOtherZone = CxStatic
							.convertFromOneTimeZoneToOhter(d, "GMT",
									getActivity());
					String s1 = dateInOtherZone.toString();
					String t = s1.substring(11, 19);
					drawChart.addValuesForStreamingChart(t,
							new double[] { res.optDouble("bid") });
				}
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setQuoteValues(ratesView);
				}

				// rCheck is set by a Technicalindicator reply and by a non-tick Historychart reply
				// for non-open users. It is cleared by quote replies, tick charts and HA charts.
				// The label falls back to "1m" when there is no current tab button.
				if (!chartSettings.isShowCrossHairs()) {
					if (rCheck == true && !isOpenUser()) {
						String intervalTab = "1m";
						try {
							intervalTab = chartIntervalTab.getCurrentTabButton()
									.getText().toString();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						if (drawChart != null) {
							if (isFirstStream) {
								// The first streamed quote is seeded with the
								// last close value of the chart response
								res.put("midRate", closeValue);
								isFirstStream = false;
							}

							drawChart.addValuesForChart(res, intervalTab,
									isFirst);
							isFirst = false;
						}
					}
				}
				
				
				// With the crosshair on, the previous-close line is removed after each quote.
				if (chartSettings.isShowCrossHairs()) {
					drawChart.removePrevClose();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the landscape bid and offer for the current symbol only. On the first call oldBid is
	 * 0, so both old values are seeded and the colour compares equal numbers. For example, a first
	 * bid of 1.1050 compares 1.1050 with 1.1050, and a next bid of 1.1052 compares with 1.1050.
	 * Non-numeric text throws NumberFormatException, which both callers catch.
	 */
	private void setQuoteValues(RatesView v) {

		if (!v.getSymbol().equals(symbol)) {
			return;
		}

		double newBid = Double.parseDouble(v.getBid());
		double newOffer = Double.parseDouble(v.getOffer());
		if (oldBid == 0) {
			oldBid = newBid;
			oldOffer = newOffer;
		}
		bidValue.setTextColor(CxStatic
				.getQuoteTextColor(getActivity(), oldBid, newBid));
		offerValue.setTextColor(CxStatic.getQuoteTextColor(getActivity(),
				oldOffer, newOffer));

		bidValue.setText(v.getBid());
		offerValue.setText(v.getOffer());
		oldBid = newBid;
		oldOffer = newOffer;
	}

	@Override
	protected void proceed() {
	
		super.proceed();
		System.out.println("Zed proceed ");
		setUpController();
			
		if (SymbolUtil.getSelectedSymbols(getActivity()).size() != 0) {
			
			sendChartIntervalRequest();
		}
		
		
			crossHairView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					onCrossHairClick();
				}
			});

			// Before opening settings, writes the shown chart type, symbol, interval value and tab
			// label into the ChartData stored for this slot, so the settings screen starts from
			// what is on screen.
			chartSettingView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ChartsSettingsFragment fragment = new ChartsSettingsFragment();
					Bundle b = new Bundle();
					b.putInt("INDEX", index);
					fragment.setArguments(b);

					// Storage key per account and slot; for account "ABC" and slot 1 the key is
					// "ABC -CHART1" plus "-EN".
					String chartkey = getAccountId().trim() + " -CHART" + index;
					ChartData tempChartData = (ChartData) MSFSingleton.getObj(
							getActivity(), chartkey + "-EN");
					if (tempChartData == null) {
						tempChartData = new ChartData();
					}
					tempChartData.setChartType(chartData.getChartType());
					tempChartData.setSymbol(symbol);
					tempChartData
							.setTimeInterval(chartIntervalsHashtable
									.get(chartIntervalTab.getCurrentTabButton()
											.getText().toString()));
					tempChartData.setTimeIntervalKey(chartIntervalTab
							.getCurrentTabButton().getText().toString());
					MSFSingleton.storeObj(getActivity(), chartkey + "-EN",
							tempChartData);

					fragment.setOnChartSettingsSaved(new ChartsSettingsFragment.onChartSettingsSaved() {

						@Override
						public void onSettingsSaved(int i) {

							index = i;
							// A reported position of -1 falls back to slot 1.
							if (i == -1) {
								index = 1;
							}
							update = true;
							getChartinfo();
						}
					});
					attachFragment(R.id.container, fragment, true, false);
				}
			});

			// Stores the same snapshot as the settings button before opening the grid screen.
			chartGridView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String chartkey = getAccountId().trim() + " -CHART" + index;
					ChartData tempChartData = (ChartData) MSFSingleton.getObj(
							getActivity(), chartkey + "-EN");
					if (tempChartData == null) {
						tempChartData = new ChartData();
					}
					tempChartData.setChartType(chartData.getChartType());
					tempChartData.setSymbol(symbol);
					tempChartData
							.setTimeInterval(chartIntervalsHashtable
									.get(chartIntervalTab.getCurrentTabButton()
											.getText().toString()));
					tempChartData.setTimeIntervalKey(chartIntervalTab
							.getCurrentTabButton().getText().toString());
					MSFSingleton.storeObj(getActivity(), chartkey + "-EN",
							tempChartData);

					moveToGridMode();
				}
			});
		
	}

	public boolean gridModeVisited() {

		return gridModeViewed;
	}

	/**
	 * Rebuilds one interval button per map entry in insertion order, labelled by the map key. The
	 * tab whose value equals chartData's interval becomes current, and the crosshair is shown. For
	 * map {"Tick":"tick","1m":"1 minute","5m":"5 minutes"} and interval "5 minutes", i becomes 2.
	 * With no match i stays 1. The current tab is set only once a symbol exists. Exceptions are
	 * printed, leaving whatever buttons were added.
	 */
	private void populateChartIntervals() {

		try {
		
		chartIntervalLayout.removeAllViews();
		crossHairView.setVisibility(View.GONE);
		int size = chartIntervalsHashtable.size();
		ButtonEntity[] objectArray = new ButtonEntity[size];
		int i = 1;
		int x = 0;
		int padding = (int) getResources().getDimension(
				R.dimen.chart_interval_buttontab_lr_padding);
		int paddingtb = (int) getResources().getDimension(
				R.dimen.chart_interval_buttontab_tb_padding);

		for (Map.Entry<String, String> entry : chartIntervalsHashtable.entrySet()) {

			String s = entry.getKey();
			System.out.println("Zed chartdata there r not "+chartData);
			System.out.println("Zed chartdata there r not "+chartData.getTimeInterval());
			System.out.println("Zed chartdata there r not "+chartData.getSymbol());
			System.out.println("Zed chartdata there r not "+chartData.getTimeIntervalKey());
			System.out.println("Zed chartdata there r not "+chartData.getChartType());
			System.out.println("Zed chartdata there r not "+chartData.getIndicators());
			
			if (chartData != null) {
				
				System.out.println("Zed chartdata" +chartData.getTimeInterval());
				System.out.println("Zed chartdata entry"+entry.getValue());
			if (chartData.getTimeInterval().equals(entry.getValue())) {
				i = x;
				crossHairView.setVisibility(View.VISIBLE);
			}
			}

			MSFButton buttonTab = new MSFButton(getActivity());
			buttonTab.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			buttonTab.setText(s);
			chartIntervalLayout.addView(buttonTab);
			// A tick tab hides the crosshair icon. Any other tab shows it, unselected unless
			// crosshairs are on. The chart request is skipped while getChartinfo is switching tabs
			// for an update.
			objectArray[x] = new ButtonEntity(buttonTab) {

				@Override
				public void onClick(int status, int position, Button current) {

					super.onClick(status, position, current);

					if (current.getText().toString()
							.equalsIgnoreCase("tick")) {
						crossHairView.setVisibility(View.INVISIBLE);
					} else {
						crossHairView.setVisibility(View.VISIBLE);
						if (!chartSettings.isShowCrossHairs()) {
							crossHairView.setSelected(false);
						}
					}
					if (!update) {
						sendChartRequest(false);
					}
				}
			};
			objectArray[x].setPadding(padding, paddingtb, padding, paddingtb);
			objectArray[x].setDefaultImage(R.drawable.chart_interval_unselected);
			objectArray[x].setHighlightImage(R.drawable.chart_interval_selected);
			objectArray[x].setTextColorDefault(getResources().getColor(
					R.color.buttontab_text_inactive));
			objectArray[x].setTextColorHighlight(getResources().getColor(
					R.color.buttontab_text_active));
			x++;
		}
		// ButtonTab groups the entities so that one is highlighted as current; other methods read
		// its current button label as the key into chartIntervalsHashtable.
		chartIntervalTab = new ButtonTab(objectArray);
		if (symbol != null) {
			chartIntervalTab.setCurrentTab(i);
		}

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void process(Object data) {

	}

	/**
	 * Created on the thread that builds the fragment; the refresh runnable posts to it.
	 */
	private Handler handler = new Handler();
	/**
	 * Runs after every layout pass but acts only when the chart width changed and a chart exists.
	 * It repeats the redraw of onConfiurationChanges for the new width.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (oldChartWidth != chartLayout.getWidth()) {
				oldChartWidth = chartLayout.getWidth();
				if (chartData == null || drawChart == null) {
					return;
				}

				
				if (chartIntervalsHashtable.get(
						chartIntervalTab.getCurrentTabButton().getText()
								.toString()).equalsIgnoreCase("tick")) {
					chartSettings = new ChartSettings();
					if (SymbolUtil.getSymbolPrecision(getActivity(), symbol) > 0) {
						chartSettings.setYLabelDecimalPoint(SymbolUtil
								.getSymbolPrecision(getActivity(), symbol));
					} else {
						chartSettings.setYLabelDecimalPoint(5);
					}
					chartSettings.setGridColor(getResources().getColor(
							R.color.chart_grid_color));
					String[] from = ((String[]) data.get("date"))[0].toString()
							.split(" ");
					String[] xAxesColorTwo = { from[0].toString() };
					int[] yAxisIndicesSecondLocation = { getResources()
							.getColor(R.color.chart_area_border_color) };

					drawChart = new DrawChart(getActivity());
					drawChart.showStreamingChart(chartSettings, chartLayout,
							xAxesColorTwo, yAxisIndicesSecondLocation, 1, true);
					drawChart.addInitialValuesForStreamingChart(
							(String[]) data.get("date"),
							new double[][] { (double[]) data.get("close") });
				} else {
					if (chartData.getChartType() == ChartData.CHART_TYPE.OHLC) {
						drawChart.showOHLCChart(chartSettings, chartLayout,
								getResources().getColor(
										R.color.chart_bar_green_color),
								getResources().getColor(
										R.color.chart_bar_red_color));
					} else if (chartData.getChartType() == ChartData.CHART_TYPE.CANDLE) {
						drawChart.showCandleStickChart(chartSettings,
								chartLayout, getResources().getColor(
										R.color.chart_bar_green_color),
								getResources().getColor(
										R.color.chart_bar_red_color));
					} else if (chartData.getChartType() == ChartData.CHART_TYPE.LINE) {
						drawChart.showLineChart(chartSettings, chartLayout, getResources().getColor(R.color.chart_area_border_color));
					} else if (chartData.getChartType() == ChartData.CHART_TYPE.HA) {
						if(chartSettings.getIndicatorNameAndValues()
								.contains("HA")){
							ChartSettings.haIndicator = "HA";
							drawChart.showCandleStickChart(chartSettings,
									chartLayout, getResources().getColor(
											R.color.chart_area_border_color),
											getResources().getColor(
													R.color.chart_bar_red_color));
							
						}
					}
				}
			}
		}
	};

	/**
	 * Refresh period in milliseconds; 60 s until startTimer reads the period for the current tab.
	 */
	private long timerValue = 60 * 1000;

	/**
	 * Schedules periodic reloads. It needs selected symbols, the cached
	 * "CHART_REFRESHINTERVAL_RESPONSE" map and a current tab. The tab's seconds are multiplied by
	 * 1000, for example 30 gives 30000 ms, and -1 schedules nothing. Each run reposts itself. HA
	 * charts resend a full request with progress; otherwise a silent request is sent only while
	 * indi is set.
	 */
	private void startTimer() {

		if (SymbolUtil.getSelectedSymbols(getActivity()).size() == 0) {
			return;
		}
		LinkedHashMap<String, Integer> refreshIntervalsHashtable = (LinkedHashMap<String, Integer>) AppCache
				.getInstance(getMainActivity()).get(
						"CHART_REFRESHINTERVAL_RESPONSE");
		if (refreshIntervalsHashtable != null
				&& chartIntervalTab != null) {
			if (chartIntervalTab.getCurrentTabButton() == null) {
				return;
			}
			timerValue = refreshIntervalsHashtable.get(chartIntervalTab
					.getCurrentTabButton().getText().toString());

			// Removing the old runnable first keeps a single reload pending.
			if (refresh != null) {
				handler.removeCallbacks(refresh);
			}
			
			if (timerValue != -1) {
				timerValue = timerValue * 1000;
				refresh = new Runnable() {

					@Override
					public void run() {

						if (ChartSettings.haIndicator.equals("HA")) {
							sendChartRequest(false);
						}  else  if (indi == true) {
							sendChartRequest(true);
						}
						handler.postDelayed(refresh, timerValue);
					}

					
				};
				handler.postDelayed(refresh, timerValue);
			}
		}
	}

	/**
	 * Clears the rates view, binds it to the symbol and asks for a Multiquote. The reply starts
	 * the quote stream.
	 */
	private void sendQuoteRequest() {
		ratesView.clearFields();
		List<String> symbols = new ArrayList<String>();
		symbols.add(symbol);
		ratesView.setSymbol(symbol);
		QuoteMultiquoteRequest.sendRequest(symbols, getActivity(),
				responseHandler);
	}

	/**
	 * Subscribes to the "quote" stream for the current symbol only.
	 */
	private void sendStreamingRequest() {
		List<String> symbols = new ArrayList<String>();
		symbols.add(symbol);
		sendStreamingRequest("quote", symbols);
	}

	/**
	 * Enables or disables both sliding-menu gestures. It does nothing when the fragment is
	 * detached or the activity has no menu.
	 */
	private void controlMenu(boolean enableGesture) {

		if (getActivity() == null) {
			return;
		}
		SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();
		if (menu == null) {
			return;
		}
		menu.setEnableLeftSliding(enableGesture);
		menu.setEnableRightSliding(enableGesture);
	}

	/**
	 * Chart slot 1 to 4, selecting both the stored ChartData key and the grid icon rotation.
	 */
	private int index = 1;

	/**
	 * With no selected symbols, hides the controls, shows the no-pairs message and stops.
	 * Otherwise it rotates the grid icon for the slot and loads the slot's ChartData, or a
	 * default: first symbol, "1 minute" with label "1m", candle. Open users keep the stored
	 * interval and type but use the first symbol. A SYMBOL_VALUE argument, when no update is
	 * pending, sets the symbol and resets to 1 minute. It then selects the matching tab and
	 * spinner item.
	 */
	private void getChartinfo() {
		
		System.out.println("Zed getChartinfo");
		if (SymbolUtil.getSelectedSymbols(getActivity()).size() == 0) {
			chartIntervalLayout.setVisibility(View.GONE);
			crossHairView.setVisibility(View.GONE);
			chartGridView.setEnabled(false);
			chartGridView.setClickable(false);
			chartSettingView.setEnabled(false);
			chartSettingView.setClickable(false);
			ratesView.setVisibility(View.GONE);
			chartLayout.removeAllViews();
			errorTextView.setText(getResources().getString(
					R.string.NO_CURR_PAIRS_MSG));
			errorTextView.setVisibility(View.VISIBLE);
			return;
		}

		chartIntervalLayout.setVisibility(View.VISIBLE);
		crossHairView.setVisibility(View.VISIBLE);
		chartGridView.setEnabled(true);
		chartGridView.setClickable(true);
		chartSettingView.setEnabled(true);
		chartSettingView.setClickable(true);
		ratesView.setVisibility(View.VISIBLE);

		// Slot to angle: 1 to 0°, 2 to 90°, 3 to 270°, 4 to 180°; any other slot leaves 0°.
		int degree = 0;
		if (index == 1) {
			degree = 0;
		} else if (index == 2) {
			degree = 90;
		} else if (index == 3) {
			degree = 270;
		} else if (index == 4) {
			degree = 180;
		}

		// setRotation exists from API 11; older devices get a centred RotateAnimation, with
		// fillAfter keeping the end angle.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			chartGridView.setRotation(degree);
		} else {
			RotateAnimation anim = new RotateAnimation(0, degree,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			anim.setFillAfter(true);
			chartGridView.startAnimation(anim);
		}

		String chartkey = getAccountId().trim() + " -CHART" + index;
		chartData = (ChartData) MSFSingleton.getObj(getActivity(), chartkey
				+ "-EN");
		System.out.println("Zed getChartinfo chartData"+chartData);
		if (chartData == null) {
			System.out.println("Zed getChartinfo chartData 1");
			chartData = new ChartData();
			chartData.setSymbol(SymbolUtil.getSelectedSymbols(getActivity())
					.get(0));
			chartData.setTimeInterval("1 minute");
			chartData.setTimeIntervalKey("1m");

			chartData.setChartType(ChartData.CHART_TYPE.CANDLE);
		}
		if (isOpenUser()) {
			ChartData cd = (ChartData) MSFSingleton.getObj(getActivity(),
					chartkey + "-EN");
			
			if (cd != null) {
				chartData.setSymbol(SymbolUtil.getSelectedSymbols(
						getActivity()).get(0));
				chartData.setTimeInterval(cd.getTimeInterval());
				chartData.setTimeIntervalKey(cd.getTimeIntervalKey());
				chartData.setChartType(cd.getChartType());
			}
		}

		Bundle b = getArguments();
		if (b != null && !update) {
			System.out.println("Zed getChartinfo From Rates Detail");
			chartData.setSymbol(b.getString("SYMBOL_VALUE"));
			chartData.setTimeInterval("1 minute");
			chartData.setTimeIntervalKey("1m");
			if (chartData.getChartType() != null) {
				chartData.setChartType(chartData.getChartType());
			} else {
				chartData.setChartType(ChartData.CHART_TYPE.CANDLE);
			}
		}
		// Picks the tab by interval value in map order. With "1 minute" as the second value, tab 1
		// is chosen.
		if (chartIntervalsHashtable != null && chartIntervalTab != null) {
			int i = 0;
			for (Map.Entry<String, String> entry : chartIntervalsHashtable
					.entrySet()) {
				if (entry.getValue().equals(chartData.getTimeInterval())) {
					chartIntervalTab.setCurrentTab(i);
					break;
				}
				i++;
			}
		}

		
		 // indexOf gives -1 for a symbol not in the list. Selecting the position already shown
		 // does not fire the spinner listener, so during an update the symbol setup is called
		 // directly.
		 int val = SymbolUtil.getSelectedSymbols(getActivity())
		 .indexOf(chartData.getSymbol());
		 if (symbolSpinner.getSelectedItemPosition() == val && update)
		 setUpDependsUponSymbol();
		 else
		 symbolSpinner.setSelection(val);
		
		update = false;
	}

	/**
	 * Starts at slot 1 with no pending update and loads it before attaching the listener, which
	 * then runs the symbol setup on each selection change.
	 */
	private void setUpController() {
		index = 1;
		update = false;
		getChartinfo();
		symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				setUpDependsUponSymbol();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Takes the symbol from the spinner position and requests its quote. If no interval tab is
	 * current, it picks the tab matching chartData's interval, or the first tab when chartData is
	 * null.
	 */
	private void setUpDependsUponSymbol() {
		symbol = adapter.getItem(symbolSpinner.getSelectedItemPosition());
		sendQuoteRequest();

		if (chartIntervalTab != null) {
			if (chartIntervalTab.getCurrentTabIndex() == -1) {
				if (chartData != null) {
					int i = 0;
					for (Map.Entry<String, String> entry : chartIntervalsHashtable
							.entrySet()) {
						if (chartData.getTimeInterval()
								.equals(entry.getValue())) {
							chartIntervalTab.setCurrentTab(i);
							break;
						}
						i++;
					}
				} else {
					chartIntervalTab.setCurrentTab(0);
				}
			}
		}

		if (isFirstTime) {
			isFirstTime = false;
		} else {
			sendChartRequest(false);
		}
	}

	@Override
	public void infoDialog(int statusCode, String message, JSONResponse response) {
		removeProgress();
		if (handleErrorMsg(response.getServiceGroup(),
				response.getServiceName(), message)) {
			super.infoDialog(statusCode, message, response);
		}
	}

	@Override
	public void showMessageOnScreen(int statusCode, String message,
			JSONResponse response) {
		if (handleErrorMsg(response.getServiceGroup(),
				response.getServiceName(), message)) {
			super.showMessageOnScreen(statusCode, message, response);
		}
	}

	@Override
	public void handleError(int statusCode, String message, Object data,
			ConnectionRequest request) {
		removeProgress();
		if (request instanceof MSFJSONRequest) {
			MSFJSONRequest req = (MSFJSONRequest) request;
			if (handleErrorMsg(req.getServiceGroup(), req.getServiceName(),
					message)) {
				super.handleError(statusCode, message, data, request);
			}
		} else {
			super.handleError(statusCode, message, data, request);
		}
	}

	/**
	 * Returns true only for services other than Chart Technicalindicator, Chart Historychart and
	 * Quote Multiquote. Chart errors clear the chart and put the message in errorTextView, and
	 * Historychart also hides the crosshair icon. Multiquote errors are dropped without any
	 * message.
	 */
	private boolean handleErrorMsg(String serviceGroup, String serviceName,
			String message) {

		if (serviceGroup.equals("Chart") && serviceName.equals("Technicalindicator")) {
			chartLayout.removeAllViews();
		
		} else if (serviceGroup.equals("Chart") && serviceName.equals("Historychart")) {
			chartLayout.removeAllViews();
			crossHairView.setVisibility(View.INVISIBLE);
		} else if (serviceGroup.equals("Quote")
				&& serviceName.equals("Multiquote")) {
			return false;
		} else {
			return true;
		}

		errorTextView.setText(message);
		errorTextView.setVisibility(View.VISIBLE);
		return false;
	}

	/**
	 * With an empty symbol list, hides the chart controls and shows the no-pairs message;
	 * otherwise makes the title, interval row, crosshair and rates visible.
	 */
	private void handleNoCurrencyPairs() {

		if (SymbolUtil.getSelectedSymbols(getActivity()).size() == 0) {
			landscapeTitleLayout.setVisibility(View.GONE);
			chartIntervalLayout.setVisibility(View.GONE);
			crossHairView.setVisibility(View.GONE);
			chartGridView.setEnabled(false);
			chartGridView.setClickable(false);
			ratesView.setVisibility(View.GONE);
			chartLayout.removeAllViews();
			errorTextView.setText(getResources().getString(
					R.string.NO_CURR_PAIRS_MSG));
			errorTextView.setVisibility(View.VISIBLE);
			return;
		}

		landscapeTitleLayout.setVisibility(View.VISIBLE);
		chartIntervalLayout.setVisibility(View.VISIBLE);
		crossHairView.setVisibility(View.VISIBLE);
		chartGridView.setEnabled(false);
		chartGridView.setClickable(false);
		ratesView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the interval map cached in AppCache when present. Otherwise it GETs the configured
	 * "CHARTINTERVAL_URL" as UTF-8 with a progress message, and handleResponse matches the reply
	 * by that URL.
	 */
	private void sendChartIntervalRequest() {

		LinkedHashMap<String, String> response = (LinkedHashMap<String, String>) AppCache
				.getInstance(getActivity()).get("CHART_INTERVAL_RESPONSE");
		System.out.println("Zed chartdata response"+response);
		if (response != null) {
			chartIntervalsHashtable = response;
			populateChartIntervals();
			return;
		}

		System.out.println("Zed chartIntervalsHashtable"+response);
		chartIntervalURL = (String) MSFConfig.getAppConfigData(getActivity(),
				"CHARTINTERVAL_URL");
		showProgress(getString("CHARTS_FETCHING_CHARTINTERVALS_LOADING_MSG"));
		HTTPGetRequest req = new HTTPGetRequest(chartIntervalURL);
		req.setResponseCharset("UTF-8");
		DataManager.getInstance(getActivity()).sendRequest(req,
				responseHandler);
	}

	/**
	 * Cancels the pending reload, which the reply restarts through startTimer, and hides any
	 * error. Each stored indicator string "NAME:v1:v2" becomes a name plus numeric inputs;
	 * "SMA:14" gives name SMA and inputs [14.0], and a bare name has no inputs. The HA chart type
	 * adds an "HA" entry. An empty list or the tick interval sends Historychart; otherwise
	 * Technicalindicator with the list.
	 */
	private void sendChartRequest(boolean indicator) {
		
		if (refresh != null)
			handler.removeCallbacks(refresh);

		errorTextView.setVisibility(View.GONE);
		if(chartIntervalTab == null){
			return;
		}
		String key = chartIntervalTab.getCurrentTabButton().getText()
				.toString();
		// Timer-driven reloads pass true and so run without a progress dialog.
		if (!indicator) {
			showProgress(getString("CHARTS_FETCHING_CHARTDATA_LOADING_MSG"),false);
		}

		List<InputIndicator> indicatorList = new ArrayList<InputIndicator>();
		if (chartData != null) {
			for (String s : chartData.getIndicators()) {
				InputIndicator indicator1 = new InputIndicator();
				String[] values = s.split(":");
				indicator1.setName(values[0]);
				if (values.length > 1) {
					List<Double> value = new ArrayList<Double>();
					for (int j = 1; j < values.length; j++) {
						value.add(Double.parseDouble(values[j]));
					}
					indicator1.setInputs(value);
				}
				indicatorList.add(indicator1);
			}
		}
		
		System.out.println("ha chartype in request ="+chartData.getChartType());
		if (chartData.getChartType().toString().equalsIgnoreCase("HA")) {
			InputIndicator indicator1 = new InputIndicator();
			indicator1.setName("HA");
			indicatorList.add(indicator1);
			}
		
		
		if (indicatorList.size() == 0
				|| chartIntervalsHashtable.get(key).equalsIgnoreCase("tick")) {
			ChartHistorychartRequest request = new ChartHistorychartRequest();
			request.setSymbol(symbol);
			request.setInterval(chartIntervalsHashtable.get(key));

			ChartHistorychartRequest.sendRequest(request, getActivity(),
					responseHandler);

		} else {
			
			System.out.println("Quin ha chart indicator request");
			ChartTechnicalindicatorRequest request = new ChartTechnicalindicatorRequest();
			request.setInterval(chartIntervalsHashtable.get(key));
			request.setSymbol(symbol);
			request.setInputIndicator(indicatorList);
			ChartTechnicalindicatorRequest.sendRequest(request,
					getActivity(), responseHandler);
		}
	}

	@Override
	public void handleResponse(Object object) {

		if (object instanceof JSONResponse) {
			JSONResponse json = (JSONResponse) object;
			if (json.getServiceGroup().equals("Quote")
					&& json.getServiceName().equals("Multiquote")) {

				try {

					// rCheck stays off until a chart reply arrives. The stream is requested only
					// after the first quote is shown.
					rCheck = false;
					QuoteMultiquoteResponse quote = (QuoteMultiquoteResponse) json
							.getResponse();
					List<Quote> quotes = quote.getQuotes();
					for (Quote q : quotes) {

						ratesView.setValues(q.toJSONObject());
						if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							setQuoteValues(ratesView);
						}
					}
					sendStreamingRequest();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (json.getServiceGroup().equals("Chart")
					&& json.getServiceName().equals("Technicalindicator")) {
				try {

					// Indicator replies allow streaming updates and timer reloads, mark DrawChart
					// as indicator mode and redraw with the parsed series.
					isFirstStream = true;
					rCheck = true;
					indi = true;
					parseChartIndicatorData(json.getResponseData());
					DrawChart.isIndicator = true;
					chartSettings.setJoinCharts(true);
					handleChartSettings();
					isFirst = true;
					startTimer();

				} catch (Exception e) {
					e.printStackTrace();
				}
				removeProgress();
			} else if (json.getServiceGroup().equals("Chart")
					&& json.getServiceName().equals("Historychart")) {
				try {

					isFirstStream = true;
					DrawChart.isIndicator = false;
					resp = json;

					data = CxStatic.parseChartData(json.getResponseData(),
							getActivity());
					
					JSONArray arr = json.getResponseData().optJSONArray(
							"close");
					// Last close as text; for close [1.1, 1.2, 1.3] this is "1.3", later seeded
					// into the first streamed quote.
					closeValue = arr.get(arr.length() - 1).toString();

					if (chartIntervalsHashtable
							.get(chartIntervalTab.getCurrentTabButton()
									.getText().toString())
							.equalsIgnoreCase("tick")) {

						// Tick charts get fresh settings and a streaming DrawChart, with streamed
						// candle updates off.
						indi = false;
						tick = true;
						rCheck = false;
						String[] from = ((String[]) data.get("date"))[0]
								.toString().split(" ");
						chartSettings = new ChartSettings();
						if (SymbolUtil.getSymbolPrecision(getActivity(),
								symbol) > 0) {
							chartSettings.setYLabelDecimalPoint(SymbolUtil
									.getSymbolPrecision(getActivity(), symbol));
						} else {
							chartSettings.setYLabelDecimalPoint(5);
						}
						chartSettings.setGridColor(getResources().getColor(
								R.color.chart_grid_color));
						String[] xAxesColorTwo = { from[0].toString() };
						int[] yAxisIndicesSecondLocation = { getResources()
								.getColor(R.color.chart_area_border_color) };

						drawChart = new DrawChart(getActivity());
						drawChart.showStreamingChart(chartSettings,
								chartLayout, xAxesColorTwo,
								yAxisIndicesSecondLocation, 1, true);

						drawChart
								.addInitialValuesForStreamingChart(
										(String[]) data.get("date"),
										new double[][] { (double[]) data
												.get("close") });
					} else {
						// Non-open users keep the bars in the local arrays and get streamed candle
						// updates but no timer reloads. Open users get timer reloads instead.
						if (!isOpenUser()) {
							rCheck = true;
							firstTime = true;
							indi = false;
							count1 = 0;
							saveData(json.getResponseData());

						}
						if (isOpenUser()) {
							indi = true;

						}
						chartSettings.setChartData(data);
						chartSettings.setJoinCharts(true);
						handleChartSettings();
						isFirst = true;
					}
					startTimer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				removeProgress();
			}


		} else if (object instanceof HTTPGetResponse) {
			removeProgress();
			HTTPGetResponse response = (HTTPGetResponse) object;
			// The body must parse as a JSON object; otherwise an alert shows the raw data and tabs
			// are not built. A parsed map is cached in AppCache so later starts skip the network.
			if (response.getUrl().equals(chartIntervalURL)) {
				try {

					try {
						new JSONObject(response.getData());
					} catch (Exception e) {
						CxDialog.alertDialogOnly(
								getMainActivity(),
								getString("MSF_RESPONSE_ERROR_UNKNOWN")
										+ response.getData());
						e.printStackTrace();
						return;
					}

					chartIntervalsHashtable = CxStatic
							.parseChartInervalData(getMainActivity(),
									new JSONObject(response.getData()));

					AppCache.getInstance(getActivity()).put(
							"CHART_INTERVAL_RESPONSE", chartIntervalsHashtable);
					System.out.println("Zed chart interval reqq/resp");
					populateChartIntervals();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Toggles crosshairs and the icon state, only once a chart exists. For non-open users on
	 * non-HA charts, the previous-close line shows only while crosshairs are off. Turning
	 * crosshairs off also sets isFirst for the next streamed update.
	 */
	private void onCrossHairClick() {

		try {
			if (drawChart != null) {
				if (chartSettings.isShowCrossHairs()) {
					chartSettings.setShowCrossHairs(false);
					isFirst = true;
					crossHairView.setSelected(false);
					if (!isOpenUser() && !ChartSettings.haIndicator.equalsIgnoreCase("HA")) {
						chartSettings.setShowPrevClose(true);
					}

				} else {
					chartSettings.setShowCrossHairs(true);
					crossHairView.setSelected(true);
					if (!isOpenUser()&& !ChartSettings.haIndicator.equalsIgnoreCase("HA")) {
						chartSettings.setShowPrevClose(false);
					}
				}
				drawChart.showCrossHairs(chartSettings);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * rCheck gates streamed updates into the drawn chart, indi gates timer reloads, and firstTime
	 * is set by the Historychart path and cleared by updateChart.
	 */
	boolean rCheck = false;
	boolean firstTime = false;
	boolean indi = false;

	/**
	 * Series tables filled by the parsers. Puts replace entries by key, and the tables are not
	 * cleared between replies.
	 */
	Hashtable chartData1 = new Hashtable();
	Hashtable chartData2 = new Hashtable();
	/**
	 * Indicator labels handed to chartSettings; parseChartIndicatorData clears it first.
	 */
	private ArrayList<String> nameValue = new ArrayList<String>();
	/**
	 * Running candle used by updateChart; dateVal is compared with the last stored bar date.
	 */
	private double openVal = 0;
	private double closeVal = 0;
	private double lowVal = 100;
	private double highVal = 0;
	private double midVal = 0;
	private String dateVal = null;
	boolean two = true;
	/**
	 * Index of the next free bar slot for updateChart.
	 */
	private int count1 = 0;
	boolean one = true;
	boolean check = true;
	boolean check1 = true;
	boolean tick = false;
	boolean normal = true;

	/**
	 * Reads the OHLC arrays and "time" strings, sized by the close array. Each time is parsed as
	 * "yyyy/MM/dd HH:mm:ss" in the zone named by the device's short display name, converted by
	 * CxStatic and formatted back; a parse failure leaves that slot null. An HA output replaces
	 * the chart data with saveHaData's series and turns off streaming and the previous close. Any
	 * other output is stored under its output name plus the inputs joined with ":".
	 */
	private void parseChartIndicatorData(JSONObject ob) {

		nameValue.clear();
		JSONArray close = ob.optJSONArray("close");
		JSONArray open = ob.optJSONArray("open");
		JSONArray low = ob.optJSONArray("low");
		JSONArray high = ob.optJSONArray("high");
		JSONArray date = ob.optJSONArray("time");
		JSONArray volume = ob.optJSONArray("volume");

		int length = close.length();
		double[] open1 = new double[length];
		double[] close1 = new double[length];
		double[] high1 = new double[length];
		double[] low1 = new double[length];
		double[] volume1 = new double[length];
		String[] date1 = new String[length];

		for (int i = 0; i < close.length(); i++) {

			close1[i] = close.optDouble(i);
			open1[i] = open.optDouble(i);
			low1[i] = low.optDouble(i);
			high1[i] = high.optDouble(i);
			try {
				Date da = new Date();
				Calendar c = Calendar.getInstance();
				TimeZone tz = c.getTimeZone();
				boolean inDst = tz.inDaylightTime(da);
				String timeZoneID = tz.getDisplayName(inDst, TimeZone.SHORT);
				DateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
						Locale.ENGLISH);
				df1.setTimeZone(TimeZone.getTimeZone(timeZoneID));
				Date d7 = df1.parse(date.optString(i));
				Date dateInOtherZone = CxStatic.convertDateandTimeToOtherZone(
						d7, getActivity());
				date1[i] = df1.format(dateInOtherZone);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			volume1[i] = volume.optDouble(i);
		}

		ChartSettings.size = length;

		chartData1.put("open", open1);
		chartData1.put("high", high1);
		chartData1.put("low", low1);
		chartData1.put("close", close1);
		chartData1.put("date", date1);
		chartData1.put("volume", volume1);

		JSONArray outputIndicator = ob.optJSONArray("outputIndicator");
		boolean ha = false;

		for (int i = 0; i < outputIndicator.length(); i++) {
			JSONObject obj = outputIndicator.optJSONObject(i);

			try {
				JSONArray inputs = obj.getJSONArray("inputs");
				
				if (obj.optString("name").equalsIgnoreCase("HA")) {
					ha = true;
					rCheck = false;
					chartSettings.setShowPrevClose(false);
					Hashtable trendLineData = saveHaData(ob);
					nameValue.add("HA");
					chartSettings.setChartData(trendLineData);
				} else {

					String[] input = new String[inputs.length()];
					for (int j = 0; j < inputs.length(); j++) {
						input[j] = inputs.optString(j);
					}

					// Inputs ["20","2"] give ":20:2"; output "UP" of indicator "X" is stored as
					// "UP:20:2", and "X:20:2" goes in the label list.
					String inputString = "";

					for (int j = 0; j < input.length; j++) {
						inputString = inputString + ":" + input[j];
					}

					JSONArray output = obj.getJSONArray("ouputs");
					for (int z = 0; z < output.length(); z++) {

						JSONObject jtd1 = output.getJSONObject(z);
						jtd1.get("name");
						JSONArray jtdPoints1 = jtd1
								.getJSONArray("points");

						double[] PointsValue = new double[jtdPoints1.length()];
						for (int m = 0; m < PointsValue.length; m++) {
							PointsValue[m] = jtdPoints1.optDouble(m);
						}
						chartData1.put(jtd1.get("name") + inputString,
								PointsValue);
					}
					nameValue.add(obj.get("name") + inputString);

				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		chartSettings.setIndicatorNameAndValues(nameValue);
		// A stored indicator response for this account, if present, is handed to chartSettings.
		String response = Util.getPrefs(getActivity()).getString(
				getAccountId().trim() + " -CHART_INDICATOR_RESPONSE" + "-EN",
				null);

		if (response != null) {
			chartSettings.setIndicatorJSONResponse(response);
		}

		// Without HA, the plain series table becomes the chart data.
		if (ha == false) {
			chartSettings.setChartData(chartData1);
		}
	}

	/**
	 * Same parse as parseChartIndicatorData into chartData2, which it returns. It appends to
	 * nameValue without clearing it and leaves rCheck and the stored indicator response alone.
	 */
	public Hashtable parseChartIndicatorData1(JSONObject ob) {

		JSONArray close = ob.optJSONArray("close");
		JSONArray open = ob.optJSONArray("open");
		JSONArray low = ob.optJSONArray("low");
		JSONArray high = ob.optJSONArray("high");
		JSONArray date = ob.optJSONArray("time");
		JSONArray volume = ob.optJSONArray("volume");

		int length = close.length();
		double[] open1 = new double[length];
		double[] close1 = new double[length];
		double[] high1 = new double[length];
		double[] low1 = new double[length];
		double[] volume1 = new double[length];
		String[] date1 = new String[length];

		for (int i = 0; i < close.length(); i++) {

			close1[i] = close.optDouble(i);
			open1[i] = open.optDouble(i);
			low1[i] = low.optDouble(i);
			high1[i] = high.optDouble(i);
			try {
				Date da = new Date();
				Calendar c = Calendar.getInstance();
				TimeZone tz = c.getTimeZone();
				boolean inDst = tz.inDaylightTime(da);
				String timeZoneID = tz.getDisplayName(inDst, TimeZone.SHORT);
				DateFormat df1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
						Locale.ENGLISH);
				df1.setTimeZone(TimeZone.getTimeZone(timeZoneID));
				Date d7 = df1.parse(date.optString(i));
				Date dateInOtherZone = CxStatic.convertDateandTimeToOtherZone(
						d7, getActivity());
				date1[i] = df1.format(dateInOtherZone);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			volume1[i] = volume.optDouble(i);
		}

		ChartSettings.size = length;

		chartData2.put("open", open1);
		chartData2.put("high", high1);
		chartData2.put("low", low1);
		chartData2.put("close", close1);
		chartData2.put("date", date1);
		chartData2.put("volume", volume1);

		JSONArray outputIndicator = ob.optJSONArray("outputIndicator");

		for (int i = 0; i < outputIndicator.length(); i++) {
			JSONObject obj = outputIndicator.optJSONObject(i);

			try {
				JSONArray inputs = obj.getJSONArray("inputs");

				if (obj.optString("name").equalsIgnoreCase("HA")) {
					chartSettings.setShowPrevClose(false);
					Hashtable trendLineData = saveHaData(ob);
					nameValue.add("HA");
					chartSettings.setChartData(trendLineData);
				} else {

					String[] input = new String[inputs.length()];
					for (int j = 0; j < inputs.length(); j++) {
						input[j] = inputs.optString(j);
					}

					String inputString = "";

					for (int j = 0; j < input.length; j++) {
						inputString = inputString + ":" + input[j];
					}

					JSONArray output = obj.getJSONArray("ouputs");
					for (int z = 0; z < output.length(); z++) {

						JSONObject jtd1 = output.getJSONObject(z);
						jtd1.get("name");
						JSONArray jtdPoints1 = jtd1.getJSONArray("points");

						double[] PointsValue = new double[jtdPoints1.length()];
						for (int m = 0; m < PointsValue.length; m++) {
							PointsValue[m] = jtdPoints1.optDouble(m);
						}
						chartData2.put(jtd1.get("name") + inputString,
								PointsValue);
					}
					nameValue.add(obj.get("name") + inputString);

				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		chartSettings.setIndicatorNameAndValues(nameValue);

		return chartData2;

	}

	/**
	 * Scans all indicator outputs for HA_OPEN, HA_CLOSE, HA_HIGH and HA_LOW points, with later
	 * matches winning. It builds arrays as long as HA_CLOSE, with converted times and volume,
	 * writes them into chartData1 and returns that table.
	 */
	private Hashtable saveHaData(JSONObject ob) {

		JSONArray outputIndicator = ob.optJSONArray("outputIndicator");
		JSONArray o = null;
		JSONArray c = null;
		JSONArray hi = null;
		JSONArray l = null;

		for (int i = 0; i < outputIndicator.length(); i++) {
			JSONObject obj = outputIndicator.optJSONObject(i);

			try {
				JSONArray inputs = obj.getJSONArray("inputs");
				String[] input = new String[inputs.length()];
				for (int j = 0; j < inputs.length(); j++) {
					input[j] = inputs.optString(j);

				}
				JSONArray output = obj.getJSONArray("ouputs");

				for (int y = 0; y < output.length(); y++) {
					JSONObject jtd = output.getJSONObject(y);

					if (jtd.get("name").equals("HA_CLOSE")) {
						c = jtd.getJSONArray("points");
					} else if (jtd.get("name").equals("HA_OPEN")) {
						o = jtd.getJSONArray("points");
					} else if (jtd.get("name").equals("HA_LOW")) {
						l = jtd.getJSONArray("points");
					} else if (jtd.get("name").equals("HA_HIGH")) {
						hi = jtd.getJSONArray("points");
					}
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		JSONArray date = ob.optJSONArray("time");
		JSONArray volume = ob.optJSONArray("volume");

		int length = c.length();
		double[] open1 = new double[length];
		double[] close2 = new double[length];
		double[] high1 = new double[length];
		double[] low1 = new double[length];
		double[] volume1 = new double[length];
		String[] date1 = new String[length];

		for (int i = 0; i < c.length(); i++) {

			if (i < c.length()) {
				close2[i] = c.optDouble(i);
				open1[i] = o.optDouble(i);
				low1[i] = l.optDouble(i);
				high1[i] = hi.optDouble(i);
				try {

					Date da = new Date();
					Calendar c1 = Calendar.getInstance();
					TimeZone tz = c1.getTimeZone();
					boolean inDst = tz.inDaylightTime(da);
					String timeZoneID = tz.getDisplayName(inDst,
							TimeZone.SHORT);

					DateFormat df1 = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
					df1.setTimeZone(TimeZone.getTimeZone(timeZoneID));
					Date d7 = df1.parse(date.optString(i));
					Date dateInOtherZone = CxStatic
							.convertDateandTimeToOtherZone(d7, getActivity());
					date1[i] = df1.format(dateInOtherZone);
				} catch (ParseException ee) {
					ee.printStackTrace();
				}
				volume1[i] = volume.optDouble(i);
			}
		}

		chartData1.put("open", open1);
		chartData1.put("high", high1);
		chartData1.put("low", low1);
		chartData1.put("close", close2);
		chartData1.put("date", date1);
		chartData1.put("volume", volume1);

		return chartData1;
	}

	/**
	 * Copies a Historychart reply, which uses "date" rather than "time", into the bar arrays with
	 * zone-converted dates. With 200 bars, the price and date arrays get 750 slots and volume 200.
	 * count1 takes the bar count only on the first call. The last bar seeds the running candle.
	 */
	private void saveData(JSONObject ob) {

		JSONArray closeArray = ob.optJSONArray("close");
		JSONArray openArray = ob.optJSONArray("open");
		JSONArray lowArray = ob.optJSONArray("low");
		JSONArray highArray = ob.optJSONArray("high");
		JSONArray dateArray = ob.optJSONArray("date");
		JSONArray volumeArray = ob.optJSONArray("volume");

		size = closeArray.length();

		if (two) {
			count1 = size;
			two = false;
		}

		open = new double[size + 550];
		close = new double[size + 550];
		high = new double[size + 550];
		low = new double[size + 550];
		volume = new double[size];
		this.date = new String[size + 550];

		for (int i = 0; i < closeArray.length(); i++) {

			if (i < closeArray.length()) {
				close[i] = closeArray.optDouble(i);
				open[i] = openArray.optDouble(i);
				low[i] = lowArray.optDouble(i);
				high[i] = highArray.optDouble(i);
				try {
					Date da = new Date();
					Calendar c = Calendar.getInstance();
					TimeZone tz = c.getTimeZone();
					boolean inDst = tz.inDaylightTime(da);
					String timeZoneID = tz.getDisplayName(inDst,
							TimeZone.SHORT);
					DateFormat df1 = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
					df1.setTimeZone(TimeZone.getTimeZone(timeZoneID));
					Date d7 = df1.parse(dateArray.optString(i));
					Date dateInOtherZone = CxStatic
							.convertDateandTimeToOtherZone(d7, getActivity());
					this.date[i] = df1.format(dateInOtherZone);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				volume[i] = volumeArray.optDouble(i);
			}
		}

		openVal = open[size - 1];
		closeVal = close[size - 1];
		highVal = high[size - 1];
		lowVal = low[size - 1];

	}

	// Writes the running candle into the stored series, starts a new candle
	// when the date changes, and redraws the chart
	private void updateChart() {

		// Counts leading slots with a positive open as filled bars, so 200 bars give 200. The last
		// one is overwritten with the running candle.
		int filled = 0;
		for (int j = 0; open[j] > 0.0; j++) {
			filled++;
		}
		int last = filled - 1;
		open[last] = openVal;
		close[last] = closeVal;
		high[last] = highVal;
		low[last] = lowVal;

		// On the first run the next-slot index starts at the filled count.
		if (normal) {
			count1 = filled;
			normal = false;
		}

		// A new dateVal appends a bar. With count1 200 and date[199] differing from dateVal, slot
		// 200 is filled, count1 becomes 201, and the running open, high and low restart at the
		// close.
		if (!date[count1 - 1].equals(dateVal)) {
			date[count1] = dateVal;
			open[count1] = openVal;
			close[count1] = closeVal;
			high[count1] = highVal;
			low[count1] = lowVal;
			count1++;
			openVal = closeVal;
			lowVal = closeVal;
			highVal = closeVal;
		}

		// The whole arrays, spare zero slots included, go to the chart.
		Hashtable updatedData = new Hashtable();
		updatedData.put("open", open);
		updatedData.put("high", high);
		updatedData.put("low", low);
		updatedData.put("close", close);
		updatedData.put("date", date);
		updatedData.put("volume", volume);
		chartSettings.setChartData(updatedData);
		chartSettings.setJoinCharts(true);
		chartSettings.setShowPrevClose(true);
		handleChartSettings();
		firstTime = false;
	}

	/**
	 * Clears the chart area, applies fixed styling and the symbol precision, and draws a new
	 * DrawChart by chart type. For OHLC, candle and line, the static haIndicator becomes "null"
	 * and DrawChart.isOpenUser follows the user type, with open users losing the previous close.
	 * HA draws only when the indicator names include "HA" and turns off streamed candle updates.
	 */
	private void handleChartSettings() {

		chartLayout.removeAllViews();
		chartSettings.setShowCloseBtnForIndicators(false);
		chartSettings.setXLabelDateFormat(ChartConstants.XLabelDateFormat.HOUR_MINUTES_HHmm);
		// "kk" is the 1 to 24 hour field of SimpleDateFormat.
		chartSettings.setCrossHairCustomDateFormat("yyyy/MM/dd kk:mm");
		chartSettings.setTextColor(getResources().getColor(
				R.color.chart_text_color));
		chartSettings.setDateTextColor(Color.WHITE);
		chartSettings.setShowVolumeChart(false);
		chartSettings.setGridColor(getResources().getColor(
				R.color.chart_grid_color));
		chartSettings.setLineChartLineWidth(2.0f);
		chartSettings.setXGridCount(5);
		chartSettings.setRightMargin(10f);
		chartSettings.setApplyGradientColor(true);
		chartSettings.setGradientStartColor(getResources().getColor(
				R.color.chart_area_top_color));
		chartSettings.setGradientEndColor(getResources().getColor(
				R.color.chart_area_bottom_color));
		if (SymbolUtil.getSymbolPrecision(getActivity(), symbol) > 0) {
			chartSettings.setYLabelDecimalPoint(SymbolUtil
					.getSymbolPrecision(getActivity(), symbol));
		} else {
			chartSettings.setYLabelDecimalPoint(5);
		}
		chartSettings.setPannedPixels(true);
		chartSettings.setShowXLabels(true);

		chartSettings.setPrevCloseLineColor(Color.WHITE);
		chartSettings.setPrevCloseTextColor(Color.WHITE);
		chartSettings.setPrevCloseTextFontSize(16f);
		drawChart = new DrawChart(getActivity());
		if (chartData.getChartType() == ChartData.CHART_TYPE.OHLC) {
			// haIndicator is static, so its value is what the refresh runnable and crosshair
			// toggle read to tell an HA chart from the rest.
			ChartSettings.haIndicator = "null";
			if (isOpenUser()) {
				chartSettings.setShowPrevClose(false);
				DrawChart.isOpenUser = true;
			} else {
				DrawChart.isOpenUser = false;
			}
			drawChart.showOHLCChart(chartSettings, chartLayout, getResources()
					.getColor(R.color.chart_bar_green_color), getResources()
					.getColor(R.color.chart_bar_red_color));
		} else if (chartData.getChartType() == ChartData.CHART_TYPE.CANDLE) {
			if (isOpenUser()) {
				DrawChart.isOpenUser = true;
				chartSettings.setShowPrevClose(false);
			} else {
				DrawChart.isOpenUser = false;
			}
			ChartSettings.haIndicator = "null";

			drawChart.showCandleStickChart(chartSettings, chartLayout,
					getResources().getColor(R.color.chart_bar_green_color),
					getResources().getColor(R.color.chart_bar_red_color));
		} else if (chartData.getChartType() == ChartData.CHART_TYPE.LINE) {
			if (isOpenUser()) {
				DrawChart.isOpenUser = true;
				chartSettings.setShowPrevClose(false);
			} else {
				DrawChart.isOpenUser = false;
			}
			ChartSettings.haIndicator = "null";
			drawChart.showLineChart(chartSettings, chartLayout, getResources()
					.getColor(R.color.chart_area_border_color));
		} else if (chartData.getChartType() == ChartData.CHART_TYPE.HA) {
			if (chartSettings.getIndicatorNameAndValues()
					.contains("HA")) {
				rCheck = false;
				chartSettings.setShowPrevClose(false);
				ChartSettings.haIndicator = "HA";
				
				drawChart.showCandleStickChart(chartSettings, chartLayout, getResources()
						.getColor(R.color.chart_area_border_color),
						getResources().getColor(R.color.chart_bar_red_color));
			}
		}

	}
}
