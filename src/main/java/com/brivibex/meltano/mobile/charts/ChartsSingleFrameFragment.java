/*
 * Shows one chart frame for a single symbol together with its live bid and offer. proceed reads
 * the ChartData passed in the arguments and then sends a snapshot quote request and a chart
 * request. Both replies come back through handleResponse: the quote reply fills the bid and offer
 * labels and starts quote streaming, and the chart reply is drawn into chartLayout. Plain chart
 * types ask for history data, while the "ha" type asks for technical-indicator data and is always
 * drawn as candles with the shared HA flag set. History-chart errors are shown inline in
 * errorTextView, and taps on the chart or the expand icon report this frame's INDEX to the
 * registered listener.
 */
package com.brivibex.meltano.mobile.charts;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.draw.DrawChart;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.chart.ChartData;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.charthistorychart.ChartHistorychartRequest;
import com.brivibex.meltano.model.charttechnicalindicator.ChartTechnicalindicatorRequest;
import com.brivibex.meltano.model.charttechnicalindicator.InputIndicator;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.textview.MSFTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View to show a single chart with current Bid/Offer.
 */
public class ChartsSingleFrameFragment extends CommonMobileFragment {

	/**
	 * Container that DrawChart draws into; it is cleared before each chart request and is also a
	 * tap target that notifies the settings listener.
	 */
	private LinearLayout chartLayout;

	/**
	 * Listener that receives this frame's INDEX argument when the chart or the expand icon is
	 * tapped; while it is null, taps do nothing.
	 */
	private ChartsSettingsFragment.onChartSettingsSaved chartSettingsSaved;

	/**
	 * Symbol, chart type, interval keys and indicator strings for this frame, read from the "DATA"
	 * argument in setUpController; every request method reads it.
	 */
	private ChartData chartData;

	private MSFTextView symbolTextView, bidTextView, offerTextView, errorTextView,timeIntervalTextView;

	/**
	 * Previous bid and offer, compared with each new price by CxStatic.getQuoteTextColor to pick
	 * the label color; 0 means no quote has been seen yet.
	 */
	private double oldBid,oldOffer;
	/**
	 * One settings object, created in the constructor and refilled on every chart response before
	 * drawing.
	 */
	private ChartSettings chartSettings;

	private ProgressBar chartprProgressBar;

	private DrawChart drawChart;
	public static String chartType = "norm";
	private ImageView chartexpandView;

	public ChartsSingleFrameFragment(){
		chartSettings = new ChartSettings();
	}

	/**
	 * Puts the frame into a loading state and asks for chart data; the reply arrives later in
	 * handleResponse, which hides the progress bar. A missing interval defaults to "1 minute".
	 */
	private void sendChartRequest(){
		errorTextView.setVisibility(View.GONE);
		chartLayout.removeAllViews();
		chartprProgressBar.setVisibility(View.VISIBLE);
		if(chartData.getTimeInterval() == null){
			chartData.setTimeInterval("1 minute");
		}
		System.out.println("dana chart data type ="+chartData.getChartType().toString());
		// Every type other than "ha" (compared ignoring case) uses the history-chart service, with
		// the point count taken from the MINICHARTS_POINT_COUNT config entry.
		if(!chartData.getChartType().toString().equalsIgnoreCase("ha"))
		{

			System.out.println("dana chart data type = NOt ha");
			ChartHistorychartRequest chartHistorychartRequest = new ChartHistorychartRequest();
			chartHistorychartRequest.setInterval(chartData.getTimeInterval());
			chartHistorychartRequest.setSymbol(chartData.getSymbol());
			chartHistorychartRequest.setCount((String) MSFConfig.
					getAppConfigData(getActivity(), "MINICHARTS_POINT_COUNT"));
			ChartHistorychartRequest.sendRequest(chartHistorychartRequest, getActivity(),
					responseHandler);
		}
		else if(chartData.getChartType().toString().equalsIgnoreCase("ha"))  {
			// The "ha" type uses the technical-indicator service instead, so the indicator list is
			// built here.
			System.out.println("dana chart data type = ha");
			List<InputIndicator> inputIndicators = new ArrayList<InputIndicator>();
			if(chartData != null){
				// Each stored string has the form "name:input:input", so "X:14:3" becomes name X
				// with inputs [14.0, 3.0], and a bare "X" gets no input list; a non-numeric input
				// makes parseDouble throw.
				for(String indString : chartData.getIndicators()){
					InputIndicator inputIndicator = new InputIndicator();
					String[] arr = indString.split(":");
					inputIndicator.setName(arr[0]);
					if(arr.length > 1){
						List<Double> list = new ArrayList<Double>();
						for(int i=1; i<arr.length; i++){
							list.add(Double.parseDouble(arr[i]));
						}
						inputIndicator.setInputs(list);
					}
					inputIndicators.add(inputIndicator);
				}
			}
			// This branch is only reached for the "ha" type, so an HA entry is always appended
			// after the stored indicators.
			if(chartData.getChartType().toString().equalsIgnoreCase("HA")){
				InputIndicator inputIndicator = new InputIndicator();
				inputIndicator.setName("HA");
				inputIndicators.add(inputIndicator);
			}
			ChartTechnicalindicatorRequest chartRequest = new ChartTechnicalindicatorRequest();
			chartRequest.setInterval(chartData.getTimeInterval());
			chartRequest.setSymbol(chartData.getSymbol());
			chartRequest.setInputIndicator(inputIndicators);
			ChartTechnicalindicatorRequest.sendRequest(chartRequest, getActivity(), responseHandler);
		}
	}

	/**
	 * Fetches one snapshot quote for the symbol; the Multiquote reply in handleResponse fills the
	 * labels and then starts streaming.
	 */
	private void sendQuoteRequest(){
		List<String> symbols = new ArrayList<String>();
		symbols.add(chartData.getSymbol());
		QuoteMultiquoteRequest.sendRequest(symbols, getActivity(), responseHandler);
	}

	/**
	 * Subscribes to "quote" streaming for the symbol; updates arrive in handleStreamingResponse.
	 */
	private void sendStreamingRequest(){
		List<String> symbols = new ArrayList<String>();
		symbols.add(chartData.getSymbol());
		sendStreamingRequest("quote", symbols);
	}

	private void setQuoteValues(Quote quote){

		// Quotes for any other symbol are ignored, so only this frame's labels change.
		if(!quote.getSymbol().equals(chartData.getSymbol())){
			return;
		}

		double currentBid = Double.parseDouble(quote.getBid());
		double currentOffer = Double.parseDouble(quote.getOffer());

		// On the first quote the old values are seeded with the current ones, so the first color
		// comparison sees equal prices; for example, a first bid of 1.2345 makes both old and new
		// 1.2345.
		if(oldBid == 0){
			oldBid = currentBid;
			oldOffer = currentOffer;
		}

		bidTextView.setTextColor(CxStatic.getQuoteTextColor(getMainActivity(), oldBid, currentBid));
		offerTextView.setTextColor(CxStatic.getQuoteTextColor(getMainActivity(), oldOffer, currentOffer));
		
		// The labels show the raw strings as received, while the parsed doubles only drive the
		// color.
		bidTextView.setText(quote.getBid());
		offerTextView.setText(quote.getOffer());

		// Stored last, so the next quote is compared with this one.
		oldBid = currentBid;
		oldOffer = currentOffer;

	}

	/**
	 * Must run before any request, because every request reads chartData. A missing interval key
	 * defaults to "1m" and is shown in parentheses, as "(1m)".
	 */
	private void setUpController(){
		chartData = (ChartData) getArguments().getSerializable("DATA");
		symbolTextView.setText(chartData.getSymbol());
		if(chartData.getTimeIntervalKey() == null){
			chartData.setTimeIntervalKey("1m");
		}
		timeIntervalTextView.setText("("+chartData.getTimeIntervalKey()+")");
		// The expand icon and the chart area both report the same INDEX argument to the listener.
		chartexpandView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(chartSettingsSaved != null)
					chartSettingsSaved.onSettingsSaved(getArguments().getInt("INDEX"));
			}
		});
		chartLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(chartSettingsSaved != null)
					chartSettingsSaved.onSettingsSaved(getArguments().getInt("INDEX"));
			}
		});
	}

	/**
	 * Binds the views of the chart_single_frame layout to the fields that the request and response
	 * handlers update.
	 */
	private void setUpViews(View view){

		symbolTextView = (MSFTextView) view.findViewById(R.id.ratesSymbolTxt);
		timeIntervalTextView = (MSFTextView)view.findViewById(R.id.chartintervalTxt);
		bidTextView = (MSFTextView) view.findViewById(R.id.ratesBidTxt);
		offerTextView = (MSFTextView) view.findViewById(R.id.ratesOfferTxt);
		errorTextView=(MSFTextView)view.findViewById(R.id.errorTextView);
		
		chartprProgressBar = (ProgressBar) view.findViewById(R.id.chartProgressBar);
		chartLayout = (LinearLayout) view.findViewById(R.id.chartLayout);
		chartexpandView = (ImageView) view.findViewById(R.id.chartExpandView);

	}

	/**
	 * Messages that contain checkServerTrusted but not Security Exception go to the base handler.
	 * Otherwise only MSFJSONRequest failures are handled: a history-chart failure replaces the
	 * spinner with the message, a Multiquote failure is dropped, and any other service goes to the
	 * base handler.
	 */
	public void handleError(int code, String message, Object context, ConnectionRequest request) {
		removeProgress();
		if(message.contains("checkServerTrusted") && !message.contains("Security Exception")){
			super.handleError(code, message, context, request);
		} else {
			if(request instanceof MSFJSONRequest){
				MSFJSONRequest msfJSONRequest = (MSFJSONRequest) request;
				if(msfJSONRequest.getServiceGroup().equals("Chart")
						&& msfJSONRequest.getServiceName().equals("Historychart")){
					chartprProgressBar.setVisibility(View.GONE);
					errorTextView.setText(message);
					errorTextView.setVisibility(View.VISIBLE);
				} else if(!msfJSONRequest.getServiceGroup().equals("Quote")
						|| !msfJSONRequest.getServiceName().equals("Multiquote")){
					super.handleError(code, message, context, request);
				}
			}
		}
	}

	/**
	 * Dispatches on service group and name; a reply matching none of the three services gets only
	 * the base handling.
	 */
	public void handleResponse(Object response) {
		super.handleResponse(response);
		if(response instanceof JSONResponse){
			JSONResponse jsonResponse = (JSONResponse) response;
			// The labels are updated before streaming is started, so an exception while parsing
			// the snapshot also skips the streaming subscription.
			if(jsonResponse.getServiceGroup().equals("Quote") && jsonResponse.getServiceName().equals("Multiquote")){
				try {
					QuoteMultiquoteResponse msg = (QuoteMultiquoteResponse) jsonResponse.getResponse();
					for(Quote quote : msg.getQuotes()){
						setQuoteValues(quote);
					}
					sendStreamingRequest();
				} catch (Exception e){
					e.printStackTrace();
				}
			} else if(jsonResponse.getServiceGroup().equals("Chart") && jsonResponse.getServiceName().equals("Historychart")){
				try {
					System.out.println("dana chart data type handle response not ha");
					chartprProgressBar.setVisibility(View.GONE);

					// Parses the history data and applies the compact frame style: no volume,
					// panning or dates, three x grid lines and a gradient fill.
					chartSettings.setChartData(CxStatic.parseChartData(jsonResponse.getResponseData(), getActivity()));
					chartSettings.setXLabelDateFormat(ChartConstants.XLabelDateFormat.HOUR_MINUTES_HHmm);
					chartSettings.setTextColor(getResources().getColor(R.color.chart_text_color));
					chartSettings.setDateTextColor(Color.WHITE);
					chartSettings.setShowVolumeChart(false);
					chartSettings.setGridColor(getResources().getColor(R.color.chart_grid_color));
					chartSettings.setPanningEnabled(false);
					chartSettings.setShowDate(false);
					chartSettings.setLineChartLineWidth(0);
					chartSettings.setChartTitleTextSize(6);
					chartSettings.setXGridCount(3);
					chartSettings.setApplyGradientColor(true);
					chartSettings.setGradientStartColor(getResources().getColor(R.color.chart_area_top_color));
					chartSettings.setGradientEndColor(getResources().getColor(R.color.chart_area_bottom_color));
					// Y labels use the symbol's precision when it is positive and 5 decimals
					// otherwise; precision 3 gives 3 decimals, and precision 0 gives 5.
					if(SymbolUtil.getSymbolPrecision(getActivity(), chartData.getSymbol()) > 0){
						chartSettings.setYLabelDecimalPoint(SymbolUtil.getSymbolPrecision(getActivity(), chartData.getSymbol()));
					} else {
						chartSettings.setYLabelDecimalPoint(5);
					}
					chartSettings.setShowPrevClose(false);


					// A new DrawChart is created for each response; a chart type other than OHLC,
					// CANDLE or LINE draws nothing here.
					drawChart = new DrawChart(getActivity());
					if (chartData.getChartType() == ChartData.CHART_TYPE.OHLC) {
						ChartSettings.haIndicator = "null";
						drawChart.showOHLCChart(chartSettings, chartLayout,
								getResources().getColor(R.color.chart_bar_green_color),
								getResources().getColor(R.color.chart_bar_red_color));
					} else if (chartData.getChartType() == ChartData.CHART_TYPE.CANDLE) {
						// haIndicator is static and shared by all frames, so it is reset for each
						// plain chart; otherwise one drawn after an HA chart would keep the HA
						// setting.
						ChartSettings.haIndicator = "null"; 
						drawChart.showCandleStickChart(chartSettings, chartLayout,
								getResources().getColor(R.color.chart_bar_green_color),
								getResources().getColor(R.color.chart_bar_red_color));
					}
					else if (chartData.getChartType() == ChartData.CHART_TYPE.LINE) {
						ChartSettings.haIndicator = "null";
						drawChart.showLineChart(chartSettings, chartLayout, getResources()
								.getColor(R.color.chart_area_border_color));
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			else if(jsonResponse.getServiceGroup().equals("Chart") && jsonResponse.getServiceName().equals("Technicalindicator")){
				// Indicator data is parsed through a separate ChartsMainFragment instance, then
				// styled like the history chart and drawn as candles.
				try {
					System.out.println("dana chart data type handle response  ha");
					ChartsMainFragment chartsMainFragment = new ChartsMainFragment();
					chartprProgressBar.setVisibility(View.GONE);

					chartSettings.setChartData(chartsMainFragment.parseChartIndicatorData1(jsonResponse.getResponseData()));
					chartSettings.setXLabelDateFormat(ChartConstants.XLabelDateFormat.HOUR_MINUTES_HHmm);
					chartSettings.setTextColor(getResources().getColor(R.color.chart_text_color));
					chartSettings.setDateTextColor(Color.WHITE);
					chartSettings.setShowVolumeChart(false);
					chartSettings.setGridColor(getResources().getColor(R.color.chart_grid_color));
					chartSettings.setPanningEnabled(false);
					chartSettings.setShowDate(false);
					chartSettings.setLineChartLineWidth(0);
					chartSettings.setChartTitleTextSize(6);
					chartSettings.setXGridCount(3);
					chartSettings.setApplyGradientColor(true);
					chartSettings.setGradientStartColor(getResources().getColor(R.color.chart_area_top_color));
					chartSettings.setGradientEndColor(getResources().getColor(R.color.chart_area_bottom_color));
					if(SymbolUtil.getSymbolPrecision(getActivity(), chartData.getSymbol()) > 0){
						chartSettings.setYLabelDecimalPoint(SymbolUtil.getSymbolPrecision(getActivity(), chartData.getSymbol()));
					} else {
						chartSettings.setYLabelDecimalPoint(5);
					}
					drawChart = new DrawChart(getActivity());
					chartSettings.setShowPrevClose(false);
					// Set before drawing so the candle chart treats the indicator data as HA; the
					// next plain chart resets it.
					ChartSettings.haIndicator = "HA";
					// Up bars here use the area border color rather than the green that plain
					// candle charts use.
					drawChart.showCandleStickChart(chartSettings, chartLayout,
							getResources().getColor(R.color.chart_area_border_color),
							getResources().getColor(R.color.chart_bar_red_color));

				} catch(Exception e){
					e.printStackTrace();
				}
			}

		}
	}


	/**
	 * Only "quote" streams are used; each one is parsed into a Quote and passed to setQuoteValues,
	 * which drops other symbols. A parse error is printed and that update is skipped.
	 */
	public void handleStreamingResponse(StreamingResponse streamingResponse) {
		super.handleStreamingResponse(streamingResponse);
		try {
			if(streamingResponse.getStreamingType().equals("quote")){
				Quote quote = new Quote();
				quote.fromJSON(streamingResponse.getResponse());
				setQuoteValues(quote);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Routes messages like handleError does: history-chart messages are shown inline, Multiquote
	 * messages are dropped, and all others go to the base class.
	 */
	public void infoDialog(int code, String message, JSONResponse jsonResponse) {
		if(jsonResponse.getServiceGroup().equals("Chart")
				&& jsonResponse.getServiceName().equals("Historychart")){

			chartprProgressBar.setVisibility(View.GONE);
			errorTextView.setText(message);
			errorTextView.setVisibility(View.VISIBLE);
		} else if(!jsonResponse.getServiceGroup().equals("Quote")
				|| !jsonResponse.getServiceName().equals("Multiquote")){
			super.infoDialog(code, message, jsonResponse);
		}		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = setBaseView(R.layout.chart_single_frame, inflater, container);
		setUpViews(view);
		return view;
	}

	/**
	 * The order matters: setUpController loads chartData, which both requests then read, and both
	 * replies arrive later through handleResponse.
	 */
	protected void proceed() {
		super.proceed();
		setUpController();
		sendQuoteRequest();
		sendChartRequest();
	}

	/**
	 * Unlike infoDialog, Multiquote messages are passed to the base class here; only history-chart
	 * messages are shown inline.
	 */
	public void showMessageOnScreen(int code, String message, JSONResponse jsonResponse) {
		if(jsonResponse.getServiceGroup().equals("Chart")
				&& jsonResponse.getServiceName().equals("Historychart")){

			chartprProgressBar.setVisibility(View.GONE);
			errorTextView.setText(message);
			errorTextView.setVisibility(View.VISIBLE);
		} else {
			super.showMessageOnScreen(code, message, jsonResponse);
		}		
	}

	/**
	 * Sets the listener that taps notify; passing null makes taps do nothing.
	 */
	public void setOnChartSettingsSaved(ChartsSettingsFragment.onChartSettingsSaved chartSettingsSaved){
		this.chartSettingsSaved = chartSettingsSaved;
	}
}
