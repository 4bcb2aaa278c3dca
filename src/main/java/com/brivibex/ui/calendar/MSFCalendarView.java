/*
 * Renders a month calendar as a seven-column, six-row grid of day cells inside an inflated layout,
 * with header arrows for month navigation, per-day enable rules and a tracked selected day.
 * Navigation and the public setters build a new GridCellAdapter from the outer month and year
 * state. The adapter's constructor lays out 42 "day-COLOR-Mon-year" strings and writes
 * displayedMonth and displayedYear back to the view. getView turns each string into a cell, asks
 * isDateEnabled whether it may be picked, and paints today and selection backgrounds from
 * selectedDate and todayDate. A cell click parses the cell's tag into selectedDate, notifies the
 * listener and may switch the displayed month.
 */
package com.brivibex.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivibex.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the inflated calendar layout; its fields hold the configuration and navigation state that
 * the inner adapter reads on every getView call.
 */
public class MSFCalendarView extends LinearLayout 
 
{
    
	private Context context;
	
	/**
	 * Reference to this view, handed to the date listener from inside the inner adapter.
	 */
	private MSFCalendarView calendarView;
	 
    private static final String dateTemplate = "MMMM yyyy";
    
    /**
     * Three-letter English month names indexed by the 0-based Calendar.MONTH value; they go into
     * cell strings and tags, so they must stay parseable by the adapter's English "MMM" formatter.
     */
    protected String[] months =
	{
			"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec"
	};
    
    /**
     * Live selection shared with callers: getSelectedDate hands out this object and
     * setCalendarSelectionDate adopts the caller's, so clicks and setSelectionDate change it in
     * place.
     */
    protected Calendar selectedDate = Calendar.getInstance();
    
    private final DateFormat dateFormatter = new DateFormat();
 
    private LinearLayout calendarLayout, calendarHeaderLayout, calendarDaysLayout;
    
    private ImageView nextMonthImg,prevMonthImg;
    
    private GridView calendarGridView;
    
    /**
     * Holds the month the grid is built from; the month setters move it to the requested month
     * before building a new adapter.
     */
    private Calendar _calendar;
 
    /**
     * 1-based month and year driven by the arrows, clicks and setters, e.g. month 12 and year 2023
     * mean December 2023.
     */
    private int month, year;
    
    /**
     * 1-based month and year of the grid actually shown, written by printMonth whenever an adapter
     * is constructed.
     */
    private int displayedMonth, displayedYear;
    
    private GridCellAdapter adapter;
    
    private MSFCalendarDateListener calendarDateListener;

    /**
     * Cells painted as selected and as today during the last render; onClick uses them to restore
     * their normal backgrounds when the selection moves.
     */
    private View prevSelectedDateView = null, todayView = null;
    
    private TextView currentMonthYear,day1Txt,day2Txt,day3Txt,day4Txt,day5Txt,day6Txt,day7Txt;
    
    /**
     * When false, a click on a grey cell from the previous or next month only updates selectedDate
     * and notifies the listener; no background or month change follows.
     */
    private boolean isPrevMonthDayClickable = true,isNextMonthDayClickable = true;
    
    private int leftPadding = 5,rightPadding = 5,topPadding = 5,bottomPadding = 5;
    
    /**
     * Parallel lists: the layout at index i is shown inside the cell for the date at index i, so
     * layoutList must be at least as long as dateList.
     */
    private ArrayList<Calendar> dateList = new ArrayList<Calendar>();
    
    private ArrayList<Integer> layoutList = new ArrayList<Integer>();
    
    /**
     * Set by resetCalendarDaySelection; while true, getView paints only today and no selected
     * cell. The navigation and selection setters clear it.
     */
    private boolean isCalendarDaySelectionReset = false;
    
    /**
     * A gridHeight other than MATCH_PARENT fixes the height of newly inflated cells.
     */
    private int dateListIndex = 0,calendarDayTextColor = Color.BLACK,calendarDayTextSize = 13,gridHeight = LayoutParams.MATCH_PARENT;
    
    /**
     * startDate is the earliest enabled day when checkPastDates is on; manualFutureDate is the
     * first disabled day when checkManualFutureDates is on.
     */
    private Calendar todayDate = Calendar.getInstance(),
    		startDate = Calendar.getInstance(),
    		manualFutureDate;
    
    /**
     * Each flag switches on one rule in isDateEnabled; with all five false every cell is enabled
     * and checkAndEnableCell skips parsing.
     */
    private boolean checkWeekEnds = false,checkPastDates = false,checkHolidays = false,
    		checkDatesToBeEnabledForAllMonths = false,checkManualFutureDates = false;
    
    private List<String> datesToBeEnabledForAllMonths;
    
    private int calendarDaySelector,calendarSelectedDayBGRes,todayBGRes,todaySelectedBGRes;
    
    /**
     * Holidays as epoch milliseconds; a cell matches only when its parsed value, local midnight of
     * that day, is in the list exactly.
     */
    private List<Long> holidaysList;
    
    public MSFCalendarView(Context context) {
		this(context, null);
	}
	
	/**
	 * Inflates and wires everything through init, so the setters can be called right after
	 * construction.
	 */
	public MSFCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        init(context);
    }
	
	/**
	 * Turns a three-letter name into a 1-based month by linear search, e.g. "Mar" gives 3; an
	 * unknown name runs past the array and gives 13, which matches no month.
	 */
	private int getMonthIndex(String month) {
		int index = 0;
		for(; index < months.length; index++) {
			if(month.equalsIgnoreCase(months[index])) {
				break;
			}
		}
		return index+1;
	}

	/**
	 * Views are looked up before the adapter is built because setupCalendarAdapter writes into
	 * currentMonthYear and the grid. A no-op listener is installed so the click handler always has
	 * a listener to call, then default backgrounds are applied.
	 */
	private void init(Context context) {
		calendarView = this;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.calendar_view, null));
        setupCalendarViews();
        setupCalendarAdapter();
        calendarDateListener = new MSFCalendarDateListener() {
			
			@Override
			public void onDateClicked(MSFCalendarView view, String day,	String month, String year, Calendar calendar) {
			}
		};
		setCalendarHeaderBGResource(R.drawable.cal_header_red);
		setCalendarMonthBGColor(getResources().getColor(R.color.calendar_light_yellow));
		setCalendarDaySelector(R.drawable.calendar_button_selector);
		setCalendarSelectedDayBGResource(R.drawable.blue_date_selected);
		setTodaySelectedBG(R.drawable.blue_date_selected);
		setTodayBG(R.drawable.blue_square_unfilled);
	}
	
	/**
	 * The list holds day numbers as strings and is compared with the plain decimal day, so "5"
	 * enables the fifth of every month while "05" matches nothing.
	 */
	private boolean isDatesToBeEnabledForAllMonths(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if(datesToBeEnabledForAllMonths != null && datesToBeEnabledForAllMonths.contains("" + day)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A null list means no day counts as a holiday.
	 */
	private boolean isHolidays(Date date) {
		if(holidaysList!=null && holidaysList.contains(date.getTime())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calendar numbers Sunday 1 and Saturday 7, so this is true for exactly those two days.
	 */
	private boolean isWeekEnd(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		if(dayOfWeek >= 7 || dayOfWeek <= 1) {
			return true;
		} else {
			return false;
		}
	}
	
	// to set selection date if selected date is not enabled, set next date as selection.
	private void setSelectionDate() {
		// Advances the shared selectedDate day by day until isDateEnabled accepts it. It stops
		// early when the upper limit or an empty day list leaves no later date that could pass.
		while(!isDateEnabled(new Date(selectedDate.getTimeInMillis()))) {
			if(checkManualFutureDates && manualFutureDate != null && !isPastDate(manualFutureDate, selectedDate)) {
				break;
			}
			if(checkDatesToBeEnabledForAllMonths && (datesToBeEnabledForAllMonths == null || datesToBeEnabledForAllMonths.isEmpty())) {
				break;
			}
			// Calendar rolls month and year over, e.g. 31 January plus one gives 1 February, so
			// the search may move the selection out of the displayed month.
			selectedDate.add(Calendar.DATE, 1);
		}
	}
 
	// to setup calendar adapter
    private void setupCalendarAdapter() {
        // The adapter built from _calendar is then replaced by one built from selectedDate, so the
        // grid ends up on the selected date's month and month and year follow it.
        adapter = new GridCellAdapter(context, R.id.gridcell_layout, _calendar);
        adapter.notifyDataSetChanged();
        calendarGridView.setAdapter(adapter);
        currentMonthYear.setText(DateFormat.format(dateTemplate, 
                selectedDate.getTime()));
        month = selectedDate.get(Calendar.MONTH)+1;
        year = selectedDate.get(Calendar.YEAR);
        adapter = new GridCellAdapter(context, R.id.gridcell_layout, selectedDate);
        adapter.notifyDataSetChanged();
        calendarGridView.setAdapter(adapter);
	}
    
    // To initialize calendar views (TextView, ImageView etc)
	private void setupCalendarViews() {
		calendarLayout = (LinearLayout) findViewById(R.id.calendarlayout);
		calendarHeaderLayout = (LinearLayout) findViewById(R.id.calendar_header_layout);
		calendarDaysLayout = (LinearLayout) findViewById(R.id.calendar_days_layout);
        calendarGridView = (GridView) findViewById(R.id.calendar);
        currentMonthYear = (TextView) findViewById(R.id.currentMonthYear);
        day1Txt = (TextView) findViewById(R.id.day1Txt);
        day2Txt = (TextView) findViewById(R.id.day2Txt);
        day3Txt = (TextView) findViewById(R.id.day3Txt);
        day4Txt = (TextView) findViewById(R.id.day4Txt);
        day5Txt = (TextView) findViewById(R.id.day5Txt);
        day6Txt = (TextView) findViewById(R.id.day6Txt);
        day7Txt = (TextView) findViewById(R.id.day7Txt);
		prevMonthImg = (ImageView)findViewById(R.id.prevMonth);
		prevMonthImg.setOnClickListener(prevMonthClickListener);
		nextMonthImg = (ImageView)findViewById(R.id.nextMonth);
		nextMonthImg.setOnClickListener(nextMonthClickListener);
		// Navigation starts at the current month; month is kept 1-based to match printMonth and
		// the arrow listeners.
		_calendar = Calendar.getInstance();
		month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        currentMonthYear.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
	}
    
    /**
     * Replaces both lists by reference; getView reads them on the next render, which
     * notifyDataSetChanged triggers.
     */
    public void addViewToCalendarDays(ArrayList<Calendar> dateList,ArrayList<Integer> layoutList) {
    	this.dateList = dateList;
    	this.layoutList = layoutList;
    	if(adapter != null) {
    		adapter.notifyDataSetChanged();
    	}
    }
 
	/**
	 * Returns the live Calendar, so changing it changes the selection.
	 */
	public Calendar getSelectedDate() {
		return selectedDate;
	}
	
	// to check whether selected date is enabled.
	public boolean isDateEnabled(Date date) {
		// Rules are applied in order and each runs only while the date is still enabled, so the
		// first failing rule decides.
		boolean isEnabled = true;
		
		// check for holidays if setCheckHolidays(true) is passed
		if(checkHolidays) {
			isEnabled = !isHolidays(date);
		}
		
		if(isEnabled) {
			// check for week ends if setCheckWeekEnds(true) is passed
			if(checkWeekEnds) {
				isEnabled = !isWeekEnd(date);
			}
		}
		
		if(isEnabled) {
			// check for past dates if setCheckPastDates(true) is passed
			if(checkPastDates) {
				Calendar selectedCal = Calendar.getInstance();
				selectedCal.setTime(date);
				// Disabled only when the date falls on a day before startDate; startDate's own day
				// stays enabled.
				isEnabled = !isPastDate(startDate,selectedCal);
			}
		}
		
		if(isEnabled) {
			if(checkDatesToBeEnabledForAllMonths) {
				isEnabled = isDatesToBeEnabledForAllMonths(date);
			}
		}

		if(isEnabled) {
			if(checkManualFutureDates && manualFutureDate != null) {
				Calendar selectedCal = Calendar.getInstance();
				selectedCal.setTime(date);
				// Enabled only when strictly before manualFutureDate's day, e.g. a limit of 10
				// March enables 9 March but not 10 March.
				isEnabled = isPastDate(manualFutureDate,selectedCal);
			}
		}
		
		return isEnabled;
	}
	
	@Override
	@ViewDebug.ExportedProperty
	public boolean isEnabled() {
        // Enabled state is read from the visibility of the overlay layer that setEnabled toggles.
        return findViewById(R.id.disableLayer).getVisibility()!=VISIBLE;
    }
	
	/**
	 * True only when inputCalendar falls on a calendar day before pastDate's; the same day gives
	 * false whatever the times, and different days compare by instant, which orders them by day.
	 */
	public boolean isPastDate(Calendar pastDate, Calendar inputCalendar) {
		if(pastDate.get(Calendar.YEAR) == inputCalendar.get(Calendar.YEAR) && pastDate.get(Calendar.MONTH)==inputCalendar.get(Calendar.MONTH) && pastDate.get(Calendar.DAY_OF_MONTH)==inputCalendar.get(Calendar.DAY_OF_MONTH)) {
			return false;
		} else if(pastDate.after(inputCalendar)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * displayedMonth is 1-based but goes into the 0-based MONTH field, and the lenient Calendar
	 * resolves day 0 as the last day of the month before; e.g. displayedMonth 3 sets April day 0,
	 * which is 31 March. selectedDate thus lands on the last day of the shown month.
	 */
	public void resetCalendarDaySelection() {
		isCalendarDaySelectionReset = true;
		selectedDate.set(Calendar.DAY_OF_MONTH, 0);
		selectedDate.set(Calendar.MONTH, displayedMonth);
		selectedDate.set(Calendar.YEAR, displayedYear);
		setupCalendarAdapter();
	}
 
    // Inner Class
    public class GridCellAdapter extends BaseAdapter implements View.OnClickListener 
    {
        private static final int DAY_OFFSET = 1;
        /**
         * Non-leap lengths indexed by 0-based month; printMonth adds February's leap day itself.
         */
        private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        /**
         * Parses the "day Mon year" cell tags in English, so it accepts the English months
         * names.
         */
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        
        /**
         * Overwritten on every getView call, so these hold only the last rendered cell; onClick
         * works from its view argument instead.
         */
        private TextView gridcellTxt;

        private LinearLayout gridcellLayout;
        
        private final List<String> list;
        private final Context _context;
        
        private int daysInMonth;
        private int currentDayOfMonth;
        private int currentWeekDay;
        private final int month,year;
        
        /**
         * Only the month and year of cal shape the grid; printMonth gets the month 1-based and
         * also updates the outer displayedMonth and displayedYear.
         */
        public GridCellAdapter(Context context, int textViewResourceId, Calendar cal) {
        	super();
            this._context = context;
            this.list = new ArrayList<String>();
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);
            setCurrentDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(cal.get(Calendar.DAY_OF_WEEK));
            printMonth(month+1, year);
        }
        
        private String getMonthAsString(int i) {
            return months[i];
        }
        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }
        @Override public int getCount() {
            return list.size();
        }

        /**
         * Fills list with leading grey days of the previous month, the days of month mm, then grey
         * days of the next month up to 42 cells, six full rows of seven.
         */
        private void printMonth(int mm, int yy) 
        {
        	displayedMonth = mm;
        	displayedYear = yy;
        	
            int trailingSpaces = 0;
            int daysInPreviousMonth = 0;
            int previousMonth = 0;
            int previousYear = 0;
            int nextMonth = 0;
            int nextYear = 0;
            int currentMonth = mm - 1;
            daysInMonth = getNumberOfDaysOfMonth(currentMonth);
            GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
            
            // December and January need the year on one side moved by one; other months keep yy on
            // both sides.
            if (currentMonth == 11) 
            {
                previousMonth = currentMonth - 1;
                daysInPreviousMonth = getNumberOfDaysOfMonth(previousMonth);
                nextMonth = 0;
                previousYear = yy;
                nextYear = yy + 1;
                
            } 
            else if (currentMonth == 0) 
            {
                previousMonth = 11;
                previousYear = yy - 1;
                nextYear = yy;
                daysInPreviousMonth = getNumberOfDaysOfMonth(previousMonth);
                nextMonth = 1;
                
            } 
            else 
            {
                previousMonth = currentMonth - 1;
                previousYear = yy;
                nextYear = yy;
                daysInPreviousMonth = getNumberOfDaysOfMonth(previousMonth);
                nextMonth = currentMonth + 1;
                
            }
            // Rows start on Monday: DAY_OF_WEEK minus one gives 0 for Sunday to 6 for Saturday,
            // and the leading count is that minus one with Sunday wrapped to 6. E.g. a month
            // starting Wednesday gives 3, so 2 leading cells; Monday gives 0; Sunday gives 6.
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            trailingSpaces =  currentWeekDay + 6;
            if(trailingSpaces > 6) {
            	trailingSpaces = currentWeekDay - 1;
            }
            // Only a shown February gains the leap day.
            if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 2) {
            	++daysInMonth;
            }
            int k = 0;
            // Leading cells count up to the previous month's last day, e.g. 2 cells after a 30-day
            // month read 29 and 30.
            for (int i = 0; i < trailingSpaces; i++) 
            {
                list.add(String.valueOf((daysInPreviousMonth - trailingSpaces + DAY_OFFSET)+k++) + "-GREY-" + getMonthAsString(previousMonth) + "-" + previousYear);
                
            }
            for (int i = 1; i <= daysInMonth; i++)
            {
                // A day landing in the seventh column is tagged RED: with 2 leading cells, day 5
                // is added at index 6, and 6 + 1 is divisible by 7.
                int gridCellItemSize = (list.size() + DAY_OFFSET);
                String item;
                if(gridCellItemSize % 7 == 0) {
                	item = String.valueOf(i) + "-RED-" + getMonthAsString(currentMonth) + "-" + yy;
                } else {
                	item = String.valueOf(i) + "-BLACK-" + getMonthAsString(currentMonth) + "-" + yy;
                }
            	list.add(item);
            }
            // Pads to 42, e.g. 2 leading cells plus 31 days leave 9 next-month cells numbered 1 to
            // 9.
            int nextMonthLastCount = 42-list.size();
            for(int i=0;i<nextMonthLastCount;i++) {
            	list.add(String.valueOf(i + 1) + "-GREY-"+getMonthAsString(nextMonth)+"-"+nextYear);
            }
        }
        @Override
        public String getItem(int position) {
            return list.get(position);
        }
        @Override public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            // Rows are recycled, so background, padding, text color and content views are all set
            // again on each call to clear what an earlier date left.
            View row = convertView;
            if (row == null) 
            {
            	LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);
                if(gridHeight != LayoutParams.MATCH_PARENT) {
                	row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, gridHeight));
                }
            }
            
            // Get a reference to the TextView and set it
            gridcellTxt = (TextView) row.findViewById(R.id.gridcell_text);
            gridcellTxt.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            gridcellLayout = (LinearLayout) row.findViewById(R.id.gridcell_layout);
            // The adapter handles clicks itself; the cell's tag carries its date.
            gridcellLayout.setOnClickListener(this);
            
            // set day selector
            setCalendarDayBG(gridcellLayout,calendarDaySelector);
            
            // Splits "day-COLOR-Mon-year" into day, color key, month name and year.
            String gridcell[] = list.get(position).split("-");
            String day = gridcell[0];
            String month = gridcell[2];
            String year = gridcell[3];
            
            gridcellTxt.setText(day);
            // The "day Mon year" tag, e.g. "7 Mar 2024", is what onClick and checkAndEnableCell
            // parse with the "dd MMM yyyy" formatter.
            gridcellTxt.setTag(day + " " + month + " " + year);
            gridcellLayout.setTag(day + " " + month + " " + year);
            
            boolean isEnabled = checkAndEnableCell(gridcellTxt,gridcellLayout);
            
            String actSelectedDate = "" + selectedDate.get(Calendar.DAY_OF_MONTH);
            String actSelectedMonth = months[selectedDate.get(Calendar.MONTH)];
            String actSelectedYear = "" + selectedDate.get(Calendar.YEAR);
            
            // When this cell's grid shows the selected month, the selection is first moved forward
            // to an enabled day and the compared fields re-read, so the highlight follows the
            // moved selection.
            if(actSelectedYear.equalsIgnoreCase(year) && actSelectedMonth.equalsIgnoreCase(month)) {
				setSelectionDate();
				actSelectedDate = "" + selectedDate.get(Calendar.DAY_OF_MONTH);
	            actSelectedMonth = months[selectedDate.get(Calendar.MONTH)];
	            actSelectedYear = "" + selectedDate.get(Calendar.YEAR);
			}
            
            
            String actTodayDate = "" + todayDate.get(Calendar.DAY_OF_MONTH);
            String actTodayMonth = months[todayDate.get(Calendar.MONTH)];
            String actTodayYear = "" + todayDate.get(Calendar.YEAR);
            
            // After a reset only today's cell gets a special background.
            if(isCalendarDaySelectionReset) {
            	 // setting the selected date background and text color
                if (actTodayDate.equalsIgnoreCase(day) && actTodayYear.equalsIgnoreCase(year) && actTodayMonth.equalsIgnoreCase(month) && displayedMonth == getMonthIndex(month)) {
                	setCalendarDayBG(gridcellLayout,todayBGRes);
                	todayView = gridcellLayout;
                }
            }
            else 
            {
            	// Grey cells from adjacent months fail this check and get no today or selected
            	// background.
            	if(displayedMonth == getMonthIndex(month)){
            		
            		// setting the selected date background and text color
                    if (actSelectedDate.equalsIgnoreCase(day) && actSelectedYear.equalsIgnoreCase(year) && actSelectedMonth.equalsIgnoreCase(month) && actTodayDate.equalsIgnoreCase(day)
    	                	&& actTodayYear.equalsIgnoreCase(year) && actTodayMonth.equalsIgnoreCase(month)) {
                    	setCalendarDayBG(gridcellLayout,todaySelectedBGRes);
                    	todayView = gridcellLayout;
                    } 
                    // setting the today date background and text color
    	            else if (actTodayDate.equalsIgnoreCase(day) && actTodayYear.equalsIgnoreCase(year) && actTodayMonth.equalsIgnoreCase(month)) {
    	            	setCalendarDayBG(gridcellLayout,todayBGRes);
    	            	todayView = gridcellLayout;
                    }

                    // setting selected date background and text color
                    else if (actSelectedDate.equalsIgnoreCase(day) && actSelectedYear.equalsIgnoreCase(year) && actSelectedMonth.equalsIgnoreCase(month)) {
                    	// A disabled selected day keeps the plain selector background but is still
                    	// recorded as prevSelectedDateView.
                    	if(isEnabled) {
                    		setCalendarDayBG(gridcellLayout,calendarSelectedDayBGRes);
                    	}
                        prevSelectedDateView = gridcellLayout;
                    } 
                }
            }
            
            // set color for left top corner texts
            gridcellTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, calendarDayTextSize);
            
            // The color key picks grey for adjacent months, the configured color for ordinary days
            // and red for the seventh column.
            if (gridcell[1].equals("GREY")) 
            {
                gridcellTxt.setTextColor(Color.GRAY);
            }
            else if(gridcell[1].equals("BLACK")) {
            	gridcellTxt.setTextColor(calendarDayTextColor);
            }
            else if(gridcell[1].equals("RED")) {
            	gridcellTxt.setTextColor(Color.RED);
            }
            
            // A disabled cell turns light grey whatever its color key.
            if (!isEnabled) {
                gridcellTxt.setTextColor(Color.LTGRAY);
            }
            
            // Clearing content each time keeps a recycled row from showing another date's view.
            if(dateList.size() == 0) {
            	LinearLayout llContent = (LinearLayout) row.findViewById(R.id.content);
            	llContent.removeAllViews();
            } else {
            
	            int date = Integer.parseInt(day);
	            int month1 = getMonthIndex(month);
	            int year1 = Integer.parseInt(year);
	            
	            ((LinearLayout) row.findViewById(R.id.content)).removeAllViews();
	            dateListIndex = 0;
	            // Each matching entry replaces the content, so when a date appears several times
	            // only the last entry's layout remains; a match also drops the text's top and
	            // bottom padding.
	            while (dateListIndex < dateList.size())
	            {
	            	Calendar cal = dateList.get(dateListIndex);
	            	int dateDay = cal.get(Calendar.DAY_OF_MONTH);
	            	int dateMonth = cal.get(Calendar.MONTH)+1;
	            	int dateYear = cal.get(Calendar.YEAR);
	            	int layout = layoutList.get(dateListIndex);
					if ((dateDay == date) && (dateMonth  == month1) && (dateYear == year1)) {
						gridcellTxt.setPadding(leftPadding, 0, rightPadding, 0);
						// Inflating layout.
						LayoutInflater in1 = (LayoutInflater) MSFCalendarView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View viewtoAdd = in1.inflate(layout, null);
						LinearLayout llContent = (LinearLayout) row.findViewById(R.id.content);
						llContent.removeAllViews();
						llContent.addView(viewtoAdd);
					}
					dateListIndex = dateListIndex + 1;
	            }
            }
            
            return row;
        }
        @Override
        public void onClick(View view) 
        {
            // On a parse failure selectedDate keeps its old value and the rest of the handler
            // still runs.
            String date_month_year = (String) view.getTag();
            try {
				 Date date = dateFormatter.parse(date_month_year);
			     selectedDate.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    int currentMonth = selectedDate.get(Calendar.MONTH) + 1;
		    int currentYear = selectedDate.get(Calendar.YEAR);
		    
		    // The listener gets day and 1-based month as strings plus the live selectedDate, and
		    // runs before the clickability check below.
		    calendarDateListener.onDateClicked(calendarView,"" + selectedDate.get(Calendar.DAY_OF_MONTH), "" + (selectedDate.get(Calendar.MONTH)+1), "" + selectedDate.get(Calendar.YEAR), selectedDate);
		    // The four cases pick out previous-month cells (earlier month in the same year, or a
		    // December cell while January is shown) and next-month cells (later month in the same
		    // year, or a January cell while December is shown), each blocked only by its own flag.
		    if((currentMonth < displayedMonth && currentYear == displayedYear && !isPrevMonthDayClickable) || 
		    		(currentMonth > displayedMonth && currentYear < displayedYear && !isPrevMonthDayClickable) ||
		    		(currentMonth > displayedMonth && currentYear == displayedYear && !isNextMonthDayClickable) ||
		    		(currentMonth < displayedMonth && currentYear > displayedYear && !isNextMonthDayClickable)) {
		    	// don't respond to clicks if prev month date should not be clickable and click was on non-current month
		    	// or if next month date should not be clickable and click was on non-current month
		    } else {
		        if (prevSelectedDateView != view && prevSelectedDateView != null) {
		        	setCalendarDayBG(prevSelectedDateView,calendarDaySelector);
		        }
		        if(view == todayView) {
		        	setCalendarDayBG(view,todaySelectedBGRes);
		        } else {
		        	if(todayView != null) {
		        		setCalendarDayBG(todayView,todayBGRes);
		        	}
		        	// An adjacent-month cell gets no selected background here because the grid is
		        	// rebuilt for that month just below.
		        	if(currentMonth == displayedMonth) {
		        		 setCalendarDayBG(view,calendarSelectedDayBGRes);
		        	}
		        }
		        prevSelectedDateView = view;
		        MSFCalendarView.this.month = currentMonth;
		        MSFCalendarView.this.year = currentYear;
		        // Clicking a grey cell switches the grid to that month, and getView then
		        // highlights the new selection.
		        if(currentMonth != displayedMonth) {
		        	isCalendarDaySelectionReset = false;
		        	setCalendarMonthYear(currentMonth, currentYear);
		        }
			}
        }
     
		private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }
        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }
        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }
        public int getCurrentWeekDay() {
            return currentWeekDay;
        }
        
        private void setCalendarDayBG(View view, int res) {
    		view.setBackgroundResource(res);
    	}
        
        // to check date cells whether it is enabled or not and update color and clickeablity and return it.
        public boolean checkAndEnableCell(TextView gridText,LinearLayout gridLayout) {
            boolean isEnabled = true;
            // With no rule on, parsing is skipped, the cell counts as enabled and its enabled
            // flags are left as they were; a parse failure also leaves the result true.
            if(checkHolidays || checkPastDates || checkWeekEnds || checkDatesToBeEnabledForAllMonths || checkManualFutureDates) {
	            try {
					Date date = dateFormatter.parse((String) gridText.getTag());
					isEnabled = isDateEnabled(date);
					gridText.setEnabled(isEnabled);
					gridLayout.setEnabled(isEnabled);
				} catch (ParseException e) {
					e.printStackTrace();
				}
            }
			return isEnabled;
        }
    }
    
    OnClickListener prevMonthClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// month is 1-based, so stepping back from 1 wraps to December of the previous year.
			if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
			isCalendarDaySelectionReset = false;
			setCalendarMonthYear(month, year);
		}
	};
	
	OnClickListener nextMonthClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			 // Stepping forward from 12 wraps to January of the next year.
			 if (month > 11) {
                 month = 1;
                 year++;
             } else {
                 month++;
             }
			 isCalendarDaySelectionReset = false;
			 setCalendarMonthYear(month, year);
		}
	};
 
	public void setCalendarBorderColor(int borderColor) {
		calendarLayout.setBackgroundColor(borderColor);
	}
	
	/**
	 * Stored only; cells pick the padding up on their next render.
	 */
	public void setCalendarCellPadding(int left,int top,int right,int bottom) {
		leftPadding = left;
		topPadding = top;
		rightPadding = right;
		bottomPadding = bottom;
	}
	
	public void setCalendarDateListener(MSFCalendarDateListener dateListener) {
		calendarDateListener = dateListener;
	}
	
	/**
	 * month is 1-based. Moves both the shown month and selectedDate to the given day and builds a
	 * new adapter, e.g. (15, 3, 2024) shows March 2024 with 15 March selected.
	 */
	public void setCalendarDayMonthYear(int day,int month,int year) {
		isCalendarDaySelectionReset = false;
		this.month = month;
		this.year = year;
		_calendar.set(year, month-1, day);
		selectedDate.set(Calendar.DAY_OF_MONTH, day);
		selectedDate.set(Calendar.MONTH, month-1);
		selectedDate.set(Calendar.YEAR, year);
		adapter = new GridCellAdapter(context, R.id.gridcell_layout, _calendar);
        currentMonthYear.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
        adapter.notifyDataSetChanged();
        calendarGridView.setAdapter(adapter);
	}
	
	public void setCalendarDaySelector(int resId) {
		calendarDaySelector = resId;
	}
	
	public void setCalendarDayTextColor(int textColor) {
		calendarDayTextColor = textColor;
	}
	
	public void setCalendarDayTextSize(int textSize) {
		calendarDayTextSize = textSize;
	}
	
	/**
	 * Affects only rows inflated from now on; recycled rows keep their height.
	 */
	public void setCalendarGridHeight(int height) {
		gridHeight = height;
	}
	
	public void setCalendarHeaderBGColor(int headerBG) {
		calendarHeaderLayout.setBackgroundColor(headerBG);
	}
	
	public void setCalendarHeaderBGResource(int resId) {
		calendarHeaderLayout.setBackgroundResource(resId);
	}
	
	public void setCalendarMonthBGColor(int monthsBG) {
		calendarDaysLayout.setBackgroundColor(monthsBG);
	}
	
	public void setCalendarMonthBGResource(int resId) {
		calendarDaysLayout.setBackgroundResource(resId);
	}
	
	/**
	 * month is 1-based; _calendar goes to the first of that month so header and grid show it,
	 * while selectedDate is left unchanged.
	 */
	public void setCalendarMonthYear(int month,int year) {
		isCalendarDaySelectionReset = false;
		this.month = month;
		this.year = year;
		_calendar.set(year, month-1, 1);
		adapter = new GridCellAdapter(context, R.id.gridcell_layout, _calendar);
        currentMonthYear.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
        adapter.notifyDataSetChanged();
        calendarGridView.setAdapter(adapter);
	}
	
	public void setCalendarMonthYearGravity(int gravity) {
		currentMonthYear.setGravity(gravity);
	}
	
	public void setCalendarMonthYearTextColor(int titleColor) {
		currentMonthYear.setTextColor(titleColor);
	}
	
	public void setCalendarSelectedDayBGResource(int resID) {
		calendarSelectedDayBGRes = resID;
	}
	
	/**
	 * Adopts the caller's Calendar as the live selection; the grid repaints with it but keeps its
	 * shown month.
	 */
	public void setCalendarSelectionDate(Calendar calendar) {
		isCalendarDaySelectionReset = false;
		selectedDate = calendar;
		if(adapter != null)	{
			adapter.notifyDataSetChanged();
    	}
	}
	
	public void setCheckDatesToBeEnabledForAllMonths(boolean checkDatesToBeEnabledForAllMonths) {
		this.checkDatesToBeEnabledForAllMonths = checkDatesToBeEnabledForAllMonths;
	}
	
	public void setCheckHolidays(boolean checkHolidays) {
		this.checkHolidays = checkHolidays;
	}
	
	public void setCheckManualFutureDates(boolean checkManualFutureDates) {
		this.checkManualFutureDates = checkManualFutureDates;
	}
	
	public void setCheckPastDates(boolean checkPastDates) {
		this.checkPastDates = checkPastDates;
	}
 
	public void setCheckWeekEnds(boolean checkWeekEnds) {
		this.checkWeekEnds = checkWeekEnds;
	}
	
	public void setDatesToBeEnabledForAllMonths(List<String> datesToBeEnabledForAllMonths) {
		this.datesToBeEnabledForAllMonths = datesToBeEnabledForAllMonths;
	}
	

	/**
	 * Colors the seven weekday labels above the grid.
	 */
	public void setDaysTextColor(int textColor) {
		day1Txt.setTextColor(textColor);
		day2Txt.setTextColor(textColor);
		day3Txt.setTextColor(textColor);
		day4Txt.setTextColor(textColor);
		day5Txt.setTextColor(textColor);
		day6Txt.setTextColor(textColor);
		day7Txt.setTextColor(textColor);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Disabling shows an overlay layer, which isEnabled reads back.
		findViewById(R.id.disableLayer).setVisibility((enabled)?(GONE):(VISIBLE));
	}
	
	public void setHolidaysList(List<Long> holidaysList) {
		this.holidaysList = holidaysList;
	}
	
	public void setIsNextMonthDayClickable(boolean isNextMonthDayClickable) {
		this.isNextMonthDayClickable = isNextMonthDayClickable;
	}
	
	/**
	 * Hiding also removes the click listener, and showing restores it.
	 */
	public void setIsNextMonthIconVisible(boolean isNextMonthIconVisible) {
		if(isNextMonthIconVisible) {
			nextMonthImg.setVisibility(VISIBLE);
			nextMonthImg.setOnClickListener(nextMonthClickListener);
		} else {
			nextMonthImg.setVisibility(GONE);
			nextMonthImg.setOnClickListener(null);
		}
	}
	
	public void setIsPrevMonthDayClickable(boolean isPrevMonthDayClickable) {
		this.isPrevMonthDayClickable = isPrevMonthDayClickable;
	}
	
	public void setIsPrevMonthIconVisible(boolean isPrevMonthIconVisible) {
		if(isPrevMonthIconVisible) {
			prevMonthImg.setVisibility(VISIBLE);
			prevMonthImg.setOnClickListener(prevMonthClickListener);
		} else {
			prevMonthImg.setVisibility(GONE);
			prevMonthImg.setOnClickListener(null);
		}
	}
	
	public void setManualFutureDate(Calendar manualFutureDate) {
		this.manualFutureDate = manualFutureDate;
	}

	public void setNextMonthIcon(int nextMonthIcon) {
		nextMonthImg.setImageResource(nextMonthIcon);
	}
	
	public void setPrevMonthIcon(int prevMonthIcon) {
		prevMonthImg.setImageResource(prevMonthIcon);
	}
	
	/**
	 * Adopted by reference; it matters only while checkPastDates is on.
	 */
	public void setStartDate(Calendar start) {
		this.startDate = start;
	}

	/**
	 * Decides which cell gets the today background on the next render.
	 */
	public void setToday(Calendar todayDate) {
		this.todayDate = todayDate;
	}
	
	public void setTodayBG(int resId) {
		todayBGRes = resId;
	}
	
	public void setTodaySelectedBG(int resId) {
		todaySelectedBGRes = resId;
	}
	
	/**
	 * Call after changing rules, lists or styles: the selection is moved to an enabled day first,
	 * then the cells repaint.
	 */
	public void updateCalendar() {
		if(adapter != null) {
			setSelectionDate();
			adapter.notifyDataSetChanged();
    	}
	}
 
}
