/*
 * Static string helpers: a table of colon-prefixed tokens that formatStr expands into literal
 * characters through replaceAll, and an amount formatter that parses the whole-number part with
 * toDbl and regroups it with the class's comma pattern.
 */
package com.brivibex.util.operation;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class StringStuff {

	public static Hashtable substitute;
	private static DecimalFormat patternINRCommaDecorator = new DecimalFormat("#,##,###");

	static {
		substitute = new Hashtable();
		substitute.put(":sqt", "'");
		substitute.put(":til", "~");
		substitute.put(":comma", ",");
		substitute.put(":amp", "&");
		substitute.put(":pipe", "|");
		substitute.put(":lt", "<");
		substitute.put(":gt", ">");
		substitute.put(":lb", "{");
		substitute.put(":rb", "}");
		substitute.put(":lsq", "[");
		substitute.put(":rsq", "]");
		substitute.put(":eq", "=");
		substitute.put(":scol", ";");
		substitute.put(":nl", "\n");
		substitute.put(":lp", "(");
		substitute.put(":rp", ")");
		substitute.put(":col", ":");
		substitute.put(":hash", "#");
	}

	public static String commaINRDecorator(String str) {
		if (str == null) {
			return "";
		}

		if (str.equals("--") || str.trim().length() == 0) {
			return str;
		}

		// Only the piece before the first dot is parsed; the second piece is reattached untouched,
		// so "1234.50" keeps ".50".
		String[] split_words = str.split("\\.");
		String dot_decimal = "";

		if (split_words.length > 1) {
			dot_decimal = "." + split_words[1];
		}

		// Unparseable whole parts such as "NA" or "abc" become 0 and are formatted as "0".
		double amount = toDbl(split_words[0]);

		try {
			String value = patternINRCommaDecorator.format(amount) + dot_decimal;

			// Puts the minus sign back when the formatted text lacks it, so input starting with
			// "-" always comes back signed.
			if (str.startsWith("-") && !value.contains("-")) {
				return "-" + value;
			}

			return value;
		} catch (Exception e) {
			return str;
		}
	}

	public static String formatStr(String str) {
		Enumeration e = substitute.keys();
		String key;

		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			// Each token is replaced wherever it occurs, one token at a time in the table's
			// enumeration order.
			str = replaceAll(str, key, (String) substitute.get(key));
		}

		return str;
	}

	private static boolean isStringParseable(String str) {
		return (str != null) && str.length() > 0 && !str.equals("NA") && !str.equals("%") && !str.equals("--");
	}

	/**
	 * Scans left to right and splices template in for each non-overlapping match; inserted text is
	 * never rescanned because source is cut past each match, e.g. ("a:ltb:lt", ":lt", "<") gives
	 * "a<b<".
	 */
	public static String replaceAll(String source, String target, String template) {
		String str = "";
		int index = source.indexOf(target);
		while (index >= 0) {
			str += source.substring(0, index) + template;
			source = source.substring(index + target.length(), source.length());
			index = source.indexOf(target);
		}
		str += source;
		return str;
	}

	/**
	 * Returns 0 for null, empty, "NA", "%", "--", or any text Double.parseDouble rejects.
	 */
	public static double toDbl(String str) {
		try {
			if (isStringParseable(str)) {
				return Double.parseDouble(str);
			}
		} catch (Exception e) {

		}
		return 0;
	}
}
