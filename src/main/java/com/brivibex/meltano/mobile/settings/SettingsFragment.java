/*
 * Builds the settings screen and sends the user to a sub-screen for each settings row.
 * onCreateView inflates the base layout, header and settings content and binds the views in
 * setUpViews. proceed then sets the title and calls setUpController, which fills the version, app
 * name and language spinner, attaches click listeners and hides the trading rows for open users.
 * onClick attaches the sub-fragment for the tapped row to R.id.container, and onFragmentResume
 * refreshes the one-click trading summary and the count of selected currency pairs. isFirstTime is
 * shared between setLanguage and its dialog so that spinner selections made from code do not open
 * the dialog.
 */
package com.brivibex.meltano.mobile.settings;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.position.PairsFragment;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

public class SettingsFragment extends CommonMobileFragment implements View.OnClickListener {
    private RelativeLayout headerLayout, arrCurrPairLayout, securityLayout, orderDefaultsLayout, spotPosFilterLayout,
            oneClickTradingLayout;
    private MSFTextView appearanceLayout, contactsLayout, aboutLayout, appVersionTextView, appNameTextView, octEnabledView,
            arrCurrPairView;
    private Spinner languageSpinner;
    /**
     * False while the next onItemSelected is expected to come from code rather than the user;
     * setLanguage swallows that call and sets the flag back to true.
     */
    private boolean isFirstTime = false;

    // The first selection comes from setting up the spinner and is skipped
    private void setLanguage(final int position) {
        if (isFirstTime) {
            // Only a user-made change reaches this point, and nothing is applied until OK is
            // pressed, because applying the change ends this activity.
            CxDialog.alertDialog(getMainActivity(), 1234, getString("DIALOG_HEADER"), getString("SET_LANG_RELOGIN_INFO_MSG"), getString("CX_OK"),
                    getString("CX_CANCEL"), false, new MSFDialog.DialogListener() {

                        public void alertDialogAction(MSFDialog.Action action, Object... params) {
                            if (action == MSFDialog.Action.OK) {
                                isFirstTime = true;
                                // Spinner positions come from R.array.LANGUAGES, so that array and
                                // CxConstants.languages must list the languages in the same order;
                                // choosing spinner position 2 saves the locale at index 2 of the
                                // list.
                                String locale = CxConstants.languages.get(position);
                                // commit() writes synchronously, so the choice is stored before
                                // the activity finishes below.
                                Util.getPrefs(getMainActivity()).edit().putString("SELECTED_LANGUAGE", locale).commit();
                                CxStatic.setLanguage(getMainActivity(), locale);

                                // Returns RESULT_LANGUAGE to the activity that started this one
                                // and then closes it.
                                getActivity().setResult(RESULT_LANGUAGE);
                                getActivity().finish();
                            } else if (action == MSFDialog.Action.CANCEL) {
                                // Resetting the spinner to the saved language fires onItemSelected
                                // again; clearing the flag makes setLanguage swallow that call
                                // instead of showing the dialog a second time.
                                isFirstTime = false;
                                String language = Util.getPrefs(getMainActivity())
                                        .getString("SELECTED_LANGUAGE", "en");
                                languageSpinner.setSelection(CxConstants.languages.indexOf(language));
                            }
                        }
                    });

        } else {
            isFirstTime = true;
        }

    }

    private void setUpController() {
        appVersionTextView.setText(Util.getAppVersion(getMainActivity()));
        appNameTextView.setText(CxStatic.getAppName(getMainActivity()));

        String[] languages = getMainActivity().getResources().getStringArray(R.array.LANGUAGES);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_layout, languages);
        adapter.setDropDownViewResource(R.layout.spinner_item_layout);
        languageSpinner.setAdapter(adapter);

        // With no saved choice, English ("en") is selected.
        String language = Util.getPrefs(getMainActivity()).getString("SELECTED_LANGUAGE", "en");

        languageSpinner.setSelection(CxConstants.languages.indexOf(language));

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> av, View v, int position, long arg3) {
                setLanguage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        arrCurrPairLayout.setOnClickListener(this);

        // Open users see none of the account-specific rows and those rows get no listener, so
        // onClick can only reach arrange pairs, appearance, contacts and about for them.
        if (isOpenUser()) {
            spotPosFilterLayout.setVisibility(View.GONE);
            securityLayout.setVisibility(View.GONE);
            orderDefaultsLayout.setVisibility(View.GONE);
            oneClickTradingLayout.setVisibility(View.GONE);
        } else {
            // Spot position filter is only shown for account type 3
            if (getUserProperties().getAccType().intValue() != ACCOUNT_TYPE_CREDIT)
                spotPosFilterLayout.setVisibility(View.GONE);

            spotPosFilterLayout.setOnClickListener(this);
            orderDefaultsLayout.setOnClickListener(this);
            securityLayout.setOnClickListener(this);
            oneClickTradingLayout.setOnClickListener(this);
        }

        appearanceLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
    }

    private void setUpViews(View v) {
        headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);

        // The stored header colour must be a string that Color.parseColor accepts, such as
        // #1A2B3C, or it throws IllegalArgumentException.
        if (CxStatic.isHeaderColorAvailable(getActivity()))
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));

        appVersionTextView = (MSFTextView) v.findViewById(R.id.appVersionTxt);
        appNameTextView = (MSFTextView) v.findViewById(R.id.appNameTxt);

        spotPosFilterLayout = (RelativeLayout) v.findViewById(R.id.POS_SPOT_POSITION_FILTER_LBL);
        arrCurrPairLayout = (RelativeLayout) v.findViewById(R.id.SET_ARRANGE_CURR_PAIRS_LBL);
        orderDefaultsLayout = (RelativeLayout) v.findViewById(R.id.SET_ORDER_DEFAULTS_LBL);
        oneClickTradingLayout = (RelativeLayout) v.findViewById(R.id.SET_ONE_CLICK_TRADING_LBL);
        securityLayout = (RelativeLayout) v.findViewById(R.id.SET_SECURITY_LBL);

        appearanceLayout = (MSFTextView) v.findViewById(R.id.SET_APPEARANCE_LBL);
        contactsLayout = (MSFTextView) v.findViewById(R.id.SET_CONTACTS_LBL);
        aboutLayout = (MSFTextView) v.findViewById(R.id.SET_ABOUT_LBL);

        languageSpinner = (Spinner) v.findViewById(R.id.SET_LANGUAGE_LBL);

        octEnabledView = (MSFTextView) v.findViewById(R.id.SET_OCT_ENABLED_LBL);
        arrCurrPairView = (MSFTextView) v.findViewById(R.id.SET_ARRANGE_CURR_PAIRS_TEXTVIEW);

        // When this config flag is false, the one-click row is hidden for every user type;
        // setUpController only hides it again for open users.
        if (!(Boolean) MSFConfig.getAppConfigData(getActivity(), "ENABLE_ONECLICK_TRADING"))
            oneClickTradingLayout.setVisibility(View.GONE);

    }

    public void onClick(View view) {
        // Stays null when the view matches no row, so the tap does nothing.
        CommonMobileFragment fragment = null;
        if (view == arrCurrPairLayout)
            fragment = new ArrangeCurrencyPairsFragment();
        else if (view == orderDefaultsLayout)
            fragment = new OrderDefaultsSymbolListFragment();
        else if (view == oneClickTradingLayout)
            fragment = new OneClickTradingFragment();
        else if (view == securityLayout)
            fragment = new SecurityFragment();
        else if (view == appearanceLayout)
            fragment = new AppearanceFragment();
        else if (view == contactsLayout)
            fragment = new ContactsFragment();
        else if (view == aboutLayout)
            fragment = new AboutUsFragment();
        else if (view == spotPosFilterLayout)
            attachFragment(R.id.container, new PairsFragment(), true, false);

        // The spot position filter branch attaches its own fragment and leaves this variable null,
        // so nothing is attached twice.
        if (fragment != null)
            attachFragment(R.id.container, fragment, true, false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the views are bound here; their texts and listeners are set later, when proceed
        // calls setUpController.
        View v = setBaseView(R.layout.base_layout, inflater, container);
        addHeader(R.layout.common_header, inflater, v);
        addContent(R.layout.settings, inflater, v);
        setUpViews(v);
        return v;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Open users skip this block, so octEnabledView keeps the text from its layout.
        if (!isOpenUser()) {
            // The stored value is the string key of the chosen one-click order type, saved under
            // the trimmed account id; null means one-click trading is off.
            String value = Util.getPrefs(getMainActivity()).getString(
                    getAccountId().trim() + " -SET_ONE_CLICK_TRADING_VALUE-EN", null);
            if (value != null) {
                // Each branch checks whether the stored order type is still allowed by the user's
                // properties and replaces it with the marker "1" if it is not.
                if (value.equalsIgnoreCase("SET_OCT_MARKET_LBL")) {
                    if (!getUserProperties().getIsMarketOrder())
                        value = "1";// Market failed
                } else if (value.equalsIgnoreCase("SET_OCT_LIMITIOC_LBL")) {
                    if (getUserProperties().getIsViking())
                        value = "1";// Limit/IOC failed
                } else if (value.equalsIgnoreCase("SET_OCT_HIDDEN_LBL")) {
                    if (getUserProperties().getIsViking() && !getUserProperties().getIsIcebergOrder()) {
                        value = "1";// Hidden failed
                    }
                } else if (value.equalsIgnoreCase("SET_OCT_ICEBERG_LBL")) {
                    if (getUserProperties().getIsViking() && !getUserProperties().getIsIcebergOrder()) {
                        value = "1";// Iceberg failed
                    }
                } else if (value.equalsIgnoreCase("SET_OCT_DISCRETION_LBL")) {
                    if (getUserProperties().getIsViking() && !getUserProperties().getIsDiscOrders()) {
                        value = "1";// Discretion failed
                    }
                }

                // "1" marks an order type that is not available; fall back to one that is
                if (value.equalsIgnoreCase("1")) {
                    // Market is used whenever it is allowed. Otherwise, Viking users get limit
                    // GTC, as do non-Viking users with both iceberg and discretion orders.
                    // Non-Viking iceberg users without discretion orders get discretion, and
                    // everyone else gets hidden. Example: stored market, with market orders off
                    // and Viking on, becomes "1" and then limit GTC.
                    if (getUserProperties().getIsMarketOrder()) {
                        value = "SET_OCT_MARKET_LBL";
                    } else if (getUserProperties().getIsViking() || getUserProperties().getIsIcebergOrder()) {
                        if (getUserProperties().getIsViking() || getUserProperties().getIsDiscOrders()) {
                            value = "SET_OCT_LIMITGTC_LBL";
                        } else {
                            value = "SET_OCT_DISCRETION_LBL";
                        }
                    } else {
                        value = "SET_OCT_HIDDEN_LBL";
                    }

                }
            }
            // The replacement value only changes this label; the preference itself is not
            // rewritten here.
            if (value == null) {
                octEnabledView.setText(getString("SET_OCT_DISABLED_LBL"));
            } else {
                octEnabledView.setText(getString("SET_OCT_ENABLED_LBL") + " - " + getString(value));
            }
        }

        // Counts the currency pairs this account has marked as selected; SYMBOL_SELECTED is
        // compared with the string "1".
        String sql = "select count(*) from SYMBOLS where ACCOUNT_ID=? and SYMBOL_SELECTED=?";

        Cursor cursor = SymbolUtil.getMsfsqLiteDB(getMainActivity()).rawQuery(sql, new String[] { getAccountId().trim(), "1" });

        // An empty cursor gives 0, and the cursor is closed right after reading so that one is not
        // left open on each resume.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();

        // With 5 selected pairs, the row reads the arrange label followed by " (5)".
        arrCurrPairView.setText(getString("SET_ARRANGE_CURR_PAIRS_LBL") + " (" + count + ")");

    }

    @Override
    protected void proceed() {
        super.proceed();
        // setUpController runs here rather than in onCreateView, after the base class has done its
        // own proceed step.
        setPageTitle(getString("CX_MENU_SETTINGS"));
        setUpController();
    }
}
