/*
 * Edits the input values of one chart technical indicator and stores them in the ChartData saved
 * for the account. proceed reads the indicator and the chart INDEX from the arguments, then builds
 * one label and one numeric field per input, prefilled from the saved indicator string when one
 * matches. The Default button rebuilds the fields from the indicator's defaults. Save joins the
 * field texts into a "name:value:value" string that replaces the saved entry. The fields get
 * sequential view ids from 850, which save uses to find them again.
 */
package com.brivibex.meltano.mobile.charts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.brivibex.chart.json.Indicator;
import com.brivibex.chart.json.InputList;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.chart.ChartData;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.data.MSFSingleton;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;

public class ChartsTechIndValuesFragment extends CommonMobileFragment {
	
	private MSFTextView header;
	private LinearLayout valuesLayout;
	private ChartsTechnicalIndicatorFragment.MyIndicator myIndicator;
	private MSFButton defaultButton,saveButton;
	/**
	 * Next view id to hand out; the fields hold ids 850 to ID-1, and save reads exactly that
	 * range, so the counter restarts at 850 on each rebuild.
	 */
	private int ID = 850;
	/**
	 * Saved "name:inputs" string matched at load, which save removes before adding the new string;
	 * it stays null when nothing matched.
	 */
	private String indValue = null;
	
	private void addValuesField(final Indicator indicator,final int index,boolean isSaveDefaults){
		ID = 850;
		// The key joins the trimmed account id with the chart index, so account "A1" and index 2
		// give "A1 -CHART2"; the ChartData is stored under that key plus "-EN".
		final String KEY = getAccountId().trim()+" -"+"CHART"+index;
		
		if(isSaveDefaults){
			ChartData chartData = (ChartData) MSFSingleton.getObj(getActivity(), KEY+"-EN");
			if (chartData != null)
			for(String indString : chartData.getIndicators()){
				String[] indicators = indString.split(":");
				if(indicator.getName().equals(indicators[0])){
					indValue = indString;
					break;
				}
			}
		}
		
		// index1 walks the saved values after the name, so the first field takes part 1 ("14" in
		// "X:14:3") and the second field takes part 2.
		int index1 = 1;
		for(InputList inputList : indicator.getInputList()){
			MSFTextView textView = new MSFTextView(getActivity());
			textView.setTextColor(Color.WHITE);
			textView.setPadding(0, 20, 0, 10);
			textView.setText(inputList.getName());
			
			final MSFEditText value = new MSFEditText(getActivity());
			
			value.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.edittext_height)));
			value.setText(inputList.getDefaultValue());
			value.setSelection(value.getText().length());
			value.setId(ID++);
			value.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.close1), null);
			
			// Saved values replace the defaults only when isSaveDefaults is true; the Default
			// button passes false, so the defaults stay.
			if(indValue != null && isSaveDefaults){
				value.setText(indValue.split(":")[index1]);
				index1++;
			}

			// Inputs of type "int" accept digits only; all other types also accept a decimal
			// point.
			if(inputList.getType().equals("int")){
				value.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				value.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}

			valuesLayout.addView(textView);
			valuesLayout.addView(value);
			
			// A tap forces the soft keyboard open and moves the cursor to the end; losing focus
			// hides the keyboard again.
			value.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					InputMethodManager inputMethodManager =(InputMethodManager)getActivity().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInputFromWindow(value.getApplicationWindowToken(),
							InputMethodManager.SHOW_FORCED, 0);
					value.requestFocus();
					value.setSelection(value.getText().length());
				}
			});
			
			value.setOnTouchListener(CxStatic.SetEdittextTouchListener(value));
			
			value.setOnFocusChangeListener(new View.OnFocusChangeListener(){

				@Override
				public void onFocusChange(View focusedView, boolean hasFocus) {
					if(!hasFocus){
						hideKeyboard(value);
					}
				}
				
			});
		}
		
	}
	
	/**
	 * Appends each field's text to the indicator name in id order, so name X with fields 14 and 3
	 * gives "X:14:3". An empty field shows a toast and stops before anything is stored, and
	 * nothing is stored when no ChartData exists under the key.
	 */
	private void save(Indicator indicator,final String KEY){
		String value = indicator.getName();
		MSFEditText msfEditText = null;
		for(int i = 850; i<ID; i++){
			msfEditText =(MSFEditText) getView().findViewById(i);
			String input = msfEditText.getText().toString();
			if(input.length() == 0){
				CxStatic.showCustomToast(getMainActivity(), "Field should not be empty.");
				return;
			}else{
				value = value + ":"+input;
			}
		}
		
		ChartData chartData = (ChartData) MSFSingleton.getObj(getActivity(), KEY+"-EN");
		if (chartData == null)
			return;
		// Removing the old string first keeps one entry per indicator; if indValue is not in the
		// list, the new string is simply added.
		chartData.getIndicators().remove(indValue);
		chartData.getIndicators().add(value);
		MSFSingleton.storeObj(getActivity(), KEY+"-EN", chartData);
		
		CxStatic.showCustomToast(getMainActivity(), getString("CHARTS_TECH_IND_SAVED_TOAST_MSG"));
		
		// The fragment closes only after the updated ChartData has been written back.
		removeFragment(ChartsTechIndValuesFragment.this);
	}

	private void setUpViews(View view){
		
		header = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
		if(CxStatic.isHeaderColorAvailable(getActivity())){
			header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		valuesLayout = (LinearLayout) view.findViewById(R.id.chartsTechIndValuesLayout);
		defaultButton = (MSFButton) view.findViewById(R.id.CHARTS_DEFAULT_BTN);
		saveButton = (MSFButton) view.findViewById(R.id.CHARTS_SAVE_BTN);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = setBaseView(R.layout.charts_tech_ind_values, inflater, container);

		setUpViews(view);

		return view;
	}

	protected void proceed() {

		super.proceed();
		
		Bundle bundle = getArguments();
		// "DATA" holds the MyIndicator wrapper, and "INDEX" selects which chart's stored data is
		// edited.
		myIndicator = (ChartsTechnicalIndicatorFragment.MyIndicator) bundle.getSerializable("DATA");
		final Indicator indicator = myIndicator.getIndicator();
		
		setPageTitle(indicator.getDescription());
		
		final int index = bundle.getInt("INDEX");
		
		addValuesField(indicator,index,true);
		
		defaultButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The old fields are cleared before rebuilding, so the restarted id range does not
				// clash with existing views.
				valuesLayout.removeAllViews();
				addValuesField(indicator,index,false);
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same key format as in addValuesField, so save updates the ChartData that was
				// read at load.
				final String KEY = getAccountId().trim()+" -"+"CHART"+index;
				
				save(indicator, KEY);
				
			}
		});
	}

}
