/*
 * Converts number strings for display: stripping commas, adding grouping separators and dropping
 * zero fractions. The public helpers return "" for null and pass "--" through unchanged. All
 * parsing goes through toDbl, which returns 0.0 for placeholders and bad input, so a non-numeric
 * string is shown as "0".
 */
package com.brivibex.meltano.trade;

import com.brivibex.util.logger.MSFLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberWorker {
	private static DecimalFormat patternDecimal = new DecimalFormat("###,##0.0000");
	private static DecimalFormat patternCommaDecorator = new DecimalFormat("###,###.####");
	private static DecimalFormat patternINRDecimal = new DecimalFormat("#,##,##0.0000");
	private static DecimalFormat patternINRCommaDecorator = new DecimalFormat("#,##,###");
	private static DecimalFormat patternINRReverseDecorator = new DecimalFormat("######");

	/**
	 * Cuts a ".00" or ".0" ending and then formats with US grouping, so "1500.0" becomes "1,500".
	 */
	public static String RemoveDecimalZeroValue(String str) {

		if (str == null) {
			return "";
		} else if (str.equals("--")) {
			return str;
		} else if (str.equals("")) {
			return str;
		}

		try {

			if (str.endsWith(".00")) {
				return NumberWorker.commaUSDecorator(str.replace(".00", ""));
			} else if (str.endsWith(".0")) {
				return NumberWorker.commaUSDecorator(str.replace(".0", ""));
			} else {
				return NumberWorker.commaUSDecorator(str);
			}

		} catch (Exception exe) {
			return NumberWorker.commaUSDecorator(str);
		}

	}
	
	/**
	 * Removes every comma, so "1,23,456.50" becomes "123456.50".
	 */
	public static String ReversecommaINRDecorator(String str) {

		if (str == null) {
			return "";
		} else if (str.equals("--")) {
			return str;
		} else if (str.equals("")) {
			return str;
		}

		try {

			return str.replace(",", "");

		} catch (Exception exc) {
			return str;
		}

	}
	
    /**
     * An empty or non-numeric string falls through toDbl as 0 and is returned as "0".
     */
    public static String commaINRDecorator(String str)
    {
    	
    	
    	    	
		if (str == null) {
			return "";
		} else if (str.equals("--")) {
			return str;
		} 
		

    	double value = toDbl(str);
		try {
	           
		    // The pattern has no fraction part, so the value is rounded to an integer: 1234.56
		    // gives "1,235".
		    return NumberWorker.patternINRCommaDecorator.format(value);
			
		} catch (Exception exe) {
           return str;
		}
		
	
    }

	/**
	 * Strips any commas first, formats with two decimals and US grouping, and then trims zero
	 * decimals; for example "1234.5" gives "1,234.50" and then "1,234.5".
	 */
	public static String commaUSDecorator(String str) {

		if (str == null) {
			return "";
		} else if (str.equals("--")) {
			return str;
		} else if (str.equals("")) {
			return str;
		}
		
		String inputVal = NumberWorker.ReversecommaINRDecorator(str);

		// The US currency format supplies comma grouping and two fraction digits.
		DecimalFormat pattern = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);

		DecimalFormatSymbols decimalFormatSymbols = pattern.getDecimalFormatSymbols();
		// Blanking the currency symbol keeps the grouping and decimals without a "$".
		decimalFormatSymbols.setCurrencySymbol("");
		pattern.setDecimalFormatSymbols(decimalFormatSymbols);

		String formatedInput = pattern.format(toDbl(inputVal));

		try {

			if (formatedInput.indexOf(".") < 0) {
				return formatedInput;
			} else {
				// Removes trailing zeros and then a bare dot: "1,200.00" goes to "1,200." and then
				// to "1,200".
				return formatedInput.replaceAll("0*$", "").replaceAll("\\.$", "");
			}

		} catch (Exception exe) {
			return str;
		}
	}

	private static boolean isStringParseable(String input) {
		// Screens out the placeholder strings used for missing values so that they are not parsed.
		return input != null && input.length() > 0 && !input.equals("NA") && !input.equals("%") && !input.equals("--");
	};

	/**
	 * Returns 0.0 for null, empty, "NA", "%" or "--"; unparseable text is logged by exception
	 * class and also yields 0.0.
	 */
	public static double toDbl(String input) {
		double output = 0.0;

		try {
			if (isStringParseable(input))
				output = Double.parseDouble(input);
		} catch (Exception e) {
			MSFLog.msg(e.getClass().toString() + ":NumberWorker");
		}

		return output;
	};
}
