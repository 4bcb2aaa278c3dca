/*
 * Screen for creating a price alert on a symbol, or for changing the price of an existing alert
 * when the arguments carry a "DATA" JSON string. onCreateView builds the layout and calls
 * setUpViews. proceed then wires the listeners and must run after it, because it uses the views
 * setUpViews looks up. In create mode, picking a symbol in the spinner sends a quote request.
 * handleResponse then fills ratesView, copies the bid or offer into the rate field and starts a
 * quote stream, whose updates keep the bid/offer tabs in step. The rate is changed only through a
 * drum popup, and the main button sends a create or modify request whose reply returns the user to
 * the alerts menu.
 */
package com.brivibex.meltano.mobile.alerts;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.RatesView;
import com.brivibex.meltano.mobile.menu.MenuFragment;
import com.brivibex.meltano.model.alertscreatealert.AlertsCreatealertRequest;
import com.brivibex.meltano.model.alertscreatealert.AlertsCreatealertResponse;
import com.brivibex.meltano.model.alertsgetalert.Triggered;
import com.brivibex.meltano.model.alertsmodifyalert.AlertsModifyalertRequest;
import com.brivibex.meltano.model.alertsmodifyalert.AlertsModifyalertResponse;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.drumview.ArrayWheelAdapter;
import com.brivibex.ui.drumview.OnWheelChangedListener;
import com.brivibex.ui.drumview.WheelView;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.quickaction.MSFPopupWindow;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.inputfilter.InputFilterDecimalDigits;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AlertsCreateFragment extends CommonMobileFragment {

	private MSFButton createAlertButton;
	private MSFButton bidButton;
	private MSFButton offerButton;
	private Spinner symbolSpinner;
	private MSFEditText rateEditText;
	/**
	 * Items shown on the three drums of the current popup; updateDrumValues joins the selected
	 * entry of each non-null array into the rate, and null means that drum takes no part.
	 */
	String[] drum1Array, drum2Array, drum3Array = null;
	private RelativeLayout headerLayout;
	private MSFTextView notifyView;
	private TextView sideDisableView;
	/**
	 * Reset to true each time a popup is built, so the first change notification a drum sends
	 * afterwards skips the carry into the drum on its left; later notifications carry normally.
	 */
	private boolean isDrum2ChangeListenerCalledFirstTime = true;
	private boolean isDrum3ChangeListenerCalledFirstTime = true;
	/**
	 * Drums of the popup currently shown; replaced on every showWheelViewDialog call.
	 */
	WheelView bid1DrumView, bid2DrumView, bid3DrumView;
	private RatesView ratesView;
	private ButtonTab actionButtonTab;
	private ArrayAdapter<String> adapter;
	private String symbol;
	/**
	 * Set only in setUpViews when the arguments hold "DATA"; triggered then holds the parsed
	 * alert, whose symbol, side, price and ID drive modify mode.
	 */
	private boolean isModifyAlert;
	private Triggered triggered;

	/**
	 * Create mode only. Enables the create button only when at least one side has a rate. When one
	 * side is missing it forces the tab to the side that has one, and it hides the side-disable
	 * overlay only when both sides exist, so the user can switch tabs.
	 */
	private void handleBidOfferButton() {
		if(!isModifyAlert) {
			sideDisableView.setVisibility(View.VISIBLE);
			// No rates at all, e.g. before the first quote arrives: nothing to base an alert on.
			if(ratesView.getBid().equals("") && ratesView.getOffer().equals("")) {
				createAlertButton.setEnabled(false);
				notifyView.setVisibility(View.INVISIBLE);
			} else {
				notifyView.setVisibility(View.VISIBLE);
				if(ratesView.getBid().equals("")) {
					if(actionButtonTab.getCurrentTabIndex() != 1) {
						actionButtonTab.setCurrentTab(1);
					}
				} else if(ratesView.getOffer().equals("")) {
					if(actionButtonTab.getCurrentTabIndex() != 0) {
						actionButtonTab.setCurrentTab(0);
					}
				} else {
					sideDisableView.setVisibility(View.GONE);
				}
				// Makes sure ratesView shows the side the current tab stands for.
				if(actionButtonTab.getCurrentTabIndex() == 0 && ratesView.getBid().equals("")) {
					ratesView.setBid();
				}
				if(actionButtonTab.getCurrentTabIndex() == 1 && ratesView.getOffer().equals("")) {
					ratesView.setOffer();
				}
				createAlertButton.setEnabled(true);
			}
		}
	}

	/**
	 * Goes back to the alerts menu entry at index 1; does nothing if the menu fragment is not
	 * found.
	 */
	private void navigateAlertScreen() {
		MenuFragment frag = (MenuFragment) getFragmentManager().findFragmentById(R.id.mainmenu_fragment);
		if(frag != null) {
			final Bundle inputData = new Bundle();
			inputData.putInt("INDEX", 1);
			frag.menuNavigate("CX_MENU_ALERTS", inputData);
		}
	}

	/**
	 * The side is "offer" when the second tab is selected and "bid" otherwise. An empty rate shows
	 * an error dialog and sends nothing. The reply is matched in handleResponse by the Alerts /
	 * Createalert service names.
	 */
	private void sendCreateAlertRequest() {
		String action = "bid";
		if(actionButtonTab.getCurrentTabIndex() == 1) {
			action = "offer";
		}
		String price = rateEditText.getText().toString();
		if(price.length() == 0) {
			CxDialog.alertDialogOnly(getActivity(), getString("ALERTS_RATE_EMPTY_ERROR_MSG"));
			return;
		}
		showProgress(getString("CX_LOADING"), false);
		final AlertsCreatealertRequest req = new AlertsCreatealertRequest();
		req.setAction(action);
		req.setPrice(price);
		req.setSymbol(symbol);
		AlertsCreatealertRequest.sendRequest(req, getActivity(), responseHandler);
	}

	/**
	 * Sends only the new price and the ID of the parsed alert; the side and symbol of the existing
	 * alert are not sent. The empty-rate check matches the create path.
	 */
	private void sendModifyAlertRequest() {
		String price = rateEditText.getText().toString();
		if(price.length() == 0) {
			CxDialog.alertDialogOnly(getActivity(), getString("ALERTS_RATE_EMPTY_ERROR_MSG"));
			return;
		}
		showProgress(getString("CX_LOADING"), false);
		final AlertsModifyalertRequest req = new AlertsModifyalertRequest();
		req.setPrice(price);
		req.setAlertID(triggered.getAlertID());
		AlertsModifyalertRequest.sendRequest(req, getActivity(), responseHandler);
	}

	/**
	 * Clears everything tied to the previous symbol and disables the button until the Multiquote
	 * reply re-enables it in handleResponse. The notify text is cleared after the rate field
	 * because setting the rate text fires the TextWatcher added in proceed, which would otherwise
	 * leave a "Notify when ..." line with no rate.
	 */
	private void sendQuoteRequest() {
		createAlertButton.setEnabled(false);
		ratesView.clearFields();
		rateEditText.setText("");
		notifyView.setText("");
		showProgress(getString("CX_LOADING"), false);
		final List<String> symbols = new ArrayList<>();
		symbols.add(symbol);
		ratesView.setSymbol(symbol);
		QuoteMultiquoteRequest.sendRequest(symbols, getActivity(), responseHandler);
	}

	/**
	 * Subscribes to "quote" streaming for the current symbol only; handleStreamingResponse still
	 * checks the symbol of each message.
	 */
	private void sendStreamingRequest() {
		final List<String> symbols = new ArrayList<String>();
		symbols.add(symbol);
		super.sendStreamingRequest("quote", symbols);
	}

	/**
	 * Bid is the left tab (index 0) and offer the right (index 1). A click on either refreshes the
	 * rate field through setValues. In modify mode any stored action other than "bid" starts on
	 * the offer tab; triggered is never null there because setUpViews creates it together with
	 * setting isModifyAlert.
	 */
	private void setUpActionButtonTab() {
		final ButtonEntity bid = new ButtonEntity(bidButton) {
			@Override
			public void onClick() {
				super.onClick();
				setValues();
			}
		};
		CxStatic.setUpButtonEntity(getActivity(), bid, CxStatic.ButtonTabPosition.LEFT);
		final ButtonEntity offer = new ButtonEntity(offerButton) {
			@Override
			public void onClick() {
				super.onClick();
				setValues();
			}
		};
		CxStatic.setUpButtonEntity(getActivity(), offer, CxStatic.ButtonTabPosition.RIGHT);
		actionButtonTab = new ButtonTab(new ButtonEntity[] {bid, offer});
		if(isModifyAlert && !triggered.getAction().equals("bid")) {
			actionButtonTab.setCurrentTab(1);
		} else {
			actionButtonTab.setCurrentTab(0);
		}
	}

	private void setUpDrum(final WheelView drum) {
		drum.setWheelBackgroudId((R.drawable.drum_bg));
		drum.setCenterDrawableId(R.drawable.drum_center_bg);
		drum.setVisibleItems(5);
	}

	/**
	 * Decides the mode from the arguments, then looks up and styles the views. The spinner is
	 * shown and filled with the selected symbols only in create mode; in modify mode the symbol
	 * comes from the parsed alert.
	 */
	private void setUpViews(final View view) {
		final Bundle data = getArguments();
		if(data != null) {
			final String json = data.getString("DATA", null);
			if(json != null) {
				isModifyAlert = true;
				triggered = new Triggered();
				try {
					triggered.fromJSON(new JSONObject(json));
					symbol = triggered.getSymbol();
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(!isModifyAlert) {
			symbolSpinner = (Spinner) view.findViewById(R.id.symbolsSpinner);
			symbolSpinner.setVisibility(View.VISIBLE);
			adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, SymbolUtil.getSelectedSymbols(getActivity()));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			symbolSpinner.setAdapter(adapter);
		}
		createAlertButton = (MSFButton) view.findViewById(R.id.ALERTS_CREATE_ALERT_BTN);
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		// The header takes a configured colour only when one is available; otherwise the layout
		// default stays.
		if(CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		sideDisableView = (TextView) view.findViewById(R.id.TRADE_SIDE_DISABLE_VIEW);
		bidButton = (MSFButton) view.findViewById(R.id.ALERTS_BID_BTN);
		offerButton = (MSFButton) view.findViewById(R.id.ALERTS_OFFER_BTN);
		ratesView = (RatesView) view.findViewById(R.id.ratesView);
		ratesView.setEnableTradeNavigation(false);
		// The rate field is not meant for typing: its value comes from setValues, the stored alert
		// price or the drum popup that setWheelViewProperty attaches.
		rateEditText = (MSFEditText) view.findViewById(R.id.ALERTS_RATE_LBL);
		setWheelViewProperty(rateEditText);
		rateEditText.setFocusable(false);
		rateEditText.setFocusableInTouchMode(false);
		rateEditText.setClickable(false);
		rateEditText.setShowSoftInputOnFocus(false);
		final ImageView mainMenuImageview = (ImageView) view.findViewById(R.id.mainMenuImageView);
		mainMenuImageview.setVisibility(View.GONE);
		// Modify mode keeps the page title, which proceed sets, and relabels the button; create
		// mode hides the title.
		if(isModifyAlert) {
			createAlertButton.setText(getString("ALERTS_MODIFY_ALERTS_BTN"));
		} else {
			final MSFTextView pageTitleLabel = (MSFTextView) view.findViewById(R.id.pageTitleTextView);
			pageTitleLabel.setVisibility(View.GONE);
			createAlertButton.setText(getString("ALERTS_CREATE_ALERT_BTN"));
		}
		notifyView = (MSFTextView) view.findViewById(R.id.notifyView);
	}

	/**
	 * Skipped in modify mode so a quote does not overwrite the stored alert price. The decimal
	 * filter for the symbol's precision is installed before setText, so the copied bid or offer
	 * passes through it. handleBidOfferButton then settles the tabs and button for the new rates.
	 */
	private void setValues() {
		if(isModifyAlert) return;
		if(symbol != null) {
			rateEditText.setFilters(new InputFilter[] {new InputFilterDecimalDigits(rateEditText, SymbolUtil.getSymbolPrecision(getActivity(), symbol))});
		}
		if(actionButtonTab.getCurrentTabIndex() == 0) {
			rateEditText.setText(ratesView.getBid());
		} else {
			rateEditText.setText(ratesView.getOffer());
		}
		handleBidOfferButton();
	}

	/**
	 * Both a click and gaining focus open the drum popup seeded with the current text. TYPE_NULL
	 * keeps the soft keyboard from editing the field, while the raw text input type and selectable
	 * text keep it displaying as text on Honeycomb and later.
	 */
	private void setWheelViewProperty(final EditText editText) {
		editText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String rateString = editText.getText().toString();
				showWheelViewDialog(rateString, editText);
			}
		});
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					final String rateString = editText.getText().toString();
					showWheelViewDialog(rateString, editText);
				}
			}
		});
		editText.setInputType(InputType.TYPE_NULL);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTextIsSelectable(true);
		}
	}

	/**
	 * Shows the drum popup for picking a rate and writes the picked value into the EditText.
	 * 
	 * @param rateString
	 *            is received from the EditText
	 * @param editText
	 *            the field the picked rate is written to
	 */
	private void showWheelViewDialog(final String rateString, final EditText editText) {
		// Both flags are reset before any drum is positioned, so the positioning below cannot
		// trigger a carry.
		isDrum2ChangeListenerCalledFirstTime = true;
		isDrum3ChangeListenerCalledFirstTime = true;
		final View view = getActivity().getLayoutInflater().inflate(R.layout.drum_layout, null);
		bid1DrumView = (WheelView) view.findViewById(R.id.bid1Drum);
		bid2DrumView = (WheelView) view.findViewById(R.id.bid2Drum);
		bid3DrumView = (WheelView) view.findViewById(R.id.bid3Drum);
		final MSFPopupWindow popupWindow = new MSFPopupWindow(getActivity(), editText, view, MSFPopupWindow.POPUP_DIRECTION.TOP_OR_BOTTOM);
		// Placeholder items until a branch below builds the real arrays; for a rate that fits no
		// branch the drums stay blank.
		String str[] = {"", "", ""};
		bid1DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), str));
		bid2DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), str));
		bid3DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), str));
		setUpDrum(bid1DrumView);
		setUpDrum(bid2DrumView);
		setUpDrum(bid3DrumView);
		bid2DrumView.setCyclic(true);
		bid3DrumView.setCyclic(true);
		// Every drum change rewrites the field at once, so the field follows the drums live.
		bid1DrumView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDrumValues(editText);
			}
		});
		// Drum 2 lists "99" down to "00" and wraps, so wrapping from index 0 to the last index
		// means 99 became 00 and drum 1 moves up one value, which is one index lower because drum
		// 1 also descends. The reverse wrap moves it down. For example, with the four-digit
		// layout, 1.8299 wrapped gives 1.83 and 00, that is 1.8300.
		bid2DrumView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(isDrum2ChangeListenerCalledFirstTime == false) {
					if(oldValue == 0 && drum2Array != null) {
						if(newValue == (drum2Array.length - 1)) {
							bid1DrumView.setCurrentItem(bid1DrumView.getCurrentItem() - 1);
						}
					}
					if(newValue == 0 && drum2Array != null) {
						if(oldValue == (drum2Array.length - 1)) {
							bid1DrumView.setCurrentItem(bid1DrumView.getCurrentItem() + 1);
						}
					}
				}
				isDrum2ChangeListenerCalledFirstTime = false;
				updateDrumValues(editText);
			}
		});
		// Same carry as drum 2, one place further right: drum 3 lists "9" down to "0", and a wrap
		// moves drum 2.
		bid3DrumView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(isDrum3ChangeListenerCalledFirstTime == false) {
					if(oldValue == 0 && drum3Array != null) {
						if(newValue == (drum3Array.length - 1)) {
							bid2DrumView.setCurrentItem(bid2DrumView.getCurrentItem() - 1);
						}
					}
					if(newValue == 0 && drum3Array != null) {
						if(oldValue == (drum3Array.length - 1)) {
							bid2DrumView.setCurrentItem(bid2DrumView.getCurrentItem() + 1);
						}
					}
				}
				isDrum3ChangeListenerCalledFirstTime = false;
				updateDrumValues(editText);
			}
		});
		// Cleared so a previous popup's arrays never leak into this one; an unused drum stays null
		// and updateDrumValues leaves it out.
		drum1Array = null;
		drum2Array = null;
		drum3Array = null;
		int currentDrumIndex = 0;
		int currentDrumIndex_2 = 0;
		int currentDrumIndex_3 = 0;
		String drumString = null;
		float tempRate = 0f;
		// An empty rate opens no popup at all. A rate without a decimal point, or with a count of
		// decimals not handled below, shows the popup with blank drums and leaves the field
		// unchanged, since drum1Array stays null.
		if(rateString != null && rateString.length() > 0) {
			if(rateString.contains(".")) {
				int indexAfterPoint = rateString.indexOf('.');
				// Example for 1.8: the rate times 100 gives 180, so the range is 130 to 230.
				// Entries run from "2.30" down to "1.30", 101 of them with "1.80" at index 50.
				// Drums 2 and 3 stay null, so the field becomes "1.80".
				if((indexAfterPoint + 2) == rateString.length()) {
					// one decimal digit, e.g. 1.8: a single drum in steps of 0.01
					final String leadingRate = rateString.substring(0, indexAfterPoint + 2);
					tempRate = Float.parseFloat(leadingRate);
					tempRate = tempRate * 100;
					int startIndex = (int) tempRate;
					int endIndex = startIndex + 50;
					int minIndex = startIndex - 50;
					int count = 0;
					for(int i = minIndex; i <= endIndex; i++) {
						// Counts only non-negative values, so for rates under 0.50 the array is
						// shorter than 101 and drum1Array has no gaps.
						if(i / 100d >= 0d) {
							count++;
						}
					}
					drum1Array = new String[count];
					double value;
					int drumIndex = 0;
					for(int i = endIndex; i >= minIndex; i--) {
						value = i / 100d;
						if(value >= 0d) {
							// Locale.US keeps the decimal point a dot, so entries match the
							// dot-split rate string.
							drum1Array[drumIndex] = "" + String.format(Locale.US, "%.2f", Double.valueOf(value));
							// The rate is formatted to two decimals before matching, so "1.8" finds
							// the "1.80" entry.
							if(String.format(Locale.US, "%.2f", Double.valueOf(leadingRate)).equals(drum1Array[drumIndex])) {
								currentDrumIndex = drumIndex;
							}
							drumIndex++;
						}
					}
					bid1DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum1Array));
					bid1DrumView.setCurrentItem(currentDrumIndex);
					bid2DrumView.setVisibility(View.GONE);
					bid3DrumView.setVisibility(View.GONE);
				} else if((indexAfterPoint + 3) <= rateString.length() && (indexAfterPoint + 4) == rateString.length()) {
					// three decimal digits, e.g. 1.823: integer part, two digits and one digit
					final String leadingRate = rateString.substring(0, indexAfterPoint);
					// Example for 1.823: the integer part 1 gives -49 to 51, and only the 52
					// non-negative values "51." down to "0." are kept, with "1." at index 50. Drum
					// 2 gets "82" at index 17 and drum 3 gets "3" at index 6, rejoined as "1." +
					// "82" + "3".
					int startIndex = (int) (Float.valueOf(leadingRate).floatValue());
					int endIndex = startIndex + 50;
					int minIndex = startIndex - 50;
					int count = 0;
					for(int i = minIndex; i <= endIndex; i++) {
						if(i >= 0d) {
							count++;
						}
					}
					drum1Array = new String[count];
					double value;
					int drumIndex = 0;
					for(int i = endIndex; i >= minIndex; i--) {
						value = i;
						if(value >= 0d) {
							// The dot is part of the entry, so updateDrumValues can join the drums
							// with no separator.
							drum1Array[drumIndex] = String.format("%.0f", Double.valueOf(value)) + ".";
							if(leadingRate.equals(String.format("%.0f", Double.valueOf(value)))) {
								currentDrumIndex = drumIndex;
							}
							drumIndex++;
						}
					}
					bid1DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum1Array));
					bid1DrumView.setCurrentItem(currentDrumIndex);
					// The two digits after the point, i.e. everything between the point and the
					// last digit.
					drumString = rateString.substring(indexAfterPoint + 1, rateString.length() - 1);
				    drum2Array = new String[100];
					drumIndex = 0;
					for(double i = 99; i >= 0; i--) {
						// "%.00f" prints whole numbers with no decimals; single digits are then
						// padded, so every entry has two characters and matches two-digit
						// substrings of the rate.
						drum2Array[drumIndex] = String.format("%.00f", Double.valueOf(i));
						if(drum2Array[drumIndex].length() == 1) {
							drum2Array[drumIndex] = "0" + drum2Array[drumIndex];
						}
						if(drumString.equals(drum2Array[drumIndex])) {
							currentDrumIndex_2 = drumIndex;
						}
						drumIndex++;
					}
					bid2DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum2Array));
					bid2DrumView.setCurrentItem(currentDrumIndex_2);
					bid2DrumView.setVisibility(View.VISIBLE);
					drumString = rateString.substring(indexAfterPoint + 3, rateString.length());
					drum3Array = new String[10];
					drumIndex = 0;
					for(int i = 9; i >= 0; i--) {
						drum3Array[drumIndex] = i + "";
						if(drumString.equals(drum3Array[drumIndex])) {
							currentDrumIndex_3 = drumIndex;
						}
						drumIndex++;
					}
					bid3DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum3Array));
					bid3DrumView.setCurrentItem(currentDrumIndex_3);
					bid3DrumView.setVisibility(View.VISIBLE);
				} else if((indexAfterPoint + 5) == rateString.length()) {
					// four decimal digits, e.g. 1.8234: rate to two decimals and the next two digits
					final String leadingRate = rateString.substring(0, indexAfterPoint + 3);
					tempRate = Float.parseFloat(leadingRate);
					tempRate = tempRate * 100;
					int startIndex = (int) tempRate;
					int endIndex = startIndex + 50;
					int minIndex = startIndex - 50;
					int count = 0;
					for(int i = endIndex; i >= minIndex; i--) {
						if(i / 100d >= 0d) {
							count++;
						}
					}
					drum1Array = new String[count];
					double value;
					int drumIndex = 0;
					for(int i = endIndex; i >= minIndex; i--) {
						value = i / 100d;
						if(value >= 0d) {
							drum1Array[drumIndex] = "" + String.format(Locale.US, "%.2f", Double.valueOf(value));
							if(leadingRate.equals(drum1Array[drumIndex])) {
								currentDrumIndex = drumIndex;
							}
							drumIndex++;
						}
					}
					bid1DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum1Array));
					bid1DrumView.setCurrentItem(currentDrumIndex);
					// The last two digits; drum 3 is hidden and its array stays null.
					drumString = rateString.substring(indexAfterPoint + 3, rateString.length());
					drum2Array = new String[100];
					drumIndex = 0;
					// two-digit values from 99 down to 00
					for(double i = 99; i >= 0; i--) {
						drum2Array[drumIndex] = String.format("%.00f", Double.valueOf(i));
						if(drum2Array[drumIndex].length() == 1) {
							drum2Array[drumIndex] = "0" + drum2Array[drumIndex];
						}
						if(drumString.equals(drum2Array[drumIndex])) {
							currentDrumIndex_2 = drumIndex;
						}
						drumIndex++;
					}
					bid2DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum2Array));
					bid2DrumView.setCurrentItem(currentDrumIndex_2);
					bid2DrumView.setVisibility(View.VISIBLE);
					bid3DrumView.setVisibility(View.GONE);
				} else if((indexAfterPoint + 6) == rateString.length()) {
					// five decimal digits, e.g. 1.82345: rate to two decimals, the next two digits and the last digit
					final String leadingRate = rateString.substring(0, indexAfterPoint + 3);
					tempRate = Float.parseFloat(leadingRate);
					tempRate = tempRate * 100;
					int startIndex = (int) tempRate;
					int endIndex = startIndex + 50;
					int minIndex = startIndex - 50;
					int count = 0;
					for(int i = endIndex; i >= minIndex; i--) {
						double small = i / 100d;
						System.out.println("alert 6 value =" + i + " D value =" + small);
						if(small >= 0d) {
							count++;
						}
					}
					drum1Array = new String[count];
					double value;
					int drumIndex = 0;
					for(int i = endIndex; i >= minIndex; i--) {
						value = i / 100d;
						if(value >= 0d) {
							drum1Array[drumIndex] = String.format(Locale.US, "%.2f", Double.valueOf(value));
							if(leadingRate.equals(drum1Array[drumIndex])) {
								currentDrumIndex = drumIndex;
							}
							drumIndex++;
						}
					}
					bid1DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum1Array));
					bid1DrumView.setCurrentItem(currentDrumIndex);
					drumString = rateString.substring(indexAfterPoint + 3, rateString.length() - 1);
					drum2Array = new String[100];
					drumIndex = 0;
					// two-digit values from 99 down to 00
					for(double i = 99; i >= 0; i--) {
						drum2Array[drumIndex] = String.format("%.00f", Double.valueOf(i));
						if(drum2Array[drumIndex].length() == 1) {
							drum2Array[drumIndex] = "0" + drum2Array[drumIndex];
						}
						if(drumString.equals(drum2Array[drumIndex])) {
							currentDrumIndex_2 = drumIndex;
						}
						drumIndex++;
					}
					bid2DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum2Array));
					bid2DrumView.setCurrentItem(currentDrumIndex_2);
					bid2DrumView.setVisibility(View.VISIBLE);
					drumString = rateString.substring(indexAfterPoint + 5, rateString.length());
					drum3Array = new String[10];
					drumIndex = 0;
					for(int i = 9; i >= 0; i--) {
						drum3Array[drumIndex] = i + "";
						if(drumString.equals(drum3Array[drumIndex])) {
							currentDrumIndex_3 = drumIndex;
						}
						drumIndex++;
					}
					bid3DrumView.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), drum3Array));
					bid3DrumView.setCurrentItem(currentDrumIndex_3);
					bid3DrumView.setVisibility(View.VISIBLE);
				}
			}
			// The popup is shown for any non-empty rate, and the field is rewritten from the drums
			// at once. For the one-decimal layout this turns "1.8" into "1.80".
			popupWindow.show();
			updateDrumValues(editText);
		}
	}

	/**
	 * Returns without touching the field until drum 1 has real items. The selected index of each
	 * drum is used directly on its array, so each drum's item count must match its array.
	 */
	private void updateDrumValues(EditText target) {
		if(bid1DrumView == null) {
			return;
		}
		if(drum1Array == null) {
			return;
		}
		final StringBuilder updateValues = new StringBuilder(drum1Array[bid1DrumView.getCurrentItem()]);
		if(drum2Array != null) {
			updateValues.append(drum2Array[bid2DrumView.getCurrentItem()]);
		}
		if(drum3Array != null) {
			updateValues.append(drum3Array[bid3DrumView.getCurrentItem()]);
		}
		target.setText(updateValues.toString());
	}

	@Override
	public void handleResponse(Object responseObj) {
		super.handleResponse(responseObj);
		// Replies are told apart by service group and name; other replies are left to the parent
		// class.
		if(responseObj instanceof JSONResponse) {
			final JSONResponse resp = (JSONResponse) responseObj;
			if(resp.getServiceGroup().equals("Quote") && resp.getServiceName().equals("Multiquote")) {
				try {
					final QuoteMultiquoteResponse quoteResponse = (QuoteMultiquoteResponse) resp.getResponse();
					final List<Quote> quotes = quoteResponse.getQuotes();
					// Each quote is loaded into ratesView. The button is re-enabled, setValues
					// copies the current side's rate in create mode, and streaming starts only
					// after this first quote.
					for(Quote quote : quotes) {
						ratesView.setValues(quote.toJSONObject());
					}
					createAlertButton.setEnabled(true);
					setValues();
					sendStreamingRequest();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if(resp.getServiceGroup().equals("Alerts") && resp.getServiceName().equals("Createalert")) {
				try {
					final AlertsCreatealertResponse alertsCreateAlertResponse = (AlertsCreatealertResponse) resp.getResponse();
					if(!alertsCreateAlertResponse.getStatus()) {
						CxDialog.alertDialogOnly(getActivity(), alertsCreateAlertResponse.getReason());
						return;
					} else {
						// On success the user confirms a dialog before being sent back to the
						// alerts menu; a failure shows the server's reason and stays on this
						// screen.
						CxDialog.alertDialog(getMainActivity(), 23, getString("DIALOG_HEADER"), getString("ALERT_CREATE_SEUCCESS_MESSAGE"), getString("CX_OK"), false, new MSFDialog.DialogListener() {
							@Override
							public void alertDialogAction(MSFDialog.Action action, Object... args) {
								if(action == MSFDialog.Action.OK) {
									navigateAlertScreen();
								}
							}
						});
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if(resp.getServiceGroup().equals("Alerts") && resp.getServiceName().equals("Modifyalert")) {
				try {
					final AlertsModifyalertResponse modifyAlertResponse = (AlertsModifyalertResponse) resp.getResponse();
					if(!modifyAlertResponse.getStatus()) {
						CxDialog.alertDialogOnly(getActivity(), modifyAlertResponse.getReason());
						return;
					} else {
						// A successful modification returns straight to the alerts menu with no
						// confirmation dialog, the same navigation as navigateAlertScreen.
						final MenuFragment frag = (MenuFragment) getFragmentManager().findFragmentById(R.id.mainmenu_fragment);
						if(frag != null) {
							final Bundle inputData = new Bundle();
							inputData.putInt("INDEX", 1);
							frag.menuNavigate("CX_MENU_ALERTS", inputData);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void handleStreamingResponse(StreamingResponse streamingResponse) {
		super.handleStreamingResponse(streamingResponse);
		try {
			final String streamingType = streamingResponse.getStreamingType();
			if(streamingType.equals("quote")) {
				final JSONObject responseStreaming = streamingResponse.getResponse();
				final String streamingResponseSymbol = responseStreaming.optString("symbol");
				// Rates are applied only for the current symbol, but the tab and button check
				// below runs for every quote message.
				if(streamingResponseSymbol.equals(symbol)) {
					ratesView.setValues(responseStreaming);
				}
				handleBidOfferButton();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base layout, header and content must exist before setUpViews looks up its views.
		View root = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, root);
		addContent(R.layout.alerts_create, inflater, root);
		setUpViews(root);
		return root;
	}

	@Override
	protected void proceed() {
		super.proceed();
		// In create mode the spinner selection is what sets the symbol and starts the quote
		// request. In modify mode the symbol is already set and the quote is requested further
		// down.
		if(!isModifyAlert) {
			symbolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
					symbol = adapter.getItem(position);
					sendQuoteRequest();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} else {
			setPageTitle(getString("ALERTS_MODIFY_ALERTS_HEADER_LBL"));
		}
		setUpActionButtonTab();
		rateEditText.setInputType(InputType.TYPE_NULL);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rateEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
			rateEditText.setTextIsSelectable(true);
		}
		// Keeps the notify line in step with every change of the rate field, using the side of the
		// current tab.
		rateEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String side = "bid";
				if(actionButtonTab.getCurrentTabIndex() == 1) {
					side = "offer";
				}
				notifyView.setText("Notify when "+symbol+" "+side+" @ "+s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// The quote request clears the rate field, so the stored price is set after it. The
		// precision filter is installed first so the price passes through it. The overlay stays
		// visible because the side of an existing alert is fixed.
		if(isModifyAlert) {
			sendQuoteRequest();
			rateEditText.setFilters(new InputFilter[] {new InputFilterDecimalDigits(rateEditText, SymbolUtil.getSymbolPrecision(getActivity(), symbol))});
			rateEditText.setText(triggered.getPrice());
			sideDisableView.setVisibility(View.VISIBLE);
		}
		// One button serves both modes; the mode fixed in setUpViews picks the request.
		createAlertButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isModifyAlert) {
					sendModifyAlertRequest();
				} else {
					sendCreateAlertRequest();
				}
			}
		});
	}
}
