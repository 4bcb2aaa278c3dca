/*
 * Base activity that turns network callbacks into dialogs or activity results, manages one
 * progress dialog and stacks CommonFragment screens. onCreate builds the ResponseHandler and reads
 * the resource strings, so subclasses must call super.onCreate first. Errors, invalid sessions and
 * idle timeouts set a result code and finish. onActivityResult passes the exit, logout and
 * language codes back up, so a chain of these activities unwinds together. saveTimeout and
 * saveUserCredentials map configured interval names to numbers, snap them to fixed points with
 * closestValue, and store the result in shared preferences under account-based keys.
 */
package com.brivibex.meltano;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brivibex.meltano.constants.ActionCode;
import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.model.loginlogout.LoginLogoutRequest;
import com.brivibex.data.DataCache;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.BaseActivity;
import com.brivibex.ui.MSFDialog;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class CommonActivity extends BaseActivity implements CxResponseListener,ActionCode,CxConstants {

	/**
	 * These four stay null until onCreate fills them from string resources.
	 */
	protected String HTTPS = null;
	protected String JSON = null;
	protected String CLIENT = null;
	protected String CLIENT_UAT = null;
	public ResponseHandler responseHandler;
	private Dialog dialog;
	/**
	 * Points that saveTimeout snaps the mapped logout value (0, 33, 66 or 100) to.
	 */
	private final double[] appTimeOutList = { 0, 33.3, 66.6, 100 };
	/**
	 * Points that saveUserCredentials snaps the mapped remember value (0 to 100 in steps of 25)
	 * to.
	 */
	private final double[] remUnPwdList = {0, 25, 50, 75, 100};
	/**
	 * Both tables are rebuilt on each save call and are only read inside that call.
	 */
	private Hashtable<String,Integer> logoutInterval;
	private Hashtable<String,Integer> dafaultInterval;
	private String defaultlogoutInterval;
	private String defaultUserInterval;
	private String defaultPasswordInterval;

	/**
	 * Holds the preference snapshot from the last removeExistingFP call.
	 */
	Map<String,?> keys = null;
	/**
	 * Returns true only when the platform is at least API 23, the fingerprint service exists,
	 * hardware is present, the lock screen is secure and at least one fingerprint is enrolled.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean validateFingerPrint(){

		if ((Integer.valueOf(android.os.Build.VERSION.SDK)) < android.os.Build.VERSION_CODES.M) {
			return false;
		}
		else {

			// Initialize the KeyguardManager and FingerprintManager for us to Use

			KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

			FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

			/**
			 * PHONE LOCK SECURITY CHECK
			 **/
			if(fingerprintManager != null) {
				try {
					//Verify that the device has a Fingerprint Scanner First

					if (!fingerprintManager.isHardwareDetected()) {
						return false;
					} else if (!keyguardManager.isKeyguardSecure()) {

						// execute when phone not secure
						return false;
					} else if (!fingerprintManager.hasEnrolledFingerprints()) {
						// execute when phone has no fingerprints found
						return false;
					}
					else {
						// fingerprint authentication can be used
						return true;
					}
				} catch (SecurityException e) {
					// A SecurityException, such as one caused by a missing fingerprint permission,
					// is printed and falls through to false.
					e.printStackTrace();
				}
			}
			return false;
		}
	}

	/**
	 * The message must not be null, since both branches call contains on it.
	 */
	@Override
	public void handleError(int error, final String message, Object data,ConnectionRequest request) {
		removeProgress();
		MSFLog.msg("Common Activity Handle Error");
		if(message.contains("checkServerTrusted") || message.contains("Security Exception")) {
			// The posted runnable runs later on the calling thread's looper; it shows the alert,
			// returns RESULT_UNTRUST_CERT with the same text under UNTRUSTED_SERVER, and finishes.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					CxDialog.alertDialogOnly(CommonActivity.this, "Authentication Failure: Untrusted server");
					Intent intent = new Intent();
					intent.putExtra("UNTRUSTED_SERVER", "Authentication Failure: Untrusted server");
					setResult(RESULT_UNTRUST_CERT, intent);
					finish();
				}
			});
		}else if(!message.contains("checkServerTrusted")){
			CxDialog.alertDialogOnly(this, getString("DIALOG_HEADER"), message, getString("CX_OK"));
		}


	}

	/**
	 * The caller's onActivityResult receives RESULT_LOGOUT_APP with the message under DATA; from
	 * an idle timeout that message is null.
	 */
	@Override
	public void handleInvalidSession(String message, int type,JSONResponse response) {
		Intent intent = new Intent();
		intent.putExtra("DATA", message);
		setResult(RESULT_LOGOUT_APP,intent);
		finish();
	}

	/**
	 * jsonResponse must be non-null. An empty response that has a cache key first clears that
	 * cache entry.
	 */
	@Override
	public void infoDialog(int type, String message ,JSONResponse jsonResponse) {

		if (jsonResponse.getCacheKey() != null && jsonResponse.getResponseData().length() == 0) {
			DataCache.getInstance(this).clearKeyValuepair(jsonResponse.getCacheKey());
		}

		// Only type 57 gets the two-button dialog with a cancel button; every other type gets a
		// single OK button.
		if (50 != type
				&& 57 == type){
			infoDialogOK(getString("DIALOG_HEADER"),message,getString("CX_OK"),getString("CX_CANCEL"),jsonResponse);
		}else{
			infoDialogOK(getString("DIALOG_HEADER"),message,getString("CX_OK"),jsonResponse);
		}
	}

	public void infoDialogOK( String title, String message, String btnName, final JSONResponse jsonResponse) {

		// Any action on this single-button dialog forwards the response.
		CxDialog.alertDialog(this,0,title,message,btnName,false, new MSFDialog.DialogListener() {

			@Override
			public void alertDialogAction(MSFDialog.Action action, Object... params) {
				onInfoDialogOkClicked(jsonResponse);
			}

		});
	}

	public void infoDialogOK(String title,String message,  String btn1 ,String btn2 ,final JSONResponse jsonResponse) {

		CxDialog.alertDialog(this,0,title,message,btn1,btn2,false, new MSFDialog.DialogListener() {

			@Override
			public void alertDialogAction(MSFDialog.Action action, Object... params) {
				// Cancel or any other action on the two-button dialog does nothing.
				if (MSFDialog.Action.OK==action) {
					onInfoDialogOkClicked(jsonResponse);
				}
			}
		});
	}

	/**
	 * Empty response data goes no further; anything else is passed to handleResponse, which
	 * subclasses override.
	 */
	public void onInfoDialogOkClicked(JSONResponse obj) {

		if(obj.getResponseData().length()!=0){

			handleResponse(obj);
		}
	}

	public String getAccountId() {
		return AccountDetails.getInstance(context).getAccountId();
	}

	@Override
	public void handleResponse(Object data) {removeProgress();}

	/**
	 * Cancels only the dialog last stored by showProgress.
	 */
	public void removeProgress() {
			if(dialog!=null && dialog.isShowing()){
				dialog.cancel();
			}


	}

	@Override
	public void process(Object data) {removeProgress();}

	/**
	 * Sends the logout request with an empty JSON body, then leaves through the same path as an
	 * invalid session.
	 */
	@Override
	protected void handleIdleTimeout(){

		super.handleIdleTimeout();

		LoginLogoutRequest.sendRequest(new JSONObject(), this, null);
		handleInvalidSession(null, 0, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		responseHandler=new ResponseHandler(this, this);
		HTTPS= this.getResources().getString(R.string.https);
		JSON= this.getResources().getString(R.string.json);
		CLIENT= this.getResources().getString(R.string.client);
		CLIENT_UAT= this.getResources().getString(R.string.client_uat);
	}

	/**
	 * Same as the five-argument form, with no custom animation.
	 */
	public void attachFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean shouldReplce) {

		attachFragment(containerId, fragment, addToBackStack, shouldReplce, false);
	}

	/**
	 * Each fragment is tagged with its class name, so one tag, and one back stack entry name,
	 * exists per class. Every fragment involved must be a CommonFragment because of the casts.
	 */
	public void attachFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean shouldReplaceFragment, boolean isLoadAnimation) {

		if (null == fragment) {
			MSFLog.error("Fragment is null.");
			return;
		}
		String tag = fragment.getClass().toString();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Without replace mode, a second fragment of the same class is refused.
		if (!shouldReplaceFragment && (CommonFragment) fragmentManager.findFragmentByTag(tag) != null) {
			MSFLog.error("Fragment is already added.");
			return;
		}
		CommonFragment currentFragment = null;
		// The visible fragment is paused before the change: the one named by the top back stack
		// entry, or else whatever sits in the container.
		if (fragmentManager.getBackStackEntryCount() != 0) {
			currentFragment = (CommonFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
			currentFragment.onFragmentPause();
		} else {
			currentFragment = (CommonFragment) fragmentManager.findFragmentById(containerId);
			if (null != currentFragment) {
				currentFragment.onFragmentPause();
			}
		}
		if (shouldReplaceFragment) {
			// Replace mode first clears the whole back stack.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		if (isLoadAnimation) {
			fragmentTransaction.setCustomAnimations(((CommonFragment) fragment).getSlideInAnim(), ((CommonFragment) fragment).getSlideOutAnim());
		}
		if (fragment.isAdded()) {
			fragmentTransaction.show(fragment);
		} else {
			if (shouldReplaceFragment) {
				fragmentTransaction.replace(containerId, fragment, tag);
			} else {
				fragmentTransaction.add(containerId, fragment, tag);
			}
		}

		if (addToBackStack) {
			fragmentTransaction.addToBackStack(tag);
		}
		// Pops any earlier entry with this tag and everything above it; because it is queued
		// before the commit, re-adding a class does not leave duplicate entries.
		fragmentManager.popBackStack(tag, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.commit();
	}

	/**
	 * The exit, logout and language result codes are passed unchanged to this activity's own
	 * caller before it finishes; only other codes reach the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_EXIT_APP == resultCode) {
			setResult(RESULT_EXIT_APP);
			finish();
		} else if (RESULT_LOGOUT_APP == resultCode) {
			setResult(RESULT_LOGOUT_APP,data);
			finish();
		}else if (RESULT_LANGUAGE == resultCode) {
			setResult(RESULT_LANGUAGE);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	public void showProgress(String title) {
		showProgress(title, true);
	}

	/**
	 * Stores whatever CxDialog.getProgressDialog returns, replacing the previous reference, and
	 * shows it if it is not already showing.
	 */
	public void showProgress(String title, boolean show) {
		dialog = CxDialog.getProgressDialog(this, title,show);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	/**
	 * Resolves a named text through CxStringReader rather than Android resource ids.
	 */
	public String getString(String name) {
		return CxStringReader.getString(this, name);
	}


	@Override
	public void exitApp(String message, int type,JSONResponse response) {}

	@Override
	public void showMessageOnScreen(int type, String message ,JSONResponse response) {}

	@Override
	public void handleStreamingResponse(StreamingResponse response) {}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void resetAndExitApp(String message, int type,JSONResponse response) {}

	/**
	 * Get the closest value if  present in Double Array
	 *
	 * @param input_value, double input value(current value)
	 * @param value_list,	array of candidate values
	 * @return return closest value present in the value array.
	 */
	public double closestValue(double input_value, double[] value_list) {
		// An empty list returns input_value unchanged.
		double closest = input_value;
		double smallest_distance = Integer.MAX_VALUE;

		for (double possible_value : value_list) {
			//compute the distance between the selection and the possible value
			double distance = Math.abs(possible_value - input_value);

			// A strict comparison means that on a tie the earlier element in the list wins.
			if (distance < smallest_distance) {
				//this is the closest value yet
				closest = possible_value;

				//update the resulting distance
				smallest_distance = distance;
			}
		}
		return closest;
	}

	/**
	 * Maps remember-interval names to points on the 0 to 100 scale used by remUnPwdList.
	 */
	private void DefaultInterval(){
		dafaultInterval.put("Never", 0);
		dafaultInterval.put("2day", 25);
		dafaultInterval.put("1week", 50);
		dafaultInterval.put("1month", 75);
		dafaultInterval.put("Always", 100);
	}

	/**
	 * Maps logout-interval names to points near those in appTimeOutList.
	 */
	private void logoutInterval() {

		logoutInterval.put("Immd", 0);
		logoutInterval.put("2min", 33);
		logoutInterval.put("5min", 66);
		logoutInterval.put("Never", 100);
	}

	/**
	 *
	 *This function will get the configured autologout value and compare it with practical array list. for Ex
	 * Immd, 2min, 5min and Never value is  compare with 0,33,66,100 array count respectively. Once get the value behalf of that store milliseconds in shared preference.
	 */
	public void saveTimeout() {
		long timeOut = -1;
		logoutInterval = new Hashtable<>();
		logoutInterval();
		defaultlogoutInterval = (String) MSFConfig.getAppConfigData(context, "DEFAULT_AUTOLOGOUT_INTERVAL");

		// An interval name that is missing from the table, or null, throws here before anything is
		// stored. For example, "2min" maps to 33, whose nearest point is 33.3 at a distance of
		// 0.3, which gives 2 * 60 * 1000 = 120000 ms; "5min" gives 300000 ms; "Immd" gives 0.
		double currvalue = Double.parseDouble(Integer.toString(logoutInterval.get(defaultlogoutInterval)));
		double basevalue = closestValue(currvalue, appTimeOutList);
		if (basevalue == appTimeOutList[0]) {
			timeOut = 0;
		} else if (basevalue == appTimeOutList[1]) {
			timeOut = 2 * 60 * 1000;
		} else if (basevalue == appTimeOutList[2]) {
			timeOut = 5 * 60 * 1000;
		} else {
			// Both branches give -1, the value kept for "Never".
			if (basevalue > appTimeOutList[3]) {
				timeOut = -1;
			} else if (basevalue == appTimeOutList[3]) {
				timeOut = -1;
			}
		}

		// Each write uses its own editor and a synchronous commit. The timeout is stored under the
		// trimmed account id followed by " -SET_AUTOMATIC_LOGOUT-EN", and the id itself is stored
		// under two keys.
		Util.getPrefs(context).edit().putLong(getAccountId().trim()
				+ " -SET_AUTOMATIC_LOGOUT-EN", timeOut).commit();
		Util.getPrefs(context).edit().putString(
				"SET_AUTOMATIC_LOGOUT-EN", getAccountId().trim())
				.commit();
		Util.getPrefs(context).edit().putString(
				getAccountId().trim() + " -SET_AUTOMATIC_LOGOUT_UN-EN",
				getAccountId().trim()).commit();

	}

	/**
	 *This function will get the configured remember password or User-id value and compare it with practical array list. for Ex
	 * Never, 2day, 1week, 1month and Always value is  compare with 0,25,50,75,100 array count respectively. Once get the value behalf of that store milliseconds in shared preference.
	 */
	public void saveUserCredentials(boolean isUserName) {
		int indx = 0;
		long timeOutDay = -1;
		dafaultInterval = new Hashtable<String, Integer>();
		DefaultInterval();

		defaultUserInterval = (String) MSFConfig.getAppConfigData(context, "DEFAULT_USERID_INTERVAL");
		defaultPasswordInterval = (String) MSFConfig.getAppConfigData(context, "DEFAULT_PASSWORD_INTERVAL");
		// The user id or password setting is chosen by isUserName. As with saveTimeout, an
		// unmapped name throws before the try block.
		double currvalue = 0;

		if(isUserName) {
			currvalue = Double.parseDouble(Integer.toString(dafaultInterval.get(defaultUserInterval)));
		}else{
			currvalue = Double.parseDouble(Integer.toString(dafaultInterval.get(defaultPasswordInterval)));
		}

		// For example, "1week" maps to 50, which matches index 2 and gives now plus 7 days in
		// epoch milliseconds; "Always" gives index 4 with timestamp 0; "Never" gives index 0 with
		// timestamp -1.
		double basevalue = closestValue(currvalue, remUnPwdList);

		 // Added day counts are measured from the current time, so each call restarts the period.
		 Calendar cal = Calendar.getInstance();
		// get time in milliseconds
		if (basevalue == remUnPwdList[0]) {
			timeOutDay = -1;
		} else if (basevalue == remUnPwdList[1]) {
			indx = 1;
			cal.add(Calendar.DATE, 2);
			timeOutDay = cal.getTimeInMillis();

		} else if (basevalue == remUnPwdList[2]) {
			indx = 2;
			cal.add(Calendar.DATE, 7);
			timeOutDay = cal.getTimeInMillis();
		} else if (basevalue == remUnPwdList[3]) {
			indx = 3;
			cal.add(Calendar.DATE, 30);
			timeOutDay = cal.getTimeInMillis();
		} else if (basevalue == remUnPwdList[4]) {
			indx = 4;
			timeOutDay = 0;
		}

		try {
			// User-name keys are prefixed with the trimmed account id, but password keys are not,
			// so only one remembered password is kept.
			if(isUserName){
				Util.getPrefs(context).edit().putInt(getAccountId().trim() + " -SET_REM_USERNAME_INDEX-EN",indx).commit();
				Util.getPrefs(context).edit().putLong(getAccountId().trim() + " -SET_REM_USERNAME_TIMESTAMP-EN", timeOutDay).commit();


				// Any period other than "Never", including "Always" with timestamp 0, stores the
				// account id; "Never" removes it.
				if (timeOutDay != -1){
					Util.getPrefs(context).edit().putString("SET_USERNAME-EN", getAccountId().trim()).commit();
				}else
					Util.getPrefs(context).edit().remove("SET_USERNAME-EN").commit();

			}else{
				Util.getPrefs(context).edit().putInt("SET_REM_PASSWORD_INDEX-EN",indx).commit();
				Util.getPrefs(context).edit().putLong("SET_REM_PASSWORD_TIMESTAMP-EN", timeOutDay).commit();

				// The stored password comes from AccountDetails at the time of the call.
				if (timeOutDay != -1){
					Util.getPrefs(context).edit().putString("SET_PASSWORD-EN", AccountDetails.getInstance(context).getUserPwd()).commit();
				}else
					Util.getPrefs(context).edit().remove("SET_PASSWORD-EN").commit();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Deletes every preference whose key contains "FINGERPRINTENABLED-", for all accounts, each
	 * with its own commit while iterating the snapshot from getAll.
	 */
	public void removeExistingFP() throws GeneralSecurityException, IOException {

		keys = Util.getPrefs(this).getAll();

		for (Map.Entry<String,?> entry : keys.entrySet()){

			if(entry.getKey().contains("FINGERPRINTENABLED-") || ((entry.getKey().contains("FINGERPRINTENABLED-") && entry.getKey().contains("-EN")))) {

				Util.getPrefs(this).edit().remove(entry.getKey()).commit();
			}

		}
	}

	/**
	 * Removes the fragment, pops the top back stack entry at once, then resumes whichever fragment
	 * is now on top: the one named by the new top entry, or the one in R.id.container if the stack
	 * is empty.
	 */
	public void removeFragment(Fragment fragment) {

		if (null == fragment) {
			MSFLog.error("Fragment is null.");
			return;
		}
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			ft.commit();
			fragmentManager.popBackStackImmediate();

			if (0 == fragmentManager.getBackStackEntryCount()) {
				((CommonFragment) fragmentManager.findFragmentById(R.id.container)).onFragmentResume();
			}else {
				((CommonFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName())).onFragmentResume();
			}
		} catch (Exception exe) {
			// Failures, including a missing fragment to resume, are printed and not rethrown.
			exe.printStackTrace();
		}
	}

	/**
	 * Unlike removeFragment, this only removes the fragment; it does not touch the back stack or
	 * resume any other fragment.
	 */
	public void removeEveryFragment(Fragment fragment) {

		if (null == fragment) {
			MSFLog.error("Fragment is null.");
			return;
		}
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			ft.commit();
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}
}
