/*
 * Shows and saves the order defaults for one pair, given in the "SYMBOL_VALUE" argument.
 * onCreateView inflates the page and binds the widgets, and setUpViews must run first because
 * setUpController uses the fields it sets. proceed then fills the order-type spinner, loads the
 * pair's SYMBOLS row into the fields, reads the account's protection flag from shared preferences
 * and wires the two apply buttons. Both buttons end in save, which writes five columns to the
 * pair's row or, after a confirmation, to every row of the account, then refreshes the symbol rows
 * and shows a toast.
 */
package com.brivibex.meltano.mobile.settings;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.trade.NumberWorker;
import com.brivibex.meltano.trade.TradeController;
import com.brivibex.meltano.trade.TradeController.TradeOrderType;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.util.Util;

/*
 * Order defaults of one pair ("SYMBOL_VALUE"): order type, amount, limit rate offsets and
 * protection pips go to its SYMBOLS row (or every row of the account); protection on or off is
 * kept per account under " -DEFAULT_PROTECTION_PIPS-EN". The trade screen starts from them.
 */
public class OrderDefaultsFragment extends CommonMobileFragment {

	/**
	 * Each key is both the string key of a label's text and the resource id name of the view that
	 * shows it, so every key must match a view id in the layout.
	 */
	private static final String[] LABELS = {"SET_ORD_DEF_DEFAULT_ORDER_TYPE_LBL", "SET_ORD_DEF_DEFAULT_AMOUNT_LBL", "SET_ORD_DEF_LIMITRATE_OFFSET_LBL", "TRADE_PROTECTION_LBL", "TRADE_PIPS_LBL",
			"SET_ORD_DEF_APPLY_BTN", "SET_ORD_DEF_APPLY_CURRENCIES_BTN"};

	private View root;
	private Spinner orderTypeSpinner;
	private MSFEditText amountEdit, buyOffsetEdit, sellOffsetEdit, pipsEdit;
	private CheckBox protectionCB;
	/**
	 * Set from the arguments in setUpController and used by the load query, the amount check and
	 * the single-pair update in save.
	 */
	private String symbol;

	/**
	 * Turns off the left sliding menu and keeps the right one on; it does nothing before the
	 * fragment has an activity or when the activity has no sliding menu.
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
		// Only builds and binds the views; the stored values are loaded later in proceed.
		root = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, root);
		addContent(R.layout.set_orddef, inflater, root);
		setUpViews();
		return root;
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

	private void setUpViews() {
		// The header color is applied only when CxStatic reports one for the activity.
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			root.findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		root.findViewById(R.id.mainMenuImageView).setVisibility(View.GONE);
		root.findViewById(R.id.pageTitleTextView).setPadding(10, 0, 0, 0);
		// The id is looked up by the key's name, following the rule on LABELS.
		for (String key : LABELS) {
			((TextView) root.findViewById(getResources().getIdentifier(key, "id", getActivity().getPackageName()))).setText(getString(key));
		}
		this.orderTypeSpinner = root.findViewById(R.id.ordDefOrderTypeSpinner);
		this.amountEdit = root.findViewById(R.id.ordDefAmountEdit);
		this.buyOffsetEdit = root.findViewById(R.id.ordDefBuyOffsetEdit);
		this.sellOffsetEdit = root.findViewById(R.id.ordDefSellOffsetEdit);
		this.pipsEdit = root.findViewById(R.id.ordDefPipsEdit);
		// The check box's id is the TRADE_PROTECTION_LBL key, so the label loop above has already
		// set its text.
		this.protectionCB = root.findViewById(R.id.TRADE_PROTECTION_LBL);
		// The two offset fields share one label, so their hints tell which side each offset is
		// for.
		this.buyOffsetEdit.setHint(getString("TRADE_BUY_BTN"));
		this.sellOffsetEdit.setHint(getString("TRADE_SELL_BTN"));
	}

	private void setUpController() {
		// Must run after setUpViews, since every widget field below is bound there.
		this.symbol = getArguments().getString("SYMBOL_VALUE");
		setPageTitle(getString("SET_ORDER_DEFAULTS_LBL") + " - " + this.symbol);
		// Positions 0, 1 and 2 are market, limit and stop, and both loading and save map a
		// position to TradeOrderType.values() by the same index, so this order must match the
		// first three constants.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item,
				new String[] {getString("TRADE_MARKET_BTN"), getString("TRADE_LIMIT_BTN"), getString("TRADE_STOP_BTN")});
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.orderTypeSpinner.setAdapter(aa);

		// load the stored defaults of this pair
		try {
			// Any exception while reading the row is printed and leaves the remaining fields
			// unfilled; the check box and both buttons after the catch are still set up.
			Cursor cursor = SymbolUtil.getMsfsqLiteDB(getMainActivity()).rawQuery(
					"select DEFAULT_ORDERTYPE,DEFAULT_LIMITOFFSET_BUY,DEFAULT_LIMITOFFSET_SELL,DEFAULT_PROTECTIONOFFSET_SELL from SYMBOLS where ACCOUNT_ID=? and SYMBOL=?",
					new String[] {getAccountId(), this.symbol});
			// The type is stored as a lower-case enum name by save and is compared here without
			// case, so "limit" selects position 1; a null or unknown value leaves the first item
			// selected.
			for (int i = 0; i < 3; i++) {
				if (TradeOrderType.values()[i].name().equalsIgnoreCase(cursor.getString(0))) {
					this.orderTypeSpinner.setSelection(i);
				}
			}
			this.buyOffsetEdit.setText(cursor.getString(1));
			this.sellOffsetEdit.setText(cursor.getString(2));
			// An empty pips column falls back to the account's protection pips from the user
			// properties.
			this.pipsEdit.setText(cursor.getString(3) != null ? cursor.getString(3) : String.valueOf(getUserProperties().getProtectionPips()));
			this.amountEdit.setText(SymbolUtil.getSymbolAmount(getMainActivity(), this.symbol));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag is kept per account in shared preferences, not in the table; the key is the
		// account id followed by " -", the DEFAULT_PROTECTION_PIPS constant and "-EN". A missing
		// key reads as false.
		this.protectionCB.setChecked(Util.getPrefs(getMainActivity()).getBoolean(getAccountId() + " -" + DEFAULT_PROTECTION_PIPS + "-EN", false));

		root.findViewById(R.id.SET_ORD_DEF_APPLY_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(false);
			}
		});
		// This overwrites every pair of the account, so it asks first; only the OK action saves,
		// and any other action does nothing.
		root.findViewById(R.id.SET_ORD_DEF_APPLY_CURRENCIES_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CxDialog.alertDialog(getMainActivity(), 23, getString("DIALOG_HEADER"), getString("SET_ORD_DEF_APPLY_ALL_CONFIRM_DIALOG_MSG"), getString("CX_YES"), getString("CX_NO"), true,
						new MSFDialog.DialogListener() {
							@Override
							public void alertDialogAction(MSFDialog.Action action, Object... data) {
								if (action == MSFDialog.Action.OK) {
									save(true);
								}
							}
						});
			}
		});
	}

	/** Saves to this pair's row, or to every pair of the account when all is set. */
	private void save(boolean all) {
		// An empty amount skips the check below and is stored as null.
		String amount = NumberWorker.ReversecommaINRDecorator(this.amountEdit.getText().toString().trim());
		// an amount the trade screen would refuse is not kept
		if (amount.length() > 0 && !TradeController.validateAmountForOneClickTrading(getMainActivity(), amount, this.symbol)) {
			return;
		}
		String accountId = getAccountId();
		// The values line up with the column list passed to customUpdateRow: type, amount, buy
		// offset, sell offset, pips; the type is the lower-case enum name at the spinner position.
		String[] values = {TradeOrderType.values()[this.orderTypeSpinner.getSelectedItemPosition()].name().toLowerCase(), amount, this.buyOffsetEdit.getText().toString().trim(),
				this.sellOffsetEdit.getText().toString().trim(), this.pipsEdit.getText().toString().trim()};
		// Starts at 1 because the type always has a value; each blank field becomes null, so a
		// blank pips field later reads back as the account's pips.
		for (int i = 1; i < values.length; i++) {
			if (values[i].length() == 0) {
				values[i] = null;
			}
		}
		// With all set, the where clause drops the SYMBOL condition, so every pair of the account
		// receives the same five values, including an amount checked only against this pair.
		SymbolUtil.getMsfsqLiteDB(getMainActivity()).customUpdateRow("SYMBOLS",
				new String[] {"DEFAULT_ORDERTYPE", "DEFAULT_AMOUNT", "DEFAULT_LIMITOFFSET_BUY", "DEFAULT_LIMITOFFSET_SELL", "DEFAULT_PROTECTIONOFFSET_SELL"}, values,
				all ? "ACCOUNT_ID=?" : "ACCOUNT_ID=? and SYMBOL=?", all ? new String[] {accountId} : new String[] {accountId, this.symbol});
		// The protection flag is saved per account in both cases; commit writes it synchronously.
		Util.getPrefs(getMainActivity()).edit().putBoolean(accountId + " -" + DEFAULT_PROTECTION_PIPS + "-EN", this.protectionCB.isChecked()).commit();
		// the cached default amounts are read again
		SymbolUtil.fillSymbolRows(getMainActivity(), accountId);
		CxStatic.showCustomToast(getMainActivity(), getString(all ? "SET_ORD_DEF_APPLIED_TOAST_MSG" : "SET_ORD_DEF_SETTING_SAVED_TOAST_MSG"));
	}
}
