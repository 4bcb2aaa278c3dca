/*
 * Limits an amount field to a set number of integer and decimal digits. The constructor also sets
 * the field's key listener to unsigned decimal input. Each edit is judged on the full text it
 * would produce. prevValue keeps the last accepted text, so a rejected deletion of the decimal
 * point can put the point back.
 */
package com.brivibex.meltano.trade;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class TradeAmountInputFilter implements InputFilter {
	int maxIntegerPlaces;
	int maxDecimalPlaces;

	/**
	 * Last text that passed the check; it is updated only on accepted edits.
	 */
	String prevValue = "";

	public TradeAmountInputFilter(EditText etAmount, int maxIntegerPlaces, int maxDecimalPlaces) {
		this.maxIntegerPlaces = maxIntegerPlaces;
		this.maxDecimalPlaces = maxDecimalPlaces;
		// Allows no sign and one decimal point.
		etAmount.setKeyListener(new DigitsKeyListener(false, true));
	}

	/**
	 * Checks digits before and after the dot: "123.45" passes with limits 3 and 2, "1234" fails,
	 * and "." splits to nothing, so it passes.
	 */
	private boolean isValueCorrect(String valueString, int digit, int decimal) {

		if (valueString.contains(".")) {
			String[] split = valueString.split("\\.");

			int splitLength = split.length;
			if (splitLength == 0) {
				return true;
			} else {
				if (split[0].length() > digit) {
					return false;
				} else if (splitLength > 1 && split[1].length() > decimal) {
					return false;
				}
			}
		} else if (valueString.toString().length() > digit) {
			return false;
		}

		return true;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {

		String destString = dst.toString();
		// substring(0) is the whole text, so the one-integer-digit limit applies only when the
		// field holds exactly "0"; otherwise the constructor's count of integer digits is allowed.
		String beFirstDigit = destString.substring(0);
		int integerPlaces = maxIntegerPlaces;
		if (beFirstDigit.equals("0"))
			integerPlaces = 1;

		// Build the value as it would look after this edit
		String vaTempFinal = dst.toString().substring(0, dstart) + src.subSequence(start, end).toString()
				+ dst.toString().substring(dend);

		// An accepted edit returns null, which keeps the typed characters as they are.
		if (isValueCorrect(vaTempFinal, integerPlaces, maxDecimalPlaces)) {
			prevValue = vaTempFinal;
			return null;
		}

		// Example with 3 integer digits: deleting the dot in "123.45" would give "12345", so "."
		// is returned in place of the deletion and the dot stays.
		if (src.toString().equalsIgnoreCase("") && dstart < prevValue.length() && prevValue.charAt(dstart) == '.') {
			return ".";
		}

		// An empty replacement drops whatever characters the rejected edit would have inserted.
		return "";
	}

}
