package com.brivibex.util.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMaxLength implements InputFilter {

    private int maxLength;

    public InputFilterMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Only the current length is checked, so once maxLength is reached every insertion is
        // dropped.
        if (dest.length() >= maxLength) {
            return "";
        }
        return null;
    }
}
