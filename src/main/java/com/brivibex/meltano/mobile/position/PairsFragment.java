/*
 * Shows the logged-in user's accounts as a checkable list and stores which ones are ticked, per
 * account, in preferences. onCreateView binds the views through setUpViews. proceed then sets the
 * title, wires the "all traders" toggle, builds the adapter and fills the rows from the saved
 * filter. The field all is shared by the toggle, the row binding and the fill: 1 ticks every row,
 * 0 unticks every row except the user's own, and 2 lets the saved filter decide. On pause the
 * ticks are saved, and if anything changed a filter request is sent and cached positions are
 * emptied before the fragment removes itself.
 */
package com.brivibex.meltano.mobile.position;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.tradepositionfilter.TradePositionfilterRequest;
import com.brivibex.meltano.settings.SymbolRowData;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.dragsortlist.DragSortController;
import com.brivibex.ui.dragsortlist.DragSortListView;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PairsFragment extends CommonMobileFragment {
	private DragSortListView sortListView;
	private MSFCommonAdapter<SymbolRowData> commonAdapter;
	private List<SymbolRowData> currPairsRowDatas;
	private DragSortController sortListController;
	private CheckedTextView selectAllTextView, allTraders;
	private MSFEditText searchEditText;
	private RelativeLayout headerLayout;
	/**
	 * Set when a single row is toggled; together with allTrade it decides whether onFragmentPause
	 * sends a request.
	 */
	private boolean changesMade = false;
	private RelativeLayout showSelected;
	private ImageView imageView1;
	private String accountID;
	private boolean showSelectedSymbols = true;
	private List<String> tradesList = new ArrayList<String>();
	/**
	 * -1 until save first runs, then the number of rows that were checked; when it is 0,
	 * setUpTradesFromPreference unticks every row.
	 */
	int tradeCount = -1;
	private Encryptor UserEncryptor = new Encryptor();
	private String usrName = null;
	private boolean allTrade = false;
	/**
	 * 1 or 0 after the all traders toggle is clicked, and back to 2 after a single row is clicked.
	 */
	private int all = 2;
	
	/**
	 * countx grows for every row the fill handles and county only in the branches that tick a row.
	 * Neither is reset between fills, so the check at the end of setUpTradesFromPreference
	 * compares running totals.
	 */
	public int countx =0;
	public int county = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = setBaseView(R.layout.base_layout, inflater, container);

		addHeader(R.layout.common_header, inflater, view);

		addContent(R.layout.set_arrcurrpair, inflater, view);

		setUpViews(view);

		return view;
	}
	
	@Override
	public void onFragmentPause() {

		// save runs first, which writes the ticked accounts and sets tradeCount before the request
		// is built.
		save();

		if (changesMade || allTrade) {

			List<String> model = CxStatic.getSpotPositionFilter(getActivity(),
					null);

			TradePositionfilterRequest request = new TradePositionfilterRequest();
			// With an empty filter list the request is sent without linked accounts.
			if (model.size() > 0) {
				request.setLinkedAcc(model);
			}
			TradePositionfilterRequest.sendRequest(request, getActivity(),
					responseHandler);

			// Cached positions are replaced by an empty map, and both flags are cleared so a later
			// pause with no edits sends nothing.
			CxStatic.newHashMap.clear();
			LinkedHashMap<String, LinkedHashMap<String, String>> tempMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();
			AccountDetails.getInstance(getActivity()).setPositionsResponse(
					tempMap);
			changesMade = false;
			allTrade = false;
		}

		// Runs on every pause, whether or not a request was sent.
		removeFragment(this);

	}
	
	
	/**
	 * Method to hide left menu
	 * **/
	@Override
	public void onFragmentResume() {

		super.onFragmentResume();
		controlMenu();
	}
	
	
	@Override
	protected void proceed() {

		super.proceed();
		updateCountInHeader();
		controlMenu();
		setUpAdapter();
		setUpTradesFromPreference();
	}

	/**
	 * Method to hide left menu
	 * **/
	private void controlMenu() {
		// Returns quietly when the fragment is detached or the activity has no sliding menu.
		if (getActivity() == null) {
			return;
		}
		MainActivity activity = (MainActivity) getActivity();
		SlidingMenu sm = activity.getSlidingMenu();
		if (sm == null) {
			return;
		}
		sm.setEnableLeftSliding(false);
		sm.setEnableRightSliding(true);
	}

	/**
	 * Sets the page title and the "all traders" toggle
	 * */

	private void updateCountInHeader() {
		setPageTitle("Spot Position Filter");
		allTraders.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read before it is flipped: unchecked gives all = 1 (tick all rows),
				// checked gives all = 0. The list is then rebuilt and allTrade makes the next
				// pause send a request.
				if (!allTraders.isChecked()) {
					all = 1;
				} else {

					all = 0;
				}

				System.out.println("zed spot all =" + all);
				allTraders.setChecked((!allTraders.isChecked()));

				System.out.println("zed spot allTraders ="
						+ allTraders.isChecked());

				setUpTradesFromPreference();
				allTrade = true;
			}
		});

	}

	/**
	 * Adapter Set up
	 * */

	private void setUpAdapter() {

		// Starts empty; rows are added by setUpTradesFromPreference.
		commonAdapter = new MSFCommonAdapter<SymbolRowData>(getActivity(),
				new ArrayList<SymbolRowData>());

		commonAdapter.setLayoutTextViews(R.layout.spotposition_filter,
				new int[] { R.id.title, R.id.title1 });
		commonAdapter
				.setPopulationListener(new MSFPopulationListener<SymbolRowData>() {

					@Override
					public void populateFrom(View v, int position,
							final SymbolRowData row, View[] viewArray) {

						// viewArray follows the id array given above: the checkbox first, then the
						// account text.
						final CheckedTextView selectCheckbox = (CheckedTextView) viewArray[0];
						final CheckedTextView selectCheckbox1 = (CheckedTextView) viewArray[1];
						selectCheckbox1.setText(Html
								.fromHtml(getDisplayString(row.getSymbol(),
										searchEditText.getText().toString())));
						selectCheckbox.setChecked(row.isChecked());
						// The tag keeps the checked state as it was when the row was drawn, and
						// the click handler flips from that value.
						selectCheckbox.setTag(row.isChecked());

						if (row.isChecked() == false) {
							// fCount counts unchecked rows as they are bound and is only reset by
							// a row click, so with all == 2 the header stays ticked only while
							// every row bound so far was checked.
							fCount++;
						}
						// the logged-in user's own account cannot be toggled
						if (selectCheckbox1.getText().toString().toUpperCase()
								.equals(usrName.toUpperCase()) == true) {
							selectCheckbox1.setEnabled(false);
							selectCheckbox1.setBackgroundColor(Color
									.parseColor("#0000ffff"));
							selectCheckbox1.setAlpha(0.5f); // faded look
							selectCheckbox.setEnabled(false);
							selectCheckbox.setBackgroundColor(Color
									.parseColor("#0000ffff"));
							selectCheckbox.setAlpha(0.5f); // faded look
						}
						if (all == 2) {
							if (fCount == 0) {

								allTraders.setChecked(true);

							} else {

								allTraders.setChecked(false);
							}

						}
						

						selectCheckbox.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clicks on the user's own account do nothing. Any other click
								// flips the row, sets all back to 2 so the header follows the rows
								// again, resets fCount and redraws.
								if (selectCheckbox1.getText().toString()
										.toUpperCase()
										.equals(usrName.toUpperCase()) == false) {

									changesMade = true;
									all = 2;

									boolean tag = (Boolean) v.getTag();
									selectCheckbox.setChecked(!tag);
									row.setChecked(!tag);
									fCount = 0;
									commonAdapter.notifyDataSetChanged();

								}
							}

						});

					}

					@Override
					public void onRowCreate(View[] viewArray) {

					}

				});

		sortListView.setAdapter(commonAdapter);

	}

	private int fCount = 0;

	/**
	 * Method to set Trades Based on Preference
	 * **/
	private void setUpTradesFromPreference() {

		// The list is rebuilt from scratch each time, so repeated toggles don't add rows twice.
		tradesList.clear();
		commonAdapter.clear();
		String accountId;
		tradesList.addAll(AccountDetails.getInstance(getMainActivity())
				.getAccountList());

		accountId = AccountDetails.getInstance(getActivity()).getAccountId()
				.trim();
		List<String> model = CxStatic.getSpotPositionFilter(getActivity(),
				null);

		// number of accounts missing from a non-empty saved filter
		int count = 0;

		for (String accId : tradesList) {

			SymbolRowData item = new SymbolRowData();

			// Equivalent to tradeCount != 0: true before the first save (-1) or when the last save
			// had ticked rows.
			if (tradeCount == -1 || (tradeCount != 0)) {

				// An account in the saved filter, or any account when the filter is empty, is
				// ticked unless all == 0 and it is not the user's own. An account missing from a
				// non-empty filter is ticked only when all == 1. For example, with filter [A],
				// accounts A and B, and all == 2, A is ticked, B is not, count becomes 1 and the
				// header is unchecked.
				if ((model.size() > 0 && model.contains(accId))) {
					if (all == 1 && accId.equals(usrName) == false) {

						countx++;
                     county++;
						
						item.setChecked(true);
					}
					else if (all == 0 && accId.equals(usrName) == false) {

						item.setChecked(false);
						countx++;
					} else {
					  

						countx++;
						county++;
						item.setChecked(true);

					}

				}

				else {

					if (model.size() == 0) {
						if (all == 1 && accId.equals(usrName) == false) {

							countx++;
							county++;
							
							item.setChecked(true);
						} else if (all == 0 && accId.equals(usrName) == false) {

							item.setChecked(false);
							countx++;
						}
						
						else {

							countx++;
							county++;
							
							item.setChecked(true);

						}

					} else {

						count++;

						if (all == 1 && accId.equals(usrName) == false) {

							countx++;
							county++;
							item.setChecked(true);
						} else if (all == 0 && accId.equals(usrName) == false) {

							item.setChecked(false);
							countx++;
						} else {

							countx++;
							item.setChecked(false);

						}

					}
				}
			}

			else {

				item.setChecked(false);
			}

			item.setSymbol(accId);

			// Set on every pass, so the state after the last account is what remains.
			if (all == 2) {
				if (count == 0) {

					allTraders.setChecked(true);

				} else {

					allTraders.setChecked(false);
				}
			}

			commonAdapter.add(item);
		}
		
		// Overrides the header to checked whenever the running totals match.
		if(countx == county){
			allTraders.setChecked(true);
		}
		System.out.println("zed filter countx =" + countx + " county ="+county);
		commonAdapter.notifyDataSetChanged();
	}

	/**
	 * Method to set Up view
	 * */

	private void setUpViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic
					.getHeaderColor(getActivity())));
		}
		accountID = AccountDetails.getInstance(getActivity()).getAccountId()
				.trim();
		showSelected = (RelativeLayout) view.findViewById(R.id.showSelected);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.GONE);
		ImageView menuImageView = (ImageView) view
				.findViewById(R.id.mainMenuImageView);
		menuImageView.setVisibility(View.GONE);

		MSFTextView tv = (MSFTextView) view
				.findViewById(R.id.pageTitleTextView);
		tv.setPadding(10, 0, 0, 0);

		sortListView = (DragSortListView) view.findViewById(R.id.sortListView);
		selectAllTextView = (CheckedTextView) view
				.findViewById(R.id.SET_ARRCURRPAIRS_SELECTALL_LBL);
		selectAllTextView.setVisibility(View.GONE);
		allTraders = (CheckedTextView) view.findViewById(R.id.ALL_TRADERS);

		searchEditText = (MSFEditText) view
				.findViewById(R.id.SET_ARRCURRPAIRS_SEARCH_LBL);
		searchEditText.setVisibility(View.GONE);
		try {
			// usrName is derived from the account id and marks the row that can't be toggled.
			usrName = UserEncryptor.decrypt(accountID, "12345621");

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Saves the checked accounts to the preferences
	 * */

	private void save() {
		// Builds a comma-terminated list of ticked accounts and counts them; for example, A and C
		// ticked gives "A,C," and tradeCount 2.
		tradeCount = 0;
		String allSelectedSymbols = "";

		for (int i = 0; i < commonAdapter.getCount(); i++) {

			SymbolRowData row = commonAdapter.getItem(i);

			if (row.isChecked()) {

				allSelectedSymbols += row.getSymbol();
				allSelectedSymbols += ",";

				tradeCount++;
			}
		}

		// With nothing ticked the stored value is set to null, and the SPOT_POSITION cache entry
		// is left unchanged.
		if (allSelectedSymbols.equals("") == false) {

			Util.getPrefs(this.getActivity()).edit()
					.putString(accountID + " -SPOT_POSITION-EN", allSelectedSymbols).commit();
			AppCache.getInstance(getActivity()).put("SPOT_POSITION", accountID);
		} else {
			Util.getPrefs(this.getActivity()).edit()
					.putString(accountID + " -SPOT_POSITION-EN", null).commit();
		}
	}

	/**
	 * Method to give html tags to current pair
	 * */
	private String getDisplayString(String pCurrPair, String pSearchKey) {

		// Wraps the first case-insensitive match of the key in a font tag; "usd123" with key "12"
		// gives "usd" + tagged "12" + "3". An empty key matches at 0, so an empty tagged span goes
		// in front. Returns "" for null or empty input and the text unchanged when there is no
		// match.
		if (pCurrPair != null && pCurrPair.length() > 0) {

			int start = pCurrPair.toUpperCase().indexOf(
					pSearchKey.toUpperCase());
			if (start == -1) {
				return pCurrPair;
			}

			int end = start + pSearchKey.length();

			String selectedStart = pCurrPair.substring(0, start);
			String selected = pCurrPair.substring(start, end);
			String selectedEnd = pCurrPair.substring(end);
			selected = "<font color='#E7D832'>" + selected + "</font>";
			pCurrPair = selectedStart + selected + selectedEnd;
			return pCurrPair;
		}
		return ("");
	}
}
