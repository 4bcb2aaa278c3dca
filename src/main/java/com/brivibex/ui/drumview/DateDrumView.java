package com.brivibex.ui.drumview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Calendar;

public class DateDrumView extends MultiWheelView
{

	/**
	 * YEARS, MONTHS and DAYS hold the zero-padded text behind each drum, and the getters parse the
	 * selected entry back to an int.
	 */
	private String[] YEARS, MONTHS, DAYS;

	public static final String[] MONTHS_MMM =
	{ "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November",
			"December" };

	private WheelView yearView, monthView, dayView;

	private int visibleItems = 3;

	private int defaultSelectedItem = 0;

	private int textSize = 17;

	private int startYear = 1950;

	private int endYear = 2030;

	private final int startMonth = 1;

	private final int endMonth = 12;

	private final int startDay = 1;

	private Context context;

	private onDateChangedListener dateChangedListener;

	private MONTH_FORMAT monthFormat = MONTH_FORMAT.MONTH_MM;

	private boolean isManualMove = true;

	public enum DISPLAY_ORDER
	{
		DAY_MONTH_YEAR, DAY_YEAR_MONTH, MONTH_DAY_YEAR, MONTH_YEAR_DAY, YEAR_MONTH_DAY, YEAR_DAY_MONTH
	}

	public enum MONTH_FORMAT
	{
		MONTH_MM, MONTH_MMM
	}

	/**
	 * Interface to listener for change in wheels.
	 */
	public interface onDateChangedListener
	{

		/**
		 * It will be called when value of any one of three wheels are changed.
		 * @param view
		 *            current {@link DateDrumView}
		 * @param year
		 *            current selected year.
		 * @param month
		 *            current selected month.
		 * @param day
		 *            current selected day.
		 * @param isChageByScrollingManually
		 *            if it is false then change is done programatically.
		 */
		void onDateChanged(DateDrumView view, int year, int month, int day, boolean isChageByScrollingManually);
	}

	public DateDrumView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		createDateDrums(context);
	}

	public DateDrumView(Context context)
	{
		this(context, null);
	}

	private void addDrumViews(DISPLAY_ORDER order)
	{
		if (DISPLAY_ORDER.DAY_MONTH_YEAR == order)
		{
			// A weight of -1 adds the day drum with its default layout instead of a weight.
			addDrumView(dayView, true, -1);
			addDrumViewWithFixedWidth(monthView, true, 140);
			addDrumView(yearView, false, -1);
		}
		else if (DISPLAY_ORDER.DAY_YEAR_MONTH == order)
		{
			addDrumViewWithFixedWidth(dayView, true, 46);
			addDrumViewWithFixedWidth(yearView, true, 70);
			addDrumViewWithFixedWidth(monthView, false, 140);
		}
		else if (DISPLAY_ORDER.MONTH_DAY_YEAR == order)
		{
			addDrumViewWithFixedWidth(monthView, true, 140);
			addDrumViewWithFixedWidth(dayView, true, 46);
			addDrumViewWithFixedWidth(yearView, false, 70);
		}
		else if (DISPLAY_ORDER.MONTH_YEAR_DAY == order)
		{
			addDrumViewWithFixedWidth(monthView, true, 140);
			addDrumViewWithFixedWidth(yearView, true, 70);
			addDrumViewWithFixedWidth(dayView, false, 46);
		}
		else if (DISPLAY_ORDER.YEAR_MONTH_DAY == order)
		{
			addDrumViewWithFixedWidth(yearView, true, 70);
			addDrumViewWithFixedWidth(monthView, true, 140);
			addDrumViewWithFixedWidth(dayView, false, 46);
		}
		else if (DISPLAY_ORDER.YEAR_DAY_MONTH == order)
		{
			addDrumViewWithFixedWidth(yearView, true, 70);
			addDrumViewWithFixedWidth(dayView, true, 46);
			addDrumViewWithFixedWidth(monthView, false, 140);
		}
	}

	private void callChangeListener()
	{
		// The null check on YEARS holds back callbacks until populate() has built the drums.
		if (dateChangedListener != null && YEARS != null)
		{
			// The month is always reported as a number from 1 to 12, even when names are shown.
			dateChangedListener.onDateChanged(this, getYear(), getMonth_MM(), getDay(), isManualMove);
		}
	}

	private void createDateDrums(Context context)
	{
		yearView = new WheelView(context);
		monthView = new WheelView(context);
		dayView = new WheelView(context);

		setUpDrum(yearView);
		setUpDrum(monthView);
		setUpDrum(dayView);

		yearView.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// while year is changed to/from leap year this code will help to adjust the days in month.
				if (monthView.getCurrentItem() == 1)
				{
					setUpDays();
				}
				callChangeListener();
			}
		});

		monthView.addScrollingListener(new OnWheelScrollListener()
		{

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				// Rebuilds the day drum first so the listener reads a day that exists in the new
				// month.
				setUpDays();
				callChangeListener();
			}
		});

		dayView.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}

			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				callChangeListener();
			}
		});
	}

	private boolean isLeapYear(int year)
	{
		// Gregorian rule: 2000 is a leap year and 1900 is not, because century years must divide
		// by 400.
		return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
	}

	private int monthDays(int year, int month)
	{
		switch (month)
		{
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
			{
				return 31;
			}
			case 4:
			case 6:
			case 9:
			case 11:
			{
				return 30;
			}
			case 2:
			{
				if (isLeapYear(year))
					return 29;
				else
					return 28;
			}
		}
		// Only reached for a month outside 1..12, which the month drum cannot produce.
		return -1;
	}

	private void setUpDays()
	{
		// Assumes populate() has run; YEARS and MONTHS are null before that and this call would
		// throw.
		int currentDays = monthDays(Integer.parseInt(YEARS[yearView.getCurrentItem()]),
				Integer.parseInt(MONTHS[monthView.getCurrentItem()]));

		// keep the selected day inside the new month by moving it to the last day
		int previousDayIndex = dayView.getCurrentItem();
		// The day index is clamped, not reset: picking 31 and then February moves to 28 or 29
		// instead of back to 1.
		if (previousDayIndex >= currentDays)
		{
			previousDayIndex = currentDays - 1;
		}

		// With startDay 1 the length equals the month length, e.g. 31 entries "01" to "31".
		DAYS = new String[(currentDays - startDay) + 1];
		for (int i = 0, day = startDay; i < DAYS.length; i++, day++)
		{
			DAYS[i] = String.format("%02d", day);
		}

		ArrayWheelAdapter<String> dayArrayWheelAdapter = new ArrayWheelAdapter<String>(context, DAYS);
		dayArrayWheelAdapter.setTextSize(getTextSize());
		dayArrayWheelAdapter.setTextPadding(0, 5, 0, 5);
		dayView.setViewAdapter(dayArrayWheelAdapter);
		dayView.setCurrentItem(previousDayIndex);
	}

	private void setUpDrum(WheelView drum)
	{
		drum.setVisibleItems(visibleItems);
		drum.setCurrentItem(defaultSelectedItem);
		// Cyclic drums wrap around, so scrolling past December lands on January.
		drum.setCyclic(true);
		drum.setShowShadow(false);
		drum.setWheelBackgroudId(0);
		drum.setCenterDrawableId(0);
	}

	/**
	 * @return selected day
	 */
	public int getDay()
	{
		return Integer.parseInt(DAYS[dayView.getCurrentItem()]);
	}

	/**
	 * @return default selected item
	 */
	public int getDefaultSelectedItem()
	{
		return defaultSelectedItem;
	}

	/**
	 * @return {@link MONTH_FORMAT}
	 */
	public MONTH_FORMAT getMonthFormat()
	{
		return monthFormat;
	}

	/**
	 * @return current selected month number with two digit representation like(Jan = 01, Feb = 02, ....., Dec = 12)
	 */
	public int getMonth_MM()
	{
		return Integer.parseInt(MONTHS[monthView.getCurrentItem()]);
	}

	/**
	 * this will return selected date
	 * @return {@link Calendar}
	 */
	public Calendar getSelectedDate()
	{
		// Starts from the current time, so hour, minute and second stay at now and only the date
		// fields are replaced.
		Calendar selectedCalendar = Calendar.getInstance();
		selectedCalendar.set(Calendar.YEAR, getYear());

		// check the above line getMonth_MM() will return value between 1 to 12 but set method takes 0 to 11 as valid
		// range
		selectedCalendar.set(Calendar.MONTH, getMonth_MM() - 1);
		selectedCalendar.set(Calendar.DAY_OF_MONTH, getDay());

		return selectedCalendar;
	}

	/**
	 * @return current selected text size
	 */
	public int getTextSize()
	{
		return textSize;
	}

	/**
	 * @return visible items count.
	 */
	public int getVisibleItems()
	{
		return visibleItems;
	}

	/**
	 * @return current selected year.
	 */
	public int getYear()
	{
		return Integer.parseInt(YEARS[yearView.getCurrentItem()]);
	}

	/**
	 * Populate the drums with current settings.
	 */
	public void populate(DISPLAY_ORDER order)
	{
		// Inclusive range: 1950 to 2030 gives 81 entries. An endYear below startYear makes a
		// negative size and throws.
		YEARS = new String[(endYear - startYear) + 1];
		int year = startYear;

		for (int i = 0; i < YEARS.length; i++, year++)
		{
			YEARS[i] = String.format("%02d", year);
		}

		ArrayWheelAdapter<String> yearArrayWheelAdapter = new ArrayWheelAdapter<String>(context, YEARS);
		yearArrayWheelAdapter.setTextSize(getTextSize());
		yearArrayWheelAdapter.setTextPadding(0, 5, 0, 5);
		yearView.setViewAdapter(yearArrayWheelAdapter);

		// MONTHS always holds numbers "01" to "12". Only the text on the drum changes to names, so
		// getMonth_MM() keeps working in both formats.
		MONTHS = new String[13 - startMonth];
		int month = startMonth;
		for (int i = 0; i < MONTHS.length; i++, month++)
		{
			MONTHS[i] = String.format("%02d", month);
		}

		String[] months = MONTHS;
		if (monthFormat == MONTH_FORMAT.MONTH_MMM)
		{
			months = MONTHS_MMM;
		}

		ArrayWheelAdapter<String> monthArrayWheelAdapter = new ArrayWheelAdapter<String>(context, months);
		monthArrayWheelAdapter.setTextSize(getTextSize());
		monthArrayWheelAdapter.setTextPadding(0, 5, 0, 5);
		monthView.setViewAdapter(monthArrayWheelAdapter);

		// Days are built after years and months because setUpDays() reads both arrays.
		setUpDays();
		// Drums are added on every call, so calling populate() twice adds a second set of drums.
		addDrumViews(order);
	}

	/**
	 * This will set current date in all the components.
	 */
	public void setCurrentDate()
	{
		setYearMonthDay(Calendar.getInstance());
	}

	/**
	 * Set default selected item
	 * @param defaultSelectedItem
	 */
	public void setDefaultSelectedItem(int defaultSelectedItem)
	{
		this.defaultSelectedItem = defaultSelectedItem;
	}

	@Override
	public void setEnabled(boolean enable)
	{
		yearView.setEnabled(enable);
		monthView.setEnabled(enable);
		dayView.setEnabled(enable);
		Drawable drumBackground = getDrumBackground();
		if (drumBackground != null)
		{
			if (enable)
			{
				// Full opacity when enabled and dimmed to 0x50 of 0xFF when disabled. Calls this
				// before drums exist would throw, since the drums are created in the constructor.
				drumBackground.setAlpha(0xFF);
			}
			else
			{
				drumBackground.setAlpha(0x50);
			}
		}
	}

	/**
	 * Set month format to number or name. by default it will be number (MM)
	 * @param monthFormat
	 */
	public void setMonthFormat(MONTH_FORMAT monthFormat)
	{
		this.monthFormat = monthFormat;
	}

	/**
	 * Set the the {@link onDateChangedListener} to listen changes done in {@link DateDrumView}.
	 * @param listener
	 */
	public void setOnDateChangedListener(onDateChangedListener listener)
	{
		this.dateChangedListener = listener;
	}

	/**
	 * Set start and end year of Drum
	 * @param startYear
	 * @param endYear
	 *            if startYear is 1980 and endYear is 1990 then drum will have all the years between these 2 years
	 *            including themselves.
	 */
	public void setStartEndYear(int startYear, int endYear)
	{
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/**
	 * Set text size for text drawn on the drum.
	 * @param textSize
	 */
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	/**
	 * Set visible item count.
	 * @param visibleItems
	 */
	public void setVisibleItems(int visibleItems)
	{
		this.visibleItems = visibleItems;
	}

	/**
	 * Set the year day and month
	 * @param year
	 * @param month
	 *            (Jan = 01, Feb = 02, ....., Dec = 12)
	 * @param day
	 */
	public void setYearMonthDay(int year, int month, int day)
	{
		// changes made here are reported to the listener as not manual
		isManualMove = false;

		// Indices follow the array layout: year - startYear, and month and day offset by one. A
		// value outside the range leaves the drum's own handling of the index to decide.
		yearView.setCurrentItem(year - startYear);
		monthView.setCurrentItem(month - 1);
		// The day drum is rebuilt for the new year and month once populate() has built the drums.
		if (YEARS != null)
		{
			setUpDays();
		}
		dayView.setCurrentItem(day - 1);

		// Restored so later scroll callbacks count as manual again.
		isManualMove = true;
	}

	/**
	 * Set the year day and month
	 * @param calendar
	 */
	public void setYearMonthDay(Calendar calendar)
	{
		setYearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
}
