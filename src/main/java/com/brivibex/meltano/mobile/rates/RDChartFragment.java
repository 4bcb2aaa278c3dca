/*
 * Draws an intraday area chart for the symbol in the SYMBOL_VALUE argument and shows failures of
 * that request inline. proceed sends a one-minute history request. The Chart/Historychart reply is
 * parsed into a shared ChartSettings, styled and drawn into chartLayout, where a double tap opens
 * the full chart screen with the same arguments. handleError, infoDialog and showMessageOnScreen
 * send messages about the history request to errorTextView and pass all others to the superclass.
 */
package com.brivibex.meltano.mobile.rates;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.draw.DrawChart;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.DoubleClickListener;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.charts.ChartsMainFragment;
import com.brivibex.meltano.model.charthistorychart.ChartHistorychartRequest;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.textview.MSFTextView;

public class RDChartFragment extends CommonFragment {

    private DrawChart drawChart;
    /**
     * Created once and reused, so each reply overwrites the settings left by the previous one.
     */
    private ChartSettings chartSettings = new ChartSettings();
    private LinearLayout chartLayout;
    private String symbol;
    private MSFTextView errorTextView;

    private void sendRequest() {

        // Hides any error shown by an earlier attempt before sending again.
        errorTextView.setVisibility(View.GONE);
        symbol = getArguments().getString("SYMBOL_VALUE");

        showProgress(getString("CX_LOADING"));

        ChartHistorychartRequest r = new ChartHistorychartRequest();
        r.setSymbol(symbol);
        r.setInterval("1 minute");
        ChartHistorychartRequest.sendRequest(r, getActivity(), responseHandler);
    }

    private void setUpViews(View view) {
        chartLayout = (LinearLayout) view.findViewById(R.id.ratesChartLayout);
        errorTextView = (MSFTextView) view.findViewById(R.id.errorTextView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setBaseView(R.layout.rd_chart_fragment, inflater, container);
        setUpViews(view);
        return view;
    }

    @Override
    public void handleResponse(Object object) {
        super.handleResponse(object);

        if (object instanceof JSONResponse) {
            JSONResponse res = (JSONResponse) object;

            if (res.getServiceGroup().equals("Chart") && res.getServiceName().equals("Historychart")) {
                try {
                    // The whole setup sits in one try, so a failure while parsing or drawing
                    // leaves the layout as it was.
                    chartSettings.setChartData(CxStatic.parseChartData(res.getResponseData(), getActivity()));
                    chartSettings.setXLabelDateFormat(ChartConstants.XLabelDateFormat.HOUR_MINUTES_HHmm);
                    chartSettings.setTextColor(getResources().getColor(R.color.chart_text_color));
                    chartSettings.setDateTextColor(Color.WHITE);
                    chartSettings.setShowVolumeChart(false);
                    chartSettings.setGridColor(getResources().getColor(R.color.chart_grid_color));
                    chartSettings.setPanningEnabled(false);
                    chartSettings.setShowDate(false);
                    chartSettings.setLineChartLineWidth(0);
                    chartSettings.setXGridCount(4);
                    chartSettings.setApplyGradientColor(true);
                    chartSettings.setGradientStartColor(getResources().getColor(R.color.chart_area_top_color));
                    chartSettings.setGradientEndColor(getResources().getColor(R.color.chart_area_bottom_color));
                    // Uses the symbol's own precision when it is positive and otherwise five
                    // decimals. For example, precision 3 gives labels like 1.234, while precision
                    // 0 falls back to 5 decimals.
                    if (SymbolUtil.getSymbolPrecision(getActivity(), symbol) > 0) {
                        chartSettings.setYLabelDecimalPoint(SymbolUtil.getSymbolPrecision(getActivity(), symbol));
                    } else {
                        chartSettings.setYLabelDecimalPoint(5);
                    }
                    chartSettings.setShowPrevClose(false);

                    // A new DrawChart is created for every reply.
                    drawChart = new DrawChart(getActivity());
                    chartLayout.setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void onDoubleClick(View v) {
                            ChartsMainFragment fragment = new ChartsMainFragment();
                            // Passing the same arguments on carries SYMBOL_VALUE to the full chart
                            // screen.
                            fragment.setArguments(getArguments());
                            attachFragment(R.id.container, fragment, true, false);
                        }

                        @Override
                        public void onSingleClick(View v) {

                        }
                    });
                    drawChart.showAreaChart(chartSettings, chartLayout, getResources().getColor(R.color.chart_area_border_color),
                            getResources().getColor(R.color.chart_area_border_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void proceed() {
        super.proceed();
        sendRequest();
    }

    @Override
    public void handleError(int status, String s, Object o, ConnectionRequest request) {
        // The progress indicator is removed on every error path before the message is routed.
        removeProgress();
        // Messages that mention checkServerTrusted without "Security Exception" always go to the
        // superclass, even when they concern the history request.
        if (s.contains("checkServerTrusted") && !s.contains("Security Exception"))
            super.handleError(status, s, o, request);
        else if (request instanceof MSFJSONRequest) {
            MSFJSONRequest r = (MSFJSONRequest) request;
            // Only the history request is shown inline. A request that is not an MSFJSONRequest
            // gets no further handling here once the progress is removed.
            if (r.getServiceGroup().equals("Chart") && r.getServiceName().equals("Historychart")) {
                errorTextView.setText(s);
                errorTextView.setVisibility(View.VISIBLE);
            } else {
                super.handleError(status, s, o, request);
            }

        }
    }


    @Override
    public void infoDialog(int action, String contents, JSONResponse jsonResponse) {
        // Dialog messages about the history request go inline as well, instead of opening a
        // dialog.
        if (jsonResponse.getServiceGroup().equals("Chart") && jsonResponse.getServiceName().equals("Historychart")) {
            errorTextView.setText(contents);
            errorTextView.setVisibility(View.VISIBLE);
        } else
            super.infoDialog(action, contents, jsonResponse);
    }

    @Override
    public void showMessageOnScreen(int status, String message, JSONResponse googleServerResponse) {
        if (googleServerResponse.getServiceGroup().equals("Chart") && googleServerResponse.getServiceName().equals("Historychart")) {
            errorTextView.setText(message);
            errorTextView.setVisibility(View.VISIBLE);
        } else
            super.showMessageOnScreen(status, message, googleServerResponse);
    }
}
