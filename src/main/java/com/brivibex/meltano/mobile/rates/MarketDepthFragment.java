/*
 * Shows the bid and offer ladders of one symbol as two lists and keeps them current. After the
 * view is built, proceed creates both adapters and requests a market depth snapshot for the symbol
 * in the SYMBOL_VALUE argument. The Quote/Marketdepth reply fills both lists and then subscribes
 * to the quote2 stream, whose messages replace the list contents. The symbol field is shared by
 * the header labels, the snapshot request and the streaming subscription. The quote2 subscription
 * is paused when the fragment is destroyed.
 */
package com.brivibex.meltano.mobile.rates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.quotemarketdepth.BidValue;
import com.brivibex.meltano.model.quotemarketdepth.Depth;
import com.brivibex.meltano.model.quotemarketdepth.OfferValue;
import com.brivibex.meltano.model.quotemarketdepth.QuoteMarketdepthRequest;
import com.brivibex.meltano.model.quotemarketdepth.QuoteMarketdepthResponse;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.textview.MSFTextView;

import java.util.ArrayList;
import java.util.List;

public class MarketDepthFragment extends CommonFragment {

    /**
     * Assigned in setUpViews. setUpListAdapter attaches the adapters to them, so the view must
     * have been built before it runs.
     */
    private ListView mdBidListView, mdOfferListView;
    private MSFCommonAdapter<BidValue> bidAdapter;
    private MSFCommonAdapter<OfferValue> offerAdapter;
    /**
     * Read from the SYMBOL_VALUE argument both when the headers are built and when the snapshot is
     * requested. sendStreamingRequest subscribes with whatever value it holds at that point.
     */
    private String symbol;

    /**
     * Sends a depth request that holds a single symbol. The reply comes back through
     * handleResponse, which is also where streaming starts.
     */
    private void sendRequest() {
        symbol = getArguments().getString("SYMBOL_VALUE");
        showProgress(getString("CX_LOADING"));
        QuoteMarketdepthRequest r = new QuoteMarketdepthRequest();
        ArrayList<String> symb = new ArrayList<>();
        symb.add(symbol);
        r.setSymbols(symb);
        QuoteMarketdepthRequest.sendRequest(r, getActivity(), responseHandler);
    }

    /**
     * Subscribes under the key quote2. handleStreamingResponse filters on that key and onDestroy
     * pauses it. It is called only after a snapshot has been applied.
     */
    private void sendStreamingRequest() {
        List<String> symbols = new ArrayList<>();
        symbols.add(symbol);
        sendStreamingRequest("quote2", symbols);
    }

    /**
     * The column order differs by side so that each header matches its rows. Bid columns are
     * quantity, counterparty, bid. Offer columns are offer, counterparty, quantity.
     */
    private void setHeader(LinearLayout l, boolean isBid) {
        symbol = getArguments().getString("SYMBOL_VALUE");
        l.setBackgroundColor(getResources().getColor(R.color.rates_det_header_bg));

        MSFTextView header1 = (MSFTextView) l.findViewById(R.id.row1Header1);
        // The quantity label gets a suffix chosen from the symbol's first character: a symbol
        // starting with "X" gets "(K)", and any other symbol gets "(M)".
        String header1Txt = isBid ? symbol.startsWith("X") ? getString("RATES_MD_QTY_LBL") + "(K)" : getString("RATES_MD_QTY_LBL") + "(M)" : getString("RATES_OFFER_LBL");
        header1.setText(header1Txt);

        MSFTextView header2 = (MSFTextView) l.findViewById(R.id.row1Header2);
        String header2Txt = getString("RATES_MD_CPTY_LBL");
        header2.setText(header2Txt);

        MSFTextView header3 = (MSFTextView) l.findViewById(R.id.row1Header3);
        String header3Txt = isBid ? getString("RATES_BID_LBL") : symbol.startsWith("X") ? getString("RATES_MD_QTY_LBL") + "(K)" : getString("RATES_MD_QTY_LBL") + "(M)";
        header3.setText(header3Txt);

        header1.setTextColor(getResources().getColor(R.color.listview_header_firstrow_text));
        header2.setTextColor(getResources().getColor(R.color.listview_header_firstrow_text));
        header3.setTextColor(getResources().getColor(R.color.listview_header_firstrow_text));
    }

    /**
     * The adapters are created before the request goes out because handleResponse writes into
     * them.
     */
    private void setUpController() {
        setUpListAdapter();
        sendRequest();
    }

    @SuppressWarnings("unchecked")
    private void setUpListAdapter() {

        // Both adapters start empty, and rows appear only once updateData runs. The three ids fix
        // the order of the views array, so views[0..2] in populateFrom are
        // row1Header1..row1Header3.
        bidAdapter = new MSFCommonAdapter(getActivity(), new ArrayList<BidValue>());
        bidAdapter.setLayoutTextViews(R.layout.market_depth_adapter, new int[]{R.id.row1Header1, R.id.row1Header2, R.id.row1Header3});
        bidAdapter.setPopulationListener(new MSFPopulationListener<BidValue>() {

            @Override
            public void onRowCreate(View[] views) {
                ((MSFTextView)
                        views[1]).setTextColor(getResources().getColor(R.color.done_trades_second_row));
            }

            // Fills quantity, counterparty and bid in that order, matching the bid header.
            @Override
            public void populateFrom(View v, int position, BidValue res, View[] views) {
                ((MSFTextView) views[0]).setText(res.getQty());
                ((MSFTextView) views[1]).setText(res.getCpty());
                ((MSFTextView) views[2]).setText(res.getBid());
            }
        });
        mdBidListView.setAdapter(bidAdapter);

        offerAdapter = new MSFCommonAdapter(getActivity(), new ArrayList<OfferValue>());
        offerAdapter.setLayoutTextViews(R.layout.market_depth_adapter, new int[]{R.id.row1Header1, R.id.row1Header2, R.id.row1Header3});
        offerAdapter.setPopulationListener(new MSFPopulationListener<OfferValue>() {

            @Override
            public void onRowCreate(View[] views) {
                ((MSFTextView)
                        views[1]).setTextColor(getResources().getColor(R.color.done_trades_second_row));
            }

            // Fills offer, counterparty and quantity in that order, mirroring the offer header.
            @Override
            public void populateFrom(View v, int position, OfferValue res, View[] views) {
                ((MSFTextView) views[0]).setText(res.getOffer());
                ((MSFTextView) views[1]).setText(res.getCpty());
                ((MSFTextView) views[2]).setText(res.getQty());
            }
        });
        mdOfferListView.setAdapter(offerAdapter);
    }

    private void setUpViews(View view) {
        mdBidListView = (ListView) view.findViewById(R.id.marketdepthBidListView);
        mdOfferListView = (ListView) view.findViewById(R.id.marketdepthOfferListView);

        LinearLayout bidHeader = (LinearLayout) view.findViewById(R.id.bidHeader);
        LinearLayout offerHeader = (LinearLayout) view.findViewById(R.id.offerHeader);

        setHeader(bidHeader, true);
        setHeader(offerHeader, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the quote2 stream that handleResponse subscribed to, so updates stop reaching
        // this screen.
        pauseStreamingRequest("quote2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setBaseView(R.layout.market_depth, inflater, container);
        setUpViews(view);
        return view;
    }

    @Override
    public void handleResponse(Object object) {
        super.handleResponse(object);
        if (object instanceof JSONResponse) {
            JSONResponse res = (JSONResponse) object;
            // Handles only the depth reply. Other responses are left to the superclass call above.
            if (res.getServiceGroup().equals("Quote") && res.getServiceName().equals("Marketdepth")) {
                try {
                    QuoteMarketdepthResponse response = (QuoteMarketdepthResponse) ((JSONResponse) object).getResponse();
                    // Only the first depth entry is used, matching the single symbol requested. If
                    // the list is empty this throws inside the try, so the lists and the streaming
                    // state stay unchanged.
                    Depth data = response.getDepth().get(0);
                    updateData(data.getBidValues(), data.getOfferValues());
                    // Streaming starts only after a snapshot has been applied. Each successful
                    // reply subscribes again.
                    sendStreamingRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears before adding, so each call replaces both lists instead of appending to them. Both
     * adapters are notified only after both have been filled.
     */
    private void updateData(List<BidValue> bidValues, List<OfferValue> offerValues) {
        bidAdapter.clear();
        offerAdapter.clear();
        bidAdapter.addAll(bidValues);
        offerAdapter.addAll(offerValues);
        bidAdapter.notifyDataSetChanged();
        offerAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleStreamingResponse(StreamingResponse streamingResponse) {
        super.handleStreamingResponse(streamingResponse);
        try {
            // Each quote2 message is parsed into a fresh Depth and replaces both lists through the
            // same path as the snapshot.
            if (streamingResponse.getStreamingType().equals("quote2")) {
                Depth data = new Depth();
                data.fromJSON(streamingResponse.getResponse());
                updateData(data.getBidValues(), data.getOfferValues());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void proceed() {
        super.proceed();
        setUpController();
    }
}
