package com.brivibex.util.date;

import java.util.Calendar;
import java.util.Date;

/**
 * <b>Description :</b>Date comparison class<br>
 * The CompareDate class can be used to compare two date to check whether a
 * given date is within a range or not.
 */
public class CompareDate {

	public static final char DAYS = 'd';
	public static final char HOURS = 'h';
	public static final char YEARS = 'y';
	public static final char MONTHS = 'm';
	public static final char WEEKS = 'w';

	/**
	 * Generate the duration format specifier String than can be passed to
	 * isDateWithinRange() method.
	 * 
	 * @param duration
	 *            amount of time in HOURS, DAYS,MONTHS,WEEKS, YEAR
	 * @param durationType
	 *            qualifier for duration type.Can any of the following as<br>
	 *            <b>HOURS<b>:CompareDate.HOURS </b>DAYS</b> :CompareDate.DAYS<br>
	 *            <b>MONTHS</b> <b>WEEKS<b> <b>YEARS<b>
	 * @return String duration format specifier
	 */
	public static String constructFormatSpecifierOfDuration(int duration, char durationType) {
		// For example, 5 and DAYS give "5_d", which isDateWithinRange accepts.
		return duration + "_" + durationType;
	}

	/**
	 * Compare Given Date with current Date
	 * 
	 * @param initialTimeStamp
	 *            {@link Long} Time Stamp e.g. Calendar.getTimeInMillis() or
	 *            System.currentTimeMillis
	 * @param duration
	 *            String to denote the relative time after or before the
	 *            initDate .<br>
	 *            It uses following syntax : two parts are separated by a _, <br>
	 *            e.g. 5_H will denote a duration 5 hours after or before the
	 *            initDate. <br>
	 *            D -> Days, H -> Hours,Y->Year,M->Month,W->Week
	 * @return True if current date is less than or equal to initial time
	 *         stamp plus the specified duration
	 */
	public static boolean isDateWithinRange(long initialTimeStamp, String duration) {
		Date currentDate = new Date();
		// Timestamps in the future are rejected, so only ranges starting in the past or now are
		// checked.
		if (initialTimeStamp > currentDate.getTime()) {
			throw new IllegalArgumentException("Initial Time Stamp can't be greater than today.");
		}
		// Only the last underscore splits the string, so "5_d" gives the number "5" and qualifier
		// "d"; with no underscore, the position is -1 and the whole string becomes the qualifier.
		int underscorePos = duration.lastIndexOf('_');
		String durationQualifier = duration.substring(underscorePos + 1);
		try {

			Calendar initDate = Calendar.getInstance();
			initDate.setTimeInMillis(initialTimeStamp);
			// Qualifiers are matched case-insensitively, so "5_H" and "5_h" both add hours; a
			// negative number moves the end of the range before the start.
			if (durationQualifier.equalsIgnoreCase("d")) {
				// calculate the number of days
				initDate.add(Calendar.DATE, Integer.parseInt(duration.substring(0, underscorePos)));
			} else if (durationQualifier.equalsIgnoreCase("h")) {
				// calculate the number of hours
				initDate.add(Calendar.HOUR_OF_DAY, Integer.parseInt(duration.substring(0, underscorePos)));

			} else if (durationQualifier.equalsIgnoreCase("w")) {
				// calculate the number of weeks
				initDate.add(Calendar.WEEK_OF_YEAR, Integer.parseInt(duration.substring(0, underscorePos)));

			} else if (durationQualifier.equalsIgnoreCase("m")) {
				// calculate the number of months
				initDate.add(Calendar.MONTH, Integer.parseInt(duration.substring(0, underscorePos)));

			} else if (durationQualifier.equalsIgnoreCase("y")) {
				// calculate the number of years
				initDate.add(Calendar.YEAR, Integer.parseInt(duration.substring(0, underscorePos)));

			} else {
				throw new IllegalArgumentException("Duration qualifier can be either of 'd' ,'h', 'w' , 'm' ,'y' ");
			}
			// The end of the range is inclusive, so being exactly at initial time plus the
			// duration still counts as within range.
			return currentDate.getTime() <= initDate.getTimeInMillis();
		} catch (NumberFormatException ne) {
			// The message of the original parse error is replaced, so the bad text is not
			// reported.
			throw new NumberFormatException("Duration not a valid integer");
		}
	}
}
