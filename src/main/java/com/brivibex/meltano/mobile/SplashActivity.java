/*
 * Runs the launch screen: it picks or restores the UI language, clears cached session data, shows
 * the branding, then drives a chain of requests (client config, then language labels, then init)
 * before it opens the login screen. Each step is started from handleResponse when the previous
 * reply arrives, matched by its URL against checkurl or AppConfig.LABLE_CONFIG_ENG_URL, so the
 * label URL has to be set before the config reply is handled. The chain starts only when the
 * developer option that finishes activities is off and the network is up, with a limited number of
 * retries. onCreate also copies saved per-user preference values to keys built from encrypted user
 * names, removes symbol rows and preferences stored under both a plain and an encrypted name, and
 * clears stored fingerprint login data when fingerprint validation fails.
 */
package com.brivibex.meltano.mobile;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import com.brivibex.AppConfig;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.AppCache;
import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.init.InitController;
import com.brivibex.meltano.mobile.login.LoginActivity;
import com.brivibex.meltano.model.initbase.InitBaseResponse;
import com.brivibex.data.DataManager;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.HTTPGetRequest;
import com.brivibex.network.HTTPGetResponse;
import com.brivibex.network.NetworkManager;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.MSFDialog.Action;
import com.brivibex.ui.MSFDialog.DialogListener;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.brivibex.util.statistics.MSFStatistics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class SplashActivity extends CommonActivity {
	
	/**
	 * getconnections is created empty in onCreate; connections receives the CONNECTIONS string
	 * array resource there.
	 */
	private ArrayList<String> getconnections;
	private String[] connections;
	/**
	 * One Encryptor instance serves the plain/encrypted pair checks in checkSavedDatabaseValues
	 * and checkSavedDetailsInCache and the -EN key copying, so every encrypted user name in this
	 * class comes from it.
	 */
	private Encryptor UserEncryptor = new Encryptor();

	/**	This method shifts control to {@link}LoginActivity screen.	 */
	private void gotoLoginScreen() {
		Intent _inew = new Intent(this, LoginActivity.class);
		startActivity(_inew);
		// finish takes the splash off the back stack, so pressing back on the login screen does
		// not return here.
		finish();
	}

	private void checkLanguage(){
		// Locale.toString yields forms such as "en" or "zh_CN", which is the form both the
		// languages list and setLanguage compare against.
		String deviceLanguage = Locale.getDefault().toString();
		String storedLanguage = Util.getPrefs(context).getString("SELECTED_LANGUAGE", null);
		// A stored choice wins over the device locale; the device locale is consulted, and then
		// saved, only when no SELECTED_LANGUAGE exists yet.
		if(storedLanguage !=null){
			CxStatic.setLanguage(SplashActivity.this, storedLanguage);
			SplashActivity.this.setLanguage(storedLanguage);
		}else{
			if(languages.contains(deviceLanguage)){
				Util.getPrefs(context).edit().putString("SELECTED_LANGUAGE", deviceLanguage).commit();
				CxStatic.setLanguage(SplashActivity.this, deviceLanguage);
				SplashActivity.this.setLanguage(deviceLanguage);
			}else{ 
				// For an unsupported locale English is stored and the English label URL is built
				// here directly instead of through setLanguage, with the same uat/dev versus
				// release split.
				CxStatic.setLanguage(SplashActivity.this, "en");
				Util.getPrefs(context).edit().putString("SELECTED_LANGUAGE", "en").commit();
				if(getResources().getString(R.string.client).equals("uat") || getResources().getString(R.string.client).equals("dev")){
					AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT_UAT +CLIENT+ getResources().getString(R.string.lab_configurl_eng_uat)+JSON;
				}else{
					AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT +getResources().getString(R.string.lab_configurl_eng)+JSON;
				}
			}
		}
	}

	/**	This method sets up splash screen related field values and sets logo and splash screen contents.	 */
	@SuppressLint("InlinedApi")
	private void setUpSplashLayout() {
		
		//Set Application Version for display
		appVersionTextView = (MSFTextView) findViewById(R.id.appVersionTxt);
		appVersionTextView.setText(Util.getAppVersion(this));
		
		appLoadingTxt = (MSFTextView) findViewById(R.id.appLoadingTxt);
		
		// Set broker logo
		String imageString = Util.getPrefs(this).getString("APP_BROKER_LOGO", null);
		appLogoImageView = (ImageView) findViewById(R.id.appLogoImageView);
		// APP_BROKER_LOGO holds an encoded image string that CxStatic.decodeStringToBitmap turns
		// into a bitmap; when it is absent the bundled logo is shown.
		if (imageString == null) {
			appLogoImageView.setImageResource(R.drawable.meltano_logo);
		} else {
			appLogoImageView.setImageBitmap(CxStatic.decodeStringToBitmap(imageString));
		}
		
		// Set broker name
		MSFTextView appNameTxt = (MSFTextView) findViewById(R.id.appNameTxt);
		// A stored broker name overrides the default app name label.
		appNameTxt.setText(Util.getPrefs(this).getString("APP_BROKER_NAME", getString(R.string.SPLASH_APP_NAME_LBL)));
		// For the client types listed here the name text is drawn in black; other client types
		// keep the layout's color.
		if(getResources().getString(R.string.CLIENTTYPE).equals("mbke") || getResources().getString(R.string.CLIENTTYPE).equals("yjfx") || getResources().getString(R.string.CLIENTTYPE).equals("hantec") 
				|| getResources().getString(R.string.CLIENTTYPE).equals("gaitame") || getResources().getString(R.string.CLIENTTYPE).equals("cms") || getResources().getString(R.string.CLIENTTYPE).equals("dgm") || getResources().getString(R.string.CLIENTTYPE).equals("axi")||
				getResources().getString(R.string.CLIENTTYPE).equals("spectrafx")|| getResources().getString(R.string.CLIENTTYPE).equals("gmo")){			
			appNameTxt.setTextColor(Color.BLACK);
		}
		// Set copy rights text
		MSFTextView copyRightsTxt = (MSFTextView) findViewById(R.id.copyRightsTxt);
		copyRightsTxt.setText(Util.getPrefs(this).getString("APP_COPYRIGHTS_TXT", getString(R.string.SPLASH_COPYRIGHT_LBL)));
		
		if(getResources().getString(R.string.CLIENTTYPE).equals("philips")){
			copyRightsTxt.setVisibility(4);
		}
		// This list holds two client types more than the one above, and also turns the version and
		// loading texts black.
		if(getResources().getString(R.string.CLIENTTYPE).equals("mbke") || getResources().getString(R.string.CLIENTTYPE).equals("yjfx") || getResources().getString(R.string.CLIENTTYPE).equals("hantec") 
				|| getResources().getString(R.string.CLIENTTYPE).equals("gaitame") || getResources().getString(R.string.CLIENTTYPE).equals("cms") || getResources().getString(R.string.CLIENTTYPE).equals("dgm") || getResources().getString(R.string.CLIENTTYPE).equals("axi")||
				(getResources().getString(R.string.CLIENTTYPE).equals("haitong")) || getResources().getString(R.string.CLIENTTYPE).equals("ocbc") || getResources().getString(R.string.CLIENTTYPE).equals("spectrafx") || getResources().getString(R.string.CLIENTTYPE).equals("gmo") ){			
			copyRightsTxt.setTextColor(Color.BLACK);
			appVersionTextView.setTextColor(Color.BLACK);
			appLoadingTxt.setTextColor(Color.BLACK);
		}
	}

	/** Calls {@link}InitController to send the init request to server; goes to the login screen if none was sent. */
	private void sendInitRequest() {
		// initRequest is kept so handleResponse can save it under INIT_REQUEST when the Base reply
		// arrives; a null return means nothing was sent and no reply will come, so the flow
		// continues from here.
		initRequest = InitController.sendRequest(this, responseHandler, "android-phone");
		if (initRequest == null) {
			gotoLoginScreen();
			return;
		}
	}
	/**
	 * Null until sendInitRequest runs, and null when InitController sent nothing.
	 */
	private String initRequest;
	
	/**
	 * Method to send the config request to retrieve the client configurations
	 */
	private void sendConfigRequest() {
		// The URL is kept in checkurl because handleResponse recognises the config reply only by
		// comparing its URL with it. uat appends the CLIENTTYPE resource while dev and release
		// builds append CLIENT; uat and dev both use the CLIENT_UAT host part.
		if(getResources().getString(R.string.client).equals("uat")){
			checkurl=HTTPS+CLIENT_UAT+CLIENT+getResources().getString(R.string.configurl_uat)+getResources().getString(R.string.CLIENTTYPE)+JSON;
		}
		else if(getResources().getString(R.string.client).equals("dev")){
			checkurl=HTTPS+CLIENT_UAT+CLIENT+getResources().getString(R.string.configurl_uat)+CLIENT+JSON;
		}
		else{
			checkurl=HTTPS+CLIENT+getResources().getString(R.string.configurl)+CLIENT+JSON;
		}
		FileOutputStream fos;
		try {
			// Opening app-0 with MODE_PRIVATE replaces any earlier content; the stream writes only
			// its header before closing, so the file is left holding an empty object stream.
			// Failures here are ignored and do not stop the request.
			fos = openFileOutput("app-0", MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.close();
		} catch (Exception e) {
		}

		// Both timeouts are set to 60000 before the request goes to DataManager; the reply comes
		// back through responseHandler to handleResponse or handleError.
		HTTPGetRequest hgr = new HTTPGetRequest(checkurl);
		hgr.setReadTimeout(60000);
		hgr.setConnectionTimeout(60000);
		DataManager.getInstance(this).sendRequest(hgr, responseHandler);
	}
	/**
	 * Method to check the language and prepare the url accordingly to retrieve the language label data 
	 */
	private void setLanguage(String language){
		// Only en, ja, zh_CN and zh_TW have label URLs; any other language leaves
		// AppConfig.LABLE_CONFIG_ENG_URL at its earlier value. This static URL is read again by
		// sendLabelConfigRequest and handleResponse.
		if(getResources().getString(R.string.client).equals("uat") || getResources().getString(R.string.client).equals("dev")){
			if(language.equals("en")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT_UAT +CLIENT+ getResources().getString(R.string.lab_configurl_eng_uat)+JSON;
			}else if(language.equals("ja")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT_UAT +CLIENT+ getResources().getString(R.string.lab_configurl_jap_uat)+JSON;
			}else if(language.equals("zh_CN")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT_UAT +CLIENT+ getResources().getString(R.string.lab_config_chinesesim_url_uat)+JSON;
			}else if(language.equals("zh_TW")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT_UAT +CLIENT+ getResources().getString(R.string.lab_config_chinesetraditional_url_uat)+JSON;
			}
		}else{
			if(language.equals("en")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT +getResources().getString(R.string.lab_configurl_eng)+JSON;
			}else if(language.equals("ja")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT +getResources().getString(R.string.lab_configurl_jap)+JSON;
			}else if(language.equals("zh_CN")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT +getResources().getString(R.string.lab_config_chinesesim_url)+JSON;
			}else if(language.equals("zh_TW")){
				AppConfig.LABLE_CONFIG_ENG_URL = HTTPS+ CLIENT +getResources().getString(R.string.lab_config_chinesetraditional_url)+JSON;
			}
		}
	}
	/** Deletes the saved symbols of an account id that is stored both in plain and in encrypted form. */
	private void checkSavedDatabaseValues() {
		String selectQuery = null;
		Cursor getSymValue = null;
		ArrayList<String> PingDatabasevalue = new ArrayList<String>();
		try {
			selectQuery = "SELECT DISTINCT ACCOUNT_ID FROM SYMBOLS";
			// DISTINCT collapses repeated rows of one account, but a plain id and its encrypted
			// form are still two values. A query error is printed and leaves getSymValue null, and
			// then nothing is deleted.
			getSymValue = SymbolUtil.getMsfsqLiteDB(context).rawQuery(selectQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getSymValue != null) {
			int Valuecount = getSymValue.getCount();
			if (Valuecount > 0) {
				do {
					PingDatabasevalue.add(getSymValue.getString(0));
				} while (getSymValue.moveToNext());
			}
			getSymValue.close();
		}

		// Each pair is compared once. An id containing '=', a backslash or '/' counts as
		// encrypted: if s1 is, s1 is decrypted and compared with s2 as stored; otherwise s2 is
		// decrypted. A failed decryption of s2 makes it null, so that pair never matches. Example:
		// ids "ABC" and the encryption of "ABC" give s1 "ABC" and s2 "ABC", and the rows with
		// ACCOUNT_ID 'ABC' are deleted.
		for (int j = 0; j < PingDatabasevalue.size() - 1; j++) {
			String s1 = PingDatabasevalue.get(j);
			for (int i = j + 1; i < PingDatabasevalue.size(); i++) {
				String s2;
				// an encrypted id is decrypted before it is compared
				if (s1.contains("=") || s1.contains("\\") || s1.contains("/")) {
					s2 = PingDatabasevalue.get(i);
					try {
						s1 = UserEncryptor.decrypt(s1, "12345621");
					} catch (Exception e) {
					}
				} else {
					try {
						s2 = UserEncryptor.decrypt(PingDatabasevalue.get(i), "12345621");
					} catch (Exception e) {
						s2 = null;
					}
				}
				if (s1.equals(s2)) {
					// Single quotes are doubled so an id containing ' stays inside the SQL string
					// literal; only the rows stored under the plain form in s1 are removed.
					String selectQuery1 = "DELETE FROM SYMBOLS WHERE ACCOUNT_ID='"+ s1.replace("'", "''") + "'";
					SymbolUtil.getMsfsqLiteDB(this).executeQuery(selectQuery1);
				}
			}
		}
	}
	/**
	 * Two separate snapshots of all preferences, both taken at the start of
	 * checkSavedDetailsInCache; keys drives the copying loops and key the full wipe.
	 */
	Map<String, ?> keys = null;
	Map<String, ?> key = null;
	
	/** Method to Check the Saved values In cache
	 * Collects the users who accepted the EULA; if a user is stored both in plain and
	 * in encrypted form, all saved values are removed. The user related values are then
	 * copied to keys with the encrypted user name and an "-EN" suffix. */
	private void checkSavedDetailsInCache() {
		keys = Util.getPrefs(this).getAll();
		key = Util.getPrefs(this).getAll();
		ArrayList<String> EULAValue = new ArrayList<String>();
		for (Map.Entry<String, ?> s : keys.entrySet()) {
			// EULA keys whose value is Boolean TRUE name a user: the text before the first '-' is
			// taken and trimmed, so "abc -EULA" gives "abc". Such a key must contain '-', since an
			// index of -1 makes substring throw.
			if (s.getKey().contains("EULA")) {
				if (s.getValue().equals(Boolean.TRUE)) {
					int index = s.getKey().indexOf("-");
					String sub = s.getKey().substring(0, index).trim();
					EULAValue.add(sub);
				}
			}
		}
		// The same pairwise plain/encrypted test as for the symbol table, though here the
		// encrypted marks are '=', a double quote and '/'. A match removes every key in the
		// snapshot, and the loop then goes on over the remaining pairs.
		for (int j = 0; j < EULAValue.size(); j++) {
			String s1 = EULAValue.get(j);
			for (int i = j + 1; i < EULAValue.size(); i++) {
				String s2;
				if (s1.contains("=")
						|| s1.contains("\"")|| s1.contains("/")) {
					s2 = EULAValue.get(i);
					try {
						s1 = UserEncryptor.decrypt(s1, "12345621");
					} catch (Exception e) {
					}
				} else {
					try {
						s2 = UserEncryptor.decrypt(EULAValue.get(i), "12345621");
					} catch (Exception e) {
						s2 = null;
					}
				}
				if (s1.equals(s2)) {
					for (Map.Entry<String, ?> s : key.entrySet()) {
						Util.getPrefs(this).edit().remove(s.getKey()).commit();
					}
				}
			}
		}
		// Second pass: for each EULA user, s2 is the name as stored and s3 its encrypted form,
		// taken unchanged when s2 already carries an encrypted mark. Every snapshot key is
		// examined once per user.
		Iterator<String> itValue = EULAValue.iterator();
		String s2 = null;
		while (itValue.hasNext()) {
			s2 = itValue.next();
			String s3 = "";
			if (s2.contains("=") || s2.contains("\"")|| s2.contains("/")) {
				s3 = s2;
			}
			if (s3.equals("")) {
				try {
					s3 = UserEncryptor.encrypt(s2, "12345621");
				} catch (Exception e) {
					s3 = null;
				}
			}
			boolean bool = false;
			for (Map.Entry<String, ?> s : keys.entrySet()) {
				if (s.getKey().contains("POSITION_HEADERS-EN"))
					bool = true;

				// Keys are walked in the snapshot map's iteration order. After a
				// POSITION_HEADERS-EN key has been seen, each later POSITION_HEADERS key without
				// -EN is removed; ones met before it are kept.
				if (bool && !s.getKey().contains("POSITION_HEADERS-EN") && s.getKey().contains("POSITION_HEADERS"))
					Util.getPrefs(context).edit().remove(s.getKey()).commit();
				else if (s.getKey().contains("LOGIN_ENV") || s.getKey().contains("LOGIN_UDID") 
						|| ((s.getKey().contains(s2) || s.getKey().contains("CHART")
						|| s.getKey().contains("CHART1") 
						|| s.getKey().contains("CHART_INDICATOR_RESPONSE")
						|| s.getKey().contains("SET_PASSWORD") 
						|| s.getKey().contains("SET_REM_USERNAME_INDEX")
						|| s.getKey().contains("SET_REM_USERNAME_TIMESTAMP")
						|| s.getKey().contains("SET_REM_PASSWORD_INDEX") 
						|| s.getKey().contains("SET_REM_PASSWORD_TIMESTAMP")
						|| s.getKey().contains("DEFAULT_PROTECTION_PIPS")) && !s.getKey().contains("-EN"))) {

					// Keys reach here as follows: LOGIN_ENV and LOGIN_UDID keys always, the other
					// listed names or a key containing the user name only when it lacks -EN. A
					// LOGIN_ENV value is parsed as an int and copied to the plain LOGIN_ENV key,
					// so "abc -LOGIN_ENV" holding 2 sets LOGIN_ENV to 2.
					if (s.getKey().contains("LOGIN_ENV")){
						int s_value = Integer.parseInt(s.getValue().toString());
						SharedPreferences.Editor editor = Util.getPrefs(this).edit().putInt("LOGIN_ENV", s_value);
						editor.commit();
					}else if (s.getKey().contains("SET_PASSWORD") 
							||s.getKey().contains("CHART_INDICATOR_RESPONSE") 
							|| s.getKey().contains("SET_REM_USERNAME_INDEX") 
							|| s.getKey().contains("SET_REM_USERNAME_TIMESTAMP") 
							|| s.getKey().contains("SET_REM_PASSWORD_INDEX") 
							|| s.getKey().contains("SET_REM_PASSWORD_TIMESTAMP") 
							|| s.getKey().contains("DEFAULT_PROTECTION_PIPS")) {
						String a1;
						// A setting key that already carries an encrypted name keeps it, gets a
						// space before its first '-' if it has none, and gains -EN; a plain key
						// gets the encrypted name prepended. Example: SET_REM_USERNAME_INDEX with
						// s3 "Q=" becomes "Q= -SET_REM_USERNAME_INDEX-EN".
						if (s.getKey().contains("=") || s.getKey().contains("\\") || s.getKey().contains("/")) {
							a1 = (s.getKey());
							if(!s.getKey().contains(" ")){
								int i = s.getKey().indexOf("-");
								String sub = s.getKey().substring(0, i);
								String sub1 = s.getKey().substring(i,s.getKey().length());
								a1 = sub+" "+sub1;
							}
							a1 = a1 + "-EN";
						} else {
							a1 = s3.trim() + " -" + s.getKey() + "-EN";
						}
						// The value is written back with the setter that matches its runtime
						// class; a value of any class outside these five is not copied.
						if (s.getValue().getClass() == Integer.class) {
							int s_value = Integer.parseInt(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putInt((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Long.class) {
							long s_value = Long.parseLong(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putLong((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == String.class) {
							String s_value = s.getValue().toString();
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putString((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Boolean.class) {
							boolean s_value = Boolean.parseBoolean(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putBoolean((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Float.class) {
							float s_value = Float.parseFloat(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putFloat((a1), s_value);
							editor.commit();
						}
					} else {
						// Other matched keys (those containing the user name, a CHART name or
						// LOGIN_UDID) swap the plain name for the encrypted one. If the result has
						// no space, one is put after the encrypted name: "abc-CHART" with s3 "Q="
						// gives "Q= -CHART-EN".
						String a1 = s.getKey().replace(s2.trim(), s3.trim()) + "-EN";
						if(!a1.contains(" ")){
							String sub = s.getKey().replace(s2.trim(),s3.trim()+ " ");
							a1 = sub+"-EN";
						}
						if (s.getValue().getClass() == Integer.class) {
							int s_value = Integer.parseInt(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putInt((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Long.class) {
							long s_value = Long.parseLong(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putLong((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == String.class) {
							String s_value = s.getValue().toString();
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putString((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Boolean.class) {
							boolean s_value = Boolean.parseBoolean(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putBoolean((a1), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Float.class) {
							float s_value = Float.parseFloat(s.getValue().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putFloat((a1), s_value);
							editor.commit();
						}
					}
					// Password keys get a second copy: the key plus -EN, or, for a SET_PASSWORD
					// key carrying an encrypted name, only the part from its first '-' plus -EN,
					// so "Q= -SET_PASSWORD" gives "-SET_PASSWORD-EN".
					if((s.getKey().contains("SET_PASSWORD") 
							|| s.getKey().contains("SET_REM_PASSWORD_INDEX") 
							|| s.getKey().contains("SET_REM_PASSWORD_TIMESTAMP")) 
							&& !(s.getKey().contains("-EN"))){
						String key_New = s.getKey() + "-EN";
						String value = s.getValue().toString();
						if((s.getKey().contains("SET_PASSWORD")) && (s.getKey().contains("=") 
								|| s.getKey().contains("\\") || s.getKey().contains("/"))){
							String a1 = "";
							if(s.getKey().contains(" ")){
								a1 = (s.getKey()).replace("\\s", "");
								int i = s.getKey().indexOf("-");
								String sub1 = s.getKey().substring(i,s.getKey().length());
								a1 = sub1;
							}else{
								int i = s.getKey().indexOf("-");
								String sub1 = s.getKey().substring(i,s.getKey().length());
								a1 = sub1;
							}
							key_New = a1 + "-EN";
						}
						// A SET_PASSWORD value without an encrypted mark is encrypted with its own
						// key string before it is stored; if that fails the error is printed and
						// the plain value is stored.
						if(key_New.contains("SET_PASSWORD")&& !value.contains("=") && !value.contains("\\") && !value.contains("/")){
							try {
								String en = UserEncryptor.encrypt(value, "12321");
								value = en;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Values are trimmed before parsing, and String values before storing.
						if (s.getValue().getClass() == Integer.class) {
							int s_value = Integer.parseInt(value.trim().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putInt((key_New), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Long.class) {
							long s_value = Long.parseLong(value.trim().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putLong((key_New), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == String.class) {
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putString((key_New), value.trim());
							editor.commit();
						} else if (s.getValue().getClass() == Boolean.class) {
							boolean s_value = Boolean.parseBoolean(value.trim().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putBoolean((key_New), s_value);
							editor.commit();
						} else if (s.getValue().getClass() == Float.class) {
							float s_value = Float.parseFloat(value.trim().toString());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putFloat((key_New), s_value);
							editor.commit();
						}
					}else if(!(s.getKey().contains("SET_PASSWORD") 
							|| s.getKey().contains("SET_REM_PASSWORD_INDEX") 
							|| s.getKey().contains("SET_REM_PASSWORD_TIMESTAMP"))){
						// Non-password keys whose value contains the user name also get a String
						// copy under key-EN, with the name in the value replaced by its encrypted
						// form, whatever the original value type.
						if(s.getValue().toString().contains(s2) && !(s.getKey().contains("-EN"))){
							String key_New = s.getKey() + "-EN";
							String value = s.getValue().toString().replace(s2.trim(), s3.trim());
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putString((key_New), value);
							editor.commit();
						}
					}
					if(s.getKey().contains("LOGIN_UDID") && (s.getKey().contains("=")|| s.getKey().contains("\\") || s.getKey().contains("/"))){
						s.getKey();
						// contains is literal, so "\\s" here means a backslash followed by s, not
						// whitespace. A qualifying LOGIN_UDID key is copied to the text before its
						// first '-', then " -LOGIN_UDID-EN", holding the trimmed value.
						if((s.getKey().contains("  ")) || (s.getKey().contains("\\s"))){
							int i = s.getKey().indexOf("-");
							String sub = s.getKey().substring(0,i).trim();
							String key_New = sub + " -LOGIN_UDID" + "-EN";
							String sub1 = s.getValue().toString().trim();
							SharedPreferences.Editor editor = Util.getPrefs(this).edit().putString((key_New), sub1.trim());
							editor.commit();
						}
					}
				}
			}
		}
	}
	/**	This method clears the cached account and app data and the network manager cookies.	 */
	private void clearOldData() {
		// Runs on every launch before any request is sent, so the request chain starts without
		// cached account data or saved cookies.
		AccountDetails.getInstance(this).clearCache();
		AppCache.getInstance(this).clearCache();
		NetworkManager.clearCookieFromPreference(context);
	}

	private ArrayList<String> getConnections() {
		// The cast is unchecked: the stored LOGIN_SEGMENT_KEY config value must be an ArrayList of
		// strings, or a ClassCastException follows when an element is read as one.
		return (ArrayList<String>) MSFConfig.getAppConfigData(this, "LOGIN_SEGMENT_KEY");
	}

	private void checkDontKeepActivities(){
		// Build.VERSION.SDK is the API level as a string. From level 14 up the global
		// always-finish-activities setting (the "Don't keep activities" developer option) is read,
		// with 0 when it is absent.
		int System_Version = Integer.valueOf(android.os.Build.VERSION.SDK);
		if(System_Version >= 14){
			int flag = Settings.System.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
			if(flag == 1){
				// While that option is on, the config request is never sent: OK opens the
				// developer settings and closes the splash, and Cancel ends the process.
				CxDialog.alertDialog(this, 0, getString("DIALOG_HEADER"), getString("CX_DEVELOPER_OPTION_CHECK_MSG"), 
						getString("CX_DEVELOPER_OPTION_SETTING_LBL"), getString("CX_EXIT"), false, new DialogListener() {
					@Override
					public void alertDialogAction(Action paramAction, Object... paramVarArgs) {
						if (paramAction == Action.OK) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
							startActivity(intent);
							SplashActivity.this.finish();
						}else if(paramAction == Action.CANCEL){
							System.exit(0);
							SplashActivity.this.finish();
						}
					}
				});
			}else{
				networkCheck();
			}
		}else
			networkCheck();
	}

	private void networkCheck(){
		// Offline handling, with count starting at 0 and n_TRIALS at 2: the first two offline
		// checks show a dialog whose OK retries, and the third shows an exit-only dialog, so the
		// user gets two retries before only exit remains.
		if(MSFStatistics.isNetworkEnabled(this)){
			sendConfigRequest();
		}else{
			if(count < n_TRIALS){
				count += 1;
				CxDialog.alertDialog(this, 0, getString("DIALOG_HEADER"),
						getString("SPLASH_APP_NEEDS_NETWORK_DIALOG_MSG"), getString("SPLASH_RETRIEVE_DIALOG_BTN"), 
						getString("SPLASH_EXIT_DIALOG_BTN"), false, new DialogListener() {
					@Override
					public void alertDialogAction(Action paramAction, Object... paramVarArgs) {
						if (paramAction == Action.OK) {
							// A retry re-enters networkCheck, which goes straight to
							// sendConfigRequest once the network is up.
							networkCheck();
						}
						else if(paramAction == Action.CANCEL){
							System.exit(0);
							SplashActivity.this.finish();
						}
					}
				});
			}else{
				CxDialog.alertDialog(this, 0, getString("DIALOG_HEADER"),
						getString("SPLASH_APP_NEEDS_NETWORK_DIALOG_MSG"), getString("SPLASH_EXIT_DIALOG_BTN"), 
						false, new DialogListener() {
					@Override
					public void alertDialogAction(Action paramAction, Object... paramVarArgs) {
						System.exit(0);
						SplashActivity.this.finish();
					}
				});
			}
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// A second launch that lands on top of an existing task is closed here, and the setup
		// below is skipped for it.
		if (this.isTaskRoot() == false) {
			finish();
			return;
		}

		// A launch that only brings an existing task to the front is closed too, so the request
		// chain does not start a second time.
		boolean isBroughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
		if (isBroughtToFront) {
			finish();
			return;
		}

		setContentView(R.layout.activity_splash);
		checkLanguage();
		clearOldData();
		// Starting the animation from a posted Runnable means start runs once the view is attached
		// to the window.
		final ImageView progressView = (ImageView)findViewById(R.id.appLoadingProgress);
		getconnections=new ArrayList<String>();
		connections=getResources().getStringArray(R.array.CONNECTIONS);
		progressView.post(new Runnable() {
			public void run() {
				((AnimationDrawable) progressView.getBackground()).start();
			}
		});
		setUpSplashLayout();
		// This starts the network check that leads to the config request; the cache and database
		// copying below runs after it within the same onCreate call.
		checkDontKeepActivities();
		checkSavedDetailsInCache();
		checkSavedDatabaseValues();

		// When validation fails and fingerprint login counts as on (FINGERPRINTENABLED defaults to
		// true when never stored), the saved login name, password and environment are removed and
		// the flag is set false before removeExistingFP runs; its errors are only printed.
		if ((!validateFingerPrint())) {
			if (Util.getPrefs(this).getBoolean("FINGERPRINTENABLED", true)) {
				Util.getPrefs(this).edit().remove("LOGIN_UNAME").commit();
				Util.getPrefs(this).edit().remove("LOGIN_PWD").commit();
				Util.getPrefs(this).edit().remove("FP_LOGINENV").commit();
				Util.getPrefs(this).edit().putBoolean("FINGERPRINTENABLED", false).commit();

				try {
					removeExistingFP();
				} catch (GeneralSecurityException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	@Override public void handleError(int failureCode, String errorMessage,Object tag, ConnectionRequest conn) {
		// Every request failure ends here: the splash shows a dialog and sends nothing more, so
		// the chain stops at the step that failed.
		removeProgress();
		System.out.println("Sam SplashActivity >>>"+errorMessage);
		// Messages that name checkServerTrusted or Security Exception get a fixed untrusted-server
		// text in place of the raw message.
		if(errorMessage.contains("checkServerTrusted")|| errorMessage.contains("Security Exception")){
			CxDialog.alertDialogOnly(this, "Authentication Failure: Untrusted server");
		}else if(!errorMessage.contains("checkServerTrusted")){
			CxDialog.alertDialogOnly(this, getString("DIALOG_HEADER"),
					errorMessage, getString("CX_OK"));
		}
	}
	
	/**
	 * Holds the config URL built in sendConfigRequest and is null until then.
	 */
	private String checkurl;
	private int count = 0;
	private final int n_TRIALS = 2;
	
	@Override public void handleResponse(Object obj) {
		// The base class handles the object first.
		super.handleResponse(obj);
		
		if (obj instanceof JSONResponse) {
			JSONResponse respObj = (JSONResponse) obj;

			// Last step of the chain: the Init Base reply stores the app id and the saved init
			// request text, then opens login. A cast or other failure is printed and the splash
			// stays open.
			if (respObj.getServiceGroup().equals("Init")) {

				if (respObj.getServiceName().equals("Base")) {
					try {
						InitBaseResponse bResp = (InitBaseResponse) respObj.getResponse();
						Util.getPrefs(this).edit().putString("appid", bResp.getAppID()).commit();
						if (initRequest != null)
							Util.getPrefs(this).edit().putString("INIT_REQUEST", initRequest).commit();
						gotoLoginScreen();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}else if(obj instanceof HTTPGetResponse){
			HTTPGetResponse respObj = (HTTPGetResponse)obj;
			// Replies are told apart by URL: the config reply is saved through MSFConfig and
			// triggers the label request; the label reply is read by CxStringReader and triggers
			// the init request. The full order is config URL, then AppConfig.LABLE_CONFIG_ENG_URL,
			// then Init Base, then login.
			if(respObj.getUrl().equals(checkurl)){
				MSFConfig.writeResponse(respObj.getData(), this);
				sendLabelConfigRequest();
				// setUpConnectionDetails is called only after the label request has been handed to
				// DataManager.
				CxStatic.setUpConnectionDetails(this, "CONN_OPEN");
			}else if(respObj.getUrl().equals(AppConfig.LABLE_CONFIG_ENG_URL)){
				CxStringReader.readLabelJSON(this, respObj.getData());
				sendInitRequest();
			}
		}
	}
	
	/**
	 * Method to send the language label data request to the server 
	 */
	private void sendLabelConfigRequest(){
		// The URL is read from AppConfig when the request is sent, so checkLanguage or setLanguage
		// must have set it already; handleResponse matches the reply against the same static
		// value.
		HTTPGetRequest hgr = new HTTPGetRequest(AppConfig.LABLE_CONFIG_ENG_URL);
		hgr.setReadTimeout(60000);
		hgr.setConnectionTimeout(60000);
		DataManager.getInstance(this).sendRequest(hgr, responseHandler);
	}
	/**
	 * Views found in setUpSplashLayout; appVersionTextView and appLoadingTxt are drawn in black
	 * there for some client types.
	 */
	ImageView appLogoImageView;
	private MSFTextView appVersionTextView, appLoadingTxt;
}
