/*
 * Restricts a field to an unsigned decimal number with a limited number of decimal digits. filter
 * tests the text that each edit would produce against a regular expression and drops the edit with
 * an empty string when it fails, unless the matcher hit the end of the input.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterUnsignedDecimal implements InputFilter {

	private Pattern mPattern;
	private String patternString;

	public InputFilterUnsignedDecimal(int decimalDigits) {
		// This matches digits with an optional dot and up to decimalDigits decimals, an empty
		// string, or a lone dot. With 2, "", ".", "12." and ".5" match, but "1.234" does not.
		patternString = "[0-9]*((\\.[0-9]{0," + decimalDigits + "})?)||(\\.)?";
		mPattern = Pattern.compile(patternString);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		StringBuilder sb = null;
		sb = new StringBuilder();
		sb.append(dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length()).toString());

		Matcher matcher = mPattern.matcher(sb.toString());
		if (!matcher.matches()) {
			if (!matcher.hitEnd()) {
				return "";
			}
		}
		return null;
	}
}
