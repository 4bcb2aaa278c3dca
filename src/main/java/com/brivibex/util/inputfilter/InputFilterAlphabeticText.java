/*
 * Limits an Android text field to ASCII letters and whitespace, with an optional maximum length,
 * using a regular expression compiled in the constructor. filter builds the text that the edit
 * would produce and drops the edit with an empty string when that text fails the pattern, unless
 * the matcher hit the end of the input.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterAlphabeticText implements InputFilter {

    private Pattern mPattern;
    private String patternString;

    public InputFilterAlphabeticText(int size) {
        if (size == -1) {
            // \s accepts any whitespace, including tabs and line breaks, not just the space
            // character.
            patternString = "[a-zA-Z\\s]*";
        } else {
            patternString = "[a-zA-Z\\s]{0," + size + "}";
        }
        mPattern = Pattern.compile(patternString);
    }

    public InputFilterAlphabeticText(int size, boolean allowSpace) {
        if (size == -1) {
            // When there is no length limit, allowSpace is not consulted and whitespace is always
            // accepted.
            patternString = "[a-zA-Z\\s]*";
        } else {
            if (allowSpace) {
                patternString = "[a-zA-Z \\s]{0," + size + "}";
            } else {
                // Here whitespace is refused entirely; with size 10, "abc" passes but an edit
                // producing "ab c" does not match.
                patternString = "[a-zA-Z]{0," + size + "}";
            }
        }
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
