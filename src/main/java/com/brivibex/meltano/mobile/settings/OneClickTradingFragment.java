/*
 * Lets the user pick a default order type for one-click trading and toggle it on or off.
 * setUpController fills the spinner from user properties and restores the saved choice, and both
 * the toggle and spinner selection call save. controlMenu disables left sliding and enables right
 * sliding both on first proceed and on every resume.
 */
package com.brivibex.meltano.mobile.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.ArrayList;

/*
 * One click trading setting: when enabled, the selected order type key is stored per account;
 * when disabled, the stored value is removed. The checkbox is unchecked by default.
 */

public class OneClickTradingFragment extends CommonMobileFragment {
	
	private RelativeLayout headerLayout;
	
	private Spinner orderTypeSpinner;
	private CheckedTextView enableTextView;
	/**
	 * Resource keys kept in the same order as the spinner's displayed strings, so a spinner
	 * position indexes this list and the stored value is the key, not the translated text.
	 */
	private ArrayList<String> orderTypesKeys = new ArrayList<String>();
	
	/**
	 * Returns quietly when detached or when the activity has no sliding menu; it assumes the host
	 * is MainActivity.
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
		addContent(R.layout.set_oneclicktrading, inflater, view);		
		setUpViews(view);
		return view;
	}
	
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
	
	private void setUpViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		((ImageView) view.findViewById(R.id.mainMenuImageView)).setVisibility(View.GONE);
		((MSFTextView) view.findViewById(R.id.pageTitleTextView)).setPadding(10, 0, 0, 0);
		
		this.orderTypeSpinner = (Spinner) view.findViewById(R.id.SET_OCT_ORDER_TYPE_LBL);
		this.enableTextView = (CheckedTextView) view.findViewById(R.id.SET_OCT_ENABLE_LBL);
	}
	
	private void setUpController() {
		setPageTitle(getString("SET_ONE_CLICK_TRADING_LBL"));
		// Cleared so that a repeated proceed does not append duplicate options.
		this.orderTypesKeys.clear();
		// defaults to the order types available
		if (getUserProperties().getIsMarketOrder()) {
			this.orderTypesKeys.add("SET_OCT_MARKET_LBL");
		}
		this.orderTypesKeys.add("SET_OCT_LIMITGTC_LBL");
		// Example: market allowed, not Viking, iceberg on and discretion off gives MARKET,
		// LIMITGTC, LIMITIOC, HIDDEN and ICEBERG, five items; a Viking user gets only LIMITGTC,
		// plus MARKET if allowed.
		if (getUserProperties().getIsViking() == false) {
			this.orderTypesKeys.add("SET_OCT_LIMITIOC_LBL");
			if (getUserProperties().getIsIcebergOrder()) {
				this.orderTypesKeys.add("SET_OCT_HIDDEN_LBL");
				this.orderTypesKeys.add("SET_OCT_ICEBERG_LBL");
			}
			if (getUserProperties().getIsDiscOrders()) {
				this.orderTypesKeys.add("SET_OCT_DISCRETION_LBL");
			}
		}
		// Index i of this list is the translation of key i, which keeps the adapter and
		// orderTypesKeys aligned.
		ArrayList<String> orderTypesStrings = new ArrayList<String>();
		for (int i = 0; i < this.orderTypesKeys.size(); i++) {
			orderTypesStrings.add(getString(this.orderTypesKeys.get(i)));
		}
		ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, orderTypesStrings);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.orderTypeSpinner.setAdapter(aa);
		
		// load existing setting
		String existingSetting = Util.getPrefs(getMainActivity()).getString(
				getAccountId().trim()+" -"+"SET_ONE_CLICK_TRADING_VALUE"+"-EN", null);
		// The key is the trimmed account id plus " -SET_ONE_CLICK_TRADING_VALUE-EN", for example
		// account A1 gives "A1 -SET_ONE_CLICK_TRADING_VALUE-EN"; a missing key means disabled.
		if (existingSetting == null) {
			this.enableTextView.setChecked(false);
		} else {
			this.enableTextView.setChecked(true);
			// indexOf gives -1 when the stored key is no longer among the current options.
			this.orderTypeSpinner.setSelection(this.orderTypesKeys.indexOf(existingSetting));
		}
		
		// The check state is flipped by hand, then save writes the spinner's current key when now
		// checked or removes it when unchecked.
		this.enableTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				enableTextView.setChecked(!enableTextView.isChecked());
				save(orderTypeSpinner.getSelectedItemPosition());
			}
		});
		
		// A selection saves only while enabled; while disabled, save removes the key instead.
		this.orderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				save(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	/**
	 * Uses the same per-account key as the load step; commit writes synchronously, and position
	 * must index orderTypesKeys.
	 */
	private void save(int position) {
		if (this.enableTextView.isChecked()) {
			Util.getPrefs(getMainActivity()).edit().putString(
					getAccountId().trim()+" -"+"SET_ONE_CLICK_TRADING_VALUE"+"-EN",
					this.orderTypesKeys.get(position)).commit();
		} else {
			Util.getPrefs(getMainActivity()).edit().remove(
					getAccountId().trim()+" -"+"SET_ONE_CLICK_TRADING_VALUE"+"-EN").commit();
		}
	}
}
