/*
 * Base fragment for phone screens that sets up a shared header: a menu button and an account area
 * that open the two sides of the sliding menu, a vertical bar coloured by current margin use, and
 * an alert icon with a count badge and a popup of triggered alerts. addHeader inflates the header
 * and posts onHeaderAdded, which finds the header views, reads the margin thresholds into lower
 * and upper, and installs the listeners. onFragmentResume later re-applies the listeners, the
 * notification state and the balance colouring. Cancelling alerts sends a request, and
 * handleResponse then removes the IDs kept in trieggerAlertIDs from the stored triggered list and
 * reopens the popup. Open users get no balance bar and no alert icon, and tapping their account
 * area finishes the activity.
 */
package com.brivibex.meltano.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.menu.MenuFragment;
import com.brivibex.meltano.model.alertscancelalert.AlertsCancelalertRequest;
import com.brivibex.meltano.model.alertscancelalert.AlertsCancelalertResponse;
import com.brivibex.meltano.model.alertsgetalert.Triggered;
import com.brivibex.meltano.model.loginuserproperties.UsedMargin;
import com.brivibex.meltano.model.tradepositionfilter.TradePositionfilterResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.progressbar.VerticalProgressBar;
import com.brivibex.ui.quickaction.MSFPopupWindow;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CommonMobileFragment extends CommonFragment {

    private ImageView menuImageView, accountImageView, alertsImageView;
    private RelativeLayout accountInfoLayout;
    /**
     * Assigned only for users who are not open and whose account is not the credit type;
     * handleBalanceInfo skips its work while this is null.
     */
    private VerticalProgressBar balanceBar;
    private MSFPopupWindow alertPopupWindow;
    private MSFTextView alertsCountView;

    /**
     * Used-margin thresholds from the user properties. They stay 0 until onHeaderAdded reads them
     * for an account that is not the credit type.
     */
    private double lower, upper;


    /**
     * getView() is non-null only after onCreateView has returned, so calling this earlier throws
     * NullPointerException.
     */
    public void setPageTitle(String message) {
        MSFTextView pageTitleTextView;
        pageTitleTextView = (MSFTextView)getView().findViewById(R.id.pageTitleTextView);
        pageTitleTextView.setText(message);
    }


    /**
     * With attachToRoot true, LayoutInflater returns the root, so the View returned and later
     * passed to onHeaderAdded is rootView itself, and the header lookups search the whole tree.
     */
    public View addHeader(int headerLayoutId, LayoutInflater inflater, View rootView) {
        final View header = inflater.inflate(headerLayoutId, (ViewGroup) rootView, true);
        try {
            // Posting runs onHeaderAdded on a later pass of the UI thread, so the caller finishes
            // building its view before the header views are looked up.
            header.post(new Runnable() {
                @Override
                public void run() {
                    onHeaderAdded(header);
                }
            });
        } catch (ClassCastException e) {
            MSFLog.error("Your Activity must implement HeaderListener");
        }
        return header;
    }

    /**
     * getMainActivity() is cast to MainActivity, so the host must be that activity or the cast
     * throws ClassCastException.
     */
    public void onHeaderAdded(View header) {

        //set menu and profile button actions
        final SlidingMenu menu = ((MainActivity) getMainActivity()).getSlidingMenu();
        // The left menu opens from this icon; setOnSlidingMenuChange marks it selected while that
        // side is open.
        menuImageView = (ImageView) header.findViewById(R.id.mainMenuImageView);
        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.showMenu();
            }
        });
        accountInfoLayout = (RelativeLayout)header.findViewById(R.id.accountInfoLayout);
        accountInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Open users have no account menu, so this tap closes the hosting activity instead
                // of opening the right-hand menu.
                if (isOpenUser()) {
                    getActivity().finish();
                } else {
                    menu.showSecondaryMenu();
                }
            }
        });
        accountImageView = (ImageView) header.findViewById(R.id.accountImageView);

        if(!isOpenUser())
        {
            // Credit accounts skip the bar entirely, which leaves balanceBar null.
            if(getUserProperties().getAccType() != ACCOUNT_TYPE_CREDIT) {
                //set balance bar
                balanceBar = (VerticalProgressBar) header.findViewById(R.id.balanceProgressBar);
                UsedMargin usedMargin = getUserProperties().getThreshold().getUsedMargin();
                lower = usedMargin.getLower();
                upper = usedMargin.getUpper();

                // The bar's max is the server maximum cut to an int, while lower and upper stay
                // doubles and are compared against the int progress.
                balanceBar.setMax(usedMargin.getMax().intValue());
            }

        }
        // Runs for every user; handleBalanceInfo repeats the open-user and account-type checks
        // itself.
        handleBalanceInfo();
        setMenuListener(menu);

        // alertsImageView stays null for open users, and setNotification and updateAlertCount
        // depend on that.
        if(!isOpenUser()) {
            alertsImageView = (ImageView) header.findViewById(R.id.alertImageView);
            alertsCountView = (MSFTextView) header.findViewById(R.id.alertNotfCountTextView);
            setNotification();
        }

    }

    /**
     * Reads the pending count from MainActivity: 3 shows "3", and 0 or less hides the badge.
     * Nothing happens unless the alert icon is visible, which requires alerts to be enabled.
     */
    public void updateAlertCount()
    {
        if(alertsImageView.getVisibility() == View.VISIBLE) {
            int count = ((MainActivity) getActivity()).getAlertCount();
            if (count > 0) {
                alertsCountView.setText("" + count);
                alertsCountView.setVisibility(View.VISIBLE);
            } else {
                alertsCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onHeaderAdded and again on each onFragmentResume. It does nothing until the
     * header views exist and the fragment is attached. The icon is only ever made visible here,
     * never hidden, and the click listener is set either way.
     */
    private void setNotification()
    {
        if(!isOpenUser() && getActivity()!= null) {
            if (alertsImageView != null) {
                if (getUserProperties().getIsAlertsEnabled()) {
                    alertsImageView.setVisibility(View.VISIBLE);
                }
                alertsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyboard(view);
                        showAlertPopup();
                    }
                });
                updateAlertCount();
            }
        }
    }

    /**
     * A new popup is built each time and replaces alertPopupWindow. Opening it resets the pending
     * count in MainActivity to 0 and hides the badge.
     */
    private void showAlertPopup() {
        View alertPopupView = getAlertView();
        alertPopupWindow = new MSFPopupWindow(getActivity(), alertsImageView, alertPopupView, MSFPopupWindow.POPUP_DIRECTION.TOP_OR_BOTTOM);

        float density = getActivity().getResources().getDisplayMetrics().density;
        // 300 dp square: a density of 2.0 gives 600 px on each side.
        alertPopupWindow.setPopupWidth((int) (density * 300.0f));
        alertPopupWindow.setPopupHeight((int) (density * 300.0f));
        alertPopupWindow.setArrowImage(getResources().getDrawable(R.drawable.popup_arrow),getResources().getDrawable(R.drawable.popup_arrow));
        alertPopupWindow.show();
        ((MainActivity) getActivity()).setAlertCount(0);
        alertsCountView.setVisibility(View.GONE);
    }
    /**
     * IDs in the last cancel request, which handleResponse uses to decide which stored alerts to
     * drop. Remove-all replaces this list, but a single-row cancel appends to whatever list is
     * already there.
     */
    private List<String> trieggerAlertIDs;

    /**
     * Builds the popup content from the triggered alerts held by AccountDetails. A null list is
     * treated as empty, which shows the "none available" label and hides the list and the
     * remove-all link.
     */
    private View getAlertView()
    {
        View alertPopupView = View.inflate(getActivity(), R.layout.alerts_popup, null);

        ListView alertsListView = (ListView) alertPopupView.findViewById(R.id.alertsListView);
        MSFTextView alertsTriggeredAlertsTextView = (MSFTextView) alertPopupView.findViewById(R.id.ALERTS_TRIGGERED_ALERTS_LBL);
        MSFTextView noTriggeredAlertsAvailableTextView = (MSFTextView) alertPopupView.findViewById(R.id.ALERTS_NO_TRIGGERED_ALERTS_AVAILABLE_LBL);
        MSFButton manageAlertsButton = (MSFButton) alertPopupView.findViewById(R.id.ALERTS_MANAGE_ALERTS_BTN);
        // ALERTS_REMOVE_ALL_LBL
        MSFTextView removeAlertsButton = (MSFTextView) alertPopupView.findViewById(R.id.ALERTS_REMOVE_ALL_LBL);


        manageAlertsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertPopupWindow.isPopupShowing()) {
                    alertPopupWindow.dismiss();
                }

                // Navigation goes through the menu fragment, and only if it is present in the
                // layout.
                MenuFragment menuFragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.mainmenu_fragment);

                if(menuFragment != null) {
                    menuFragment.menuNavigate("CX_MENU_ALERTS", null);
                }
            }
        });

        // The HTML u tag underlines the label so it reads as a link.
        removeAlertsButton.setText(Html.fromHtml("<u>" + getString("ALERTS_REMOVE_ALL_LBL") + "</u>"));

        List<Triggered> triggeredAlerts = AccountDetails.getInstance(getActivity()).getTriggeredAlerts();

        if(triggeredAlerts == null) {
            triggeredAlerts = new ArrayList<>();
        }

        // Two alerts give the label text followed by " (2)".
        alertsTriggeredAlertsTextView.setText(getString("ALERTS_TRIGGERED_ALERTS_LBL") + " (" + triggeredAlerts.size() + ")");

        if(triggeredAlerts.size() == 0) {
            noTriggeredAlertsAvailableTextView.setVisibility(View.VISIBLE);
            removeAlertsButton.setVisibility(View.GONE);
            alertsListView.setVisibility(View.GONE);
        } else {
            removeAlertsButton.setVisibility(View.VISIBLE);
            alertsListView.setVisibility(View.VISIBLE);
            noTriggeredAlertsAvailableTextView.setVisibility(View.GONE);

            // Tapping any row does the same as the manage button: it closes the popup and opens
            // the alerts menu entry.
            alertsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (alertPopupWindow.isPopupShowing()) {
                        alertPopupWindow.dismiss();
                    }

                    MenuFragment menuFragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.mainmenu_fragment);

                    if(menuFragment != null) {
                        menuFragment.menuNavigate("CX_MENU_ALERTS", null);
                    }
                }
            });

            // The adapter starts empty and is filled by addAll further down. Remove-all reads
            // getItems() at click time, so it sees those alerts.
            final MSFCommonAdapter<Triggered> alertsAdapter = new MSFCommonAdapter<>(getActivity(), new ArrayList<Triggered>());

            removeAlertsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh list replaces any IDs from earlier cancels, so only the alerts now
                    // listed are sent.
                    trieggerAlertIDs = new ArrayList<>();
                    for (Triggered data : alertsAdapter.getItems()) {
                        trieggerAlertIDs.add(data.getAlertID());
                    }
                    sendCancelAlertRequest(trieggerAlertIDs);
                }
            });

            // The order of these IDs sets the views[] indexes used in both listener methods:
            // symbol 0, value 1, time 2, cancel icon 3.
            alertsAdapter.setLayoutTextViews(R.layout.alerts_popup_adapter, new int[]{R.id.alertSymbolView, R.id.alertValueView, R.id.alertTimeView, R.id.cancelAlertsView});
            alertsAdapter.setPopulationListener(new MSFPopulationListener<Triggered>() {
                @Override
                public void populateFrom(View row, int position, Triggered data, View[] views) {
                    MSFTextView alertSymbolTextView = (MSFTextView) views[0];
                    MSFTextView alertValueTextView = (MSFTextView) views[1];
                    MSFTextView alertTimeTextView = (MSFTextView) views[2];
                    ImageView alertCancelImageView = (ImageView) views[3];

                    alertSymbolTextView.setText(data.getSymbol());
                    // The tag carries the row's alert, so the one click listener set in
                    // onRowCreate knows which alert a reused row now shows.
                    alertCancelImageView.setTag(data);

                    try {
                        // The server date is parsed in the zone named by the device zone's short
                        // display name for today's daylight state, converted with CxStatic, and
                        // formatted back in the same pattern. TimeZone.getTimeZone returns GMT for
                        // a name it does not recognise. On ParseException the time view keeps its
                        // old text.
                        DateFormat fromFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                        Date myDate = new Date();
                        Calendar cal = Calendar.getInstance();
                        TimeZone tz = cal.getTimeZone();
                        boolean isDaylight = tz.inDaylightTime(myDate);
                        String zid = tz.getDisplayName(isDaylight, TimeZone.SHORT);
                        fromFormat.setTimeZone(TimeZone.getTimeZone(zid));
                        Date timeStamp = fromFormat.parse(data.getDate());
                        String AMDateTime = null;
                        AMDateTime = fromFormat.format(CxStatic.convertDateandTimeToOtherZone(timeStamp, getActivity()));
                        alertTimeTextView.setText(AMDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Shown as the action, " hit @ ", then the price.
                    alertValueTextView.setText(data.getAction() + " hit @ " + data.getPrice());
                }

                @Override
                public void onRowCreate(View[] views) {
                    // onRowCreate sets the cancel listener once per new row; the alert comes from
                    // the tag set in populateFrom.
                    ImageView alertCancelImageView = (ImageView) views[3];
                    alertCancelImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The single alert's ID is added to the shared list, and the whole
                                // list is sent.
                                Triggered alertData = (Triggered) view.getTag();
                                if(trieggerAlertIDs == null) {
                                    trieggerAlertIDs = new ArrayList<>();
                                }
                                trieggerAlertIDs.add(alertData.getAlertID());
                                sendCancelAlertRequest(trieggerAlertIDs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            alertsAdapter.addAll(triggeredAlerts);
            alertsListView.setAdapter(alertsAdapter);
        }
        return alertPopupView;
    }

    /**
     * The popup is closed and a progress message shown before the request goes out. The reply
     * arrives through responseHandler, and handleResponse reads the same trieggerAlertIDs.
     */
    private void sendCancelAlertRequest(List<String> values)
    {
        if (alertPopupWindow.isPopupShowing()) {
            alertPopupWindow.dismiss();
        }
        showProgress(getString("ALERTS_REMOVING_ALERT_LOADING_MSG"));
        AlertsCancelalertRequest request = new AlertsCancelalertRequest();
        request.setAlertID(values);
        AlertsCancelalertRequest.sendRequest(request, getActivity(), responseHandler);
    }

    /**
     * A null menu, passed from onFragmentResume, means the menu is fetched from the activity and
     * both sides of sliding are enabled. It returns early if the fragment is detached or there is
     * no menu. The non-null path, from onHeaderAdded, only installs the open and close listeners.
     */
    private void setMenuListener(final SlidingMenu menu)
    {
        if(menu == null)
        {
            if (getActivity() == null)
            {
                return;
            }
            SlidingMenu slidingMenu = ((MainActivity) getActivity()).getSlidingMenu();

            if (slidingMenu == null)
            {
                return;
            }
            slidingMenu.setEnableLeftSliding(true);
            slidingMenu.setEnableRightSliding(true);

            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened(SlidingMenu.Mode mode) {
                    setOnSlidingMenuChange(mode, true);
                }
            });

            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed(SlidingMenu.Mode mode) {
                    setOnSlidingMenuChange(mode, false);
                }
            });
        }
        else
        {
            menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened(SlidingMenu.Mode mode) {
                    setOnSlidingMenuChange(mode, true);
                }
            });

            menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed(SlidingMenu.Mode mode) {
                    setOnSlidingMenuChange(mode, false);
                }
            });
        }
    }
    /**
     * The LEFT side toggles the menu icon's selected state and the RIGHT side the account icon's;
     * each is skipped while its icon is still null.
     */
    private void setOnSlidingMenuChange(SlidingMenu.Mode mode, boolean flag)
    {
        if(mode == SlidingMenu.Mode.LEFT && menuImageView != null){
            menuImageView.setSelected(flag);
        }
        else if(mode == SlidingMenu.Mode.RIGHT && accountImageView != null)
        {
            accountImageView.setSelected(flag);
        }
    }

    /**
     * With lower 50 and upper 80, progress 30 is green, 65 is yellow and 90 is red. A negative
     * progress is drawn as 0, but the colour is chosen from the value before that clamp.
     */
    public void handleBalanceInfo(){
        if(!isOpenUser()) {
            if(getUserProperties().getAccType() != ACCOUNT_TYPE_CREDIT && balanceBar != null) {

                int progress = ((MainActivity)getMainActivity()).getBalanceProgress();
                if(progress > 0){
                    balanceBar.setProgress(progress);
                }
                else
                    balanceBar.setProgress(0);
                // Colouring is skipped while the fragment is detached, but the bar is still set
                // and shown.
                if(getActivity() != null && getResources() != null) {
                    if (progress <= lower) {
                        balanceBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.acc_info_green_progress));
                    } else if (progress > lower && progress <= upper) {
                        balanceBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.acc_info_yellow_progress));
                    } else {
                        balanceBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.acc_info_red_progress));
                    }
                }
                balanceBar.setVisibility(View.VISIBLE);
            }
        }
    }

    // Keyboard functions
    public void hideKeyboard(View view) {
        // The window token of the given view picks the window whose soft keyboard is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Reformats a date string from one pattern to another; null if it cannot be parsed
    public String convertStringToDateFormat(String inputdate, String inputFormat, String outputFormat) {
        String strDate = null;
        // Both patterns use the default locale and time zone.
        DateFormat df = new SimpleDateFormat(inputFormat);
        try {
            Date date = df.parse(inputdate);
            SimpleDateFormat dateFormatServer = new SimpleDateFormat(outputFormat);
            strDate = dateFormatServer.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    // Current device date and time in the given pattern
    public String getDeviceTimeandDate(String outputFormat) {
        String formattedDate;
        // Formatted in the default locale and time zone.
        SimpleDateFormat dateFormater = new SimpleDateFormat(outputFormat);

        Date date = Calendar.getInstance().getTime();
        formattedDate = dateFormater.format(date);
        return formattedDate;
    }

    public void checkLanguage() {
        // With no saved choice, English ("en") is applied.
        String lngStr = Util.getPrefs(getActivity()).getString("SELECTED_LANGUAGE", null);
        if (lngStr != null) {
            CxStatic.setLanguage(getActivity(), lngStr);
        }else{
            CxStatic.setLanguage(getActivity(), "en");
        }
    }

    @SuppressLint("RestrictedApi")
    public void textViewAutoResize(AppCompatTextView sample) {
        // API 26 and later auto-size between 5 and 13 dp in 1 dp steps. Older versions use the
        // compat helper with a minimum of 1 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sample.setAutoSizeTextTypeUniformWithConfiguration(5, 13, 1, TypedValue.COMPLEX_UNIT_DIP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(sample, 1, 13, 1, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as lower, upper
        // and trieggerAlertIDs outlive a recreated activity.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        System.out.println("Divs commonmobilefrag onresume");

        // Passing null makes setMenuListener fetch the sliding menu again and re-enable both
        // sides.
        setMenuListener(null);
        setNotification();
        handleBalanceInfo();
    }

    @Override
    public void handleResponse(Object services) {
        super.handleResponse(services);
        if (services instanceof JSONResponse) {
            JSONResponse jsonResponse = (JSONResponse) services;
            // Apart from the super call, only Alerts/Cancelalert and Trade/Positionfilter replies
            // are handled here.
            if (jsonResponse.getServiceGroup().equals("Alerts") && jsonResponse.getServiceName().equals("Cancelalert"))
            {
                try {
                    AlertsCancelalertResponse response = (AlertsCancelalertResponse) jsonResponse.getResponse();
                    // On success, stored alerts whose ID is in trieggerAlertIDs are collected and
                    // then removed together, so the list is not changed while the loop reads it.
                    if(response.getStatus())
                    {
                        List<Triggered> alerts = AccountDetails.getInstance(getActivity()).getTriggeredAlerts();

                        if(alerts != null) {
                            List<Triggered> deleteList = new ArrayList<>();
                            for(int i = 0;i < alerts.size(); i++) {
                                Triggered data = alerts.get(i);
                                if(trieggerAlertIDs.contains(data.getAlertID())) {
                                    deleteList.add(data);
                                }
                            }
                            alerts.removeAll(deleteList);

                            AccountDetails.getInstance(getActivity()).setTriggeredAlerts(alerts);
                            CxStatic.showCustomToast(getActivity(), getString("ALERTS_REMOVED_LBL"));
                            // If a popup was opened earlier, it is rebuilt so that it shows the
                            // alerts that remain.
                            if(alertPopupWindow != null) {
                                showAlertPopup();
                            }
                        }

                    }
                    else
                    {
                        // On failure the server's reason is shown in a dialog and the stored
                        // alerts are left unchanged.
                        CxDialog.alertDialogOnly(getActivity(), response.getReason());
                    }
                }
                catch (Exception e)
                {
                    // Any failure while handling the reply, including a cast error, is only
                    // printed.
                    e.printStackTrace();
                }
            }else if (jsonResponse.getServiceGroup().equals("Trade") && jsonResponse.getServiceName().equals("Positionfilter")) {
                try {
                    TradePositionfilterResponse response = (TradePositionfilterResponse) jsonResponse.getResponse();
                    response.getStatus().booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
