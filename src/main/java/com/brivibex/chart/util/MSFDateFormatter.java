/*
 * Formats a date with an Android DateFormat pattern and returns it as a String.
 */
package com.brivibex.chart.util;

import android.text.format.DateFormat;

import java.util.Date;

public class MSFDateFormatter {
	
	public static String format(String pattern, Date date){
		return (String) DateFormat.format(pattern, date);
	}

}
