/*
 * Shows the registration page inside a web view. onCreate inflates the layout, setUpViews looks up
 * the title, header and web view, and setUpController then sets the title, tints the header when a
 * color is configured, loads the registration URL and configures the view.
 */
package com.brivibex.meltano.mobile.login;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.mobile.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;

public class SignupActivity extends CommonActivity {

    private WebView commonWebView;
    private MSFTextView pageTitleTextView;
    private RelativeLayout signUpHeaderLayout;

    private void setUpController() {
        pageTitleTextView.setText(getString("CX_MENU_SIGNUP"));

        // The header keeps its layout color unless a header color is available; the stored value
        // must be in a format Color.parseColor accepts, or parsing throws.
        if(CxStatic.isHeaderColorAvailable(context)){
            signUpHeaderLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(context)));
            System.out.println("sign_up_header_color"+ CxStatic.getHeaderColor(context));
        }
        // The address comes from the app config entry REGISTER_URL, and the cast expects a String
        // there.
        String login_url_std = (String) MSFConfig.getAppConfigData(context, "REGISTER_URL");
        commonWebView.loadUrl(login_url_std);
        commonWebView.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);
        commonWebView.getSettings().setPluginState(
                WebSettings.PluginState.ON_DEMAND);
        commonWebView.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are switched on so the page's scripts and local storage work
        // inside the view.
        commonWebView.getSettings().setJavaScriptEnabled(true);
        // Built-in zoom with its on-screen controls hidden leaves pinch zoom as the only way to
        // zoom.
        commonWebView.getSettings().setBuiltInZoomControls(true);
        commonWebView.getSettings().setDisplayZoomControls(false);
        commonWebView.setWebViewClient(new MyWebClient(context, true));
    }

    private void setUpViews() {
        commonWebView = (WebView) findViewById(R.id.commonWebView);
        pageTitleTextView = (MSFTextView) findViewById(R.id.pageTitleTextView);
        signUpHeaderLayout=(RelativeLayout)findViewById(R.id.signUpHeaderLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_login);
        // setUpViews must run before setUpController, because setUpController uses the fields it
        // fills and would otherwise hit null views.
        setUpViews();
        setUpController();
    }

}
