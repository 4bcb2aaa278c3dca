/*
 * Shows an economic calendar list that reloads itself on a timer while the fragment is active.
 * proceed and onFragmentResume start a self-posting Runnable, and onFragmentPause stops it by
 * removing its pending callbacks. Each run sends an Economiccalendar Base request; handleResponse
 * takes the returned CalendarList entries and marks the rows where the year or the day changes. It
 * then installs a fresh ECListAdapter, which reads calandarLists directly and uses those marks to
 * decide which rows get a year label, a date label and the top or middle background.
 */
package com.brivibex.meltano.mobile.economiccalendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.economiccalendarbase.CalendarList;
import com.brivibex.meltano.model.economiccalendarbase.EconomiccalendarBaseRequest;
import com.brivibex.meltano.model.economiccalendarbase.EconomiccalendarBaseResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

public class EconomicCalendar extends CommonMobileFragment {

	private RelativeLayout headerLayout;
	private ListView listView;
	/**
	 * Created with the fragment on the creating thread, so the refresh Runnable is posted back to
	 * that thread's looper.
	 */
	private Handler handler = new Handler();
	private Runnable refresh;
	/**
	 * Lets the CX_007 info dialog appear only once for this fragment instance.
	 */
	boolean isFirstTime = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, view);
		addContent(R.layout.news, inflater, view);
		setUpViews(view);

		return view;
	}

	/**
	 * Shared by handleResponse, which replaces it on each reply, and ECListAdapter, which sizes
	 * and fills its rows from it.
	 */
	List<CalendarList> calandarLists;

	/**
	 * Must run before proceed or onFragmentResume, since both call refresh.run() and refresh is
	 * only created here.
	 */
	private void setUpViews(View view) {

		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity()))
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));

		getActivity().getBaseContext().getResources().getConfiguration();

		listView = (ListView) view.findViewById(R.id.newsList);

		// Reschedules itself every 33 seconds and reloads the calendar
		refresh = new Runnable() {
			public void run() {
				// The next run is posted before the request is sent, so the cycle keeps going
				// whatever the request does; only handler.removeCallbacks in onFragmentPause stops
				// it.
				handler.postDelayed(refresh, EC_NEWS_REFRESH_TIME);
				sendEconomicCalendarRequest();
			}
		};

	}

	/**
	 * Row positions in the mark sets match indices in calandarLists, because handleResponse adds
	 * one item per entry in the same order.
	 */
	public class ECListAdapter extends BaseAdapter {
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private TreeSet<Integer> mOnYearChanged = new TreeSet<Integer>();
		private TreeSet<Integer> mONDateChanged = new TreeSet<Integer>();

		// Maintain the list of data items
		private ArrayList<String> mData = new ArrayList<String>();

		private LayoutInflater mInflater;

		public ECListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void addItem(final String item) {// normal element
			mData.add(item);
			notifyDataSetChanged();
		}

		/**
		 * Marks the index of the item added last (mData.size() - 1), so it must follow the
		 * matching addItem. For example, after the first addItem the size is 1 and position 0 is
		 * marked. The item argument is not stored.
		 */
		public void addOnDateChange(final String item) {// separator/the head
														// element in a section
			// Keep track of the separator in mData list
			mONDateChanged.add(mData.size() - 1);

			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		/**
		 * Uses the same indexing as addOnDateChange: it must be called right after addItem for the
		 * row that starts a new year.
		 */
		public void addOnYearChange(final String item) {// separator/the head
														// element in a section
			// Keep track of the separator in mData list
			mOnYearChanged.add(mData.size() - 1);

			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		/**
		 * The count comes from calandarLists rather than mData; the two have the same length
		 * because every entry is added once.
		 */
		public int getCount() {
			return calandarLists.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Recycled rows keep their old state, so each branch below resets visibility, margins,
		 * background and texts for the current position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			final ViewHolder viewHolder;

			// Only a freshly inflated row looks up its child views; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				rowView = mInflater.inflate(R.layout.ec_list_adapter, null);

				viewHolder.yearTextView = (TextView) rowView.findViewById(R.id.yearTextView);
				viewHolder.dateTextView = (TextView) rowView.findViewById(R.id.dateTextView);
				viewHolder.lastTextView = (TextView) rowView.findViewById(R.id.lastTextView);
				viewHolder.detailLayout = (LinearLayout) rowView.findViewById(R.id.detailLayout);
				viewHolder.timeTextView = (TextView) rowView.findViewById(R.id.timeTextView);
				viewHolder.estimateTextView = (TextView) rowView.findViewById(R.id.estimateTextView);
				viewHolder.resultTextView = (TextView) rowView.findViewById(R.id.resultTextView);
				viewHolder.indicatorTextView = (TextView) rowView.findViewById(R.id.indicatorTextView);
				viewHolder.periodTextView = (TextView) rowView.findViewById(R.id.periodTextView);
				viewHolder.countryImage = (ImageView) rowView.findViewById(R.id.countryImage);
				viewHolder.countryTextView = (TextView) rowView.findViewById(R.id.countryTextView);

				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LayoutParams param;
			final CalendarList calendarList = calandarLists.get(position);
			// The date is expected to have at least three space-separated parts, used as month
			// (split[0]), day (split[1]) and year (split[2]), matching the MMM, dd and yyyy
			// patterns below.
			final String[] split = calendarList.getDate().split(" ");
			// Only the first row of each year shows the year label.
			if (mOnYearChanged.contains(position)) {
				viewHolder.yearTextView.setVisibility(View.VISIBLE);
				try {
					Date now = new Date();
					Calendar cal = Calendar.getInstance();
					TimeZone tz = cal.getTimeZone();
					String timeZone = tz.getDisplayName(tz.inDaylightTime(now), TimeZone.SHORT);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					TimeZone t = TimeZone.getTimeZone(timeZone);
					sdf.setTimeZone(t);
					// Only the year part is parsed here, so the resulting Date falls at the start
					// of that year before the zone conversion.
					Date date = sdf.parse(split[2]);
					date = CxStatic.convertDateandTimeToOtherZone(date, getActivity());
					viewHolder.yearTextView.setText(sdf.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewHolder.yearTextView.setTextColor(Color.WHITE);
				LayoutParams param2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// Adds 60 pixels above the detail block when the year label is visible; other rows
				// reset the margin to 0 so recycled views don't keep it.
				param2.setMargins(0, 60, 0, 0);
				param = param2;

			} else {
				viewHolder.yearTextView.setVisibility(View.GONE);
				LayoutParams param2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				param2.setMargins(0, 0, 0, 0);
				param = param2;
			}
			viewHolder.detailLayout.setLayoutParams(param);

			// The first row of each day gets the date label and the ec_top background; other rows
			// get ec_middle.
			if (mONDateChanged.contains(position)) {
				viewHolder.dateTextView.setVisibility(View.VISIBLE);
				try {
					Date now = new Date();
					Calendar cal = Calendar.getInstance();
					TimeZone tz = cal.getTimeZone();
					String timeZone = tz.getDisplayName(tz.inDaylightTime(now), TimeZone.SHORT);
					SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.ENGLISH);
					TimeZone t = TimeZone.getTimeZone(timeZone);
					sdf.setTimeZone(t);
					Date date = sdf.parse(split[0]);
					date = CxStatic.convertDateandTimeToOtherZone(date, getActivity());
					String formattedDate = sdf.format(date);

					SimpleDateFormat sdf2 = new SimpleDateFormat("dd", Locale.ENGLISH);
					sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
					Date date2 = sdf2.parse(split[1]);
					date2 = CxStatic.convertDateandTimeToOtherZone(date2, getActivity());
					// Builds HTML with the month on one line and the bold day below it, for
					// example "Jan<br><b>05".
					formattedDate += "<br><b>" + sdf2.format(date2);
					viewHolder.dateTextView.setText(Html.fromHtml(formattedDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewHolder.dateTextView.setTextColor(Color.BLACK);
				viewHolder.dateTextView.setGravity(Gravity.CENTER);
				// When the row also starts a year, the 60-pixel margin set above is kept instead
				// of this 20-pixel one.
				if (!mOnYearChanged.contains(position)) {
					LayoutParams param2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					param2.setMargins(0, 20, 0, 0);
					viewHolder.detailLayout.setLayoutParams(param2);
				}
				viewHolder.detailLayout.setBackgroundResource(R.drawable.ec_top);

				try {
					SimpleDateFormat calendarDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					// The time is parsed as HH:mm on its own and converted from GMT by CxStatic.
					Date date = calendarDateFormat.parse(calendarList.getTime());
					date = CxStatic.convertFromOneTimeZoneToOhter(date, "GMT", getActivity());
					// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters
					// 11 to 16 are the hour and minute. For example, "Thu Jan 01 14:30:00 ..."
					// gives "14:30".
					String time = date.toString().substring(11, 16);
					viewHolder.timeTextView.setText(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewHolder.lastTextView.setText(calendarList.getPrevious());
				viewHolder.estimateTextView.setText(calendarList.getForecast());
				viewHolder.resultTextView.setText(calendarList.getActual());
				viewHolder.indicatorTextView.setText(calendarList.getIndicator());
				viewHolder.periodTextView.setText(calendarList.getPeriod());
				viewHolder.countryTextView.setText(calendarList.getCountry());
				viewHolder.countryTextView.setAlpha(150);

				// The lower-cased country text is looked up as a drawable name, for example "AUS"
				// becomes "aus". getIdentifier returns 0 when no such drawable exists.
				int countryCode = getResources().getIdentifier(calendarList.getCountry().toLowerCase(), "drawable", getActivity().getPackageName());
				if (countryCode != 0) {
					viewHolder.countryImage.setImageResource(countryCode);
					viewHolder.countryImage.setVisibility(View.VISIBLE);
					viewHolder.countryTextView.setVisibility(View.VISIBLE);
				} else {
					// With no matching flag, both the flag and the country name are made
					// INVISIBLE, which keeps their space in the row.
					viewHolder.countryImage.setImageResource(R.drawable.aus);
					viewHolder.countryImage.setVisibility(View.INVISIBLE);
					viewHolder.countryTextView.setVisibility(View.INVISIBLE);
				}

			} else {
				// INVISIBLE rather than GONE keeps the date column's width on rows that don't
				// start a new day.
				viewHolder.dateTextView.setVisibility(View.INVISIBLE);

				try {
					SimpleDateFormat calendarDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					Date date = calendarDateFormat.parse(calendarList.getTime());
					date = CxStatic.convertFromOneTimeZoneToOhter(date, "GMT", getActivity());
					String time = date.toString().substring(11, 16);
					viewHolder.timeTextView.setText(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				viewHolder.detailLayout.setBackgroundResource(R.drawable.ec_middle);

				try {
					SimpleDateFormat calendarDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					Date date = calendarDateFormat.parse(calendarList.getTime());
					date = CxStatic.convertFromOneTimeZoneToOhter(date, "GMT", getActivity());
					String time = date.toString().substring(11, 16);
					viewHolder.timeTextView.setText(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewHolder.lastTextView.setText(calendarList.getPrevious());
				viewHolder.estimateTextView.setText(calendarList.getForecast());
				viewHolder.resultTextView.setText(calendarList.getActual());
				viewHolder.indicatorTextView.setText(calendarList.getIndicator());
				viewHolder.periodTextView.setText(calendarList.getPeriod());
				viewHolder.countryTextView.setText(calendarList.getCountry());
				viewHolder.countryTextView.setAlpha(150);

				int countryCode = getResources().getIdentifier(calendarList.getCountry().toLowerCase(), "drawable", getActivity().getPackageName());
				if (countryCode != 0) {
					viewHolder.countryImage.setImageResource(countryCode);
					viewHolder.countryImage.setVisibility(View.VISIBLE);
					viewHolder.countryTextView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.countryImage.setImageResource(R.drawable.aus);
					viewHolder.countryImage.setVisibility(View.INVISIBLE);
					viewHolder.countryTextView.setVisibility(View.INVISIBLE);

				}

			}

			return rowView;
		}

		/**
		 * Caches the row's child views so getView avoids calling findViewById on recycled rows.
		 */
		class ViewHolder {
			TextView yearTextView, dateTextView, timeTextView, lastTextView, estimateTextView, resultTextView, indicatorTextView, periodTextView,
					countryTextView;
			LinearLayout detailLayout;
			ImageView countryImage;
		}

	}

	/**
	 * Sets the page title and runs the refresh once right away; that run also schedules the
	 * following ones.
	 */
	@Override
	protected void proceed() {

		super.proceed();
		setPageTitle(getString("CX_MENU_ECONOMIC_CALENDAR"));
		refresh.run();

	}

	/**
	 * CX_007 responses show the dialog only the first time. Every other info ID skips the dialog
	 * and goes straight to the OK-click handling.
	 */
	@Override
	public void infoDialog(int id, String message, JSONResponse response) {

		if (response.getInfoID().equalsIgnoreCase("CX_007")) {
			if (isFirstTime) {
				isFirstTime = false;
				super.infoDialog(id, message, response);
			}
		} else
			super.onInfoDialogOkClicked(response);
	}

	/**
	 * Restarts the refresh cycle with an immediate load.
	 */
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		refresh.run();
	}

	/**
	 * Removes the pending refresh so no request is sent while the fragment is paused.
	 */
	@Override
	public void onFragmentPause() {

		super.onFragmentPause();
		handler.removeCallbacks(refresh);
	}

	/**
	 * Only replies from the "Economiccalendar" group (case-insensitive) with service name "Base"
	 * (exact match) are handled; each one replaces calandarLists and builds a new adapter.
	 */
	@Override
	public void handleResponse(Object message) {
		super.handleResponse(message);
		if (message instanceof JSONResponse) {
			JSONResponse jsonResponse = (JSONResponse) message;
			if (jsonResponse.getServiceGroup().equalsIgnoreCase("Economiccalendar")) {
				if (jsonResponse.getServiceName().equals("Base")) {

					try {
						EconomiccalendarBaseResponse econCalendar = (EconomiccalendarBaseResponse) jsonResponse.getResponse();
						calandarLists = econCalendar.getCalendarList();
						ECListAdapter econCalendarAdapter = new ECListAdapter(getActivity());

						String year = "";
						String ondate = "";
						// Each row is compared with the previous row's year and month-day. For
						// example, if rows 0 and 1 share a day and row 2 starts a new day in the
						// same year, row 0 gets both marks, row 1 none, and row 2 only a date
						// mark.
						for (int i = 0; i < calandarLists.size(); i++) {
							final CalendarList calendarList = calandarLists.get(i);
							econCalendarAdapter.addItem(calendarList.getIndicator());
							String[] split = calendarList.getDate().split(" ");
							if (!year.equals(split[2])) {
								econCalendarAdapter.addOnYearChange("separator " + i);
							}

							if (!ondate.equals(split[0] + "-" + split[1])) {
								econCalendarAdapter.addOnDateChange("separator " + i);
							}
							year = split[2];
							ondate = split[0] + "-" + split[1];
						}
						listView.setAdapter(econCalendarAdapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Takes the saved language (default "en"), maps it through CxStatic, shows a loading indicator
	 * and sends the Base request with the inherited responseHandler.
	 */
	private void sendEconomicCalendarRequest() {
		String languageCode = Util.getPrefs(getMainActivity()).getString("SELECTED_LANGUAGE", "en");
		showProgress(getString("CX_LOADING"), true);
		EconomiccalendarBaseRequest economiccalendarBaseRequest = new EconomiccalendarBaseRequest();
		economiccalendarBaseRequest.setLanguage(CxStatic.getLanguageValue(languageCode));
		EconomiccalendarBaseRequest.sendRequest(economiccalendarBaseRequest, getMainActivity(), responseHandler);

	}

}
