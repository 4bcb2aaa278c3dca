/*
 * Shows the details of one active order at a time, picked from a list of orders passed in the
 * fragment arguments, next to live bid and offer rates for that order's symbol. The user can step
 * through the orders, cancel the current one or open it for modification. proceed runs
 * setUpController, which reads the arguments, wires the buttons and registers responseHandler on
 * the TCPChannel. setUpNavigation and setUpValues then subscribe to quotes and rebuild the rows
 * for currentIndex. Request replies arrive in handleResponse, and streamed quote and order updates
 * arrive in handleStreamingResponse. The listener is removed on pause and added again on resume.
 */
package com.brivibex.meltano.mobile.activeorders;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.RatesView;
import com.brivibex.meltano.mobile.menu.MenuFragment;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.meltano.model.tradeactiveorder.Order;
import com.brivibex.meltano.model.tradecancelorder.TradeCancelorderRequest;
import com.brivibex.meltano.model.tradecancelorder.TradeCancelorderResponse;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveOrdersDetailsFragment extends CommonMobileFragment {
	private RelativeLayout headerLayout;
	private ListView activeOrdersListView;

	private RatesView ratesView;
	private ImageView nextBtn, prevBtn;
	private MSFButton cancelOrderBtn, modifyOrderBtn;
	private MSFCommonAdapter<ActiveOrdersDetailsRowData> commonAdapter;
	private ArrayList<Order> orderList;
	/**
	 * Stays -1 until setUpController reads INDEX from the arguments. Every method that indexes
	 * orderList assumes it is a valid position by then.
	 */
	private int currentIndex = -1;
	/**
	 * JSON form of the order being shown, set by setUpValues. moveToTradeScreen and the cancel
	 * request read their fields from it, so it must be set before either button is used.
	 */
	private JSONObject jsonObject = null;
	/**
	 * Holds the last "Custom Time" value seen by setUpValues. The "Custom Date" row appends it to
	 * its own value so that date and time are parsed together.
	 */
	private String customTime = null;



	/**
	 * Symbol of the order being shown. Streamed quotes for any other symbol are ignored.
	 */
	private String symbol;

	/**
	 * Returns true when the rate the order's side needs is blank: a sell ("S") needs the bid and a
	 * buy ("B") needs the offer. For example, side "S" with an empty bid gives true, and the
	 * modify button then shows the no-rates error instead of opening the trade screen. It returns
	 * false when ratesView is null or the side is neither letter.
	 */
	private boolean checkbidOffervalue() {
		String side = orderList.get(currentIndex).getSide();

		if (ratesView != null) {
			if (((side.equals("S")) && ratesView.getBid().equals(""))
					|| (side.equals("B") && ratesView.getOffer().equals(""))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Leaves only right sliding enabled while this screen is shown. It returns quietly when the
	 * fragment is detached or the activity has no sliding menu.
	 */
	private void controlMenu() {
		if (getActivity() == null) {
			return;
		}
		SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();
		if (menu == null) {
			return;
		}
		menu.setEnableLeftSliding(false);
		menu.setEnableRightSliding(true);
	}

	/**
	 * Opens TradeFragment in modify mode, passing the current symbol and the current order's JSON.
	 */
	private void moveToTradeScreen() {
		Bundle bundle2 = new Bundle();
		bundle2.putString("SYMBOL_VALUE", symbol);
		bundle2.putString("DATA", jsonObject.toString());
		bundle2.putString("SCREEN", "MODIFY_ORDER");
		TradeFragment fragment = new TradeFragment();
		fragment.setArguments(bundle2);
		attachFragment(R.id.container, fragment, true, false);
	}

	private void sendCancelOrderRequest() {
		// The cancel request is sent only when the user confirms with OK; dismissing the dialog
		// does nothing.
		CxDialog.alertDialog(getActivity(), 123, getString("DIALOG_HEADER"),
				getString("TRADE_CANCEL_ORDER_DIALOG_MSG"), getString("CX_YES"),
				getString("CX_NO"), true, new MSFDialog.DialogListener() {

					@Override
					public void alertDialogAction(MSFDialog.Action action, Object... params) {
						if (action == MSFDialog.Action.OK) {
							String  type1="";
							java.lang.StringBuilder  type = new java.lang.StringBuilder();
							
							// Side "B" maps to "buy"; any other side maps to "sell".
							if ((jsonObject
									.optString("side")
									.equals("B"))
									) 
										type.append("buy");
									else type
									.append("sell");
							type1=type.toString();

							// send cancel order request
							showProgress(getString("TRADE_CANCELLING_ORDER_LOADING_MSG"));
							// Every field comes from the order currently shown. The reply returns
							// through responseHandler to the Cancelorder branch of handleResponse.
							TradeCancelorderRequest request = new TradeCancelorderRequest();
							request.setAccountID(jsonObject
									.optString("user"));
							request.setOrderID(jsonObject
									.optString("orderID"));
							request.setOrderType(jsonObject
									.optString("dispOrderType"));
							request.setOrigOrderID(jsonObject
									.optString("origOrderID"));
							request.setSide(type1);
							request.setSymbol(symbol);

							TradeCancelorderRequest.sendRequest(request,
									getActivity(), responseHandler);

						}
					}
				});
	}

	/**
	 * Clears the rates, then asks for a one-symbol multiquote. handleResponse fills the rates from
	 * the reply and then subscribes to streaming for the same symbol.
	 */
	private void sendQuoteRequest() {
		ratesView.clearFields();
		symbol = orderList.get(currentIndex).getSymbol();
		List<String> symbolList = new ArrayList<String>();
		symbolList.add(symbol);
		ratesView.setSymbol(symbol);
		QuoteMultiquoteRequest.sendRequest(symbolList, getActivity(),
				responseHandler);
	}

	/**
	 * Refreshes symbol from the current order before subscribing, so the symbol filter in
	 * handleStreamingResponse follows navigation.
	 */
	private void sendStreamingRequest() {
		List<String> symbolList = new ArrayList<String>();
		symbol = orderList.get(currentIndex).getSymbol();
		symbolList.add(symbol);
		sendStreamingRequest("quote",
				symbolList);
	}

	private void setUpController() {

		setPageTitle(getString("AO_ORDER_DETAILS_LBL"));
		setUpListAdapter();
		// Without this registration, neither request replies nor streamed updates would reach this
		// fragment.
		TCPChannel.getInstance(getMainActivity()).addResponseListener(
				responseHandler);

		cancelOrderBtn.setText(getString("AO_CANCEL_ORDER_BTN"));
		modifyOrderBtn.setText(getString("AO_MODIFY_ORDER_BTN"));
		cancelOrderBtn.setTextColor(Color.BLACK);
		cancelOrderBtn.setBackgroundResource(R.drawable.btn_yellow);

		Bundle bundle = getArguments();
		modifyOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkbidOffervalue()) {
					CxDialog.alertDialogOnly(
							getMainActivity(),
							getString("DIALOG_HEADER"),
							getString("POS_NO_RATES_ERROR"),
							getString("CX_OK"));
				} else {
					moveToTradeScreen();
				}
			}

		});

		cancelOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendCancelOrderRequest();
			}

		});

		// The arguments must hold INDEX and a serializable ArrayList of Order under DATA. The list
		// is copied, so streamed order updates replace entries in this fragment's own copy.
		currentIndex = bundle.getInt("INDEX");
		orderList = new ArrayList<Order>();
		orderList.addAll((ArrayList<Order>) bundle.getSerializable("DATA"));
		ratesView.clearFields();
		symbol = orderList.get(currentIndex).getSymbol();
		ratesView.setSymbol(symbol);

		// With more than one order, the arrows are shown and setUpNavigation also sets their
		// state. With a single order, the arrows are left as the layout sets them and only the
		// streaming and rows are set up.
		if (orderList.size() > 1) {
			prevBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
			prevBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The index cannot go below zero or past the end, because setUpNavigation
					// makes the arrow at either end unclickable.
					--currentIndex;
					setUpNavigation();
				}
			});

			nextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					++currentIndex;
					setUpNavigation();
				}
			});
			setUpNavigation();
		} else {
			sendStreamingRequest();
			setUpValues();
		}
	}

	/**
	 * Binds each row's key and value to two text views. Three keys get their values reformatted
	 * through CxStatic.convertDateandTimeToOtherZone; every other value is shown as stored.
	 */
	private void setUpListAdapter() {
		commonAdapter = new MSFCommonAdapter<ActiveOrdersDetailsRowData>(
				getActivity(), new ArrayList<ActiveOrdersDetailsRowData>());
		commonAdapter.setLayoutTextViews(R.layout.active_orders_detail_adapter,
				new int[] { R.id.key, R.id.value });
		commonAdapter.setPopulationListener(new MSFPopulationListener<ActiveOrdersDetailsRowData>() {

			@Override
			public void onRowCreate(View[] views) {
			}

			@Override
			public void populateFrom(View row, int pos, ActiveOrdersDetailsRowData row_data, View[] views) {
				((MSFTextView) views[0]).setText(row_data.getKey());
				// The submitted time is parsed as "dd-MM-yyyy HH:mm:ss" in the device zone,
				// converted, and written back in the same pattern. If parsing fails, the value
				// view is left unset.
				if (row_data.getKey().equalsIgnoreCase(
						getString(R.string.TIME_SUBMITTED))) {
					try {
						Date current = new Date();
						TimeZone ratesObjTimeZone = Calendar.getInstance()
								.getTimeZone();
						// Uses the zone's short display name as an ID. TimeZone.getTimeZone
						// returns GMT for any name it does not recognise.
						String otherTimeZone = ratesObjTimeZone
								.getDisplayName(ratesObjTimeZone
										.inDaylightTime(current), TimeZone.SHORT);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

						simpleDateFormat.setTimeZone(TimeZone
								.getTimeZone(otherTimeZone));
						Date quotesTime = simpleDateFormat.parse(row_data
								.getValue());
						Date defaultTime = CxStatic
								.convertDateandTimeToOtherZone(quotesTime,
										getActivity());
						String value = simpleDateFormat.format(defaultTime);

						((MSFTextView) views[1]).setText(value);

					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else if (row_data.getKey().equalsIgnoreCase("Custom Time")) {
					try {
						Date current = new Date();
						TimeZone ratesObjTimeZone = Calendar.getInstance()
								.getTimeZone();
						String otherTimeZone = ratesObjTimeZone
								.getDisplayName(ratesObjTimeZone
										.inDaylightTime(current), TimeZone.SHORT);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"HH:mm", Locale.ENGLISH);

						simpleDateFormat.setTimeZone(TimeZone
								.getTimeZone(otherTimeZone));
						Date quotesTime = simpleDateFormat.parse(row_data
								.getValue());
						Date defaultTime = CxStatic
								.convertDateandTimeToOtherZone(quotesTime,
										getActivity());
						String value = simpleDateFormat.format(defaultTime);

						((MSFTextView) views[1]).setText(value);

					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else if (row_data.getKey().equalsIgnoreCase("Custom Date")) {
					try {
						Date current = new Date();
						TimeZone ratesObjTimeZone = Calendar.getInstance()
								.getTimeZone();
						String otherTimeZone = ratesObjTimeZone
								.getDisplayName(ratesObjTimeZone
										.inDaylightTime(current), TimeZone.SHORT);
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"MM/dd/yyyy HH:mm", Locale.ENGLISH);

						simpleDateFormat.setTimeZone(TimeZone
								.getTimeZone(otherTimeZone));
						Date quotesTime = simpleDateFormat.parse(row_data
								.getValue() + " " + customTime);
						Date defaultTime = CxStatic
								.convertDateandTimeToOtherZone(quotesTime,
										getActivity());
						String value = simpleDateFormat.format(defaultTime);

						((MSFTextView) views[1]).setText(value.substring(0, 10));

					} catch (ParseException e) {
						e.printStackTrace();
					}

				} else {
					((MSFTextView) views[1]).setText(row_data.getValue());
				}
			}
		});
		activeOrdersListView.setAdapter(commonAdapter);
	}

	/**
	 * First resets both arrows to fully opaque and clickable. It then dims to alpha 80 and
	 * disables only the arrow at whichever end the index sits. With two orders and index 0, only
	 * prev is dimmed; with index 1, only next is dimmed.
	 */
	private void setUpNavigation() {
		prevBtn.setClickable(true);
		nextBtn.setClickable(true);
		prevBtn.setAlpha(255);
		nextBtn.setAlpha(255);
		ratesView.clearFields();
		if (currentIndex == 0) {
			prevBtn.setAlpha(80);
			prevBtn.setClickable(false);
		} else if (currentIndex == orderList.size() - 1) {
			nextBtn.setAlpha(80);
			nextBtn.setClickable(false);
		}
		sendStreamingRequest();
		setUpValues();
	}

	private void setUpValues() {
		try {
			Order order = orderList.get(currentIndex);
			jsonObject = order.toJSONObject();
			// The modify and cancel buttons follow the order's own editable and cancellable flags.
			// A non-cancellable order also gets a faded background and grey text.
			if (order.getIsEditable()) {
				modifyOrderBtn.setClickable(true);
				modifyOrderBtn.setEnabled(true);
			} else {
				modifyOrderBtn.setClickable(false);
				modifyOrderBtn.setEnabled(false);
			}

			if (order.getIsCancellable()) {
				cancelOrderBtn.setClickable(true);
				cancelOrderBtn.setEnabled(true);
				cancelOrderBtn.getBackground().setAlpha(255);
				cancelOrderBtn.setTextColor(Color.BLACK);
			} else {
				cancelOrderBtn.setClickable(false);
				cancelOrderBtn.setEnabled(false);
				cancelOrderBtn.getBackground().setAlpha(50);
				cancelOrderBtn.setTextColor(Color.GRAY);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Rows are rebuilt from the configured ACTIVEORDERS_DETAILS_KEY list, and keys missing
		// from the order or holding an empty value are skipped. Each label is looked up as "aod_"
		// plus the key, and the value also goes through getString.
		commonAdapter.clear();
		@SuppressWarnings("unchecked")
		ArrayList<String> keyList = (ArrayList<String>) MSFConfig
				.getAppConfigData(getActivity(), "ACTIVEORDERS_DETAILS_KEY");
		for (String key : keyList) {
			String value = jsonObject.optString(key, null);
			if (value != null && !value.equals("")) {
				ActiveOrdersDetailsRowData row_data = new ActiveOrdersDetailsRowData();

				row_data.setKey(getString("aod_" + key));
				row_data.setValue(getString(value));
				// Compares the translated label with the same literal that populateFrom checks.
				// This is how customTime is captured before the "Custom Date" row is drawn.
				if (row_data.getKey().equalsIgnoreCase("Custom Time")) {
					customTime = row_data.getValue();
				}
				commonAdapter.add(row_data);
			}
		}
		commonAdapter.notifyDataSetChanged();

	}

	private void setUpViews(View view) {
		// Fills the view fields that setUpController and proceed later use, so this must run
		// first, in onCreateView. A configured header colour replaces the layout's background, and
		// the main menu icon is hidden.
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic
					.getHeaderColor(getActivity())));
		}
		activeOrdersListView = (ListView) view
				.findViewById(R.id.activeOrdersDetailListView);
		ratesView = (RatesView) view.findViewById(R.id.ratesView);
		nextBtn = (ImageView) view.findViewById(R.id.navigationNextBtn);
		prevBtn = (ImageView) view.findViewById(R.id.navigationPrevBtn);
		cancelOrderBtn = (MSFButton) view
				.findViewById(R.id.BOTTOM_CANCEL_BTN);
		modifyOrderBtn = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);
		ImageView mainMenuImageView = (ImageView) view
				.findViewById(R.id.mainMenuImageView);
		mainMenuImageView.setVisibility(View.GONE);
		MSFTextView pageTitleTextView = (MSFTextView) view
				.findViewById(R.id.pageTitleTextView);
		pageTitleTextView.setPadding(10, 0, 0, 0);

	}

	/**
	 * Handles the webservice normal response
	 */
	@Override
	public void handleResponse(Object obj) {
		// A multiquote reply fills the rates view from each quote and then subscribes to
		// streaming. A successful cancel navigates back to the active orders list through the menu
		// fragment, if it is found; a failed cancel shows the server's reason. Exceptions are
		// printed and otherwise ignored.
		super.handleResponse(obj);
		if (obj instanceof JSONResponse) {
			JSONResponse jsonResponse = (JSONResponse) obj;
			if (jsonResponse.getServiceGroup().equals("Quote") && 
					jsonResponse.getServiceName().equals("Multiquote")){
				try {
					List<Quote> quotesList = ((QuoteMultiquoteResponse) jsonResponse.getResponse()).getQuotes();
					for(Quote q : quotesList)
						ratesView.setValues(q.toJSONObject());
					sendStreamingRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (jsonResponse.getServiceGroup().equals("Trade") && 
					jsonResponse.getServiceName().equals("Cancelorder")){
				try{
					TradeCancelorderResponse response = (TradeCancelorderResponse) jsonResponse.getResponse();
					if (response.getStatus()) {
						MenuFragment menuFragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.mainmenu_fragment);
						if (menuFragment != null) {
							menuFragment.menuNavigate("CX_MENU_ACTIVE_ORDERS", null);
						}
					} else {
						CxDialog.alertDialogOnly(
								getActivity(),
								response.getReason());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
	}

	/**
	 * Handles the streaming response
	 */
	@Override
	public void handleStreamingResponse(StreamingResponse obj) {
		// Quote updates are applied only when their symbol matches the order shown. An order
		// update replaces the stored order with the same ID, and the rows are redrawn only when
		// that order is the one on screen. Updates for orders not in the list are dropped.
		super.handleStreamingResponse(obj);
		try {
			if (obj.getStreamingType().equals(
					"quote")) {
				JSONObject responseJson = obj.getResponse();
				if (responseJson.optString(
						"symbol").equals(symbol)) {
					ratesView.setValues(responseJson);
				}
			} else if (obj.getStreamingType().equals(
					"orders")) {
				JSONObject responseJson = obj.getResponse();
				Order order = new Order();
				order.fromJSON(responseJson);
				for (int i = 0; i < orderList.size(); i++) {
					if (order.getOrderID().equals(orderList.get(i).getOrderID())) {
						orderList.set(i, order);
						if (i == currentIndex)
							setUpValues();
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the base layout with header and content and finds the views. Buttons and data are
		// wired later, in proceed.
		View view = setBaseView(R.layout.base_layout, inflate, container);
		addHeader(R.layout.common_header, inflate, view);
		addContent(R.layout.active_orders_detail, inflate, view);
		setUpViews(view);
		return view;
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		// Stops replies and streamed updates from reaching this fragment while it is paused.
		TCPChannel.getInstance(getMainActivity()).removeResponseListener(
				responseHandler);
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// Registers the listener again and restores the menu state after the fragment returns.
		TCPChannel.getInstance(getMainActivity()).addResponseListener(
				responseHandler);
		controlMenu();
	}

	@Override
	protected void proceed() {
		// Sets the sliding menu state, then loads and shows the order data. This needs the views
		// from onCreateView and the fragment arguments to be present.
		super.proceed();
		controlMenu();
		setUpController();

	}

}
