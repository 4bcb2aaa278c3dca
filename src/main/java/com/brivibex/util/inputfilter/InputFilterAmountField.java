/*
 * Restricts a field to an amount with a limited number of decimals, checking the full text that
 * each edit would produce against a regular expression. A failing edit is dropped with an empty
 * string unless the matcher hit the end of the input.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterAmountField implements InputFilter {
    // Decimal formate as MSF amount text field
    private String patternString;
    private Pattern mPattern;

    public InputFilterAmountField(int decimalDigits) {
        // This matches either a number with a non-zero first digit and up to decimalDigits
        // decimals, an empty string, or a fraction that starts with the dot. With 2 decimals,
        // "12.5", "" and ".25" match, while "012" and "0.5" do not.
        patternString = "[1-9][0-9]*((\\.[0-9]{0," + decimalDigits
                + "})?)||((\\.[0-9]{0," + decimalDigits + "})?)";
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
