/*
 * Caps the length of the field, trimming an inserted text so that it fits rather than rejecting
 * all of it.
 */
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
        // keep is the room left once the replaced range is removed. With a maximum of 5 and the
        // text "abcd", typing "xyz" at the end gives keep 1, so only "x" is inserted.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        keep += start;
        // The kept part never ends on a high surrogate, so a surrogate pair is not split; if
        // nothing is left after that, the edit is dropped.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
