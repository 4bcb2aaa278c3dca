/*
 * Shows one checkable option that turns off colored rates for the current account. onCreateView
 * binds the check box, then proceed reads the stored flag into it and attaches the click handler
 * that flips and saves it.
 */
package com.brivibex.meltano.mobile.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

public class AppearanceFragment extends CommonMobileFragment
	{
		private CheckedTextView disableColorTextView;
		private RelativeLayout headerLayout;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View v = setBaseView(R.layout.base_layout,inflater, container);

			addHeader(R.layout.common_header, inflater, v);
			addContent(R.layout.set_appearance, inflater, v);
			setUpViews(v);

			return v;
		}
		
		
		private void setUpController()
		{
			// The key is the trimmed account id followed by " -SET_APP_DISABLECOLOR_RATES-EN", so
			// each account keeps its own flag, false when never set.
			boolean disableColor = Util.getPrefs(getMainActivity()).getBoolean(getAccountId().trim() + " -SET_APP_DISABLECOLOR_RATES-EN", false);
			disableColorTextView.setChecked(disableColor);
			
			disableColorTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// CheckedTextView does not toggle itself on click, so the state is flipped
					// here and the new value is written with commit, which saves synchronously.
					disableColorTextView.setChecked(!disableColorTextView.isChecked());
					boolean disableColor = disableColorTextView.isChecked();
					Util.getPrefs(getMainActivity()).edit().putBoolean(getAccountId().trim() + " -SET_APP_DISABLECOLOR_RATES-EN", disableColor).commit();
				}
			});
		}

		@Override
		protected void proceed()
		{
			super.proceed();
			setUpController();
			setPageTitle(getString("SET_APPEARANCE_LBL"));
		}
		
		private void setUpViews(View v)
		{
			// Same header setup as the other settings screens: an optional parsed header color, a
			// hidden menu icon and 10 pixels of left padding on the title.
			headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
			if(CxStatic.isHeaderColorAvailable(getActivity()))
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
			
			ImageView mainMenu = (ImageView) v.findViewById(R.id.mainMenuImageView);
			mainMenu.setVisibility(View.GONE);
			MSFTextView pageTitle = (MSFTextView) v.findViewById(R.id.pageTitleTextView);
			pageTitle.setPadding(10, 0, 0, 0);
			
			disableColorTextView = (CheckedTextView) v.findViewById(R.id.SET_APP_DISABLE_COLOR_LBL);
		}
	}
