/*
 * Lets the user pick Done Trades filters on three tabs: one hours range chosen by radio button,
 * and any number of traders (accounts) or pairs (symbols) chosen by check boxes. A single adapter
 * is cleared and refilled on each tab switch, and its population listener decides per row whether
 * to show the radio or the check view from the current tab index. Each row click or select-all
 * toggle writes the selection to shared preferences at once, under keys built from the account ID.
 * Cancel writes back the values read in setUpController, and Done only closes once at least one
 * trader and one pair stay selected.
 */
package com.brivibex.meltano.mobile.donetrades;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.settings.SymbolRowData;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the Done and Cancel buttons and for the trader and pair
 * select-all check views.
 */
public class DoneTradesFilterFragment extends CommonMobileFragment implements View.OnClickListener {

    private ButtonTab doneTradeFilterBtnTab;
    private MSFButton hourAllBtn, tradesBtn, pairsBtn, cancelBtn, doneBtn;
    /**
     * Shared by all three tabs, so its rows always belong to whichever tab was opened last.
     */
    private MSFCommonAdapter<SymbolRowData> dtFilterCommonAdapter;
    /**
     * Select-all toggles; the tab handlers keep at most one of them visible.
     */
    private CheckedTextView tradeSelectCheckTxtView;
    private CheckedTextView pairSelectCheckTxtView;
    private ListView dtFilterListView;
    private MSFTextView header;
    /**
     * Adapter position of the checked hours radio; setUpHoursFromPreference defaults it to the
     * last entry, or -1 when the list is empty.
     */
    private int radioBtnSelectionPos;

    /**
     * -1 until a store has counted rows; after that it holds the last count of checked rows. A
     * count of 0 makes the tab rebuild with every row unchecked and makes Done refuse to close.
     * pairsCount works the same way for pairs.
     */
    int tradeCount = -1;
    int pairsCount = -1;
    private List<String> hoursAllList = new ArrayList<String>();
    private List<String> tradesList = new ArrayList<String>();
    private ArrayList<String> pairsList = new ArrayList<String>();

    /**
     * Raw preference values read during setup; Cancel writes them back verbatim, null included.
     */
    private String oldHourSelection = null;
    private String oldPairs = null;
    private String oldTrades = null;
    /* Encryption Implementation */
    private Encryptor UserEncryptor = new Encryptor();
    private String accountID;
    /**
     * Comma-terminated list of every trader row, checked or not, from the last trade store; Cancel
     * uses it when no earlier trade filter existed.
     */
    private String oldTradeData = null;

    /**
     * Label shows how many pairs are stored, for example "(3)" for three, or the show-all text
     * when none are stored.
     */
    private void displayPairHeader() {
        List<String> pairsList = CxStatic.getDTPairsFilter(getActivity());
        if (pairsList.size() > 0) {
            pairsBtn.setText(getString("DT_PAIRS_BTN") + " (" + pairsList.size() + ")");
        } else if (pairsList.size() == 0) {
            pairsBtn.setText(getString("DT_PAIRS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
        }
    }

    /**
     * Show-all is used both when nothing is stored and when the stored list is as long as the
     * account list; with 5 accounts and 2 stored the label reads "(2)".
     */
    private void displayTradeHeader() {
        List<String> tradeList = CxStatic.getDTTradeFilter(getActivity());
        if (tradeList.size() == AccountDetails.getInstance(getMainActivity()).getAccountList().size()) {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
        } else if (tradeList.size() == 0) {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
        } else {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + tradeList.size() + ")");
        }
    }

    /**
     * Each row inflates one check view and one radio view, and populateFrom hides whichever one
     * the current tab does not use.
     */
    private void setUpAdapter() {
        dtFilterCommonAdapter = new MSFCommonAdapter<SymbolRowData>(getActivity(), new ArrayList<SymbolRowData>());
        int layoutArray[] = {
                R.id.checkBoxTxtView,
                R.id.radioBtn
        };
        dtFilterCommonAdapter.setLayoutTextViews(R.layout.donetrade_filter_adapter, layoutArray);
        dtFilterCommonAdapter.setPopulationListener(new MSFPopulationListener<SymbolRowData>() {
            @Override
            public void onRowCreate(final View[] views) {

            }

            @Override
            public void populateFrom(View view, final int pos, final SymbolRowData row, final View views[]) {

                // Tab 0 is hours and uses radios; tabs 1 and 2 use check boxes.
                if (doneTradeFilterBtnTab.getCurrentTabIndex() != 0) {
                    ((CheckedTextView) views[0]).setVisibility(View.VISIBLE);
                    ((RadioButton) views[1]).setVisibility(View.GONE);
                    ((CheckedTextView) views[0]).setText(row.getSymbol());
                    ((CheckedTextView) views[0]).setChecked(row.isChecked());
                    ((CheckedTextView) views[0]).setTag(row.isChecked());

                    ((CheckedTextView) views[0]).setOnClickListener(new View.OnClickListener() {
                        // The tag holds the checked state from bind time, and the click reads it
                        // from there instead of from the view.
                        @Override
                        public void onClick(View v) {
                            boolean isChecked = (Boolean) v.getTag();
                            ((CheckedTextView) views[0]).setChecked(!isChecked);

                            // Unchecking any row clears the select-all box of the current tab, so
                            // the later store does not report show-all.
                            if (isChecked) {
                                if (doneTradeFilterBtnTab.getCurrentTabIndex() == 1) {
                                    tradeSelectCheckTxtView.setChecked(false);
                                } else if (doneTradeFilterBtnTab.getCurrentTabIndex() == 2) {
                                    pairSelectCheckTxtView.setChecked(false);
                                }
                            }

                            // Updating the row object matters because rebinding and the store
                            // methods read row.isChecked, not the view.
                            row.setChecked(!isChecked);

                            dtFilterCommonAdapter.notifyDataSetChanged();
                            // Saving on every click means the preference already changed before
                            // Done or Cancel, which is why Cancel has to restore it.
                            if (doneTradeFilterBtnTab != null) {
                                if (doneTradeFilterBtnTab.getCurrentTabIndex() == 1) {
                                    System.out.println("dev done trade on check 1");
                                    storeTradeToPreference();
                                } else if (doneTradeFilterBtnTab.getCurrentTabIndex() == 2) {
                                    storePairToPreference();
                                }
                            }
                        }
                    });
                } else {
                    ((CheckedTextView) views[0]).setVisibility(View.GONE);
                    ((RadioButton) views[1]).setVisibility(View.VISIBLE);
                    ((RadioButton) views[1]).setText(row.getSymbol());
                    ((RadioButton) views[1]).setChecked(pos == radioBtnSelectionPos);
                    ((RadioButton) views[1]).setTag(pos);

                    ((RadioButton) views[1]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            radioBtnSelectionPos = (Integer) v.getTag();
                            // The label uses the first space-separated word of the row; a row
                            // reading "12 hours" gives "(12hrs)".
                            String[] splitHrs = row.getSymbol().split(" ");
                            hourAllBtn.setText(getString("DT_HOURS_ALL_BTN") + " (" + splitHrs[0] + "hrs)");
                            // Stores the full row text under the account's hours key; commit
                            // writes synchronously.
                            Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_HOURS-EN", row.getSymbol()).commit();
                            dtFilterCommonAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        dtFilterListView.setAdapter(dtFilterCommonAdapter);
    }

    /**
     * Every tab handler clears the adapter before refilling it, so no rows are left over from the
     * previous tab. The trades and pairs handlers reset their select-all to unchecked so the
     * refill alone decides whether it ends up checked.
     */
    private void setUpButtonTap() {
        ButtonEntity hoursAll = new ButtonEntity(hourAllBtn) {
            @Override
            public void onClick() {
                super.onClick();
                dtFilterCommonAdapter.clear();
                dtFilterCommonAdapter.notifyDataSetChanged();
                tradeSelectCheckTxtView.setVisibility(View.GONE);
                pairSelectCheckTxtView.setVisibility(View.GONE);
                setUpHoursFromPreference();
            }
        };
        ButtonEntity trades = new ButtonEntity(tradesBtn) {
            @Override
            public void onClick() {
                super.onClick();
                dtFilterCommonAdapter.clear();
                dtFilterCommonAdapter.notifyDataSetChanged();
                tradeSelectCheckTxtView.setVisibility(View.VISIBLE);
                pairSelectCheckTxtView.setVisibility(View.GONE);
                tradeSelectCheckTxtView.setChecked(false);
                setUpTradesFromPreference();
            }
        };
        ButtonEntity pairs = new ButtonEntity(pairsBtn) {
            @Override
            public void onClick() {
                super.onClick();
                dtFilterCommonAdapter.clear();
                dtFilterCommonAdapter.notifyDataSetChanged();
                tradeSelectCheckTxtView.setVisibility(View.GONE);
                pairSelectCheckTxtView.setVisibility(View.VISIBLE);
                pairSelectCheckTxtView.setChecked(false);
                setUpPairsFromPreference();
            }
        };


        // Places the three tabs left, centre and right in the tab bar.
        CxStatic.setUpButtonEntity(getActivity(), hoursAll, CxStatic.ButtonTabPosition.LEFT);
        CxStatic.setUpButtonEntity(getActivity(), trades, CxStatic.ButtonTabPosition.CENTER);
        CxStatic.setUpButtonEntity(getActivity(), pairs, CxStatic.ButtonTabPosition.RIGHT);
        ButtonEntity[] buttonTabBuList = new ButtonEntity[]{hoursAll, trades, pairs};
        // Tab indexes follow this array order: 0 hours, 1 trades, 2 pairs, which the listener and
        // Done handler rely on.
        doneTradeFilterBtnTab = new ButtonTab(buttonTabBuList);
        doneTradeFilterBtnTab.setCurrentTab(0);
    }

    /**
     * accountID is set before anything can store, and the adapter is built before the tabs because
     * the tab handlers fill it. The snapshot for Cancel is read last, from the same preference
     * keys that the store methods write.
     */
    private void setUpController() {
        setPageTitle(this.getString("DT_HEADER_LBL"));
        cancelBtn.setText(getString("DT_CANCEL_BTN"));
        doneBtn.setText(getString("DT_DONE_BTN"));
        doneBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        tradeSelectCheckTxtView.setOnClickListener(this);
        pairSelectCheckTxtView.setOnClickListener(this);
        accountID = AccountDetails.getInstance(getActivity()).getAccountId().trim();
        setUpAdapter();

        setUpButtonTap();
        displayTradeHeader();
        displayPairHeader();

        oldHourSelection = CxStatic.getDTTimeFilter(getActivity());
        // Reads the stored strings without parsing them, so Cancel can write back exactly what was
        // there, or null when nothing was set.
        oldPairs = Util.getPrefs(getMainActivity()).getString(getAccountId().trim() + " -DT_PAIRS-EN", null);
        oldTrades = Util.getPrefs(getMainActivity()).getString(getAccountId().trim() + " -DT_TRADES-EN", null);
    }

    /**
     * Adds one radio row per configured time filter and selects the row equal to the stored
     * filter. With no stored filter the last row stays selected and the label falls back to 24
     * hours.
     */
    private void setUpHoursFromPreference() {

        hoursAllList = CxStatic.getDoneTradeTimeFilters(getActivity());
        radioBtnSelectionPos = hoursAllList.size() - 1;

        String timeFilter = CxStatic.getDTTimeFilter(getActivity());
        for (String hrs : hoursAllList) {
            SymbolRowData rowData = new SymbolRowData();
            rowData.setSymbol(hrs);
            if (timeFilter != null && (hrs.equals(timeFilter))) {
                // Uses the index of the first equal entry, so duplicate labels resolve to the
                // earliest one.
                radioBtnSelectionPos = hoursAllList.indexOf(rowData.getSymbol());
                String[] splitHrs = rowData.getSymbol().split(" ");
                hourAllBtn.setText(getString("DT_HOURS_ALL_BTN") + "(" + splitHrs[0] + " hrs)");

                rowData.setChecked(false);
            }
            dtFilterCommonAdapter.add(rowData);
        }
        dtFilterCommonAdapter.notifyDataSetChanged();
        if (timeFilter == null) {
            hourAllBtn.setText(getString("DT_HOURS_ALL_BTN") + "(24 hrs)");
        }
    }

    /**
     * Rows are checked when they are in the stored pair filter, and all of them are checked when
     * the stored filter is empty. When a pair store in this session counted zero, every row is
     * unchecked regardless of preferences.
     */
    private void setUpPairsFromPreference() {
        pairsList = new ArrayList<String>(SymbolUtil.getAllSymbols(getMainActivity()));

        List<String> pairsFilterList = CxStatic.getDTPairsFilter(getActivity());
        for (String pairs : pairsList) {
            SymbolRowData rowData = new SymbolRowData();
            // True for every value except 0.
            if (pairsCount == -1 || pairsCount != 0) {
                if (pairsFilterList.size() > 0 && (pairsFilterList.contains(pairs))) {
                    rowData.setChecked(true);
                } else if (pairsFilterList.size() == 0) {
                    rowData.setChecked(true);
                    pairSelectCheckTxtView.setChecked(true);
                    pairsBtn.setText(getString("DT_PAIRS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
                } else {
                    rowData.setChecked(false);
                }
            } else {
                rowData.setChecked(false);
            }
            rowData.setSymbol(pairs);
            dtFilterCommonAdapter.add(rowData);
        }
        dtFilterCommonAdapter.notifyDataSetChanged();
        // Only the empty-filter branch can check the select-all here, because the tab handler
        // unchecked it before this call.
        if (pairSelectCheckTxtView.isChecked()) {
            pairsBtn.setText(getString("DT_PAIRS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
        }
    }

    /**
     * Builds a trader row for each account with the same checking rules as pairs. The local
     * tradeCount counts matched rows, while this.tradeCount holds the count from the last store.
     */
    private void setUpTradesFromPreference() {
        tradesList.clear();
        tradesList.addAll(AccountDetails.getInstance(getMainActivity()).getAccountList());

        // Local counter that hides the field inside this method; the condition below uses
        // this.tradeCount to reach the field.
        int tradeCount = 0;

        List<String> tradesFilterList = CxStatic.getDTTradeFilter(getActivity());
        for (String trades : tradesList) {
            SymbolRowData rowData = new SymbolRowData();
            if (this.tradeCount == -1 || this.tradeCount != 0) {
                if (tradesFilterList.size() > 0 && (tradesFilterList.contains(trades))) {
                    tradeCount = tradeCount + 1;
                    rowData.setChecked(true);
                } else if (tradesFilterList.size() == 0) {
                    rowData.setChecked(true);
                    tradeSelectCheckTxtView.setChecked(true);
                    tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
                } else {
                    rowData.setChecked(false);
                }
            } else {
                rowData.setChecked(false);
            }
            rowData.setSymbol(trades);
            dtFilterCommonAdapter.add(rowData);
        }
        dtFilterCommonAdapter.notifyDataSetChanged();
        // If every account appears in the stored filter, for example 3 of 3, the select-all is
        // checked and the label shows show-all. With no accounts, 0 equals 0 and it is checked as
        // well.
        if (tradeCount == dtFilterCommonAdapter.getCount()) {
            tradeSelectCheckTxtView.setChecked(true);
        }
        if (tradeSelectCheckTxtView.isChecked()) {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
        } else {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + tradeCount + ")");
        }

    }


    /**
     * Binds every view the other methods use; it must run before setUpController.
     */
    private void setUpViews(View view) {
        header = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
        if (CxStatic.isHeaderColorAvailable(getActivity())) {
            // The header colour string goes through Color.parseColor, which throws
            // IllegalArgumentException if it cannot be parsed.
            header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        }
        hourAllBtn = (MSFButton) view.findViewById(R.id.filter_hours_all);
        tradesBtn = (MSFButton) view.findViewById(R.id.filter_trades);
        pairsBtn = (MSFButton) view.findViewById(R.id.filter_pairs);
        cancelBtn = (MSFButton) view.findViewById(R.id.BOTTOM_CANCEL_BTN);
        doneBtn = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);
        tradeSelectCheckTxtView = (CheckedTextView) view.findViewById(R.id.tradeSelectAllCheckTxtView);
        pairSelectCheckTxtView = (CheckedTextView) view.findViewById(R.id.pairSelectAllCheckTxtView);
        dtFilterListView = (ListView) view.findViewById(R.id.doneTradeFilterListView);
    }

    /**
     * Setup runs here, after the base class proceeds, and uses the views bound in onCreateView.
     */
    @Override
    protected void proceed() {
        super.proceed();
        setUpController();
    }

    /**
     * Joins the checked symbols with a trailing comma, so checked A and C give "A,C,", and saves
     * that under the pairs key. If every row is checked, the select-all is set and null is saved
     * instead, which displayPairHeader treats as show-all.
     */
    private void storePairToPreference() {
        String pairString = "";
        // Reset before counting; Done reads the result to block closing when nothing is selected.
        pairsCount = 0;
        for (int i = 0; i < dtFilterCommonAdapter.getCount(); i++) {
            SymbolRowData rowData = dtFilterCommonAdapter.getItem(i);
            if (rowData.isChecked()) {
                pairString = pairString + rowData.getSymbol() + ",";
                pairsCount = pairsCount + 1;
            }
        }
        // With an empty adapter 0 equals 0, so the select-all is checked and null is stored.
        if (pairsCount == dtFilterCommonAdapter.getCount()) {
            pairSelectCheckTxtView.setChecked(true);
        }
        if (!pairSelectCheckTxtView.isChecked()) {
            pairsBtn.setText(getString("DT_PAIRS_BTN") + " (" + pairsCount + ")");
            Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_PAIRS-EN", pairString).commit();
        } else {
            pairsBtn.setText(getString("DT_PAIRS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") +
                    ")");
            Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_PAIRS-EN", null).commit();
        }
    }

    /**
     * Works like the pair store but also rebuilds oldTradeData from all rows. Before saving, a
     * decrypted account name found in the joined string can be replaced by the raw account ID.
     */
    private void storeTradeToPreference() {
        String tradeString = "";
        tradeCount = 0;
        oldTradeData = "";
        for (int i = 0; i < dtFilterCommonAdapter.getCount(); i++) {
            SymbolRowData rowData = dtFilterCommonAdapter.getItem(i);
            oldTradeData = oldTradeData + rowData.getSymbol() + ",";
            if (rowData.isChecked()) {
                tradeString = tradeString + rowData.getSymbol() + ",";
                tradeCount = tradeCount + 1;
            }
        }
        if (tradeCount == dtFilterCommonAdapter.getCount()) {
            tradeSelectCheckTxtView.setChecked(true);
        }
        if (!tradeSelectCheckTxtView.isChecked()) {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + tradeCount + ")");

            String accountName = null;
            try {
                // Decrypts the account ID with a fixed second argument; any exception leaves
                // accountName null, which skips the replacement.
                accountName = UserEncryptor.decrypt(accountID.trim(), "12345621");
            } catch (Exception e) {
            }

            // Replacement happens only when the joined string contains '=', a backslash or '/',
            // and also contains the decrypted name.
            if (tradeString != null && (tradeString.indexOf("=") != -1 || tradeString.indexOf("\\") != -1 || tradeString.indexOf("/") != -1)) {
                if (accountName != null && tradeString != null) {
                    if (tradeString.contains(accountName)) {
                        tradeString = tradeString.replace(accountName.trim(), accountID.trim());
                    }
                }
            }
            // tradeString starts as an empty string and is never set to null, so this save always
            // runs.
            if (tradeString != null) {
                Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_TRADES-EN", tradeString).commit();
            }
        } else {
            tradesBtn.setText(getString("DT_TRADERS_BTN") + " (" + getString("TRADE_SHOW_ALL_BTN") + ")");
            // Null under the trades key means no trader filter, which displayTradeHeader shows as
            // show-all.
            Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_TRADES-EN", null).commit();
        }

    }

    /**
     * Inflates the shared base layout, adds the filter content into it and binds the views;
     * listeners and data come later from proceed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setBaseView(R.layout.base_layout, inflater, container);
        addContent(R.layout.donetrades_filter, inflater, view);

        setUpViews(view);
        return view;
    }


    @Override
    public void onClick(View view) {
        // Done saves the current tab first, so its counts are fresh, and then checks traders
        // before pairs. A count of -1 means that list was never stored in this session and does
        // not block closing.
        if (view == doneBtn) {
            if (doneTradeFilterBtnTab != null) {
                if (doneTradeFilterBtnTab.getCurrentTabIndex() == 1) {
                    storeTradeToPreference();

                } else if (doneTradeFilterBtnTab.getCurrentTabIndex() == 2) {
                    storePairToPreference();
                }
            }
            // When no trader is selected, this switches to the trades tab and shows an error
            // instead of closing.
            if (tradeCount != -1 && tradeCount == 0) {
                doneTradeFilterBtnTab.setCurrentTab(1);
                CxDialog.alertDialogOnly(getActivity(), getString("DT_TRADERS_SELECT_ONE_ERROR_MSG"));
                return;
            } else if (pairsCount != -1 && pairsCount == 0) {
                doneTradeFilterBtnTab.setCurrentTab(2);
                CxDialog.alertDialogOnly(getActivity(), getString("DT_SYMBOL_SELECT_ONE_ERROR_MSG"));
                return;
            }

            removeFragment(this);
        } else if (view == tradeSelectCheckTxtView) {
            ((CheckedTextView) view).setChecked(!((CheckedTextView) view).isChecked());
            List<SymbolRowData> rowDataList = dtFilterCommonAdapter.getItems();
            boolean isChecked = ((CheckedTextView) view).isChecked();
            for (SymbolRowData rowData : rowDataList) {
                rowData.setChecked(isChecked);
            }
            dtFilterCommonAdapter.notifyDataSetChanged();
            System.out.println("dev done trades cheked cancel ");
            storeTradeToPreference();
        } else if (view == pairSelectCheckTxtView) {
            ((CheckedTextView) view).setChecked(!((CheckedTextView) view).isChecked());
            List<SymbolRowData> rowDataList = dtFilterCommonAdapter.getItems();
            boolean isChecked = ((CheckedTextView) view).isChecked();
            for (SymbolRowData rowData : rowDataList) {
                rowData.setChecked(isChecked);
            }
            dtFilterCommonAdapter.notifyDataSetChanged();
            storePairToPreference();
        } else if (view == cancelBtn) {
            Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_HOURS-EN", oldHourSelection).commit();
            Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_PAIRS-EN", oldPairs).commit();
            /* Encryption Implementation */
            String encryptedData = null;
            String accountName = null;
            try {
                accountName = UserEncryptor.decrypt(accountID.trim(), "12345621");
            } catch (Exception e) {
            }

            if (accountName != null && oldTrades != null) {
                if (oldTrades.indexOf("=") != -1 || oldTrades.indexOf("\\") != -1 || oldTrades.indexOf("/") != -1) {
                    if (oldTrades.contains(accountName)) {
                        encryptedData = oldTrades.replace(accountName.trim(), accountID.trim());
                    }
                }
            }
            // Fallback order is the replaced snapshot, then the raw snapshot, then oldTradeData
            // from the last store in this session. When all are null, the trades preference is
            // left as it is.
            if (encryptedData == null) {
                encryptedData = oldTrades;
                if (encryptedData == null && oldTradeData != null) {
                    encryptedData = oldTradeData;
                }
            }
            if (encryptedData != null) {
                Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_TRADES-EN", encryptedData).commit();
            }
            System.out.println("dev done trades cancel button");
            removeFragment(this);
        }
    }

}
