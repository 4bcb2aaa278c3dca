package com.brivibex.meltano;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivibex.meltano.constants.ActionCode;
import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.streaming.StreamerController;
import com.brivibex.data.DataCache;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.MSFDialog;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class CommonFragment.
 */
public class CommonFragment extends Fragment implements CxResponseListener, ActionCode, CxConstants {

	private Context context;

	/** Dialog instance **/
	private Dialog dialog;
	public ResponseHandler responseHandler;

	private LinkedHashMap<String, Object> streamerHashtable = new LinkedHashMap<String, Object>();
	private int slideInAnim = 0;
	private int slideOutAnim = 0;
	private boolean streamFlag = true;
    private boolean proceed = true;

	/**
	 * Check language.
	 */
	private void checkLanguage() {
		// A missing preference falls back to English, so the language is always set before labels
		// are read.
		String currLang = Util.getPrefs(context).getString("SELECTED_LANGUAGE", null);
		if (currLang != null)
			CxStatic.setLanguage(context, currLang);
		else
			CxStatic.setLanguage(context, "en");
	}

	/**
	 * Checks if is this last fragment in stack.
	 *
	 * @return true, if is this last fragment in stack
	 */
	private boolean isThisLastFragmentInStack() {
		// Throws if the fragment is detached, since getActivity() is then null.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() == 0)
			return true;
		// Back stack entries are expected to be named with the fragment's class string; an unnamed
		// entry makes getName() null and this throws.
		if (fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName().equalsIgnoreCase(this.getClass().toString()))
			return true;
		return false;
	}

    /**
     * add child views in a layout
     *
     * @param res     - layout id
     * @param inflater the inflater
     * @param base     - root view
     * @return inflated view
     */
    public View addContent(int res, LayoutInflater inflater, View base) {
        return inflater.inflate(res, (ViewGroup) base, true);
    }

    /**
     * attach fragment to activity.
     *
     * @param sharedId    - container layout id
     * @param fragment    - Fragment to attach
     * @param addToBackStack - Add to back stack
     * @param animate       - Animate fragment transition
     */
    public void attachFragment(int sharedId, Fragment fragment, boolean addToBackStack, boolean animate) {

        // Calls after detach are dropped. The cast requires the host activity to be a
        // CommonActivity.
        if (getActivity() != null)
            ((CommonActivity) getActivity()).attachFragment(sharedId, fragment, addToBackStack, animate);

    }

    public void attachFragment(int sharedId, Fragment fragment, boolean addToBackStack, boolean animate, boolean isHome) {

    	if (getActivity() != null)
			((CommonActivity) getActivity()).attachFragment(sharedId, fragment, addToBackStack, animate, isHome);

	}

	@Override
	public void exitApp(String msg, int error_code, JSONResponse response) {
	}

	/**
	 * Gets the account id.
	 *
	 * @return the account id
	 */
	public String getAccountId() {
		// Throws if no account id is stored, because trim() runs on the returned value.
		return AccountDetails.getInstance(getActivity()).getAccountId().trim();
	}

	/**
	 * Gets the attached activity, preferring the context given in onAttach.
	 *
	 * @return the main activity
	 */
	public FragmentActivity getMainActivity() {
		// This prefers the context captured in onAttach, which is still set after detach when
		// getActivity() returns null.
		if (context != null)
			return (FragmentActivity) context;
		else
			return getActivity();
	}

	/**
	 * Gets the pwd.
	 *
	 * @return the pwd
	 */
	public String getPWD() {
		return AccountDetails.getInstance(getActivity()).getUserPwd().trim();
	}

	/**
	 * @return the cached server time, or the current device time if none is cached
	 */
	public long getServerTime() {

		if (AppCache.getInstance(getActivity()).contains("SERVER_TIME")) {
			// The cached value must be a Long; any other type fails the cast.
			return (Long) AppCache.getInstance(getActivity()).get("SERVER_TIME");
		} else {
			return new Date().getTime();
		}
	}

	/**
	 * Gets the slide in anim.
	 *
	 * @return the slideInAnim
	 */
	public int getSlideInAnim() {
		return slideInAnim;
	}

	/**
	 * Gets the slide out anim.
	 *
	 * @return the slideOutAnim
	 */
	public int getSlideOutAnim() {
		return slideOutAnim;
	}

	/**
	 * Gets the string.
	 *
	 * @param strID - string id
	 * @return the string
	 */
	protected String getString(String strID) {
		// Returns an empty string rather than null when detached, so callers can concatenate
		// safely.
		String label = "";
		if (getActivity() != null)
			label = CxStringReader.getString(getActivity(), strID);
		return label;
	}

	/**
	 * Gets the User properties from login success response
	 *
	 * @return login user properties response.
	 */
	public LoginUserpropertiesResponse getUserProperties() {
		return AccountDetails.getInstance(getActivity()).getLoginUserpropertiesResponse();
	}

	@Override
	public void handleError(int resultCode, String msg, Object extras, ConnectionRequest request_data) {
		// The progress dialog is closed before the activity handles the error, even if the
		// fragment is detached.
		removeProgress();

		if (getActivity() != null)
			((CommonActivity) getActivity()).handleError(resultCode, msg, extras, request_data);
	}

	@Override
	public void handleInvalidSession(String errormsg, int error_code, JSONResponse response) {
		if (getActivity() != null)
			((CommonActivity) getActivity()).handleInvalidSession(errormsg, error_code, response);
	}

	@Override
	public void handleResponse(Object data) {
		removeProgress();
	}

	@Override
	public void handleStreamingResponse(StreamingResponse data) {

	}

	@Override
	public void infoDialog(int error_code, String msg, final JSONResponse jsonResponse) {

		// A cached key with an empty payload is evicted so the empty result is not served again.
		if (jsonResponse.getCacheKey() != null && jsonResponse.getResponseData().length() == 0)
			DataCache.getInstance(getActivity()).clearKeyValuepair(jsonResponse.getCacheKey());

		// Only code 57 gets the OK/Cancel dialog; the 50 check never changes the outcome.
		if (50 != error_code && 57 == error_code)
			infoDialogOK(getString("DIALOG_HEADER"), msg, getString("CX_OK"), getString("CX_CANCEL"), jsonResponse);
		else
			infoDialogOK(getString("DIALOG_HEADER"), msg, getString("CX_OK"), jsonResponse);
	}

	/**
	 * Info dialog ok.
	 *
	 * @param title      - dialog title
	 * @param msg        - dialog msg
	 * @param okBtname   - ok btn name
	 * @param jsonResponse the json response
	 */
	public void infoDialogOK(String title, String msg, String okBtname, final JSONResponse jsonResponse) {

		CxDialog.alertDialog(getActivity(), 0, title, msg, okBtname, false, new MSFDialog.DialogListener() {

			@Override
			public void alertDialogAction(MSFDialog.Action action, Object... data) {
				// Any action, including dismissal, counts as OK in the single-button dialog.
				onInfoDialogOkClicked(jsonResponse);
			}
		});
	}

	/**
	 * Info dialog ok.
	 *
	 * @param title      - dialog title
	 * @param msg        - dialog msg
	 * @param okBtname   - ok btn name
	 * @param cancelBtn  - cancel btn name
	 * @param jsonResponse the json response
	 */
	public void infoDialogOK(String title, String msg, String okBtname, String cancelBtn, final JSONResponse jsonResponse) {

		CxDialog.alertDialog(getActivity(), 0, title, msg, okBtname, cancelBtn, false, new MSFDialog.DialogListener() {

			@Override
			public void alertDialogAction(MSFDialog.Action action, Object... data) {

				// Cancel just closes the dialog without passing the response on.
				if (MSFDialog.Action.OK == action) {
					onInfoDialogOkClicked(jsonResponse);
				}
			}
		});
	}

	/**
	 * Checks if is open user.
	 *
	 * @return the isOpenUser
	 */
	public boolean isOpenUser() {
		return AccountDetails.getInstance(getActivity()).isOpenUser();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so getMainActivity() still has a context after detach. The language is set before
		// any label lookup.
		this.context = activity;
		checkLanguage();
		MSFLog.msg("onFragment onAttach =" + this);
		// A new handler is made on every attach, so streaming callbacks reach this instance.
		responseHandler = new ResponseHandler(activity, this);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// Dismissing here keeps the dialog from leaking its window after the fragment is
		// destroyed.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

	/**
	 * Pauses every registered streaming request and persists cached data.
	 */
	public void onFragmentPause() {
		MSFLog.msg("onFragment pause =" + this);
		MSFLog.msg("streaming request onFragmentPause -->" + streamerHashtable.size());
		if (streamerHashtable.size() > 0) {
			// LinkedHashMap keeps registration order, so streams pause in the order they were
			// added. Entries stay registered so resume can resend them.
			for (Map.Entry<String, Object> streamer : streamerHashtable.entrySet()) {
				String key = streamer.getKey();
				MSFLog.msg("streaming request pause -->" + key + "===" + this);
				if (key.equals("quote")) {
					StreamerController.pauseQuoteStreaming(getActivity(), responseHandler);
				} else if (key.equals("quote2")) {
					StreamerController.pauseMarketDepthStreaming(getActivity(), responseHandler);
				} else if (key.equals("positions")) {
					StreamerController.pausePositionsStreaming(getMainActivity(), responseHandler);
				}
			}
		}
		
		// Account and cache state are saved on every top-level pause, whether or not any streams
		// are registered.
		AccountDetails.getInstance(getActivity()).persist();
		AppCache.getInstance(getActivity()).persist();
	}

	/**
	 * Resends every registered streaming request.
	 */
	public void onFragmentResume() {

		MSFLog.msg("onFragment resume =" + this);
		checkLanguage();
		if (streamerHashtable.size() > 0) {
			// Each stored value is resent as-is. For "quote" and "quote2" it must be an ArrayList,
			// or the cast fails.
			for (Map.Entry<String, Object> streamer : streamerHashtable.entrySet()) {
				String key = streamer.getKey();
				MSFLog.msg("streaming request resume -->" + key + "===" + this);
				if (key.equals("quote")) {
					// sendQuoteStreamingRequest
					ArrayList arrayList = (ArrayList) streamer.getValue();
					StreamerController.sendQuoteStreamingRequest(getActivity(), arrayList, responseHandler);
				} else if (key.equals("quote2")) {
					// sendMarketDepthStreamingRequest
					ArrayList arrayList = (ArrayList) streamer.getValue();
					StreamerController.sendMarketDepthStreamingRequest(getActivity(), arrayList, responseHandler);
				} else if (key.equals("positions")) {
					StreamerController.sendPositionsStreamingRequest(getActivity(), streamer.getValue() == null ? null : (ArrayList) streamer.getValue(), responseHandler);
				}
			}
		}
		
		
	}

	/**
	 * @param jsonResponse
	 */
	public void onInfoDialogOkClicked(JSONResponse jsonResponse) {

		// Empty response data is not forwarded, so handleResponse never gets an empty payload from
		// a dialog.
		if (jsonResponse.getResponseData().length() != 0)
			handleResponse(jsonResponse);
	}

	@Override
	public void onPause() {
		super.onPause();
		MSFLog.msg("onPause =" + this);

		// Only the fragment on top of the back stack pauses its streaming

		if (isThisLastFragmentInStack()) {
			MSFLog.msg("streaming request onPause --> isThisLastFragmentInStack ");
			onFragmentPause();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		checkLanguage();

		MSFLog.msg("onResume =" + this);
		// Matches onPause: only the top fragment resends its registered streams.
		if (isThisLastFragmentInStack()) {
			onFragmentResume();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		MSFLog.msg("onstart = " + proceed + "====" + this);

		// proceed() runs once per setBaseView call. Later onStart calls skip it until the view is
		// inflated again.
		if (proceed) {
			proceed = false;
			proceed();
			return;
		}
	}

	public void pauseStreamingRequest(String key) {
		// Does nothing when no stream is registered. The key is unregistered after pausing, so
		// resume will not resend it.
		if (streamerHashtable.size() > 0) {
			if (key.equals("quote")) {
				StreamerController.pauseQuoteStreaming(getActivity(), responseHandler);
			} else if (key.equals("quote2")) {
				StreamerController.pauseMarketDepthStreaming(getActivity(), responseHandler);
			} else if (key.equals("positions")) {
				StreamerController.pausePositionsStreaming(getActivity(), responseHandler);
			}
			streamerHashtable.remove(key);
		}
	}

	/**
	 * Proceed.
	 */
	protected void proceed() {
		MSFLog.msg("proceed=" + this);
	}

	@Override
	public void process(Object data) {
		removeProgress();
	}

	/**
	 * Removes the every fragment.
	 *
	 * @param fragment Fragment to remove.
	 */
	public void removeEveryFragment(Fragment fragment) {
		if (getActivity() != null)
			((CommonActivity) getActivity()).removeEveryFragment(fragment);
	}

	/**
	 * Removes the fragment.
	 *
	 * @param fragment Fragment to remove.
	 */
	public void removeFragment(Fragment fragment) {
		if (getActivity() != null)
			((CommonActivity) getActivity()).removeFragment(fragment);
	}

	/**
	 * Cancel progress dialog.
	 */
	public void removeProgress() {

		// Dialog calls can throw if the window is already gone; such errors are logged and
		// ignored.
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void resetAndExitApp(String msg, int error_code, JSONResponse response) {

	}

	/**
	 * Registers a streaming request under the given key and sends it.
	 */
	public void sendStreamingRequest(String key, Object value) {

		// Registered before sending, so a later pause/resume cycle covers this key even if the
		// send fails.
		streamerHashtable.put(key, value);
		if (key.equals("quote")) {
			// sendQuoteStreamingRequest
			StreamerController.sendQuoteStreamingRequest(getActivity(), (List<String>) value, responseHandler);
		} else if (key.equals("quote2")) {
			// sendMarketDepthStreamingRequest
			StreamerController.sendMarketDepthStreamingRequest(getActivity(), (List<String>) value, responseHandler);
		} else if (key.equals("positions")) {
			// A null value sends one positions request, then sets streamFlag so no later positions
			// request is sent from this fragment.
			if (streamFlag)
				StreamerController.sendPositionsStreamingRequest(getActivity(), value == null ? null : (List<String>) value, responseHandler);
			if (value == null)
				streamFlag = false;
		}

	}

    /**
     * Sets the base view.
     *
     * @param res      - Layout ID
     * @param inflater the inflater
     * @param container the container
     * @return the inflated view
     */
    public View setBaseView(int res, LayoutInflater inflater, ViewGroup container) {
    	// Re-arms proceed() so it runs on the next onStart after the view is built.
    	proceed = true;

        View v = inflater.inflate(res, container, false);
        // Stops taps from falling through to fragments layered below this view.
        v.setClickable(true);
        return v;
    }

    public void setSlideInAnim(int slideInAnim) {
        this.slideInAnim = slideInAnim;
    }

    public void setSlideOutAnim(int slideOutAnim) {
        this.slideOutAnim = slideOutAnim;
    }

    @Override
    public void showMessageOnScreen(int errorCode, String msg, JSONResponse response) {
        infoDialogOK(getString("DIALOG_HEADER"), msg, getString("CX_OK"), response);
    }

    /**
     * Show progress.
     *
     * @param msg the msg
     */
    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    /**
     * Show progress.
     *
     * @param msg the msg
     * @Param isCancelable true / false
     */
    public void showProgress(String msg, boolean isCancelable) {
        try {
            if (dialog != null) {
                // Any earlier dialog is dismissed first, so only one progress dialog is tracked
                // and shown.
                dialog.dismiss();
            }
            dialog = CxDialog.getProgressDialog(getMainActivity(), msg, isCancelable);
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@TargetApi(23)
	public boolean validateFingerPrint() {

		// Build.VERSION.SDK is the API level as a string; parsing it gives values such as 23 for
		// the fingerprint API.
		int SDK_INT = Integer.valueOf(Build.VERSION.SDK);

		if (SDK_INT < 23) {

			return false;
		} else {

			// These system services exist only from API 23 on, which is why the version is checked
			// first.
			KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
			FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

			try {

				if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
					//Fingerprint hardware unavailable
					return false;
				}
				if (!keyguardManager.isKeyguardSecure()) {
					return false;
				}
				//Only proceed if the user has at least one fingerprint enrolled
				if (!fingerprintManager.hasEnrolledFingerprints()) {
					return false;
				}
			} catch (SecurityException se) {
				// A missing fingerprint permission is logged, and the method still returns true.
				se.printStackTrace();
			}
			return true;
		}
	}
}
