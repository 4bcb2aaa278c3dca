package com.brivibex.meltano.settings;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the field text with the typed characters in place parses as an int
 * within the bounds, in either order, or as a positive int that more digits can bring within them.
 */
public class InputFilterMinMax implements InputFilter {
	private int min, max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Each string's first character is dropped before parsing, so "x5" and "y100" give 5 and 100.
	 */
	public InputFilterMinMax(String min, String max) {
		StringBuilder tempMin = new StringBuilder(min);
		tempMin.deleteCharAt(0);
		StringBuilder tempMax = new StringBuilder(max);
		tempMax.deleteCharAt(0);
		this.min = Integer.parseInt(tempMin.toString());
		this.max = Integer.parseInt(tempMax.toString());
	}

	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

	private boolean canGrowIntoRange(int a, int b, int c) {
		long lo = Math.min(a, b), hi = Math.max(a, b);
		for (long first = c, span = 1; c > 0 && first <= hi; first *= 10, span *= 10) {
			if (first + span - 1 >= lo)
				return true;
		}
		return false;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {
			String newValFinal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			int input = Integer.parseInt(newValFinal);
			if (isInRange(min, max, input) || canGrowIntoRange(min, max, input))
				return null;
		} catch (NumberFormatException nfe) {
		}
		// Returning an empty string rejects the typed characters.
		return "";
	}

}
