/*
 * Shows one position, picked from a list of position JSON strings passed in the arguments, and
 * lets the user step through that list with previous and next arrows. For each position it fills a
 * rates view, draws a one-minute history area chart, lists configured detail fields, and lists the
 * cached active orders that belong to it. For open positions it also offers close and protect
 * buttons that open a trade screen. Setup runs through proceed, then setUpController, then
 * sendDetailScreenRequest. Replies arrive in handleResponse and handleStreamingResponse, which
 * share currentIndex, positionList, currentJsonObject, symbol and positionId, and redraw the view.
 */
package com.brivibex.meltano.mobile.position;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.chart.draw.ChartConstants;
import com.brivibex.chart.draw.DrawChart;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.RatesView;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.charthistorychart.ChartHistorychartRequest;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.meltano.model.streamingposition.Open;
import com.brivibex.meltano.model.streamingposition.StreamingPositionResponse;
import com.brivibex.meltano.model.tradeactiveorder.Order;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionDetailsFragment extends CommonMobileFragment {
    /**
     * Set in setUpController from the account type. Hedge accounts match positions and orders by
     * position id, and all other accounts match them by symbol.
     */
    private boolean isHedgeUser;
    private LinearLayout detailLayout;
    private LinearLayout chartLayout;
    private LinearLayout openOrdersDetailLayout;
    private LinearLayout openOrdersLayout;
    /**
     * Positions as JSON strings, taken from the DATA argument. A streaming close event overwrites
     * its matching entry in place with the merged JSON.
     */
    private ArrayList<String> positionList;
    private RatesView ratesView;
    private ImageView nextBtn;
    private ImageView prevBtn;
    private MSFButton closeBtn, protectBtn;
    private MSFTextView openOrdersText;
    /**
     * Stays -1 until setUpController reads INDEX. sendDetailScreenRequest does nothing while the
     * index is out of range.
     */
    private int currentIndex = -1;
    private String symbol;
    private DrawChart drawChart;
    private ChartSettings chartSettings = new ChartSettings();
    /**
     * Parsed copy of the entry at currentIndex. sendDetailScreenRequest and checkbidOffervalue
     * rebuild it, and positions streaming merges new fields into it.
     */
    private JSONObject currentJsonObject = null;
    private RelativeLayout headerLayout;
    private String positionId;
    private ProgressBar chartProgressBar;
    private LinearLayout bottomLayout;
    /**
     * True only when the TYPE argument is "TYPE_OPEN". It decides whether the bottom buttons are
     * shown and whether their enabled state is updated.
     */
    private boolean isOpen=true;

    /**
     * Reparses the current entry, then reports whether the rate needed for this side is missing. A
     * sell needs a bid and a buy needs an offer. For example, side "S" with bid "" returns true
     * and the click shows the no-rates alert. Any other side, or a null ratesView, returns false.
     */
    private boolean checkbidOffervalue() {
        try {
            currentJsonObject = new JSONObject(positionList.get(currentIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String side = currentJsonObject.optString("side");
        if (ratesView != null && ((side.equals("S") && ratesView.getBid().equals("")) || (side.equals("B") && ratesView.getOffer().equals("")))) {
            return true;
        }
        return false;
    }

    /**
     * Turns off left sliding and turns on right sliding for the main activity's menu. It returns
     * quietly when the fragment is detached or the menu is absent, and it runs on both resume and
     * proceed.
     */
    private void controlMenu() {
        if (getActivity() == null) {
            return;
        }
        SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();
        if (menu == null) {
            return;
        }
        menu.setEnableLeftSliding(false);
        menu.setEnableRightSliding(true);
    }

    /**
     * Hands the symbol and the full current position JSON to a new TradeFragment and attaches it
     * to the container. The SCREEN value tells the trade screen which flow to run.
     */
    private void move(boolean isProtectPosition) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("SYMBOL_VALUE", symbol);
        bundle.putString("DATA", currentJsonObject.toString());
        bundle.putString("SCREEN", isProtectPosition ? "PROTECT_POSITION" : "CLOSE_POSITION");
        TradeFragment tradeFragment = new TradeFragment();
        tradeFragment.setArguments(bundle);
        attachFragment(R.id.container, tradeFragment, true, false);
    }

    /**
     * openOrdersText is visible only after showActiveOrders has found at least one matching order.
     * In that case the user must confirm the dialog before moving, and only OK proceeds. With no
     * orders it moves straight away.
     */
    private void moveToTradeScreen(final boolean isProtectPosition) {
        if (openOrdersText.getVisibility() == View.VISIBLE) {
            CxDialog.alertDialog(getMainActivity(), 23, getString("DIALOG_HEADER"), getString("POS_DETAIL_NONHEDGE_CLOSEPROTECT_VALIDTION_ERROR_MSG"), getString("CX_YES"), getString("CX_NO"), true, new MSFDialog.DialogListener() {
                @Override
                public void alertDialogAction(MSFDialog.Action action, Object... data) {
                    if (action == MSFDialog.Action.OK) {
                        move(isProtectPosition);
                    }
                }
            });
        } else {
            move(isProtectPosition);
        }
    }

    /**
     * Sends nothing over the network. It resets the open-orders section to collapsed with the add
     * icon, wires the expand/collapse toggle, and fills the rows from the cached active orders.
     */
    private void sendActiveOrderRequest() {
        openOrdersLayout.setVisibility(View.GONE);
        openOrdersDetailLayout.removeAllViews();
        openOrdersText.setVisibility(View.VISIBLE);
        openOrdersText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.openaccount_add), null, null, null);
        openOrdersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding swaps in the minus icon and rebuilds the rows, so they match the cache
                // at that moment. Collapsing only hides the rows.
                if (openOrdersLayout.getVisibility() == View.GONE) {
                    openOrdersText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.openaccount_minus), null, null, null);
                    openOrdersLayout.setVisibility(View.VISIBLE);
                    showActiveOrders(symbol);
                } else {
                    openOrdersText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.openaccount_add), null, null, null);
                    openOrdersLayout.setVisibility(View.GONE);
                }

            }
        });
        // Rows are built while the section is still collapsed, so the count label and the
        // hide-when-empty logic are settled at once.
        showActiveOrders(symbol);
    }

    private void sendChartRequest() {
        // The old chart is cleared and the spinner stays up until handleResponse receives a
        // Historychart reply for this same symbol.
        chartLayout.removeAllViews();
        chartProgressBar.setVisibility(View.VISIBLE);
        ChartHistorychartRequest chartHistorychartRequest = new ChartHistorychartRequest();
        chartHistorychartRequest.setSymbol(symbol);
        chartHistorychartRequest.setInterval("1 minute");
        ChartHistorychartRequest.sendRequest(chartHistorychartRequest, getActivity(), responseHandler);
    }

    /**
     * The range check also covers the -1 start value. symbol and positionId are set here before
     * any request, because every request below reads them. Passing true lets the entry's own
     * isProtect and isClose flags set the buttons.
     */
    private void sendDetailScreenRequest() {
        if (currentIndex < positionList.size() && currentIndex >= 0) {
            try {
                currentJsonObject = new JSONObject(positionList.get(currentIndex));
                symbol = currentJsonObject.optString("symbol");
                positionId = currentJsonObject.optString("positionid");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            setUpValues(currentJsonObject,true);
            // Order of work: quote snapshot, quote streaming, chart, cached orders, then a
            // positions streaming subscription for the same symbol.
            sendQuoteRequest();
            sendStreamingRequest();
            sendChartRequest();
            sendActiveOrderRequest();
            List<String> symbolList = new ArrayList<String>();
            symbolList.add(symbol);
            sendStreamingRequest("positions", symbolList);
        }
    }

    private void sendQuoteRequest() {
        // Clears and retargets the rates view before the snapshot arrives, so values from the
        // previous position are not shown meanwhile.
        ratesView.clearFields();
        List<String> symbols = new ArrayList<String>();
        symbols.add(symbol);
        ratesView.setSymbol(symbol);
        QuoteMultiquoteRequest.sendRequest(symbols, getActivity(), responseHandler);
    }

    /**
     * Subscribes to "quote" streaming for the current symbol. It is sent again each time a
     * matching multiquote reply arrives.
     */
    private void sendStreamingRequest() {
        List<String> symbolList = new ArrayList<String>();
        symbolList.add(symbol);
        sendStreamingRequest("quote", symbolList);
    }

    // Keeps only the part before the first "/"
    private String setAtRateData(String atrate) {
        // For example, "1.10/1.20" becomes "1.10", and a value with no slash comes back unchanged.
        // The split limit of 2 stops splitting at the first slash.
        if (atrate.contains("/")) {
            String[] strPart = atrate.split("/", 2);
            return strPart[0];
        } else {
            return atrate;
        }
    }

    private void setUpController() {
        setPageTitle(getString("POS_POSITION_DETAILS_LBL"));
        // The check avoids registering twice on the EventBus when proceed runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        TCPChannel.getInstance(getMainActivity()).addResponseListener(responseHandler);
        isHedgeUser = getUserProperties().getAccType().intValue() == ACCOUNT_TYPE_HEDGE;
        Bundle bundle = getArguments();
        // TYPE is read with equals, so the bundle must carry it, just as it must carry INDEX and
        // DATA below.
        isOpen = bundle.getString("TYPE").equals("TYPE_OPEN") ? true : false;
        if (isOpen) {
            closeBtn.setText(getString("POS_CLOSE_BTN"));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons check for a usable bid or offer first and show an alert instead
                    // of leaving the screen when it is missing.
                    if (checkbidOffervalue()) {
                        CxDialog.alertDialogOnly(getMainActivity(), getString("DIALOG_HEADER"), getString("POS_NO_RATES_ERROR"), getString("CX_OK"));
                    }else {
                        moveToTradeScreen(false);
                    }
                }
            });
            protectBtn.setText(getString("POS_PROTECT_BTN"));
            protectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkbidOffervalue()) {
                        CxDialog.alertDialogOnly(getMainActivity(), getString("DIALOG_HEADER"), getString("POS_NO_RATES_ERROR"), getString("CX_OK"));
                    }else {
                            moveToTradeScreen(true);
                    }
                }
            });
        } else {
            // Positions that are not open hide the whole bottom bar, so close and protect are
            // never reachable for them.
            bottomLayout.setVisibility(View.GONE);
        }

        currentIndex = bundle.getInt("INDEX");
        positionList = bundle.getStringArrayList("DATA");
        // Arrows appear only for more than one position, and setUpNavigation loads the detail. A
        // single position loads directly and its arrows keep their layout defaults.
        if (positionList.size() > 1) {
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            prevBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is clamped at both ends. setUpNavigation then reloads the position
                    // even when the index did not change.
                    if (currentIndex > 0) {
                        currentIndex--;
                    }
                    setUpNavigation();
                }
            });
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, with 3 positions at index 2 the index stays 2. The next arrow
                    // is already dimmed and unclickable there.
                    if (currentIndex < positionList.size() - 1) {
                        currentIndex++;
                    }
                    setUpNavigation();
                }
            });
            setUpNavigation();
        } else {
            sendDetailScreenRequest();
        }
    }

    /**
     * Inflates one key/value row into detailLayout at text size 14. A value longer than one
     * character that starts with "-" turns red, so "-5.2" is red while a lone "-" keeps the
     * default color.
     */
    private void setUpDetailValues(String key, String value) {
        View detailView = getActivity().getLayoutInflater().inflate(R.layout.active_orders_detail_adapter, detailLayout, false);

        MSFTextView keyTxtvw = (MSFTextView) detailView.findViewById(R.id.key);
        keyTxtvw.setText(key);
        keyTxtvw.setTextSize(14);
        MSFTextView valueTxtvw = (MSFTextView) detailView.findViewById(R.id.value);

        valueTxtvw.setText(value);
        valueTxtvw.setTextSize(14);
        if(value.length()>1){
                if (value.startsWith("-")) {
                        valueTxtvw.setTextColor(getResources().getColor(R.color.rates_red_color));
                }
        }

        detailLayout.addView(detailView);
    }

    /**
     * Both arrows are first reset to clickable and full alpha (255). Then the arrow at a boundary
     * is dimmed to 80 and made unclickable: previous at index 0, next at the last index. After
     * that the position is loaded.
     */
    private void setUpNavigation() {
        prevBtn.setClickable(Boolean.TRUE);
        nextBtn.setClickable(Boolean.TRUE);
        prevBtn.setAlpha(255);
        nextBtn.setAlpha(255);
        if (currentIndex == 0) {
            prevBtn.setAlpha(80);
            prevBtn.setClickable(Boolean.FALSE);
        } else if (currentIndex == positionList.size() - 1) {
            nextBtn.setAlpha(80);
            nextBtn.setClickable(Boolean.FALSE);
        }
        sendDetailScreenRequest();
    }

    private void setUpValues(JSONObject data,boolean status) {
        // Rows are rebuilt from scratch in the order given by the "POSITIONS_DETAILS_KEY" config
        // list. Keys that are missing or empty in the data are skipped.
        detailLayout.removeAllViews();
        ArrayList<String> list = (ArrayList<String>) MSFConfig.getAppConfigData(getActivity(), "POSITIONS_DETAILS_KEY");
        String currencyVal = "".concat("(").concat(AccountDetails.getInstance(getMainActivity()).getCurrenecy()).concat(")");
        for (String key : list) {
            String value = data.optString(key, null);
            if (value != null && !value.equals("")) {
                // The label is the localized "posd_" plus the key. Any "()" in it becomes the
                // account currency in parentheses, so currency "EUR" turns "()" into "(EUR)".
                key = "posd_".concat(key);
                key = getString(key);
                key = key.replace("()", currencyVal);
                setUpDetailValues(key, value);
            }

        }
        if (isOpen) {
            // With status true, as on first load, the buttons follow the entry's isProtect and
            // isClose flags. Positions streaming passes false and skips this step.
            if(status) {
                if (data.optBoolean("isProtect")) {
                    protectBtn.setEnabled(true);
                } else {
                    protectBtn.setEnabled(false);
                }
                if (data.optBoolean("isClose")) {
                    closeBtn.setEnabled(true);
                } else {
                    closeBtn.setEnabled(false);
                }
            }
            // The cached open-positions map, keyed by position id for hedge accounts and by symbol
            // otherwise, then sets both buttons. Any exception while reading that cached entry is
            // caught, leaving the button states from the step before.
            LinkedHashMap<String, LinkedHashMap<String, String>> positionResponseHashMap = AccountDetails.getInstance(getActivity()).getPositionsResponse();
            if (positionResponseHashMap.containsKey("open")) {
                LinkedHashMap<String, String> map = positionResponseHashMap.get("open");
                String symbol_Position_key = data.optString("symbol");
                if (isHedgeUser) {
                    symbol_Position_key = data.optString("positionid");
                }
                try {
                    JSONObject jsonObject = new JSONObject(map.get(symbol_Position_key));
                    if (jsonObject.optBoolean("isProtect")) {
                        protectBtn.setEnabled(true);
                    } else {
                        protectBtn.setEnabled(false);
                    }
                    if (jsonObject.optBoolean("isClose")) {
                        closeBtn.setEnabled(true);
                    } else {
                        closeBtn.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    private void setUpViews(View baseView) {

        // Binds every view that later code uses. This must run before proceed, because
        // setUpController and the request methods touch these fields.
        headerLayout = (RelativeLayout)baseView.findViewById(R.id.headerLayout);
        if(CxStatic.isHeaderColorAvailable(getActivity())){
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        }
        chartLayout = (LinearLayout) baseView.findViewById(R.id.positionDetailChartLayout);
        detailLayout = (LinearLayout) baseView.findViewById(R.id.positionDetailLayout);
        openOrdersLayout = (LinearLayout) baseView.findViewById(R.id.posOpenOrderLayout);
        openOrdersDetailLayout = (LinearLayout) baseView.findViewById(R.id.posOpenOrdersDetailLayout);
        openOrdersText = (MSFTextView) baseView.findViewById(R.id.posDetailOpenOrders);
        ratesView = (RatesView) baseView.findViewById(R.id.ratesView);
        ratesView.hidePositionFields();
        nextBtn = (ImageView) baseView.findViewById(R.id.navigationNextBtn);
        prevBtn = (ImageView) baseView.findViewById(R.id.navigationPrevBtn);
        // The cancel-slot button acts as Close and the done-slot button acts as Protect.
        closeBtn = (MSFButton) baseView.findViewById(R.id.BOTTOM_CANCEL_BTN);
        protectBtn = (MSFButton) baseView.findViewById(R.id.BOTTOM_DONE_BTN);
        chartProgressBar = (ProgressBar) baseView.findViewById(R.id.posChartsProgressBar);

        // The main menu icon is hidden on this screen, and the title gets left padding in its
        // place.
        ImageView menuIcon = (ImageView) baseView.findViewById(R.id.mainMenuImageView);
        menuIcon.setVisibility(View.GONE);
        MSFTextView menuTitle = (MSFTextView)  baseView.findViewById(R.id.pageTitleTextView);
        menuTitle.setPadding(10, 0, 0, 0);

        bottomLayout = (LinearLayout) baseView.findViewById(R.id.bottomLayout);
    }

    private void showActiveOrders(String symbol) {
        // Walks the cached active orders. Non-hedge accounts keep orders whose symbol matches, and
        // hedge accounts keep orders whose position id matches positionId.
        LinkedHashMap<String, Order> orderList = AccountDetails.getInstance(getMainActivity()).getActiveOrderResponse();
        openOrdersDetailLayout.removeAllViews();
        AppCompatTextView atRateText;
        MSFTextView amount, orderStatus, orderType;
        MSFTextView rowSide;
        for (Map.Entry<String, Order> entry : orderList.entrySet()) {
            Order order = entry.getValue();
            if (!isHedgeUser) {
                if (order.getSymbol().equals(symbol)) {
                    View detailView = getActivity().getLayoutInflater().inflate(R.layout.position_openorders_adapter, openOrdersDetailLayout, false);
                    amount = (MSFTextView) detailView.findViewById(R.id.amount);
                    orderStatus = (MSFTextView) detailView.findViewById(R.id.orderStatus);
                    orderType = (MSFTextView) detailView.findViewById(R.id.orderType);
                    atRateText = (AppCompatTextView) detailView.findViewById(R.id.atRate);
                    rowSide = (MSFTextView) detailView.findViewById(R.id.rowIcon);
                    // Each matching order becomes a row showing the amount, the localized status
                    // and type, the rate trimmed before any "/", and the side letter. The side
                    // badge is green only for "B" and red for anything else.
                    textViewAutoResize(atRateText);
                    amount.setText(order.getAmount());
                    orderStatus.setText(getString(order.getExecStatus()));
                    orderType.setText(getString(order.getDispOrderType()));
                    atRateText.setText(setAtRateData(order.getAtrate()));
                    rowSide.setText(order.getCurrentSide());
                    if (!order.getCurrentSide().equals("B")) {
                        rowSide.setBackgroundResource(R.drawable.rates_red);
                    } else {
                        rowSide.setBackgroundResource(R.drawable.rates_green);
                    }
                    openOrdersDetailLayout.addView(detailView);
                }
            } else {
                if (order.getPositionid().toString() != null) {
                    if (order.getPositionid().toString().equals(positionId)) {
                        View detailView = getActivity().getLayoutInflater().inflate(R.layout.position_openorders_adapter, openOrdersDetailLayout, false);
                        amount = (MSFTextView) detailView.findViewById(R.id.amount);
                        orderStatus = (MSFTextView) detailView.findViewById(R.id.orderStatus);
                        orderType = (MSFTextView) detailView.findViewById(R.id.orderType);
                        atRateText = (AppCompatTextView) detailView.findViewById(R.id.atRate);
                        rowSide = (MSFTextView) detailView.findViewById(R.id.rowIcon);
                        textViewAutoResize(atRateText);
                        amount.setText(order.getAmount());
                        orderStatus.setText(getString(order.getExecStatus()));
                        orderType.setText(getString(order.getDispOrderType()));
                        atRateText.setText(setAtRateData(order.getAtrate()));
                        rowSide.setText(order.getCurrentSide());
                        if (!order.getCurrentSide().equals("B")) {
                            rowSide.setBackgroundResource(R.drawable.rates_red);
                        } else {
                            rowSide.setBackgroundResource(R.drawable.rates_green);
                        }
                        openOrdersDetailLayout.addView(detailView);
                    }
                }
            }
        }
        // With no rows, the label and the section are hidden and the icon resets to add. Otherwise
        // the label reads the count plus the localized suffix, for example "2 " followed by the
        // open-orders text.
        if (openOrdersDetailLayout.getChildCount() == 0) {
            openOrdersText.setVisibility(View.GONE);
            openOrdersLayout.setVisibility(View.GONE);
            openOrdersText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.openaccount_add), null, null, null);
        } else {
            openOrdersText.setVisibility(View.VISIBLE);
            openOrdersText.setText((openOrdersDetailLayout.getChildCount() + " ").concat(getString("POS_OPEN_ORDERS_LBL")));
        }
    }

    @Override
    public void handleResponse(Object data) {
        super.handleResponse(data);
        if (data instanceof JSONResponse) {
            JSONResponse response = (JSONResponse) data;
            if (response.getServiceGroup().equals("Quote") && response.getServiceName().equals("Multiquote")) {
                try {
                    QuoteMultiquoteResponse multiquoteResponse = (QuoteMultiquoteResponse) response.getResponse();
                    List<Quote> quoteList = multiquoteResponse.getQuotes();
                    for (Quote quote : quoteList) {
                        if (quote.getSymbol().equals(symbol)) {
                            ratesView.setValues(quote.toJSONObject());
                            sendStreamingRequest();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.getServiceGroup().equals("Chart") && response.getServiceName().equals("Historychart")) {
                try {
                    JSONObject resp = response.getResponseData();
                    // A chart reply for another symbol is dropped, for example one arriving after
                    // the user has moved to another position. This keeps the spinner visible for
                    // the current request.
                    if (!resp.optString("symbol").equalsIgnoreCase(symbol)) return;
                    chartProgressBar.setVisibility(View.GONE);
                    // The chart data is parsed from the reply and shown as a gradient area chart
                    // with no volume, panning or date. The Y labels use the symbol's precision,
                    // and a new DrawChart draws into chartLayout.
                    chartSettings.setChartData(CxStatic.parseChartData(resp, getActivity()));
                    chartSettings.setXLabelDateFormat(ChartConstants.XLabelDateFormat.HOUR_MINUTES_HHmm);
                    chartSettings.setTextColor(getResources().getColor(R.color.chart_text_color));
                    chartSettings.setDateTextColor(Color.WHITE);
                    chartSettings.setShowVolumeChart(false);
                    chartSettings.setGridColor(getResources().getColor(R.color.chart_grid_color));
                    chartSettings.setPanningEnabled(false);
                    chartSettings.setShowDate(false);
                    chartSettings.setLineChartLineWidth(0);
                    chartSettings.setApplyGradientColor(true);
                    chartSettings.setGradientStartColor(getResources().getColor(R.color.chart_area_top_color));
                    chartSettings.setGradientEndColor(getResources().getColor(R.color.chart_area_bottom_color));
                    chartSettings.setYLabelDecimalPoint(SymbolUtil.getSymbolPrecision(getActivity(), symbol));
                    chartSettings.setShowPrevClose(false);
                    drawChart = new DrawChart(getActivity());
                    drawChart.showAreaChart(chartSettings, chartLayout, getResources().getColor(R.color.chart_area_border_color), getResources().getColor(R.color.chart_area_border_color));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleStreamingResponse(StreamingResponse response) {
        super.handleStreamingResponse(response);
        try {
            if (response.getStreamingType().equals("quote")) {
                JSONObject jResponse = response.getResponse();
                if (jResponse.optString("symbol").equals(symbol)) {
                    ratesView.setValues(jResponse);
                }
            }  else if(response.getStreamingType().equals("positionAction")){
                JSONObject jsonObject = response.getResponse();
               if(isOpen) {
                   if (jsonObject.has("close")) {
                       JSONArray jsonArray = jsonObject.optJSONArray("close");
                       // Hedge accounts match positions by position id, others by symbol
                       boolean isHedge = getUserProperties().getAccType().intValue() == ACCOUNT_TYPE_HEDGE;
                       for (int i = 0; i < jsonArray.length(); i++) {
                           JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                           String symbol_key = "symbol";
                           if (isHedge)
                               symbol_key = "positionid";
                           // Each close entry updates at most one list entry, the first match, and
                           // every field of the close entry overwrites the stored one.
                           for (int k = 0; k < positionList.size(); k++) {
                               String pos = positionList.get(k);
                               JSONObject jsonObject2 = new JSONObject(pos);
                               if (jsonObject2.optString(symbol_key).equals(jsonObject1.optString(symbol_key))) {
                                   Iterator<?> iterator = jsonObject1.keys();
                                   while (iterator.hasNext()) {
                                       String key = (String) iterator.next();
                                       jsonObject2.put(key, jsonObject1.get(key));
                                   }
                                   positionList.set(k, jsonObject2.toString());
                                   // The screen is redrawn from the entry at currentIndex, not the
                                   // entry just changed. An update to another position shows only
                                   // after navigating to it.
                                   JSONObject jsonObject3 = new JSONObject(positionList.get(currentIndex));
                                   setUpValues(jsonObject3,true);
                                   break;
                               }
                           }
                       }
                   }
               }
            }else if(response.getStreamingType().equals("positions")){
                JSONObject jsonObject = response.getResponse();
                StreamingPositionResponse streamingPositionResponse = new StreamingPositionResponse();
                streamingPositionResponse.fromJSON(jsonObject);
                // The whole positions payload is saved through CxStatic before matching. Only the
                // first open position matching the current one is merged in, using position id for
                // hedge accounts and symbol otherwise.
                CxStatic.savePositionStreamingResponse(getActivity(), jsonObject);
                for(Open position:streamingPositionResponse.getOpen()){
                    String symbol_key=position.getSymbol();
                    String symbol_posed=currentJsonObject.optString("symbol");
                    if(isHedgeUser){
                        symbol_key=position.getPositionid();
                        symbol_posed=currentJsonObject.optString("positionid");

                    }
                    if(symbol_key.equals(symbol_posed)){
                        JSONObject jsonObject1=position.toJSONObject();
                        Iterator<?> iterator = jsonObject1.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            currentJsonObject.put(key, jsonObject1.get(key));
                        }
                        // Passing false keeps the entry flags from changing the buttons. Only the
                        // cached map in setUpValues can change them here.
                        setUpValues(currentJsonObject,false);
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Builds the base layout, header and content and binds the views. Controller setup and
        // requests wait until proceed.
        View baseView = setBaseView(R.layout.base_layout, inflater, viewGroup);
        addHeader(R.layout.common_header, inflater, baseView);
        addContent(R.layout.position_detail, inflater, baseView);
        setUpViews(baseView);
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, which setUpController registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A "CX_MENU_ACTIVE_ORDERS" event rebuilds the order rows from the cache for the current
     * symbol. Other event types are ignored.
     */
    public void onEvent(EventBusListener eventBusListener) {
        if (eventBusListener.getType().equals("CX_MENU_ACTIVE_ORDERS")) {
            showActiveOrders(symbol);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        controlMenu();
    }

    @Override
    protected void proceed() {
        // The menu is adjusted first. setUpController then reads the arguments and starts loading,
        // which relies on the views bound in onCreateView.
        super.proceed();
        controlMenu();
        setUpController();
    }
}
