/*
 * Drives a WebView's page loads: it shows a progress dialog between page start and page finish
 * when showProgress is set, replaces the page with a short HTML message on a legacy load error,
 * and decides where each clicked link opens. The isProgShowing flag and the dialog field are
 * shared by the start and finish callbacks, so one dialog is open at a time and the finish
 * callback can dismiss it. When loadOtherLinksinBrowser is set, links other than the configured
 * one go to an external ACTION_VIEW activity; otherwise they load in the same view.
 */
package com.brivibex.meltano;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivibex.meltano.dialog.CxDialog;

public class MyWebClient extends WebViewClient {
	private Context context;
	private boolean loadOtherLinksinBrowser = false;
	private String loadLinkinWebview = "";
	private boolean isProgShowing = false;
	private boolean showProgress;
	private Dialog dialog;

	public MyWebClient(Context context,boolean showProgress) {
		super();
		this.context = context;
		this.showProgress = showProgress;
	}
	
	public MyWebClient(Context context, boolean showProgress,
			String loadLinkinWebview, boolean loadOtherLinksinBrowser) {

		super();
		this.context = context;
		this.showProgress = showProgress;
		this.loadOtherLinksinBrowser = loadOtherLinksinBrowser;
		this.loadLinkinWebview = loadLinkinWebview + "/";
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	  System.out.println("divs onPageFinished"+url);
	  if(context != null && showProgress && dialog != null){
     dialog.dismiss();
     isProgShowing = false;
   }
	
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		  System.out.println("page_started"+url);
			 // The context is cast to Activity here, so with showProgress true it must be an
			 // Activity; isFinishing avoids showing a dialog on a closing screen.
			 if(context != null && !((Activity)context).isFinishing() && showProgress && ! isProgShowing){
      dialog = CxDialog.getProgressDialog(context, CxStringReader.getString(context, "CX_LOADING"),true);
      dialog.show();
      isProgShowing = true;
      
		  }
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
    // With a null base URL the failed page's content is replaced by the error description as
    // inline HTML.
    view.loadDataWithBaseURL(null, "<br><b>Error Occurred : </b><br>"
        + description, "text/html", "UTF-8", null);
	
	}

	@TargetApi(23)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {
		  // On API 23 and later this overload only logs the description before deferring to the
		  // superclass.
		  System.out.println("divs error"+error.getDescription());
			super.onReceivedError(view, request, error);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A null context always takes the in-WebView branch, whatever the flag says.
		if (context != null && loadOtherLinksinBrowser
				&& !loadLinkinWebview.equalsIgnoreCase(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} else {
		  // PDFs are shown through the Google Docs viewer
		  if(url.contains("pdf")){
        // Any URL containing "pdf" anywhere, not only as an extension, is wrapped, with the
        // original URL appended as is.
        url = "https://docs.google.com/gview?embedded=true&url="+url;
        view.loadUrl(url);
      }else{
        view.loadUrl(url);
      }
		}
		// Returning true tells the WebView the client handled the navigation itself, in both the
		// external and the loadUrl branch.
		return true;
	}
}
