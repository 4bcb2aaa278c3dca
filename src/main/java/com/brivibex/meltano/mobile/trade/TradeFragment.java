/*
 * Builds and sends one dealing ticket; the "SCREEN" argument picks its mode: a new order, a change
 * to an order, a position close or a position protection. onCreateView binds the widgets, then
 * proceed runs setUpController, which reads the arguments and the pair's stored defaults, builds
 * the button groups, fills the fields and requests a quote. Quote replies and streamed quotes go
 * through setQuote, which keeps bid and offer, enables the place button once both are known and,
 * when it becomes enabled, prefills the rate and protection. The button runs place, which
 * validates the inputs through TradeController and sends the request for the mode; a successful
 * Trade reply opens the acknowledgement screen with the reply data.
 */
package com.brivibex.meltano.mobile.trade;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.RatesView;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.model.loginuserproperties.SysMinAmount;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.meltano.model.tradecloseposition.TradeClosepositionRequest;
import com.brivibex.meltano.model.tradecloseposition200.TradeCloseposition200Request;
import com.brivibex.meltano.model.trademodifyorder.TradeModifyorderRequest;
import com.brivibex.meltano.model.tradeplaceorder.TradePlaceorderRequest;
import com.brivibex.meltano.model.tradeprotectposition.TradeProtectpositionRequest;
import com.brivibex.meltano.trade.NumberWorker;
import com.brivibex.meltano.trade.TradeAmountInputFilter;
import com.brivibex.meltano.trade.TradeController;
import com.brivibex.meltano.trade.TradeController.TradeExpiryType;
import com.brivibex.meltano.trade.TradeController.TradeLimitShowType;
import com.brivibex.meltano.trade.TradeController.TradeOrderType;
import com.brivibex.meltano.trade.TradeController.TradeSide;
import com.brivibex.meltano.trade.TradeController.TradeTriggerType;
import com.brivibex.meltano.trade.TradeData;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dealing ticket. Without "SCREEN" it places a new order; "MODIFY_ORDER" changes the active order
 * in "DATA", "CLOSE_POSITION" and "PROTECT_POSITION" close or protect the position in "DATA".
 * Every input is checked by TradeController before the request goes out.
 */
public class TradeFragment extends CommonMobileFragment {

	/**
	 * The modes are indexes: setUpController maps the SCREEN string onto them and uses them to
	 * pick the title and button text from four-element arrays, so these values and those arrays
	 * must stay in the same order.
	 */
	private static final int NEW = 0, MODIFY = 1, CLOSE = 2, PROTECT = 3;
	/**
	 * As on the defaults page, each key is also the id name of the view that shows it.
	 */
	private static final String[] LABELS = {"TRADE_BUY_BTN", "TRADE_SELL_BTN", "TRADE_MARKET_BTN", "TRADE_LIMIT_BTN", "TRADE_STOP_BTN", "TRADE_AMOUNT_LBL", "TRADE_SLIPPAGE_LBL", "TRADE_SHOW_LBL",
			"TRADE_SHOW_ALL_BTN", "TRADE_SHOW_NONE_BTN", "TRADE_SHOW_ICEBERG_BTN", "TRADE_ICEBERG_AMOUNT_LBL", "TRADE_LIMIT_DISCRETION_LBL", "TRADE_EXPIRY_TYPE_LBL", "TRADE_ET_GTC_BTN",
			"TRADE_ET_IOC_BTN", "TRADE_ET_CUSTOM_BTN", "TRADE_ET_TIMED_BTN", "TRADE_ET_TIMED_INSECONDS_LBL", "TRADE_PARTIAL_FILLS_LBL", "TRADE_PF_YES_BTN", "TRADE_PF_NO_BTN",
			"TRADE_PF_MIN_FILL_AMOUNT_LBL", "TRADE_TRIGGER_ON_LBL", "TRADE_BID_BTN", "TRADE_OFFER_BTN", "TRADE_PROTECTION_LBL", "TRADE_STOPLOSS_LBL", "TRADE_LIMIT_SLIPPAGE_LBL", "TRADE_TAKE_PROFIT_LBL"};

	private View root;
	private RatesView ratesView;
	private ButtonTab sideTab, typeTab, triggerTab, showTab, expiryTab, pfTab;
	private MSFTextView amountText, rateLabel, icebergText, customDateText, customTimeText, pfAmountText;
	private MSFEditText rateEdit, slippageEdit, discretionEdit, timedEdit, slEdit, slSlippageEdit, tpEdit;
	private CheckBox slippageCB, discretionCB, protectionCB, slCB, slSlippageCB, tpCB;
	private Button placeButton;
	/**
	 * Holds only the current pair; both the quote request and the streaming subscription take this
	 * list.
	 */
	private ArrayList<String> symbols = new ArrayList<String>();
	/**
	 * bid and offer stay empty until a quote for the pair arrives; while either is empty the place
	 * button stays disabled. dataAmount is the DATA amount with its minus sign removed.
	 */
	private String symbol, dataAmount, bid = "", offer = "";
	/**
	 * The order or position from the DATA argument; it is only read in modes that come with DATA.
	 */
	private JSONObject data;
	/**
	 * precision is the pair's decimal count, used by the rate input filters and to round the
	 * protection rates.
	 */
	private int mode, precision;
	/**
	 * Protection distance in pips: the pair's stored default when present, otherwise the
	 * account's.
	 */
	private double pips;
	/**
	 * False while setUpController builds the tabs and fields, so any updateViews call before setup
	 * is finished returns at once.
	 */
	private boolean ready;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, root);
		addContent(R.layout.trade, inflater, root);
		setUpViews();
		return root;
	}

	@Override
	protected void proceed() {
		super.proceed();
		controlMenu();
		setUpController();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		controlMenu();
	}

	private void controlMenu() {
		// Same menu rule as on the defaults page: left sliding off, right sliding on, and nothing
		// happens without an activity or a menu.
		if (getActivity() == null) {
			return;
		}
		SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();
		if (menu == null) {
			return;
		}
		menu.setEnableLeftSliding(false);
		menu.setEnableRightSliding(true);
	}

	private void setUpViews() {
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			root.findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		root.findViewById(R.id.mainMenuImageView).setVisibility(View.GONE);
		root.findViewById(R.id.pageTitleTextView).setPadding(10, 0, 0, 0);
		// every label view's id is its label key
		for (String key : LABELS) {
			((TextView) root.findViewById(getResources().getIdentifier(key, "id", getActivity().getPackageName()))).setText(getString(key));
		}
		ratesView = root.findViewById(R.id.ratesView);
		ratesView.setEnableTradeNavigation(false);
		amountText = root.findViewById(R.id.tradeAmountTxt);
		rateLabel = root.findViewById(R.id.tradeRateLbl);
		icebergText = root.findViewById(R.id.tradeIcebergTxt);
		customDateText = root.findViewById(R.id.tradeCustomDateTxt);
		customTimeText = root.findViewById(R.id.tradeCustomTimeTxt);
		pfAmountText = root.findViewById(R.id.tradePfAmountTxt);
		rateEdit = root.findViewById(R.id.tradeRateEdit);
		slippageEdit = root.findViewById(R.id.tradeSlippageEdit);
		discretionEdit = root.findViewById(R.id.tradeDiscretionEdit);
		timedEdit = root.findViewById(R.id.tradeTimedEdit);
		slEdit = root.findViewById(R.id.tradeSlEdit);
		slSlippageEdit = root.findViewById(R.id.tradeSlSlippageEdit);
		tpEdit = root.findViewById(R.id.tradeTpEdit);
		slippageCB = root.findViewById(R.id.TRADE_SLIPPAGE_LBL);
		discretionCB = root.findViewById(R.id.TRADE_LIMIT_DISCRETION_LBL);
		protectionCB = root.findViewById(R.id.TRADE_PROTECTION_LBL);
		slCB = root.findViewById(R.id.TRADE_STOPLOSS_LBL);
		slSlippageCB = root.findViewById(R.id.TRADE_LIMIT_SLIPPAGE_LBL);
		tpCB = root.findViewById(R.id.TRADE_TAKE_PROFIT_LBL);
		placeButton = root.findViewById(R.id.TRADE_PLACE_ORDER_BTN);
	}

	private void setUpController() {
		LoginUserpropertiesResponse p = getUserProperties();
		Bundle args = getArguments();
		ready = false;
		// indexOf returns -1 for an unknown SCREEN, and Math.max turns that into NEW; a missing
		// SCREEN reads as "", which is index 0, and "MODIFY_ORDER" gives 1.
		mode = Math.max(NEW, Arrays.asList("", "MODIFY_ORDER", CLOSE_POSITION, PROTECT_POSITION).indexOf(args.getString("SCREEN", "")));
		symbol = args.getString("SYMBOL_VALUE");
		try {
			// A symbol inside DATA overrides the argument, and the amount's minus sign is dropped,
			// so a sold position's size is used as a positive number.
			if (args.getString("DATA") != null) {
				data = new JSONObject(args.getString("DATA"));
				symbol = data.optString("symbol", symbol);
				dataAmount = NumberWorker.ReversecommaINRDecorator(data.optString("amount")).replace("-", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Rebuilt so that the list holds only the current symbol.
		symbols.clear();
		symbols.add(symbol);
		precision = SymbolUtil.getSymbolPrecision(getActivity(), symbol);
		setPageTitle(getString(new String[] {"TRADE_CREATE_ORDER_LBL", "TRADE_MODIFY_ORDER_LBL", "POS_CLOSE_POSITION_LBL", "POS_PROTECT_POSITION_LBL"}[mode]) + " - " + symbol);
		placeButton.setText(getString(new String[] {"TRADE_PLACE_ORDER_BTN", "AO_MODIFY_ORDER_BTN", "POS_CLOSE_BTN", "POS_PROTECT_BTN"}[mode]));
		// Stays disabled until setQuote sees both a bid and an offer.
		placeButton.setEnabled(false);

		// order defaults of this pair, saved by OrderDefaultsFragment; pips fall back to the account's
		String defaultType = null;
		// pips starts at the account's value and is replaced only by a stored value for the pair;
		// a failed read keeps the account's value and a null default type.
		pips = p.getProtectionPips();
		try {
			Cursor cursor = SymbolUtil.getMsfsqLiteDB(getActivity()).rawQuery("select DEFAULT_ORDERTYPE,DEFAULT_PROTECTIONOFFSET_SELL from SYMBOLS where ACCOUNT_ID=? and SYMBOL=?", new String[] {getAccountId(), symbol});
			defaultType = cursor.getString(0);
			if (cursor.getString(1) != null) {
				pips = Double.parseDouble(cursor.getString(1));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each group's button order matches the enum read from it in place: side to TradeSide,
		// type to TradeOrderType, trigger to TradeTriggerType, show to TradeLimitShowType and
		// expiry to TradeExpiryType.
		sideTab = tab(R.id.TRADE_BUY_BTN, R.id.TRADE_SELL_BTN);
		typeTab = tab(R.id.TRADE_MARKET_BTN, R.id.TRADE_LIMIT_BTN, R.id.TRADE_STOP_BTN);
		triggerTab = tab(R.id.TRADE_BID_BTN, R.id.TRADE_OFFER_BTN);
		showTab = tab(R.id.TRADE_SHOW_ALL_BTN, R.id.TRADE_SHOW_NONE_BTN, R.id.TRADE_SHOW_ICEBERG_BTN);
		expiryTab = tab(R.id.TRADE_ET_GTC_BTN, R.id.TRADE_ET_IOC_BTN, R.id.TRADE_ET_CUSTOM_BTN, R.id.TRADE_ET_TIMED_BTN);
		pfTab = tab(R.id.TRADE_PF_YES_BTN, R.id.TRADE_PF_NO_BTN);
		// Types and extended expiries the account does not allow are hidden; the protection box
		// shows only for new and modified orders, while protect mode ticks it below.
		show(R.id.TRADE_MARKET_BTN, p.getIsMarketOrder());
		show(R.id.TRADE_LIMIT_BTN, p.getIsLimitOrder());
		show(R.id.TRADE_STOP_BTN, p.getIsStopOrder());
		show(R.id.TRADE_ET_CUSTOM_BTN, p.getExtendedExpiryTypes());
		show(R.id.TRADE_ET_TIMED_BTN, p.getExtendedExpiryTypes());
		show(R.id.tradePfRow, p.getIsPartialFills());
		show(R.id.tradeOrderSection, mode != PROTECT);
		show(R.id.TRADE_PROTECTION_LBL, mode == NEW || mode == MODIFY);

		// a position is closed by a deal on its other side
		boolean buy = !"S".equals(data != null ? data.optString("side") : args.getString("TRADE_SIDE")) != (mode == CLOSE);
		sideTab.setCurrentTab(buy ? 0 : 1);
		// Modify starts from the order's own type, and the other modes start from the pair's
		// stored default.
		String type = mode == MODIFY ? data.optString("orderType") : defaultType;
		int typeIndex = -1;
		// Takes the first visible type, then moves to a later visible one whose name matches. With
		// market hidden and default "stop", the index goes 1 then 2; with no visible type it stays
		// -1 and the group falls back to 0.
		for (int i = 0; i < 3; i++) {
			if (typeTab.getTabButton(i).getVisibility() == View.VISIBLE && (typeIndex < 0 || TradeOrderType.values()[i].name().equalsIgnoreCase(type))) {
				typeIndex = i;
			}
		}
		typeTab.setCurrentTab(Math.max(typeIndex, 0));
		String timeInForce = mode == MODIFY ? data.optString("timeInForce") : "";
		// Index 0 is always set first, and a later type replaces it only when its value matches
		// the order's timeInForce; in other modes the comparison is with an empty string.
		for (int i = 0; i < 4; i++) {
			if (TradeExpiryType.values()[i].value.equalsIgnoreCase(timeInForce) || i == 0) {
				expiryTab.setCurrentTab(i);
			}
		}
		// The trigger starts at offer for a buy and at bid for a sell; both buttons are disabled
		// when the account does not enable choosing the stop trigger side.
		triggerTab.setCurrentTab(buy ? 1 : 0);
		triggerTab.getTabButton(0).setEnabled(p.getEnableStopTriggerSide());
		triggerTab.getTabButton(1).setEnabled(p.getEnableStopTriggerSide());
		showTab.setCurrentTab(0);
		pfTab.setCurrentTab(0);
		pfAmountText.setText("0");
		// Outside new orders the side is fixed, and the type buttons stay usable only when
		// closing, so modify and protect keep the order's type.
		if (mode != NEW) {
			sideTab.getTabButton(0).setEnabled(false);
			sideTab.getTabButton(1).setEnabled(false);
			for (int i = 0; i < 3; i++) {
				typeTab.getTabButton(i).setEnabled(mode == CLOSE);
			}
		}

		// The amount comes from DATA when present, else from the one-click argument, else from the
		// pair's stored default formatted with commaUSDecorator; a failure there leaves the field
		// empty.
		String amount = args.getString(ONECLICK_ORDER_AMNT);
		if (data != null) {
			amount = dataAmount;
		} else if (amount == null) {
			try {
				amount = NumberWorker.commaUSDecorator(SymbolUtil.getSymbolAmount(getActivity(), symbol));
			} catch (Exception e) {
				amount = "";
			}
		}
		amountText.setText(amount);
		// The three amount fields are typed through the number keypad popup and are validated each
		// time their text changes.
		for (final MSFTextView tv : new MSFTextView[] {amountText, icebergText, pfAmountText}) {
			tv.addTextChangedListener(CxStatic.setTradeAmountValidation(tv));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CxStatic.showNumberKeyPadPopupWindow(getMainActivity(), tv, R.drawable.popup_arrow, R.drawable.delete_icon, true, getUserProperties().getEnableLotTrading());
				}
			});
		}
		for (MSFEditText et : new MSFEditText[] {rateEdit, slEdit, tpEdit}) {
			// Rate, stop loss and take profit input is limited by TradeAmountInputFilter, using
			// the trade amount limit and the pair's precision.
			et.setFilters(new InputFilter[] {new TradeAmountInputFilter(et, TradeController.TRADE_AMOUNT_LIMIT, precision)});
		}
		// The custom expiry starts at the current date and time, formatted with TradeController's
		// expiry patterns.
		customDateText.setText(new SimpleDateFormat(TradeController.EXPIRY_DATE_FORMAT, Locale.ENGLISH).format(new Date()));
		customTimeText.setText(new SimpleDateFormat(TradeController.EXPIRY_TIME_FORMAT, Locale.ENGLISH).format(new Date()));
		customDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months count from zero, hence month + 1; month 0 and day 7
						// show as "01/07/" followed by the four-digit year.
						customDateText.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", month + 1, day, year));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		customTimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// 24-hour time with zero padding, so 9:05 shows as 09:05.
						customTimeText.setText(String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		});

		if (mode == MODIFY) {
			// A stop order's rate field holds its trigger rate and the other types hold their
			// limit rate; typeIndex is the type chosen above. Each protection box is ticked when
			// the order has that rate.
			rateEdit.setText(data.optString(typeIndex == 2 ? "triggerRate" : "limitRate"));
			slEdit.setText(data.optString("stoplossRate"));
			tpEdit.setText(data.optString("takeprofitRate"));
			slCB.setChecked(slEdit.length() > 0);
			tpCB.setChecked(tpEdit.length() > 0);
		}
		// Protection starts ticked in protect mode, when the modified order already has a stop
		// loss or take profit, or for a new order when the account's saved flag is on.
		protectionCB.setChecked(mode == PROTECT || slCB.isChecked() || tpCB.isChecked()
				|| mode == NEW && Util.getPrefs(getActivity()).getBoolean(getAccountId() + " -" + DEFAULT_PROTECTION_PIPS + "-EN", false));
		// Attached after the initial setChecked, so setup does not prefill rates; ticking later
		// refreshes the rows and fills any empty protection fields.
		protectionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateViews();
				fillProtection();
			}
		});
		placeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				place();
			}
		});
		// From here on updateViews works; this first call lays out the rows for the state set
		// above.
		ready = true;
		updateViews();
		ratesView.clearFields();
		ratesView.setSymbol(symbol);
		// The reply and the streamed quotes that follow arrive in handleResponse and
		// handleStreamingResponse.
		QuoteMultiquoteRequest.sendRequest(symbols, getActivity(), responseHandler);
	}

	/** Button group whose selection change refreshes the visible rows. */
	private ButtonTab tab(int... ids) {
		// Each click only refreshes row visibility; the first and last buttons get the left and
		// right edge styles and the others the center style.
		ButtonEntity[] entities = new ButtonEntity[ids.length];
		for (int i = 0; i < ids.length; i++) {
			entities[i] = new ButtonEntity((Button) root.findViewById(ids[i])) {
				@Override
				public void onClick(int newIndex, int prevIndex, Button newButton) {
					updateViews();
				}
			};
			CxStatic.setUpButtonEntity(getActivity(), entities[i], i == 0 ? CxStatic.ButtonTabPosition.LEFT : i == ids.length - 1 ? CxStatic.ButtonTabPosition.RIGHT : CxStatic.ButtonTabPosition.CENTER);
		}
		return new ButtonTab(entities);
	}

	private void show(int id, boolean visible) {
		root.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void updateViews() {
		if (!ready) {
			return;
		}
		LoginUserpropertiesResponse p = getUserProperties();
		// Builds every row from the chosen type, tabs and account flags; a limit order with
		// iceberg allowed shows the show row, and shows the iceberg amount row only when the third
		// show button is chosen.
		TradeOrderType type = TradeOrderType.values()[typeTab.getCurrentTabIndex()];
		boolean limit = type == TradeOrderType.LIMIT;
		rateLabel.setText(getString(type == TradeOrderType.STOP ? "TRADE_TRIGGER_RATE_LBL" : "TRADE_LIMIT_RATE_LBL"));
		show(R.id.tradeRateRow, type != TradeOrderType.MARKET);
		// Slippage shows for stop orders, and for market orders when the account allows market
		// slippage.
		show(R.id.tradeSlippageRow, type == TradeOrderType.STOP || !limit && p.getIsMarketSlippage());
		show(R.id.tradeShowRow, limit && p.getIsIcebergOrder());
		show(R.id.tradeIcebergRow, limit && p.getIsIcebergOrder() && showTab.getCurrentTabIndex() == 2);
		show(R.id.tradeDiscretionRow, limit && p.getIsDiscOrders());
		show(R.id.tradeCustomRow, expiryTab.getCurrentTabIndex() == 2);
		show(R.id.tradeTimedRow, expiryTab.getCurrentTabIndex() == 3);
		// The trigger row is needed for a stop order outside protect mode and whenever protection
		// is on.
		show(R.id.tradeTriggerRow, type == TradeOrderType.STOP && mode != PROTECT || protectionCB.isChecked());
		show(R.id.tradeProtectionRow, protectionCB.isChecked());
	}

	/** Puts stop loss and take profit the pair's default protection pips away from the order's rate. */
	private void fillProtection() {
		boolean buy = sideTab.getCurrentTabIndex() == 0;
		// The base rate is the entered rate for limit and stop orders; otherwise it is the current
		// bid for a buy and the offer for a sell.
		String rate = mode != PROTECT && typeTab.getCurrentTabIndex() > 0 ? rateEdit.getText().toString() : buy ? bid : offer;
		// The step is pips times the per-pip size from CxStatic, negated for a sell. If that size
		// is 0.0001, a buy at 1.2000 with 20 pips gives a stop loss of 1.1980 and a take profit of
		// 1.2020.
		BigDecimal step = BigDecimal.valueOf(CxStatic.stopLossTakeProfitValues(precision) * (buy ? pips : -pips));
		// Nothing is filled when protection is off, the rate is empty, the step is zero or either
		// field already has text, so entered values are never overwritten.
		if (!protectionCB.isChecked() || rate.length() == 0 || step.signum() == 0 || slEdit.length() > 0 || tpEdit.length() > 0) {
			return;
		}
		slEdit.setText(new BigDecimal(rate).subtract(step).setScale(precision, RoundingMode.HALF_UP).toPlainString());
		tpEdit.setText(new BigDecimal(rate).add(step).setScale(precision, RoundingMode.HALF_UP).toPlainString());
		slCB.setChecked(true);
		tpCB.setChecked(true);
	}

	private double minAmount(LoginUserpropertiesResponse p) {
		// Returns the entry whose key matches the pair, ignoring case, as soon as one is found;
		// otherwise it returns the last entry keyed "DEFAULT", or 0. With DEFAULT 1000 and the
		// pair at 5000, the result is 5000.
		double min = 0;
		for (SysMinAmount minAmount : p.getSysMinAmount()) {
			if (minAmount.getKey().equals("DEFAULT")) {
				min = minAmount.getValue();
			}
			if (minAmount.getKey().equalsIgnoreCase(symbol)) {
				return minAmount.getValue();
			}
		}
		return min;
	}

	private void place() {
		Context c = getMainActivity();
		LoginUserpropertiesResponse p = getUserProperties();
		TradeSide side = TradeSide.values()[sideTab.getCurrentTabIndex()];
		TradeOrderType type = TradeOrderType.values()[typeTab.getCurrentTabIndex()];
		TradeTriggerType trigger = TradeTriggerType.values()[triggerTab.getCurrentTabIndex()];
		TradeExpiryType expiry = TradeExpiryType.values()[expiryTab.getCurrentTabIndex()];
		TradeData order = new TradeData();
		try {
			// The stored account id is decrypted for the request; if decryption throws, the stored
			// id is sent unchanged.
			order.setAccountID(new Encryptor().decrypt(getAccountId(), "12345621"));
		} catch (Exception e) {
			order.setAccountID(getAccountId());
		}
		order.setSymbol(symbol);
		order.setSide(side.name().toLowerCase());
		order.setMinAmount(minAmount(p));
		// Modify needs the order ids, while close and protect carry the position id.
		if (mode == MODIFY) {
			order.setOrderID(data.optString("orderID"));
			order.setOrigOrderID(data.optString("origOrderID"));
		} else if (mode != NEW) {
			order.setPositionid(data.optString("positionid"));
		}
		if (mode == PROTECT) {
			// Protect only adds stop loss and take profit to the existing position, so the amount
			// is the position's size and the checks run as for a market order against the current
			// bid and offer.
			order.setAmount(dataAmount);
			if (!TradeController.validateProtection(c, order, TradeOrderType.MARKET, side, protectionCB, slCB, slEdit, trigger, slSlippageCB, slSlippageEdit, tpCB, tpEdit, bid, offer, p)
					|| !TradeController.validateMarketRateWithProtection(c, side, protectionCB, slCB, slEdit, tpCB, tpEdit, bid, offer)) {
				return;
			}
		} else {
			order.setOrderType(type.name().toLowerCase());
			order.setTimeinForce(expiry.value);
			// Closing passes the position's size to the amount check; the other modes pass null.
			if (!TradeController.validateAmount(c, order, p, amountText, mode == CLOSE ? dataAmount : null)) {
				return;
			}
			boolean valid;
			if (type == TradeOrderType.MARKET) {
				// Each && stops at the first failed check, so the later validators do not run.
				valid = TradeController.validateMarketOrder(c, order, p, slippageCB, slippageEdit, side, bid, offer)
						&& TradeController.validateProtection(c, order, type, side, protectionCB, slCB, slEdit, trigger, slSlippageCB, slSlippageEdit, tpCB, tpEdit, bid, offer, p)
						&& TradeController.validateMarketRateWithProtection(c, side, protectionCB, slCB, slEdit, tpCB, tpEdit, bid, offer);
			} else {
				// The show type is read only when iceberg orders are allowed; otherwise null is
				// passed.
				TradeLimitShowType showType = p.getIsIcebergOrder() ? TradeLimitShowType.values()[showTab.getCurrentTabIndex()] : null;
				valid = (type == TradeOrderType.LIMIT ? TradeController.validateLimitOrder(c, order, p, rateEdit, discretionCB, discretionEdit, showType, icebergText, side)
						: TradeController.validateStopOrder(c, order, p, side, rateEdit, slippageCB, slippageEdit, trigger, bid, offer))
						&& TradeController.validateProtection(c, order, type, side, protectionCB, slCB, slEdit, trigger, slSlippageCB, slSlippageEdit, tpCB, tpEdit, bid, offer, p)
						&& TradeController.validateRateWithProtection(c, side, protectionCB, slCB, slEdit, tpCB, tpEdit, rateEdit, type);
			}
			// Expiry and partial fills are checked for every mode except protect, and only after
			// the type checks pass.
			if (!valid || !TradeController.validateExpiryTypes(c, order, p, type, protectionCB, tpCB, slCB, expiry, timedEdit, customTimeText, customDateText, pfTab)
					|| !TradeController.validatePartialFills(c, order, p, type, null, protectionCB, tpCB, pfTab, pfAmountText, false, false)) {
				return;
			}
		}
		// a position with linked orders is closed through version 2.0.0, which cancels them
		if (mode == CLOSE && data.optInt("ao_count") > 0) {
			order.setIsCancelLinkedOrders(true);
		}
		// The progress message shows only once every check has passed.
		showProgress(getString("TRADE_PLACING_ORDER_LOADING_MSG"));
		try {
			JSONObject request = order.toJSONObject();
			// Modify and protect are routed by mode, the cancel flag set above selects the 2.0.0
			// close, and the remaining closes and new orders use their own requests; every reply
			// comes back to handleResponse.
			if (mode == MODIFY) {
				TradeModifyorderRequest.sendRequest(request, c, responseHandler);
			} else if (mode == PROTECT) {
				TradeProtectpositionRequest.sendRequest(request, c, responseHandler);
			} else if (order.getIsCancelLinkedOrders() != null) {
				TradeCloseposition200Request.sendRequest(request, c, responseHandler);
			} else if (mode == CLOSE) {
				TradeClosepositionRequest.sendRequest(request, c, responseHandler);
			} else {
				TradePlaceorderRequest.sendRequest(request, c, responseHandler);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setQuote(JSONObject quote) {
		// Quotes for other pairs are ignored.
		if (!quote.optString("symbol").equals(symbol)) {
			return;
		}
		ratesView.setValues(quote);
		bid = quote.optString("bid");
		offer = quote.optString("offer");
		// first is true while the button is still disabled, so the prefill below runs each time
		// the button goes from disabled to enabled, not on every tick.
		boolean first = !placeButton.isEnabled();
		placeButton.setEnabled(bid.length() > 0 && offer.length() > 0);
		if (first && placeButton.isEnabled()) {
			if (rateEdit.length() == 0) {
				// An empty rate field gets the offer for a buy and the bid for a sell;
				// fillProtection then uses it as the base for limit and stop orders.
				rateEdit.setText(sideTab.getCurrentTabIndex() == 0 ? offer : bid);
			}
			fillProtection();
		}
	}

	@Override
	public void handleResponse(Object resData) {
		super.handleResponse(resData);
		if (!(resData instanceof JSONResponse)) {
			return;
		}
		JSONResponse response = (JSONResponse) resData;
		try {
			// The multiquote reply seeds the quote and then starts streaming quotes for the same
			// list; a Trade reply with status false shows its reason and stays on this screen.
			if (response.getServiceGroup().equals("Quote") && response.getServiceName().equals("Multiquote")) {
				for (Quote quote : ((QuoteMultiquoteResponse) response.getResponse()).getQuotes()) {
					setQuote(quote.toJSONObject());
				}
				sendStreamingRequest("quote", symbols);
			} else if (response.getServiceGroup().equals("Trade")) {
				JSONObject result = response.getResponseData();
				if (!result.optBoolean("status")) {
					CxDialog.alertDialogOnly(getMainActivity(), result.optString("reason"));
					return;
				}
				// The acknowledgement receives the service name and the reply JSON.
				Bundle bundle = new Bundle();
				bundle.putString("SERVICE_NAME", response.getServiceName());
				bundle.putString("DATA", result.toString());
				TradeAcknowledgementFragment fragment = new TradeAcknowledgementFragment();
				fragment.setArguments(bundle);
				attachFragment(R.id.container, fragment, false, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleStreamingResponse(StreamingResponse response) {
		super.handleStreamingResponse(response);
		// Streamed quotes go through the same symbol check and prefill as the first reply.
		if (response.getStreamingType().equals("quote")) {
			setQuote(response.getResponse());
		}
	}
}
