/*
 * Shows a contacts page in a WebView under the common header. onCreateView builds the base layout
 * with header and set_contacts content and binds the views, then proceed checks the language,
 * loads the page and sets the title. The URL comes from the APP_WL_SUPPORTURL preference, falling
 * back to the CONTACTS_URL app config value when that preference is absent.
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

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

public class ContactsFragment extends CommonMobileFragment {
	
	private RelativeLayout headerLayout;

	private WebView commonWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The header and content layouts are added into the base view before setUpViews looks up
		// their children.
		View view = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, view);
		addContent(R.layout.set_contacts, inflater, view);		
		setUpViews(view);
		return view;
	}
	
	@Override
	protected void proceed() {
		super.proceed();
		checkLanguage();
		setUpController();
		
		setPageTitle(getString("SET_CONTACTS_LBL"));
	}

	private void setUpViews(View view) {
		headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		((ImageView) view.findViewById(R.id.mainMenuImageView)).setVisibility(View.GONE);
		((MSFTextView) view.findViewById(R.id.pageTitleTextView)).setPadding(10, 0, 0, 0);
		
		// Assigned here and used only in setUpController.
		this.commonWebView = (WebView) view.findViewById(R.id.commonWebView);
	}
	
	private void setUpController() {
		// A null preference, meaning unset, selects the CONTACTS_URL config value instead.
		String contactsURL = Util.getPrefs(getActivity()).getString("APP_WL_SUPPORTURL", null);
		if (contactsURL == null) {
			contactsURL = (String)MSFConfig.getAppConfigData(getActivity(), "CONTACTS_URL");
		}
		// The page load starts first, and the settings and MyWebClient are applied to the same
		// WebView afterwards.
		this.commonWebView.loadUrl(contactsURL);
		this.commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		this.commonWebView.getSettings().setJavaScriptEnabled(true);
		this.commonWebView.getSettings().setBuiltInZoomControls(true);
		this.commonWebView.getSettings().setDisplayZoomControls(false);
		this.commonWebView.setWebViewClient(new MyWebClient(getActivity(), true));
    }
	
}
