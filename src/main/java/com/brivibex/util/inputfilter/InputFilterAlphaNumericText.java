/*
 * Limits an Android text field to ASCII letters and digits, and optionally spaces and a maximum
 * length. The regular expression is built once in the constructor. filter tests the whole text
 * that an edit would produce against it, and either drops the edit by returning an empty string or
 * keeps it by returning null.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterAlphaNumericText implements InputFilter {
	private String patternString;
	private Pattern mPattern;

	public InputFilterAlphaNumericText() {
		patternString = "[0-9a-zA-Z]*";
		mPattern = Pattern.compile(patternString);
	}

	public InputFilterAlphaNumericText(int size) {
		if (size == -1) {
			patternString = "[0-9a-zA-Z]*";
		} else {
			// A size of -1 means no length limit; any other size caps the length, so size 4 gives
			// [0-9a-zA-Z]{0,4}.
			patternString = "[0-9a-zA-Z]{0," + size + "}";
		}
		mPattern = Pattern.compile(patternString);
	}

	public InputFilterAlphaNumericText(int size, boolean allowSpaces) {
		if (size == -1) {
			if (allowSpaces) {
				patternString = "[0-9a-zA-Z ]*";
			} else {
				patternString = "[0-9a-zA-Z]*";
			}
		} else {
			if (allowSpaces) {
				patternString = "[0-9a-zA-Z ]{0," + size + "}";
			} else {
				patternString = "[0-9a-zA-Z]{0," + size + "}";
			}
		}
		mPattern = Pattern.compile(patternString);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		StringBuilder sb = new StringBuilder();
		sb.append(dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length()).toString());

		Matcher matcher = mPattern.matcher(sb.toString());
		if (!matcher.matches()) {
			// An edit that fails the pattern is still kept when hitEnd reports that the matcher
			// read up to the end of the text.
			if (!matcher.hitEnd()) {
				return "";
			}
		}
		return null;
	}
}
