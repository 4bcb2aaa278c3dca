/*
 * Shows the details of one order, passed as a JSON string under the "DATA" argument, together with
 * a rates panel for that order's symbol. onCreateView builds the layout and finds its views.
 * proceed then locks the sliding menu, builds the list adapter and registers with the TCP channel.
 * It also parses the order, requests a quote snapshot and fills the detail rows. A
 * Quote/Multiquote response fills the rates panel and starts a quote stream. Streamed order
 * updates with the same orderID replace the held order and rebuild the rows, and a cancellation
 * with a reason raises an alert.
 */
package com.brivibex.meltano.mobile.trade;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.RatesView;
import com.brivibex.meltano.mobile.activeorders.ActiveOrdersDetailsRowData;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.textview.MSFTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeAcknowledgementFragment extends CommonMobileFragment {

    private RelativeLayout headerLayout;
    private MSFCommonAdapter<ActiveOrdersDetailsRowData> commonAdapter;
    private ListView activeOrdersListView;
    private RatesView ratesView;

    /**
     * Current order being shown. It stays null until setUpController parses the arguments and is
     * replaced whenever a matching streamed order update arrives.
     */
    private JSONObject jsonObject = null;
    /**
     * Last alert opened for a cancellation reason, kept so it can be dismissed before another one
     * opens.
     */
    DialogFragment dialogFragment = null;
    /**
     * Set by sendQuoteRequest and then used both for the streaming subscription and to filter
     * incoming quote pushes.
     */
    private String symbol;
    /**
     * Raw value of the last bound "Custom Time" row; "Custom Date" binding reads it. While it is
     * null, the combined text cannot be parsed, so the date cell is left unset.
     */
    String customTime = null;

    /**
     * Turns off left sliding and turns on right sliding. It is called from both proceed and
     * onFragmentResume so the state is applied again when the fragment comes back. It returns
     * quietly when detached or when the activity has no sliding menu.
     */
    private void controlMenu() {

        if (getActivity() == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        SlidingMenu slidingMenu = mainActivity.getSlidingMenu();

        if (slidingMenu == null) {
            return;
        }

        slidingMenu.setEnableLeftSliding(false);
        slidingMenu.setEnableRightSliding(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setUpViews must run after addContent because the list, rates view and bottom layout live
        // in the added content layout.
        View view = setBaseView(R.layout.base_layout, inflater, container);
        addHeader(R.layout.common_header, inflater, view);
        addContent(R.layout.active_orders_detail, inflater, view);
        setUpViews(view);
        return view;
    }

    @Override
    protected void proceed() {
        // Runs after onCreateView, so setUpController can rely on the views and ratesView found in
        // setUpViews.
        super.proceed();
        controlMenu();
        setUpController();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        controlMenu();
    }

    private void sendQuoteRequest() {

        ratesView.clearFields();
        // optString gives "" when the order has no symbol, so an empty symbol is then requested
        // and shown.
        symbol = jsonObject.optString("symbol");
        List<String> symbols = new ArrayList<String>();
        symbols.add(symbol);
        ratesView.setSymbol(symbol);
        // The snapshot answer comes back through responseHandler into handleResponse, which then
        // starts streaming.
        QuoteMultiquoteRequest.sendRequest(symbols, getActivity(), responseHandler);
    }

    private void sendStreamingRequest() {
        List<String> symbols = new ArrayList<String>();
        symbols.add(symbol);
        sendStreamingRequest("quote", symbols);
    }

    private void setUpController() {
        setUpListAdapter();
        // Adds this fragment's handler to the shared TCP channel so that pushes reach
        // handleStreamingResponse.
        TCPChannel.getInstance(getMainActivity()).addResponseListener(responseHandler);

        Bundle bundle = getArguments();
        try {
            // A parse failure is only printed, so jsonObject keeps its previous value.
            jsonObject = new JSONObject(bundle.getString("DATA"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both the following calls read jsonObject, so they must come after parsing.
        sendQuoteRequest();
        setUpValues();
    }

    private void setUpViews(View view) {

        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        if (CxStatic.isHeaderColorAvailable(getActivity())) {
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        }
        activeOrdersListView = (ListView) view.findViewById(R.id.activeOrdersDetailListView);
        ratesView = (RatesView) view.findViewById(R.id.ratesView);
        // The rates panel here is display-only.
        ratesView.setEnableTradeNavigation(false);
        ImageView mainMenuImageView = (ImageView) view.findViewById(R.id.mainMenuImageView);
        mainMenuImageView.setVisibility(View.GONE);
        MSFTextView pageTitleTextView = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
        pageTitleTextView.setPadding(10, 0, 0, 0);
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.GONE);

    }

    private void setUpListAdapter() {

        // The adapter starts empty; setUpValues fills it.
        commonAdapter = new MSFCommonAdapter<ActiveOrdersDetailsRowData>(getActivity(), new ArrayList<ActiveOrdersDetailsRowData>());
        // Binds R.id.key to viewItems[0] and R.id.value to viewItems[1], which populateFrom
        // writes.
        commonAdapter.setLayoutTextViews(R.layout.active_orders_detail_adapter, new int[]{R.id.key, R.id.value});

        commonAdapter.setPopulationListener(new MSFPopulationListener<ActiveOrdersDetailsRowData>() {
            @Override
            public void onRowCreate(View[] arg2) {

            }

            @Override
            public void populateFrom(View convertView, int position,
                                     ActiveOrdersDetailsRowData rowData, View[] viewItems) {
                ((MSFTextView) viewItems[0]).setText(rowData.getKey());
                // Compared with the localized label, because setUpValues stores localized text as
                // the row key.
                if (rowData.getKey().equalsIgnoreCase(getString(R.string.TIME_SUBMITTED))) {
                    try {
                        Date d = new Date();
                        TimeZone tz = Calendar.getInstance().getTimeZone();
                        // Short display name of the device default zone for the current daylight
                        // state. TimeZone.getTimeZone falls back to GMT for a name it does not
                        // recognize as an ID.
                        String zoneString = tz.getDisplayName(tz.inDaylightTime(d), TimeZone.SHORT);
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
                        df.setTimeZone(TimeZone.getTimeZone(zoneString));
                        // The value must match dd-MM-yyyy HH:mm:ss; otherwise the ParseException
                        // is printed and the value cell is not set.
                        Date date = df.parse(rowData.getValue());
                        Date zoneadjustedDate = CxStatic.convertDateandTimeToOtherZone(date, getActivity());
                        // The converted instant is written back with the same pattern and zone it
                        // was read with.
                        String data = df.format(zoneadjustedDate);
                        ((MSFTextView) viewItems[1]).setText(data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (rowData.getKey().equalsIgnoreCase("Custom Time")) {
                    // Stored before parsing, so the following "Custom Date" row gets the raw value
                    // even when this row fails to parse.
                    customTime = rowData.getValue();

                    try {
                        Date d = new Date();
                        TimeZone tz = Calendar.getInstance().getTimeZone();
                        String zoneString = tz.getDisplayName(tz.inDaylightTime(d), TimeZone.SHORT);
                        // Only hours and minutes are parsed, so the date part falls on 1 January
                        // 1970 at that time.
                        DateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        df.setTimeZone(TimeZone.getTimeZone(zoneString));
                        Date date = df.parse(rowData.getValue());
                        Date zoneadjustedDate = CxStatic.convertDateandTimeToOtherZone(date, getActivity());
                        String data = df.format(zoneadjustedDate);
                        ((MSFTextView) viewItems[1]).setText(data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (rowData.getKey().equalsIgnoreCase("Custom Date")) {

                    try {
                        Date d = new Date();
                        TimeZone tz = Calendar.getInstance().getTimeZone();
                        String zoneString = tz.getDisplayName(tz.inDaylightTime(d), TimeZone.SHORT);
                        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
                        df.setTimeZone(TimeZone.getTimeZone(zoneString));
                        // the date is combined with the custom time shown earlier so the zone shift can change the day
                        String date = convertStringToDateFormat(rowData.getValue(), "MM/dd/yyyy", "dd-MM-yyyy");
                        String rateValue = date + " " + customTime;

                        Date dataDate = df.parse(rateValue);
                        Date zoneadjustedDate = CxStatic.convertDateandTimeToOtherZone(dataDate, getActivity());
                        String data = df.format(zoneadjustedDate);
                        ((MSFTextView) viewItems[1]).setText(data.substring(0, 10));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else
                    ((MSFTextView) viewItems[1]).setText(rowData.getValue());
            }


        });
        activeOrdersListView.setAdapter(commonAdapter);
    }

    private void setUpValues() {
        // execStatus is passed through getString as a lookup key, so the title shows its localized
        // text.
        setPageTitle(getString("AO_ORDER_DETAILS_LBL") + " - " + getString(jsonObject.optString("execStatus")));
        commonAdapter.clear();
        // The configured key list sets both which rows appear and their order. That order decides
        // whether "Custom Time" is bound before "Custom Date".
        ArrayList<String> orderDetailKeys = (ArrayList<String>) MSFConfig.getAppConfigData(getActivity(), "ACTIVEORDERS_DETAILS_KEY");
        for (String string : orderDetailKeys) {

            // The null default, together with the empty check, skips keys that are absent or blank
            // in the order.
            String value = jsonObject.optString(string, null);
            if (value != null && !value.equals("")) {
                ActiveOrdersDetailsRowData activeOrdersDetailsRowData = new ActiveOrdersDetailsRowData();
                // The label is the localized text for "aod_" plus the key, and the value also goes
                // through getString.
                activeOrdersDetailsRowData.setKey(getString("aod_" + string));
                activeOrdersDetailsRowData.setValue(getString(value));
                commonAdapter.add(activeOrdersDetailsRowData);
            }
        }
        commonAdapter.notifyDataSetChanged();

    }

    @Override
    public void handleResponse(Object resData) {
        super.handleResponse(resData);
        if ((resData instanceof JSONResponse)) {
            JSONResponse response = ((JSONResponse) resData);

            // Only Quote/Multiquote responses are handled here; others are left to the base class.
            if (response.getServiceGroup().equals("Quote")
                    && response.getServiceName().equals("Multiquote")) {
                try {
                    QuoteMultiquoteResponse quoteMultiquoteResponse = (QuoteMultiquoteResponse) response.getResponse();

                    // Only one symbol is requested, so normally one quote arrives; each one
                    // returned overwrites the panel.
                    for (Quote quotes1 : quoteMultiquoteResponse.getQuotes()) {
                        ratesView.setValues(quotes1.toJSONObject());
                    }
                    // The stream is subscribed only after the snapshot fills the panel, so live
                    // updates build on filled values.
                    sendStreamingRequest();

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

                JSONObject quote = response.getResponse();
                // Pushes for other symbols on the shared channel are ignored.
                if (quote.optString("symbol").equals(symbol)) {
                    ratesView.setValues(quote);
                }

            } else if (response.getStreamingType().equals(
                    "orders")) {
                // Only updates for the order being shown apply.
                if (jsonObject.optString("orderID").equals(
                        response.getResponse().optString("orderID"))) {

                    // The pushed order fully replaces the held one, and the rows are rebuilt from
                    // it.
                    jsonObject = response.getResponse();
                    setUpValues();
                    // An alert is raised only for a cancellation that carries a non-empty reason.
                    if (response.getResponse().optString("execStatus")
                            .equals("Cancelled")
                            && !jsonObject.optString("reason").equals("")) {
                        if (dialogFragment != null) {
                            // The earlier alert is dismissed first, so only one reason dialog
                            // stays open.
                            dialogFragment.dismiss();
                            dialogFragment = CxDialog.alertDialogOnly(getActivity(),
                                    jsonObject.optString("reason"));
                        } else {
                            dialogFragment = CxDialog.alertDialogOnly(getActivity(),
                                    jsonObject.optString("reason"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
