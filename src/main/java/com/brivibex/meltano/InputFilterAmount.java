package com.brivibex.meltano;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class InputFilterAmount .
 */
public class InputFilterAmount implements InputFilter {

	/**
	 * Instantiates a new input filter amount.
	 */
	public InputFilterAmount(int maxSize, int decLen) {

		// The first digit is matched separately, so the rest allows maxSize - 1 digits. For
		// maxSize 5 that gives "[1-9][0-9]{0,4}", up to five digits.
		int int_max_allowed_len = maxSize - 1;
		int dec_max_allowed_len = decLen;
		
		String regexpSecondDigit;
		String regexpRest;

		regexpSecondDigit = "[1-9][0-9]{0," + int_max_allowed_len + "}((\\.[0-9]{0," + dec_max_allowed_len + "})?)";
		regexpRest = "((\\.[0-9]{0," + dec_max_allowed_len + "})?)"; //single dot

		String regexp3 = "[1-9][0-9]{0," + int_max_allowed_len + "}"; //e.g only number

		//up to maxSize digits, optionally followed by a decimal part
		String regExp4 = "[0-9]{0," + maxSize + "}+((\\.[0-9]{0," + dec_max_allowed_len + "})?)";

		// "||" adds empty alternatives, so an empty string also matches. The fields are declared
		// after the constructor but are still set here.
		patternString = regexpSecondDigit + "||" + regexpRest + "||" + regexp3 + "||" + regExp4;
		mPattern = Pattern.compile(patternString);
	}

	/** The pattern string. */
	private String patternString;

	/** The m pattern. */
	private Pattern mPattern;

	/* (non-Javadoc)
	 * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		// The text is checked as it would look after the edit: the prefix, the inserted text, then
		// the suffix.
		String destinationString = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();

		Matcher matcher = mPattern.matcher(destinationString);

		//when !matches() && !hitEnd() : don't allow to fill
		if (!matcher.matches() && !matcher.hitEnd()) {
			return "";
		}
		return null;
	}
}
