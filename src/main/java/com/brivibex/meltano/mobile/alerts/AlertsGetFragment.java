/*
 * Shows the user's price alerts in two tabs, triggered (index 0) and pending (index 1), and lets
 * them create, edit and cancel alerts. Each fetch clears the screen, sends a Getalert request, and
 * on the response stores it in getAlertResponse, fills the single adapter for the current tab and
 * subscribes to quote streaming for every symbol seen. Pending entries are copied into Triggered
 * objects through JSON, so one adapter type serves both tabs. A successful cancel, a streamed
 * "alerts" push and each resume all start a fresh fetch, while streamed quotes patch bid and offer
 * in place.
 */
package com.brivibex.meltano.mobile.alerts;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.alertscancelalert.AlertsCancelalertRequest;
import com.brivibex.meltano.model.alertscancelalert.AlertsCancelalertResponse;
import com.brivibex.meltano.model.alertsgetalert.AlertsGetalertRequest;
import com.brivibex.meltano.model.alertsgetalert.AlertsGetalertResponse;
import com.brivibex.meltano.model.alertsgetalert.Pending;
import com.brivibex.meltano.model.alertsgetalert.Triggered;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertsGetFragment extends CommonMobileFragment {

    private RelativeLayout headerLayout;
    /**
     * Union of the symbols in both lists, used for the quote subscription; setValues fills it only
     * while it is empty, so handleResponse clears it first to rebuild it from each new result.
     */
    private Set<String> symbols = new HashSet<>();
    /**
     * Null from the moment a fetch is sent until its response arrives; setValues does nothing
     * while it is null, so switching tabs during a fetch leaves the list empty.
     */
    private AlertsGetalertResponse getAlertResponse;
    private MSFButton createNewButton, triggeredButton, pendingButton, cancelAllButton;
    private ListView alertsListView;
    private ButtonTab alertsButtonTab;
    /**
     * Holds Triggered items for whichever tab is showing; pending alerts are converted before
     * being added.
     */
    private MSFCommonAdapter<Triggered> alertsAdapter;
    private MSFTextView errorTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the base layout, then the header, then the alerts content, and only then looks up
        // views, since setUpViews needs all three inflated.
        View view = setBaseView(R.layout.base_layout, inflater, container);
        addHeader(R.layout.common_header, inflater, view);
        addContent(R.layout.alerts_show, inflater, view);
        setUpViews(view);
        return view;
    }

    private void setUpViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        if (CxStatic.isHeaderColorAvailable(getActivity()))
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        triggeredButton = (MSFButton) view.findViewById(R.id.ALERTS_TRIGGERED_BTN);
        pendingButton = (MSFButton) view.findViewById(R.id.ALERTS_PENDING_BTN);
        cancelAllButton = (MSFButton) view.findViewById(R.id.BOTTOM_CANCEL_BTN);
        // Stays disabled until setValues finds at least one row to cancel.
        cancelAllButton.setEnabled(false);
        createNewButton = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);

        alertsListView = (ListView) view.findViewById(R.id.alertsListView);
        errorTextView = (MSFTextView) view.findViewById(R.id.errorTextView);
    }

    @Override
    public void onHeaderAdded(View header) {
        super.onHeaderAdded(header);
        // Hides the header's alert icon and count badge, which this screen does not use.
        hidealerts();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Re-fetches on every resume so alerts created or edited on the create screen show up when
        // returning here.
        sendGeteAlertRequest();
        hidealerts();
    }

    /**
     * Uses getView(), so it only works once the fragment's view exists.
     */
    private void hidealerts() {
        getView().findViewById(R.id.alertImageView).setVisibility(View.GONE);
        ((MSFTextView) getView().findViewById(R.id.alertNotfCountTextView)).setVisibility(View.GONE);
    }

    /**
     * Order matters: setUpAdapter must run before sendGeteAlertRequest, which clears
     * alertsAdapter, and the tab must exist before any row is populated, since populateFrom reads
     * its index.
     */
    @Override
    protected void proceed() {
        super.proceed();
        setPageTitle(getString("CX_MENU_ALERTS"));
        createNewButton.setPadding(0, 0, 0, 0);
        createNewButton.setText(getString("ALERTS_CREATE_NEW_ALERT_BTN"));

        if (!AccountDetails.getInstance(getActivity()).getLoginUserpropertiesResponse().getIsAlertsEnabled())
            createNewButton.setVisibility(View.GONE);

        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null bundle opens an empty create form; the edit icon passes the alert's data
                // instead.
                createAlert(null);
            }
        });
        cancelAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelAllAlert();
            }
        });
        setUpAdapter();
        setUpAlertsButtonTab();
        sendGeteAlertRequest();
        hidealerts();
    }
    private void setUpAdapter() {

        alertsAdapter = new MSFCommonAdapter<Triggered>(getActivity(), new ArrayList<Triggered>()) {
            @Override
            public boolean isEnabled(int position) {
                // Rows can't be selected; all interaction goes through the edit and cancel icons.
                return false;
            }
        };

        // Row view indices used below: 0 symbol, 1 alert text, 2 time, 3 bid, 4 offer, 5 edit
        // icon, 6 cancel icon.
        alertsAdapter.setLayoutTextViews(R.layout.alerts_show_adapter, new int[]{
                R.id.alertSymbolView, R.id.alertValueView, R.id.alertTimeView,
                R.id.alertBidValueView, R.id.alertOfferValueView, R.id.editPendingAlertsView,
                R.id.cancelAlertsView});
        alertsAdapter.setPopulationListener(new MSFPopulationListener<Triggered>() {
            @Override
            public void onRowCreate(View[] rowViews) {
                ((ImageView) rowViews[5]).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // The alert is passed to the create screen as a JSON string under
                            // "DATA"; if serializing fails the error is only logged and no screen
                            // opens.
                            String dataString = ((Triggered) view.getTag()).toJSONObject().toString();
                            Bundle bundle = new Bundle();

                            bundle.putString("DATA", dataString);
                            createAlert(bundle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ((ImageView) rowViews[6]).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Cancelling one alert sends a list holding just its ID, the same request
                        // shape cancelAllAlert uses.
                        Triggered getAlert = (Triggered) view.getTag();

                        List<String> listIds = new ArrayList<>();
                        listIds.add(getAlert.getAlertID());

                        sendCancelAlertRequest(listIds);

                    }
                });

                // When alerts are disabled for the user the edit icon is hidden at creation.
                // populateFrom keeps it hidden on the pending tab as well.
                if (!AccountDetails.getInstance(getActivity()).getLoginUserpropertiesResponse().getIsAlertsEnabled()) {
                    ((ImageView) rowViews[5]).setVisibility(View.GONE);
                }

            }

            @Override
            public void populateFrom(View adapterView, int position, Triggered data, View[] rowViews) {
                ((MSFTextView) rowViews[0]).setText(data.getSymbol());

                // With an empty bid the view gets the offer text but is made invisible, so it
                // keeps its space in the row layout.
                if (data.getBid().equals("")) {
                    ((MSFTextView) rowViews[3]).setText(data.getOffer());
                    ((MSFTextView) rowViews[3]).setVisibility(View.INVISIBLE);
                } else {
                    ((MSFTextView) rowViews[3]).setVisibility(View.VISIBLE);
                    ((MSFTextView) rowViews[3]).setText(data.getBid());
                }
                ((MSFTextView) rowViews[4]).setText(data.getOffer());

                ((ImageView) rowViews[5]).setTag(data);
                ((ImageView) rowViews[6]).setTag(data);

                // Tab 0 is triggered: the row shows the hit time, a struck-through "hit @" text in
                // the heading colour, and no edit icon.
                if (alertsButtonTab.getCurrentTabIndex() == 0) {
                    try {
                        Date currentD = new Date();
                        Calendar calendar = Calendar.getInstance();
                        TimeZone tz = calendar.getTimeZone();
                        // Builds the device zone's short name, with or without daylight saving,
                        // and uses it as the formatter's zone; parse and format share that
                        // formatter, so only convertDateandTimeToOtherZone shifts the time shown.
                        String tzName = tz.getDisplayName(tz.inDaylightTime(currentD), TimeZone.SHORT);
                        // Dates are expected as day, English month abbreviation, four-digit year
                        // and 24-hour time with seconds.
                        DateFormat dtFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                        dtFormat.setTimeZone(TimeZone.getTimeZone(tzName));
                        Date date = dtFormat.parse(data.getDate());
                        date = CxStatic.convertDateandTimeToOtherZone(date,getActivity());
                        String date_str = dtFormat.format((date));
                        ((MSFTextView) rowViews[2]).setText(date_str);
                    } catch (ParseException e) {
                        // On a parse failure the time view keeps whatever text it had from an
                        // earlier bind.
                        e.printStackTrace();
                    }

                    ((MSFTextView) rowViews[1]).setText(data.getAction() + " hit @ " + data.getPrice());
                    ((MSFTextView) rowViews[2]).setVisibility(View.VISIBLE);

                    ((MSFTextView) rowViews[1]).setPaintFlags(((MSFTextView) rowViews[0]).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    ((MSFTextView) rowViews[1]).setTextColor(getResources().getColor(R.color.alert_screen_bidoffer_heading));
                    ((ImageView) rowViews[5]).setVisibility(View.GONE);

                } else {
                    ((MSFTextView) rowViews[1]).setText(data.getAction() + " @ " + data.getPrice());
                    ((MSFTextView) rowViews[2]).setVisibility(View.GONE);

                    ((MSFTextView) rowViews[1]).setPaintFlags(((MSFTextView) rowViews[0]).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                    ((MSFTextView) rowViews[1]).setTextColor(Color.WHITE);
                    ((ImageView) rowViews[5]).setVisibility(AccountDetails.getInstance(getActivity()).getLoginUserpropertiesResponse().getIsAlertsEnabled() ? View.VISIBLE : View.GONE);

                }

            }
        });

        alertsListView.setAdapter(alertsAdapter);
    }
    /**
     * Left button is tab 0 (triggered) and right is tab 1 (pending); each click relabels the
     * bottom button to suit the tab and refills the list.
     */
    private void setUpAlertsButtonTab() {

        ButtonEntity btn1 = new ButtonEntity(triggeredButton) {
            @Override
            public void onClick() {
                super.onClick();
                cancelAllButton.setText(getString("ALERTS_REMOVE_ALL_BTN"));
                setValues();
            }
        };
        CxStatic.setUpButtonEntity(getActivity(), btn1, CxStatic.ButtonTabPosition.LEFT);

        ButtonEntity btn2 = new ButtonEntity(pendingButton) {
            @Override
            public void onClick() {
                super.onClick();
                cancelAllButton.setText(getString("ALERTS_CANCEL_ALL_BTN"));
                setValues();
            }
        };
        CxStatic.setUpButtonEntity(getActivity(), btn2, CxStatic.ButtonTabPosition.RIGHT);

        alertsButtonTab = new ButtonTab(new ButtonEntity[]{btn1,
                btn2
        });
        // The opening tab comes from the "INDEX" argument, defaulting to 0 when there are no
        // arguments or no such key.
        Bundle bundle = getArguments();
        int index = 0;
        if (bundle != null) {
            index = bundle.getInt("INDEX", 0);
        }
        alertsButtonTab.setCurrentTab(index);

    }
    /**
     * Rebuilds the list for the current tab from the stored response, updates the bottom button
     * and the tab counts, and does nothing while no response is stored.
     */
    private void setValues() {
        if (getAlertResponse != null) {
            alertsAdapter.clear();
            if (symbols.size() == 0) {
                for (Triggered getAlert : getAlertResponse.getTriggered()) {
                    symbols.add(getAlert.getSymbol());
                }
                for (Pending getPendingAlert : getAlertResponse.getPending()) {
                    symbols.add(getPendingAlert.getSymbol());
                }
            }
            if (alertsButtonTab.getCurrentTabIndex() == 0) {
                alertsAdapter.addAll(getAlertResponse.getTriggered());
            } else if (alertsButtonTab.getCurrentTabIndex() == 1) {
                for (Pending pending : getAlertResponse.getPending()) {
                    // A pending alert is copied into a Triggered by writing it to JSON and reading
                    // it back, so both tabs share one row type.
                    Triggered temp = new Triggered();

                    try {
                        temp.fromJSON(pending.toJSONObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    alertsAdapter.add(temp);
                }
            }
            alertsAdapter.notifyDataSetChanged();
            if (alertsAdapter.getCount() == 0) {
                cancelAllButton.setEnabled(false);
            } else {
                cancelAllButton.setEnabled(true);
                // Showing a non-empty triggered tab clears the main screen's alert count.
                if (alertsButtonTab.getCurrentTabIndex() == 0) {
                    ((MainActivity) getActivity()).setAlertCount(0);
                }
            }

            // Counts come from the full response, not the adapter, e.g. three pending alerts label
            // the pending button "(3)" even while the triggered tab is showing.
            pendingButton.setText(getString("ALERTS_PENDING_BTN") + " (" + getAlertResponse.getPending().size() + ")");
            triggeredButton.setText(getString("ALERTS_TRIGGERED_BTN") + " (" + getAlertResponse.getTriggered().size() + ")");
        }
    }
    /**
     * Collects the IDs of the rows on the current tab only; with no rows no request is sent.
     */
    private void cancelAllAlert() {
        List<String> listIds = new ArrayList<>();
        for (Triggered getAlert : alertsAdapter.getItems()) {
            listIds.add(getAlert.getAlertID());
        }
        if (listIds.size() > 0) {
            sendCancelAlertRequest(listIds);
        }
    }
    private void createAlert(Bundle bundle) {
        AlertsCreateFragment fragment = new AlertsCreateFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        // Opens the create screen in the container; the create screen gets the bundle only when
        // one is given.
        attachFragment(R.id.container, fragment, true, false);
    }
    @Override
    public void handleError(int requestCode, String errorMsg, Object response, ConnectionRequest connectionRequest) {
        removeProgress();
        // Messages naming checkServerTrusted, unless they also contain "Security Exception", go to
        // the base handler whatever the request; after that, other errors from requests that are
        // not MSFJSONRequest are ignored beyond removing the progress.
        if (errorMsg.contains("checkServerTrusted") && !errorMsg.contains("Security Exception")) {
            super.handleError(requestCode, errorMsg, response, connectionRequest);
        } else if (connectionRequest instanceof MSFJSONRequest) {
            MSFJSONRequest req = (MSFJSONRequest) connectionRequest;
            // A failed fetch is shown inline in the error text instead of going to the base
            // handler.
            if (req.getServiceGroup().equals("Alerts") && req.getServiceName().equals("Getalert")) {
                errorTextView.setText(errorMsg);
                errorTextView.setVisibility(View.VISIBLE);
            } else {
                super.handleError(requestCode, errorMsg, response, connectionRequest);
            }
        }
    }
    @Override
    public void handleResponse(Object object) {
        super.handleResponse(object);
        if (object instanceof JSONResponse) {
            JSONResponse jsonResponse = (JSONResponse) object;
            // The triggered list is published to AccountDetails, then symbols is cleared so
            // setValues rebuilds it, and only after that is the quote stream requested, since it
            // subscribes to symbols.
            if (jsonResponse.getServiceGroup().equals("Alerts") && jsonResponse.getServiceName().equals("Getalert")) {
                try {
                    getAlertResponse = (AlertsGetalertResponse) jsonResponse.getResponse();
                    AccountDetails.getInstance(getActivity()).setTriggeredAlerts(getAlertResponse.getTriggered());
                    symbols.clear();
                    setValues();
                    sendStreamingRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonResponse.getServiceGroup().equals("Alerts") && jsonResponse.getServiceName().equals("Cancelalert")) {
                try {
                    AlertsCancelalertResponse alertsCancelalertResponse = (AlertsCancelalertResponse) jsonResponse.getResponse();
                    // A refused cancel shows the server's reason in a dialog; a successful one
                    // triggers a full re-fetch.
                    if (!alertsCancelalertResponse.getStatus()) {
                        CxDialog.alertDialogOnly(getActivity(), alertsCancelalertResponse.getReason());
                    } else {
                        sendGeteAlertRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void handleStreamingResponse(StreamingResponse jsonResponse) {
        super.handleStreamingResponse(jsonResponse);
        try {
            // Quote updates change bid and offer on every adapter item with a matching symbol, and
            // only items of the tab on screen; the stored response is not touched.
            if (jsonResponse.getStreamingType().equals("quote")) {
                JSONObject jo = jsonResponse.getResponse();
                for (Triggered transaction : alertsAdapter.getItems()) {
                    if (transaction.getSymbol().equals(jo.optString("symbol"))) {
                        transaction.setBid(jo.optString("bid"));
                        transaction.setOffer(jo.optString("offer"));
                    }
                }
                alertsAdapter.notifyDataSetChanged();
            } else if (jsonResponse.getStreamingType().equals("alerts")) {
                // An "alerts" push means the alert lists changed, so the whole list is fetched
                // again.
                sendGeteAlertRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void infoDialog(int requestCode, String errorMsg, JSONResponse jsonResponse) {
        // An info message for the fetch is shown inline and cancel-all is disabled.
        if (jsonResponse.getServiceGroup().equals("Alerts") && jsonResponse.getServiceName().equals("Getalert")) {
            errorTextView.setText(errorMsg);
            errorTextView.setVisibility(View.VISIBLE);
            cancelAllButton.setEnabled(false);
            // The held triggered list is emptied when each fetch starts, so the alert count is
            // cleared unless triggered alerts were stored after that.
            if (AccountDetails.getInstance(getActivity()).getTriggeredAlerts().size() == 0) {
                ((MainActivity) getActivity()).setAlertCount(0);
            }
        } else {
            super.infoDialog(requestCode, errorMsg, jsonResponse);
        }
    }
    @Override
    public void showMessageOnScreen(int requestCode, String errorMsg, JSONResponse jsonResponse) {
        // Fetch messages go to the inline error text; any other request's message goes to the base
        // handler.
        if (jsonResponse.getServiceGroup().equals("Alerts") && jsonResponse.getServiceName().equals("Getalert")) {
            errorTextView.setText(errorMsg);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            super.showMessageOnScreen(requestCode, errorMsg, jsonResponse);
        }
    }
    private void sendGeteAlertRequest() {
        // Clears the error text, the stored response, the shared triggered list, both tab counts
        // and the rows before sending, so nothing from the previous result is shown while loading.
        errorTextView.setVisibility(View.GONE);
        getAlertResponse = null;
        AccountDetails.getInstance(getActivity()).setTriggeredAlerts(new ArrayList<Triggered>());
        pendingButton.setText(getString("ALERTS_PENDING_BTN") + " (0)");
        triggeredButton.setText(getString("ALERTS_TRIGGERED_BTN") + " (0)");
        alertsAdapter.clear();
        alertsAdapter.notifyDataSetChanged();
        showProgress(getString("CX_LOADING"),false);

        AlertsGetalertRequest getAlertRequest = new AlertsGetalertRequest();
        // Asks for pending alerts too, which the pending tab and symbols rely on.
        getAlertRequest.setIsPendingRequired(Boolean.TRUE);
        AlertsGetalertRequest.sendRequest(getAlertRequest, getActivity(), responseHandler);
    }
    private void sendStreamingRequest() {
        // Subscribes to quotes for a snapshot of the current symbols.
        sendStreamingRequest("quote", new ArrayList<>(symbols));
    }
    private void sendCancelAlertRequest(List<String> listIds) {
        // Sends one cancel request for all IDs; the list is refreshed only when the response
        // reports success.
        showProgress(getString("ALERTS_REMOVING_ALERT_LOADING_MSG"));

        AlertsCancelalertRequest alertsCancelalertRequest = new AlertsCancelalertRequest();
        alertsCancelalertRequest.setAlertID(listIds);
        AlertsCancelalertRequest.sendRequest(alertsCancelalertRequest, getActivity(), responseHandler);
    }

}
