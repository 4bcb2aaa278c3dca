/*
 * Shows the account's active trade orders in a list where each row has six configurable columns
 * and a buy/sell side marker. sendRequest first uses the cached order map from AccountDetails and
 * asks the server for Trade/Activeorder only when that map is null or empty; handleResponse saves
 * the reply through CxStatic and passes it to updateData, which refills the adapter. The headers
 * list sets both the header labels and which Order JSON field each cell shows. onCreateView must
 * find the views before proceed wires the adapter, labels and first load. The sendRequest and
 * update flags hold back a reload event that arrives while paused until the fragment resumes.
 */
package com.brivibex.meltano.mobile.activeorders;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.tradeactiveorder.Order;
import com.brivibex.meltano.model.tradeactiveorder.TradeActiveorderRequest;
import com.brivibex.meltano.model.tradeactiveorder.TradeActiveorderResponse;
import com.brivibex.meltano.positions.CustomizeHeaderFragment;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.textview.MSFTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveOrdersFragment extends CommonMobileFragment {

	/**
	 * Column header labels, two rows of three; setUpHeader fills them from headers positions 0 to
	 * 5.
	 */
	private MSFTextView row1Header1,row1Header2,row1Header3;
	private MSFTextView row2Header1,row2Header2,row2Header3;
	private MSFTextView errorTextView;
	/**
	 * A text view, not an image; tapping it opens the header customization screen.
	 */
	private MSFTextView rowIconImageView;
	private ListView activeOrdersListView;
	private MSFCommonAdapter<Order> commonAdapter;
	/**
	 * True while the fragment is resumed; onEvent sends a request only when this is set.
	 */
	private boolean sendRequest = true;
	private RelativeLayout headerLayout;
	/**
	 * Set by each active-orders event; onFragmentResume clears it and reloads once.
	 */
	private boolean update = false;
	
	/**
	 * Order JSON keys in column order: key i fills controls[i] and header label i, so setUpHeader
	 * needs at least six entries.
	 */
	private List<String> headers;
	private List<Order> activeOrders;
	

	private void setUpListAdapter() {
		activeOrdersListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigateToDetail(position);
				
			}
		});
		
		// The adapter starts empty and is filled only through updateData.
		commonAdapter = new MSFCommonAdapter<Order>(
				this.getActivity(), new ArrayList<Order>());


		// Seven ids: indexes 0 to 5 line up with headers, and index 6 is the side marker that
		// populateFrom writes separately.
		commonAdapter.setLayoutTextViews(
				R.layout.active_orders_adapter,
				new int[]{R.id.row1Header1,R.id.row1Header2,R.id.row1Header3,
				R.id.row2Header1,R.id.row2Header2,R.id.row2Header3,R.id.rowIcon}
				);
		commonAdapter.setAlternativeRowColor(
				ActiveOrdersFragment.this.getResources().getColor(R.color.listview_odd_row),
				ActiveOrdersFragment.this.getResources().getColor(
						R.color.listview_even_row));

		commonAdapter.setPopulationListener(new MSFPopulationListener<Order>() {

			@Override
			public void populateFrom(View row, int position, Order item,
					View[] controls) {
				JSONObject ao = null;

				try {
					ao = item.toJSONObject();
				} catch (JSONException e) {					
					e.printStackTrace();
				}

				// For the three OCO display types, compared ignoring case, filledamount, atrate,
				// balance and vwap show only the part before the first slash, so "100/200" shows
				// "100". Other columns read the order's JSON by key.
				if (getString(item.getDispOrderType()).equalsIgnoreCase("OCO")
						||getString(item.getDispOrderType()).equalsIgnoreCase("Market OCO")
						||getString(item.getDispOrderType()).equalsIgnoreCase("IFD OCO")) {
					// OCO orders show only the first part of "a/b" values
					for (int index = 0; index < headers.size(); index++) {
						// The header key is lowercased first, so a key such as "FilledAmount"
						// still matches.
						if(headers.get(index).toLowerCase().equals("filledamount")){
							((MSFTextView) controls[index]).setText(
									setOCOData(item.getFilledAmount()));
						} else if(headers.get(index).toLowerCase().equals("atrate")){
							((MSFTextView) controls[index]).setText(
									setOCOData(item.getAtrate()));
						} else if(headers.get(index).toLowerCase().equals("balance")){
							((MSFTextView) controls[index]).setText(
									setOCOData(item.getBalance()));
						} else if(headers.get(index).toLowerCase().equals("vwap")){
							((MSFTextView) controls[index]).setText(
									setOCOData(item.getVwap()));
						} else {
							((MSFTextView) controls[index]).setText(getString(
									ao.optString(headers.get(index))));
						}
					}
				} else
				{
					// optString returns an empty string when the order has no such key, so an
					// unknown header shows a blank cell.
					for (int index = 0; index < headers.size(); index++) {
						((MSFTextView) controls[index]).setText(getString(
								ao.optString(headers.get(index))));
					}
				}
				((MSFTextView) controls[6]).setText(item.getCurrentSide());
				
				// Only an exact "B" gets the green background; any other side value, including
				// lowercase "b", gets red.
				if (item.getCurrentSide().equals("B"))
					((MSFTextView) controls[6]).setBackgroundResource(R.drawable.rates_green);
				else
					((MSFTextView) controls[6]).setBackgroundResource(R.drawable.rates_red);
			}

			@Override
			public void onRowCreate(View[] controls) {
			}

		});

		activeOrdersListView.setAdapter(commonAdapter);
	}

	private void navigateToDetail(int item) {
		ActiveOrdersDetailsFragment fragment =  new  ActiveOrdersDetailsFragment();
		
		Bundle args = new Bundle();
		// The detail screen gets the whole current list under "DATA" and the tapped position under
		// "INDEX".
		args.putSerializable("DATA",  (ArrayList<Order>)commonAdapter.getItems());
		args.putInt("INDEX", item);
		fragment.setArguments(args);
		
		this.attachFragment(R.id.container, fragment, true, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootLayout = this.setBaseView(R.layout.base_layout,
				inflater, container);
		this.addHeader(R.layout.common_header, inflater, rootLayout);
		this.addContent(R.layout.active_orders, inflater, rootLayout);
		setUpViews(rootLayout);
		return rootLayout;
	}

	/**
	 * EventBus subscriber. Only CX_MENU_ACTIVE_ORDERS events are acted on; update is always set,
	 * but the request goes out now only while resumed, otherwise onFragmentResume sends it.
	 */
	public void onEvent(EventBusListener eventBusListener) {
		System.out.println("kim actie eventBusListener");
		if (eventBusListener.getType().equals("CX_MENU_ACTIVE_ORDERS")) {
			this.update  = true;
			if(sendRequest)
			this.sendRequest();
		}
	}

	private void setUpController() {
		this.setPageTitle(this.getString("CX_MENU_ACTIVE_ORDERS"));
		// The check keeps a repeat proceed from registering this subscriber twice. Sticky
		// registration also delivers the last posted sticky event at once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().registerSticky(this);
		}
		rowIconImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				CustomizeHeaderFragment customizeHeaderFragment = new CustomizeHeaderFragment();
				
				Bundle args = new Bundle();
				args.putString("SCREEN", "CS_ACTIVEORDERS");	
				// Each time the customize screen resumes, both side menus are locked.
				customizeHeaderFragment.setOnFragmentResume(new CustomizeHeaderFragment.OnFragmentResumeListener() {					
					@Override
					public void onFragmentResume() {						
						controlMenu();						
					}
				});
				customizeHeaderFragment.setArguments(args);
				attachFragment(R.id.container,customizeHeaderFragment,true,false);				
			}
		});
		this.setUpListAdapter();
	}

	@Override
	protected void proceed() {
		super.proceed();
		this.setUpController();
		this.setUpHeader();
		this.sendRequest();
	}
	
	private void setUpViews(View rootLayout) {
		headerLayout = (RelativeLayout) rootLayout.findViewById(R.id.headerLayout);		
		if(CxStatic.isHeaderColorAvailable(getActivity()))
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		headers = CxStatic.getActiveOrderHeaders(getActivity());
		activeOrdersListView = (ListView) rootLayout.findViewById(R.id.activeOrdersListView);
		rowIconImageView = (MSFTextView) rootLayout.findViewById(R.id.rowIcon);
		// Below Honeycomb the customize icon stays in the layout but is hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			rowIconImageView.setVisibility(View.INVISIBLE);
		}
		
		errorTextView = (MSFTextView) rootLayout.findViewById(R.id.errorTextView);
		row1Header1 = (MSFTextView) rootLayout.findViewById(R.id.row1Header1);
		row1Header2 = (MSFTextView) rootLayout.findViewById(R.id.row1Header2);
		row1Header3 = (MSFTextView) rootLayout.findViewById(R.id.row1Header3);
		row2Header1= (MSFTextView) rootLayout.findViewById(R.id.row2Header1);
		row2Header2= (MSFTextView) rootLayout.findViewById(R.id.row2Header2);
		row2Header3= (MSFTextView) rootLayout.findViewById(R.id.row2Header3);
	}
	
	private void setUpHeader() {
		// Each label comes from the key with an "aoh_" prefix, for example "balance" becomes
		// "aoh_balance".
		row1Header1.setText(getString("aoh_"+ headers.get(0)));
		row1Header2.setText(getString("aoh_"+ headers.get(1)));
		row1Header3.setText(getString("aoh_"+ headers.get(2)));
		row2Header1.setText(getString("aoh_"+ headers.get(3)));
		row2Header2.setText(getString("aoh_"+ headers.get(4)));
		row2Header3.setText(getString("aoh_"+ headers.get(5)));
	}

	private void sendRequest() {
		
		// Hides any earlier inline error before each load.
		errorTextView.setVisibility(View.GONE);
		LinkedHashMap<String, Order> orderMap = AccountDetails.getInstance(this.getActivity()).getActiveOrderResponse();
		if(orderMap!=null){
			activeOrders = new ArrayList<Order>(orderMap.values());
			// A non-empty cache is shown directly and no network call is made.
			if(activeOrders.size()>0){
				updateData();
				return;
			}
		}
		
		// Before the server call the list is emptied and the title loses its count, so stale rows
		// do not stay visible while loading.
		commonAdapter.clear();
		commonAdapter.notifyDataSetChanged();
		this.setPageTitle(this.getString("CX_MENU_ACTIVE_ORDERS"));

		this.showProgress(this.getString("CX_LOADING"), false);
		TradeActiveorderRequest.sendRequest(new TradeActiveorderRequest(),getActivity(), this.responseHandler);
	}

	@Override
	public void handleResponse(Object responseObj) {
		super.handleResponse(responseObj);
		// Progress is removed for any JSON reply, but only the Trade/Activeorder reply changes the
		// list.
		if (responseObj instanceof JSONResponse) {
			this.removeProgress();
			JSONResponse jsonResponse = (JSONResponse) responseObj;
			if (jsonResponse.getServiceGroup().equals("Trade")
					&& jsonResponse.getServiceName().equals("Activeorder")) {
				try {
					TradeActiveorderResponse userResponse = (TradeActiveorderResponse) jsonResponse.getResponse();
					// The reply is cached, so later sendRequest calls can use it instead of the
					// network.
					CxStatic.saveActiveOrderResponse(this.getMainActivity(),userResponse);
					activeOrders = userResponse.getOrders();
					updateData();					
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}
	

	private void updateData() {
		if (activeOrders != null) {
			commonAdapter.clear();
			commonAdapter.addAll(activeOrders);
			commonAdapter.notifyDataSetChanged();
			// The title shows the row count, for example three orders give the title followed by "
			// (3)".
			this.setPageTitle(this.getString("CX_MENU_ACTIVE_ORDERS")+" ("+commonAdapter.getCount()+")");
		}
	}

	private void controlMenu() {
		// Both checks make this a no-op when the fragment is detached or the activity has no
		// sliding menu.
		if(getActivity()==null)
			return;
		
		MainActivity mainActivity = (MainActivity) getActivity();
		SlidingMenu slidingMenu = mainActivity.getSlidingMenu();
		if(slidingMenu == null)
			return;
			
		slidingMenu.setEnableLeftSliding(false);
		slidingMenu.setEnableRightSliding(false);
	}

	private String setOCOData(String value){
		if(value.contains("/")){				
			// A split limit of 2 keeps everything after the first slash in one piece, so
			// "1.2/1.3/1.4" returns "1.2".
			String[] arr = value.split("/", 2);
			return arr[0];
		}
		return value;
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		List<String> header = CxStatic.getActiveOrderHeaders(getActivity());
		// The header lists are compared by their string form; after a change on the customize
		// screen, the labels and rows are redrawn with the new column order.
		if (!header.toString().contentEquals(headers.toString())) {
			headers = header;			
			setUpHeader();
			updateData();
		}
		sendRequest = true;	
		if(this.update){
			this.update = false;
			this.sendRequest();
		}
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		// From now on onEvent only records update instead of sending a request.
		sendRequest = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistration runs in both onDestroy and onDetach, whichever comes first.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void handleError(int errorCode, String errorMessage,
			Object errorResponse, ConnectionRequest originatingRequest) {
		this.removeProgress();
		// Certificate errors whose message lacks "Security Exception" go to the base handler.
		// Errors from the active-orders request show inline, other JSON request errors go to the
		// base handler, and errors from any other request type only remove the progress indicator.
		if (errorMessage.contains("checkServerTrusted")) {
			if (!errorMessage.contains("Security Exception")) {
				super.handleError(errorCode, errorMessage, errorResponse, originatingRequest);
				return;
			}
		}
		if (originatingRequest instanceof MSFJSONRequest) {
			MSFJSONRequest jsonRequest = (MSFJSONRequest) originatingRequest;
			if (jsonRequest.getServiceGroup().equals("Trade")
					&& jsonRequest.getServiceName().equals("Activeorder")) {
				errorTextView.setText(errorMessage);
				errorTextView.setVisibility(View.VISIBLE);
				return;
			}
			super.handleError(errorCode, errorMessage, errorResponse, originatingRequest);
		}
	}

	@Override
	public void infoDialog(int title, String content, JSONResponse jsonResponse) {
		this.removeProgress();
		// Info messages for the active-orders request show in the inline error view instead of a
		// dialog.
		if (jsonResponse.getServiceGroup().equals("Trade")
				&& jsonResponse.getServiceName().equals("Activeorder")) {
			errorTextView.setText(content);
			errorTextView.setVisibility(View.VISIBLE);
			return;
		}
		super.infoDialog(title, content, jsonResponse);
	}

	@Override
	public void showMessageOnScreen(int title, String content,
			JSONResponse jsonResponse) {
		this.removeProgress();
		// Same inline handling as infoDialog; messages for other services go to the base handler.
		if (jsonResponse.getServiceGroup().equals("Trade")
				&& jsonResponse.getServiceName().equals("Activeorder")) {
			errorTextView.setText(content);
			errorTextView.setVisibility(View.VISIBLE);
			return;
		}
		super.showMessageOnScreen(title, content, jsonResponse);
	}
}
