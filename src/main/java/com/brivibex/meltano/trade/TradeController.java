/*
 * Validates the fields of an Android trade ticket and fills a TradeData order from them. Each
 * public validateX method reads its widgets, checks the input against account limits from
 * LoginUserpropertiesResponse, shows a localized error in a dialog or toast on failure, and writes
 * accepted values into the TradeData it was given. The boolean result lets a caller stop at the
 * first false. With lot trading enabled, entered amounts are lot counts, multiplied by the
 * symbol's block size (falling back to a DEFAULT entry) before checks and storage. validateAmount
 * must run before the partial-fill and iceberg checks, because they parse the amount it stores.
 * placeOneClickTradingOrder instead builds an order from the local SYMBOLS table, and static
 * fields hold state between calls.
 */
package com.brivibex.meltano.trade;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.ui.button.ButtonTab;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.R;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.constants.LabelConfig;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.model.loginuserproperties.LotSizeMetal;
import com.brivibex.meltano.model.loginuserproperties.SysMinAmount;
import com.brivibex.meltano.model.loginuserproperties.TradeBlockSize;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/*
 * Order parameter data validation component
 */
public class TradeController implements LabelConfig {

	/**
	 * Order kinds known to the validators; placeOneClickTradingOrder stores their names in lower
	 * case, and validatePartialFills compares them case-insensitively with the order's stored
	 * type.
	 */
	public static enum TradeOrderType {
		MARKET, LIMIT, STOP, OCO
	}

	/**
	 * Order direction, which decides whether trigger, stop-loss and take-profit rates must lie
	 * above or below the reference rate in the checks below.
	 */
	public static enum TradeSide {
		BUY, SELL,
	}

	/**
	 * How much of a limit order is displayed; validateLimitOrder stores value, and the one-click
	 * path stores the lower-cased name, which is the same text.
	 */
	public static enum TradeLimitShowType {
		ALL("all"), NONE("none"), ICEBERG("iceberg");
		/**
		 * Wire text for the show type, read directly rather than through a getter.
		 */
		public String value;

		private TradeLimitShowType(String value) {
			this.value = value;
		}
	}

	/**
	 * Time-in-force choices; TIMED and CUSTOM need extra input in validateExpiryTypes, and IOC
	 * changes what protection and partial-fill settings are allowed.
	 */
	public static enum TradeExpiryType {
		GTC("gtc"), IOC("ioc"), CUSTOM("custom"), TIMED("timed"), DAY("day");
		public String value;

		private TradeExpiryType(String value) {
			this.value = value;
		}
	}

	/**
	 * Whether a trigger rate is compared against the bid or the offer price; the lower-cased name
	 * and value give the same text.
	 */
	public static enum TradeTriggerType {
		BID("bid"), OFFER("offer");
		public String value;

		private TradeTriggerType(String value) {
			this.value = value;
		}
	}

	/**
	 * Shared by every call of TradeOrdertypeValues, which writes the same four entries each time
	 * before reading.
	 */
	private static Hashtable<String, String> orderTypeHashTable = new Hashtable<String, String>();
	/**
	 * Encrypts the account id before it is used as the ACCOUNT_ID parameter of the one-click
	 * symbol query.
	 */
	private static Encryptor UserEncryptor = new Encryptor();
	/**
	 * Encrypted account id from the latest one-click limit order; being static, it is shared by
	 * all callers and overwritten on each such call.
	 */
	private static String usrName = null;

	/**
	 * Pattern used to parse the custom expiry date and to cut today's date down to a whole day
	 * before the two are compared.
	 */
	public static final String EXPIRY_DATE_FORMAT = "MM/dd/yyyy";
	public static final String EXPIRY_TIME_FORMAT = "HH:mm";

	public static final int TRADE_AMOUNT_LIMIT = 9;
	public static final int TRADE_RATE_SPINNER_LIMIT = 50;
	public static final int DECIMAL_LIMIT = 2;

	/*
	 * trade order type need to send based on our order type
	 */
	public static String TradeOrdertypeValues(String lableORorderType) {
		// Maps a button label key to the order type text, for example TRADE_LIMIT_BTN gives LIMIT;
		// an unknown key returns null, and a null key makes Hashtable throw NullPointerException,
		// which the catch turns into null.
		try {
			orderTypeHashTable.put("TRADE_MARKET_BTN", "MARKET");
			orderTypeHashTable.put("TRADE_LIMIT_BTN", "LIMIT");
			orderTypeHashTable.put("TRADE_STOP_BTN", "STOP");
			orderTypeHashTable.put("TRADE_OCO_BTN", "OCO");
			return orderTypeHashTable.get(lableORorderType);
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * validating iceberg amount, errors are shown as toasts
	 */
	public static boolean checkIceBergValidation(Context ctx, String iceBergVal, LoginUserpropertiesResponse loginUserPropResponse, TradeData orderObject) {
		// iceBergVal must be numeric text, because a parse failure here is not caught; the value
		// is a lot count under lot trading and a plain amount otherwise.
		double enteredAmount = Double.parseDouble(iceBergVal);
		String displayAmount;
		double minValue;
		// Under lot trading the minimum is the block size: a DEFAULT entry sets a fallback, an
		// exact, case-sensitive symbol match overrides it and stops the loop, and with neither the
		// minimum stays 0.
		if (loginUserPropResponse.getEnableLotTrading()) {
			minValue = 0;
			for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {
				if (lotSizeObject.getKey().equals("DEFAULT")) {
					minValue = lotSizeObject.getValue().intValue();
				}
				if (lotSizeObject.getKey().equals(orderObject.getSymbol())) {
					minValue = lotSizeObject.getValue().intValue();
					break;
				}
			}
			// Converts lots to units, so "3" lots of 1000 becomes 3000, both for the comparisons
			// and for the amount quoted in messages.
			BigDecimal result = new BigDecimal(iceBergVal).multiply(new BigDecimal(minValue));
			enteredAmount = Double.parseDouble(result.toString());
			displayAmount = result.toString();
		} else {
			// Without lot trading the entry is already in units, and the minimum comes from
			// SysMinAmount, whose symbol match ignores case, unlike the block-size lookup.
			displayAmount = iceBergVal;
			minValue = 0;
			for (SysMinAmount minAmountObject : loginUserPropResponse.getSysMinAmount()) {
				if (minAmountObject.getKey().equals("DEFAULT")) {
					minValue = minAmountObject.getValue();
				}
				if (minAmountObject.getKey().equalsIgnoreCase(orderObject.getSymbol())) {
					minValue = minAmountObject.getValue();
					break;
				}
			}
		}

		// The message template's %1$d and %2$d markers are replaced as plain text rather than
		// formatted, so decimal strings can be inserted.
		if (!(minValue <= enteredAmount)) {
			CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_LIMIT_ICEBERGAMT_LESSTHAN_MINAMT_ERROR_MSG").replace("%1$d", "" + displayAmount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minValue))));
			return false;
		}

		// The order amount must already be set, normally by validateAmount, so the iceberg is
		// measured against the accepted total in units.
		double orderAmt = Double.parseDouble(orderObject.getAmount());
		if (enteredAmount > orderAmt) {
			CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_LIMIT_ICEBERGAMT_GREATHERTHAN_AMOUNT_ERROR_MSG"));
			return false;
		}

		// The earlier returns already cover the first two conditions, so what can fail here is the
		// multiple test, for example 2.5 lots of 1000 giving 2500, with 2500 % 1000 = 500.
		if (loginUserPropResponse.getEnableLotTrading()) {
			boolean isValid = true;
			if (!(minValue <= enteredAmount) || !(enteredAmount <= orderAmt) || enteredAmount % minValue != 0) {
				CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG").replace("%1$d", "" + displayAmount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minValue))));
				isValid = false;
			}
			// Both lot messages can appear in one call, because isValid is checked only after both
			// tests have run.
			if (!(orderObject.getMinAmount() <= enteredAmount)) {
				CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG").replace("%1$d", "" + displayAmount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getMinAmount()))));
				isValid = false;
			}
			if (!isValid) {
				return false;
			}
		}
		return true;
	}

	/*
	 * validating amount entered in trade screen
	 */
	public static boolean validateAmount(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, MSFTextView tradeAmount, String assetValue) {
		// Set only in the lot-trading branches and stored as the order amount at the end; it holds
		// the lot count times the block size, with trailing zeros removed.
		String qualifiedLotSize = null;
		// Removes the thousands separators the display adds, so the text can be parsed and stored.
		String amount = NumberWorker.ReversecommaINRDecorator(tradeAmount.getText().toString().trim());
		if (amount.length() == 0) {
			tradeAmount.requestFocus();
			showError(ctx, "TRADE_AMOUNT_EMPTY_ERROR_MSG");
			return false;
		} else if (amount.equals(".")) {
			tradeAmount.requestFocus();
			showError(ctx, "TRADE_INVALID_AMOUNT_LBL");
			return false;
		}

		double userEnteredTradeAmt = Double.parseDouble(amount);

		/* logic to check coditions based on asset values */
		if (assetValue == null) {

			// A null assetValue means no position caps the amount; without lot trading the raw
			// entry is compared with the minimum here, and with lot trading that check waits until
			// lots are converted to units.
			if (userEnteredTradeAmt < orderObject.getMinAmount() && !loginUserPropResponse.getEnableLotTrading()) {
				tradeAmount.requestFocus();
				CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG").replace("%1$d", amount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getMinAmount()).toString())));
				return false;
			}

			// The system maximum is enforced in the lot-trading branch below.
			double maxAmount = loginUserPropResponse.getSysMaxAmount();
			System.out.println("metal enablelottrading" + loginUserPropResponse.getEnableLotTrading());
			if (loginUserPropResponse.getEnableLotTrading()) {

				// Same block-size lookup as elsewhere: DEFAULT as fallback, an exact symbol match
				// wins and ends the loop.
				double lotValue = 0;
				for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {

					if (lotSizeObject.getKey().equals("DEFAULT")) {
						lotValue = lotSizeObject.getValue().intValue();
					}
					if (lotSizeObject.getKey().equals(orderObject.getSymbol())) {
						lotValue = lotSizeObject.getValue().intValue();
						break;
					}
				}

				// Converts lots to units: 2.5 lots with a block of 1000 gives 2500, trailing zeros
				// are removed and the result replaces the entered figure for the checks that
				// follow.
				BigDecimal no1 = new BigDecimal(userEnteredTradeAmt);
				BigDecimal no2 = new BigDecimal(Double.toString(lotValue));
				BigDecimal result = no1.multiply(no2);
				qualifiedLotSize = CxStatic.removeZeros(Double.parseDouble(result.toString()));
				userEnteredTradeAmt = Double.parseDouble(qualifiedLotSize);

				// The empty branch means acceptance; a total below one block is rejected, for
				// example 0.5 lots of 1000 gives 500, which is less than 1000.
				if (lotValue <= userEnteredTradeAmt) {

				} else {
					tradeAmount.requestFocus();
					String lotValueMoreThanMaxLot = CxStringReader.getString(ctx, "TRADE_LOTS_MAXLOTSIZE_ERROR").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(lotValue)));
					CxDialog.alertDialogOnly(ctx, lotValueMoreThanMaxLot);
					return false;
				}

				// The minimum amount is compared with the converted units, and the message quotes
				// the unit total rather than the lot count.
				if (userEnteredTradeAmt < orderObject.getMinAmount()) {
					tradeAmount.requestFocus();
					String minAmountErrorMsg = CxStringReader.getString(ctx, "TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getMinAmount()).toString()));
					CxDialog.alertDialogOnly(ctx, minAmountErrorMsg);
					return false;
				}

				// Accepts totals up to and including the system maximum; larger ones fall to the
				// error branch.
				if ((userEnteredTradeAmt <= maxAmount)) {

				} else {
					tradeAmount.requestFocus();
					String amountErrorMsg = CxStringReader.getString(ctx, "TRADE_LOTS_MAXAMOUNT_ERROR").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(maxAmount)));
					CxDialog.alertDialogOnly(ctx, amountErrorMsg);
					return false;
				}

				// The unit total must be a whole number of blocks, so 2500 with a block of 1000
				// fails here.
				if (!(userEnteredTradeAmt % lotValue == 0)) {
					tradeAmount.requestFocus();
					String tradeLotsError = CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(lotValue)));
					CxDialog.alertDialogOnly(ctx, tradeLotsError);
					return false;
				}

			} else {
				// Without lot trading, a metal size from LotSizeMetal is enforced as a multiple
				// only when the symbol has its own entry, as recorded by flag; a DEFAULT entry
				// alone never triggers the check.
				double metalSize = 0;

				boolean flag = false;
				for (LotSizeMetal lotSizeMetal : loginUserPropResponse.getLotSizeMetal()) {

					if (lotSizeMetal.getKey().equals("DEFAULT")) {
						metalSize = lotSizeMetal.getValue();
					}
					if (lotSizeMetal.getKey().equals(orderObject.getSymbol())) {
						metalSize = lotSizeMetal.getValue();
						flag = true;
						break;
					}
				}

				if (flag) {
					// For example, a metal size of 10 rejects an amount of 25, because 25 % 10 =
					// 5.
					if (!(userEnteredTradeAmt % metalSize == 0)) {
						CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_METAL_LOTSIZE_ERROR_MSG").replace("%1$d", amount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(metalSize))));
						return false;
					}
				}
			}

		} else {
			// amount is checked against the position amount
			double positionAmount = 0.0;
			try {
				positionAmount = Double.parseDouble(assetValue);
				// This first comparison uses the figure as typed, which is a lot count under lot
				// trading; the unit total is compared again below.
				if (userEnteredTradeAmt > positionAmount) {
					tradeAmount.requestFocus();
					CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_EXCEEDS_POSITION_AMOUNT_ERROR_MSG").replace("%1$d", amount).replace("%2$d", assetValue));
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Under lot trading, the same conversion and checks as the no-position branch run,
			// with an extra check against the position.
			if (loginUserPropResponse.getEnableLotTrading()) {
				double maxAmount = loginUserPropResponse.getSysMaxAmount();
				double lotValue = 0;
				for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {

					if (lotSizeObject.getKey().equals("DEFAULT")) {
						lotValue = lotSizeObject.getValue().intValue();
					}
					if (lotSizeObject.getKey().equals(orderObject.getSymbol())) {
						lotValue = lotSizeObject.getValue().intValue();
						break;
					}
				}

				BigDecimal no1 = new BigDecimal(userEnteredTradeAmt);
				BigDecimal no2 = new BigDecimal(Double.toString(lotValue));
				BigDecimal result = no1.multiply(no2);
				qualifiedLotSize = CxStatic.removeZeros(Double.parseDouble(result.toString()));
				userEnteredTradeAmt = Double.parseDouble(qualifiedLotSize);

				if (lotValue <= userEnteredTradeAmt) {

				} else {
					tradeAmount.requestFocus();
					String lotValueMoreThanMaxLot = CxStringReader.getString(ctx, "TRADE_LOTS_MAXLOTSIZE_ERROR").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(lotValue)));
					CxDialog.alertDialogOnly(ctx, lotValueMoreThanMaxLot);
					return false;
				}

				// Compares the converted units with the position, for example 3 lots of 1000 gives
				// 3000, which exceeds a position of 2500.
				if (userEnteredTradeAmt > positionAmount) {
					tradeAmount.requestFocus();
					String positionErrorMsg = CxStringReader.getString(ctx, "TRADE_AMOUNT_EXCEEDS_POSITION_AMOUNT_ERROR_MSG").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", assetValue);
					CxDialog.alertDialogOnly(ctx, positionErrorMsg);
					return false;
				}

				if (userEnteredTradeAmt < orderObject.getMinAmount()) {
					tradeAmount.requestFocus();
					String minAmountErrorMsg = CxStringReader.getString(ctx, "TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getMinAmount())));
					CxDialog.alertDialogOnly(ctx, minAmountErrorMsg);
					return false;
				}

				if ((userEnteredTradeAmt <= maxAmount)) {

				} else {
					tradeAmount.requestFocus();
					String amountErrorMsg = CxStringReader.getString(ctx, "TRADE_LOTS_MAXAMOUNT_ERROR").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(maxAmount)));
					CxDialog.alertDialogOnly(ctx, amountErrorMsg);
					return false;
				}

				if (!(userEnteredTradeAmt % lotValue == 0)) {
					tradeAmount.requestFocus();
					String tradeLotsError = CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(qualifiedLotSize)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(lotValue)));
					CxDialog.alertDialogOnly(ctx, tradeLotsError);
					return false;
				}
			}
		}

		// with lot trading the amount is the lot size product computed via BigDecimal
		if (loginUserPropResponse.getEnableLotTrading()) {
			// Non-null here, because both lot-trading branches assign it before reaching this
			// point.
			orderObject.setAmount(qualifiedLotSize);
		} else {
			// Stores the entry without separators, so later parses of the order amount succeed.
			orderObject.setAmount(amount);
		}
		return true;
	}

	/* validating expiry type to trigger */
	public static boolean validateExpiryTypes(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, TradeOrderType orderType, CheckBox espCB, CheckBox etpCB, CheckBox eabCB, TradeExpiryType expiryType, MSFEditText esGTC, MSFTextView esct, MSFTextView esct_Date, ButtonTab btnTab) {
		// A timed expiry needs a seconds value of at least 1; text that is not numeric makes
		// parseDouble throw.
		if (expiryType == TradeExpiryType.TIMED) {
			String gtcValString = esGTC.getText().toString();
			if (gtcValString.trim().length() == 0 || Double.parseDouble(gtcValString) < 1) {
				esGTC.requestFocus();
				showError(ctx, "TRADE_INVALID_EXPIRATION_TIME_LBL");
				return false;
			} else {
				// Stores the seconds text as typed, without trimming.
				orderObject.setTimedSeconds(gtcValString);
			}

		} else if (expiryType == TradeExpiryType.CUSTOM) {

			// Joins the picked date and time and converts them to GMT; the first 10 characters of
			// the result are taken as the date and everything after index 11 as the time.
			String fmtDate = CxStatic.convertToGMTTimeZone(esct_Date.getText().toString() + " " + esct.getText().toString(), ctx);
			String gmtDate = fmtDate.substring(0, 10);
			// Also writes the static timeText, so other code can read the GMT time of the latest
			// custom expiry.
			String gmtTime = timeText = fmtDate.substring(11);
			orderObject.setCustomDate(gmtDate);
			// The local time text must contain hour and minute separated by a colon;
			// timeComparision reports whether that time is still ahead of now today.
			String arr[] = esct.getText().toString().split(":");
			boolean isNextDay = timeComparision(arr[0], arr[1]);
			SimpleDateFormat sdf = new SimpleDateFormat(EXPIRY_DATE_FORMAT);
			Date d1 = null;
			Date d2 = null;
			try {

				// Formatting today and parsing it back drops the clock, so d2 is midnight of
				// today, comparable with the parsed picked date.
				Date today = new Date();
				d1 = sdf.parse(esct_Date.getText().toString());
				String currentDate = sdf.format(today);
				d2 = sdf.parse(currentDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Negative means the picked date is in the past, zero means today, positive means a
			// later day.
			int i = d1.compareTo(d2);

			// A custom expiry on a past date is rejected, and one on today's date is rejected
			// unless the chosen time of day is still ahead of now. d1 and d2 both come from the
			// MM/dd/yyyy format, so they compare whole days and ignore the clock.
			if (!isNextDay || i < 0) {
				// A later date gives a positive i, skips this block and is accepted whatever the
				// time of day.
				if (i < 0 || i == 0) {
					esct.requestFocus();
					showError(ctx, "TRADE_DATE_TIME_ERROR");
					return false;
				}

			}
			// The GMT time is stored only after the date check passes, while the GMT date was
			// stored before it.
			orderObject.setCustomTime(gmtTime);

		}

		// For market and limit orders, IOC expiry is refused when protection is on with a stop
		// loss or take profit.
		if (orderType == TradeOrderType.MARKET) {
			if (espCB.isChecked() && (etpCB.isChecked() || eabCB.isChecked())) {
				if (expiryType == TradeExpiryType.IOC) {
					showError(ctx, "TRADE_LIMIT_ET_IOC_PROTECTION_ERROR_MSG");
					return false;
				}
			}
		} else if (orderType == TradeOrderType.LIMIT) {
			if (espCB.isChecked() && (etpCB.isChecked() || eabCB.isChecked())) {
				if (expiryType == TradeExpiryType.IOC) {
					showError(ctx, "TRADE_LIMIT_ET_IOC_PROTECTION_ERROR_MSG");
					return false;
				}
			} else if (loginUserPropResponse.getIsPartialFills()) {
				if (btnTab.getCurrentTabIndex() == 1 && expiryType != TradeExpiryType.IOC) {
					showError(ctx, "TRADE_LIMIT_ET_PF_IOC_EXPIRATION_ERROR_MSG");
					return false;
				}
			}
		}
		return true;
	}

	/* validating partial filled */
	public static boolean validatePartialFills(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, TradeOrderType orderType, CheckBox aonCB, CheckBox espCB, CheckBox etpCB, ButtonTab btnTab, MSFTextView partialFillsEditText, boolean trailingStopFlag, boolean isLimitRateFlag) {
		// Cleaned of separators up front; the method checks nothing and returns true unless
		// partial fills are enabled.
		String partialAmt = NumberWorker.ReversecommaINRDecorator(partialFillsEditText.getText().toString().trim());
		if (loginUserPropResponse.getIsPartialFills()) {
			// On tab 1, OCO and STOP orders are refused, with the message chosen by the flags
			// below.
			if (btnTab.getCurrentTabIndex() == 1) {
				String errorStr = null;
				if (orderType == TradeOrderType.OCO) {
					errorStr = "TRADE_PF_OCO_ERROR_MSG";
				} else if (orderType == TradeOrderType.STOP) {

					// Tells a plain stop from other stop-style orders by the order type text
					// already stored, so that field must be set before this call.
					if (orderObject.getOrderType().equalsIgnoreCase(TradeOrderType.STOP.name())) {
						if (isLimitRateFlag) {
							errorStr = "TRADE_PF_STOP_ERROR_MSG";
						} else {
							errorStr = "TRADE_PF_STOP_WITHOUTLIMIT_ERROR_MSG";
						}
					} else {
						if (trailingStopFlag) {
							errorStr = "TRADE_PF_TRAILING_STOP_ERROR_MSG";
						} else {
							errorStr = "TRADE_PF_TRAILING_STOP_WITHOUTLIMIT_ERROR_MSG";
						}
					}
				}

				// A chosen message means the order type cannot be combined with this tab.
				if (errorStr != null) {
					showError(ctx, errorStr);
					return false;
				}
				// Protection is refused together with partial fills on this tab.
				if (orderType == TradeOrderType.LIMIT || orderType == TradeOrderType.STOP) {
					if (espCB.isChecked()) {
						showError(ctx, "TRADE_LIMIT_PF_AON_PROTECTION_ERROR_MSG");
						return false;
					}
				}
			}

			// On tab 0 a partial-fill amount is required, and a lone decimal point counts as
			// empty.
			if (btnTab.getCurrentTabIndex() == 0) {

				if (partialAmt.length() == 0) {
					partialFillsEditText.requestFocus();
					showError(ctx, "TRADE_PF_AMOUNT_EMPTY_ERROR_MSG");
					return false;
				} else if (partialAmt.equals(".")) {
					partialFillsEditText.requestFocus();
					showError(ctx, "TRADE_PF_AMOUNT_EMPTY_ERROR_MSG");
					return false;
				}

				double partialFillAmt = Double.parseDouble(partialAmt);
				// Parses the amount stored by validateAmount, which must therefore have run first.
				double orderAmt = Double.parseDouble(orderObject.getAmount());

				// Zero means no partial fill and skips the range checks; here the figure as typed
				// must be below the order amount.
				if (partialFillAmt != 0) {
					if (!(partialFillAmt < orderAmt)) {
						CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_PF_LESSTHAN_AMOUNT_ERROR_MSG").replace("%1$d", "" + partialFillsEditText.getText().toString().trim()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getAmount()))));
						return false;
					}
				}
				// The minimum is one block under lot trading, otherwise the order's minimum
				// amount.
				double minPartialFillAmt;
				if (loginUserPropResponse.getEnableLotTrading()) {
					minPartialFillAmt = 0;
					for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {

						if (lotSizeObject.getKey().equals("DEFAULT")) {
							minPartialFillAmt = lotSizeObject.getValue().intValue();
						}
						if (lotSizeObject.getKey().equals(orderObject.getSymbol())) {
							minPartialFillAmt = lotSizeObject.getValue().intValue();
							break;
						}
					}
					// Converts lots to units, for example "2" lots of 1000 gives 2000, which
					// replaces partialFillAmt for the checks below.
					BigDecimal no1 = new BigDecimal(partialAmt);
					BigDecimal no2 = new BigDecimal(minPartialFillAmt);
					BigDecimal result = no1.multiply(no2);
					partialFillAmt = Double.parseDouble(result.toString());
				} else {
					minPartialFillAmt = orderObject.getMinAmount();
				}

				if (partialFillAmt != 0) {
					// Rejects a partial fill below the minimum; a zero entry skips this, as above.
					if (!(partialFillAmt >= minPartialFillAmt)) {
						CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_PF_LESSTHAN_MIN_PF_AMOUNT_ERROR_MSG").replace("%1$d", "" + partialFillsEditText.getText().toString().trim()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minPartialFillAmt))));
						return false;
					}
				}

				if (partialFillAmt != 0) {
					// Checks the converted units against the order amount, for example an order of
					// 5000 with partial "5" of 1000 gives 5000, which is not below it; the message
					// shows the rounded total.
					if (!(partialFillAmt < orderAmt)) {
						int roundedAmt = (int) Math.round(partialFillAmt);
						CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_PF_LESSTHAN_AMOUNT_ERROR_MSG").replace("%1$d", "" + String.valueOf(roundedAmt).toString().trim()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getAmount()))));
						return false;
					}
					// The converted figure must also reach the order's own minimum amount, which
					// can differ from the block size.
					if (!(orderObject.getMinAmount() <= partialFillAmt)) {
						CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_PF_LESSTHAN_MIN_PF_AMOUNT_ERROR_MSG").replace("%1$d", "" + partialFillsEditText.getText().toString().trim()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getMinAmount()))));
						return false;
					}
				}

				if (loginUserPropResponse.getEnableLotTrading()) {

					// Under lot trading the stored partial fill is in units, with trailing zeros
					// removed, matching how the order amount is stored.
					orderObject.setPartialFillAmt(CxStatic.removeZeros(partialFillAmt));

				} else {
					orderObject.setPartialFillAmt(partialAmt);
				}
			}
		}
		return true;
	}

	/* Validate Limit order */
	public static boolean validateLimitOrder(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, MSFEditText limitET, CheckBox isDiscutionCB, MSFEditText discutionET, TradeLimitShowType tradeLimitShowType, MSFTextView iceBergValET, TradeSide type) {
		// Each helper focuses its field and shows its own message before returning false, so the
		// else branches below only pass the failure on.
		String iceBergVal = NumberWorker.ReversecommaINRDecorator(iceBergValET.getText().toString());
		if (emptyCheck(ctx, limitET, "TRADE_LIMITRATE_EMPTY_ERROR_MSG")) {
			if (invalidNumberCheck(ctx, limitET, "TRADE_LIMITRATE_ZERO_ERROR_MSG")) {
				if (isLessThanZeroCheck(ctx, limitET, "TRADE_LIMITRATE_ZERO_ERROR_MSG")) {
					// Stored before discretion and iceberg are checked, so a later failure still
					// leaves the limit price on the order.
					orderObject.setLimitPrice(limitET.getText().toString());
					// Discretion is checked only when the account allows it and the box is ticked.
					if (loginUserPropResponse.getIsDiscOrders() && isDiscutionCB.isChecked()) {
						if (emptyCheck(ctx, discutionET, "TRADE_DISCRETION_EMPTY_ERROR_MSG")) {
							if (invalidNumberCheck(ctx, discutionET, "TRADE_DISCRETION_ZERO_ERROR_MSG")) {
								double discrAmt = Double.parseDouble(discutionET.getText().toString());
								if (discrAmt <= 0) {
									discutionET.requestFocus();
									showError(ctx, "TRADE_DISCRETION_ZERO_ERROR_MSG");
									return false;
								}

								// Values from 999999 up are rejected, so 999998.5 passes and
								// 999999 fails.
								if (discrAmt >= 999999.0) {
									discutionET.requestFocus();
									CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_LIMIT_DISC_MAX_AMOUNT_ERROR_MSG").replace("%1$d", "" + discutionET.getText().toString()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue("999999")));
									return false;
								}

								orderObject.setDiscretion(discutionET.getText().toString());
							} else {
								return false;
							}
						} else {
							return false;
						}
					}

					// The show type is stored whenever one is chosen; only ICEBERG needs an
					// amount.
					if (tradeLimitShowType != null) {
						orderObject.setShowType(tradeLimitShowType.value);
						if (tradeLimitShowType == TradeLimitShowType.ICEBERG) {
							// The text-view variants strip separators before testing, because the
							// iceberg field is displayed with them.
							if (emptyCheck1(ctx, iceBergValET, "TRADE_LIMIT_ICEBERG_AMT_EMPTY_ERROR_MSG")) {
								if (invalidNumberCheck1(ctx, iceBergValET, "TRADE_LIMIT_ICEBERG_AMT_EMPTY_ERROR_MSG")) {

									double enteredAmount = Double.parseDouble(iceBergVal);
									double minIceBergAmt;
									BigDecimal lotAmount;
									// Same lot lookup and lots-to-units conversion as
									// checkIceBergValidation; without lot trading lotAmount stays
									// null and the raw entry is stored.
									if (loginUserPropResponse.getEnableLotTrading()) {
										minIceBergAmt = 0;
										for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {

											if (lotSizeObject.getKey().equals("DEFAULT")) {
												minIceBergAmt = lotSizeObject.getValue().intValue();
											}
											if (lotSizeObject.getKey().equals(orderObject.getSymbol())) {
												minIceBergAmt = lotSizeObject.getValue().intValue();
												break;
											}
										}
										lotAmount = new BigDecimal(iceBergVal).multiply(new BigDecimal(minIceBergAmt));
										enteredAmount = Double.parseDouble(lotAmount.toString());
									} else {
										minIceBergAmt = orderObject.getMinAmount();
										lotAmount = null;
									}
									// For example, 0.5 lots of 1000 gives 500, below the one-block
									// minimum of 1000.
									if (enteredAmount < minIceBergAmt) {
										CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_LIMIT_ICEBERGAMT_LESSTHAN_MINAMT_ERROR_MSG").replace("%1$d", "" + iceBergValET.getText().toString()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minIceBergAmt))));
										return false;
									}

									// Needs the amount already stored by validateAmount, in the
									// same units as enteredAmount.
									double orderAmt = Double.parseDouble(orderObject.getAmount());
									if (enteredAmount > orderAmt) {
										showError(ctx, "TRADE_LIMIT_ICEBERGAMT_GREATHERTHAN_AMOUNT_ERROR_MSG");
										return false;
									}
									// Under lot trading, the unit total must also be a whole
									// number of blocks and reach the order's minimum amount; both
									// messages can appear before the method returns false.
									if (loginUserPropResponse.getEnableLotTrading()) {
										boolean isValid = true;
										if (!(minIceBergAmt <= enteredAmount)
												|| !(enteredAmount <= orderAmt)
												|| enteredAmount % minIceBergAmt != 0) {
											CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG").replace("%1$d", "" + iceBergValET.getText().toString()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minIceBergAmt))));
											isValid = false;
										}
										if (!(orderObject.getMinAmount() <= enteredAmount)) {
											CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_LIMIT_ICEBERGAMT_LESSTHAN_MINAMT_ERROR_MSG").replace("%1$d", "" + iceBergValET.getText().toString()).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(orderObject.getMinAmount()))));
											isValid = false;
										}
										if (!isValid) {
											return false;
										}

										// Recomputes the same product as above, so the stored
										// iceberg amount is in units.
										lotAmount = new BigDecimal(iceBergVal).multiply(new BigDecimal(minIceBergAmt));
									}

									if (loginUserPropResponse.getEnableLotTrading()) {
										orderObject.setIcebergAmt(CxStatic.removeZeros(Double.parseDouble(lotAmount.toString())));
									} else {
										orderObject.setIcebergAmt(iceBergVal);
									}

								} else {
									return false;
								}

							} else {
								return false;
							}
						}
					}

				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// empty
			return false;
		}
		return true;
	}

	/* market slippage */
	public static boolean validateMarketOrder(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, CheckBox marketSlippageCB, MSFEditText marketSlippageET, TradeSide type, String bidPrice, String offerPrice) {
		// Slippage is taken only when the account allows it and the box is ticked; a buy is priced
		// at the offer and a sell at the bid.
		if (loginUserPropResponse.getIsMarketSlippage() && marketSlippageCB.isChecked()) {
			if (emptyCheck(ctx, marketSlippageET, "TRADE_MARKET_SLIPPAGE_NOT_DEFINED_ERROR_MSG")) {
				orderObject.setMarketSlippage(marketSlippageET.getText().toString());
			} else {
				return false;
			}
			if (type == TradeSide.BUY) {
				orderObject.setMarketPrice(offerPrice);
			} else {
				orderObject.setMarketPrice(bidPrice);
			}
		}
		return true;
	}

	/* Stop validations */
	public static boolean validateStopOrder(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, TradeSide type, MSFEditText stopET, CheckBox slippageCB, MSFEditText stopSlippageET, TradeTriggerType triggerType, String bidPrice, String offerPrice) {
		// The trigger rate must be non-blank, not a lone decimal point, and greater than zero, in
		// that order.
		if (emptyCheck(ctx, stopET, "TRADE_STOP_TRIGGER_RATE_EMPTY_ERROR_MSG")) {
			if (invalidNumberCheck(ctx, stopET, "TRADE_STOP_TRIGGER_RATE_ZERO_ERROR_MSG")) {

				if (isLessThanZeroCheck(ctx, stopET, "TRADE_STOP_TRIGGER_RATE_ZERO_ERROR_MSG")) {

					double triggerRate = Double.parseDouble(stopET.getText().toString());
					// A sell trigger must be below the chosen reference price and a buy trigger
					// above it, for example a buy against a bid of 1.2000 rejects 1.1990.
					if (type == TradeSide.SELL) {
						if (triggerType == TradeTriggerType.BID) {
							if (!(triggerRate < Double.parseDouble(bidPrice))) {
								showError(ctx, "TRADE_OCO_TRIGGERRATE_BELOW_BIDRATE_ERROR_MSG");
								return false;
							}
						} else if (triggerType == TradeTriggerType.OFFER) {
							if (!(triggerRate < Double.parseDouble(offerPrice))) {
								showError(ctx, "TRADE_OCO_TRIGGERRATE_BELOW_OFFERRATE_ERROR_MSG");
								return false;
							}
						}
					} else if (type == TradeSide.BUY) {
						if (triggerType == TradeTriggerType.BID) {
							if (!(triggerRate > Double.parseDouble(bidPrice))) {
								showError(ctx, "TRADE_OCO_TRIGGERRATE_ABOVE_BIDRATE_ERROR_MSG");
								return false;
							}
						} else if (triggerType == TradeTriggerType.OFFER) {
							if (!(triggerRate > Double.parseDouble(offerPrice))) {
								showError(ctx, "TRADE_OCO_TRIGGERRATE_ABOVE_OFFERRATE_ERROR_MSG");
								return false;
							}
						}
					}
					orderObject.setStopTriggerRate(stopET.getText().toString());
				} else {
					// min Rate
					return false;
				}

			} else {
				// invalid entry
				return false;
			}
			// Slippage is optional but must be filled in once its box is ticked.
			if (slippageCB.isChecked()) {
				if (emptyCheck(ctx, stopSlippageET, "TRADE_STOP_LIMIT_SLIPPAGE_NOT_DEFINED_ERROR_MSG")) {
					orderObject.setStopLimitSlippage(stopSlippageET.getText().toString());
				} else {
					return false;
				}
			}
			// Stored even without slippage; triggerType must be non-null here.
			orderObject.setStopTriggerType(triggerType.name().toLowerCase());
		} else {
			// empty entry
			return false;
		}
		return true;
	}

	/**
	 * Checks the stop loss and take profit against the order's own rate field: for a buy the stop
	 * loss must be below it and the take profit above it, and a sell reverses both; the message
	 * depends on the order type and on whether the other leg is ticked, and both messages can
	 * appear before false is returned.
	 */
	public static boolean validateRateWithProtection(Context ctx, TradeSide type, CheckBox protectionCB, CheckBox SlCB, MSFEditText SLET, CheckBox TPCB, MSFEditText TPET, MSFEditText tradeETRate, TradeOrderType tradeOrderType) {
		if (protectionCB.isChecked()) {
			// Runs only with protection ticked, and then the rate field must hold numeric text or
			// parseDouble throws.
			double tradeRate = Double.parseDouble(tradeETRate.getText().toString());
			boolean stLoss = true;
			if (type == TradeSide.BUY) {
				String errorStr = null;
				if (SlCB.isChecked()) {
					if (!(Double.parseDouble(SLET.getText().toString()) < tradeRate)) {
						stLoss = false;
						if (tradeOrderType == TradeOrderType.LIMIT) {
							errorStr = "TRADE_SL_BETTER_THAN_ORDER_RATE_ERROR_MSG";
							if (TPCB.isChecked()) {
								errorStr = "TRADE_PROT_SL_BETTER_THAN_ORDER_LIMIT_RATE_ERROR_MSG";
							}
							showError(ctx, errorStr);
						} else if (tradeOrderType == TradeOrderType.STOP) {
							errorStr = "TRADE_STOP_SL_TRIGGER_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							if (TPCB.isChecked()) {
								errorStr = "TRADE_STOP_PROT_SL_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							}
							showError(ctx, errorStr);
						}
					}
				}
				if (TPCB.isChecked()) {
					if (!(Double.parseDouble(TPET.getText().toString()) > tradeRate)) {
						stLoss = false;
						if (tradeOrderType == TradeOrderType.LIMIT) {
							errorStr = "TRADE_TP_BETTER_THAN_ORDER_RATE_ERROR_MSG";
							if (SlCB.isChecked()) {
								errorStr = "TRADE_TP_LIMITRATE_BETTER_THAN_ORDER_LIMITRATE_ERROR_MSG";
							}
							showError(ctx, errorStr);
						} else if (tradeOrderType == TradeOrderType.STOP) {
							errorStr = "TRADE_STOP_TP_LIMITRATE_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							if (SlCB.isChecked()) {
								errorStr = "TRADE_STOP_TP_LIMITRATE_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							}
							showError(ctx, errorStr);
						}
					}
				}
				// The flag collects failures from both legs, so the stop-loss and take-profit
				// messages can both be shown.
				if (!stLoss) {
					return false;
				}
			}
			// For a sell the comparisons are reversed: the stop loss must be above the rate and
			// the take profit below it.
			if (type == TradeSide.SELL) {
				String errorStr = null;
				if (SlCB.isChecked()) {
					if (!(Double.parseDouble(SLET.getText().toString()) > tradeRate)) {
						stLoss = false;
						if (tradeOrderType == TradeOrderType.LIMIT) {
							errorStr = "TRADE_SL_BETTER_THAN_ORDER_RATE_ERROR_MSG";
							if (TPCB.isChecked()) {
								errorStr = "TRADE_PROT_SL_BETTER_THAN_ORDER_LIMIT_RATE_ERROR_MSG";
							}
							showError(ctx, errorStr);
						} else if (tradeOrderType == TradeOrderType.STOP) {
							errorStr = "TRADE_STOP_SL_TRIGGER_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							if (TPCB.isChecked()) {
								errorStr = "TRADE_STOP_PROT_SL_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							}
							showError(ctx, errorStr);
						}
					}
				}
				if (TPCB.isChecked()) {
					if (!(Double.parseDouble(TPET.getText().toString()) < tradeRate)) {
						stLoss = false;
						if (tradeOrderType == TradeOrderType.LIMIT) {
							errorStr = "TRADE_TP_BETTER_THAN_ORDER_RATE_ERROR_MSG";
							if (SlCB.isChecked()) {
								errorStr = "TRADE_TP_LIMITRATE_BETTER_THAN_ORDER_LIMITRATE_ERROR_MSG";
							}
							showError(ctx, errorStr);
						} else if (tradeOrderType == TradeOrderType.STOP) {
							errorStr = "TRADE_STOP_TP_LIMITRATE_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							if (SlCB.isChecked()) {
								errorStr = "TRADE_STOP_TP_LIMITRATE_BETTER_THAN_ORDER_TRIGGER_ERROR_MSG";
							}
							showError(ctx, errorStr);
						}
					}
				}
				if (!stLoss) {
					return false;
				}
			}
		}
		return true;
	}

	/* trailingStop methods */
	public static boolean validateTrailingStopOrder(Context ctx, TradeData orderObject, LoginUserpropertiesResponse loginUserPropResponse, MSFEditText trailingPercentET, CheckBox slippageCB, MSFEditText trailingSlippageET, TradeTriggerType triggerType) {
		// Does nothing unless the account allows trailing stops; then the trail value must be
		// non-blank and greater than zero.
		if (loginUserPropResponse.getIsTrailingStop()) {
			if (emptyCheck(ctx, trailingPercentET, "TRADE_TRAILBY_SLIPPAGE_NOT_DEFINED_ERROR_MSG")) {
				if (isLessThanZeroCheck(ctx, trailingPercentET, "TRADE_TRAILBY_SLIPPAGE_ZERO_ERROR_MSG")) {
					orderObject.setTrailingPips(trailingPercentET.getText().toString());
				} else {
					return false;
				}

			} else {
				return false;
			}
			if (slippageCB.isChecked()) {
				if (emptyCheck(ctx, trailingSlippageET, "TRADE_TRAIL_SLIPPAGE_NOT_DEFINED_ERROR_MSG")) {
					orderObject.setStopLimitSlippage(trailingSlippageET.getText().toString());
				} else {
					return false;
				}
			}
			// Stores the trigger text from value, while validateStopOrder stores the lower-cased
			// name, which is the same text.
			orderObject.setStopTriggerType(triggerType.value);
		}
		return true;
	}

	/* protection (stop loss / take profit) validation */
	public static boolean validateProtection(Context ctx, TradeData orderObject, TradeOrderType orderType, TradeSide type, CheckBox protectionCB, CheckBox SlCB, MSFEditText SLET, TradeTriggerType triggerType, CheckBox octSlippageCB, MSFEditText octSlippageET, CheckBox TPCB, MSFEditText TPET, String bidPrice, String offerPrice, LoginUserpropertiesResponse loginUserPropResponse) {
		if (protectionCB.isChecked()) {
			// Ticking protection without a stop loss or take profit is an error.
			if (!SlCB.isChecked() && !TPCB.isChecked()) {
				showError(ctx, "TRADE_PROT_SL_TP_NOTDEFINED_ERROR_MSG");
				return false;
			}
			double sLoss = 0;
			double tProfit = 0;
			if (SlCB.isChecked()) {
				// The trigger type is stored before the stop-loss field is checked, so it stays on
				// the order even if a later check fails.
				orderObject.setTriggerType(triggerType.name().toLowerCase());
				// Message keys differ between OCO orders and protected orders, both for blank
				// fields and for values that are zero or not numeric.
				if (emptyCheck(ctx, SLET, (orderType == TradeOrderType.OCO) ? "TRADE_OCO_STOPLOSS_EMPTY_ERROR_MSG"
						: "TRADE_PROT_STOPLOSS_EMPTY_ERROR_MSG")) {
					String triggerRateZeroErrorMessage = "TRADE_PROT_STOPLOSS_ZERO_ERROR_MSG";
					if (orderType == TradeOrderType.OCO) {
						triggerRateZeroErrorMessage = "TRADE_OCO_STOPLOSS_ZERO_ERROR_MSG";
					}
					if (invalidNumberCheck(ctx, SLET, triggerRateZeroErrorMessage)) {
						if (!isLessThanZeroCheck(ctx, SLET, triggerRateZeroErrorMessage)) {
							return false;
						}
					} else {
						return false;
					}
					// Only OCO stop losses are compared with live prices, below the reference for
					// a sell and above it for a buy, like validateStopOrder.
					if (orderType == TradeOrderType.OCO && triggerType != null) {
						sLoss = Double.parseDouble(SLET.getText().toString());
						if (type == TradeSide.SELL) {
							if (triggerType == TradeTriggerType.BID) {
								if (!(sLoss < Double.parseDouble(bidPrice))) {
									SLET.requestFocus();
									showError(ctx, "TRADE_OCO_TRIGGERRATE_BELOW_BIDRATE_ERROR_MSG");
									return false;
								}
							} else if (triggerType == TradeTriggerType.OFFER) {
								if (!(sLoss < Double.parseDouble(offerPrice))) {
									SLET.requestFocus();
									showError(ctx, "TRADE_OCO_TRIGGERRATE_BELOW_OFFERRATE_ERROR_MSG");
									return false;
								}
							}
						} else if (type == TradeSide.BUY) {
							if (triggerType == TradeTriggerType.BID) {
								if (!(sLoss > Double.parseDouble(bidPrice))) {
									SLET.requestFocus();
									showError(ctx, "TRADE_OCO_TRIGGERRATE_ABOVE_BIDRATE_ERROR_MSG");
									return false;
								}
							} else if (triggerType == TradeTriggerType.OFFER) {
								if (!(sLoss > Double.parseDouble(offerPrice))) {
									SLET.requestFocus();
									showError(ctx, "TRADE_OCO_TRIGGERRATE_ABOVE_OFFERRATE_ERROR_MSG");
									return false;
								}
							}

						}
					}
					// Slippage belongs to the stop-loss leg and is checked only when that leg is
					// ticked.
					orderObject.setStoplossRate(SLET.getText().toString());
					if (octSlippageCB.isChecked()) {
						if (emptyCheck(ctx, octSlippageET, "TRADE_OCO_SLIPPAGE_NOT_DEFINED_ERROR_MSG")) {
							orderObject.setLimitSlippage(octSlippageET.getText().toString());
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			}
			// The take profit is checked for blankness and a positive value, with no comparison to
			// live prices here.
			if (TPCB.isChecked()) {
				if (emptyCheck(ctx, TPET, (orderType == TradeOrderType.OCO) ? "TRADE_OCO_TAKEPROFIT_EMPTY_ERROR_MSG"
						: "TRADE_PROT_TAKEPROFIT_EMPTY_ERROR_MSG")) {
					String triggerRateZeroErrorMessage = "TRADE_PROT_TAKEPROFIT_ZERO_ERROR_MSG";
					if (orderType == TradeOrderType.OCO) {
						triggerRateZeroErrorMessage = "TRADE_OCO_TAKEPROFIT_ZERO_ERROR_MSG";
					}
					if (invalidNumberCheck(ctx, TPET, triggerRateZeroErrorMessage)) {
						if (!isLessThanZeroCheck(ctx, TPET, triggerRateZeroErrorMessage)) {
							return false;
						}
					} else {
						return false;
					}
					orderObject.setTakeprofitRate(TPET.getText().toString());
				} else {
					return false;
				}

			}
			// With both legs set, stop, market and limit buys need take profit above stop loss,
			// for example SL 1.10 and TP 1.20 pass; OCO reverses the direction, so the same values
			// fail for an OCO buy.
			if (SlCB.isChecked() && TPCB.isChecked()) {

				tProfit = Double.parseDouble(TPET.getText().toString());
				sLoss = Double.parseDouble(SLET.getText().toString());
				if (orderType == TradeOrderType.STOP || orderType == TradeOrderType.MARKET
						|| orderType == TradeOrderType.LIMIT) {
					if (type == TradeSide.BUY) {
						if (!(tProfit > sLoss)) {
							TPET.requestFocus();
							showError(ctx, "TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG");
							return false;
						}

					}
					if (type == TradeSide.SELL) {
						if (!(tProfit < sLoss)) {
							SLET.requestFocus();
							showError(ctx, "TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG");
							return false;
						}

					}
				}

				if (orderType == TradeOrderType.OCO) {
					if (type == TradeSide.BUY) {
						if (!(sLoss > tProfit)) {
							SLET.requestFocus();
							showError(ctx, "TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG");
							return false;
						}
					}
					if (type == TradeSide.SELL) {
						if (!(sLoss < tProfit)) {
							TPET.requestFocus();
							showError(ctx, "TRADE_OCO_SL_NOT_BETTER_THAN_TP_ERROR_MSG");
							return false;
						}
					}

				}
			}

		}
		return true;
	}

	/* empty values */
	private static boolean emptyCheck(Context ctx, MSFEditText et, String message) {
		if (et.getText().toString().toString().trim().length() == 0) {
			et.requestFocus();
			showError(ctx, message);
			return false;
		}
		return true;
	}

	/**
	 * Strips separators first, so a field holding only separators counts as empty.
	 */
	private static boolean emptyCheck1(Context ctx, MSFTextView tv, String message) {
		if (NumberWorker.ReversecommaINRDecorator(tv.getText().toString()).toString().trim().length() == 0) {
			tv.requestFocus();
			showError(ctx, message);
			return false;
		}
		return true;
	}

	/**
	 * String version with no widget to focus, so it only shows the message.
	 */
	private static boolean emptyCheck2(Context ctx, String msg, String message) {
		if (msg.toString() != null) {
			if (msg.toString().trim().length() == 0) {
				showError(ctx, message);
				return false;
			}
		}
		return true;
	}

	/* invalid values */
	private static boolean invalidNumberCheck(Context ctx, MSFEditText et, String message) {
		// Rejects only the exact text "."; other text that is not numeric is left to later parses.
		if (et.getText().toString().toString().equals(".")) {
			et.requestFocus();
			showError(ctx, message);
			return false;
		}
		return true;
	}

	private static boolean invalidNumberCheck1(Context ctx, MSFTextView tv, String message) {
		if (NumberWorker.ReversecommaINRDecorator(tv.getText().toString()).toString().equals(".")) {
			tv.requestFocus();
			showError(ctx, message);
			return false;
		}
		return true;
	}

	/**
	 * String version of the lone decimal point check; it shows the message without focusing
	 * anything.
	 */
	private static boolean invalidNumberCheck1(Context ctx, String msg, String message) {
		if (msg.toString() != null) {
			if (msg.toString().equals(".")) {
				showError(ctx, message);
				return false;
			}
		}
		return true;
	}

	/* less than zero values */
	private static boolean isLessThanZeroCheck(Context ctx, MSFEditText et, String message) {
		// Despite the name, zero is rejected too, since the value must be strictly greater than 0;
		// text that is not numeric makes parseDouble throw.
		if (!(Double.parseDouble(et.getText().toString()) > 0)) {
			et.requestFocus();
			showError(ctx, message);
			return false;
		}
		return true;
	}

	/* order placing for one click trading */
	public static TradeData placeOneClickTradingOrder(Context context, String userName, String buttonLable, String currencyPair, boolean isBuySell, String qty, String rate, LoginUserpropertiesResponse loginUserPropResponse) {
		// Builds an order from a one-click button without any ticket widgets; a null return means
		// a toast has already explained the problem.
		TradeData orderObject = new TradeData();
		orderObject.setAccountID(userName);
		orderObject.setSide((isBuySell) ? TradeSide.BUY.name().toLowerCase() : TradeSide.SELL.name().toLowerCase());
		orderObject.setSymbol(currencyPair);
		// The market button gives a GTC market order priced at the given rate; every other label
		// gives a limit order.
		if (buttonLable.equals("SET_OCT_MARKET_LBL")) {
			orderObject.setTimeinForce(TradeExpiryType.GTC.name().toLowerCase());
			orderObject.setOrderType(TradeOrderType.MARKET.name().toLowerCase());
			orderObject.setMarketPrice(rate);
		} else {
			orderObject.setOrderType(TradeOrderType.LIMIT.name().toLowerCase());
			orderObject.setLimitPrice(rate);

			try {
				usrName = UserEncryptor.encrypt(userName, "12345621");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Columns are read by index: 0 is the side's default limit offset, 1 the precision, 2
			// the default show type and 3 the default discretion.
			StringBuilder sb = new StringBuilder();
			sb.append("select ");
			sb.append((isBuySell) ? "DEFAULT_LIMITOFFSET_BUY" : "DEFAULT_LIMITOFFSET_SELL");
			sb.append(",PRECISION,DEFAULT_SHOW,DEFAULT_DISCRETION from SYMBOLS where ACCOUNT_ID=? and SYMBOL=?");

			String[] params = { usrName.trim(), currencyPair };
			Cursor cursor = SymbolUtil.getMsfsqLiteDB(context).rawQuery(sb.toString(), params);
			String LimitOffset = cursor.getString(0);
			int lenth_Precision = cursor.getInt(1);

			// A stored offset moves the limit price: a leading plus sign is removed, and the
			// offset is scaled by the factor for the precision and added to the rate, so with
			// factor f, rate 1.2000 and offset "+5" the price is 1.2000 + 5f.
			if (LimitOffset != null) {
				BigDecimal num = new BigDecimal(rate);
				if(LimitOffset.startsWith("+")){
					LimitOffset = LimitOffset.replace("+", "");
				}
				double value = CxStatic.stopLossTakeProfitValues(lenth_Precision)* Double.parseDouble(LimitOffset);
				num = num.add(new BigDecimal(value));
				orderObject.setLimitPrice("" + num.doubleValue());
			}
			// The label picks time in force and extras; a label matching none of these leaves time
			// in force unset.
			if (buttonLable.equals("SET_OCT_LIMITGTC_LBL")) {
				orderObject.setTimeinForce(TradeExpiryType.GTC.name().toLowerCase());
			} else if (buttonLable.equals("SET_OCT_LIMITIOC_LBL")) {
				orderObject.setTimeinForce(TradeExpiryType.IOC.name().toLowerCase());
			} else if (buttonLable.equals("SET_OCT_HIDDEN_LBL")) {
				orderObject.setTimeinForce(TradeExpiryType.GTC.name().toLowerCase());
				orderObject.setShowType(TradeLimitShowType.NONE.name().toLowerCase());
			} else if (buttonLable.equals("SET_OCT_ICEBERG_LBL")) {
				// The stored show text is expected as a type and amount separated by a colon:
				// "iceberg:500" gives 500, another type gives "0", and an iceberg entry without a
				// colon throws, which becomes the toast and null.
				String iceBergStr = cursor.getString(2);
				System.out.println("iceBerg:"+iceBergStr);
				if (iceBergStr != null && !iceBergStr.equals("")) {
					String iceBergAmt = "";
					try {
					     iceBergAmt = (iceBergStr.toLowerCase().startsWith(TradeLimitShowType.ICEBERG.name().toLowerCase())) ? iceBergStr.split(":")[1] : "0";
					} catch (Exception e) {	
						CxStatic.showCustomToast(context, CxStringReader.getString(context, "TRADE_LIMIT_ICEBERG_AMT_EMPTY_ERROR_MSG"));
						return null;
					}
					orderObject.setIcebergAmt(iceBergAmt);
					orderObject.setShowType(TradeLimitShowType.ICEBERG.name().toLowerCase());
					orderObject.setTimeinForce(TradeExpiryType.GTC.name().toLowerCase());
				} else {
					CxStatic.showCustomToast(context, CxStringReader.getString(context, "TRADE_LIMIT_ICEBERG_AMT_EMPTY_ERROR_MSG"));
					return null;
				}
			} else if (buttonLable.equals("SET_OCT_DISCRETION_LBL")) {
				// The stored default discretion must be present, otherwise the one-click
				// discretion order is refused.
				String DiscultionStr = cursor.getString(3);
				if (DiscultionStr != null && !DiscultionStr.equals("")) {
					orderObject.setDiscretion(DiscultionStr);
					orderObject.setTimeinForce(TradeExpiryType.GTC.name().toLowerCase());
				} else {
					CxStatic.showCustomToast(context, CxStringReader.getString(context, "TRADE_DISCRETION_EMPTY_ERROR_MSG"));
					return null;
				}
			}
		}

		// Under lot trading qty counts lots, so "2" lots of 1000 becomes "2000" before it is
		// stored as the amount.
		if (loginUserPropResponse.getEnableLotTrading()) {
			double value = 0;
			for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {
				if (lotSizeObject.getKey().equals("DEFAULT")) {
					value = lotSizeObject.getValue().intValue();
				}
				if (lotSizeObject.getKey().equals(orderObject.getSymbol())) {
					value = lotSizeObject.getValue().intValue();
					break;
				}
			}
			BigDecimal finalAmt1 = new BigDecimal(qty);
			BigDecimal finalAmt2 = new BigDecimal(value);
			double finalAmt = Double.parseDouble(finalAmt1.multiply(finalAmt2).toString());
			qty = CxStatic.removeZeros(finalAmt);
		}

		if (loginUserPropResponse.getEnableLotTrading()) {
			orderObject.setAmount(qty);
		} else {
			orderObject.setAmount(qty);
		}
		// A partial-fill amount of "0" means none, matching how validatePartialFills treats zero.
		if (loginUserPropResponse.getIsPartialFills()) {
			orderObject.setPartialFillAmt("0");
		}

		return orderObject;
	}

	/**
	 * Shakes the field and shows the error background, then restores the normal background after
	 * 2000 ms; new Handler() binds to the calling thread's Looper, so this must be called on a
	 * thread that has one, such as the UI thread.
	 */
	public static void showOneClickTradingError(Context ctx, MSFTextView tv) {
		final MSFTextView amountEditText = tv;

		Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.shake);
		amountEditText.startAnimation(anim);
		amountEditText.setBackgroundResource(R.drawable.edittext_error_bg);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// restore the normal background
				amountEditText.setBackgroundResource(R.drawable.edittext_bg);
			}
		}, 2000);
	}

	/**
	 * The message argument is a string key, looked up as localized text and shown in an alert
	 * dialog.
	 */
	private static void showError(Context ctx, String message) {
		String errorMsg = CxStringReader.getString(ctx, message);
		CxDialog.alertDialogOnly(ctx, errorMsg);
	}

	/**
	 * GMT time of the latest custom expiry, written by validateExpiryTypes.
	 */
	public static String timeText = null;

	/**
	 * selectedTime is created after currentTime and keeps its seconds and milliseconds, so a
	 * picked time in the current minute is never earlier than now and returns true; a picked time
	 * before now returns false.
	 */
	public static boolean timeComparision(String hr, String min) {
		Date currentTime = new Date();
		Date selectedTime = new Date();
		selectedTime.setHours(Integer.parseInt(hr));
		selectedTime.setMinutes(Integer.parseInt(min));

		if (currentTime.after(selectedTime)) {
			return false;
		}
		if (currentTime.before(selectedTime)) {
			return true;
		}
		if (currentTime.equals(selectedTime)) {
		}
		return true;
	}

	/**
	 * Takes a raw amount string without separators and reads the account limits from the
	 * AccountDetails singleton rather than from a parameter.
	 */
	public static boolean validateAmountForOneClickTrading(Context ctx, String amount, String currencyPair) {
		if (amount.length() == 0) {
			CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_EMPTY_ERROR_MSG"));
			return false;
		} else if (amount.equals(".")) {
			CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_EMPTY_ERROR_MSG"));
			return false;
		}
		double userEnteredTradeAmt = Double.parseDouble(amount);

		AccountDetails acd = AccountDetails.getInstance(ctx);
		LoginUserpropertiesResponse loginUserPropResponse = acd.getLoginUserpropertiesResponse();

		double minAmount = 0;
		for (SysMinAmount minAmountObject : loginUserPropResponse.getSysMinAmount()) {
			if (minAmountObject.getKey().equals("DEFAULT")) {
				minAmount = minAmountObject.getValue();
			}

			// symbol match for the min amount is case-insensitive
			if (minAmountObject.getKey().equalsIgnoreCase(currencyPair)) {
				minAmount = minAmountObject.getValue();
				break;
			}
		}

		// Without lot trading the raw entry is checked against the minimum; with lot trading the
		// check waits until lots are converted to units.
		if (userEnteredTradeAmt < minAmount && !loginUserPropResponse.getEnableLotTrading()) {
			CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG").replace("%1$d", amount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minAmount))));
			return false;
		}

		double maxAmount = loginUserPropResponse.getSysMaxAmount();
		if (loginUserPropResponse.getEnableLotTrading()) {
			double lotValue = 0;
			for (TradeBlockSize lotSizeObject : loginUserPropResponse.getTradeBlockSize()) {

				if (lotSizeObject.getKey().equals("DEFAULT")) {
					lotValue = lotSizeObject.getValue().intValue();
				}
				if (lotSizeObject.getKey().equals(currencyPair)) {
					lotValue = lotSizeObject.getValue().intValue();
					break;
				}
			}

			// Converts lots to units as in validateAmount, for example 3 lots of 1000 gives 3000.
			BigDecimal no1 = new BigDecimal(userEnteredTradeAmt);
			BigDecimal no2 = new BigDecimal(Double.toString(lotValue));
			BigDecimal result = no1.multiply(no2);
			double val = Double.parseDouble(result.toString());

			String strVal = CxStatic.removeZeros(val);
			userEnteredTradeAmt = Double.parseDouble(strVal);

			// A total below one block is rejected.
			if (lotValue <= userEnteredTradeAmt) {

			} else {
				CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_LOTS_MAXLOTSIZE_ERROR").replace("%1$d", amount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(lotValue))));
				return false;
			}

			if (userEnteredTradeAmt < minAmount) {
				CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_LESS_THAN_MIN_AMOUNT_ERROR_MSG").replace("%1$d", NumberWorker.RemoveDecimalZeroValue(strVal)).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(minAmount))));
				return false;
			}

			if ((userEnteredTradeAmt <= maxAmount)) {

			} else {
				// The maximum is cast to long for the message, so any fractional part is dropped
				// from the text.
				CxDialog.alertDialogOnly(ctx, CxStringReader.getString(ctx, "TRADE_LOTS_MAXAMOUNT_ERROR").replace("%1$d", amount).replace("%2$d", "" + CxStatic.removeZeros((long) maxAmount)));
				return false;

			}

			// The unit total must be a whole number of blocks.
			if (userEnteredTradeAmt % lotValue != 0) {
				CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_LOTSIZE_ERROR_MSG").replace("%1$d", amount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(lotValue))));
				return false;
			}
		} else {

			// Without lot trading, a metal size applies only when the symbol has its own entry; a
			// DEFAULT entry alone is not enforced.
			double metalSize = 0;

			boolean flag1 = false;
			for (LotSizeMetal lotSizeMetal : loginUserPropResponse.getLotSizeMetal()) {
				System.out.println("OC metalsize key" + lotSizeMetal.getKey() + " <><><<><  metalsizevalue" + lotSizeMetal.getValue());
				System.out.println("OC metalsize symbol" + currencyPair);
				if (lotSizeMetal.getKey().equals("DEFAULT")) {
					metalSize = lotSizeMetal.getValue();
				}
				if (lotSizeMetal.getKey().equals(currencyPair)) {
					metalSize = lotSizeMetal.getValue();
					flag1 = true;
					break;
				}
			}

			if (flag1) {

				if (!(userEnteredTradeAmt % metalSize == 0)) {
					CxStatic.showCustomToast(ctx, CxStringReader.getString(ctx, "TRADE_AMOUNT_MULTIPLES_METAL_LOTSIZE_ERROR_MSG").replace("%1$d", amount).replace("%2$d", "" + NumberWorker.RemoveDecimalZeroValue(String.valueOf(metalSize))));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks protection for market orders against live prices: a buy uses the bid, with stop loss
	 * below and take profit above it, and a sell uses the offer, with stop loss above and take
	 * profit below it, so a buy with bid 1.2500 and stop loss 1.2600 fails.
	 */
	public static boolean validateMarketRateWithProtection(Context context, TradeSide type, CheckBox protectionCB, CheckBox SlCB, MSFEditText SLET, CheckBox TPCB, MSFEditText TPET, String bidPrice, String offerPrice) {

		if (protectionCB.isChecked()) {
			boolean stLoss = true;
			if (type == TradeSide.BUY) {
				double buyRate = Double.parseDouble(bidPrice);
				if (SlCB.isChecked()) {
					if (!(Double.parseDouble(SLET.getText().toString()) < buyRate)) {
						stLoss = false;

						if (TPCB.isChecked()) {
							showError(context, "TRADE_PROT_SL_TRIGGER_BELOW_BID_RATE_ERROR_MSG");
						} else {
							showError(context, "TRADE_SL_TRIGGER_BELOW_BID_RATE_ERROR_MSG");
						}

					}
				}

				if (TPCB.isChecked()) {
					if (!(Double.parseDouble(TPET.getText().toString()) > buyRate)) {
						stLoss = false;
						showError(context, "TRADE_TP_LIMIT_ABOVE_BID_RATE_ERROR_MSG");
					}
				}

			}

			if (type == TradeSide.SELL) {
				double sellRate = Double.parseDouble(offerPrice);
				if (SlCB.isChecked()) {
					if (!(Double.parseDouble(SLET.getText().toString()) > sellRate)) {
						stLoss = false;
						if (TPCB.isChecked()) {
							showError(context, "TRADE_PROT_SL_TRIGGER_ABOVE_OFFER_RATE_ERROR_MSG");
						} else {
							showError(context, "TRADE_SL_TRIGGER_ABOVE_OFFER_RATE_ERROR_MSG");
						}
					}
				}
				if (TPCB.isChecked()) {
					if (!(Double.parseDouble(TPET.getText().toString()) < sellRate)) {
						stLoss = false;
						showError(context, "TRADE_TP_LIMIT_BELOW_OFFER_RATE_ERROR_MSG");
					}
				}
			}

			// Both legs are checked before returning, so two messages can be shown.
			if (!stLoss) {
				return false;
			}
		}
		return true;
	}
}
