/*
 * Runs the security settings screen: an automatic logout delay, how long the username and password
 * are remembered, and, on some devices, a fingerprint login checkbox. onCreateView builds the
 * layout and calls setUpViews, which binds the widgets and sets up the fingerprint row. proceed
 * later calls setUpController, which attaches listeners, fills the two interval tables and
 * restores each seek bar from shared preferences or from configured defaults. When the user
 * releases a seek bar, the thumb snaps to the nearest allowed position and the matching delay or
 * expiry time is written back to preferences, with many keys built from the trimmed account id.
 * setUpController uses the widgets assigned in setUpViews, so it must run after it.
 */
package com.brivibex.meltano.mobile.settings;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

public class SecurityFragment extends CommonMobileFragment {
	private SeekBar appTimeOutSeekBar;
	private SeekBar remMyUsernameSeekBar;
	private SeekBar remMyPasswordSeekBar;
	private LinearLayout rememberPasswordTxt;
	private MSFTextView changePasswordView, passwordText;
	/**
	 * Maps the configured names for the logout delay to positions on appTimeOutSeekBar; it is
	 * filled by logoutInterval() in setUpController.
	 */
	private Hashtable<String, Integer> logoutInterval;
	/**
	 * Maps the configured names for the remember periods to positions on both remember seek bars;
	 * it is filled by DefaultInterval().
	 */
	private Hashtable<String, Integer> dafaultInterval;
	private String defaultUserInterval, defaultPasswordInterval, defaultlogoutInterval;
	private LinearLayout touchIDLayout;
	private CheckBox touchIDChkBox;
	private View touchIDDivider;
	private RelativeLayout headerLayout;
	/**
	 * Holds a snapshot of every preference entry and is replaced on each call to removeExistingFP.
	 */
	Map<String, ?> keys = null;

	// Snap positions of the seek bars
	private final double appTimeOutList[] = new double[] { 0.0, 33.3, 66.6, 100 };
	/**
	 * The index of each position is what gets stored in preferences. Following saveCredentials,
	 * index 0 means no expiry timestamp, 1 is two days, 2 is seven days, 3 is thirty days and 4
	 * stores a timestamp of 0.
	 */
	private final double remUnPwdList[] = new double[] { 0.0, 25.0, 50.0, 75.0, 100 };

	/**
	 * Each value is the int cast of an appTimeOutList entry (33.3 becomes 33, 66.6 becomes 66), so
	 * a configured default lands exactly on a snap position.
	 */
	private void logoutInterval() {

		logoutInterval.put("Immd", 0);
		logoutInterval.put("2min", 33);
		logoutInterval.put("5min", 66);
		logoutInterval.put("Never", 100);

	}

	/**
	 * Each value matches an entry of remUnPwdList, so the index table and the default positions
	 * line up.
	 */
	private void DefaultInterval() {

		dafaultInterval.put("Never", 0);
		dafaultInterval.put("2day", 25);
		dafaultInterval.put("1week", 50);
		dafaultInterval.put("1month", 75);
		dafaultInterval.put("Always", 100);

	}

	/**
	 * The row is shown only on API 23 or later and when the login type is not "VASCO" (compared
	 * ignoring case). Otherwise the row keeps its layout visibility, no listener is attached and
	 * touchIDChkBox stays null.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void FPSettings(View view_) {

		// Fingerprint settings start

		System.out.println("robin logintype" + AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE());
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		System.out.println("Robin API Level" + currentapiVersion);

		if (currentapiVersion >= Build.VERSION_CODES.M && !AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE().equalsIgnoreCase("VASCO")) {
			touchIDDivider = view_.findViewById(R.id.touchIDDivider);
			touchIDLayout = (LinearLayout) view_.findViewById(R.id.touchIDLayout);
			touchIDChkBox = (CheckBox) view_.findViewById(R.id.touchIDChkbox);
			touchIDDivider.setVisibility(View.VISIBLE);
			touchIDLayout.setVisibility(View.VISIBLE);
			String accountId = getAccountId().trim();

			// The box starts checked only when the per-account flag exists, is true, and
			// validateFingerPrint also passes at this moment.
			if (Util.getPrefs(getMainActivity()).contains("FINGERPRINTENABLED-" + accountId)
					&& Util.getPrefs(getMainActivity()).getBoolean("FINGERPRINTENABLED-" + accountId, false)
					&& validateFingerPrint()) {
				touchIDChkBox.setChecked(true);

			} else {
				touchIDChkBox.setChecked(false);

			}
			touchIDChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// Validation runs on every toggle, and a failed check unchecks the box and
					// shows an alert before anything is written.
					if (!validateFingerPrint()) {
						touchIDChkBox.setChecked(false);
						CxDialog.alertDialogOnly(getMainActivity(), getString("DIALOG_HEADER"), getString(R.string.TOUCHID_NOFINGER_ALERT));
						return;
					}

					if (isChecked) {
						// Clears every per-account fingerprint flag first, so after the write
						// below only the current account is flagged as enabled.
						removeExistingFP();

						Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED", true).commit();
						// Copies the current LOGIN_ENV (0 when absent) so the environment in use
						// when fingerprint login was turned on is kept under its own key.
						int LoginEnv = Util.getPrefs(getMainActivity()).getInt("LOGIN_ENV", 0);
						Util.getPrefs(getMainActivity()).edit().putInt("FP_LOGINENV", LoginEnv).commit();
						Util.getPrefs(getMainActivity()).edit().putBoolean("ISTOUCHID_SHOWN", true).commit();
						Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED-" + getAccountId().trim(), true).commit();
						Util.getPrefs(getMainActivity()).edit().putString("LOGIN_UNAME", getAccountId().trim()).commit();
						Util.getPrefs(getMainActivity()).edit().putString("LOGIN_PWD", getPWD().trim()).commit();
					} else {

						// Turning fingerprint login off removes the stored account name, password
						// and environment, then clears the flags of all accounts.
						Util.getPrefs(getMainActivity()).edit().remove("LOGIN_UNAME").commit();
						Util.getPrefs(getMainActivity()).edit().remove("LOGIN_PWD").commit();
						Util.getPrefs(getMainActivity()).edit().remove("FP_LOGINENV").commit();
						Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED", false).commit();
						removeExistingFP();

					}
				};
			});

			// Fingerprint settings end
		}
	}

	private void setUpController() {
		setPageTitle(getString("SET_SECURITY_LBL"));

		appTimeOutSeekBar.setOnSeekBarChangeListener(autoRefreshListener);
		remMyUsernameSeekBar.setOnSeekBarChangeListener(rememberUnPwdListener);
		remMyPasswordSeekBar.setOnSeekBarChangeListener(rememberUnPwdListener);

		dafaultInterval = new Hashtable<String, Integer>();
		logoutInterval = new Hashtable<String, Integer>();
		logoutInterval();
		DefaultInterval();
		// Each configured value must be one of the keys in the interval tables. An unknown name
		// makes get return null, and unboxing that null below throws.
		defaultUserInterval = (String) MSFConfig.getAppConfigData(getActivity(), "DEFAULT_USERID_INTERVAL");
		defaultPasswordInterval = (String) MSFConfig.getAppConfigData(getActivity(), "DEFAULT_PASSWORD_INTERVAL");
		defaultlogoutInterval = (String) MSFConfig.getAppConfigData(getActivity(), "DEFAULT_AUTOLOGOUT_INTERVAL");

		changePasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ChangePasswordFragment fragment = new ChangePasswordFragment();
				attachFragment(R.id.container, fragment, true, false);
			}
		});

		// The global key holds the last account id that moved the logout bar. The restore path
		// needs both it and the per-account marker, otherwise the configured default is used.
		String security_autologout_string = Util.getPrefs(getMainActivity()).getString("SET_AUTOMATIC_LOGOUT-EN", null);
		System.out.println("security_autologout_string " + security_autologout_string);

		String set_automatic_logout_username = Util.getPrefs(getMainActivity()).getString(getAccountId().trim() + " -SET_AUTOMATIC_LOGOUT_UN-EN", null);

		// Use the stored timeout for this account, otherwise the configured default
		if (security_autologout_string != null && set_automatic_logout_username != null) {
			// A default of -1 is the same encoding as "Never". A stored value other than 0,
			// 120000, 300000 or -1 leaves the bar where it already was.
			long security_autologout_time = Util.getPrefs(getMainActivity()).getLong(getAccountId().trim() + " -SET_AUTOMATIC_LOGOUT-EN", -1);

			if (security_autologout_time == 0) {
				appTimeOutSeekBar.setProgress((int) appTimeOutList[0]);
			} else if (security_autologout_time == 120000) {
				appTimeOutSeekBar.setProgress((int) appTimeOutList[1]);
			} else if (security_autologout_time == 300000) {
				appTimeOutSeekBar.setProgress((int) appTimeOutList[2]);
			} else if (security_autologout_time == -1) {
				appTimeOutSeekBar.setProgress((int) appTimeOutList[3]);
			}

		} else {
			appTimeOutSeekBar.setProgress((int) logoutInterval.get(defaultlogoutInterval));
		}

		String username = Util.getPrefs(getMainActivity()).getString("SET_USERNAME-EN", null);

		System.out.println("Robin security username" + username);

		// SET_USERNAME-EN is written by saveCredentials, so its presence means the remember
		// settings were saved at least once. A stored index outside 0 to 4 throws, and the catch
		// leaves both bars unchanged.
		if (username != null) {
			try {
				remMyUsernameSeekBar.setProgress((int) remUnPwdList[Util.getPrefs(getMainActivity()).getInt(getAccountId().trim() + " -SET_REM_USERNAME_INDEX-EN", 0)]);
				remMyPasswordSeekBar.setProgress((int) remUnPwdList[Util.getPrefs(getMainActivity()).getInt("SET_REM_PASSWORD_INDEX-EN", 0)]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On a first visit the defaults are shown and then saved at once, so the indexes,
			// timestamps and marker key exist for later loads.
			remMyUsernameSeekBar.setProgress((int) dafaultInterval.get(defaultUserInterval));
			remMyPasswordSeekBar.setProgress((int) dafaultInterval.get(defaultPasswordInterval));
			saveCredentials(remMyUsernameSeekBar);
			saveCredentials(remMyPasswordSeekBar);
		}
	}

	/**
	 * Assigns every widget field that setUpController uses later, so it has to run first.
	 */
	private void setUpViews(View view_) {

		headerLayout = (RelativeLayout) view_.findViewById(R.id.headerLayout);
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}

		ImageView menuBtn = (ImageView) view_.findViewById(R.id.mainMenuImageView);
		menuBtn.setVisibility(View.GONE);
		MSFTextView pageTitleTextView = (MSFTextView) view_.findViewById(R.id.pageTitleTextView);
		pageTitleTextView.setPadding(10, 0, 0, 0);

		appTimeOutSeekBar = (SeekBar) view_.findViewById(R.id.SET_SEC_APP_TIME_OUT_SEEKBAR);
		remMyUsernameSeekBar = (SeekBar) view_.findViewById(R.id.SET_SEC_REM_MY_USERNAME_SEEKBAR);
		remMyPasswordSeekBar = (SeekBar) view_.findViewById(R.id.SET_SEC_REM_MY_PASSWORD_SEEKBAR);
		changePasswordView = (MSFTextView) view_.findViewById(R.id.SET_SEC_CHG_PWD_LBL);
		passwordText = (MSFTextView) view_.findViewById(R.id.password_txt);
		rememberPasswordTxt = (LinearLayout) view_.findViewById(R.id.password_remember_txt);
		// The CLIENTTYPE string resource selects the variant: "cx" hides the password remember row
		// and bar, and "yjfx" hides the change password link.
		if (getResources().getString(R.string.CLIENTTYPE).equals("cx")) {
			rememberPasswordTxt.setVisibility(View.GONE);
			passwordText.setVisibility(View.GONE);
			remMyPasswordSeekBar.setVisibility(View.GONE);
		}
		if (getResources().getString(R.string.CLIENTTYPE).equals("yjfx")) {
			changePasswordView.setVisibility(View.GONE);
		}
		FPSettings(view_);
	}

	private SeekBar.OnSeekBarChangeListener autoRefreshListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			long time = -1;
			// closestValue returns the exact array element, so the equality checks below match.
			// For example, releasing at 50 gives distances 50, 16.7, 16.6 and 50, so the result is
			// 66.6, the bar is set to 66 and the time becomes 300000 ms.
			double progress = closestValue(seekBar.getProgress(), appTimeOutList);
			seekBar.setProgress((int) progress);
			if (progress == appTimeOutList[0]) {
				time = 0;
			} else if (progress == appTimeOutList[1]) {
				time = 2 * 60 * 1000;
			} else if (progress == appTimeOutList[2]) {
				time = 5 * 60 * 1000;
			} else if (progress == appTimeOutList[3]) {
				time = -1;
			}
			System.out.println("security_fragment_time :" + String.valueOf(time));
			// Three writes: the delay per account, the last account id, and the per-account marker
			// that setUpController checks before restoring.
			Util.getPrefs(getMainActivity()).edit().putLong(getAccountId().trim() + " -SET_AUTOMATIC_LOGOUT-EN", time).commit();
			Util.getPrefs(getMainActivity()).edit().putString("SET_AUTOMATIC_LOGOUT-EN", getAccountId().trim()).commit();
			Util.getPrefs(getMainActivity()).edit().putString(getAccountId().trim() + " -SET_AUTOMATIC_LOGOUT_UN-EN", getAccountId().trim()).commit();

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
	};

	/**
	 * Does a linear scan for the element nearest to item. The strict less-than keeps the earlier
	 * element on a tie, so 12.5 against remUnPwdList gives 0.0 rather than 25.0. With a non-empty
	 * list the result is always an element, because the first difference is below
	 * Integer.MAX_VALUE. An empty list returns item unchanged.
	 */
	private double closestValue(double item, double[] compareList) {

		double minDiff = Integer.MAX_VALUE;
		double closest = item;
		int count = compareList.length;
		for (int i = 0; i < count; i++) {
			Double test = compareList[i];
			double tempDiff = Math.abs(test - item);
			if (tempDiff < minDiff) {
				minDiff = tempDiff;
				closest = test;
			}
		}
		return closest;

	}

	private SeekBar.OnSeekBarChangeListener rememberUnPwdListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// For example, a release at 60 gives distances of 10 to 50.0 and 15 to 75.0, so the
			// position becomes 50.
			int progress = (int) closestValue(seekBar.getProgress(), remUnPwdList);

			// The password may never be remembered longer than the username
			if (seekBar == remMyUsernameSeekBar) {
				// Moving the username bar snaps it and pulls the password bar down to match when
				// it is higher.
				seekBar.setProgress(progress);
				if (remMyPasswordSeekBar.getProgress() > progress) {
					remMyPasswordSeekBar.setProgress(progress);
				}
			} else if (seekBar == remMyPasswordSeekBar) {
				// The password bar takes the smaller of the username position and its own snapped
				// position. For example, with the username at 50 and the password released at 80,
				// the password snaps to 75 and is then set to 50.
				remMyPasswordSeekBar.setProgress(remMyUsernameSeekBar.getProgress() < progress ? remMyUsernameSeekBar.getProgress() : progress);
			}

			// Both bars are saved because one move can change both positions.
			saveCredentials(remMyUsernameSeekBar);
			saveCredentials(remMyPasswordSeekBar);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
	};

	/**
	 * Snaps the bar and turns the position into an index and an expiry time. Indexes 1 to 3 add 2,
	 * 7 or 30 days to the current time in milliseconds, index 0 keeps -1 and index 4 uses 0. The
	 * username values are stored per account, while the password values use global keys.
	 */
	private void saveCredentials(SeekBar seekBar) {
		double progress = closestValue(seekBar.getProgress(), remUnPwdList);
		long remMyUnPwdTimeStamp = -1;
		int remMyUserNameIndex = 0;
		Calendar cal = Calendar.getInstance();
		if (progress == remUnPwdList[0]) {
			remMyUserNameIndex = 0;
		} else if (progress == remUnPwdList[1]) {
			remMyUserNameIndex = 1;
			cal.add(Calendar.DAY_OF_MONTH, 2);
			remMyUnPwdTimeStamp = cal.getTimeInMillis();
		} else if (progress == remUnPwdList[2]) {
			remMyUserNameIndex = 2;
			cal.add(Calendar.DAY_OF_MONTH, 7);
			remMyUnPwdTimeStamp = cal.getTimeInMillis();
		} else if (progress == remUnPwdList[3]) {
			remMyUserNameIndex = 3;
			cal.add(Calendar.DAY_OF_MONTH, 30);
			remMyUnPwdTimeStamp = cal.getTimeInMillis();
		} else if (progress == remUnPwdList[4]) {
			remMyUserNameIndex = 4;
			remMyUnPwdTimeStamp = 0;
		}

		// Any exception from the preference writes or Encryptor is printed and swallowed, so
		// writes committed before it stay in place.
		try {
			if (seekBar == remMyUsernameSeekBar) {
				Util.getPrefs(getMainActivity()).edit().putInt(getAccountId().trim() + " -SET_REM_USERNAME_INDEX-EN", remMyUserNameIndex).commit();
				Util.getPrefs(getMainActivity()).edit().putLong(getAccountId().trim() + " -SET_REM_USERNAME_TIMESTAMP-EN", remMyUnPwdTimeStamp).commit();
				Util.getPrefs(getMainActivity()).edit().putString("SET_USERNAME-EN", getAccountId().trim()).commit();
			} else {

				Util.getPrefs(getMainActivity()).edit().putInt("SET_REM_PASSWORD_INDEX-EN", remMyUserNameIndex).commit();
				Util.getPrefs(getMainActivity()).edit().putLong("SET_REM_PASSWORD_TIMESTAMP-EN", remMyUnPwdTimeStamp).commit();
				System.out.println("Kim time:" + remMyUnPwdTimeStamp);
				Encryptor encryptor = new Encryptor();
				encryptor.decrypt(AccountDetails.getInstance(getActivity()).getUserPwd(), "PASSWORD_KEY_PLACEHOLDER");
				Util.getPrefs(getMainActivity()).edit().putString("SET_PASSWORD-EN", AccountDetails.getInstance(getActivity()).getUserPwd().trim()).commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Builds the base layout, adds the header and the security content, then binds the views.
		// Listener and value setup is deferred to proceed.
		final View view = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, view);
		addContent(R.layout.settings_security, inflater, view);
		setUpViews(view);
		return view;
	}

	@Override
	protected void proceed() {
		// The base class runs first, then the menu is set and the controller is set up against the
		// views bound in onCreateView.
		super.proceed();
		controlMenu();
		setUpController();
	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		// Sets the sliding menu state again each time the fragment resumes.
		controlMenu();
	}

	/**
	 * Returns quietly when the fragment is detached or the host has no menu. Otherwise it disables
	 * left sliding and enables right sliding. The cast requires the host to be MainActivity.
	 */
	private void controlMenu() {
		if (getActivity() == null)
			return;

		SlidingMenu menu = ((MainActivity) getActivity()).getSlidingMenu();
		if (menu == null)
			return;

		menu.setEnableLeftSliding(false);
		menu.setEnableRightSliding(true);
	}

	private void removeExistingFP() {
		// Reads every stored entry and removes each key that contains "FINGERPRINTENABLED-", for
		// all accounts, committing each removal on its own. The global FINGERPRINTENABLED key has
		// no dash and is kept.
		keys = Util.getPrefs(getMainActivity()).getAll();
		for (Map.Entry<String, ?> entry : keys.entrySet()) {

			if (entry.getKey().contains("FINGERPRINTENABLED-") || (entry.getKey().contains("FINGERPRINTENABLED-") && entry.getKey().contains("-EN"))) {
				Util.getPrefs(getMainActivity()).edit().remove(entry.getKey()).commit();
			}

		}
	}

}
