/*
 * Shows a checklist of chart technical indicators fetched over HTTP, with a description filter, a
 * clear-all button, and a way to open a values screen for indicators that take inputs. Ticked
 * indicators are stored as strings in a ChartData object held in MSFSingleton under the account id
 * plus " -CHART", the "INDEX" argument and "-EN". Each change writes that object back and posts a
 * SET_TECHINDICATORS event on the default EventBus. proceed sends the request, and a matching
 * response is validated, cached in preferences and parsed. The adapter is then rebuilt, and rows
 * whose names match stored entries start ticked.
 */
package com.brivibex.meltano.mobile.charts;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivibex.chart.json.Indicator;
import com.brivibex.chart.json.IndicatorList;
import com.brivibex.chart.json.InputList;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.chart.ChartData;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.data.DataManager;
import com.brivibex.data.MSFSingleton;
import com.brivibex.network.HTTPGetRequest;
import com.brivibex.network.HTTPGetResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list build and save reads the "INDEX" int from the fragment arguments, so the fragment
 * must be given an arguments bundle; a bundle without that key gives index 0.
 */
public class ChartsTechnicalIndicatorFragment extends CommonMobileFragment {

	private ListView techIndListView;

	private MSFTextView header;

	/**
	 * Set each time the request is sent and compared with the response URL, so only the indicator
	 * reply is handled here.
	 */
	private String indURL;
	/**
	 * Stays null until the first successful parse, which is why the search and clear-all listeners
	 * check it before use.
	 */
	private MSFCommonAdapter<MyIndicator> commonAdapter;

	private MSFEditText searchEditText;

	private MSFButton clearAllButton;

	/**
	 * Full unfiltered copy of the adapter rows. It holds the same MyIndicator objects, so ticks
	 * made while filtered survive clearing the filter.
	 */
	private List<MyIndicator> myIndicatorLists = new ArrayList<MyIndicator>();

	/**
	 * Marks a row ticked when any stored string's part before the first colon equals the indicator
	 * name, e.g. stored "RSI:14" ticks indicator "RSI". With no stored ChartData every row starts
	 * unticked.
	 */
	private void addAllIndicatorsInList(List<Indicator> tempIndList) {
		commonAdapter.clear();

		int index = getArguments().getInt("INDEX");
		String key = AccountDetails.getInstance(getActivity()).getAccountId().trim() + " -CHART" + index;
		ChartData chartData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN");

		for (int i = 0; i < tempIndList.size(); i++) {

			Indicator tempInd = tempIndList.get(i);

			MyIndicator myIndicator = new MyIndicator();
			if (chartData != null)
				for (String indic : chartData.getIndicators())
					if (tempInd.getName().equals(indic.split(":")[0]))
						myIndicator.setChecked(true);

			myIndicator.setIndicator(tempInd);

			commonAdapter.add(myIndicator);
		}

		// Snapshot taken after filling so the search filter can later restore the full list.
		myIndicatorLists.clear();
		myIndicatorLists.addAll(commonAdapter.getItems());

		commonAdapter.notifyDataSetChanged();
	}

	/**
	 * On a JSON error the stack trace is printed and no new adapter is built, leaving any current
	 * list in place.
	 */
	private void parseIndicatorData(String indicatorResponse) {
		IndicatorList indicatorList = new IndicatorList();

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(indicatorResponse);

			indicatorList.fromJSON(jsonObj);

			List<Indicator> tempIndList = indicatorList.getIndicatorList();
			// A fresh adapter replaces the old one before filling, so repeated responses never
			// append to stale rows.
			setUpAdapter();

			addAllIndicatorsInList(tempIndList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null string empties the stored set, and isChecked is then ignored. Otherwise the exact
	 * string is added or removed, so "RSI:14" is removed only if stored as exactly "RSI:14".
	 * Without stored ChartData it returns early, storing nothing and posting no event.
	 */
	private void save(String indicatorStr, boolean isChecked) {
		System.out.println("jdoe chart main save=" + isChecked);

		int index = getArguments().getInt("INDEX");
		String key = AccountDetails.getInstance(getActivity()).getAccountId().trim() + " -CHART" + index;
		ChartData chartData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN");
		if (chartData == null)
			return;
		System.out.println("jdoe chart main size before=" + chartData.getIndicators().size()+"==="+indicatorStr);
		if (indicatorStr == null)
			chartData.setIndicators(new HashSet<String>());
		else if (isChecked)
			chartData.addIndicator(indicatorStr);
		else
			chartData.getIndicators().remove(indicatorStr);

		System.out.println("jdoe chart main size after=" + chartData.getIndicators().size());

		// The changed object is written back under the same key before the event is posted, so the
		// event always follows the stored change.
		MSFSingleton.storeObj(getActivity(), key + "-EN", chartData);
		EventBusListener e = new EventBusListener();
		e.setType("SET_TECHINDICATORS");
		EventBus.getDefault().post(e);
	}

	@Override
	public void handleResponse(Object object) {
		super.handleResponse(object);
		if (object instanceof HTTPGetResponse) {
			HTTPGetResponse response = (HTTPGetResponse) object;

			// Responses for other URLs fall through to the superclass handling only.
			if (response.getUrl().equals(indURL)) {
				try {
					// Parsing here only checks that the body is valid JSON; the object is
					// discarded and parsed again in parseIndicatorData.
					new JSONObject(response.getData());
				} catch (Exception e) {
					try {
						CxDialog.alertDialogOnly(getMainActivity(), getString("MSF_RESPONSE_ERROR_UNKNOWN"));
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return;
				}
				try {


					// Caches the raw body per account with commit, which writes synchronously
					// before parsing starts.
					Util.getPrefs(getMainActivity()).edit().putString(getAccountId().trim() + " -CHART_INDICATOR_RESPONSE-EN", response.getData()).commit();

					parseIndicatorData(response.getData());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = setBaseView(R.layout.charts_technicalindicator, inflater, container);
		setUpViews(v);
		return v;
	}

	@Override
	protected void proceed() {
		super.proceed();

		// The request is sent before the listeners are attached; both listeners tolerate a null
		// adapter until the response arrives.
		sendTechnicalIndicatorRequest();

		clearAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(commonAdapter!=null&&commonAdapter.getCount()>0) {
					for (MyIndicator tempIndicator : commonAdapter.getItems())
					{
						tempIndicator.setChecked(false);
					}
					commonAdapter.notifyDataSetChanged();
					// Passing null empties the whole stored set in one write instead of removing
					// each row's string.
					save( null, true);
				}
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

				// Case-insensitive prefix match on the description, e.g. typing "mo" keeps "Moving
				// Average". The filtered list is always built from myIndicatorLists, so deleting
				// characters widens the result again.
				if (s != null && s.length() > 0) {
					if(commonAdapter==null)
						return;
					commonAdapter.clear();
					List<MyIndicator> tempMIndList = new ArrayList<MyIndicator>();
					for (int i = 0; i < myIndicatorLists.size(); i++) {
						if (myIndicatorLists.get(i).getIndicator().getDescription().toLowerCase().startsWith(s.toString().toLowerCase()))
							tempMIndList.add(myIndicatorLists.get(i));
					}
					commonAdapter.set(tempMIndList);
				} else {
					if(commonAdapter==null)
						return;
					commonAdapter.clear();
					commonAdapter.addAll(myIndicatorLists);
				}
				commonAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void sendTechnicalIndicatorRequest() {

		// The URL comes from app config and is kept in indURL so handleResponse can recognise the
		// reply.
		indURL = (String) MSFConfig.getAppConfigData(getActivity(), "CHARTINDICATOR_URL");

		showProgress(getString("CHARTS_FETCHING_CHARTINDICATORS_LOADING_MSG"));

		HTTPGetRequest request = new HTTPGetRequest(indURL);
		DataManager.getInstance(getActivity()).sendRequest(request, responseHandler);
	}

	private void setUpAdapter() {
		// Target views are indexed as 0 for the title checkbox, 1 for the arrow image and 2 for
		// the description, and populateFrom relies on that order.
		commonAdapter = new MSFCommonAdapter<MyIndicator>(getActivity(), new ArrayList<MyIndicator>());
		commonAdapter.setLayoutTextViews(R.layout.set_arrcur_list_item_sort, new int[] { R.id.title,R.id.drag_handle,R.id.title1});
		commonAdapter.setPopulationListener(new MSFPopulationListener<ChartsTechnicalIndicatorFragment.MyIndicator>() {
			@Override
			public void onRowCreate(View[] targetViews) {
				((ImageView) targetViews[1]).setImageResource(R.drawable.arrowmore);
			}

			@Override
			public void populateFrom(final View rowView, int rowIndex, final MyIndicator row, View[] targetViews) {
				final CheckedTextView selectCheckbox = (CheckedTextView) targetViews[0];
				final CheckedTextView desc = (CheckedTextView) targetViews[2];
				selectCheckbox.setChecked(row.isChecked());

				Indicator tempIndicator = row.getIndicator();

				desc.setText(tempIndicator.getDescription());

				// The row is kept in the tag so the click reads the row bound at populate time.
				selectCheckbox.setTag(row);
				selectCheckbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard(searchEditText);
						MyIndicator myInd = (MyIndicator) v.getTag();
						boolean checked = myInd.isChecked();
						selectCheckbox.setChecked(!checked);
						row.setChecked(!checked);
						commonAdapter.notifyDataSetChanged();
						
						// Reuse the stored "name:value:..." entry if present, otherwise build one from the defaults
						Indicator tempInd = myInd.getIndicator();
						String indicatorStr = tempInd.getName();
						int index = getArguments().getInt("INDEX");
						String key = getAccountId().trim() + " -CHART" + index;
						ChartData chartData = (ChartData) MSFSingleton.getObj(getActivity(), key + "-EN");
						// Set to false once a stored entry with the same name is found. Unticking
						// then removes the exact stored string, values included.
						boolean storedIndicatorEmpty = true;
						if (chartData != null)
						for (String indic : chartData.getIndicators()) {
							if (indicatorStr.equals(indic.split(":")[0])) {
								indicatorStr=indic;
								storedIndicatorEmpty = false;
								break;
							}
						}
						// Builds name plus defaults, e.g. "MACD" with defaults 12, 26 and 9 gives
						// "MACD:12:26:9".
						if (storedIndicatorEmpty) {
							for (InputList inputList : tempInd.getInputList()) {
								indicatorStr=indicatorStr+":"+inputList.getDefaultValue();
							}
						} 
						// The checkbox was already flipped above, so its new state decides between
						// add and remove.
						save( indicatorStr, selectCheckbox.isChecked());

					}
				});
				// Rows without inputs hide the arrow and disable the description; otherwise the
				// description and the arrow both open the values screen.
				if (tempIndicator.getInputList().size() == 0) {
					((ImageView) targetViews[1]).setVisibility(View.GONE);
					desc.setEnabled(false);
				} else {
					((ImageView) targetViews[1]).setPadding(25, 10, 25, 10);
					((ImageView) targetViews[1]).setVisibility(View.VISIBLE);
					desc.setEnabled(true);

					desc.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideKeyboard(searchEditText);

							ChartsTechIndValuesFragment fragment = new ChartsTechIndValuesFragment();
							// An unticked row is ticked and saved with default values first, so
							// the indicator is stored before the values screen opens.
							if(!selectCheckbox.isChecked())
							{
								selectCheckbox.setChecked(true);
								row.setChecked(true);
								commonAdapter.notifyDataSetChanged();

								Indicator tempInd = row.getIndicator();
								String indicatorStr = tempInd.getName();
								for (InputList inputList : tempInd.getInputList()) {
									indicatorStr=indicatorStr+":"+inputList.getDefaultValue();
								}
								save( indicatorStr, selectCheckbox.isChecked());
							}
							Bundle args = new Bundle();
							// The whole MyIndicator row is passed serialized, along with the same
							// INDEX, so the next screen uses the same storage key.
							args.putSerializable("DATA", row);
							args.putInt("INDEX", getArguments().getInt("INDEX"));
							fragment.setArguments(args);
							attachFragment(R.id.container, fragment, true, false);
						}
					});

					((ImageView) targetViews[1]).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideKeyboard(searchEditText);

							ChartsTechIndValuesFragment fragment = new ChartsTechIndValuesFragment();
                            // Same tick-then-save step as the description handler, so both entry
                            // points leave the indicator stored with defaults.
                            if(!selectCheckbox.isChecked())
                            {
                                selectCheckbox.setChecked(true);
                                row.setChecked(true);
                                commonAdapter.notifyDataSetChanged();

                                Indicator tempInd = row.getIndicator();
                                String indicatorStr = tempInd.getName();
                                for (InputList inputList : tempInd.getInputList()) {
                                    indicatorStr=indicatorStr+":"+inputList.getDefaultValue();
                                }
                                save( indicatorStr, selectCheckbox.isChecked());
                            }
							Bundle args = new Bundle();
							args.putSerializable("DATA", row);
							args.putInt("INDEX", getArguments().getInt("INDEX"));
							fragment.setArguments(args);
							attachFragment(R.id.container, fragment, true, false);
						}
					});
				}
			}
			});

		techIndListView.setAdapter(commonAdapter);
	}

	private void setUpViews(View v) {
		header = (MSFTextView) v.findViewById(R.id.pageTitleTextView);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			// Color.parseColor throws on a string it cannot parse, so the configured header color
			// must be a valid color string.
			header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}

		techIndListView = (ListView) v.findViewById(R.id.technicalIndicatorList);

		searchEditText = (MSFEditText) v.findViewById(R.id.CHARTS_SEARCH_LBL);
		clearAllButton = (MSFButton) v.findViewById(R.id.CHARTS_CLEAR_ALL_BTN);
	}

	// Keeps re-showing the toast so it stays visible for about nine seconds
	private void showMessage(final String message, final String message1) {
		// Text is shown as message1, a colon, then message.
		final Toast toast = Toast.makeText(getActivity(), message1 + ":" + message, Toast.LENGTH_SHORT);
		toast.show();
		// Re-shows the short toast every 10 ms for 9000 ms to keep it on screen past its normal
		// duration.
		new CountDownTimer(9000, 10) {
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			public void onFinish() {
				toast.show();
			}
		}.start();
	}

	/**
	 * Pairs an indicator with its ticked state for one list row. It is Serializable so it can
	 * travel in a Bundle, and serializing it also serializes the Indicator field.
	 */
	public static class MyIndicator implements Serializable {
        private static final long serialVersionUID = 1L;
        private Indicator indicator;
		private boolean isChecked;

		public Indicator getIndicator() {
			return indicator;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public void setIndicator(Indicator indicator) {
			this.indicator = indicator;
		}
	}
}
