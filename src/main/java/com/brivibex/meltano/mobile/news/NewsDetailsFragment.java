/*
 * Shows a single news item, rendering its title and description as HTML from the fragment
 * arguments "NewsTitle" and "NewsDescription" that the news list fills in when a row is tapped.
 * onCreateView stacks the base layout, the shared header and the details content, then wires the
 * views, and proceed sets the page title.
 */
package com.brivibex.meltano.mobile.news;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.ui.textview.MSFTextView;

public class NewsDetailsFragment extends CommonMobileFragment {
	private RelativeLayout headerLayout;
	MSFTextView titleTextView, descTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, v);
		addContent(R.layout.news_details, inflater, v);
		setUpViews(v);
		return v;
	}

	@Override
	protected void proceed() {
		super.proceed();
		setPageTitle(getString("NEWS_NEWSDETAILS_LBL"));
	}

	private void setUpViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		// The header background is replaced only when CxStatic reports a configured colour;
		// Color.parseColor throws IllegalArgumentException if that string is not a colour it can
		// parse.
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			int color= Color.parseColor(CxStatic.getHeaderColor(getActivity()));
			headerLayout.setBackgroundColor(color);
		}
		titleTextView = (MSFTextView) view.findViewById(R.id.titleTextView);
		descTextView= (MSFTextView) view.findViewById(R.id.descriptionTextView);
		// Arguments must be set before the view is created, since getArguments() returns null
		// otherwise and this line throws.
		titleTextView.setText(Html.fromHtml(getArguments().getString("NewsTitle")));
		descTextView.setText(Html.fromHtml(getArguments().getString("NewsDescription")));

		((ImageView)view.findViewById(R.id.mainMenuImageView)).setVisibility(View.GONE);
		((MSFTextView)view.findViewById(R.id.pageTitleTextView)).setPadding(10, 0, 0, 0);
	}
}
