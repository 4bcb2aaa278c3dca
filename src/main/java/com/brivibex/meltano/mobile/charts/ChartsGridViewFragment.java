/*
 * Shows four mini charts in a grid, each in its own ChartsSingleFrameFragment, with a header
 * spinner that picks the symbol of the first chart and a settings icon. Each frame's ChartData is
 * stored per account under a key built from the account id and frame number; a frame with nothing
 * stored gets a default that is written back first. proceed sets up the spinner and then calls
 * attach, which fills the interval lists that getMiniChart reads before it fills the four
 * containers. A save on the settings screen reruns attach, while a save reported by a single frame
 * is passed to the outer listener and this grid removes itself.
 */
package com.brivibex.meltano.mobile.charts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.chart.ChartData;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.data.MSFSingleton;
import com.brivibex.ui.textview.MSFTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChartsGridViewFragment extends CommonMobileFragment {

	private Spinner symbolSpinner ;
	private RelativeLayout headerLayout ;
	/**
	 * Outer listener that receives the index a single frame reports on saving its settings; it may
	 * stay null.
	 */
	private ChartsSettingsFragment.onChartSettingsSaved chartSettingsSaved ;
	private ImageView  chartSettingView ;
	/**
	 * Parallel lists built from the cached interval map: intervals holds the map's values (such as
	 * "1 minute") and intervalsKey holds the keys (such as "1m") at the same positions.
	 */
	private ArrayList<String> intervals, intervalsKey ;
	private ArrayAdapter<String> adapter ;
	/**
	 * Lets the spinner listener ignore its first callback.
	 */
	private boolean isFirstTime = true ;
	
	
	/**
	 * Rebuilds the interval lists from the cached map in its iteration order, then fills all four
	 * chart containers with newly built frames.
	 */
	private void attach()
	{
		LinkedHashMap<String,String> timeintervals ;
		timeintervals= (LinkedHashMap<String, String>) AppCache.getInstance(getActivity()).get("CHART_INTERVAL_RESPONSE");
		
		intervals = new ArrayList<String>() ;
		intervalsKey = new ArrayList<String>() ;
		
		if(timeintervals!=null){
		for (Map.Entry<String, String> entry : timeintervals.entrySet()) {
			intervals.add(entry.getValue()) ;
			intervalsKey.add(entry.getKey()) ;
			
			System.out.println("kiro enterkey:" + entry.getKey());
			
		}
		}
		
		// With no cached map or an empty one, a single one-minute interval is used, so the lists
		// are never empty.
		if(intervals.size()==0) {
			intervals.add("1 minute") ;
			intervalsKey.add("1m");
		}
		
		// "tick" leaves both lists at the same position, so they stay parallel.
		int tickIndex = intervals.indexOf("tick") ;
		if(tickIndex != -1) {
			intervals.remove(tickIndex) ;
			intervalsKey.remove(tickIndex) ;
		}
		
		attachChartFragment(R.id.chartFrame1, getMiniChart(1, null)) ;
		attachChartFragment(R.id.chartFrame2, getMiniChart(2, null)) ;
		attachChartFragment(R.id.chartFrame3, getMiniChart(3, null)) ;
		attachChartFragment(R.id.chartFrame4, getMiniChart(4, null)) ;
	}
	
	/**
	 * An already added fragment is only shown; any other fragment replaces whatever the container
	 * holds. Frames from getMiniChart are new instances, so they take the replace path.
	 */
	private void attachChartFragment(int containerId, Fragment fragment){
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		if(fragment.isAdded()){
			ft.show(fragment);
		}else{
			ft.replace(containerId, fragment);
		}
		ft.commit();
	}
	
	
	/**
	 * Builds one frame from the stored ChartData for this account and frame, or from a default
	 * that is stored first; a non-null symbol then overrides the data's symbol. The data goes in
	 * under "DATA" and the frame number under "INDEX".
	 */
	private ChartsSingleFrameFragment getMiniChart(int frameNum, String symbol){
		ChartsSingleFrameFragment frame = new ChartsSingleFrameFragment() ;
		frame.setOnChartSettingsSaved(new ChartsSettingsFragment.onChartSettingsSaved() {
			@Override
			public void onSettingsSaved(int index) {
				if(chartSettingsSaved!=null){
					chartSettingsSaved.onSettingsSaved(index) ;
				}
				// After forwarding the index, the grid removes itself.
				removeFragment(ChartsGridViewFragment.this) ;
			}
		}) ;
		
		// For account id "X" and frame 2 the key is "X -CHART2-EN"; ChartsSettingsFragment builds
		// the same key, which is how its saves reach these frames.
		String key = getAccountId().trim() + " -CHART" + frameNum ;
		ChartData savedData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN") ;
		if(savedData == null){
			savedData = new ChartData() ;
			// The default symbol is the first selected symbol, so the selected-symbols list must
			// not be empty.
			savedData.setSymbol(SymbolUtil.getSelectedSymbols(getActivity()).get(0)) ;
			// Frame n defaults to position n-1 of the lists; frame 3 with only two intervals falls
			// back to "1 minute" and "1m".
			savedData.setTimeInterval(intervals.size()> (frameNum-1)?intervals.get(frameNum-1):"1 minute") ;
			savedData.setTimeIntervalKey(intervalsKey.size()> (frameNum-1)?intervalsKey.get(frameNum-1):"1m") ;
			savedData.setChartType(ChartData.CHART_TYPE.CANDLE) ;
			MSFSingleton.storeObj(getActivity(), key + "-EN", savedData) ;
		}
		
		if(symbol != null){
			savedData.setSymbol(symbol) ;
		}
		
		Bundle bundle = new Bundle() ;
		bundle.putSerializable("DATA", savedData) ;
		bundle.putInt("INDEX", frameNum) ;
		frame.setArguments(bundle) ;
		
		return frame ;
	}
	
	/**
	 * Fills the header spinner with the selected symbols and selects frame 1's stored symbol, or
	 * the first symbol when frame 1 has nothing stored, before the selection listener is set.
	 */
	private void setUpController() {
		adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item,
				SymbolUtil.getSelectedSymbols(getActivity()));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		symbolSpinner.setAdapter(adapter);
		
		// This key keeps the space before "-CHART", like every other chart key, so it reads the
		// stored frame 1 data.
		String key = getAccountId().trim() + " -CHART1" ;
		ChartData savedData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN") ;
		
		String symbol = null ;
		if(savedData == null){
			symbol = SymbolUtil.getSelectedSymbols(getActivity()).get(0) ;
		}else
			symbol = savedData.getSymbol() ;
		
		int index = SymbolUtil.getSelectedSymbols(getActivity()).indexOf(symbol);
		if (symbolSpinner.getSelectedItemPosition() != index) {
			symbolSpinner.setSelection(index);
		}
		
		symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// skip the selection fired when the spinner is first populated
				if(isFirstTime){
					isFirstTime = false ;
					return ;
				}
				
				String symbol = adapter.getItem(position) ;
				// Only frame 1 follows the spinner: its container is replaced with a frame built
				// for the chosen symbol.
				attachChartFragment(R.id.chartFrame1, getMiniChart(1, symbol)) ;
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}	
	
	private void setUpViews(View view) {
		
		headerLayout = (RelativeLayout)view.findViewById(R.id.headerLayout) ;
		if(CxStatic.isHeaderColorAvailable(getActivity())){
			headerLayout.setBackgroundColor(android.graphics.Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		
	
		((ImageView)view.findViewById(R.id.mainMenuImageView)).setVisibility(View.GONE);
		((MSFTextView)view.findViewById(R.id.pageTitleTextView)).setVisibility(View.GONE);

		symbolSpinner = (Spinner)view.findViewById(R.id.symbolsSpinner);
		symbolSpinner.setVisibility(View.VISIBLE) ;
		
		chartSettingView = (ImageView)view.findViewById(R.id.headerSetImageView) ;
		chartSettingView.setImageResource(R.drawable.settings_selector);
		chartSettingView.setVisibility(View.VISIBLE);
		chartSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartsSettingsFragment frag = new ChartsSettingsFragment() ;
				frag.setOnChartSettingsSaved(new ChartsSettingsFragment.onChartSettingsSaved() {
					@Override
					public void onSettingsSaved(int index) {
						// Rebuilds all four frames from the stored data once the settings screen
						// saves.
						attach() ;
					}
				}) ;
				attachFragment(R.id.container, frag, true, false);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View baseV = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header,inflater,baseV);
		addContent(R.layout.charts_frame,inflater,baseV);
		setUpViews(baseV) ;
		
		return baseV;
	}
	
	@Override
	protected void proceed() {
		super.proceed();
		// setUpController and attach use the spinner and containers found by setUpViews in
		// onCreateView.
		setUpController() ;
		attach() ;
	}

	public void setOnChartSettingsSaved(
			ChartsSettingsFragment.onChartSettingsSaved chartSettingsSaved) {
		this.chartSettingsSaved = chartSettingsSaved;
	}
}
