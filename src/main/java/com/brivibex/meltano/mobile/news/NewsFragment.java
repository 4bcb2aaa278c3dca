/*
 * Lists news items fetched from the server, grouping the rows under year headings and month/day
 * headings, and refetches them on a repeating timer. The refresh Runnable posts itself back onto
 * the handler and then sends a request; handleResponse stores the result in newsLists and builds a
 * fresh adapter that records which positions start a new year or a new month-day. The adapter's
 * row count and row content both come from newsLists, and a tap passes that item's title and
 * description to NewsDetailsFragment. onFragmentResume and proceed start the timer loop, and
 * onFragmentPause stops it.
 */
package com.brivibex.meltano.mobile.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.model.newsbase.NewsBaseRequest;
import com.brivibex.meltano.model.newsbase.NewsBaseResponse;
import com.brivibex.meltano.model.newsbase.NewsList;
import com.brivibex.parser.JSONResponse;
import com.brivibex.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

public class NewsFragment extends CommonMobileFragment {
	private RelativeLayout headerLayout;
	private ListView listView;
	/**
	 * Every delayed post of refresh goes through this handler, so onFragmentPause can cancel all
	 * of them with one removeCallbacks call.
	 */
	private Handler handler = new Handler();
	private Runnable refresh;
	/**
	 * Each news response replaces this list, and the click listener, the adapter count and getView
	 * all index into it by position.
	 */
	List<NewsList> newsLists;

	private AdapterView.OnItemClickListener newsClickListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// A row position is also an index into newsLists, because the adapter shows exactly
			// one row per list entry.
			NewsList tempNewsList = newsLists.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("NewsTitle", tempNewsList.getTitle());
			bundle.putString("NewsDescription", tempNewsList.getDescription());
			NewsDetailsFragment fm = new NewsDetailsFragment();
			fm.setArguments(bundle);
			attachFragment(R.id.container,fm, true, false);

		}
	};



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, v);
		addContent(R.layout.news, inflater, v);
		setUpViews(v);
		return v;
	}

	@Override
	protected void proceed() {
		super.proceed();
		setPageTitle(getString("CX_MENU_NEWS"));
		// This starts the reload loop. Each run queues another delayed run before it sends a
		// request.
		refresh.run();
	}

	private void sendNewsRequest(){
		// The stored language falls back to "en" when none is saved, and CxStatic maps it to the
		// value the request carries.
		String language = Util.getPrefs(getMainActivity()).getString("SELECTED_LANGUAGE", "en");
		showProgress(getString("CX_LOADING"), true);
		NewsBaseRequest newsBaseReqBean = new NewsBaseRequest(); 
		newsBaseReqBean.setLanguage(CxStatic.getLanguageValue(language));
		NewsBaseRequest.sendRequest(newsBaseReqBean, getActivity(), responseHandler);
	}
	
	private void setUpViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			int color= Color.parseColor(CxStatic.getHeaderColor(getActivity()));
			headerLayout.setBackgroundColor(color);
		}
		listView = (ListView) view.findViewById(R.id.newsList);
		listView.setOnItemClickListener(newsClickListener);
		((LinearLayout)view.findViewById(R.id.ecHeaderLayout)).setVisibility(View.GONE);
		
		// Reloads the news every 33 seconds
		refresh= new Runnable() {
			public void run() {
				// The next run is scheduled before the request goes out, so the interval counts
				// from the start of each run and does not wait for a response.
				handler.postDelayed(refresh, EC_NEWS_REFRESH_TIME);
				sendNewsRequest();
			}
		};
	}

	
	@Override
	public void handleResponse(Object data) {
		super.handleResponse(data);
		if (data instanceof JSONResponse) {
			JSONResponse jsonResponse= (JSONResponse) data;

			// Only the News/Base service response rebuilds the list; any other JSONResponse gets
			// just the handling in super.
			if(jsonResponse.getServiceGroup().equals("News") && jsonResponse.getServiceName().equals("Base")){
				try {
					// Any failure while building the list, such as a failed cast or a date with
					// fewer than three space-separated fields, is printed and skipped. If it
					// happens before setAdapter, the list keeps its previous adapter.
					NewsBaseResponse newsBaseResponse = (NewsBaseResponse) jsonResponse.getResponse();
					newsLists = newsBaseResponse.getNewsList();
					NewsListAdapter newsListAdapter= new NewsListAdapter(getActivity());

					// Because both trackers start empty, the first item normally begins both a
					// year group and a month-day group.
					String prevYear="";
					String prevDate="";
					for (int i = 0; i < newsLists.size(); i++) {
						NewsList tempNewsList = newsLists.get(i);
						// The item is added before any marker, so mData.size() - 1 equals i when
						// the marker methods record the position.
						newsListAdapter.addItem(tempNewsList.getDescription());
						// The date is read as three space-separated fields: month (MMM), day (dd)
						// and year (yyyy). The year test uses field 2, and the date test compares
						// month-day keys without the year. So if two items share a month and day
						// but differ in year, the second gets a year marker but no date marker.
						String[] dateToCompare=tempNewsList.getDate().split(" ");
						if(!prevYear.equals(dateToCompare[2])){
							newsListAdapter.addOnYearChange("separator " + i);
						}
						if(!prevDate.equals(dateToCompare[0]+"-"+dateToCompare[1])){
							newsListAdapter.addOnDateChange("separator " + i);
						}
						prevYear=dateToCompare[2];
						prevDate=dateToCompare[0]+"-"+dateToCompare[1];
					}
					listView.setAdapter(newsListAdapter);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Ensures the CX_007 info dialog appears at most once per fragment instance, even though every
	 * timed refresh can trigger it again.
	 */
	private boolean isFirstTime= true;
	@Override
	public void infoDialog(int requestCode, String positiveButtonText, JSONResponse jsonResponse) {
		if (jsonResponse.getInfoID().equalsIgnoreCase("CX_007")) {
			if (isFirstTime) {
				isFirstTime= false;
				super.infoDialog(requestCode, positiveButtonText, jsonResponse);
			}
		} else {
			// Info IDs other than CX_007 never show a dialog and go straight to the base class's
			// OK-click handling.
			super.onInfoDialogOkClicked(jsonResponse);
		}
	}


	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		refresh.run();
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		// Cancels every pending post of refresh, which ends the timer loop until the next resume.
		handler.removeCallbacks(refresh);
	}

	/**
	 * Records, by row position, where a year heading and where a month/day heading begin; getView
	 * reads each row's data from newsLists. In the example of three items where the third differs
	 * from the second in both month-day and year, positions 0 and 2 land in both sets and position
	 * 1 in neither.
	 */
	public class NewsListAdapter extends BaseAdapter{
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private TreeSet<Integer> mOnYearChanged = new TreeSet<Integer>();
		private TreeSet<Integer> mONDateChanged = new TreeSet<Integer>();
		private ArrayList<String> mData= new ArrayList<String>();
		private LayoutInflater mInflater;

		public NewsListAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}
		public void addItem(final String item) {
			mData.add(item);
			notifyDataSetChanged();
		}
		public void addOnDateChange(final String item) {
			// mData.size() - 1 is the index of the item just added, so addItem must be called
			// first for the same entry.
			mONDateChanged.add(mData.size() - 1);
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}
		public void addOnYearChange(final String item) {
			mOnYearChanged.add(mData.size() - 1);
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// This equals mData's size only because handleResponse adds one item for each entry in
			// newsLists.
			return newsLists.size();
		}

		@Override
		public Object getItem(int position) {return null;}

		@Override
		public long getItemId(int position) {return 0;}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view= null;
			final ViewHolder holder;
			// Rows are recycled through convertView, with the child views cached in a ViewHolder
			// stored as the row's tag.
			if (convertView == null) {
				holder= new ViewHolder();
				view= mInflater.inflate(R.layout.news_list_adapter, null);
				holder.yearTextView= (TextView) view.findViewById(R.id.yearTextView);
				holder.dateTextView= (TextView) view.findViewById(R.id.dateTextView);
				holder.titleTextView= (TextView) view.findViewById(R.id.titleTextView);
				holder.detailLayout= (LinearLayout) view.findViewById(R.id.detailLayout);
				holder.timeTextView= (TextView) view.findViewById(R.id.timeTextView);
				view.setTag(holder);
			} else {
				holder= (ViewHolder) convertView.getTag();
				view= convertView;
			}

			NewsList newsList= newsLists.get(position);
			String[] createdDate= newsList.getDate().split(" ");
			LinearLayout.LayoutParams lp;
			// A year-heading row shows the year and pushes the detail block down by 60.
			if (mOnYearChanged.contains(position)) {
				holder.yearTextView.setVisibility(View.VISIBLE);
				try {
					Date date= new Date();
					TimeZone timeZone= Calendar.getInstance().getTimeZone();
					// The formatter's zone is set from the short display name of the device's
					// current zone, using daylight or standard naming depending on the current
					// time.
					String timeZoneId = timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT);

					DateFormat destDateFormatter= new SimpleDateFormat("yyyy", Locale.ENGLISH);
					destDateFormatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));
					// The year field is parsed as the start of that year, shifted by CxStatic's
					// zone conversion, and formatted back to "yyyy".
					Date dat= CxStatic.convertDateandTimeToOtherZone(destDateFormatter.parse(createdDate[2]), getActivity());
					String formatedTime = destDateFormatter.format(dat);
					holder.yearTextView.setText(formatedTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.yearTextView.setTextColor(Color.WHITE);
				lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 60, 0, 0);
			} else {
				holder.yearTextView.setVisibility(View.GONE);
				lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 0);
			}
			// Layout params are reset on every call because a recycled row would otherwise keep a
			// margin from its earlier position.
			holder.detailLayout.setLayoutParams(lp);
			// A month/day heading shows the month with the day in bold on the line below.
			if (mONDateChanged.contains(position)) {
				holder.dateTextView.setVisibility(View.VISIBLE);
				try {
					Date date= new Date();				
					TimeZone timeZone= Calendar.getInstance().getTimeZone();
					String timeZoneId = timeZone.getDisplayName(timeZone.inDaylightTime(date), TimeZone.SHORT);

					DateFormat dateFormatter= new SimpleDateFormat("MMM", Locale.ENGLISH);
					dateFormatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));
					Date date2= CxStatic.convertDateandTimeToOtherZone(dateFormatter.parse(createdDate[0]), getActivity());
					String month = dateFormatter.format(date2);

					DateFormat dateFormatterDay= new SimpleDateFormat("dd", Locale.ENGLISH);
					dateFormatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));
					Date date3= CxStatic.convertDateandTimeToOtherZone(dateFormatterDay.parse(createdDate[1]), getActivity());
					String day= dateFormatterDay.format(date3);

					holder.dateTextView.setText(Html.fromHtml(month+"<br><b>"+day));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.dateTextView.setTextColor(Color.BLACK);
				holder.dateTextView.setGravity(Gravity.CENTER);

				// The 20 top margin applies only when no year heading already supplied the 60
				// margin.
				if (!mOnYearChanged.contains(position)) {
					LinearLayout.LayoutParams dateLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					dateLp.setMargins(0, 20, 0, 0);
					holder.detailLayout.setLayoutParams(dateLp);
				}
				// The first row of a month-day group gets the ec_top background, and the rows
				// after it get ec_middle.
				holder.detailLayout.setBackgroundResource(R.drawable.ec_top);
				try {
					// The item's time is parsed as "HH:mm" and handed to CxStatic to convert from
					// GMT.
					String timeZone= "GMT";
					DateFormat destDateFormatter= new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					Date date2= destDateFormatter.parse(newsList.getTime());
					Date conTime= CxStatic.convertFromOneTimeZoneToOhter(date2, timeZone, getActivity());
					// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters
					// 11 to 16 are "HH:mm" in 24-hour time.
					String formatedTime = conTime.toString().substring(11,16);
					holder.timeTextView.setText(formatedTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.titleTextView.setText(Html.fromHtml(newsList.getTitle()));
			} else {
				// INVISIBLE keeps the date column's space, so titles stay aligned with rows that
				// do show a date.
				holder.dateTextView.setVisibility(View.INVISIBLE);
				try {
					String timeZone= "GMT";
					DateFormat destDateFormatter= new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					Date date2= destDateFormatter.parse(newsList.getTime());
					Date conTime= CxStatic.convertFromOneTimeZoneToOhter(date2, timeZone, getActivity());
					String formatedTime = conTime.toString().substring(11,16);
					holder.timeTextView.setText(formatedTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				holder.detailLayout.setBackgroundResource(R.drawable.ec_middle);
				holder.titleTextView.setText(Html.fromHtml(newsList.getTitle()));
				holder.titleTextView.setTextColor(Color.BLACK);
			}
			return view;
		}
		/**
		 * Holds the row's child views, so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder{
			TextView yearTextView;
			TextView dateTextView;
			TextView titleTextView;
			TextView timeTextView;
			LinearLayout detailLayout;
			View view;
		}
	}
}
