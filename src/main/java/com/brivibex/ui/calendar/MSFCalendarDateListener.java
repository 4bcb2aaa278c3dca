/*
 * Reports a clicked calendar date as strings and as a Calendar.
 */
package com.brivibex.ui.calendar;

import java.util.Calendar;

public interface MSFCalendarDateListener
{
	public void onDateClicked(MSFCalendarView view,String day,
			String month,String year,Calendar date);
}
