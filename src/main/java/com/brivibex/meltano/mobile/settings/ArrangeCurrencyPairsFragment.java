/*
 * Lets the user choose and order the current account's currency pairs, stored in the SYMBOLS table
 * as the SYMBOL_SELECTED flag and REARRANGE_POSITION. The top check box switches between selected
 * pairs only and all pairs, and the search box narrows the shown rows. Each row's check mark
 * writes straight to the table, and a drag rewrites the position of every shown row. Every write
 * sets changesMade, which on pause drops the cached MULTIQUOTE entry and clears SymbolUtil.
 */
package com.brivibex.meltano.mobile.settings;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.settings.SymbolRowData;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.dragsortlist.DragSortController;
import com.brivibex.ui.dragsortlist.DragSortListView;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ArrangeCurrencyPairsFragment extends CommonMobileFragment
{
	private RelativeLayout headerLayout;
	private DragSortListView sortListView;
	private CheckedTextView selectAllTextView;
	private CheckedTextView allTraders;
	private MSFEditText searchEditText;
	private DragSortController sortListController;
	private MSFCommonAdapter<SymbolRowData> commonAdapter;
	/**
	 * Set by every save path and read only in onFragmentPause; once true it stays true for the
	 * life of this fragment instance.
	 */
	private boolean changesMade = false;
	/**
	 * The rows loaded by the last updateList; the search filter works from this list, not from the
	 * table.
	 */
	private List<SymbolRowData> currPairsRowDatas;
	/**
	 * Mirrors the top check box: true shows only selected pairs and allows dragging, false shows
	 * all pairs with toggles.
	 */
	private boolean showSelectedSymbols = true;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = setBaseView(R.layout.base_layout, inflater, container);

		addHeader(R.layout.common_header, inflater, v);
		addContent(R.layout.set_arrcurrpair, inflater, v);

		setUpViews(v);

		return v;
	}

	@Override
	public void onFragmentPause()
	{
		super.onFragmentPause();

		if (changesMade)
		{
			AccountDetails.getInstance(getActivity()).clearKeyValuepair("MULTIQUOTE");
			SymbolUtil.clear();
		}
	}

	@Override
	public void onFragmentResume()
	{
		super.onFragmentResume();

		controlMenu();		
	}

	private void controlMenu()
	{
		// Returns quietly when detached or when MainActivity has no sliding menu; otherwise only
		// the right-hand menu can be slid open.
		if (getActivity() == null)
			return;
		SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();
		if (menu == null)
			return;
		menu.setEnableLeftSliding(false);
		menu.setEnableRightSliding(true);
	}

	@Override
	protected void proceed()
	{
		super.proceed();
		// The controller and adapter must exist before updateList fills the adapter. The list
		// always starts with showSelected false, so the stored preference is read only for the log
		// line.
		updateCountInHeader();
		controlMenu();
		setUpController();
		setUpAdapter();
		System.out.println("pat tst updatelist ="+updateShowSelected());
		updateList(false);
	}

	private void setUpController()
	{
		setupSortListViewController();
		
		
		selectAllTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CheckedTextView ct = (CheckedTextView)v;
				ct.toggle();
				boolean showSelected = ((CheckedTextView)v).isChecked();
				Util.getPrefs(getMainActivity()).edit().putBoolean(getAccountId().trim() + " -SET_CCY_PAIR-EN", showSelected).commit();
				updateList(showSelected);
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
			{
				List<SymbolRowData> temp;
				// The filter is a case-insensitive substring match on the symbol: typing "usd"
				// keeps EURUSD and USDJPY, and clearing the box restores the whole last-loaded
				// list.
				if (cs == null || cs.length() <= 0)
					commonAdapter.set(currPairsRowDatas);
				else
				{
					temp = new ArrayList<SymbolRowData>();
					for (int i = 0; i < currPairsRowDatas.size(); i++)
					{
						if (currPairsRowDatas.get(i).getSymbol().toLowerCase().contains(cs.toString().toLowerCase()))
						{
							temp.add(currPairsRowDatas.get(i));
						}
					}
					commonAdapter.set(temp);
				}
				commonAdapter.notifyDataSetChanged();

			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
			}
		});
	}
	
	/**
	 * Picks the SymbolUtil query from the mode and the search text: selected or all rows, each
	 * with its own variant for non-empty text. The result then becomes the base list for later
	 * filtering.
	 */
	private void updateList(boolean showSelected)
	{
		System.out.println("pat tst showselected ="+showSelected);
		showSelectedSymbols = showSelected;
		// Keeps the check box in step when this is called from proceed rather than from a click.
		selectAllTextView .setChecked(showSelectedSymbols);
		commonAdapter.clear();
		
		if(showSelected)
		{
			if(searchEditText.getText().toString().equals(""))
			{
				commonAdapter.addAll(SymbolUtil.getAllSymbolRows(getMainActivity(),showSelected));
			}
			else
			{
				String text = searchEditText.getText().toString();
				commonAdapter.addAll(SymbolUtil.getAllSymbolRows1(getMainActivity(),text));
			}
		} 
		else
		{
			if(searchEditText.getText().toString().equals(""))
			{
				commonAdapter.addAll(SymbolUtil.getAllSymbolRows(getMainActivity()));
			}
			else
			{
				String text = searchEditText.getText().toString();
				commonAdapter.addAll(SymbolUtil.getAllSymbolRows2(getMainActivity(),text));
			}
		}
		commonAdapter.notifyDataSetChanged();
		currPairsRowDatas = commonAdapter.getItems();
	}

	private void updateCountInHeader()
	{
		// Counts this account's selected pairs so the page title reads the label followed by the
		// count in brackets, for example "(12)".
		Cursor cursor = SymbolUtil.getMsfsqLiteDB(getMainActivity()).rawQuery(
				"select count(*) from SYMBOLS where ACCOUNT_ID=? and SYMBOL_SELECTED=1", new String[] { getAccountId().trim() });
		setPageTitle(getString("SET_ARRANGE_CURR_PAIRS_LBL") + " (" + cursor.getInt(0) + ")");
	}

	/**
	 * Writes the selected flag for one pair, moves a newly selected pair to the end of the order,
	 * then refreshes the title count.
	 */
	private void save(String symbol, boolean isSelected)
	{
		SymbolUtil.getMsfsqLiteDB(getMainActivity()).customUpdateRow("SYMBOLS", "SYMBOL_SELECTED", isSelected ? "1" : "0",
				"SYMBOL=? AND ACCOUNT_ID=?", new String[] { symbol, getAccountId().trim() });
		changesMade = true;

		if (isSelected)
			updateRearrangePosition(symbol);

		updateCountInHeader();
	}

	/**
	 * Selects or deselects every pair of the account in one statement, depending on the top check
	 * box, and touches only rows whose flag differs.
	 */
	private void saveAll()
	{
		changesMade = true;
		SymbolUtil.getMsfsqLiteDB(getMainActivity()).getSqLiteDatabase().execSQL(
				((selectAllTextView.isChecked()) ? "UPDATE SYMBOLS SET SYMBOL_SELECTED='1' WHERE SYMBOL_SELECTED='0' and ACCOUNT_ID=?"
						: "UPDATE SYMBOLS SET SYMBOL_SELECTED='0' WHERE SYMBOL_SELECTED='1' and ACCOUNT_ID=?"), new Object[] { getAccountId().trim() });

		updateCountInHeader();
	}

	private void savePosition(String symbol, int position)
	{
		SymbolUtil.getMsfsqLiteDB(getMainActivity()).customUpdateRow("SYMBOLS", "REARRANGE_POSITION", position + "",
				"SYMBOL=? AND ACCOUNT_ID=?", new String[] { symbol, getAccountId().trim() });
		changesMade = true;
	}

	/**
	 * The query runs after save has marked the pair selected, so the max includes its own old
	 * position; with the selected pairs at 0 to 4, the pair gets 5.
	 */
	private void updateRearrangePosition(String symbol)
	{
		Cursor cursor = SymbolUtil.getMsfsqLiteDB(getMainActivity())
				.rawQuery("select max(REARRANGE_POSITION) from SYMBOLS where ACCOUNT_ID=? AND SYMBOL_SELECTED=?", new String[] { getAccountId().trim(), "1" });
		int position = cursor.getInt(0) + 1;
		savePosition(symbol, position);

	}

	private void setUpViews(View v)
	{
		headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
		if(CxStatic.isHeaderColorAvailable(getActivity()))
		headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		
		ImageView mainMenu = (ImageView) v.findViewById(R.id.mainMenuImageView);
		mainMenu.setVisibility(View.GONE);
		MSFTextView pageTitle = (MSFTextView) v.findViewById(R.id.pageTitleTextView);
		pageTitle.setPadding(10, 0, 0, 0);
		
		sortListView = (DragSortListView) v.findViewById(R.id.sortListView);
		selectAllTextView = (CheckedTextView) v.findViewById(R.id.SET_ARRCURRPAIRS_SELECTALL_LBL);
		allTraders = (CheckedTextView) v.findViewById(R.id.ALL_TRADERS);
		// The all-traders check box exists in the layout but stays hidden on this screen.
		allTraders.setVisibility(View.GONE);
		searchEditText = (MSFEditText) v.findViewById(R.id.SET_ARRCURRPAIRS_SEARCH_LBL);
	}

	// Moves the dragged row to the drop index and stores every row's position in the new order
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		// Dropping row 2 of [A, B, C] at 0 gives [C, A, B], and positions 0, 1 and 2 are saved for
		// C, A and B; a drop in place does nothing.
		public void drop(int from, int to)
		{
			if (from != to)
			{
				SymbolRowData srd = commonAdapter.getItem(from);

				commonAdapter.remove(from);
				commonAdapter.add(to, srd);
				for (int i = 0; i < commonAdapter.getCount(); i++)
					savePosition(commonAdapter.getItem(i).getSymbol(), i);

				commonAdapter.notifyDataSetChanged();
			}
		}
	};

	private void setupSortListViewController()
	{
		// One controller serves as both float view manager and touch listener, and drags start
		// only from the drag_handle view set in buildController.
		sortListController = buildController(sortListView);
		sortListView.setFloatViewManager(sortListController);
		sortListView.setOnTouchListener(sortListController);
		sortListView.setDragEnabled(true);
		sortListView.setDropListener(onDrop);
	}

	private void setUpAdapter()
	{
		commonAdapter = new MSFCommonAdapter<SymbolRowData>(getActivity(), new ArrayList<SymbolRowData>());
		// The ids map to rowView by index: 0 is the check mark, 1 the drag handle and 2 the symbol
		// text.
		commonAdapter.setLayoutTextViews(R.layout.set_arrcur_list_item_sort, new int[] { R.id.title, R.id.drag_handle,R.id.title1 });

		commonAdapter.setPopulationListener(new MSFPopulationListener<SymbolRowData>()
		{

			@Override
			public void onRowCreate(View[] rowView)
			{
			}

			@Override
			public void populateFrom(View v, final int position, final SymbolRowData object, View[] rowView)
			{
				final CheckedTextView isSelectedTextView = (CheckedTextView) rowView[0];
				final CheckedTextView symbolTextView = (CheckedTextView) rowView[2];
				symbolTextView.setText(Html.fromHtml(getDisplayString(object.getSymbol(), searchEditText.getText().toString())));
				isSelectedTextView.setChecked(object.isChecked());
				// The tag keeps the checked state from bind time so the click handler can flip it.
				isSelectedTextView.setTag(Boolean.valueOf(object.isChecked()));
				isSelectedTextView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// In selected mode a tap always deselects the pair and drops the row at
						// its bound position; in all mode it flips the check and saves the new
						// state. The symbol is read back from the shown text, which after
						// Html.fromHtml no longer holds the font tags.
						if(showSelectedSymbols)
						{
							save(symbolTextView.getText().toString(), false);
							commonAdapter.remove(position);
							commonAdapter.notifyDataSetChanged();
						}
						else
						{
							boolean isChecked = (Boolean) v.getTag();
							isSelectedTextView.setChecked(!isChecked);
							object.setChecked(!isChecked);
							commonAdapter.notifyDataSetChanged();
							save(symbolTextView.getText().toString(), !isChecked);
						}
					}
				});

				ImageView dragHandleImageView = (ImageView) rowView[1];
				// Dragging is only possible in the unfiltered list of selected symbols
				if (searchEditText.getText().toString().length() > 0 || !showSelectedSymbols)
				{
					dragHandleImageView.setVisibility(View.GONE);
					// setDragEnabled acts on the whole list, so the last row bound decides it; all
					// rows agree because the rule depends only on the search text and the mode.
					sortListView.setDragEnabled(false);
				}
				else
				{
					dragHandleImageView.setVisibility(View.VISIBLE);
					sortListView.setDragEnabled(true);
				}
			}
		});

		sortListView.setAdapter(commonAdapter);
		
	}

	/**
	 * Wraps the first case-insensitive match in a font tag: "EURUSD" with "usd" gives start 3 and
	 * end 6, producing "EUR<font color='#E7D832'>USD</font>". Empty search text matches at 0 and
	 * adds an empty tag before the symbol, and no match returns the symbol unchanged.
	 */
	private String getDisplayString(String original, String charSequence)
	{
		if (original == null || original.length() <= 0)
			return "";

		int start = original.toUpperCase().indexOf(charSequence.toUpperCase());
		if (start == -1)
			return original;
		int end = start + charSequence.length();

		return original.substring(0, start) + "<font color='#E7D832'>" + original.substring(start, end) + "</font>" + original.substring(end);
	}
	
	private boolean updateShowSelected()
	{
		// The stored show-selected flag for this account, true when never set.
		return Util.getPrefs(getMainActivity()).getBoolean(getAccountId().trim() + " -SET_CCY_PAIR-EN", true);
	}

	public DragSortController buildController(DragSortListView dslv)
	{
		DragSortController controller = new DragSortController(dslv);

		controller.setDragHandleId(R.id.drag_handle);

		// Rows can be reordered but not removed by dragging; the init and remove modes are passed
		// as raw ints.
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(true);
		controller.setDragInitMode(0);
		controller.setRemoveMode(1);

		return controller;
	}
}
