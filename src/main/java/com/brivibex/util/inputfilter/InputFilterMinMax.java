/*
 * Keeps a numeric field within a range whose bounds may be given in either order. An edit is
 * accepted when the resulting text is already in range or when typing more digits could bring it
 * into range. Text that does not parse as a double is rejected with an empty string.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private double min, max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    // A positive whole number can still grow into the range as more digits or decimals follow.
    private boolean canGrowIntoRange(double a, double b, String text) {
        double lo = Math.min(a, b), hi = Math.max(a, b);
        // A whole number n with k more digits appended lies in [n·10^k, n·10^k + 10^k). With the
        // range 50–100 and the text "7", 7+1 is not above 50, but 70+10 is, so "7" is kept. Text
        // containing a dot, and numbers that are zero or below, skip the loop.
        for (double first = text.indexOf('.') < 0 ? Double.parseDouble(text) : 0, span = 1; first > 0 && first <= hi; first *= 10, span *= 10) {
            if (first + span > lo)
                return true;
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        try {
            String text = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            double input = Double.parseDouble(text);
            if (isInRange(min, max, input) || canGrowIntoRange(min, max, text))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }

}
