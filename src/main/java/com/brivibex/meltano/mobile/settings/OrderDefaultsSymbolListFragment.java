/*
 * Lists the user's selected symbols and opens order defaults for the one tapped. onCreateView
 * inflates the base layout with header and symbol list and binds the views; proceed fixes the
 * sliding menu and calls setUpController, which sets the title, builds the adapter and attaches
 * the tap handler. The tapped symbol is handed to a new OrderDefaultsFragment as its SYMBOL_VALUE
 * argument.
 */
package com.brivibex.meltano.mobile.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.textview.MSFTextView;

import java.util.ArrayList;

public class OrderDefaultsSymbolListFragment extends CommonMobileFragment {
	
	private RelativeLayout headerLayout;

	private ListView symbolsListView;
	/**
	 * Rebuilt on each setUpController; the click handler reads from it, so list position and
	 * symbol match.
	 */
	private MSFCommonAdapter<String> commonAdapter;
	
	/**
	 * Same menu rule as the one-click screen: left sliding off and right sliding on, skipped when
	 * detached or when there is no menu.
	 */
	private void controlMenu() {
		if (this.getActivity() == null) {
			return;
		}
		SlidingMenu menu = ((MainActivity) this.getActivity()).getSlidingMenu();
		if (menu == null) {
			return;
		}
    	menu.setEnableLeftSliding(false);
    	menu.setEnableRightSliding(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, view);
		addContent(R.layout.set_orddef_symlist, inflater, view);		
		setUpViews(view);
		return view;
	}
	
	/**
	 * The menu setting is applied on every resume as well as in proceed.
	 */
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		controlMenu();
	}
	
	@Override
	protected void proceed() {
		super.proceed();
		controlMenu();
		setUpController();
	}
	
	/**
	 * Tints the header when a color is configured, hides the menu icon, pads the title and binds
	 * the symbol list.
	 */
	private void setUpViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		((ImageView) view.findViewById(R.id.mainMenuImageView)).setVisibility(View.GONE);
		((MSFTextView) view.findViewById(R.id.pageTitleTextView)).setPadding(10, 0, 0, 0);
		
		this.symbolsListView = (ListView) view.findViewById(R.id.ordDefSymbolListView);
	}
	
	private void setUpController() {
		// Set up the page's title
		setPageTitle(getString("SET_ORDER_DEFAULTS_LBL"));
		
		// Set up Adapter
		setUpAdapter();
		
		// Setting up Events
		this.symbolsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
				// A fresh fragment is created per tap, carrying only the tapped symbol string.
				OrderDefaultsFragment fragment = new OrderDefaultsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("SYMBOL_VALUE", commonAdapter.getItem(position));
				fragment.setArguments(bundle);
				
				attachFragment(R.id.container, fragment, true, false);
			}
		});
	}
	
	private void setUpAdapter() {
		// Creating new adapter and add the data to it
		this.commonAdapter = new MSFCommonAdapter<String>(getActivity(), new ArrayList<String>());
		this.commonAdapter.addAll(SymbolUtil.getSelectedSymbols(getMainActivity()));
		// Only one text view per row; its position here is why populateFrom reads sectionViews[0].
		int[] viewIds = {R.id.ordDefSymbolText};
		this.commonAdapter.setLayoutTextViews(R.layout.set_orddef_symlist_adapter, viewIds);
		this.commonAdapter.setPopulationListener(new MSFPopulationListener<String>() {
			
			@Override
			public void populateFrom(View rowView, int rowIndex, String content, View[] sectionViews) {
				((MSFTextView) sectionViews[0]).setText(content);
			}
			
			@Override
			public void onRowCreate(View[] sectionViews) {
				
			}
		});
		
		// Add the adapter to the listView
		this.symbolsListView.setAdapter(this.commonAdapter);
	}
}
