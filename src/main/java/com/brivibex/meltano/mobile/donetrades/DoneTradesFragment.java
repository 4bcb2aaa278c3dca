/*
 * Lists done trades fetched with the stored time, trader and pair filters, and lets the user swipe
 * rows to total a selection of one symbol. sendRequest sends a Trade/Donetrade request only when
 * the filter JSON changed or a push refresh forces it, and handleResponse refills the adapter
 * through displayResponseData. The first right swipe narrows the list to that row's symbol; later
 * swipes add or remove rows. symbolCount, totalTakerContraAmount and the amount text hold the
 * running totals. movedPos and hashMap tie adapter positions to shifted row views, and
 * displayResponseData clears this selection mode.
 */
package com.brivibex.meltano.mobile.donetrades;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.InputFilterAmount;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.tradedonetrade.DoneTradeList;
import com.brivibex.meltano.model.tradedonetrade.Filters;
import com.brivibex.meltano.model.tradedonetrade.TradeDonetradeRequest;
import com.brivibex.meltano.model.tradedonetrade.TradeDonetradeResponse;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.brivibex.util.statistics.MSFStatistics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoneTradesFragment extends CommonMobileFragment implements View.OnClickListener {

	private RelativeLayout headerLayout;
	private ListView doneTradesListView;
	private MSFCommonAdapter<DoneTradeList> doneTradesCommonAdapter;
	private TradeDonetradeResponse doneTradeResponse;
	private MSFTextView row1Header1,row1Header2,row1Header3,row2Header1,row2Header2,row2Header3;
	/**
	 * Last filter set actually sent; sendRequest compares its JSON with the new set so that
	 * unchanged filters do not trigger another request.
	 */
	private Filters oldFilters;
	private MSFButton hoursRemoveBtn,tradeRemoveBtn,pairRemoveBtn;
	private LinearLayout filterRemoveLayout;
	private MSFTextView numberTxtView,symbolTxtView,amountTxtView,vwapTextView,swipeTxtView;
	private LinearLayout amountViewLayout,bottomSwipeLayout;
	private ImageView filterImageView,closeAmountBtn;
	private MSFTextView rowIconImageView;
	private int swipeListViewPos;
	private MSFTextView errorTextView;
	private boolean checkSwipeAction=false;
	private int moveMinXWidth,moveMaxXWidth,moveAniXWidth;
	private int symbolCount =0;
	private double netAmount =0d,totalTakerContraAmount=0d;
	private BigDecimal vwap;
	private int decimalpoints=0;
	private String accountID;
	/**
	 * Order ID of the last fill that caused a refresh, so that repeated streaming updates for the
	 * same order refresh only once in a row.
	 */
	private String oldOrderId="";
	/**
	 * Adapter position to the row view last bound for it, filled in populateFrom so that rows can
	 * be found by position for animation and cleared in initailzeRequest.
	 */
	private LinkedHashMap<Integer,View> hashMap = new LinkedHashMap<Integer, View>();
	/**
	 * Adapter positions of rows currently shifted right as selected; rows not in it get the
	 * pulsing hint animation while a selection exists.
	 */
	private LinkedList<Integer> movedPos = new LinkedList<Integer>();
	/**
	 * Index of the swiped trade within the list after it has been narrowed to one symbol, set in
	 * setUpSwipeAnimationAdpter and read by its posted Runnable.
	 */
	int swipeDoneTradeListPos;
	/**
	 * True once the list has been narrowed to one symbol; after that, right swipes add rows to the
	 * total instead of starting a new selection.
	 */
	boolean checkFilterFlag=false;
	
	//Swipe Action
	View.OnTouchListener gestureListener = new View.OnTouchListener() {

		// Horizontal drag state for the gesture now in progress; padding is currentx minus
		// initialx, so it is negative for a left drag and positive for a right drag.
		private int padding=0,initialx=0,currentx=0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// A new touch starts with no swipe recognised, so a plain tap followed by
				// ACTION_UP never opens a selection.
				checkSwipeAction=false;
				padding = 0;
				initialx = (int) event.getX();
				currentx = (int) event.getX();
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				currentx = (int) event.getX();
				padding = currentx-initialx;
			}
			// The selection is opened only on release, so the list is rebuilt once per gesture
			// rather than on every move event.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){	
				if(checkSwipeAction){
					swipeListViewPos=doneTradesListView.getPositionForView(v);
					if(!checkFilterFlag){//Only when no symbol selection is active yet
						setUpSwipeAnimationAdpter(swipeListViewPos);
					}
				}
				padding = 0;
				initialx = 0;
				currentx = 0;
			}
			// This block runs for every event, including the one that just reset the coordinates;
			// with padding at 0 neither threshold is met then.
			final int abpos = doneTradesListView.getPositionForView(v);
			if(initialx>currentx){
				// Left drag past 30 px removes a selected row; because remainingListViewAnimation
				// drops abpos from movedPos, later move events of the same drag fail the contains
				// check and the row is not subtracted twice.
				if(padding<-30){
					if(padding<0 && movedPos.contains(abpos)){					
						checkSwipeAction=true;
						remainingListViewAnimation(v,abpos);
						removeNetAmountDisplay(abpos);
					}
				}	
			}else{
				// Right drag past 20 px; adding abpos to movedPos in selectListViewAnimation keeps
				// further move events from counting the same row again.
				if(padding>20){
					if(checkFilterFlag && !movedPos.contains(abpos)){
						selectListViewAnimation(v,abpos);
						showNetAmountDisplay(abpos);
					}
					// Set even without a selection, so that ACTION_UP on the first right swipe
					// opens the symbol selection for this row.
					checkSwipeAction=true;
				}
			}
			// Consuming every event keeps the row receiving the MOVE and UP events of the gesture.
			return true;
		}
	};
	
	private void displayFilterLayout(){
		String timeFilter = CxStatic.getDTTimeFilter(getActivity());
		List<String> tradeFilter = CxStatic.getDTTradeFilter(getActivity());
		List<String> pairFilter = CxStatic.getDTPairsFilter(getActivity());
		// The whole remove bar is hidden only when there is no time filter, no pair filter, and
		// the trader filter holds exactly as many entries as there are accounts, which counts as
		// no trader restriction.
		if(timeFilter == null && pairFilter.size() == 0 && tradeFilter.size() == AccountDetails.getInstance(getMainActivity()).getAccountList().size()){
			filterRemoveLayout.setVisibility(View.GONE);
		}else{
			filterRemoveLayout.setVisibility(View.VISIBLE);
		}
		

		if(timeFilter != null){
			hoursRemoveBtn.setVisibility(View.VISIBLE);
			String hours = timeFilter;
			String[] hrs = hours.split(" ");
			System.out.println("Kim hours:"+hrs[0]);
			// A first token of "24" hides the hours button; for example a stored "24 hours" shows
			// no button, while "6 hours" shows one with 6 in its label.
			if(hrs[0].equals("24")){
				hoursRemoveBtn.setVisibility(View.GONE);
			}
			hoursRemoveBtn.setText(getString("DT_HOURS_ALL_BTN")+"("+hrs[0]+getString("DONE_TRADE_HRSTEXT")+")");
		}
		if(pairFilter.size() != 0){
			pairRemoveBtn.setVisibility(View.VISIBLE);
			List<String> filters = CxStatic.getDTPairsFilter(getActivity());
			pairRemoveBtn.setText(getString("DT_PAIRS_BTN")+"("+filters.size()+")");
		}else{
			pairRemoveBtn.setVisibility(View.GONE);
		}
		// The trader button appears only for a real subset: an empty list or one the size of the
		// account list hides it.
		if(tradeFilter.size() != 0 && tradeFilter.size() != AccountDetails.getInstance(getMainActivity()).getAccountList().size()){
			tradeRemoveBtn.setVisibility(View.VISIBLE);
			List<String> filters = CxStatic.getDTTradeFilter(getActivity());
			tradeRemoveBtn.setText(getString("DT_TRADERS_BTN")+"("+filters.size()+")");
		}else{
			tradeRemoveBtn.setVisibility(View.GONE);
		}
	}
	
	
	private void sendRequest(boolean isPushNotifRefresh){
		errorTextView.setVisibility(View.GONE);
		String timeFilter = CxStatic.getDTTimeFilter(getActivity());
		List<String> tradeFilter = CxStatic.getDTTradeFilter(getActivity());
		List<String> pairFilter = CxStatic.getDTPairsFilter(getActivity());

		Filters filters = new Filters();

		// Symbol and user filters are set only when non-empty, while the time filter is always set
		// and may be null.
		if(pairFilter.size() != 0){ 
			filters.setSymbolFilter(pairFilter);
		}
		if(tradeFilter.size() != 0){ 
			filters.setUserFilter(tradeFilter);
		}
		filters.setTimeFilter(timeFilter);
		try{
			// Filters are compared through their JSON text; a push refresh sends even when nothing
			// changed. Clearing doneTradeResponse first makes displayResponseData only empty the
			// list while the request is pending.
			if(oldFilters == null || !oldFilters.toJSONObject().toString().equals(filters.toJSONObject().toString()) || isPushNotifRefresh){
				oldFilters = filters;
				doneTradeResponse = null;
				displayResponseData();
				showProgress(getString("CX_LOADING"),false);
				TradeDonetradeRequest.sendRequest(filters, getActivity(), responseHandler);
			}
		}catch(JSONException je){
			je.printStackTrace();
		}
		// Runs straight after a new request has emptied the list, so the empty message shows until
		// handleResponse hides it when rows arrive.
		if(doneTradesCommonAdapter.getCount() == 0){
			errorTextView.setText("You have no Done Trades.");
			errorTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base layout is built first, and the header and done-trades content are added into it
		// before the views are looked up.
		View baseLayout 	= setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, baseLayout);
		addContent(R.layout.donetrades, inflater, baseLayout);
		setUpViews(baseLayout);	
		return baseLayout;
	}

	@Override
	protected void proceed() {
		super.proceed();
		// Controller setup waits for proceed because it registers the response listener and reads
		// account details, which the views set up in onCreateView do not need.
		setUpController();

	}

	private void setUpViews(View baseLayout) {
		headerLayout = (RelativeLayout) baseLayout.findViewById(R.id.headerLayout);
		if(CxStatic.isHeaderColorAvailable(getActivity())){
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}

		rowIconImageView = (MSFTextView) baseLayout.findViewById(R.id.rowIcon);

		row1Header1 = (MSFTextView) baseLayout.findViewById(R.id.row1Header1);
		row1Header2 = (MSFTextView) baseLayout.findViewById(R.id.row1Header2);
		row1Header3 = (MSFTextView) baseLayout.findViewById(R.id.row1Header3);
		row2Header1 = (MSFTextView) baseLayout.findViewById(R.id.row2Header1);
		row2Header2 = (MSFTextView) baseLayout.findViewById(R.id.row2Header2);
		row2Header3 = (MSFTextView) baseLayout.findViewById(R.id.row2Header3);

		errorTextView = (MSFTextView) baseLayout.findViewById(R.id.errorTextView);
		filterRemoveLayout = (LinearLayout) baseLayout.findViewById(R.id.filterRemoveLayout);

		hoursRemoveBtn = (MSFButton) baseLayout.findViewById(R.id.hoursRemoveBtn);
		tradeRemoveBtn = (MSFButton) baseLayout.findViewById(R.id.tradeRemoveBtn);
		pairRemoveBtn  = (MSFButton) baseLayout.findViewById(R.id.pairRemoveBtn);

		doneTradesListView = (ListView) baseLayout.findViewById(R.id.doneTradeListView);

		
		filterImageView  = ((ImageView) baseLayout.findViewById(R.id.headerSetImageView));
		filterImageView.setImageResource(R.drawable.donetrade_filter_selector);
		
		numberTxtView = (MSFTextView) baseLayout.findViewById(R.id.numberTxt);
		symbolTxtView = (MSFTextView) baseLayout.findViewById(R.id.symbolTxt);
		amountTxtView= (MSFTextView) baseLayout.findViewById(R.id.netAmountTxt);
		vwapTextView= (MSFTextView) baseLayout.findViewById(R.id.vwapValue);
		swipeTxtView= (MSFTextView) baseLayout.findViewById(R.id.swipeTxtView);
		amountViewLayout= (LinearLayout) baseLayout.findViewById(R.id.amountViewLayout);
		closeAmountBtn= (ImageView) baseLayout.findViewById(R.id.closeAmountBtn);
		bottomSwipeLayout = (LinearLayout) baseLayout.findViewById(R.id.bottomLayout);

		setUpHeader();
	}

	private void setUpController(){
		TCPChannel.getInstance(getMainActivity()).addResponseListener(responseHandler);
		setPageTitle(getString("CX_MENU_DONE_TRADES"));

		rowIconImageView.setVisibility(View.INVISIBLE);
		filterImageView.setVisibility(View.VISIBLE);
		filterImageView.setOnClickListener(this);

		hoursRemoveBtn.setOnClickListener(this);
		tradeRemoveBtn.setOnClickListener(this);
		pairRemoveBtn.setOnClickListener(this);
		closeAmountBtn.setOnClickListener(this);

		// Trimmed account ID forms the prefix of the preference keys cleared by the filter-remove
		// buttons in onClick.
		accountID = AccountDetails.getInstance(getActivity()).getAccountId().trim();

		// Animation distances are fractions of the screen width; on a 1080 px screen integer maths
		// gives 75 px, 162 px and 32 px for the 7 %, 15 % and 3 % values.
		moveMinXWidth = MSFStatistics.getWidth(getActivity())*7/100;
		moveMaxXWidth = MSFStatistics.getWidth(getActivity())*15/100;
		moveAniXWidth = MSFStatistics.getWidth(getActivity())*3/100;
		setUpListAdapter();
		displayFilterLayout();
	}

	private void setUpHeader(){
		row1Header1.setText(getString("DT_CURRENCY_PAIR_LBL"));
		row1Header2.setText(getString("DT_AMOUNT_LBL"));
		row1Header3.setText(getString("DT_AT_RATE_LBL"));

		row2Header1.setText(getString("DT_TRADE_ID_LBL"));
		row2Header2.setText(getString("DT_TRADE_TIME_LBL"));
		row2Header3.setText(getString("DT_USER_LBL"));
	}

	private void setUpListAdapter(){
		doneTradesCommonAdapter = new MSFCommonAdapter<DoneTradeList>(getActivity(), new ArrayList<DoneTradeList>());
		// Seven view IDs map to the views array in populateFrom: indexes 0 to 5 are the two header
		// rows and index 6 is the side badge.
		doneTradesCommonAdapter.setLayoutTextViews(	R.layout.active_orders_adapter, new int[] { R.id.row1Header1, R.id.row1Header2, R.id.row1Header3,
				R.id.row2Header1, R.id.row2Header2, R.id.row2Header3,R.id.rowIcon });

		doneTradesCommonAdapter.setAlternativeRowColor(getResources().getColor(R.color.listview_odd_row), getResources().getColor(R.color.listview_even_row));
		doneTradesCommonAdapter.setOnRowCreateListener(new MSFCommonAdapter.OnRowCreateListener<DoneTradeList>() {

			@Override
			public void onRowCreate(View row, int position, DoneTradeList obj, View[] view) {
				// Every created row gets the shared swipe listener; it finds the row's adapter
				// position itself through getPositionForView.
				row.setOnTouchListener(gestureListener);
			}
		});
		doneTradesCommonAdapter.setPopulationListener(new MSFPopulationListener<DoneTradeList>() {

			@Override
			public void populateFrom(View row, int position, DoneTradeList dt, View[] views) {
				// Records the view now showing this position, so later lookups by position reach
				// the rebound row.
				hashMap.put(position, row);
				// While a selection exists, rebinding restores each row's state: selected
				// positions are shifted again, the rest get the pulsing hint.
				if(movedPos.size()>0){
					if(movedPos.contains(position)){
						selectListViewAnimation(row,position);
					}else{
						remainingListViewAnimation(row,position);
					}
				}
				((MSFTextView)views[0]).setText(dt.getSymbol());
				((MSFTextView)views[2]).setText(dt.getAtRate());
				((MSFTextView)views[3]).setText(dt.getTradeId());
				((MSFTextView)views[4]).setText(dt.getTradeTime());
				((MSFTextView)views[5]).setText(dt.getUser());
				((MSFTextView)views[6]).setText(dt.getSide());
				// Side "B" shows the amount with a plus sign and a green badge; any other side
				// shows a minus sign and a red badge.
				if(dt.getSide().equals("B")){
					((MSFTextView)views[1]).setText("+"+dt.getAmount());
					((MSFTextView)views[6]).setBackgroundResource(R.drawable.rates_green);
				}else{
					((MSFTextView)views[1]).setText("-"+dt.getAmount());
					((MSFTextView)views[6]).setBackgroundResource(R.drawable.rates_red);
				}
			}

			@Override
			public void onRowCreate(View[] views) {

			}
		});

		doneTradesListView.setAdapter(doneTradesCommonAdapter);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		displayFilterLayout();
		// Because sendRequest compares filters, resuming with unchanged filters does not refetch;
		// a change made in the filter screen does.
		sendRequest(false);
	}

	/**
	 * To handle Reposnse
	 */
	@Override
	public void handleResponse(Object obj) {
		super.handleResponse(obj);
		if(obj instanceof JSONResponse) {
			JSONResponse jsonResponse = (JSONResponse) obj;
			// Only the Trade/Donetrade service is handled here; any failure while casting or
			// displaying is printed and leaves the list as last drawn.
			if(jsonResponse.getServiceGroup().equals("Trade") && jsonResponse.getServiceName().equals("Donetrade")) {
				doneTradeResponse = null;
				try {
					doneTradeResponse = (TradeDonetradeResponse) jsonResponse.getResponse();
					displayResponseData();
					// The page title carries the row count, for example "Done Trades (12)" text
					// built from the localized title and the adapter count.
					setPageTitle(getString("CX_MENU_DONE_TRADES")+" ("+doneTradesCommonAdapter.getCount()+")");
					if(doneTradesCommonAdapter.getCount() >0) {
						errorTextView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void handleStreamingResponse(StreamingResponse streamingResponse) {
		super.handleStreamingResponse(streamingResponse);
		try {
			if(streamingResponse.getStreamingType().equals("orders")) {
				JSONObject json = streamingResponse.getResponse();
				String execStatus=json.optString("execStatus");
				// A fill for a new order forces a refresh; only the previous order ID is
				// remembered, so a fill for an older order after another one refreshes again.
				if(execStatus.equalsIgnoreCase("OS_filled") && !oldOrderId.equalsIgnoreCase(json.optString("orderID"))){
					oldOrderId=json.optString("orderID");
					sendRequest(true);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To display Response data
	 */
	private void displayResponseData() {
		// Always resets the selection mode first, so calling this with a null response simply
		// empties the list.
		initailzeRequest();
		if(doneTradeResponse != null) {
			bottomSwipeLayout.setVisibility(View.VISIBLE);
			swipeTxtView.setVisibility(View.VISIBLE);
			amountViewLayout.setVisibility(View.GONE);
			// The full list is shown again, so no row stays marked as selected and the contra
			// total starts again from zero.
			movedPos.clear();
			doneTradesCommonAdapter.addAll(doneTradeResponse.getDoneTradeList());
			doneTradesCommonAdapter.notifyDataSetChanged();
			totalTakerContraAmount=0d;
		}
	}
	
	
	/**
	 * To Initailize
	 */
	
	private void initailzeRequest(){
		// Leaves symbol selection mode; the next first right swipe starts a fresh selection with a
		// count of zero.
		checkFilterFlag=false;
		symbolCount=0;
		
		// Stops the fill-after and repeating animations on every recorded row before the adapter
		// is cleared, so recycled views do not keep an old offset.
		Iterator it = hashMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			View rowView=(View)pairs.getValue();
			if(rowView!=null){
				rowView.clearAnimation();
			}
		}
		hashMap.clear();
		doneTradesCommonAdapter.clear();
		doneTradesCommonAdapter.notifyDataSetChanged();
		bottomSwipeLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if(view == filterImageView){ 
			// Resets the list and selection before opening the filter screen in the container.
			displayResponseData();
			DoneTradesFilterFragment donefilter = new DoneTradesFilterFragment();
			attachFragment(R.id.container, donefilter, true, false);
		}else if(view == hoursRemoveBtn){
			hoursRemoveBtn.setVisibility(View.GONE);
			// Clears this account's stored hours filter; sendRequest then re-reads the filters and
			// requests again when they differ from the last sent set.
			Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_HOURS-EN", null).commit();
			sendRequest(false);
		}else if(view == tradeRemoveBtn){
			tradeRemoveBtn.setVisibility(View.GONE);
			Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_TRADES-EN", null).commit();
			sendRequest(false);
		}else if(view == pairRemoveBtn){
			pairRemoveBtn.setVisibility(View.GONE);
			Util.getPrefs(getActivity()).edit().putString(accountID + " -DT_PAIRS-EN", null).commit();
			sendRequest(false);
		}else if(view == closeAmountBtn){
			// Closing the amount panel rebuilds the full list and drops the current symbol
			// selection.
			displayResponseData();
		}
	}

	@Override
	public void handleError(int requestId, String error, Object jsonRequest, ConnectionRequest request) {
		removeProgress();
		// Errors mentioning checkServerTrusted without "Security Exception" go to the parent
		// handler; other Donetrade errors are shown inline, and errors for other kinds of request
		// only lose the progress indicator.
		if(error.contains("checkServerTrusted") && !error.contains("Security Exception")) {
			super.handleError(requestId, error, jsonRequest, request);
		}else if(request instanceof MSFJSONRequest) {
			MSFJSONRequest msfJSONRequest = (MSFJSONRequest) request;
			if(msfJSONRequest.getServiceGroup().equals("Trade") && msfJSONRequest.getServiceName().equals("Donetrade")) {
				errorTextView.setText(error);
				errorTextView.setVisibility(View.VISIBLE);
			}else{
				super.handleError(requestId, error, jsonRequest, request);
			}
		}
	}

	@Override
	public void showMessageOnScreen(int requestId, String message, JSONResponse jsonResponse) {
		// Donetrade messages are shown in the list's error text instead of through the parent
		// handler.
		if(jsonResponse.getServiceGroup().equals("Trade") && jsonResponse.getServiceName().equals("Donetrade")) {
			errorTextView.setText(message);
			errorTextView.setVisibility(View.VISIBLE);
		}else{
			super.showMessageOnScreen(requestId, message, jsonResponse);
		}
	}

	@Override
	public void infoDialog(int requestId, String message, JSONResponse jsonResponse) {
		if(jsonResponse.getServiceGroup().equals("Trade") && jsonResponse.getServiceName().equals("Donetrade")) {
			// An info reply for this service resets the title count to zero before showing the
			// message inline.
			setPageTitle(getString("CX_MENU_DONE_TRADES")+" (0)");
			errorTextView.setText(message);
			errorTextView.setVisibility(View.VISIBLE);
		}else{
			super.infoDialog(requestId, message, jsonResponse);
		}
	}


	private void setUpSwipeAnimationAdpter(int pos){
		swipeTxtView.setVisibility(View.GONE);
		amountViewLayout.setVisibility(View.VISIBLE);
		// The swiped trade's JSON text is its identity while the adapter is refilled, so its index
		// in the narrowed list can be found by text comparison.
		String json = null;
		DoneTradeList dt=doneTradesCommonAdapter.getItem(pos);
		try {
			json=dt.toJSONObject().toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String symbol =dt.getSymbol();
		// The swiped row is the first member of the selection, so the count rises from 0 to 1
		// here.
		symbolCount++;

		numberTxtView.setText(Integer.toString(symbolCount));
		symbolTxtView.setText(symbol);
		if(symbol!=null){
			// Precision of the symbol sets both the VWAP input filter and the rounding scale used
			// by showVWAP.
			decimalpoints=SymbolUtil.getSymbolPrecision(getActivity(), symbol);
		}
		vwapTextView.setFilters(new InputFilter[]{new InputFilterAmount(7,decimalpoints)});
		doneTradesCommonAdapter.clear();
		for(int i=0;i<doneTradeResponse.getDoneTradeList().size();i++){
			if(doneTradeResponse.getDoneTradeList().get(i).getSymbol().equals(symbol)){
				checkFilterFlag=true;
				doneTradesCommonAdapter.add(doneTradeResponse.getDoneTradeList().get(i));
				try {
					// For the swiped trade the running totals are seeded: a buy of 1000 at 1.25
					// gives an amount of 1000 and a contra total of -1250.
					if(doneTradeResponse.getDoneTradeList().get(i).toJSONObject().toString().equals(json)){
						swipeDoneTradeListPos=doneTradesCommonAdapter.getCount()-1;
						if(doneTradeResponse.getDoneTradeList().get(i).getSide().equals("B")){
							amountTxtView.setText(doneTradeResponse.getDoneTradeList().get(i).getAmount());
							totalTakerContraAmount=totalTakerContraAmount-getTakerContraAmount(doneTradeResponse.getDoneTradeList().get(i));
						}else{
							totalTakerContraAmount=totalTakerContraAmount+getTakerContraAmount(doneTradeResponse.getDoneTradeList().get(i));
							amountTxtView.setText("-"+doneTradeResponse.getDoneTradeList().get(i).getAmount());
						}

						// VWAP is the contra total over the trade amount, here |-1250 / 1000| =
						// 1.25; the sign is dropped so sells and buys both show a positive rate.
						double vwap=totalTakerContraAmount/(Double.parseDouble(doneTradeResponse.getDoneTradeList().get(i).getAmount()));
						showVWAP(Math.abs(vwap));
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		}

		doneTradesCommonAdapter.notifyDataSetChanged();
		// Posted so it runs after the list has rebound rows for the narrowed data and hashMap
		// holds the new views.
		doneTradesListView.post(new Runnable() {

			@Override
			public void run() {
				if(checkSwipeAction){
					View rowView=hashMap.get(swipeDoneTradeListPos);
					if(rowView!=null){
						selectListViewAnimation(rowView,swipeDoneTradeListPos);
					}
					if(!movedPos.contains(swipeDoneTradeListPos)){
						movedPos.add(swipeDoneTradeListPos);
					}

					// Each visible child except the swiped index gets the pulsing hint; the loop
					// uses child indexes as positions.
					for(int i=0;i<doneTradesListView.getChildCount();i++){
						if(i!=swipeDoneTradeListPos){
							View v=doneTradesListView.getChildAt(i);
							remainingListViewAnimation(v,i);
						}
					}
				}

			}
		});
	}
	private double getTakerContraAmount(DoneTradeList dt){
		// Rate times amount, for example 1.25 × 1000 = 1250; callers add or subtract it according
		// to side.
		return Double.parseDouble(dt.getAtRate())*(Double.parseDouble(dt.getAmount()));
	}

	private void selectListViewAnimation(View v, int abpos){
		v.clearAnimation();
		// Shifts the row right by the 15 % width and keeps it there through fillAfter, marking the
		// position as selected.
		TranslateAnimation moveAnim = new TranslateAnimation(0,moveMaxXWidth,0, 0);
		if(!movedPos.contains(abpos)){
			movedPos.add(abpos);
		}

		moveAnim.setFillAfter(true);
		moveAnim.setDuration(100);
		v.startAnimation(moveAnim);	
	}

	private void remainingListViewAnimation(View v,int removePos){
		v.clearAnimation();
		movedPos.remove(Integer.valueOf(removePos));
		// Removes the position from the selection and oscillates the row between 3 % and 7 % width
		// every 500 ms; repeat count -1 and mode 2 are Animation.INFINITE and Animation.REVERSE.
		TranslateAnimation moveAnim = new TranslateAnimation(moveAniXWidth,moveMinXWidth,0, 0);
		moveAnim.setFillAfter(true); 
		moveAnim.setRepeatCount(-1);
		moveAnim.setRepeatMode(2);
		moveAnim.setDuration(500);
		v.startAnimation(moveAnim);
	}

	private void removeNetAmountDisplay(int pos){
		symbolCount--;
		// The net amount is read back from the displayed text, with empty text as 0; a shown
		// "-1000" from a sell parses as a negative value.
		netAmount=Double.parseDouble(amountTxtView.getText().toString().trim().equals("")?"0":amountTxtView.getText().toString().trim());
		DoneTradeList dt=doneTradesCommonAdapter.getItem(pos);
		// Undoes what showNetAmountDisplay added: a buy lowers the net amount and raises the
		// contra total back, a sell does the opposite.
		if(dt.getSide().equals("B")){
			netAmount=netAmount-Double.parseDouble(dt.getAmount());
			totalTakerContraAmount=totalTakerContraAmount+getTakerContraAmount(dt);
		}else{
			netAmount=netAmount+Double.parseDouble(dt.getAmount());
			totalTakerContraAmount=totalTakerContraAmount-getTakerContraAmount(dt);
		}
		try{
			// When the last row is removed the net amount becomes 0 and the quotient is infinite
			// or NaN, which showVWAP turns into 0.
			double vwap=totalTakerContraAmount/netAmount;
			showVWAP(Math.abs(vwap));

			// With no rows left the panel shows zeros; otherwise it shows the rounded VWAP that
			// showVWAP just stored in the field.
			if(symbolCount<=0){
				symbolCount=0;
				netAmount=0d;
				amountTxtView.setText(Double.toString(netAmount));
				numberTxtView.setText(Integer.toString(symbolCount));
				vwapTextView.setText("0.0");
			}else{
				amountTxtView.setText(Double.toString(netAmount));
				numberTxtView.setText(Integer.toString(symbolCount));
				vwapTextView.setText(this.vwap.toPlainString());
			}
		}catch(NumberFormatException ex){
			symbolCount=0;
			netAmount=0d;
			amountTxtView.setText(Double.toString(netAmount));
			numberTxtView.setText(Integer.toString(symbolCount));
			vwapTextView.setText("0.0");
		}
	}

	private void showNetAmountDisplay(int pos){
		symbolCount++;
		netAmount=Double.parseDouble(amountTxtView.getText().toString().trim().equals("")?"0":amountTxtView.getText().toString().trim());

		DoneTradeList dt=doneTradesCommonAdapter.getItem(pos);
		if(dt.getSide().equals("B")){
			// Adding a buy of 500 at 1.28 to the buy of 1000 at 1.25 gives a net amount of 1500
			// and a contra total of -1890, so the VWAP is 1890 / 1500 = 1.26.
			netAmount=netAmount+Double.parseDouble(dt.getAmount());
			totalTakerContraAmount=totalTakerContraAmount-getTakerContraAmount(dt);
		}else{
			totalTakerContraAmount=totalTakerContraAmount+getTakerContraAmount(dt);
			netAmount=netAmount-Double.parseDouble(dt.getAmount());
		}
		double vwap=totalTakerContraAmount/netAmount;
		showVWAP(Math.abs(vwap));

		amountTxtView.setText(Double.toString(netAmount));
		numberTxtView.setText(Integer.toString(symbolCount));
	}


	private void showVWAP(double vWAP){
		// Division by a zero net amount yields NaN or infinity; both are shown as 0.
		if(Double.isNaN(vWAP)  || Double.isInfinite(vWAP)){
			vWAP=0d;
		}
		// Rounded half-up to the symbol precision and kept in the field so that
		// removeNetAmountDisplay can show the same value.
		vwap=new BigDecimal(vWAP).setScale(decimalpoints, BigDecimal.ROUND_HALF_UP);
		vwapTextView.setText(vwap.toString());
	}
}
