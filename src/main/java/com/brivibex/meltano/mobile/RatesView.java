/*
 * Shows one symbol's live quote as a row of text views inflated from rates_common, with position
 * and unrealised P/L fields for account holders. Callers push each quote JSON into setValues. It
 * writes the symbol, local time, bid and offer, colours each price against the previous quote kept
 * in oldBid and oldOffer, and for non-open users fills the position and P/L fields with red or
 * white markup. Tapping the bid or the offer opens a trade screen for a sell or a buy. The user
 * type and hedge flag are read only once, when the view is built.
 */
package com.brivibex.meltano.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.ui.textview.MSFTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class RatesView extends LinearLayout {

    private String symbol;
    private MSFTextView symbolTextView;
    private MSFTextView timeTextView;
    private MSFTextView bidTextView;
    private MSFTextView offerTextView;
    private MSFTextView posTextView;
    private MSFTextView unPLTextView;
    private MSFTextView posTextKeyView;
    private MSFTextView unPLTextKeyView;
    /**
     * Must be an Activity, since setUp casts it to get the layout inflater, and a CommonActivity
     * for trade navigation to work.
     */
    private Context context;

    /**
     * Previous bid and offer; zero means no quote has been shown yet.
     */
    private double oldBid;
    private double oldOffer;

    /**
     * The last quote passed to setValues; setBid and setOffer read it again, so they must not be
     * called before setValues.
     */
    private JSONObject response;
    private boolean enableTradeNavigation = true;
    private boolean isOpenuser = true;
    private boolean isHedgeEnabled;

    public RatesView(Context context) {
        super(context);
        this.context = context;
        setUp();
    }

    public RatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setUp();
    }

    public RatesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setUp();
    }

    /**
     * Opens a TradeFragment with the stored symbol and the given side ("S" from a bid tap, "B"
     * from an offer tap). It does so only when navigation is enabled, a symbol is set, the user is
     * not an open user and the login properties grant trading access; otherwise the tap does
     * nothing.
     */
    private void moveToTrade(String side) {
        if (enableTradeNavigation) {
            if (symbol != null) {
                if (!isOpenuser) {
                    if (AccountDetails.getInstance(context).getLoginUserpropertiesResponse().getIsTradingAccess()) {
                        Bundle b = new Bundle();
                        b.putString("SYMBOL_VALUE", symbol);
                        b.putString("TRADE_SIDE", side);
                        TradeFragment frag = new TradeFragment();
                        frag.setArguments(b);

                        ((CommonActivity) context).attachFragment(R.id.container, frag, true, false);
                    }
                }

            }
        }
    }


    private void setUp() {
        Activity activity = (Activity) this.context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.rates_common, this, true);
        symbolTextView = (MSFTextView) view.findViewById(R.id.ratesSymbolTxt);
        timeTextView = (MSFTextView) view.findViewById(R.id.ratesTimeTxt);
        bidTextView = (MSFTextView) view.findViewById(R.id.ratesBidTxt);
        offerTextView = (MSFTextView) view.findViewById(R.id.ratesOfferTxt);
        posTextView = (MSFTextView) view
                .findViewById(R.id.ratesPosTxt);
        unPLTextView = (MSFTextView) view.findViewById(R.id.ratesPosUNTxt);

        posTextKeyView = (MSFTextView) view
                .findViewById(R.id.ratesPosTxtKey);
        unPLTextKeyView = (MSFTextView) view.findViewById(R.id.ratesPosUNTxtKey);

        bidTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moveToTrade("S");
            }
        });

        offerTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moveToTrade("B");
            }
        });
        // Open users never get position data, so their position fields are hidden. The hedge flag
        // is read only for other users and stays false for open users.
        isOpenuser = AccountDetails.getInstance(context).isOpenUser();
        if (isOpenuser) {
            hidePositionFields();
        } else {
            isHedgeEnabled = AccountDetails.getInstance(context).getLoginUserpropertiesResponse().getAccType() == CxConstants.ACCOUNT_TYPE_HEDGE ? true : false;
        }

    }

    /**
     * Resetting the previous prices to zero makes the next setValues treat its quote as the first
     * one.
     */
    public void clearFields() {
        oldBid = 0;
        oldOffer = 0;
        symbolTextView.setText("");
        timeTextView.setText("");
        bidTextView.setText("");
        offerTextView.setText("");
        posTextView.setText("");
        unPLTextView.setText("");
    }

    /**
     * Returns the text as displayed after price formatting, not the raw value from the JSON.
     */
    public String getBid() {
        return bidTextView.getText().toString();
    }

    public String getOffer() {
        return offerTextView.getText().toString();
    }

    public String getSymbol() {

        return symbol;
    }

    public void hidePositionFields() {
        posTextView.setVisibility(View.GONE);
        unPLTextView.setVisibility(View.GONE);
        posTextKeyView.setVisibility(View.GONE);
        unPLTextKeyView.setVisibility(View.GONE);
    }

    public void setBid() {
        CxStatic.buffBidOfferPriceCommon(context, response.optString("bid"), bidTextView);
    }

    public void setEnableTradeNavigation(boolean enableTradeNavigation) {
        this.enableTradeNavigation = enableTradeNavigation;
    }

    public void setOffer() {
        CxStatic.buffBidOfferPriceCommon(context, response.optString("offer"), offerTextView);
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        symbolTextView.setText(symbol);
    }

    public void setValues(JSONObject response) {
        this.response = response;

        setSymbol(response.optString("symbol"));
        try {
            // The time is parsed as "HH:mm:ss" in GMT, converted to the local zone, and characters
            // 11 to 19 of Date.toString() ("EEE MMM dd HH:mm:ss ...") give the time part.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
                    Locale.ENGLISH);
            Date d = sdf.parse(response.optString("time"));
            String time = CxStatic.convertFromOneTimeZoneToOhter(d, "GMT",context).toString().substring(11,19);
            timeTextView.setText(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // RATE
        double bid = response.optDouble("bid");
        double offer = response.optDouble("offer");

        // On the first quote the previous prices are seeded with the current ones, so the colour
        // helper compares each price with itself instead of with zero.
        if (oldBid == 0) {
            oldBid = bid;
            oldOffer = offer;
        }

        CxStatic.buffBidOfferPriceCommon(context, response.optString("bid"), bidTextView);
        CxStatic.buffBidOfferPriceCommon(context, response.optString("offer"), offerTextView);

        // Each colour comes from comparing the previous price with the new one, for example old
        // bid 1.1000 against new bid 1.1005. The new prices then become the baseline for the next
        // call.
        bidTextView.setTextColor(CxStatic.getQuoteTextColor(context, oldBid, bid));
        offerTextView.setTextColor(CxStatic.getQuoteTextColor(context, oldOffer, offer));
        oldBid = bid;
        oldOffer = offer;

        if (!isOpenuser) {
            // POS
            String posAmount = response.optString("pos_amount");
            // The amount is red only when it starts with "-" and is not the lone "-" placeholder,
            // so "-5000" is red while "5000" and "-" are white.
            String posAmountStr = "<font color='" + ((posAmount.equals("-") || !posAmount.startsWith("-")) ? "#ffffff" : "#d92727") + "'>" + posAmount;

            // Hedge accounts append the position count in brackets, as in "5000(3)"; an empty
            // count adds nothing.
            if (isHedgeEnabled) {
                String count = response.optString("pos_count");
                if (null != count && !count.equals("")) {
                    posAmountStr += "(" + count + ")";
                }
            }
            posAmountStr += "</font>";
            posTextView.setText(Html.fromHtml(posAmountStr));

            // UNPL


            String unrel_pnl = response.optString("unrel_pnl");

            // A P/L with a leading "-" is red; anything else is white, including the empty string
            // produced when the field is missing.
            String unrel_pnlStr = "<font color='" + (unrel_pnl.startsWith("-") ? "#d92727" : "#ffffff") + "'>" + unrel_pnl + "</font>";

            unPLTextView.setText(Html.fromHtml(unrel_pnlStr));
        }
    }
}
