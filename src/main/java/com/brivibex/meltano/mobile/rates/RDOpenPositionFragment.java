/*
 * Lists the open positions for the symbol in the SYMBOL_VALUE argument. onCreateView finds the
 * list and header views and styles the header. proceed then builds the adapter and sends a
 * Trade/Position request, and the reply appends its open entries to the list. Each row shows
 * amount, rate, position id, unrealized P&L coloured by sign and a side badge coloured by side.
 * Errors and messages about the position request appear in errorTextView, and all others go to the
 * superclass.
 */
package com.brivibex.meltano.mobile.rates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.tradeposition.Open;
import com.brivibex.meltano.model.tradeposition.TradePositionRequest;
import com.brivibex.meltano.model.tradeposition.TradePositionResponse;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.textview.MSFTextView;

import java.util.ArrayList;

public class RDOpenPositionFragment extends CommonFragment {

    private ListView positionListView;
    /**
     * Header views inside the fragment layout. setUpHeader styles them, so they must be assigned
     * before it runs.
     */
    private MSFTextView row1Header1, row1Header2, row2Header1, row2Header2;
    private MSFCommonAdapter<Open> commonAdapter;
    private MSFTextView errorTextView;

    /**
     * Hides any earlier error, then requests positions for one symbol. The reply arrives through
     * handleResponse.
     */
    private void sendRequest() {
        errorTextView.setVisibility(View.GONE);
        showProgress(getString("CX_LOADING"));
        TradePositionRequest r = new TradePositionRequest();
        r.setSymbol(getArguments().getString("SYMBOL_VALUE"));
        TradePositionRequest.sendRequest(r, getActivity(), responseHandler);
    }

    private void setUpController() {
        setUpListAdapter();
        // Attaches a click listener that does nothing.
        positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void setUpHeader(View view) {
        RelativeLayout positionLayout = (RelativeLayout) view.findViewById(R.id.ratesOpenPositionLayout);
        positionLayout.setBackgroundColor(getResources().getColor(R.color.rates_det_header_bg));

        MSFTextView icon = (MSFTextView) view.findViewById(R.id.rowIcon);
        // INVISIBLE, unlike GONE, keeps the view's space, so the header keeps the badge column's
        // width.
        icon.setVisibility(View.INVISIBLE);

        row1Header1.setTextSize(12);
        row1Header2.setTextSize(12);
        row2Header1.setTextSize(12);
        row2Header2.setTextSize(12);

        row1Header1.setTextColor(getResources().getColor(R.color.listview_header_firstrow_text));
        row1Header2.setTextColor(getResources().getColor(R.color.listview_header_firstrow_text));

        row2Header1.setTextColor(getResources().getColor(R.color.listview_header_secondrow_text));
        row2Header2.setTextColor(getResources().getColor(R.color.listview_header_secondrow_text));

        row1Header1.setText(getString("POS_AMOUNT_LBL"));
        row1Header2.setText(getString("POS_POSITION_RATE_LBL"));

        row2Header1.setText(getString("POS_POSITION_ID_LBL"));
        row2Header2.setText(getString("POS_UNREALIZED_PL_LBL"));
    }

    @SuppressWarnings("unchecked")
    private void setUpListAdapter() {
        commonAdapter = new MSFCommonAdapter(getActivity(), new ArrayList<Open>());
        // The id order fixes the views indices: 0 is amount, 1 is rate, 2 is position id, 3 is
        // unrealized P&L and 4 is the side badge.
        commonAdapter.setLayoutTextViews(R.layout.rd_position_adapter, new int[]{R.id.row1Header1, R.id.row1Header2, R.id.row2Header1, R.id.row2Header2, R.id.rowIcon});
        commonAdapter.setPopulationListener(new MSFPopulationListener<Open>() {
            @Override
            public void onRowCreate(View[] views) {

            }

            @Override
            public void populateFrom(View v, int position, Open res, View[] views) {
                ((MSFTextView) views[0]).setText(res.getAmount());
                ((MSFTextView) views[1]).setText(res.getPositionrate());
                ((MSFTextView) views[2]).setText(res.getPositionid());
                ((MSFTextView) views[3]).setText(res.getUnrelpnl_curr());
                // The sign is judged by a "-" anywhere in the text. For example, "-12.50" turns
                // red and "12.50" turns green.
                if (res.getUnrelpnl_curr().contains("-")) {
                    ((MSFTextView) views[3]).setTextColor(getResources().getColor(R.color.rates_det_unpl_red));
                } else {
                    ((MSFTextView) views[3]).setTextColor(getResources().getColor(R.color.rates_det_unpl_green));
                }
                ((MSFTextView) views[4]).setText(res.getSide());
                // Only "B" gets the green badge. Any other side value, including an empty one,
                // gets the red badge.
                if (res.getSide().equals("B")) {
                    ((MSFTextView) views[4]).setBackgroundResource(R.drawable.rates_green);
                } else {
                    ((MSFTextView) views[4]).setBackgroundResource(R.drawable.rates_red);
                }
            }
        });
        positionListView.setAdapter(commonAdapter);
    }

    private void setUpViews(View view) {
        positionListView = (ListView) view.findViewById(R.id.ratesDetailOpenPosListView);
        row1Header1 = (MSFTextView) view.findViewById(R.id.row1Header1);
        row1Header2 = (MSFTextView) view.findViewById(R.id.row1Header2);
        row2Header1 = (MSFTextView) view.findViewById(R.id.row2Header1);
        row2Header2 = (MSFTextView) view.findViewById(R.id.row2Header2);

        errorTextView = (MSFTextView) view.findViewById(R.id.errorTextView);
        // Runs after the header fields above are assigned, since it reads them.
        setUpHeader(view);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setBaseView(R.layout.rd_position_fragment, inflater, container);
        setUpViews(view);
        return view;
    }

    @Override
    public void handleResponse(Object object) {
        super.handleResponse(object);

        if (object instanceof JSONResponse) {
            JSONResponse response = (JSONResponse) object;
            if (response.getServiceGroup().equals("Trade") && response.getServiceName().equals("Position")) {

                try {
                    TradePositionResponse res = (TradePositionResponse) response.getResponse();
                    // addAll appends without clearing, so a repeated Position reply adds its rows
                    // after those already shown.
                    commonAdapter.addAll(res.getOpen());
                    commonAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void proceed() {
        super.proceed();
        // The adapter must exist before the request goes out, because handleResponse writes into
        // it.
        setUpController();
        sendRequest();
    }

    @Override
    public void handleError(int status, String s, Object o, ConnectionRequest request) {
        // The progress indicator is removed on every error path before the message is routed.
        removeProgress();
        // Messages that mention checkServerTrusted without "Security Exception" always go to the
        // superclass, even for the position request.
        if (s.contains("checkServerTrusted") && !s.contains("Security Exception"))
            super.handleError(status, s, o, request);
        else if (request instanceof MSFJSONRequest) {
            MSFJSONRequest r = (MSFJSONRequest) request;
            // Only the position request is shown inline. A request that is not an MSFJSONRequest
            // gets no further handling here once the progress is removed.
            if (r.getServiceGroup().equals("Trade") && r.getServiceName().equals("Position")) {
                errorTextView.setText(s);
                errorTextView.setVisibility(View.VISIBLE);
            } else {
                super.handleError(status, s, o, request);
            }

        }
    }


    @Override
    public void infoDialog(int action, String contents, JSONResponse jsonResponse) {
        // Dialog and on-screen messages about the position request go to errorTextView instead of
        // the superclass.
        if (jsonResponse.getServiceGroup().equals("Trade") && jsonResponse.getServiceName().equals("Position")) {
            errorTextView.setText(contents);
            errorTextView.setVisibility(View.VISIBLE);
        } else
            super.infoDialog(action, contents, jsonResponse);
    }

    @Override
    public void showMessageOnScreen(int status, String message, JSONResponse googleServerResponse) {
        if (googleServerResponse.getServiceGroup().equals("Trade") && googleServerResponse.getServiceName().equals("Position")) {
            errorTextView.setText(message);
            errorTextView.setVisibility(View.VISIBLE);
        } else
            super.showMessageOnScreen(status, message, googleServerResponse);
    }
}
