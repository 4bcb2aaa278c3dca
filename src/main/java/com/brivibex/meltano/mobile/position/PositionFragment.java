/*
 * Displays the user's trading positions in one list, reading a cached position response from
 * AccountDetails whose "open", "close" and "summary" maps each hold one JSON string per entry, and
 * sending a Trade/Position request when that cache has no rows. Hedge accounts get three tabs
 * (open, closed, summary) that share the ListView, while other accounts see only open rows.
 * proceed() wires views, adapters and the EventBus first and then loads data. A loaded response
 * fills the adapters, updates the counts and starts the "positions" stream, whose updates are
 * merged into the shown rows in place. The current tab in buttonView, the column keys in
 * tempHeaders and the map in positionJsonResponse are shared by the header setup, the row binder
 * and both refresh paths.
 */
package com.brivibex.meltano.mobile.position;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.WatchlistDetailsData;
import com.brivibex.meltano.model.streamingposition.Open;
import com.brivibex.meltano.model.streamingposition.StreamingPositionResponse;
import com.brivibex.meltano.model.tradeposition.Summary;
import com.brivibex.meltano.model.tradeposition.TradePositionRequest;
import com.brivibex.meltano.positions.CustomizeHeaderFragment;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PositionFragment shows the open, closed and summary positions of the user and adds the listeners for its elements.
 * 
 */
public class PositionFragment extends CommonMobileFragment {

    /**
     * Shows Trade/Position failure and info messages inline instead of a dialog; it is hidden
     * again at the start of each load in sendRequest and sendRequest1.
     */
    private MSFTextView errorTextView = null;
    private ImageView filterImageView = null;
    /**
     * Created only for hedge accounts in setUpListAdapter, so it stays null for everyone else;
     * code that touches it is guarded by isHedgeUser or a null check.
     */
    private MSFCommonAdapter<Summary> summaryAdapter = null;
    /**
     * Holds one JSONObject per open or closed position. Streaming updates change these objects in
     * place, and the item click handler reads its DATA from them.
     */
    private MSFCommonAdapter<JSONObject> openCloseAdapter = null;
    /**
     * Built only for hedge accounts. Index 0 is open, 1 is closed and 2 is summary, matching the
     * LEFT, CENTER and RIGHT order used in setUpController. It stays null for other accounts,
     * which onFragmentResume checks.
     */
    private ButtonTab positionTab = null;
    private ListView positionListView = null;
    private MSFButton openButton = null;
    private MSFButton closeButton = null;
    private MSFButton summaryButton = null;
    private LinearLayout positionTypeLayout = null;
    /**
     * Although typed as MSFTextView, this is the header icon that opens column customization. It
     * is hidden on the closed and summary tabs and on API levels below 11.
     */
    private MSFTextView rowIconImageView = null;
    private RelativeLayout headerLayout = null;

    private MSFTextView row1Header1 = null;
    private MSFTextView row1Header2 = null;
    private MSFTextView row1Header3 = null;
    private MSFTextView row2Header1 = null;
    private MSFTextView row2Header2 = null;
    private MSFTextView row2Header3 = null;
    private ArrayList<String> streamingdata = null;

    /**
     * JSON keys for the six open-tab columns, taken from CxStatic.getPositionHeaders. The header
     * label for key k is the string resource "posh_" + k.
     */
    private List<String> headers = new ArrayList<String>();
    /**
     * Fixed keys for the closed tab. The empty strings in slots 1 and 4 leave the middle column of
     * both row lines blank.
     */
    private List<String> closeHeaders = new ArrayList<String>();
    /**
     * Keys for the tab now shown. The row binder reads this list at bind time, so it has to be
     * filled before the adapter is set or refilled.
     */
    private List<String> tempHeaders = new ArrayList<String>();
    private boolean isHedgeUser = false;
    /**
     * Stays null until a cache hit or a saved response sets it. Every refresh method does nothing
     * while it is null.
     */
    private LinkedHashMap<String, LinkedHashMap<String, String>> positionJsonResponse = null;
    /**
     * Marks the current tab. updateOpenCloseAdapter picks the "open" or "close" map only when this
     * matches its isOpen argument.
     */
    private View buttonView = null;
    /**
     * Scratch list reused by both open/close refresh methods. It is cleared, filled from the cache
     * and sorted on every refresh.
     */
    List<JSONObject> arrayList = new ArrayList<JSONObject>();
    /**
     * Sort choice reread from preferences on each refresh. Null keeps cache order, "0" sorts by
     * symbol ascending and "1" sorts by amount descending.
     */
    private String sortIndex = null;
    private String accountId = null;

    /**
     * To disable left and right navigation drawer.
     */
    private void controlMenu() {

        // The customization screen's resume callback can fire while no activity is attached, so
        // the cast and menu lookup are skipped in that case.
        if (getActivity() == null)
            return;

        SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();

        if (menu == null)
            return;

        // Both drawers are turned off while the customization screen is in front; nothing in this
        // class turns them back on.
        menu.setEnableLeftSliding(false);
        menu.setEnableRightSliding(false);
    }

    /**
     * Function to find the cached open position matching the given key
     * 
     * @param filterKey
     */
    private String getStreamingDetails(String filterKey) {

        // Walks the cached "open" entries, parsing each JSON string, and returns the first one
        // whose positionid (hedge) or symbol (other accounts) equals filterKey, as a string. It
        // returns "" when the cache, the open map or a match is missing, and also when an entry
        // fails to parse, because the catch ends the loop. Callers treat "" as meaning no cached
        // version exists.
        LinkedHashMap<String, LinkedHashMap<String, String>> streaming = AccountDetails.getInstance(getActivity())
                .getPositionsResponse();

        if (streaming == null)
            return "";

        if (streaming.containsKey("open")) {
            LinkedHashMap<String, String> open = streaming.get("open");
            if (open.size() > 0) {
                streamingdata = new ArrayList<String>();

                try {
                    for (Map.Entry<String, String> ent : open.entrySet()) {
                        JSONObject openObj = new JSONObject(ent.getValue());

                        // Uses the same key choice as handleStreamingResponse and the item click
                        // handler, so all three agree on which row an entry belongs to.
                        if (isHedgeUser) {
                            if (filterKey.equals(openObj.getString("positionid")))
                                return openObj.toString();
                        } else {
                            if (filterKey.equals(openObj.getString("symbol")))
                                return openObj.toString();
                        }

                    }
                } catch (Exception e) {
                }
            }
        }
        return "";

    }

    /**
     * Responsible to send request for geting filtered data from cache to adapter
     */
    private void sendRequest() {
        /** Hide error msg if it is in visible mode **/
        errorTextView.setVisibility(View.GONE);

        // Check in cache if position is available then dont need to call api again else call api to get fresh data
        LinkedHashMap<String, LinkedHashMap<String, String>> position = AccountDetails.getInstance(getActivity())
                .getPositionsResponse();

        // The cache is checked in order: open, then close. A non-empty open map renders and
        // returns at once, and an empty open map clears the summary list first. For example, with
        // open {} and close holding 2 entries, the summary is cleared and update() runs on the
        // closed data. Reaching the end means both maps are empty or missing.
        if (position != null) {
            /** Check for open position available or not If yes then parse the response **/
            if (position.containsKey("open")) {
                LinkedHashMap<String, String> open = position.get("open");
                if (open.size() > 0) {
                    positionJsonResponse = position;
                    update();
                    return;
                } else if (open.size() == 0 && summaryAdapter != null) {
                    summaryAdapter.clear();
                    summaryAdapter.notifyDataSetChanged();
                }
            }
            /** parse json response for close position **/
            if (position.containsKey("close")) {
                LinkedHashMap<String, String> close = position.get("close");
                if (close.size() > 0) {
                    positionJsonResponse = position;
                    update();
                    return;
                }
            }
        }
        /** Clear all data if no position available in cache **/
        openCloseAdapter.clear();
        openCloseAdapter.notifyDataSetChanged();

        if (isHedgeUser) {
            summaryAdapter.clear();
            summaryAdapter.notifyDataSetChanged();
        }

        // Call position api since position cache is empty
        setPageTitle(getString("CX_MENU_POSITIONS"));
        // handleError removes this progress indicator when the request fails.
        showProgress(getString("CX_LOADING"), false);
        // The reply arrives in handleResponse, which saves it into the same cache read above and
        // then calls update().
        TradePositionRequest.sendRequest(new TradePositionRequest(), getActivity(), responseHandler);

    }

    /**
     * Repeats the cache check of sendRequest for onEvent, but refreshes through update1. update1
     * refills the rows of the adapter already attached to the list instead of attaching it again.
     */
    private void sendRequest1() {
        errorTextView.setVisibility(View.GONE);

        LinkedHashMap<String, LinkedHashMap<String, String>> position = AccountDetails.getInstance(getActivity())
                .getPositionsResponse();

        if (position != null) {
            /** Check for open position available or not If yes then parse the response **/
            if (position.containsKey("open")) {
                LinkedHashMap<String, String> open = position.get("open");
                if (open.size() > 0) {
                    positionJsonResponse = position;
                    update1();
                    return;
                } else if (open.size() == 0 && summaryAdapter != null) {
                    summaryAdapter.clear();
                    summaryAdapter.notifyDataSetChanged();
                }
            }
            /** parse json response for close position **/
            if (position.containsKey("close")) {
                LinkedHashMap<String, String> close = position.get("close");
                if (close.size() > 0) {
                    positionJsonResponse = position;
                    update1();
                    return;
                }
            }
            // Saving a response posts the event that calls this, so an empty one is not asked for again.
            if (position.containsKey("open"))
                return;
        }
        /** Clear all data if no position available in cache **/
        openCloseAdapter.clear();
        openCloseAdapter.notifyDataSetChanged();

        if (isHedgeUser) {
            summaryAdapter.clear();
            summaryAdapter.notifyDataSetChanged();
        }

        // Call position api since position cache is empty
        setPageTitle(getString("CX_MENU_POSITIONS"));
        showProgress(getString("CX_LOADING"), false);
        TradePositionRequest.sendRequest(new TradePositionRequest(), getActivity(), responseHandler);

    }

    /**
     * Listeners for different Views
     */
    private void setUpController() {

        setPageTitle(getString("CX_MENU_POSITIONS"));

        // registerSticky also delivers the latest sticky event of a subscribed type straight away.
        // A sticky EventBusListener posted earlier can therefore reach onEvent during this call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        /** OnClick listener to open the header customization screen **/
        rowIconImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The customization screen is told it is for the positions screen via "SCREEN".
                // Any header changes it makes are picked up in onFragmentResume when this fragment
                // resumes.
                CustomizeHeaderFragment frag = new CustomizeHeaderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SCREEN", "CS_POSITIONS");
                frag.setArguments(bundle);

                frag.setOnFragmentResume(new CustomizeHeaderFragment.OnFragmentResumeListener() {

                    @Override
                    public void onFragmentResume() {
                        controlMenu();
                    }
                });
                attachFragment(R.id.container, frag, true, false);
            }
        });

        /** OnClick listener for filterImageView **/
        filterImageView.setVisibility(View.VISIBLE);
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PositionFilterFragment frag = new PositionFilterFragment();
                attachFragment(R.id.container, frag, true, false);
            }
        });

        // To determine user is mtm user or hedge user
        if (isHedgeUser) {
            // Each tab stores itself in buttonView before calling setUpHeaderAndAdapter.
            // updateOpenCloseAdapter compares buttonView with its isOpen flag to choose the map.
            ButtonEntity open = new ButtonEntity(openButton) {

                @Override
                public void onClick() {
                    super.onClick();
                    buttonView = openButton;
                    setUpHeaderAndAdapter(openButton);
                }
            };
            ButtonEntity close = new ButtonEntity(closeButton) {

                @Override
                public void onClick() {
                    super.onClick();
                    buttonView = closeButton;
                    setUpHeaderAndAdapter(closeButton);
                }
            };
            ButtonEntity summary = new ButtonEntity(summaryButton) {

                @Override
                public void onClick() {
                    super.onClick();
                    buttonView = summaryButton;
                    setUpHeaderAndAdapter(summaryButton);
                }
            };
            CxStatic.setUpButtonEntity(getActivity(), open, CxStatic.ButtonTabPosition.LEFT);
            CxStatic.setUpButtonEntity(getActivity(), close, CxStatic.ButtonTabPosition.CENTER);
            CxStatic.setUpButtonEntity(getActivity(), summary, CxStatic.ButtonTabPosition.RIGHT);

            ButtonEntity entities[] = { open, close, summary };

            positionTab = new ButtonTab(entities);

            // Starts on the open tab, index 0. The list click handler and onFragmentResume read
            // the index back later.
            positionTab.setCurrentTab(0);
        }
        // For Mtm user there will be only one type of button
        else {
            // Hide open,close button
            positionTypeLayout.setVisibility(View.GONE);
            // Non-hedge accounts are fixed to the open layout, so buttonView never changes for
            // them.
            buttonView = openButton;
            setUpHeaderAndAdapter(openButton);
        }
        setUpListAdapter(isHedgeUser);
        /** On onItemClickListener for listView **/
        positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                // Streaming is paused before the tab check, so it is also paused when a click on
                // the summary tab is then ignored.
                pauseStreamingRequest("positions");
                // For summary button and hedge user do nothing
                if (isHedgeUser)
                    if (positionTab.getCurrentTabIndex() == 2)
                        return;

                // The details screen gets INDEX, TYPE and DATA. TYPE is TYPE_OPEN, or TYPE_CLOSED
                // on hedge tab 1. DATA holds every adapter row as a JSON string in display order,
                // so INDEX points into it. Non-hedge accounts always send TYPE_OPEN.
                PositionDetailsFragment frag = new PositionDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", index);
                bundle.putString("TYPE", "TYPE_OPEN");

                if (isHedgeUser)
                    if (positionTab.getCurrentTabIndex() == 1) {
                        bundle.putString("TYPE", "TYPE_CLOSED");
                    }
                ArrayList<String> data = new ArrayList<String>();
                try {

                    for (JSONObject jsonObject : openCloseAdapter.getItems()) {
                        String symbol = "";
                        if (isHedgeUser) {
                            symbol = jsonObject.getString("positionid");
                        } else {
                            symbol = jsonObject.getString("symbol");
                        }
                        // The cached open position with the same key, when found, replaces the
                        // row's own JSON. Otherwise the row's JSON is sent. A row missing its key
                        // throws, the catch below ends the loop, and DATA keeps the rows collected
                        // so far.
                        String stream = getStreamingDetails(symbol);
                        if (stream.equals("")) {
                            data.add(jsonObject.toString());
                        } else {
                            data.add(stream);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putStringArrayList("DATA", data);
                frag.setArguments(bundle);
                attachFragment(R.id.container, frag, true, false);

            }

        });
    }

    /**
     * Setup Header Title according to the Button selected
     * 
     * @param view
     */
    private void setUpHeaderAndAdapter(View view) {

        // Open and closed tabs share six labels driven by tempHeaders, while summary uses fixed
        // labels. Each label is the resource "posh_" + key with "()" replaced by the account
        // currency in brackets. For example, a label "P/L ()" with currency EUR becomes "P/L
        // (EUR)". At least six keys are needed, or get throws.
        if (view == openButton || view == closeButton) {
            /** Visible open button Header **/
            if (Build.VERSION.SDK_INT < 11) {
                rowIconImageView.setVisibility(View.INVISIBLE);
            } else {
                rowIconImageView.setVisibility(View.VISIBLE);
            }

            // tempHeaders is swapped before updateOpenCloseAdapter runs, because the row binder
            // reads it when rows are drawn.
            tempHeaders.clear();
            if (view == openButton) {
                tempHeaders.addAll(headers);
            } else {
                tempHeaders.addAll(closeHeaders);
                // Only the open-tab columns come from a customizable list (headers); the closed
                // keys are fixed, so the customization icon is hidden here.
                rowIconImageView.setVisibility(View.INVISIBLE);
            }

            String currency = "(" + AccountDetails.getInstance(getMainActivity()).getCurrenecy() + ")";
            row1Header1.setText(getString("posh_" + tempHeaders.get(0)).replace("()", currency));
            // On the closed tab this slot's key is "", so the header is left blank instead of
            // looking up a resource named "posh_".
            row1Header2.setText((view == openButton) ? getString("posh_" + tempHeaders.get(1)).replace("()",
                    currency) : "");
            row1Header3.setText(getString("posh_" + tempHeaders.get(2)).replace("()", currency));
            row2Header1.setText(getString("posh_" + tempHeaders.get(3)).replace("()", currency));
            row2Header2.setText(view == openButton ? getString("posh_" + tempHeaders.get(4)).replace("()",
                    currency) : "");
            row2Header3.setText(getString("posh_" + tempHeaders.get(5)).replace("()", currency));

            // Refills the list from the cached map of the chosen tab and attaches openCloseAdapter
            // again, replacing summaryAdapter if the summary tab was shown.
            updateOpenCloseAdapter(view == openButton ? true : false);

        }

        else {
            /** Update summary view header **/
            rowIconImageView.setVisibility(View.GONE);

            // Summary rows are bound from Summary getters rather than tempHeaders, so their labels
            // are fixed resources.
            row1Header1.setText(getString("POS_LONG_AMOUNT_LBL"));
            row1Header2.setText(getString("POS_LONG_AVG_RATE_LBL"));
            row1Header3.setText(getString("POS_LONG_TOTAL_PL_LBL"));
            row2Header1.setText(getString("POS_SHORT_AMOUNT_LBL"));
            row2Header2.setText(getString("POS_SHORT_AVG_RATE_LBL"));
            row2Header3.setText(getString("POS_SHORT_TOTAL_PL_LBL"));

            updateSummaryAdapter();
        }

    }

    /**
     * Create List Adapters
     * 
     * @param isHedge
     * 
     */
    private void setUpListAdapter(boolean isHedge) {

        /** Intialize the MSFCommonAdapter for ordersOpenCloseAdapter **/
        openCloseAdapter = new MSFCommonAdapter<JSONObject>(getActivity(), new ArrayList<JSONObject>());
        // The open/closed row layout has seven views. The first six follow the order of
        // tempHeaders, and rowIcon at index 6 shows the side.
        openCloseAdapter.setLayoutTextViews(R.layout.active_orders_adapter, new int[] { R.id.row1Header1,
                R.id.row1Header2, R.id.row1Header3, R.id.row2Header1, R.id.row2Header2, R.id.row2Header3, R.id.rowIcon });

        openCloseAdapter.setPopulationListener(new MSFPopulationListener<JSONObject>() {

            @Override
            public void populateFrom(View currentView, int position, JSONObject object, View[] text) {

                // Column i shows object.optString(tempHeaders.get(i)), and a missing key shows "".
                // Index 6 is reserved for side, so tempHeaders must hold at most six keys.
                int i = 0;
                for (String str : tempHeaders) {
                    String jsonEntity = object.optString(str);
                    ((MSFTextView) text[i]).setText(jsonEntity);

                    // Red applies only to a minus sign followed by more characters. "-12.50" turns
                    // red, while "-" alone or "5" stays white; the else branch sets white
                    // explicitly.
                    if (jsonEntity.length() > 1 && jsonEntity.startsWith("-")) {
                        ((MSFTextView) text[i]).setTextColor(getResources().getColor(R.color.rates_red_color));
                    } else {
                        ((MSFTextView) text[i]).setTextColor(getResources().getColor(R.color.white));
                    }

                    i++;

                }

                ((MSFTextView) text[6]).setText(object.optString("side"));

                // Side "B" gets the green badge; any other value, including an empty one, gets
                // red.
                if (object.optString("side").equals("B")) {

                    ((MSFTextView) text[6]).setBackgroundResource(R.drawable.rates_green);
                } else {
                    ((MSFTextView) text[6]).setBackgroundResource(R.drawable.rates_red);

                }
            }

            @Override
            public void onRowCreate(View[] row) {

            }
        });

        // Only hedge accounts have a summary tab, so only they get this adapter.
        if (isHedge) {
            /** Intialize the MSFCommonAdapter for summaryAdapter **/
            summaryAdapter = new MSFCommonAdapter<Summary>(getActivity(), new ArrayList<Summary>());
            summaryAdapter.setLayoutTextViews(R.layout.position_summary_adapter, new int[] { R.id.row1Header1,
                    R.id.row1Header2, R.id.row1Header3, R.id.row2Header1, R.id.row2Header2, R.id.row2Header3,
                    R.id.posSumSymbolText });

            summaryAdapter.setPopulationListener(new MSFPopulationListener<Summary>() {

                @Override
                public void populateFrom(View currentView, int position, Summary summary, View[] text) {
                    // The long and short total P/L values set the colors of columns 2 and 5, using
                    // the same minus-sign rule as the open rows.
                    String jsonEntity1 = summary.getLongtotpnl();
                    String jsonEntity2 = summary.getShorttotpnl();
                    ((MSFTextView) text[0]).setText(summary.getLongamount());
                    ((MSFTextView) text[1]).setText(summary.getLongavgrate());
                    ((MSFTextView) text[2]).setText(summary.getLongtotpnl());
                    ((MSFTextView) text[3]).setText(summary.getShortamount());
                    ((MSFTextView) text[4]).setText(summary.getShortavgrate());
                    ((MSFTextView) text[5]).setText(summary.getShorttotpnl());
                    ((MSFTextView) text[6]).setText(summary.getSymbol());

                    if (jsonEntity1.length() > 1 && jsonEntity1.startsWith("-")) {
                        ((MSFTextView) text[2]).setTextColor(getResources().getColor(R.color.rates_red_color));
                    } else {
                        ((MSFTextView) text[2]).setTextColor(getResources().getColor(R.color.white));
                    }
                    if (jsonEntity2.length() > 1 && jsonEntity2.startsWith("-")) {
                        ((MSFTextView) text[5]).setTextColor(getResources().getColor(R.color.rates_red_color));
                    } else {
                        ((MSFTextView) text[5]).setTextColor(getResources().getColor(R.color.white));
                    }
                }

                @Override
                public void onRowCreate(View[] row) {

                }
            });
        }

    }

    /**
     * Initializes all controller and views
     * 
     * @param view
     */
    private void setUpViews(View view) {

        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);

        // Uses the configured header color only when CxStatic reports one; otherwise the layout
        // keeps its own background.
        if (CxStatic.isHeaderColorAvailable(getActivity())) {
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        }

        // The account type decides the whole screen. Hedge accounts get three tabs and a summary,
        // and every other type gets one open list.
        isHedgeUser = getUserProperties().getAccType().intValue() == ACCOUNT_TYPE_HEDGE ? true : false;

        // Both key lists are cleared before filling, so recreating the view does not append
        // duplicate keys.
        headers.clear();
        headers.addAll(CxStatic.getPositionHeaders(getActivity()));

        closeHeaders.clear();
        closeHeaders.add("symbol");
        closeHeaders.add("");
        closeHeaders.add("relpnl_term");
        closeHeaders.add("positionid");
        closeHeaders.add("");
        closeHeaders.add("relpnl_curr");
        /** Define all view for ListView **/
        positionListView = (ListView) view.findViewById(R.id.positionListView);
        openButton = (MSFButton) view.findViewById(R.id.POS_OPEN_BTN);
        closeButton = (MSFButton) view.findViewById(R.id.POS_CLOSE_BTN);
        summaryButton = (MSFButton) view.findViewById(R.id.POS_SUMMARY_BTN);
        positionTypeLayout = (LinearLayout) view.findViewById(R.id.POS_TYPE_LAYOUT);
        rowIconImageView = (MSFTextView) view.findViewById(R.id.rowIcon);
        // Matches the SDK check in setUpHeaderAndAdapter, so below API 11 the customization icon
        // is never visible.
        if (Build.VERSION.SDK_INT < 11) {
            rowIconImageView.setVisibility(View.INVISIBLE);
        }
        /** For filter icon displayed on right side **/
        filterImageView = (ImageView) view.findViewById(R.id.headerSetImageView);
        filterImageView.setImageResource(R.drawable.donetrade_filter_selector);

        /** For the top part like Amount,LeftAmount,SideAmt,Symbol,etc **/

        row1Header1 = (MSFTextView) view.findViewById(R.id.row1Header1);
        row1Header2 = (MSFTextView) view.findViewById(R.id.row1Header2);
        row1Header3 = (MSFTextView) view.findViewById(R.id.row1Header3);
        row2Header1 = (MSFTextView) view.findViewById(R.id.row2Header1);
        row2Header2 = (MSFTextView) view.findViewById(R.id.row2Header2);
        row2Header3 = (MSFTextView) view.findViewById(R.id.row2Header3);

        errorTextView = (MSFTextView) view.findViewById(R.id.errorTextView);

        // The trimmed account id prefixes the preference key accountId + " -POSFILTER-EN", from
        // which the sort choice is read.
        accountId = AccountDetails.getInstance(getActivity()).getAccountId().trim();

    }

    /**
     * * Function to update the Summary Layout , OpenOrders and CloseOrders if any change in the Live Request.
     */
    private void update() {
        // Counts are updated first, then rows, then the stream is requested. Stream updates are
        // merged only into rows already in openCloseAdapter.
        updateButtonHeaders();
        updateOpenCloseAdapter((buttonView == openButton) ? true : false);
        sendStreamingRequest("positions", null);

    }

    private void update1() {
        updateButtonHeaders();
        // Same sequence as update(), but the rows are refilled through updateOpenCloseAdapter1,
        // which leaves the ListView's adapter as it is.
        updateOpenCloseAdapter1((buttonView == openButton) ? true : false);
        sendStreamingRequest("positions", null);

    }

    /**
     * Update openButton etc Header Text
     */
    private void updateButtonHeaders() {
        // The map is reread from the cache even when already set, so counts reflect the latest
        // saved response. A missing "close" or "summary" map throws, which the catch swallows,
        // leaving labels set up to that point.
        if (positionJsonResponse != null) {

            try {
                positionJsonResponse = AccountDetails.getInstance(getActivity()).getPositionsResponse();
                LinkedHashMap<String, String> openJSON = positionJsonResponse.get("open");
                if (!isHedgeUser) {

                    // For non-hedge accounts the title count is the size of CxStatic.newHashMap,
                    // for example "Positions (3)", rather than the size of the open map.
                    int reciCount = CxStatic.newHashMap.size();
                    setPageTitle(getString("CX_MENU_POSITIONS") + " " + "(" + reciCount + ")");
                } else {
                    openButton.setText(getString("POS_OPEN_BTN") + " (" + openJSON.size() + ")");
                    LinkedHashMap<String, String> closeJSON = positionJsonResponse.get("close");
                    closeButton.setText(getString("POS_CLOSED_BTN") + " (" + closeJSON.size() + ")");
                    LinkedHashMap<String, String> summaryJSON = positionJsonResponse.get("summary");
                    // This text is replaced right away by updateCount, which leaves out empty
                    // summary entries.
                    summaryButton.setText(getString("POS_SUMMARY_BTN") + " (" + summaryJSON.size() + ")");

                    updateCount();
                }

            } catch (Exception e) {
                // Unable to put the values
                e.printStackTrace();

            }
        }
    }

    /**
     * Counts summary entries whose JSON object has at least one field; the Summary instances serve
     * only as counters. For example, three entries with one of them "{}" produce "(2)". A parse
     * error stops the count early, but the label is still set with the number counted so far.
     */
    private void updateCount() {
        if (positionJsonResponse != null) {
            // Get whole summary response
            LinkedHashMap<String, String> summary = positionJsonResponse.get("summary");
            List<Summary> summaryData = new ArrayList<Summary>();
            try {
                for (Map.Entry<String, String> ent : summary.entrySet()) {
                    if (new JSONObject(ent.getValue()).length() != 0) {
                        summaryData.add(new Summary());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            summaryButton.setText(getString("POS_SUMMARY_BTN") + " (" + summaryData.size() + ")");
        }
    }

    /**
     * Update Adapter when open and close button selected
     * 
     * @param isOpen
     */
    private void updateOpenCloseAdapter(boolean isOpen) {

        SharedPreferences prefs = Util.getPrefs(getActivity());
        // Read on every refresh, so a choice saved by the filter screen applies at the next
        // reload.
        this.sortIndex = prefs.getString(accountId + " -POSFILTER-EN", null);
        System.out.println("check updateOpenCloseAdapter");

        if (positionJsonResponse != null) {
            if (openCloseAdapter != null) {
                openCloseAdapter.clear();
            }
            try {
                LinkedHashMap<String, String> orderMap = null;

                // A map is chosen only when buttonView agrees with isOpen; the summary tab matches
                // neither branch.
                if (buttonView == openButton && isOpen)
                    orderMap = positionJsonResponse.get("open");

                else if (buttonView == closeButton && !isOpen)
                    orderMap = positionJsonResponse.get("close");
                try {

                    arrayList.clear();

                    // All entries are parsed into arrayList in cache order before any are added,
                    // so a parse failure leaves the adapter empty after the clear above. Only
                    // sortIndex null, "0" or "1" add rows.
                    for (Map.Entry<String, String> de : orderMap.entrySet()) {
                        arrayList.add(new JSONObject(de.getValue()));
                    }

                    if (sortIndex == null) {
                        for (int i = 0; i < arrayList.size(); i++)
                            openCloseAdapter.add(arrayList.get(i));

                    }

                    else if (sortIndex.equals("0")) {
                        // A new WatchlistDetailsData instance supplies the comparator on each
                        // refresh.
                        Collections.sort(arrayList, new WatchlistDetailsData().symbolAscOrder);

                        for (int i = 0; i < arrayList.size(); i++)
                            openCloseAdapter.add(arrayList.get(i));
                    } else if (sortIndex.equals("1")) {

                        Collections.sort(arrayList, new WatchlistDetailsData().amountDescOrder);

                        for (int i = 0; i < arrayList.size(); i++)
                            openCloseAdapter.add(arrayList.get(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is attached again because the summary tab swaps the ListView's
                // adapter; this makes a return to the open or closed tab show these rows.
                positionListView.setAdapter(openCloseAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Identical to updateOpenCloseAdapter except it never calls setAdapter. It changes what the
     * list shows only while openCloseAdapter is the attached adapter.
     */
    private void updateOpenCloseAdapter1(boolean isOpen) {

        SharedPreferences prefs = Util.getPrefs(getActivity());
        this.sortIndex = prefs.getString(accountId + " -POSFILTER-EN", null);

        if (positionJsonResponse != null) {
            if (openCloseAdapter != null) {
                openCloseAdapter.clear();
            }
            try {
                LinkedHashMap<String, String> orderMap = null;

                if (buttonView == openButton && isOpen)
                    orderMap = positionJsonResponse.get("open");

                else if (buttonView == closeButton && !isOpen)
                    orderMap = positionJsonResponse.get("close");
                try {

                    arrayList.clear();

                    for (Map.Entry<String, String> de : orderMap.entrySet()) {
                        arrayList.add(new JSONObject(de.getValue()));
                    }

                    if (sortIndex == null) {
                        for (int i = 0; i < arrayList.size(); i++)
                            openCloseAdapter.add(arrayList.get(i));

                    }

                    else if (sortIndex.equals("0")) {
                        Collections.sort(arrayList, new WatchlistDetailsData().symbolAscOrder);

                        for (int i = 0; i < arrayList.size(); i++)
                            openCloseAdapter.add(arrayList.get(i));
                    } else if (sortIndex.equals("1")) {

                        Collections.sort(arrayList, new WatchlistDetailsData().amountDescOrder);

                        for (int i = 0; i < arrayList.size(); i++)
                            openCloseAdapter.add(arrayList.get(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Update Summary View Adapter
     */
    private void updateSummaryAdapter() {
        // Rebuilds summary rows from entries whose JSON has at least one field, filling each
        // through Summary.fromJSON, then attaches summaryAdapter to the list. A parse error keeps
        // the rows added so far.
        if (positionJsonResponse != null) {
            // Get whole summary response
            LinkedHashMap<String, String> summary = positionJsonResponse.get("summary");
            summaryAdapter.clear();
            try {
                for (Map.Entry<String, String> ent : summary.entrySet()) {
                    if (new JSONObject(ent.getValue()).length() != 0) {
                        Summary pos = new Summary();
                        pos.fromJSON(new JSONObject(ent.getValue()));
                        summaryAdapter.add(pos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            positionListView.setAdapter(summaryAdapter);
        }

    }

    /**
     * Errors containing "checkServerTrusted" but not "Security Exception" go to the base handler.
     * Trade/Position request errors appear inline, and other MSFJSONRequest errors go to the base
     * handler. Any remaining failure only removes the progress indicator.
     */
    @Override
    public void handleError(int httpCode, String error, Object obj, ConnectionRequest connRequest) {
        removeProgress();
        // Show the error message to user
        if (error.contains("checkServerTrusted") && !error.contains("Security Exception")) {
            super.handleError(httpCode, error, obj, connRequest);
        } else if (connRequest instanceof MSFJSONRequest) {
            MSFJSONRequest jsonRequest = (MSFJSONRequest) connRequest;
            if (jsonRequest.getServiceGroup().equals("Trade") && jsonRequest.getServiceName().equals("Position")) {
                errorTextView.setText(error);
                errorTextView.setVisibility(View.VISIBLE);
            } else
                super.handleError(httpCode, error, obj, connRequest);
        }

    }

    @Override
    public void handleResponse(Object obj) {
        // Base handling runs first. Only Trade/Position responses are stored through
        // CxStatic.savePositionResponse and then read back from AccountDetails, so the list shows
        // the stored form.
        super.handleResponse(obj);

        if (obj instanceof JSONResponse) {
            JSONResponse response = (JSONResponse) obj;
            if (response.getServiceGroup().equals("Trade") && response.getServiceName().equals("Position")) {
                try {
                    CxStatic.savePositionResponse(getMainActivity(), response);
                    positionJsonResponse = AccountDetails.getInstance(getActivity()).getPositionsResponse();
                    update();

                } catch (Exception e) {
                    // Unable to put the values
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleStreamingResponse(StreamingResponse streamingResponse) {

        // streamingResponse is the response that is received from server after you request for a live stream.
        super.handleStreamingResponse(streamingResponse);

        // Stream messages can arrive when the fragment is not added; the UI work below is skipped
        // in that case.
        if (!isAdded())
            return;
        try {

            if (streamingResponse.getStreamingType().equals("positions")) {
                System.out.println("check streamingResponse");

                JSONObject json = streamingResponse.getResponse();

                StreamingPositionResponse streamingPos = new StreamingPositionResponse();
                streamingPos.fromJSON(json);
                // The stream payload is saved to the cache before merging, so getStreamingDetails
                // later finds these values when a row is clicked.
                CxStatic.savePositionStreamingResponse(getActivity(), json);
                // For each open position in the message, the first row with the same key gets
                // every field of the update copied in with put, overwriting older values and
                // adding new ones. For example, row {symbol:X, pnl:"1"} with update {symbol:X,
                // pnl:"-2"} then shows "-2" in red. Updates with no matching row leave the list
                // unchanged.
                for (Open o : streamingPos.getOpen()) {
                    System.out.println("check streamingResponse for");

                    for (int i = 0; i < openCloseAdapter.getCount(); i++) {

                        JSONObject data = openCloseAdapter.getItem(i);

                        if (isHedgeUser) {
                            if (o.getPositionid().equals(data.optString("positionid"))) {
                                JSONObject openJSON = o.toJSONObject();
                                Iterator<String> keys = openJSON.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    data.put(key, openJSON.get(key));

                                }
                                break;
                            }
                        } else {
                            if (o.getSymbol().equals(data.optString("symbol"))) {
                                JSONObject openJSON = o.toJSONObject();
                                Iterator<String> keys = openJSON.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    data.put(key, openJSON.get(key));
                                }
                                break;
                            }
                        }

                    }
                }
                openCloseAdapter.notifyDataSetChanged();
                // For hedge accounts the message carries one summary. The first summary row with
                // the same symbol is reloaded from it.
                if (isHedgeUser) {
                    com.brivibex.meltano.model.streamingposition.Summary summary = streamingPos.getSummary();

                    for (Summary dataSummary : summaryAdapter.getItems()) {

                        if (dataSummary.getSymbol().equals(summary.getSymbol())) {
                            dataSummary.fromJSON(summary.toJSONObject());
                            break;
                        }

                    }
                    summaryAdapter.notifyDataSetChanged();

                }
            }

        } catch (Exception e) {
            // Unable to put the values
            e.printStackTrace();
        }

    }

    @Override
    protected void proceed() {
        // setUpController runs before sendRequest so the adapters exist before sendRequest clears
        // or fills them.
        super.proceed();
        setUpController();
        sendRequest();

    }

    @Override
    public void infoDialog(int code, String message, JSONResponse response) {
        // Info messages for the Position service appear in the inline error view; all others use
        // the default dialog.
        if (response.getServiceGroup().equals("Trade") && response.getServiceName().equals("Position")) {

            errorTextView.setText(message);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            super.infoDialog(code, message, response);
        }

    }

    @Override
    public void showMessageOnScreen(int code, String message, JSONResponse response) {
        // Same routing as infoDialog: Position messages appear inline, and everything else goes to
        // the base screen message.
        if (response.getServiceGroup().equals("Trade") && response.getServiceName().equals("Position")) {

            errorTextView.setText(message);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            super.showMessageOnScreen(code, message, response);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View main = setBaseView(R.layout.base_layout, inflater, container);
        addHeader(R.layout.common_header, inflater, main);
        addContent(R.layout.position, inflater, main);
        // Resets the shared map whose size becomes the non-hedge title count, before the views are
        // set up.
        CxStatic.newHashMap.clear();
        setUpViews(main);
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // This local list shadows the field. Headers are compared by their string form, so a
        // change in order also counts as a change. Only the open or closed tab is redrawn; the
        // summary tab, index 2, is left as it is. Non-hedge accounts, with no tab, redraw the open
        // list.
        List<String> tempHeaders = CxStatic.getPositionHeaders(getActivity());
        if (!tempHeaders.toString().contentEquals(headers.toString())) {
            headers.clear();
            headers.addAll(tempHeaders);
            if (positionTab == null || positionTab.getCurrentTabIndex() == 0) {
                setUpHeaderAndAdapter(openButton);
            } else if (positionTab.getCurrentTabIndex() == 1) {

                setUpHeaderAndAdapter(closeButton);

            }
        }

    }

    /**
     * EventBus calls this for EventBusListener events, including a sticky one delivered on
     * registration. Only the type "CX_MENU_POSITIONS" triggers a reload.
     */
    public void onEvent(EventBusListener event) {

        System.out.println("filter event bus");
        // Reload the list when the position filter changes
        if (event.getType().equals("CX_MENU_POSITIONS")) {
         System.out.println("filter event bus");
          sendRequest1();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistered here and again in onDestroy, so no events arrive after the fragment leaves
        // its activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

}
