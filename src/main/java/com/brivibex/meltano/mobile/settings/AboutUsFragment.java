/*
 * Builds the About screen by inflating the shared base layout with a header and the about content,
 * binding the views once in onCreateView and filling them later in proceed. The logo, app name and
 * version lines come from preferences, app info and the app cache. Text colors and the name label
 * vary with the CLIENTTYPE resource. A WebView below them loads the page named by the ABOUTUS_URL
 * config entry.
 */
package com.brivibex.meltano.mobile.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

public class AboutUsFragment extends CommonMobileFragment
	{
		private ImageView appLogoImageView;
		private MSFTextView appVersionTextView;
		private MSFTextView appBuildVersionTextView;
		private MSFTextView appMiddlewareVersionTextView;
		private MSFTextView appNameTextView;
		/**
		 * Holds the MIDDLEWARE_VERSION cache entry read in setUpController; it stays null until
		 * then.
		 */
		private String middlewareVersion=null;
		private WebView commonWebView;
		
		
		private RelativeLayout headerLayout;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The header and content layouts go into the base view, and setUpViews must run here
			// before proceed because setUpController writes to every field it binds.
			View v = setBaseView(R.layout.base_layout,inflater, container);

			addHeader(R.layout.common_header, inflater, v);
			addContent(R.layout.set_about, inflater, v);
			setUpViews(v);

			return v;
		}

		@Override
		protected void proceed()
		{
			super.proceed();
			checkLanguage();
			setUpController();

			setPageTitle(getString("SET_ABOUT_LBL"));
		}

		private void setUpController()
		{
			// A stored logo is kept as a string and decoded to a bitmap; with no APP_BROKER_LOGO
			// preference the bundled logo drawable is shown instead.
			String logoString = Util.getPrefs(getMainActivity()).getString("APP_BROKER_LOGO", null);
			if(logoString == null)
			{
				appLogoImageView.setImageResource(R.drawable.meltano_logo);
			}
			else
			{
				appLogoImageView.setImageBitmap(CxStatic.decodeStringToBitmap(logoString));
			}
			
			appVersionTextView.setText(getString(R.string.SET_APP_VERSION)+" "+Util.getAppVersion(getMainActivity()));
			appNameTextView.setText(CxStatic.getcompanyName(getMainActivity()));
			// The build line shows the same Util.getAppVersion value as the app version line, only
			// under a different label.
			appBuildVersionTextView.setText(getString(R.string.SET_BUILD_VERSION)+" "+
			Util.getAppVersion(getMainActivity()));
			middlewareVersion = (String) AppCache.getInstance(getMainActivity()).get("MIDDLEWARE_VERSION");
			// Open users see no middleware line; the view is removed from the layout with GONE
			// rather than left blank.
			if(isOpenUser() == false)
			appMiddlewareVersionTextView.setText(getString(R.string.SET_MIDDLEWARE_VERSION)+" "+middlewareVersion);
			else
				appMiddlewareVersionTextView.setVisibility(View.GONE);
			
			
			// These client types get black text on all four labels; every other type keeps the
			// colors from the layout.
			if(getResources().getString(R.string.CLIENTTYPE).equals("mbke") || getResources().getString(R.string.CLIENTTYPE).equals("yjfx")
			   || getResources().getString(R.string.CLIENTTYPE).equals("cms") || getResources().getString(R.string.CLIENTTYPE).equals("axi")
			   | getResources().getString(R.string.CLIENTTYPE).equals("gaitame") || getResources().getString(R.string.CLIENTTYPE).equals("hantec")
			   || getResources().getString(R.string.CLIENTTYPE).equals("haitong") || getResources().getString(R.string.CLIENTTYPE).equals("ocbc")
			   || getResources().getString(R.string.CLIENTTYPE).equals("spectrafx") || getResources().getString(R.string.CLIENTTYPE).equals("gmo"))
			{
				appNameTextView.setTextColor(Color.BLACK);
				appVersionTextView.setTextColor(Color.BLACK);
				appBuildVersionTextView.setTextColor(Color.BLACK);
				appMiddlewareVersionTextView.setTextColor(Color.BLACK);
			}
			
			String appURL = (String)MSFConfig.getAppConfigData(getActivity(), "ABOUTUS_URL");
			// An empty ABOUTUS_URL hides the web view, yet loadUrl and the settings below still
			// run on it.
			if("".equalsIgnoreCase(appURL))
				commonWebView.setVisibility(View.GONE);
			commonWebView.loadUrl(appURL);
			commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			commonWebView.getSettings().setJavaScriptEnabled(true);
			// Built-in zoom with hidden controls leaves pinch zoom working without on-screen zoom
			// buttons.
			commonWebView.getSettings().setBuiltInZoomControls(true);
			commonWebView.getSettings().setDisplayZoomControls(false);
			commonWebView.setWebViewClient(new MyWebClient(getActivity(), true));
			// Since && binds tighter than ||, the app name label replaces the company name for
			// open users on the first two client types listed, and for every user on the third.
			if(AccountDetails.getInstance(getActivity()).isOpenUser() && (getResources().getString(R.string.CLIENTTYPE).equals("philips") ||  getResources().getString(R.string.CLIENTTYPE).equals("gkgoh")) ||
					getResources().getString(R.string.CLIENTTYPE).equals("gkgohprod"))
			{
				appNameTextView.setText(getString(R.string.SPLASH_APP_NAME_LBL));
			}
		}

		private void setUpViews(View v)
		{
			headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
			// Color.parseColor throws IllegalArgumentException if the stored header color is not a
			// valid color string.
			if(CxStatic.isHeaderColorAvailable(getActivity()))
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
			
			// The menu icon is hidden on this sub-screen and the page title gets 10 pixels of left
			// padding.
			ImageView mainMenu = (ImageView) v.findViewById(R.id.mainMenuImageView);
			mainMenu.setVisibility(View.GONE);			
			MSFTextView pageTitle = (MSFTextView) v.findViewById(R.id.pageTitleTextView);
			pageTitle.setPadding(10, 0, 0, 0);
			
			
			appLogoImageView = (ImageView) v.findViewById(R.id.appLogoImageView);
			appVersionTextView = (MSFTextView) v.findViewById(R.id.appVersionTxt);
			appBuildVersionTextView = (MSFTextView) v.findViewById(R.id.buildVersionTxt);
			appMiddlewareVersionTextView = (MSFTextView)v.findViewById(R.id.middlewareVersionTxt);
			appNameTextView = (MSFTextView)v.findViewById(R.id.appNameTxt);
			
			commonWebView = (WebView) v.findViewById(R.id.commonWebView);
			
		}
	}
