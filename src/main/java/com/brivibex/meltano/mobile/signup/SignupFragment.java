/*
 * Shows the registration page in a WebView under the common header. onCreateView inflates the
 * layouts and binds the header, title and WebView in setUpViews. proceed then sets the title and
 * loads the URL from the REGISTER_URL app config entry, with JavaScript and plugins enabled and
 * MyWebClient set as the WebView client.
 */
package com.brivibex.meltano.mobile.signup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;

public class SignupFragment extends CommonMobileFragment {
    private WebView commonWebView;
    private MSFTextView pageTitleTextView;
    private RelativeLayout headerLayout;

    private void setUpController() {
        pageTitleTextView.setText(getString("CX_MENU_SIGNUP"));
        // The config value is cast to String, so REGISTER_URL must hold a string for this line to
        // succeed.
        String url = (String) MSFConfig.getAppConfigData(getActivity(), "REGISTER_URL");

        commonWebView.loadUrl(url);
        commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        commonWebView.getSettings().setJavaScriptEnabled(true);
        commonWebView.setWebViewClient(new MyWebClient(getActivity(), true));
    }

    private void setUpViews(View v) {
        headerLayout = (RelativeLayout) v.findViewById(R.id.headerLayout);
        // The header colour string must be in a format Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (CxStatic.isHeaderColorAvailable(getActivity()))
            headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
        commonWebView = (WebView) v.findViewById(R.id.commonWebView);
        pageTitleTextView = (MSFTextView) v.findViewById(R.id.pageTitleTextView);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setBaseView(R.layout.base_layout, inflater, container);
        addHeader(R.layout.common_header, inflater, v);
        addContent(R.layout.signup, inflater, v);
        setUpViews(v);
        return v;
    }

    @Override
    protected void proceed() {
        super.proceed();
        // The page is loaded only after the base class's proceed step, not when the view is
        // created.
        setUpController();
    }
}
