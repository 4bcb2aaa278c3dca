/*
 * Shows live quotes for the selected symbols in one ListView that switches between a grid adapter
 * and a list adapter. proceed loads per-account settings, then fills rows from a multiquote result
 * cached in AccountDetails or requests one, which handleResponse merges into per-row JSONObjects
 * and caches. Streamed ticks for visible symbols change those objects in place, and a one-second
 * timer started by the first tick redraws the active adapter. Bid and offer taps open the trade
 * screen or return the choice to the calling activity; in one-click mode a double tap posts an
 * order at once.
 */
package com.brivibex.meltano.mobile.rates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.beldania.asyncokhttp.AsyncOkHttp;
import com.beldania.asyncokhttp.BaseResponseHandler;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.DoubleClickListener;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.meltano.model.tradeplaceorder.TradePlaceorderResponse;
import com.brivibex.meltano.trade.NumberWorker;
import com.brivibex.meltano.trade.TradeController;
import com.brivibex.meltano.trade.TradeData;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.ResponseListener;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.quickaction.QuickActionAdapter;
import com.brivibex.ui.quickaction.QuickActionItemDetails;
import com.brivibex.ui.quickaction.QuickActionView;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data lives in JSONObjects held by the adapters, and the symbols list maps each symbol to its
 * row index. Views are redrawn through notifyDataSetChanged after a load, a column change or a
 * timer tick, or by setting a new adapter.
 */
public class RatesFragment extends CommonMobileFragment {

    private RelativeLayout headerLayout;
    private ListView ratesListView;
    private LinearLayout listHeaderLayout;
    private RelativeLayout gridHeaderLayout;
    /**
     * Static, so the chosen layout outlives this fragment instance and is shared by every
     * instance. True means the grid adapter and grid header are active; false means the list ones
     * are.
     */
    public static boolean isGridMode = true;
    private ImageView listGridView;
    private RelativeLayout openPositionLayout;
    private ImageView ratesOpenPostionClose;
    /**
     * Selected symbols in row order. The multiquote and streaming handlers turn a symbol into an
     * adapter position with indexOf, so this list must match the order of the active adapter's
     * rows. It is rebuilt only when an adapter loads its default rows.
     */
    private ArrayList<String> symbols = new ArrayList<>();
    /**
     * Body built up by setData for sendRequest. It is one object kept across calls, so each order
     * overwrites the same keys rather than starting empty.
     */
    private JSONObject reqJSON = new JSONObject();
    private MSFCommonAdapter<JSONObject> gridViewAdapter;
    /**
     * Key of the row value shown in the list's third column. It defaults to spread;
     * setupController loads the saved choice for non-open users, and showMoreRatesOption changes
     * it.
     */
    private String moreKey = "spread";
    private MSFCommonAdapter<JSONObject> listViewAdapter;
    /**
     * One-click amount per symbol, in the form NumberWorker.ReversecommaINRDecorator returns. The
     * grid's amount field writes to it on every text change. It is handed to AccountDetails on
     * pause and before opening the trade screen, so the amounts can be restored.
     */
    private Hashtable<String, String> defaultAmountHashtable = new Hashtable<String, String>();
    /**
     * Static flag that is false while the number keypad is open for an amount field. populateFrom
     * rewrites amount fields only when it is true, so the one-second redraw does not overwrite
     * digits being typed.
     */
    public static boolean popupShown = true;
    /**
     * True until the first streamed quote starts the redraw timer. onDestroyView sets it back, so
     * a recreated view starts a new timer.
     */
    private boolean firstcheck = true;
    private Timer timer;
    private TradePlaceorderResponse placeorderResponse;
    /**
     * Order ID from the last successful order response. Order updates on the stream are matched
     * against it.
     */
    private String placedOrderID;
    /**
     * Bound to the looper of the thread that constructs the fragment. The Timer thread posts
     * myRunnable through it, so adapter refreshes run on that thread instead of on the timer's
     * thread.
     */
    final Handler myHandler = new Handler();
    private JSONObject jsonObject = null;

    /**
     * Called from the Timer thread once a second; it only queues the refresh.
     */
    private void UpdateGUI() {
        myHandler.post(myRunnable);
    }

    /**
     * Refreshes just the adapter currently on screen. Streaming updates change row objects without
     * notifying the adapter, so they become visible on the next run of this Runnable, up to about
     * a second later.
     */
    final Runnable myRunnable = new Runnable() {
        public void run() {
            if (isGridMode) {
                if (gridViewAdapter != null)
                    gridViewAdapter.notifyDataSetChanged();
                System.out.println("UIChangeonesec");
            } else {
                if (listViewAdapter != null)
                    listViewAdapter.notifyDataSetChanged();
            }
        }
    };
    private MSFTextView moreRatesTextView;
    private MSFTextView errorTextView;
    private String oneClickTradingOrderType;
    private boolean isHedgeEnabled;
    private boolean showOpenPosition = true;
    /**
     * Lets the first onScroll after streaming is registered send the quote subscription at once.
     * It is cleared after that send, so later subscriptions go out only when scrolling settles,
     * not on every scroll callback. Every call that registers streaming sets it back to true
     * first.
     */
    private boolean streamFlag = true;
    /**
     * Symbols of the rows last seen on screen. It is rebuilt on each onScroll and sent as the
     * quote subscription; streamed quotes for symbols not in it are dropped.
     */
    private ArrayList<String> streamingTable = new ArrayList<String>();
    /**
     * Per-account setting. When true, streamed ticks keep the bid and offer text colours the rows
     * already have.
     */
    private boolean disableColorForRatesList;
    private DialogFragment dialogFragment = null;
    /**
     * Decrypts the stored account ID into usrName just before a one-click order is built.
     */
    private Encryptor UserEncryptor = new Encryptor();
    private String usrName = null;
    private String updateString;

    /**
     * Cleared when the multiquote request fails, so adapters built afterwards start empty instead
     * of showing symbol-only rows. A successful multiquote sets it again.
     */
    private boolean isLoadDefSymbols = true;

    /**
     * Cdate is stamped on each bid or offer double tap and Tdate when an order succeeds, both as
     * GMT time of day in HH:mm:ss.SSSS form; show() subtracts them.
     */
    private String Cdate;
    private String Rdate;
    private String Tdate;

    /**
     * Switches between grid and list. Streaming is detached and paused first, so the scroll
     * listener does not read rows while the adapter is swapped. An adapter built earlier is
     * reused; a new one takes its rows from the other adapter when that exists. The icon shows the
     * mode the next tap will switch to.
     */
    private void changeRatesView() {
        unRegisterForStreamingOnScroll(ratesListView);
        if (isGridMode) {
            listGridView.setImageResource(R.drawable.rates_grid_icon_selector);
            isGridMode = false;
            gridHeaderLayout.setVisibility(View.GONE);
            listHeaderLayout.setVisibility(View.VISIBLE);
            if (listViewAdapter == null) {
                setUpListAdapter();
            } else {
                ratesListView.setAdapter(listViewAdapter);
            }
        } else {
            listGridView.setImageResource(R.drawable.rates_list_icon_selector);
            isGridMode = true;
            gridHeaderLayout.setVisibility(View.VISIBLE);
            listHeaderLayout.setVisibility(View.GONE);
            if (gridViewAdapter == null) {
                setUpGridAdapter();
            } else {
                ratesListView.setAdapter(gridViewAdapter);
            }
        }

        // Re-arming the flag makes the next onScroll subscribe the rows visible in the new layout.
        streamFlag = true;
        registerForStreamingOnScroll(ratesListView);
    }

    /**
     * pos is the row position stored as the tag of the symbol area in populateFrom. The symbol is
     * read from the adapter that is currently active.
     */
    private void moveToRatesDetail(int pos) {
        RatesDetailFragment ratesDetailFragment = new RatesDetailFragment();
        Bundle bundle = new Bundle();
        JSONObject jsonObject = isGridMode ? gridViewAdapter.getItem(pos) : listViewAdapter.getItem(pos);
        try {
            bundle.putString("symbol", jsonObject.getString("symbol"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ratesDetailFragment.setArguments(bundle);
        attachFragment(R.id.container, ratesDetailFragment, true, false);

    }

    /**
     * The view's tag is the row symbol set in populateFrom. tradeSide is S from bid taps and B
     * from offer taps. The amount is added to the arguments only when one is given, which happens
     * only for grid taps in one-click mode.
     */
    private void navigateToTradeScreen(View v, String tradeSide, String oneClickTradingAmt) {
        Bundle bundle = new Bundle();
        bundle.putString("SYMBOL_VALUE", (String) v.getTag());
        bundle.putString("TRADE_SIDE", tradeSide);
        if (oneClickTradingAmt != null) {
            System.out.println("Kim oneClickOrderAmount" + oneClickTradingAmt);
            bundle.putString("ONECLICK_ORDER_AMNT", oneClickTradingAmt);
        }
        TradeFragment tradeFragment = new TradeFragment();
        tradeFragment.setArguments(bundle);
        // Saving a non-empty amount table lets sendMultiQuoteRequest restore the typed amounts
        // when the user comes back.
        if (defaultAmountHashtable.size() > 0) {
            AccountDetails.getInstance(getActivity()).setObject(defaultAmountHashtable);
        }
        attachFragment(R.id.container, tradeFragment, false, true);
    }

    /**
     * Acts only for non-open users with trading access and a saved one-click order type. The
     * amount field's text is converted with NumberWorker.ReversecommaINRDecorator and validated
     * for the tapped symbol. A valid amount places the bid-side order (isOffer false) at the
     * displayed bid price; otherwise the error is shown on the amount field.
     */
    private void onBidDoubleTap(View v, MSFTextView tradeAmountTxt) {
        if (isOpenUser() == false && getUserProperties().getIsTradingAccess()) {
            if (oneClickTradingOrderType != null) {
                String oneClickTradeamount = NumberWorker.ReversecommaINRDecorator(tradeAmountTxt.getText().toString().trim());
                if (TradeController.validateAmountForOneClickTrading(getMainActivity(), oneClickTradeamount, (String) v.getTag())) {
                    placeOneClickTradingOrder((String) v.getTag(), false, oneClickTradeamount, ((MSFTextView) v).getText().toString());
                } else {
                    TradeController.showOneClickTradingError(getMainActivity(), tradeAmountTxt);
                }
            }
        }
    }

    /**
     * Trading users go to the trade screen on side S, with the amount field's text when a field is
     * passed. Open users instead hand the symbol and side back to the calling activity as
     * RESULT_TRADE and close it. Non-open users without trading access get no reaction.
     */
    private void onBidSingleTap(View v, MSFTextView tradeAmountTxt) {
        if (isOpenUser() == false && getUserProperties().getIsTradingAccess()) {
            if (tradeAmountTxt != null) {
                navigateToTradeScreen(v, "S", tradeAmountTxt.getText().toString().trim());
            } else {
                navigateToTradeScreen(v, "S", null);
            }
        } else if (isOpenUser()) {
            Bundle bundle = new Bundle();
            bundle.putString("SYMBOL_VALUE", (String) v.getTag());
            bundle.putString("TRADE_SIDE", "S");
            getActivity().setResult(RESULT_TRADE, new Intent().putExtras(bundle));
            getActivity().finish();
        }
    }

    /**
     * Offer counterpart of onBidDoubleTap: it makes the same checks, but the order is placed with
     * isOffer true at the displayed offer price.
     */
    private void onOfferDoubleTap(View v, MSFTextView tradeAmountTxt) {
        if (isOpenUser() == false && getUserProperties().getIsTradingAccess()) {
            if (oneClickTradingOrderType != null) {
                String oneClickTradeamount = NumberWorker.ReversecommaINRDecorator(tradeAmountTxt.getText().toString().trim());
                if (TradeController.validateAmountForOneClickTrading(getMainActivity(), oneClickTradeamount, (String) v.getTag())) {
                    placeOneClickTradingOrder((String) v.getTag(), true, oneClickTradeamount, ((MSFTextView) v).getText().toString());
                } else {
                    TradeController.showOneClickTradingError(getMainActivity(), tradeAmountTxt);
                }
            }
        }
    }

    /**
     * Offer counterpart of onBidSingleTap, using side B.
     */
    private void onOfferSingleTap(View v, MSFTextView tradeAmountTxt) {
        if (isOpenUser() == false && getUserProperties().getIsTradingAccess()) {
            if (tradeAmountTxt != null) {
                navigateToTradeScreen(v, "B", tradeAmountTxt.getText().toString().trim());
            } else {
                navigateToTradeScreen(v, "B", null);
            }

        } else if (isOpenUser()) {
            Bundle bundle = new Bundle();
            bundle.putString("SYMBOL_VALUE", (String) v.getTag());
            bundle.putString("TRADE_SIDE", "B");
            getActivity().setResult(RESULT_TRADE, new Intent().putExtras(bundle));
            getActivity().finish();
        }
    }

    /**
     * usrName comes from decrypting the trimmed account ID with a fixed key string.
     * TradeController builds the order data, and a null result ends the attempt without a request.
     * When the data has an iceberg amount, its validation must also pass. The progress indicator
     * shown here is removed in sendRequest's success handler.
     */
    private void placeOneClickTradingOrder(String symbol, boolean isOffer, String oneClickTradeamount, String rate) {
        try {
            usrName = UserEncryptor.decrypt((getAccountId().trim()), "12345621");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TradeData tradeData = TradeController.placeOneClickTradingOrder(getMainActivity(), usrName.trim(), oneClickTradingOrderType, symbol, isOffer, oneClickTradeamount, rate, getUserProperties());
        if (tradeData == null) {
            return;
        }
        // Without an iceberg amount the check is skipped and the order goes ahead.
        boolean showIceberPopUp = tradeData.getIcebergAmt() != null ? TradeController.checkIceBergValidation(getMainActivity(), tradeData.getIcebergAmt(), getUserProperties(), tradeData) : true;
        if (!showIceberPopUp)
            return;
        showProgress(getString("TRADE_PLACING_ORDER_LOADING_MSG"));
        try {
            sendRequest(tradeData.toJSONObject(), responseHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a scroll listener that keeps streamingTable equal to the visible rows and
     * subscribes them. It also decides whether the open-position banner shows. That needs a
     * non-open user, list mode, no close on this screen, no close flag in AccountDetails, no saved
     * close preference for this account, and at least one visible row with a position.
     */
    private AbsListView.OnScrollListener registerForStreamingOnScroll(final ListView listView) {
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Nothing is visible yet, so the previous subscription list is kept.
                if (visibleItemCount <= 0)
                    return;
                streamingTable.clear();
                int currentFirstVisPos = listView.getFirstVisiblePosition();
                int currentLastVisPos = listView.getLastVisiblePosition();
                boolean openPosition = false;
                // Positions come from the ListView rather than from the callback's arguments, and
                // row objects are read straight from the active adapter. Any exception, such as a
                // row without a symbol key, ends the loop, and only the symbols gathered so far
                // are subscribed.
                for (int i = currentFirstVisPos; i <= currentLastVisPos; i++) {
                    try {
                        if (isGridMode) {
                            JSONObject jsonObject = gridViewAdapter.getItems().get(i);
                            streamingTable.add(jsonObject.getString("symbol"));
                        } else {
                            JSONObject jsonObject = listViewAdapter.getItems().get(i);
                            // A position counts only when pos_amount is present, not empty and not
                            // a lone dash.
                            if (!isOpenUser() && jsonObject.has("pos_amount") && !jsonObject.optString("pos_amount").equals("") && !jsonObject.optString("pos_amount").equals("-")) {
                                openPosition = true;
                            }
                            streamingTable.add(jsonObject.getString("symbol"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (streamFlag) {
                    sendStreamingRequest("quote", streamingTable);
                    streamFlag = false;
                }
                if (!isOpenUser() && !isGridMode && showOpenPosition && openPosition && !AccountDetails.getInstance(getMainActivity()).isRates_Close() && !Util.getPrefs(getMainActivity()).contains("OPENPOS_RATESSCREEN-" + getAccountId().trim()))
                    openPositionLayout.setVisibility(View.VISIBLE);
                else
                    openPositionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the symbols now in view are sent again as the quote
                // subscription.
                if (scrollState == SCROLL_STATE_IDLE) {
                    sendStreamingRequest("quote", streamingTable);
                }
            }
        };
        listView.setOnScrollListener(scrollListener);
        return scrollListener;
    }

    /**
     * Fills the rows from the multiquote result cached in AccountDetails when there is one.
     * Otherwise it requests a fresh multiquote, whose result handleResponse processes. In both
     * cases the error text is hidden first.
     */
    private void sendMultiQuoteRequest() {
        errorTextView.setVisibility(View.GONE);
        HashMap<String, String> multiquoteResponse = AccountDetails.getInstance(getActivity()).getMultiQuoteResponse();
        if (multiquoteResponse != null && multiquoteResponse.size() > 0) {
            // The adapter is rebuilt, so it starts from symbol-only rows in the order of symbols,
            // or from the other adapter's rows. Cached entries then replace rows by index.
            if (isGridMode) {
                setUpGridAdapter();
            } else {
                setUpListAdapter();
            }
            defaultAmountHashtable.clear();
            String defaultAmount = "0";
            try {
                for (Map.Entry<String, String> stringStringEntry : multiquoteResponse.entrySet()) {
                    String symbol = stringStringEntry.getKey();
                    // Cached symbols that are no longer selected give -1 and leave the rows alone,
                    // but they can still get an amount entry below.
                    int index = symbols.indexOf(symbol);
                    if (index != -1) {
                        JSONObject jsonObject = new JSONObject(stringStringEntry.getValue());
                        if (isGridMode)
                            gridViewAdapter.set(index, jsonObject);
                        else
                            listViewAdapter.set(index, jsonObject);
                    }
                    // Only in one-click mode. A non-empty table saved in AccountDetails takes
                    // over, so amounts the user typed survive returning to this screen; a symbol
                    // it lacks gets its default amount.
                    if (oneClickTradingOrderType != null) {
                        Object object = AccountDetails.getInstance(getActivity()).getObject();

                        if (object != null && !object.equals("")) {
                            defaultAmountHashtable = (Hashtable<String, String>) object;
                        }
                        if (!defaultAmountHashtable.containsKey(symbol)) {
                            // Example: if the saved table holds only the first symbol, the second
                            // symbol gets SymbolUtil's amount and is added. Because the saved
                            // table was taken over by reference, the object AccountDetails
                            // returned is changed in place.
                            defaultAmount = SymbolUtil.getSymbolAmount(getMainActivity(), symbol);
                            defaultAmountHashtable.put(symbol, defaultAmount);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isGridMode) {
                gridViewAdapter.notifyDataSetChanged();
            } else {
                listViewAdapter.notifyDataSetChanged();
            }
            // Streaming is registered only after the rows exist, so the first onScroll can read
            // every visible symbol.
            streamFlag = true;
            registerForStreamingOnScroll(ratesListView);
        } else {
            // A local list; the symbols field is not touched here.
            ArrayList<String> symbols = SymbolUtil.getSelectedSymbols(getActivity());
            showProgress(getString("CX_LOADING"));
            QuoteMultiquoteRequest.sendRequest(symbols, getActivity(), responseHandler);
        }
    }

    // Refreshes the remembered-username expiry, but only when one is already stored.
    private void setTimestampForRemUsername() {
        // A stored timestamp of -1 means none is saved, and the stored index from 1 to 4 chooses
        // the new expiry.
        long timestamp = Util.getPrefs(getMainActivity()).getLong(getAccountId().trim() + " -SET_REM_USERNAME_TIMESTAMP-EN", -1);
        long timstampForexpgiry = -1;
        int value = Util.getPrefs(getMainActivity()).getInt(getAccountId().trim() + " -SET_REM_USERNAME_INDEX-EN", 0);
        // Worked example: index 2 moves the expiry to now plus 7 days, in milliseconds. Index 4
        // stores 0. Index 0 or any other value stores -1, which later reads as none stored, so the
        // refresh stops happening from then on.
        Calendar calender = Calendar.getInstance();
        if (value == 1) {
            calender.add(Calendar.DATE, 2);
            timstampForexpgiry = calender.getTimeInMillis();
        } else if (value == 2) {
            calender.add(Calendar.DATE, 7);
            timstampForexpgiry = calender.getTimeInMillis();
        } else if (value == 3) {
            calender.add(Calendar.DATE, 30);
            timstampForexpgiry = calender.getTimeInMillis();
        } else if (value == 4) {
            timstampForexpgiry = 0;
        }
        if (timestamp != -1) {
            // The username is saved alongside the new expiry, under a key shared by all accounts.
            Util.getPrefs(getMainActivity()).edit().putLong(getAccountId().trim() + " -SET_REM_USERNAME_TIMESTAMP-EN", timstampForexpgiry).commit();
            Util.getPrefs(getMainActivity()).edit().putString("SET_USERNAME-EN", getAccountId().trim()).commit();
        }
    }

    /**
     * Builds a fresh grid adapter and sets it on the list. The views array holds 0 symbol, 1
     * position, 2 unrel_pnl, 3 bid, 4 offer, 5 high, 6 low, 7 spread, 8 time, 9 one-click amount
     * and 10 the symbol area. Listeners set in onRowCreate read the symbol from view tags, which
     * populateFrom updates for each position the row shows.
     */
    private void setUpGridAdapter() {
        gridViewAdapter = new MSFCommonAdapter<JSONObject>(getActivity(), new ArrayList<JSONObject>());
        gridViewAdapter.setLayoutTextViews(R.layout.rates_gridview, new int[]{R.id.ratesSymbolTxt, R.id.ratesPosTxt, R.id.ratesUNPosTxt, R.id.ratesBidTxt, R.id.ratesOfferTxt, R.id.ratesHighTxt, R.id.ratesLowTxt, R.id.ratesSpreadTxt, R.id.ratesTimeTxt, R.id.ratesAmountTxt, R.id.ratesSymbolLayout});
        gridViewAdapter.setPopulationListener(new MSFPopulationListener<JSONObject>() {
            @Override
            public void onRowCreate(final View[] views) {
                // Open users see neither the position text nor the unrel_pnl text.
                if (isOpenUser()) {
                    ((MSFTextView) views[1]).setVisibility(View.GONE);
                    ((MSFTextView) views[2]).setVisibility(View.GONE);
                } else {
                    // The amount field is shown only in one-click mode. Besides the shared
                    // validation watcher, a second watcher copies every change, converted with
                    // NumberWorker.ReversecommaINRDecorator, into defaultAmountHashtable under the
                    // field's symbol tag. This includes text set by populateFrom.
                    if (oneClickTradingOrderType != null) {
                        ((MSFTextView) views[9]).getCompoundDrawables()[2].setAlpha(255);
                        ((MSFTextView) views[9]).setVisibility(View.VISIBLE);
                        ((MSFTextView) views[9]).addTextChangedListener(CxStatic.setTradeAmountValidation(((MSFTextView) views[9])));
                        ((MSFTextView) views[9]).addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                defaultAmountHashtable.put((String) ((MSFTextView) views[9]).getTag(), NumberWorker.ReversecommaINRDecorator(charSequence.toString()));
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        ((MSFTextView) views[9]).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {
                                // popupShown stays false while the keypad is open, so timed
                                // redraws leave this field alone. The field is emptied before the
                                // keypad opens, so the amount is typed from scratch.
                                popupShown = false;
                                if (!((MSFTextView) views[9]).getText().toString().equals("")) {
                                    ((MSFTextView) views[9]).setText(NumberWorker.ReversecommaINRDecorator((((MSFTextView) views[9]).getText()).toString()));
                                }
                                ((MSFTextView) views[9]).setText("");
                                CxStatic.showNumberKeyPadPopupWindow(getMainActivity(), ((MSFTextView) views[9]), R.drawable.popup_arrow, R.drawable.delete_icon, true, getUserProperties().getEnableLotTrading(), new CxStatic.DoneClickListener() {
                                    @Override
                                    public void onDoneClick() {
                                        // On done, a trailing comma is dropped; otherwise the text
                                        // is reformatted with NumberWorker.commaUSDecorator. An
                                        // empty field stays empty. Clearing popupShown's block
                                        // lets redraws write amounts again.
                                        if (!((MSFTextView) views[9]).getText().toString().equals("")) {
                                            String tempText = ((MSFTextView) views[9]).getText().toString();
                                            if (tempText.endsWith(","))
                                                ((MSFTextView) views[9]).setText(tempText.substring(0, tempText.length() - 1));
                                            else
                                                ((MSFTextView) views[9]).setText(NumberWorker.commaUSDecorator(tempText));
                                        }
                                        popupShown = true;
                                    }
                                });
                            }

                        });
                    }
                }

                ((MSFTextView) views[3]).setOnClickListener(new DoubleClickListener() {

                    @Override
                    public void onSingleClick(View view) {
                        // Taps are ignored on a row not yet populated (no symbol tag) or with no
                        // price shown. The amount field is passed only in one-click mode, so the
                        // trade screen gets a preset amount only then.
                        if (view.getTag() == null)
                            return;
                        if (((MSFTextView) view).getText().toString().length() == 0)
                            return;
                        if (oneClickTradingOrderType != null)
                            onBidSingleTap(view, (MSFTextView) views[9]);
                        else
                            onBidSingleTap(view, null);
                    }

                    @Override
                    public void onDoubleClick(View view) {
                        // The tap time is stamped before the guards, so Cdate changes even when
                        // the tap is then ignored; show() measures from it.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.ENGLISH);
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Cdate = sdf.format(Calendar.getInstance().getTime());
                        if (view.getTag() == null)
                            return;
                        if (((MSFTextView) view).getText().toString().length() == 0)
                            return;
                        onBidDoubleTap(view, (MSFTextView) views[9]);
                    }
                });

                ((MSFTextView) views[4]).setOnClickListener(new DoubleClickListener() {

                    // Offer counterpart of the bid listener above, with the same guards and the
                    // same Cdate stamping.
                    @Override
                    public void onSingleClick(View view) {
                        if (view.getTag() == null)
                            return;
                        if (((MSFTextView) view).getText().toString().length() == 0)
                            return;
                        if (oneClickTradingOrderType != null)
                            onOfferSingleTap(view, (MSFTextView) views[9]);
                        else
                            onOfferSingleTap(view, null);
                    }

                    @Override
                    public void onDoubleClick(View view) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.ENGLISH);
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Cdate = sdf.format(Calendar.getInstance().getTime());
                        if (view.getTag() == null)
                            return;
                        if (((MSFTextView) view).getText().toString().length() == 0)
                            return;
                        onOfferDoubleTap(view, (MSFTextView) views[9]);
                    }
                });

                ((LinearLayout) views[10]).setOnClickListener(new View.OnClickListener() {
                    // The tag is the row position set in populateFrom. It is stored as an Integer
                    // and parsed back from its text.
                    @Override
                    public void onClick(View view) {
                        moveToRatesDetail(Integer.parseInt(String.valueOf(view.getTag())));
                    }
                });
                ((MSFTextView) views[9]).setOnTouchListener(CxStatic.SetTouchListener(((MSFTextView) views[9])));

            }

            // Refills a row from its JSONObject on every redraw. Symbol-only rows have no time, so
            // parsing it throws, and the catch skips everything after it. Position, P/L and amount
            // are therefore not rewritten for that row until a quote arrives.
            @Override
            public void populateFrom(View row, final int position, JSONObject object, View[] view) {
                String symbol;
                try {
                    symbol = object.optString("symbol");
                    ((MSFTextView) view[0]).setText(symbol);
                    ((LinearLayout) view[10]).setTag(position);
                    ((MSFTextView) view[3]).setTag(symbol);
                    ((MSFTextView) view[4]).setTag(symbol);
                    // Prices are drawn by CxStatic.buffBidOfferPriceRates. The backgrounds come
                    // from the last tick's comparison, and rows with no quote yet use rates_nonbg.
                    CxStatic.buffBidOfferPriceRates(getActivity(), object.optString("bid"), ((MSFTextView) view[3]));
                    CxStatic.buffBidOfferPriceRates(getActivity(), object.optString("offer"), ((MSFTextView) view[4]));
                    ((MSFTextView) view[3]).setBackgroundResource(object.optInt("QT_BID_RES", R.drawable.rates_nonbg));
                    ((MSFTextView) view[4]).setBackgroundResource(object.optInt("QT_OFFER_RES", R.drawable.rates_nonbg));
                    ((MSFTextView) view[5]).setText(getString("RATES_H_LBL") + " " + object.optString("high"));
                    ((MSFTextView) view[6]).setText(getString("RATES_L_LBL") + " " + object.optString("low"));
                    ((MSFTextView) view[7]).setText(object.optString("spread"));
                    String timeString = object.optString("time");
                    SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    Date myDate = inputFormat.parse(timeString);
                    // Characters 11 to 18 of the converted value's text are shown. In
                    // Date.toString's layout EEE MMM dd HH:mm:ss zzz yyyy that is the clock time;
                    // for example, Thu Jan 01 14:05:09 GMT 1970 gives 14:05:09.
                    String timeNow = CxStatic.convertFromOneTimeZoneToOhter(myDate, "GMT", getActivity()).toString().substring(11, 19);
                    ((MSFTextView) view[8]).setText(timeNow);
                    if (!isOpenUser()) {
                        String posAmount = object.optString("pos_amount");
                        // Red only for a negative amount: -1500 is red, while a lone dash and
                        // positive values are white.
                        String posColor = (!posAmount.equals("-") && posAmount.startsWith("-")) ? "#d92727" : "#ffffff";
                        String rates_tradeamount = getString("CX_POS_LBL") + " <font color='" + posColor + "'>" + posAmount;
                        // Hedge accounts append pos_count in brackets when it is present; for
                        // example, 2000 with a count of 3 shows 2000(3).
                        if (isHedgeEnabled) {
                            String posCount = object.optString("pos_count");
                            if (posCount != null && !posCount.equals(""))
                                rates_tradeamount = rates_tradeamount + "(" + posCount + ")";
                        }
                        ((MSFTextView) view[1]).setText(Html.fromHtml(rates_tradeamount + "</font>"));
                        String uninamount = object.optString("unrel_pnl");
                        // Here any leading minus, including a lone dash, gives red.
                        String netPosColor = (uninamount.startsWith("-")) ? "#d92727" : "#ffffff";
                        uninamount = getString("CX_UN_PL_LBL") + " <font color='" + netPosColor + "'>" + object.optString("unrel_pnl") + "</font>";
                        ((MSFTextView) view[2]).setText(Html.fromHtml(uninamount));
                        if (oneClickTradingOrderType != null) {
                            ((MSFTextView) view[9]).setTag(symbol);
                            if (defaultAmountHashtable.containsKey(symbol)) {
                                // The field is written only while no keypad is open, and its
                                // watcher then stores the same amount back in the table.
                                if (popupShown) {
                                    ((MSFTextView) view[9]).setText(NumberWorker.commaUSDecorator((defaultAmountHashtable.get(symbol)).toString()));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Rows are copied from the list adapter when it exists, keeping its order and the symbols
        // list. Otherwise, unless the last multiquote failed, one symbol-only row is made per
        // selected symbol, in the same order as symbols.
        if (listViewAdapter != null) {
            gridViewAdapter.clear();
            gridViewAdapter.addAll(listViewAdapter.getItems());
            gridViewAdapter.notifyDataSetChanged();
        } else {
            if (isLoadDefSymbols) {
                try {
                    gridViewAdapter.clear();
                    symbols.clear();
                    symbols.addAll(SymbolUtil.getSelectedSymbols(getActivity()));
                    for (String symbol : symbols) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("symbol", symbol);
                        gridViewAdapter.add(jsonObject);
                    }
                    gridViewAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ratesListView.setAdapter(gridViewAdapter);
    }

    /**
     * List counterpart of setUpGridAdapter. The views array holds 0 symbol, 1 bid, 2 offer, 3 the
     * moreKey value, 4 time, 5 open-position marker and 6 the symbol area. Bid and offer taps here
     * never carry a one-click amount.
     */
    private void setUpListAdapter() {
        listViewAdapter = new MSFCommonAdapter<JSONObject>(getActivity(), new ArrayList<JSONObject>());
        listViewAdapter.setLayoutTextViews(R.layout.rates_listview, new int[]{R.id.ratesSymbolTxt, R.id.ratesBidTxt, R.id.ratesOfferTxt, R.id.ratesSpreadTxt, R.id.ratesTimeTxt, R.id.ratesopenpos, R.id.ratesSymbolLayout});
        listViewAdapter.setAlternativeRowColor(getResources().getColor(R.color.listview_odd_row), getResources().getColor(R.color.listview_even_row));
        listViewAdapter.setPopulationListener(new MSFPopulationListener<JSONObject>() {
            @Override
            public void onRowCreate(View[] view) {
                ((MSFTextView) view[1]).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Same guards and routing as onBidSingleTap, without an amount; the offer
                        // listener below does the same for side B.
                        if (view.getTag() == null)
                            return;
                        if (((MSFTextView) view).getText().toString().length() == 0)
                            return;
                        if (isOpenUser() == false && getUserProperties().getIsTradingAccess()) {
                            navigateToTradeScreen(view, "S", null);
                        } else if (isOpenUser()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("SYMBOL_VALUE", (String) view.getTag());
                            bundle.putString("TRADE_SIDE", "S");
                            getActivity().setResult(RESULT_TRADE, new Intent().putExtras(bundle));
                            getActivity().finish();
                        }
                    }
                });

                ((MSFTextView) view[2]).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        if (view.getTag() == null)
                            return;
                        if (((MSFTextView) view).getText().toString().length() == 0)
                            return;
                        if (isOpenUser() == false && getUserProperties().getIsTradingAccess()) {
                            navigateToTradeScreen(view, "B", null);
                        } else if (isOpenUser()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("SYMBOL_VALUE", (String) view.getTag());
                            bundle.putString("TRADE_SIDE", "B");
                            getActivity().setResult(RESULT_TRADE, new Intent().putExtras(bundle));
                            getActivity().finish();
                        }
                    }
                });

                ((LinearLayout) view[6]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moveToRatesDetail(Integer.parseInt(String.valueOf(view.getTag())));
                    }
                });
            }

            @Override
            public void populateFrom(View row, int position, JSONObject jsonObject, View[] view) {
                try {
                    ((MSFTextView) view[0]).setText(jsonObject.getString("symbol"));
                    ((MSFTextView) view[1]).setTag(jsonObject.optString("symbol"));
                    ((MSFTextView) view[2]).setTag(jsonObject.optString("symbol"));
                    ((LinearLayout) view[6]).setTag(position);
                    // Text colours come from the last tick's comparison. Rows without a quote, or
                    // any row when colouring is disabled, keep rates_default_color set by the
                    // multiquote load or the fallback.
                    CxStatic.buffBidOfferPriceRates(getActivity(), jsonObject.optString("bid"), ((MSFTextView) view[1]));
                    CxStatic.buffBidOfferPriceRates(getActivity(), jsonObject.optString("offer"), ((MSFTextView) view[2]));
                    ((MSFTextView) view[1]).setTextColor(jsonObject.optInt("QT_BID_COLOR", getResources().getColor(R.color.rates_default_color)));
                    ((MSFTextView) view[2]).setTextColor(jsonObject.optInt("QT_OFFER_COLOR", getResources().getColor(R.color.rates_default_color)));
                    String moreValue = jsonObject.optString(moreKey);
                    // Negative values are red; for example, unrel_pnl as moreKey with -42.10 shows
                    // red. A lone dash stays white.
                    String netPosColor = (!moreValue.equals("-") && moreValue.startsWith("-")) ? "#d92727" : "#ffffff";
                    String rates_tradeamount = " <font color='" + netPosColor + "'>" + moreValue;
                    ((MSFTextView) view[3]).setText(Html.fromHtml(rates_tradeamount + "</font>"));
                    String timeString = jsonObject.optString("time");
                    SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    // Same time conversion as the grid. Rows without a time throw here, so the
                    // marker visibility below is not updated for them.
                    Date myDate = inputFormat.parse(timeString);
                    String timeNow = CxStatic.convertFromOneTimeZoneToOhter(myDate, "GMT", getActivity()).toString().substring(11, 19);
                    ((MSFTextView) view[4]).setText(timeNow);
                    // INVISIBLE rather than GONE keeps the marker's space, so columns stay aligned
                    // whether or not a row has a position.
                    if (!isOpenUser() && jsonObject.has("pos_amount") && !jsonObject.optString("pos_amount").equals("") && !jsonObject.optString("pos_amount").equals("-")) {
                        ((MSFTextView) view[5]).setVisibility(View.VISIBLE);
                    } else {
                        ((MSFTextView) view[5]).setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same row-source rules as the grid adapter, with the roles of the two adapters swapped.
        if (gridViewAdapter != null) {
            listViewAdapter.clear();
            listViewAdapter.addAll(gridViewAdapter.getItems());
            listViewAdapter.notifyDataSetChanged();
        } else {
            if (isLoadDefSymbols) {
                try {
                    listViewAdapter.clear();
                    symbols.clear();
                    symbols.addAll(SymbolUtil.getSelectedSymbols(getMainActivity()));
                    for (String symbol : symbols) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("symbol", symbol);
                        listViewAdapter.add(jsonObject);
                    }
                    listViewAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ratesListView.setAdapter(listViewAdapter);
    }

    /**
     * Binds the views. The icon and headers follow isGridMode, which may already be false from an
     * earlier visit because it is static.
     */
    private void setUpViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        if (CxStatic.isHeaderColorAvailable(getActivity()))
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        errorTextView = (MSFTextView) view.findViewById(R.id.errorTextView);
        openPositionLayout = (RelativeLayout) view.findViewById(R.id.openPositionLayout);
        ratesListView = (ListView) view.findViewById(R.id.ratesListView);
        listHeaderLayout = (LinearLayout) view.findViewById(R.id.ratesListHeaderLayout);
        gridHeaderLayout = (RelativeLayout) view.findViewById(R.id.ratesGridHeaderLayout);
        moreRatesTextView = (MSFTextView) view.findViewById(R.id.moreRatesTextView);
        listGridView = (ImageView) view.findViewById(R.id.headerSetImageView);
        listGridView.setVisibility(View.VISIBLE);
        ratesOpenPostionClose = (ImageView) view.findViewById(R.id.ratesOpenPostionClose);
        if (isGridMode) {
            listGridView.setImageResource(R.drawable.rates_list_icon_selector);
            gridHeaderLayout.setVisibility(View.VISIBLE);
            listHeaderLayout.setVisibility(View.GONE);
        } else {
            listGridView.setImageResource(R.drawable.rates_grid_icon_selector);
            gridHeaderLayout.setVisibility(View.GONE);
            listHeaderLayout.setVisibility(View.VISIBLE);
        }
        listGridView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeRatesView();
            }
        });
        if (!isOpenUser())
            setTimestampForRemUsername();
    }

    /**
     * Must run before sendMultiQuoteRequest. It loads oneClickTradingOrderType, which decides
     * whether rows get amount fields and amount entries, and moreKey for the list column. Open
     * users keep the type null, so one-click features stay off for them.
     */
    private void setupController() {
        if (isOpenUser()) {
            setPageTitle(getString("CX_INDICATIVE_RATES"));
        } else {
            setPageTitle(getString("CX_MENU_RATES"));
            oneClickTradingOrderType = Util.getPrefs(getMainActivity()).getString(getAccountId().trim() + " -SET_ONE_CLICK_TRADING_VALUE-EN", null);
            isHedgeEnabled = getUserProperties().getAccType() == ACCOUNT_TYPE_HEDGE;
        }

        // Closing the banner is recorded three ways, each checked by onScroll: for this fragment
        // in showOpenPosition, in AccountDetails, and as a per-account preference that keeps it
        // hidden on later visits too.
        ratesOpenPostionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOpenPosition = false;
                openPositionLayout.setVisibility(View.GONE);
                AccountDetails.getInstance(getMainActivity()).setRates_Close(true);
                Util.getPrefs(getMainActivity()).edit().putBoolean("OPENPOS_RATESSCREEN-" + getAccountId().trim(), true).commit();
            }
        });

        disableColorForRatesList = Util.getPrefs(getMainActivity()).getBoolean(getAccountId().trim() + " -SET_APP_DISABLECOLOR_RATES-EN", false);

        if (!isOpenUser()) {
            moreKey = Util.getPrefs(getMainActivity()).getString(getAccountId().trim() + " -RATES_MORE_OPTION_KEY-EN", "spread");
            // The more-rates chooser is wired only for non-open users; others keep spread as the
            // list column.
            moreRatesTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.netposition_arrow), null);
            moreRatesTextView.setText(Util.getPrefs(getMainActivity()).getString(getAccountId().trim() + " -RATES_MORE_OPTION_DISPLAY-EN", getString("RATES_SPREAD_LBL")));
            moreRatesTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreRatesOption();
                }
            });
        }

    }

    /**
     * Only builds and binds the views; rows are filled in proceed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setBaseView(R.layout.base_layout, inflater, container);
        addHeader(R.layout.common_header, inflater, view);
        addContent(R.layout.rates_fragment, inflater, view);
        setUpViews(view);
        return view;
    }

    /**
     * Redraws the active adapter every 1000 ms on a java.util.Timer thread, starting at once. It
     * is started by the first streamed quote and cancelled in onDestroyView.
     */
    private void timer() {
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                UpdateGUI();
            }
        };
        timer.schedule(doAsynchronousTask, 0, 1000l);
    }

    @Override
    protected void proceed() {
        super.proceed();
        setupController();
        sendMultiQuoteRequest();
    }

    /**
     * Static label lookup, reloaded on each sendRequest and used to turn a failed order's infoID
     * into a message.
     */
    private static HashMap<String, String> labelMap = new HashMap<String, String>();

    /**
     * Wraps the accumulated fields under a request key. It returns an empty string if wrapping
     * fails or reqJSON is null.
     */
    public String getRequest() {
        if (reqJSON != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("request", reqJSON);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        } else {
            return "";
        }
    }

    /**
     * Posts the order as JSON to the Trade/Placeorder/1.0.0 path under the base URL cached in
     * AppCache. reqData goes under data, next to the session, the fixed request type and form
     * factor, and the app ID. On success it records the response time for show(), clears the
     * progress indicator and toasts the result; unlike handleResponse, it does not open the timing
     * dialog.
     */
    public void sendRequest(JSONObject reqData, ResponseListener responseListener) {
        labelMap = CxStringReader.getLabelMap(getMainActivity());
        setData("data", reqData);
        setSession();
        setRequestType();
        setFormFactor();
        setAppID();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getRequest());
        String baseUrl = (String) AppCache.getInstance(getMainActivity()).get("URL");
        String requesturl = baseUrl + "Trade/Placeorder/1.0.0";
        AsyncOkHttp.getInstance().post(requesturl, body, new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.ENGLISH);
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
                String Rdate = sdf1.format(Calendar.getInstance().getTime());
                Util.getPrefs(getMainActivity()).edit().putString("date", Rdate).commit();
                removeProgress();
                try {
                    JSONObject responseData = new JSONObject(response);
                    try {
                        JSONObject data = responseData.getJSONObject("response");
                        // Replies for other services are ignored. A false status shows the label
                        // for infoID; a true status records Tdate and placedOrderID, so the order
                        // stream can be matched.
                        if (data.getString("svcGroup").equals("Trade") && data.getString("svcName").equals("Placeorder")) {
                            try {
                                JSONObject jsonData = data.getJSONObject("data");
                                boolean status = jsonData.optBoolean("status");
                                if (!status) {//show error
                                    CxStatic.showCustomToast(getMainActivity(), labelMap.get(data.getString("infoID")));
                                } else {
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.ENGLISH);
                                    sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    Tdate = sdf2.format(Calendar.getInstance().getTime());
                                    placedOrderID = jsonData.optString("orderID");
                                    CxStatic.showCustomToast(getMainActivity(), "Order Id : " + jsonData.optString("orderID") + "\n Exec Status : " + getString(jsonData.optString("execStatus")));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows a non-cancellable dialog with the request, response and toast times and the seconds
     * elapsed from Cdate to Tdate. Worked example: Cdate 10:15:30.0120 and Tdate 10:15:31.0450
     * parse to 120 ms and 450 ms. That gives a diff of 1330, so ms is 330, seconds is 1, and the
     * dialog shows 1.330 sec.
     */
    private void show(){
        // Cdate and Tdate are written with "HH" in GMT and parsed here with "HH" in UTC, so both
        // sides are read in the same zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String difference = null;
        try {
            Date date1 = sdf.parse(Tdate);
            Date date2 = sdf.parse(Cdate);
            long mills = date1.getTime() - date2.getTime();
            long diff = date1.getTime() - date2.getTime();
            difference = sdf.format(new Date(mills));
            long secondsInMilli = 1000;
            long ms = diff % secondsInMilli;
            diff = diff / secondsInMilli;
            long seconds = diff;
            difference = String.valueOf(seconds) + "." + String.valueOf(ms);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The response time is read from preferences, where sendRequest's success handler stores
        // it.
        String Rdate = Util.getPrefs(getMainActivity()).getString("date", null);
        AlertDialog alertDialog = new AlertDialog.Builder(getMainActivity()).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle("           ONE CLICK ORDER");
        alertDialog.setMessage("Request Time       : " + Cdate + "\nResponse Time    : " + Rdate + "\nToast msg Time   : " + Tdate + "\nTotal Time Taken : " + difference + " sec");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Adds or replaces one field of reqJSON; a JSONException is only logged.
     */
    public void setData(String key, Object val) {
        try {
            reqJSON.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The session is read from AccountDetails at send time.
     */
    public void setSession() {
        setData("session", AccountDetails.getInstance(getMainActivity()).getSession());
    }

    /**
     * The request type and the form factor below are fixed values sent with every order.
     */
    public void setRequestType() {
        setData("requestType", "U");
    }

    public void setFormFactor() {
        setData("formFactor", "M");
    }

    public void setAppID() {
        setData("appID", Util.getPrefs(getMainActivity()).getString("appid", "0"));
    }

    /**
     * Pops up six column choices under the more-rates label. The picked index maps to a row key: 0
     * spread, 1 pos_amount, 2 unrel_pnl, 3 rel_pnl, 4 tot_pnl, 5 act_ord_count. For example,
     * tapping the third item stores unrel_pnl. Label and key are saved per account and reloaded by
     * setupController.
     */
    private void showMoreRatesOption() {
        final Vector<QuickActionItemDetails> items = new Vector<QuickActionItemDetails>();
        items.add(new QuickActionItemDetails(getString("RATES_SPREAD_LBL"), true, 0));
        items.add(new QuickActionItemDetails(getString("RATES_NET_POS_SIZE_LBL"), true, 0));
        items.add(new QuickActionItemDetails(getString("RATES_UNREALIZED_PL_LBL"), true, 0));
        items.add(new QuickActionItemDetails(getString("RATES_REALIZED_PL_LBL"), true, 0));
        items.add(new QuickActionItemDetails(getString("RATES_TOTAL_PL_LBL"), true, 0));
        items.add(new QuickActionItemDetails(getString("RATES_NO_ACTIVE_ORDERS_LBL"), true, 0));
        QuickActionAdapter adapter = new QuickActionAdapter(getMainActivity(), items);
        adapter.setTextPadding(10, 10, 10, 10);
        adapter.setEnableTextColor(Color.WHITE);
        adapter.setItemMargin(0, 0, 0, 2);
        adapter.setGravity(Gravity.LEFT);
        QuickActionView qa = new QuickActionView(moreRatesTextView, adapter);
        qa.setNumColumns(1);
        qa.setShowVerticalDivider(true);
        qa.setVerticalDividerColor(getResources().getColor(R.color.divider));
        qa.setLayoutBGResource(R.drawable.netposition_popup);
        qa.show();
        qa.setOnClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String key = "spread";
                if (which == 1) {
                    key = "pos_amount";
                } else if (which == 2) {
                    key = "unrel_pnl";
                } else if (which == 3) {
                    key = "rel_pnl";
                } else if (which == 4) {
                    key = "tot_pnl";
                } else if (which == 5) {
                    key = "act_ord_count";
                }
                moreRatesTextView.setText(items.get(which).getTitle());
                moreKey = key;
                Util.getPrefs(getMainActivity()).edit().putString(getAccountId().trim() + " -RATES_MORE_OPTION_DISPLAY-EN", items.get(which).getTitle()).commit();
                Util.getPrefs(getMainActivity()).edit().putString(getAccountId().trim() + " -RATES_MORE_OPTION_KEY-EN", key).commit();
                // Only the list adapter shows moreKey, so only it is redrawn.
                listViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removing the listener stops new subscriptions, and the quote stream is paused; a later
     * registered onScroll sends a new subscription.
     */
    private void unRegisterForStreamingOnScroll(ListView listView) {
        listView.setOnScrollListener(null);
        pauseStreamingRequest("quote");
    }

    /**
     * Saves the amount table for the next visit. An empty table leaves whatever was saved before.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (defaultAmountHashtable.size() > 0) {
            AccountDetails.getInstance(getActivity()).setObject(defaultAmountHashtable);
        }
    }

    /**
     * Cancelling the timer stops new ticks, and removing callbacks drops a refresh that is already
     * queued, so neither touches the adapters after the view is gone. firstcheck is reset, so the
     * next view's first quote starts a new timer.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        myHandler.removeCallbacks(myRunnable);
        firstcheck = true;
        super.onDestroyView();
    }

    /**
     * Certificate-trust errors without the Security Exception text go to the base handler.
     * Multiquote failures are shown in errorTextView and stop default rows from loading. Other
     * MSFJSONRequest failures go to the base class, and errors from any other request type only
     * remove the progress indicator.
     */
    @Override
    public void handleError(int reqID, String errMessage, Object results, ConnectionRequest connectionRequest) {
        removeProgress();
        if (errMessage.contains("checkServerTrusted") && !errMessage.contains("Security Exception")) {
            super.handleError(reqID, errMessage, results, connectionRequest);
        } else if (connectionRequest instanceof MSFJSONRequest) {
            MSFJSONRequest request = (MSFJSONRequest) connectionRequest;
            if (request.getServiceGroup().equals("Quote") && request.getServiceName().equals("Multiquote")) {
                isLoadDefSymbols = false;
                errorTextView.setText(errMessage);
                errorTextView.setVisibility(View.VISIBLE);
            } else {
                super.handleError(reqID, errMessage, results, connectionRequest);
            }
        }
    }

    /**
     * Multiquote messages appear inline. Unlike infoDialog and handleError, this leaves
     * isLoadDefSymbols as it is.
     */
    @Override
    public void showMessageOnScreen(int reqID, final String response, JSONResponse connectionRequest) {
        if (connectionRequest.getServiceGroup().equals("Quote") && connectionRequest.getServiceName().equals("Multiquote")) {
            errorTextView.setText(response);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            super.showMessageOnScreen(reqID, response, connectionRequest);
        }
    }

    /**
     * A Multiquote info response is handled the way handleError handles a Multiquote error: it is
     * shown inline, and default rows are no longer loaded.
     */
    @Override
    public void infoDialog(int reqID, String response, JSONResponse connectionRequest) {
        if (connectionRequest.getServiceGroup().equals("Quote") && connectionRequest.getServiceName().equals("Multiquote")) {
            isLoadDefSymbols = false;
            errorTextView.setText(response);
            errorTextView.setVisibility(View.VISIBLE);
        } else {
            super.infoDialog(reqID, response, connectionRequest);
        }
    }

    /**
     * Handles the multiquote load and the order-placement reply after the base class has seen the
     * result.
     */
    @Override
    public void handleResponse(Object results) {
        super.handleResponse(results);
        if (results instanceof JSONResponse) {
            JSONResponse jsonResponse = (JSONResponse) results;
            if (jsonResponse.getServiceGroup().equals("Quote") && jsonResponse.getServiceName().equals("Multiquote")) {
                try {

                    // Set before the adapter is built, so it starts from one row per selected
                    // symbol unless rows are copied from the other adapter.
                    isLoadDefSymbols = true;
                    QuoteMultiquoteResponse quoteMultiquoteResponse = (QuoteMultiquoteResponse) jsonResponse.getResponse();
                    if (isGridMode) {
                        setUpGridAdapter();
                    } else {
                        setUpListAdapter();
                    }
                    defaultAmountHashtable.clear();
                    HashMap<String, String> map = new HashMap<String, String>();
                    int color = getActivity().getResources().getColor(R.color.rates_default_color);
                    for (Quote quote : quoteMultiquoteResponse.getQuotes()) {
                        // Each quote lands in the row at its symbol's index in symbols. The row
                        // gets a neutral background and the default colour. It also gets the
                        // quote's bid and offer as QT_OLD_BID and QT_OLD_OFFER, the baseline the
                        // first streamed tick is compared with. Then every quote field is copied
                        // in.
                        int index = symbols.indexOf(quote.getSymbol());
                        JSONObject jsonObject = isGridMode ? gridViewAdapter.getItem(index) : listViewAdapter.getItem(index);
                        jsonObject.put("QT_BID_RES", R.drawable.rates_nonbg);
                        jsonObject.put("QT_OFFER_RES", R.drawable.rates_nonbg);
                        jsonObject.put("QT_BID_COLOR", color);
                        jsonObject.put("QT_OFFER_COLOR", color);
                        if (oneClickTradingOrderType != null) {
                            Object object = AccountDetails.getInstance(getActivity()).getObject();
                            if (object != null && !object.equals("")) {
                                defaultAmountHashtable = (Hashtable<String, String>) object;
                            }
                            if (!defaultAmountHashtable.containsKey(quote.getSymbol())) {
                                defaultAmountHashtable.put(quote.getSymbol(), SymbolUtil.getSymbolAmount(getMainActivity(), quote.getSymbol()));
                            }
                        }
                        jsonObject.put("QT_OLD_BID", quote.getBid());
                        jsonObject.put("QT_OLD_OFFER", quote.getOffer());
                        jsonObject.put("bid", quote.getBid());
                        jsonObject.put("offer", quote.getOffer());
                        JSONObject quoteJson = quote.toJSONObject();
                        for (Iterator<String> iter = quoteJson.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            jsonObject.put(key, quoteJson.get(key));
                        }
                        // The merged row is cached in AccountDetails as a JSON string per symbol;
                        // sendMultiQuoteRequest uses it instead of a new request while the cache
                        // is non-empty.
                        map.put(quote.getSymbol(), jsonObject.toString());
                    }
                    AccountDetails.getInstance(getActivity()).setMultiQuoteResponse(map);
                    if (isGridMode) {
                        gridViewAdapter.notifyDataSetChanged();
                    } else {
                        listViewAdapter.notifyDataSetChanged();
                    }
                    // Streaming starts only once the rows hold quotes.
                    streamFlag = true;
                    registerForStreamingOnScroll(ratesListView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jsonResponse.getServiceGroup().equals("Trade") && jsonResponse.getServiceName().equals("Placeorder")) {
                try {
                    // A successful order also opens the timing dialog from show(), after Tdate is
                    // stamped.
                    placeorderResponse = (TradePlaceorderResponse) jsonResponse.getResponse();
                    if (!placeorderResponse.getStatus()) {
                        CxStatic.showCustomToast(getMainActivity(), placeorderResponse.getReason());
                    } else {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss.SSSS", Locale.ENGLISH);
                        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Tdate = sdf1.format(Calendar.getInstance().getTime());
                        placedOrderID = placeorderResponse.getOrderID();
                        CxStatic.showCustomToast(getMainActivity(), "Order Id : " + placeorderResponse.getOrderID() + "\n Exec Status : " + getString(placeorderResponse.getExecStatus()));
                        show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies streamed quotes to rows and watches order updates. Quote rows are changed in place
     * without notifying the adapter, and the timer's next redraw shows them.
     */
    @Override
    public void handleStreamingResponse(StreamingResponse streamingResponse) {
        super.handleStreamingResponse(streamingResponse);
        errorTextView.setVisibility(View.GONE);
        // A response that arrives after the fragment is detached is dropped.
        if (!isAdded())
            return;
        try {
            if (streamingResponse.getStreamingType().equals("quote")) {
                JSONObject quote = streamingResponse.getResponse();
                String streamingSymbol = quote.optString("symbol");
                // Only symbols in the current visible set are applied; index then maps the symbol
                // to its row.
                if (!streamingTable.contains(streamingSymbol))
                    return;
                int index = symbols.indexOf(streamingSymbol);
                // Missing new prices read as 0.0. Rows that never received a multiquote have no
                // QT_OLD_BID, so optDouble gives NaN for the old value.
                double currentBid = quote.optDouble("bid", 0.0);
                double currentOffer = quote.optDouble("offer", 0.0);
                JSONObject object = isGridMode ? gridViewAdapter.getItem(index) : listViewAdapter.getItem(index);
                double bidDouble = object.optDouble("QT_OLD_BID");
                double offerDouble = object.optDouble("QT_OLD_OFFER");
                // The new prices become the baseline for the next tick, while the old values just
                // read are used for this tick's comparison.
                object.put("QT_OLD_BID", currentBid);
                object.put("QT_OLD_OFFER", currentOffer);
                object.put("bid", quote.optString("bid"));
                object.put("offer", quote.optString("offer"));
                // CxStatic picks the background from the old and new price. Unless colouring is
                // disabled, it also picks the text colour from them.
                object.put("QT_BID_RES", CxStatic.getQuoteBGResource(bidDouble, currentBid));
                object.put("QT_OFFER_RES", CxStatic.getQuoteBGResource(offerDouble, currentOffer));
                if (!disableColorForRatesList) {
                    object.put("QT_BID_COLOR", CxStatic.getQuoteTextColor(getActivity(), bidDouble, currentBid));
                    object.put("QT_OFFER_COLOR", CxStatic.getQuoteTextColor(getActivity(), offerDouble, currentOffer));
                }
                // Every field of the tick is then copied over the row, including bid and offer
                // again in their streamed form.
                for (Iterator<String> iter = quote.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    object.put(key, quote.get(key));
                }
                // The first quote tick starts the one-second redraw.
                if (firstcheck) {
                    timer();

                    firstcheck = false;
                }
            } else if (streamingResponse.getStreamingType().equals("orders")) {
                // placedOrderID is set when a successful Placeorder response arrives. Only order
                // updates for that order ID are acted on.
                if (placedOrderID != null && placedOrderID.equals(streamingResponse.getResponse().optString("orderID"))) {
                    JSONObject orders = streamingResponse.getResponse();
                    jsonObject = orders;
                    // A cancelled update with a non-empty reason shows that reason; other matching
                    // updates only replace jsonObject.
                    if (streamingResponse.getResponse().optString("execStatus").equals("Cancelled") && !jsonObject.optString("reason").equals("")) {
                        CxStatic.showCustomToast(getMainActivity(), jsonObject.optString("reason"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
