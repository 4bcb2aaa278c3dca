/*
 * Edits the stored chart settings (symbol, interval and chart type) of one of four chart frames at
 * a time, under the same per-account key the grid reads. Tapping a frame icon calls
 * updateSettings, which saves the frame being edited, moves the selection arrow and loads the new
 * frame's data into the spinners and the chart type tab; oldIndex tracks which frame is being
 * edited. Save stores the current frame, tells the listener with index -1 and closes the screen,
 * and the indicator row stores the frame and then opens ChartsTechnicalIndicatorFragment. An
 * EventBus subscription records when indicators were set, so onPause can notify the listener as
 * well.
 */
package com.brivibex.meltano.mobile.charts;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.chart.ChartData;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.data.MSFSingleton;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChartsSettingsFragment extends CommonMobileFragment implements View.OnClickListener{

	private MSFButton  saveButton, cancelButton, ohlcButton, candleButton, lineButton, haButton ;
	private MSFTextView header ;
	private Spinner symbolSpinner, timeIntervalSpinner;
	private ImageView chartSettings1View, chartSettings2View, chartSettings3View, chartSettings4View,
						chartSettingsSelectedArrow1, chartSettingsSelectedArrow2, chartSettingsSelectedArrow3,
						chartSettingsSelectedArrow4;
	private ButtonTab chartTypeButtonTab ;
	private ArrayList<String> intervals, intervalsValue ;
	/**
	 * Frame being edited, 1 to 4; it stays -1 until the first updateSettings, which then has
	 * nothing to save.
	 */
	private int oldIndex = -1 ;
	/**
	 * Set by every save, including the saves made when switching frames; the save button notifies
	 * the listener only when it is set.
	 */
	private boolean anyChangesMade = false;
	/**
	 * Set by a SET_TECHINDICATORS event; onPause then notifies the listener.
	 */
	boolean isTechIndicatorSaved = false;
	private onChartSettingsSaved chartSettingsSaved ;
	private RelativeLayout techIndLayout;
	
	/**
	 * Callback for saved settings; the calls made in this class pass -1.
	 */
	public interface onChartSettingsSaved{
		void onSettingsSaved(int index) ;
	}
	
	/**
	 * The order of entities in the tab fixes the indices that loadDataInView and save use: 0 OHLC,
	 * 1 line, 2 candle, 3 HA, with LEFT, CENTER, CENTER and RIGHT positions in that order.
	 */
	private void createChartTypeButtonTab() {
		ButtonEntity ohlcButtonEntity, candleButtonEntity, lineButtonEntity, haButtonEntity ;
		
		ohlcButtonEntity = new ButtonEntity(ohlcButton);
		CxStatic.setUpButtonEntity(getActivity(),ohlcButtonEntity, CxStatic.ButtonTabPosition.LEFT);
		
		lineButtonEntity = new ButtonEntity(lineButton) ;
		CxStatic.setUpButtonEntity(getActivity(),lineButtonEntity, CxStatic.ButtonTabPosition.CENTER);
		
		candleButtonEntity = new ButtonEntity(candleButton) ;
		CxStatic.setUpButtonEntity(getActivity(),candleButtonEntity, CxStatic.ButtonTabPosition.CENTER);
		
		haButtonEntity = new ButtonEntity(haButton) ;
		CxStatic.setUpButtonEntity(getActivity(),haButtonEntity, CxStatic.ButtonTabPosition.RIGHT);
		
		chartTypeButtonTab = new ButtonTab(new ButtonEntity[]{ohlcButtonEntity, lineButtonEntity, 
				candleButtonEntity, haButtonEntity}) ;
	}


	/**
	 * Selects data's symbol in the symbol spinner, rebuilds the interval lists and selects data's
	 * interval key, then selects the matching chart type tab.
	 */
	private void loadDataInView(ChartData data){
		
		ArrayList<String> symbolList = SymbolUtil.getSelectedSymbols(getActivity()) ;
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item,
				symbolList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		symbolSpinner.setAdapter(adapter);
		// Math.max turns a symbol that is not in the list (indexOf -1) into position 0, the first
		// symbol.
		symbolSpinner.setSelection(Math.max(0, symbolList.indexOf(data.getSymbol())));
		
		LinkedHashMap<String,String> timeintervals ;
		timeintervals= (LinkedHashMap<String, String>) AppCache.getInstance(getActivity()).get("CHART_INTERVAL_RESPONSE");
		
		intervals = new ArrayList<String>() ;
		intervalsValue = new ArrayList<String>() ;
		
		// Here intervals holds the map's keys, which the spinner shows, and intervalsValue holds
		// the values at the same positions, the reverse of the grid's naming.
		if(timeintervals!=null){
		for (Map.Entry<String, String> entry : timeintervals.entrySet()) {
			intervals.add(entry.getKey()) ;
			intervalsValue.add(entry.getValue()) ;
		}
		}
		
		if(intervals.size()==0) {
			intervals.add("1m") ;
			intervalsValue.add("1 minute");
		}
		
		adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item,
				intervals);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeIntervalSpinner.setAdapter(adapter);
		// A missing key is set to "1m" on data itself; the selection then falls back to position 0
		// if the key is not in the list.
		if(data.getTimeIntervalKey()==null)
			data.setTimeIntervalKey("1m");
		timeIntervalSpinner.setSelection(Math.max(0, intervals.indexOf(data.getTimeIntervalKey())));
		
		// A chart type other than these four leaves the tab as it is.
		if(data.getChartType() == ChartData.CHART_TYPE.OHLC){
			chartTypeButtonTab.setCurrentTab(0);
		}else if(data.getChartType() == ChartData.CHART_TYPE.LINE){
			chartTypeButtonTab.setCurrentTab(1);
		}else if(data.getChartType() == ChartData.CHART_TYPE.CANDLE){
			chartTypeButtonTab.setCurrentTab(2);
		}else if(data.getChartType() == ChartData.CHART_TYPE.HA){
			chartTypeButtonTab.setCurrentTab(3);
		}
	}

	/**
	 * Writes the spinner and tab state into the stored ChartData of frame oldIndex. The stored
	 * object is reused, so fields not set here keep their values.
	 */
	private void save(){
		
		String key = getAccountId().trim() + " -CHART" + oldIndex ;
		ChartData originalData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN");
		ChartData savedData = originalData == null ? new ChartData():originalData;
		savedData.setSymbol(symbolSpinner.getSelectedItem().toString()) ;
		savedData.setTimeIntervalKey(timeIntervalSpinner.getSelectedItem().toString());
		// The interval text is looked up by spinner position in the parallel intervalsValue list,
		// which lines up with the spinner's keys as both come from the same loadDataInView call.
		savedData.setTimeInterval(intervalsValue.get(timeIntervalSpinner.getSelectedItemPosition())) ;
		ChartData.CHART_TYPE chartType = null ;
		// An index outside 0 to 3 leaves chartType null.
		int currentTabIndex = chartTypeButtonTab.getCurrentTabIndex(); 
		if(currentTabIndex==0){
			chartType = ChartData.CHART_TYPE.OHLC ;
		}else if(currentTabIndex ==1){
			chartType = ChartData.CHART_TYPE.LINE ;
		}else if(currentTabIndex ==2){
			chartType = ChartData.CHART_TYPE.CANDLE ;
		}else if(currentTabIndex ==3){
			chartType = ChartData.CHART_TYPE.HA ;
		}
		
		savedData.setChartType(chartType) ;
		
		MSFSingleton.storeObj(getActivity(), key + "-EN", savedData);
		anyChangesMade = true ;
	}
	
	private void setUpViews(View view) {
		
		header = ((MSFTextView)view.findViewById(R.id.pageTitleTextView));
		if(CxStatic.isHeaderColorAvailable(getActivity())){
			header.setBackgroundColor(android.graphics.Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		
		chartSettings1View = (ImageView)view.findViewById(R.id.chartSettings1View) ;
		chartSettings2View = (ImageView)view.findViewById(R.id.chartSettings2View) ;
		chartSettings3View = (ImageView)view.findViewById(R.id.chartSettings3View) ;
		chartSettings4View = (ImageView)view.findViewById(R.id.chartSettings4View) ;
		
		chartSettingsSelectedArrow1 = (ImageView)view.findViewById(R.id.chartSettingsSelectedArrow1) ;
		chartSettingsSelectedArrow2 = (ImageView)view.findViewById(R.id.chartSettingsSelectedArrow2) ;
		chartSettingsSelectedArrow3 = (ImageView)view.findViewById(R.id.chartSettingsSelectedArrow3) ;
		chartSettingsSelectedArrow4 = (ImageView)view.findViewById(R.id.chartSettingsSelectedArrow4) ;
		
		chartSettings1View.setOnClickListener(this) ;
		chartSettings2View.setOnClickListener(this) ;
		chartSettings3View.setOnClickListener(this) ;
		chartSettings4View.setOnClickListener(this) ;
		
		cancelButton = (MSFButton) view.findViewById(R.id.BOTTOM_CANCEL_BTN);
		saveButton = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);
		
		symbolSpinner = (Spinner) view.findViewById(R.id.CHARTS_SYMBOL_LBL);
		timeIntervalSpinner = (Spinner) view.findViewById(R.id.CHARTS_TIME_INTERVAL_LBL);

		ohlcButton = (MSFButton)view.findViewById(R.id.CHARTS_CT_OHLC_LBL);
		candleButton = (MSFButton )view.findViewById(R.id.CHARTS_CT_CANDLE_LBL);
		lineButton = (MSFButton )view.findViewById(R.id.CHARTS_CT_LINE_LBL);
		haButton = (MSFButton )view.findViewById(R.id.CHARTS_CT_HA_LBL);
		
		techIndLayout = (RelativeLayout)view.findViewById(R.id.CHARTS_TECHNICAL_ANALYSIS_LBL);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseV = setBaseView(R.layout.charts_settings, inflater, container);
		setUpViews(baseV);
		return baseV;
	}
	
	@Override
	protected void proceed() {
		super.proceed();
		cancelButton.setText(getString("CHARTS_CANCEL_BTN"));
		saveButton.setText(getString("CHARTS_SAVE_BTN"));
		
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		techIndLayout.setOnClickListener(this);
		
		// createChartTypeButtonTab must run before updateSettings, because loadDataInView selects
		// a tab on it.
		createChartTypeButtonTab() ;
		
		// The frame to edit comes from INDEX in the arguments and defaults to 1.
		int index = 1 ;
		if(getArguments()!=null){
			index = getArguments().getInt("INDEX", 1) ;
		}
		updateSettings(index) ;
	}
	
	/**
	 * Selecting the frame already being edited does nothing. Otherwise the frame being left is
	 * saved before the new one loads, so switching from frame 2 to frame 3 stores frame 2's
	 * spinner values and then shows frame 3's data.
	 */
	private void updateSettings(int index) {
		if(oldIndex == index){
			return ;
		}
		
		if(oldIndex != -1){
			save() ;
		}
			
		chartSettingsSelectedArrow1.setVisibility(View.INVISIBLE) ;
		chartSettingsSelectedArrow2.setVisibility(View.INVISIBLE) ;
		chartSettingsSelectedArrow3.setVisibility(View.INVISIBLE) ;
		chartSettingsSelectedArrow4.setVisibility(View.INVISIBLE) ;
		
		if(index == 1){
			chartSettingsSelectedArrow1.setVisibility(View.VISIBLE) ;
		}else if(index == 2){
			chartSettingsSelectedArrow2.setVisibility(View.VISIBLE) ;
		}else if(index == 3){
			chartSettingsSelectedArrow3.setVisibility(View.VISIBLE) ;
		}else if(index == 4){
			chartSettingsSelectedArrow4.setVisibility(View.VISIBLE) ;
		}
		
		String key = AccountDetails.getInstance(getActivity()).getAccountId().trim() + " -CHART" + index ;
		ChartData savedData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN");
		if(savedData==null){
			savedData = new ChartData() ;
			savedData.setChartType(ChartData.CHART_TYPE.CANDLE) ;
			savedData.setSymbol(SymbolUtil.getSelectedSymbols(getActivity()).get(0)) ;
			// On the first call intervals is still null, because loadDataInView has not run yet,
			// so a frame with nothing stored gets "1 minute" and "1m". Later calls take the
			// interval at position index: index 2 with three intervals takes the third one.
			if(intervals!=null && intervals.size()>index){
				savedData.setTimeInterval(intervalsValue.get(index)) ;
				savedData.setTimeIntervalKey(intervals.get(index)) ;
			}
			else{
				savedData.setTimeInterval("1 minute") ;
				savedData.setTimeIntervalKey("1m") ;
			}
		}
		
		loadDataInView(savedData) ;
		// oldIndex changes only after loading, so any save earlier in this call wrote the frame
		// being left.
		oldIndex = index ;
	}


	@Override
	public void onClick(View v) {
		if(v == chartSettings1View){
			updateSettings(1) ;
		}else if(v == chartSettings2View){
			updateSettings(2) ;
		}else if(v == chartSettings3View){
			updateSettings(3) ;
		}else if(v == chartSettings4View){
			updateSettings(4) ;
		}else if(v == saveButton){
			// If no frame has been loaded yet, frame 1 is the one saved.
			if(oldIndex == -1){
				oldIndex = 1 ;
			}
			save() ;
			// The save just above sets anyChangesMade, so a listener that is set is called with -1
			// before the screen closes.
			if(chartSettingsSaved!=null && anyChangesMade){
				chartSettingsSaved.onSettingsSaved(-1) ;
			}
			removeFragment(ChartsSettingsFragment.this) ;
			
		}else if(v == cancelButton){
			removeFragment(ChartsSettingsFragment.this) ;
		}else if(v == techIndLayout){
			ChartsTechnicalIndicatorFragment frag = new ChartsTechnicalIndicatorFragment() ;
			if(oldIndex == -1){
				oldIndex = 1 ;
			}
			// The current frame's choices are stored before the indicator screen opens, and that
			// screen receives the frame number under INDEX.
			save() ;
			
			Bundle bundle = new Bundle() ;
			bundle.putInt("INDEX", oldIndex) ;
			frag.setArguments(bundle) ;
			
			attachFragment(R.id.container, frag, true, false);
		}
		
	}
	
	public void setOnChartSettingsSaved(
			onChartSettingsSaved chartSettingsSaved) {
		this.chartSettingsSaved = chartSettingsSaved;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// check if eventbus is registered to avoid duplicate registration
		 try{  
			 if(!EventBus.getDefault().isRegistered(this)) {
				 EventBus.getDefault().register(this);
			 }
		 	}catch (ClassCastException e){
		 		e.printStackTrace();
		 	}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}
	
	 /**
	  * EventBus delivers posted EventBusListener events to this onEvent method while the fragment
	  * is registered.
	  */
	 public void onEvent(EventBusListener event){
		 if(event.getType().equals("SET_TECHINDICATORS")){
			 isTechIndicatorSaved = true;
		 }
	 }
	
	@Override
	public void onPause() {
		// Once indicators have been set, the listener is told with -1 when this screen pauses,
		// even if Save was not pressed.
		if(isTechIndicatorSaved){
			if(oldIndex == -1){
				oldIndex = 1 ;
			}
			if(chartSettingsSaved!=null)
				chartSettingsSaved.onSettingsSaved(-1) ;
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}	

}
