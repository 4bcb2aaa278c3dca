/*
 * Runs the sign-in chain of the login screen. login keeps the typed name and password in fields,
 * picks the connection from the spinner and sends Login/E2EE. handleResponse then encrypts the
 * password with the returned key for Login/Fixlogin. onLoggedIn either opens FrameActivity for the
 * EULA or the password change, or requests Login/Userproperties, whose reply saves the pairs and
 * leads to versionupdate or openMain. Results of those screens come back through onActivityResult,
 * which resumes the chain, finishes the activity, or clears the account and redraws the login
 * screen. A fingerprint success replays login with the stored, decrypted credentials.
 */
package com.brivibex.meltano.mobile.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.constants.DBConstants;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.FrameActivity;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.versionupdate;
import com.brivibex.meltano.model.logine2ee.LoginE2EERequest;
import com.brivibex.meltano.model.logine2ee.LoginE2EEResponse;
import com.brivibex.meltano.model.loginfixlogin.LoginFixloginRequest;
import com.brivibex.meltano.model.loginfixlogin.LoginFixloginResponse;
import com.brivibex.meltano.model.loginuserproperties.CPair;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesRequest;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.welrotec.ggs.ezio.rsaclient.HsmSecurity;

import java.util.ArrayList;

/**
 * Login screen: signs in through Login/E2EE and Login/Fixlogin, shows the EULA, the forced password
 * change and the Touch ID offer in FrameActivity when due, loads Login/Userproperties, offers a newer
 * version in versionupdate and opens MainActivity.
 */
public class LoginActivity extends CommonActivity implements View.OnClickListener, FingerPrintAuthCallback {

	private MSFEditText userNameEditText, passwordEditText;
	private MSFButton loginButton, fingerPrintButton, openButton;
	private MSFTextView errorTextView, registerTextView;
	private Spinner connectionSpinner;
	private ArrayList<String> segments;	// connection names, in the order of R.array.CONNECTIONS
	/**
	 * Set by login before any request goes out, so the E2EE reply can build the Fixlogin request
	 * and onLoggedIn can store both values.
	 */
	private String userName, password;
	/**
	 * Set from the Fixlogin reply and read in onActivityResult, so the password change still opens
	 * after the EULA is accepted; startChangePassword clears it so it opens once.
	 */
	private boolean mustChangePassword;
	/**
	 * One Encryptor serves name and password; a value decrypted here with a key string only reads
	 * back when it was encrypted with that same string, as onLoggedIn and showLoginScreen pair
	 * them.
	 */
	private Encryptor UserEncryptor = new Encryptor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		userNameEditText = (MSFEditText) findViewById(R.id.userNameEditText);
		passwordEditText = (MSFEditText) findViewById(R.id.passwordEditText);
		errorTextView = (MSFTextView) findViewById(R.id.errorTextView);
		loginButton = (MSFButton) findViewById(R.id.loginBtn);
		fingerPrintButton = (MSFButton) findViewById(R.id.fingerPrintBtn);
		connectionSpinner = (Spinner) findViewById(R.id.connectionSpinner);

		((MSFTextView) findViewById(R.id.appNameTxt)).setText(CxStatic.getAppName(this));
		userNameEditText.setHint(getString("LOGIN_USERNAME_LBL"));
		passwordEditText.setHint(getString("LOGIN_PASSWORD_LBL"));
		loginButton.setText(getString("LOGIN_BTN"));
		loginButton.setOnClickListener(this);
		fingerPrintButton.setOnClickListener(this);
		openButton = (MSFButton) findViewById(R.id.openUserBtn);
		openButton.setText(getString("LOGIN_VIEW_IND_RATES_BTN"));
		openButton.setOnClickListener(this);
		registerTextView = (MSFTextView) findViewById(R.id.registerTxt);
		registerTextView.setText(getString("LOGIN_REGISTER_LBL"));
		registerTextView.setPaintFlags(registerTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The sign-up link shows only when the config value is exactly Boolean.TRUE; a missing or
		// text value hides it.
		registerTextView.setVisibility(Boolean.TRUE.equals(MSFConfig.getAppConfigData(this, "SIGN_UP")) ? View.VISIBLE : View.GONE);
		registerTextView.setOnClickListener(this);
		new CustomKeyboard(this, R.id.keyboardView, R.xml.login_keyboard).registerEditText(R.id.passwordEditText);

		// These names fill the spinner, but login indexes R.array.CONNECTIONS by the spinner
		// position, so both lists must line up entry for entry.
		segments = (ArrayList<String>) MSFConfig.getAppConfigData(this, LOGIN_SEGMENT_KEY);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, segments);
		connectionSpinner.setAdapter(adapter);
		// Restores the position login saved; 0 before the first login.
		connectionSpinner.setSelection(Util.getPrefs(this).getInt(LOGIN_ENV, 0));
		// A null message leaves the error text empty on first display.
		showLoginScreen(null);
	}

	/** Shows the remembered user name, the fingerprint button when it can be used, and a message. */
	private void showLoginScreen(String message) {
		// Also reached after a session ends in onActivityResult, so any progress still showing is
		// removed first.
		removeProgress();
		passwordEditText.setText("");
		String savedUser = Util.getPrefs(this).getString("SET_USERNAME-EN", null);
		// kept until the time Security set for it (0 = always, -1 = never)
		long until = Util.getPrefs(this).getLong(savedUser + " -SET_REM_USERNAME_TIMESTAMP-EN", -1);
		// With no stored timestamp the default -1 hides the name; 0 keeps it with no end; a time
		// such as now plus one hour keeps it until then.
		if (savedUser != null && (until == 0 || until > System.currentTimeMillis())) {
			try {
				// A decryption failure is only printed and the name field stays empty.
				userNameEditText.setText(UserEncryptor.decrypt(savedUser, "12345621"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String fpUser = Util.getPrefs(this).getString(LOGIN_UNAME, null);
		// The button needs a stored fingerprint user, a device that passes validateFingerPrint,
		// and that user's own enabled flag, false when absent.
		boolean fingerPrint = fpUser != null && validateFingerPrint()
				&& Util.getPrefs(this).getBoolean(FINGERPRINTENABLED + "-" + fpUser, false);
		fingerPrintButton.setVisibility(fingerPrint ? View.VISIBLE : View.GONE);
		errorTextView.setText(message == null ? "" : message);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity against the fields set in onCreate.
		if (view == loginButton) {
			// Only the name is trimmed, so leading or trailing spaces in a password are sent as
			// typed.
			login(userNameEditText.getText().toString().trim(), passwordEditText.getText().toString());
		} else if (view == openButton) {
			viewIndicativeRates();
		} else if (view == registerTextView) {
			startActivity(new Intent(this, SignupActivity.class));
		} else if (view == fingerPrintButton && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
			// No CryptoObject is passed, so the one handed to onAuthSuccess is null; onAuthSuccess
			// does not use it.
			manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
				@Override
				public void onAuthenticationError(int errMsgId, CharSequence errString) {
					onAuthFailed(AuthErrorCodes.NON_RECOVERABLE_ERROR, errString.toString());
				}

				@Override
				public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
					onAuthFailed(AuthErrorCodes.RECOVERABLE_ERROR, helpString.toString());
				}

				@Override
				public void onAuthenticationFailed() {
					// A finger that is read but not recognised reports the CX_TOUCHID text as its
					// message.
					onAuthFailed(AuthErrorCodes.CANNOT_RECOGNIZE_ERROR, getString("CX_TOUCHID"));
				}

				@Override
				public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
					onAuthSuccess(result.getCryptoObject());
				}
			}, null);
		}
	}

	/** Opens the rates without a login, as the open user, on the default pairs of the config. */
	@SuppressWarnings("unchecked")
	private void viewIndicativeRates() {
		// The open connection is set before the symbols are rewritten and MainActivity starts.
		CxStatic.setUpConnectionDetails(this, CONN_OPEN);
		ArrayList<String> pairs = (ArrayList<String>) MSFConfig.getAppConfigData(this, DEFAULT_CURRENCY_PAIR);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		// Earlier open-user rows are removed first, so repeated visits do not pile up copies of
		// the default pairs.
		if (SymbolUtil.getMsfsqLiteDB(this).isTableExists(DBConstants.SYMBOLS_TABLENAME)) {
			SymbolUtil.deleteRows(this, DBConstants.ACCOUNT_ID + "=?", new String[] { DBConstants.OPEN_USERS });
		}
		for (String pair : pairs) {
			// The fourth column is the running position: the first pair gets 0, the second 1, and
			// so on.
			rows.add(new String[] { pair, null, DBConstants.OPEN_USERS, String.valueOf(rows.size()), "1" });
		}
		SymbolUtil.insertRows(this, DBConstants.SYMBOLS_TABLE__COLUMNS, rows);
		SymbolUtil.clear();
		// Started for a result, so leaving MainActivity lands in onActivityResult.
		startActivityForResult(new Intent(this, MainActivity.class), 0);
	}

	/** Chooses the connection, then asks Login/E2EE for the key that encrypts the password. */
	private void login(String user, String pwd) {
		// An empty name or password only raises an alert; no connection is chosen and nothing is
		// sent.
		if (user.length() == 0 || pwd.length() == 0) {
			CxDialog.alertDialogOnly(this, getString("LOGIN_USERNAME_PASSWORD_EMPTY_LBL"));
			return;
		}
		userName = user;
		password = pwd;
		// The chosen position selects the connection, is saved for the next launch, and the shown
		// name is cached.
		int env = connectionSpinner.getSelectedItemPosition();
		CxStatic.setUpConnectionDetails(this, getResources().getStringArray(R.array.CONNECTIONS)[env]);
		Util.getPrefs(this).edit().putInt(LOGIN_ENV, env).commit();
		AppCache.getInstance(this).put(LOGIN_ENV, (String) connectionSpinner.getSelectedItem());
		showProgress(getString("LOGIN_AUTHENTICATING_PRG_LBL"));
		LoginE2EERequest request = new LoginE2EERequest();
		request.setUsername(userName);
		// Only the user name goes in this request; the password waits for the key in the reply.
		LoginE2EERequest.sendRequest(request, this, responseHandler);
	}

	@Override
	public void handleResponse(Object data) {
		super.handleResponse(data);
		// Replies that are not JSONResponse, or belong to another service group, are left to the
		// superclass.
		if (!(data instanceof JSONResponse)) {
			return;
		}
		JSONResponse response = (JSONResponse) data;
		if (!response.getServiceGroup().equals("Login")) {
			return;
		}
		try {
			if (response.getServiceName().equals("E2EE")) {
				LoginE2EEResponse e2ee = (LoginE2EEResponse) response.getResponse();
				// The server key is set before EncryptPassword runs with the reply's random value,
				// and the Fixlogin request carries only that encrypted form.
				HsmSecurity.SetKeyValue(e2ee.getRsaKey());
				LoginFixloginRequest request = new LoginFixloginRequest();
				request.setUsername(userName);
				request.setPassword(HsmSecurity.EncryptPassword(password, e2ee.getRandom()));
				request.setIse2ee(Boolean.TRUE);
				request.setDeviceType("android-phone");
				request.setAppName(CxStatic.getAppName(this));
				request.setAppVersion(Util.getAppVersion(this));
				request.setOsVersion(Build.VERSION.RELEASE);
				// An empty token is sent when none is stored.
				request.setDeviceToken(Util.getPrefs(this).getString(FCM_TOKEN, ""));
				showProgress(getString("LOGIN_AUTHENTICATING_PRG_LBL"));
				LoginFixloginRequest.sendRequest(request, this, responseHandler);
			} else if (response.getServiceName().equals("Fixlogin")) {
				onLoggedIn((LoginFixloginResponse) response.getResponse());
			} else if (response.getServiceName().equals("Userproperties")) {
				LoginUserpropertiesResponse properties = (LoginUserpropertiesResponse) response.getResponse();
				// The properties are stored and persisted before the pairs are saved and the next
				// screen chosen.
				AccountDetails.getInstance(this).setUserProperties(properties);
				AccountDetails.getInstance(this).persist();
				savePairs(properties);
				// A null update flag counts as false and leads straight to openMain; a null
				// mandatory flag is sent as false.
				if (Boolean.TRUE.equals(properties.getIsVersionUpdate())) {
					removeProgress();
					startActivityForResult(new Intent(this, versionupdate.class).putExtra(NEW_APP_VERSION, properties.getNewAppVersion())
							.putExtra(RELEASE_NOTES, properties.getReleasNotes())
							.putExtra(IS_MANDATORY, Boolean.TRUE.equals(properties.getIsMandatory())), 0);
				} else {
					openMain();
				}
			}
		} catch (Exception e) {
			// An exception at any step is printed and the chain stops there.
			e.printStackTrace();
		}
	}

	/** Offers Touch ID once when the device can use it, else opens MainActivity. */
	private void openMain() {
		// contains tests only that the preference key exists, not its value.
		if (validateFingerPrint() && !Util.getPrefs(this).contains(ISTOUCHID_SHOWN)) {
			startFrame("CX_TOUCHID", getString("CX_TOUCHID"), null);
		} else {
			startActivityForResult(new Intent(this, MainActivity.class), 0);
		}
	}

	/**
	 * Keeps the session and account, then shows the EULA when it is still to be accepted and the
	 * password change when the server asks for one.
	 */
	private void onLoggedIn(LoginFixloginResponse response) throws Exception {
		AccountDetails account = AccountDetails.getInstance(this);
		account.setOpenUser(false);
		// The account id is kept in encrypted form, like the password on the next line.
		account.put("ACCOUNTID", UserEncryptor.encrypt(userName, "12345621"));
		account.setUserPwd(UserEncryptor.encrypt(password, "PASSWORD_KEY_PLACEHOLDER"));
		account.put(ISE2EE_ENABLED, Boolean.TRUE);
		account.setLOGIN_TYPE(LOGIN_TYPE_NONE);
		account.setSession(response.getSession());
		account.setLastLogin(response.getLastLogin());
		account.setAccountName(response.getAccountName());
		account.setCurrenecy(response.getCurrency());
		account.setAccountList(response.getAccountList());
		account.setEulaUrl(response.getWebUrl());
		// Only an explicit true from the server counts as a pending EULA.
		account.setEULAFlag(Boolean.TRUE.equals(response.getEulaflag()));
		account.persist();
		mustChangePassword = Boolean.TRUE.equals(response.getIsChangePassword());
		if (response.getMiddlewareVersion() != null) {
			AppCache.getInstance(this).put(MIDDLEWARE_VERSION, response.getMiddlewareVersion());
		}
		// The EULA comes first; a password change due at the same time waits in mustChangePassword
		// until the EULA returns. Userproperties is requested only when neither screen is due.
		if (account.isEULAFlag()) {
			removeProgress();
			startFrame("CX_EULA", getString("CX_EULA"), response.getWebUrl());
		} else if (mustChangePassword) {
			removeProgress();
			startChangePassword();
		} else {
			LoginUserpropertiesRequest.sendRequest(this, responseHandler);
		}
	}

	/** Adds the account's pairs that the SYMBOLS table lacks, selected, after the ones it holds. */
	private void savePairs(LoginUserpropertiesResponse properties) {
		// The SYMBOLS table is created on first use, before it is read.
		if (!SymbolUtil.getMsfsqLiteDB(this).isTableExists(DBConstants.SYMBOLS_TABLENAME)) {
			SymbolUtil.createTable(this);
		}
		String accountId = getAccountId().trim();
		ArrayList<String> saved = SymbolUtil.getAllSymbols(this);
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (CPair pair : properties.getCPair()) {
			// Symbols already stored are skipped, so a second login adds only new pairs.
			if (!saved.contains(pair.getSymbol())) {
				// Positions continue after the stored rows: with 3 stored, the first new pair gets
				// 3 and the next 4.
				rows.add(new String[] { pair.getSymbol(), String.valueOf(pair.getPrecision()), accountId,
						String.valueOf(saved.size() + rows.size()), "1" });
			}
		}
		SymbolUtil.insertRows(this, DBConstants.SYMBOLS_TABLE__COLUMNS, rows);
		SymbolUtil.clear();
	}

	private void startFrame(String screen, String title, String url) {
		startActivityForResult(frameIntent(screen, title, url), 0);
	}

	/**
	 * The URL is null for every screen but the EULA.
	 */
	private Intent frameIntent(String screen, String title, String url) {
		Intent intent = new Intent(this, FrameActivity.class);
		intent.putExtra("SCREEN", screen);
		intent.putExtra("PAGE_TITLE", title);
		intent.putExtra("WEB_URL", url);
		return intent;
	}

	private void startChangePassword() {
		// Cleared before starting, so the accept result of this screen does not open it again.
		mustChangePassword = false;
		startActivityForResult(frameIntent("SET_PASSWORD", getString("SET_SEC_CHG_PWD_LBL"), null).putExtra("FROMLOGIN", true), 0);
	}

	/**
	 * 458, 460 and 999 come back from the EULA, password change and Touch ID screens, 505 from an
	 * update put off; anything else ends the session and shows the login screen again, with the
	 * message MainActivity hands back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the EULA with a change still due, the change opens; once it clears the flag, a
		// later accept falls to the third branch.
		if (resultCode == RESULT_ACCEPT && mustChangePassword) {
			startChangePassword();
		} else if (resultCode == VERSION_CODE) {
			openMain();
		} else if (resultCode == RESULT_ACCEPT || resultCode == RESULT_CHANGEPASSWORD || resultCode == RESULT_BUILDUPDATETOUCHID) {
			// Userproperties is still missing when the EULA or password screen ran before it was
			// requested, so it is fetched now; otherwise MainActivity opens.
			if (AccountDetails.getInstance(this).getLoginUserpropertiesResponse() == null) {
				showProgress(getString("CX_LOADING"));
				LoginUserpropertiesRequest.sendRequest(this, responseHandler);
			} else {
				startActivityForResult(new Intent(this, MainActivity.class), 0);
			}
		} else if (resultCode == RESULT_EXIT_APP) {
			finish();
		} else {
			// Any other result drops the cached account and redraws the login screen with the DATA
			// text, or no message when no intent comes back.
			AccountDetails.getInstance(this).clearCache();
			showLoginScreen(data == null ? null : data.getStringExtra("DATA"));
		}
	}

	@Override
	public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
		try {
			// A missing preference is decrypted as an empty string; any failure in either
			// decryption reaches onAuthFailed with its message.
			String user = UserEncryptor.decrypt(Util.getPrefs(this).getString(LOGIN_UNAME, ""), "12345621");
			String pwd = UserEncryptor.decrypt(Util.getPrefs(this).getString(LOGIN_PWD, ""), "PASSWORD_KEY_PLACEHOLDER");
			// The stored credentials take the same path as a typed login, on the connection the
			// spinner shows.
			login(user, pwd);
		} catch (Exception e) {
			onAuthFailed(AuthErrorCodes.NON_RECOVERABLE_ERROR, e.getMessage());
		}
	}

	@Override
	public void onAuthFailed(int errMSGId, String errString) {
		// Each failure kind only shows its text; the fingerprint button stays visible.
		errorTextView.setText(errString);
	}

	@Override
	public void onNokeyGuardFound() {
		// This and the next three callbacks hide the fingerprint button for their own reason the
		// device cannot use it.
		fingerPrintButton.setVisibility(View.GONE);
	}

	@Override
	public void onNoFingerPrintRegistered() {
		fingerPrintButton.setVisibility(View.GONE);
	}

	@Override
	public void onBelowMarshmallow() {
		fingerPrintButton.setVisibility(View.GONE);
	}

	@Override
	public void onNoFingerPrintHardwareFound() {
		fingerPrintButton.setVisibility(View.GONE);
	}
}
