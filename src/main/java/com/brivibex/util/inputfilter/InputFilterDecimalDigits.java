/*
 * Limits how many digits may follow a decimal separator, treating both '.' and ',' as separators.
 * The constructor clears the EditText and sets its input. When decimalDigits is 0 it uses plain
 * numbers; otherwise it installs a DigitsKeyListener that allows a sign and a decimal point.
 * filter only checks edits that reach past a separator already in the text, and it counts the
 * decimals in the text the edit would produce.
 */
package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class InputFilterDecimalDigits implements InputFilter {

    private int decimalDigits = 0;

    /**
     * Constructor
     *
     * @param et            , number EditText
     * @param decimalDigits , the number of decimal digits it will accept.
     */
    public InputFilterDecimalDigits(EditText et, int decimalDigits) {
        this.decimalDigits = decimalDigits;
        // A null EditText skips the setup but still stores the digit count, so the filter can be
        // used by itself.
        if (et == null)
            return;
        et.setText("");
        if (decimalDigits == 0) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et.setKeyListener(DigitsKeyListener.getInstance(true, true));
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // dotPos is the first '.' or ',' in the current text, or -1 if there is none; while it is
        // -1, every edit passes.
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {
            // edits before the separator are always allowed
            if (dend <= dotPos) {
                return null;
            }
            // the decimals are counted in the text that the edit would leave
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, len);
            // When both characters appear, '.' is taken as the separator. With 2 decimals, adding
            // "1" to the end of "3.14" leaves 3 digits after the dot, so the edit is dropped.
            int separator = result.indexOf('.') >= 0 ? result.indexOf('.') : result.indexOf(',');
            if (separator >= 0 && result.length() - separator - 1 > decimalDigits) {
                return "";
            }
        }
        return null;
    }

}
