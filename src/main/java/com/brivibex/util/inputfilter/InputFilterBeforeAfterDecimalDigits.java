/*
 * Limits a numeric field to a maximum count of digits before and after the decimal point. The
 * constructor gives the EditText an unsigned decimal DigitsKeyListener. filter checks the text
 * that each edit would produce with isValueCorrect and remembers the last accepted text in
 * prevValue.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class InputFilterBeforeAfterDecimalDigits implements InputFilter {

	int beforeDecimal, afterDecimal;

	/**
	 * Holds the last text this filter accepted; it is used to spot a deletion that would remove
	 * the decimal point.
	 */
	String prevValue = "";

	public InputFilterBeforeAfterDecimalDigits(final EditText editText,
											   int before, int after) {
		this.beforeDecimal = before;
		this.afterDecimal = after;

		DigitsKeyListener mDigitsKeyListener = new DigitsKeyListener(false,
				true);
		editText.setKeyListener(mDigitsKeyListener);

	}

	private boolean isValueCorrect(String value, int before, int after) {
		if (value.contains(".")) {
			// split drops trailing empty strings, so "12." gives ["12"] and "." gives an empty
			// array, and both are accepted.
			String[] s = value.split("\\.");
			if (s.length == 0) {
				return true;
			} else if (s[0].length() > before) {
				return false;
			} else if (s.length > 1) {
				if (s[1].length() > after) {
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else {
			if (value.toString().length() > before) {
				return false;
			}
		}
		return true;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end,
			Spanned dst, int dstart, int dend) {

		String tdst = dst.toString().substring(0, dstart)
				+ src.subSequence(start, end).toString()
				+ dst.toString().substring(dend);

		if (!isValueCorrect(tdst, beforeDecimal, afterDecimal)) {

			// If removing the dot would leave too many digits before it, returning "." puts the
			// dot back. With 2 and 2, deleting the dot from "12.34" would give "1234", so the dot
			// stays.
			if (src.toString().equalsIgnoreCase("")
					&& dstart < prevValue.length()
					&& prevValue.charAt(dstart) == '.') {
				return ".";
			} else {
				return "";
			}
		} else {
			prevValue = tdst;
			return null;
		}
	}

}
