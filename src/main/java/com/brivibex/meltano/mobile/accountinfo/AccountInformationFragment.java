/*
 * Shows a trading account's balance figures and used margin, fed by a one-off Trade/Accountbalance
 * request and by "balances" streaming updates. proceed() loads the progress-bar drawables and the
 * used-margin thresholds from the user properties, sets the labels, registers responseHandler on
 * the TCP channel, shows the last login time and then sends the request. handleResponse and
 * handleStreamingResponse both turn their payload into a TradeAccountbalanceResponse and pass it
 * to updateValues, which writes the text, the colours and the margin bar. updateValues depends on
 * setUpViews having bound the views and on proceed having set the thresholds and drawables.
 */
package com.brivibex.meltano.mobile.accountinfo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.model.loginuserproperties.UsedMargin;
import com.brivibex.meltano.model.tradeaccountbalance.TradeAccountbalanceRequest;
import com.brivibex.meltano.model.tradeaccountbalance.TradeAccountbalanceResponse;
import com.brivibex.data.DataManager;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.textview.MSFTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class AccountInformationFragment extends CommonFragment {

    private MSFTextView accBalText;
    private MSFTextView accEquityText;
    private MSFTextView avalTradeTxt;
    private MSFTextView totUnrelPLText;
    private MSFTextView totRelPLText;
    private MSFTextView lastLoginText;
    private MSFTextView userEnvText;
    private MSFTextView userNameTxt;
    private LinearLayout creditLayout;

    private MSFTextView usedMarginPerText;
    private MSFTextView marginLable;
    private ProgressBar usedMarginSeekBar;
    private MSFTextView header;
    /**
     * Used-margin thresholds read in proceed; updateValues compares the rounded progress against
     * them to pick the bar colour.
     */
    private double lower;
    private double upper;
    /**
     * Last used-margin value, rounded up to a whole number, shared with MainActivity and the bar.
     */
    private int progress;

    /**
     * Loaded in proceed, so they are still null if an update arrives before proceed has run.
     */
    private Drawable greenDrawable;
    private Drawable redDrawable;
    private Drawable yellowDrawable;

    /**
     * Builds the balance request; the service group and name set here are what handleResponse and
     * handleError match on. Any exception is only printed, and the request is not retried.
     */
    private void sendrequest() {
        try {
            TradeAccountbalanceRequest request = new TradeAccountbalanceRequest();
            JSONObject jsonObject = request.toJSONObject();

            MSFJSONRequest msfRequest = new MSFJSONRequest(getActivity(), jsonObject);
            msfRequest.setResponseCharset("ISO-8859-15");
            msfRequest.setService("Trade", "Accountbalance", "1.0.0");
            msfRequest.setParseNetworkResponseWithContentType("text/json; charset=ISO-8859-15");
            // Makes the parsed response a TradeAccountbalanceResponse, which lets handleResponse
            // cast it directly.
            msfRequest.setResponseClass(TradeAccountbalanceResponse.class);

            DataManager.getInstance(getActivity()).sendRequest(msfRequest, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before proceed and updateValues, which use these fields without null checks. The
     * header colour is changed only when one is configured.
     */
    private void setUpViews(View view) {
        header = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
        if (CxStatic.isHeaderColorAvailable(getActivity()))
            header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        marginLable = (MSFTextView) view.findViewById(R.id.ACC_USED_MARGIN_KEY_LBL);
        userEnvText = (MSFTextView) view.findViewById(R.id.userEnvTxt);
        userNameTxt = (MSFTextView) view.findViewById(R.id.usernameTxt);
        accBalText = (MSFTextView) view.findViewById(R.id.ACC_ACCOUNT_BALANCE_LBL);
        accEquityText = (MSFTextView) view.findViewById(R.id.ACC_ACCOUNT_EQUITY_LBL);
        avalTradeTxt = (MSFTextView) view.findViewById(R.id.ACC_AVAILABLE_FOR_TRADING_LBL);
        totUnrelPLText = (MSFTextView) view.findViewById(R.id.ACC_TOTAL_UNREALIZED_PL_LBL);
        totRelPLText = (MSFTextView) view.findViewById(R.id.ACC_TOTAL_REALIZED_PL_LBL);
        lastLoginText = (MSFTextView) view.findViewById(R.id.ACC_LAST_LOGIN_LBL);
        usedMarginPerText = (MSFTextView) view.findViewById(R.id.ACC_USED_MARGIN_PER_LBL);
        usedMarginSeekBar = (ProgressBar) view.findViewById(R.id.ACC_USED_MARGIN_LBL);
        creditLayout = (LinearLayout) view.findViewById(R.id.creditLayout);
    }

    /**
     * Each figure is shown as its raw string and coloured red if the string contains "-" anywhere,
     * else green, so "-12.50" is red and "12.50" is green.
     */
    private void updateValues(TradeAccountbalanceResponse tradeAccountbalanceResponse) {
        int redColor = getResources().getColor(R.color.rates_red_color);
        int greenColor = getResources().getColor(R.color.rates_green_color);

        accEquityText.setText(tradeAccountbalanceResponse.getEq());
        if (tradeAccountbalanceResponse.getEq().contains("-")) {
            accEquityText.setTextColor(redColor);
        } else {
            accEquityText.setTextColor(greenColor);
        }
        
        accBalText.setText(tradeAccountbalanceResponse.getBal());
        if (tradeAccountbalanceResponse.getBal().contains("-")) {
            accBalText.setTextColor(redColor);
        } else {
            accBalText.setTextColor(greenColor);
        }

        avalTradeTxt.setText(tradeAccountbalanceResponse.getAft());
        if (tradeAccountbalanceResponse.getAft().contains("-")) {
            avalTradeTxt.setTextColor(redColor);
        } else {
            avalTradeTxt.setTextColor(greenColor);
        }

        totRelPLText.setText(tradeAccountbalanceResponse.getTrpl());
        if (tradeAccountbalanceResponse.getTrpl().contains("-")) {
            totRelPLText.setTextColor(redColor);
        } else {
            totRelPLText.setTextColor(greenColor);
        }
        
        totUnrelPLText.setText(tradeAccountbalanceResponse.getTurpl());
        if (tradeAccountbalanceResponse.getTurpl().contains("-")) {
            totUnrelPLText.setTextColor(redColor);
        } else {
            totUnrelPLText.setTextColor(greenColor);
        }

        // Rounds up, so "42.3" becomes 43; a non-numeric value throws NumberFormatException, which
        // both callers catch and print. The cast requires the host activity to be MainActivity.
        progress = (int) Math.ceil(Double.parseDouble(tradeAccountbalanceResponse.getUm()));
        ((MainActivity) getActivity()).setBalanceProgress(progress);
        
        
        // The label keeps the unrounded string, e.g. "42.3%", while the bar uses 43.
        usedMarginPerText.setText((tradeAccountbalanceResponse.getUm() + "%"));
        usedMarginSeekBar.setProgress(progress);

        // Bar colour follows the used-margin thresholds from the user properties
        if (progress <= lower) {
            // With lower 50 and upper 80, a progress of 43 gives green, 65 gives yellow and 81
            // gives red.
            usedMarginSeekBar.setProgressDrawable(greenDrawable);
        } else if (progress > lower && progress <= upper) {
            usedMarginSeekBar.setProgressDrawable(yellowDrawable);
        } else {
            usedMarginSeekBar.setProgressDrawable(redDrawable);
        }
    }

    /**
     * The progress indicator is removed before any other handling. Messages with
     * checkServerTrusted but without Security Exception go to the base handler. Otherwise only
     * MSFJSONRequest errors for other services reach it, and errors from any other request type
     * are not passed on.
     */
    @Override
    public void handleError(int errorCode,String errorMessage,Object rawResponse,ConnectionRequest connectionRequest) {
        removeProgress();
        if (errorMessage.contains("checkServerTrusted") && !errorMessage.contains("Security Exception")) {
            super.handleError(errorCode, errorMessage,rawResponse,connectionRequest);
        } else if (connectionRequest instanceof MSFJSONRequest) {
            MSFJSONRequest jsonRequest = (MSFJSONRequest) connectionRequest;
            // Account balance errors are silently ignored
            if (jsonRequest.getServiceGroup().equals("Trade") && jsonRequest.getServiceName().equals("Accountbalance"))
                ;
            else {
                super.handleError(errorCode, errorMessage,rawResponse,connectionRequest);
            }
        }
    }

    @Override
    public void handleResponse(Object object) {
        // The base class sees every response first; this fragment then acts only on the balance
        // reply.
        super.handleResponse(object);
        if (object instanceof JSONResponse) {
            JSONResponse or = (JSONResponse) object;
            if (or.getServiceGroup().equals("Trade") && or.getServiceName().equals("Accountbalance")) {
                try {
                    TradeAccountbalanceResponse lr = (TradeAccountbalanceResponse) or.getResponse();
                    updateValues(lr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Streaming updates may arrive while the fragment is detached, and updateValues calls
     * getResources, which needs an attached fragment; hence the isAdded guard.
     */
    @Override
    public void handleStreamingResponse(StreamingResponse response) {
        super.handleStreamingResponse(response);
        if (!isAdded()) {
            return;
        }
        try {
            // Other streaming types are ignored; the "balances" payload fills the same response
            // fields as the request reply.
            if (response.getStreamingType().equals("balances")) {
                JSONObject jsonResonse = response.getResponse();
                TradeAccountbalanceResponse lr = new TradeAccountbalanceResponse();
                lr.fromJSON(jsonResonse);
                updateValues(lr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // The content layout is added inside the base layout before the views are looked up, so
        // setUpViews can find ids from both.
        View view = setBaseView(R.layout.base_layout , inflater,container);
        
        addContent(R.layout.accountinformation_fragment , inflater,view);
        
        setUpViews(view);

        return view;
    }

    /**
     * Steps are ordered so the thresholds, drawables and streaming listener exist before
     * sendrequest triggers the first updateValues.
     */
    @Override
    protected void proceed() {
        super.proceed();
        greenDrawable = getResources().getDrawable(R.drawable.acc_info_green_hor_progress);
        redDrawable = getResources().getDrawable(R.drawable.acc_info_red_hor_progress);
        yellowDrawable = getResources().getDrawable(R.drawable.acc_info_yellow_hor_progress);

        LoginUserpropertiesResponse loginUserpropertiesResponse = getUserProperties();
        UsedMargin usedMargin = loginUserpropertiesResponse.getThreshold().getUsedMargin();
        lower = usedMargin.getLower();
        upper = usedMargin.getUpper();

        // The bar's maximum comes from the same threshold object, so with a max of 100 a progress
        // of 43 fills 43 percent.
        usedMarginSeekBar.setMax(usedMargin.getMax().intValue());
        // Credit accounts hide the credit section.
        if (loginUserpropertiesResponse.getAccType() == ACCOUNT_TYPE_CREDIT) {
            creditLayout.setVisibility(View.GONE);
        }
        // Both margin-level account types show the margin-level label; every other type shows the
        // used-margin label.
        if (loginUserpropertiesResponse.getAccType() == ACCOUNT_TYPE_NONHEDGEML || loginUserpropertiesResponse.getAccType() == ACCOUNT_TYPE_HEDGEML) {
            marginLable.setText(R.string.ACC_MARGIN_LEVEL_LBL);
        } else {
            marginLable.setText(R.string.ACC_USED_MARGIN_LBL);
        }

        String loginEnv = (String) AppCache.getInstance(getMainActivity()).get("LOGIN_ENV");
        userEnvText.setText(loginEnv);
        // From here on, balance pushes reach handleStreamingResponse through responseHandler.
        TCPChannel.getInstance(getMainActivity()).addResponseListener(responseHandler);
        userNameTxt.setText(AccountDetails.getInstance(getMainActivity()).getAccountName());

        System.out.println("debug account details =" + AccountDetails.getInstance(getMainActivity()).getLastLogin());

        DateFormat formatter;
        Date theResult;
        try {
            // Parse the last login in the device's zone, then show it in the configured zone
            Date n = new Date();

            java.util.Calendar c = java.util.Calendar.getInstance();
            TimeZone t = c.getTimeZone();

            boolean b = t.inDaylightTime(n);

            // The zone is the short display name of the device's default zone, chosen by whether
            // the current moment is in daylight time; TimeZone.getTimeZone resolves that name as
            // an ID and falls back to GMT for names it does not recognise.
            String y = t.getDisplayName(b, TimeZone.SHORT);

            formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone(y));
            // Expects a day, a three-letter English month, a four-digit year and a 24-hour time.
            // On a ParseException the last login label keeps its old text.
            theResult = formatter.parse(AccountDetails.getInstance(getMainActivity()).getLastLogin());
            System.out.println("debug theResult:" + theResult);

            Date d = CxStatic.convertDateandTimeToOtherZone(theResult, getActivity());
            System.out.println("debug d:" + d);
            // The same formatter is reused, so the converted time is printed in the input's
            // pattern and zone.
            String date2 = formatter.format(d);
            System.out.println("debug date2:" + date2);

            lastLoginText.setText(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Sent last, after the thresholds and listener are in place, so the reply can update the
        // bar at once.
        sendrequest();
    }

}
