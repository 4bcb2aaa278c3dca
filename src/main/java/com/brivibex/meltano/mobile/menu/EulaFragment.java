/*
 * Shows a legal page (the disclaimer or the EULA) in a WebView with Accept and Decline buttons,
 * and sends the user on only after they accept. When the account's EULA flag is set, Accept starts
 * a chain of calls. It reports acceptance to the server, stores "<accountId> -EULA-EN" as true,
 * requests user properties, then runs CxPairsAsyncTask. That task copies shared preferences to
 * "-EN" keys built from the encrypted account id and brings the SYMBOLS table in line with the
 * server's pairs. Its onPostExecute reaches doneBtnClick, which either opens the touch ID setup or
 * finishes the activity with RESULT_ACCEPT. Decline logs out and treats the session as invalid.
 */
package com.brivibex.meltano.mobile.menu;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.MyWebClient;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.constants.DBConstants;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.login.TouchID_Fragment;
import com.brivibex.meltano.model.logineulastatus.LoginEulastatusRequest;
import com.brivibex.meltano.model.logineulastatus.LoginEulastatusResponse;
import com.brivibex.meltano.model.loginlogout.LoginLogoutRequest;
import com.brivibex.meltano.model.loginuserproperties.CPair;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesRequest;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.button.MSFButton;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class EulaFragment extends CommonFragment {

	private WebView commonWebView;
	private MSFTextView pageTitleTextView;
	private MSFButton doneButton;
	private MSFButton cancelButton;
	/**
	 * Set in setUpController. It is true on the EULA page, and on the disclaimer page when the
	 * account's "-EULA-EN" preference is already true. doneBtnClick needs it before it offers
	 * touch ID setup.
	 */
	private boolean isEulaShown;
	LoginUserpropertiesResponse userpropertiesResponse;
	/**
	 * Snapshot of every shared preference. It is taken in handleResponse and taken again in
	 * doInBackground, where the migration loops iterate it.
	 */
	Map<String, ?> keys = null;
	/**
	 * Second snapshot of all preferences. It is used only to remove every key when the same
	 * account turns up twice in the EULA keys.
	 */
	Map<String, ?> key = null;
	/**
	 * Encrypts and decrypts account ids and stored passwords, using the fixed key strings passed
	 * at each call.
	 */
	private Encryptor UserEncryptor = new Encryptor();
	/**
	 * Set true in doInBackground when SYMBOLS already has the DEFAULT_PROTECTIONOFFSET_SELL
	 * column. It selects the eight-value row layout and the clearing of the link columns.
	 */
	boolean isUpdateProtectionOffset = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are only bound here; listeners and page loading wait for proceed, which runs
		// setUpController after the base class.
		View view = setBaseView(R.layout.eula_fragment, inflater, container);
		setUpViews(view);
		return view;
	}

	@Override
	protected void proceed() {
		// setUpController uses the views bound in setUpViews, so onCreateView must have run first.
		super.proceed();
		setUpController();
	}

	private void setUpViews(View view) {
		commonWebView = (WebView) view.findViewById(R.id.commonWebView);
		pageTitleTextView = (MSFTextView) view
				.findViewById(R.id.pageTitleTextView);
		// The header colour is used only when one is stored; otherwise the layout's own background
		// stays. Color.parseColor throws IllegalArgumentException on a malformed colour string.
		if (CxStatic.isHeaderColorAvailable(getActivity())) {
			pageTitleTextView.setBackgroundColor(Color
					.parseColor(CxStatic.getHeaderColor(getActivity())));
		}

		doneButton = (MSFButton) view.findViewById(R.id.BOTTOM_DONE_BTN);
		cancelButton = (MSFButton) view.findViewById(R.id.BOTTOM_CANCEL_BTN);
	}

	@SuppressWarnings("deprecation")
	private void setUpController() {
		// Titles are compared ignoring case. Only the disclaimer page depends on the stored
		// per-account EULA preference; the EULA page always counts as shown.
		if (getArguments().getString("PAGE_TITLE").equalsIgnoreCase(
				getString("CX_DISCLAIMER"))) {
			if (Util.getPrefs(getMainActivity()).getBoolean(
					AccountDetails.getInstance(getMainActivity()).getAccountId().trim()+" -EULA-EN", false)) {
				isEulaShown = true;
			}
		} else if (getArguments().getString("PAGE_TITLE")
				.equalsIgnoreCase(getString("CX_EULA"))) {
			isEulaShown = true;
		}

		doneButton.setText(getString(R.string.CX_ACCEPT_BTN));
		cancelButton.setText(getString(R.string.CX_DECLINE_BTN));

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				System.out.println("Divs donebtn"+AccountDetails.getInstance(getMainActivity()).isEULAFlag());
				// With the EULA flag set, acceptance goes to the server first, and doneBtnClick
				// runs only after the reply, the user properties request and the symbol sync.
				// Without the flag it runs at once.
				if(AccountDetails.getInstance(getMainActivity()).isEULAFlag())
				{
					System.out.println("Divs donebtn");
					sendEulaRequest(getString("CX_LOADING"));
				}
				else
				{
					doneBtnClick();

				}
			}

		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decline acts only on the disclaimer and EULA pages: it sends a logout and hands
				// off to handleInvalidSession. On any other title the button does nothing.
				if (getArguments().getString("PAGE_TITLE")
						.equalsIgnoreCase(getString("CX_DISCLAIMER"))
						|| getArguments().getString("PAGE_TITLE")
								.equalsIgnoreCase(getString("CX_EULA"))) {
					LoginLogoutRequest.sendRequest(getActivity(), null);
					handleInvalidSession(null, 0, null);
				}
			}

		});

		@SuppressWarnings("static-access")
		Bundle arguments = getArguments();
		String pageTitle = arguments.getString("PAGE_TITLE");
		pageTitleTextView.setText(pageTitle);

		String webUrl = arguments.getString("WEB_URL");
		// JavaScript and built-in zoom are on, with the on-screen zoom buttons hidden so only
		// pinch zoom shows.
		commonWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		commonWebView.getSettings().setJavaScriptEnabled(true);
		commonWebView.getSettings().setBuiltInZoomControls(true);
		commonWebView.getSettings().setDisplayZoomControls(false);
		// The client is set before loadUrl so it handles this first load as well.
		commonWebView.setWebViewClient(new MyWebClient(getActivity(), true,
				webUrl, false));
		// PDF documents are shown through the Google Docs viewer
		if (webUrl.endsWith("pdf")) {
			// The check is case-sensitive, so a URL ending in ".PDF" is loaded directly. The
			// original URL is appended as the url parameter without encoding.
			webUrl = "https://docs.google.com/gview?embedded=true&url="
					+ webUrl;
		}
		commonWebView.loadUrl(webUrl);
		
		// Build.VERSION.SDK is a string, so it is parsed. On API 23 or later with a non-VASCO
		// login, the no-fingerprint alert shows once; the NOFINGERPRINTMSG preference keeps it
		// from showing again while it exists.
		int apiLevel = Integer.valueOf(android.os.Build.VERSION.SDK);
		System.out.println("Divs API Level" + apiLevel);
		if(apiLevel>=23 && !AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE().equalsIgnoreCase("VASCO"))
		{
			if(!validateFingerPrint())
			{
				if(!Util.getPrefs(getMainActivity()).contains("NOFINGERPRINTMSG"))
				{
					Util.getPrefs(getMainActivity()).edit().putBoolean("NOFINGERPRINTMSG", true).commit();
					CxDialog.alertDialogOnly(getActivity(), getString(R.string.TOUCHID_NOFINGER_ALERT));
				}
			}
		}
	}

	/**
	 * For non-VASCO logins, if FINGERPRINTENABLED_FIRSTTIME exists, fingerprint login for this
	 * account is stored as off. The activity then finishes with RESULT_ACCEPT, and the fragment's
	 * own arguments are returned as extras.
	 */
	private void navigateToRates() {
		if(!AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE().equalsIgnoreCase("VASCO"))
		{
			if(Util.getPrefs(getMainActivity()).contains("FINGERPRINTENABLED_FIRSTTIME"))
			{
				Util.getPrefs(getMainActivity()).edit().putBoolean("FINGERPRINTENABLED-"+this.getAccountId().trim(), false).commit();
			}
		}
		Intent intent = new Intent();
		intent.putExtras(getArguments());
		getActivity().setResult(RESULT_ACCEPT, intent);
		getActivity().finish();
	}

	@Override
	public void handleResponse(@SuppressWarnings("rawtypes") Object data) {
		
		// Replies are routed by service group and service name. Only the Login Eulastatus and
		// Login Userproperties replies are handled here.
		super.handleResponse(data);
		if (data instanceof JSONResponse) {
			JSONResponse jsonResponse = (JSONResponse) data;
			if (jsonResponse.getServiceGroup().equals("Login")
					&& jsonResponse.getServiceName().equals(
							"Eulastatus")) {
				System.out.println("Divs handleResponse");
				try {
					LoginEulastatusResponse eulastatusResponse = (LoginEulastatusResponse) jsonResponse
							.getResponse();
					// Only a true status marks the EULA as accepted and moves on to user
					// properties. A false status or a failed cast ends the chain without
					// navigating.
					if (eulastatusResponse.getStatus()) {
						System.out.println("Divs handleResponse userprop");
						Util.getPrefs(getMainActivity())
								.edit()
								.putBoolean(
										AccountDetails
												.getInstance(getMainActivity())
												.getAccountId().trim()+" -EULA-EN",
										true).commit();
						
						sendUserPropertiesRequest(getString("CX_LOADING"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			

				
			}else if (jsonResponse.getServiceGroup()
					.equals("Login")
					&& jsonResponse.getServiceName().equals(
							"Userproperties")) {

		
					try {
						userpropertiesResponse = (LoginUserpropertiesResponse) jsonResponse
								.getResponse();
						 // The task takes a fresh snapshot in doInBackground, so this one is
						 // replaced before the migration reads it.
						 keys = Util.getPrefs(getMainActivity()).getAll();
						saveSymbolListRequest(userpropertiesResponse);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				

			}
		}

	}



	private void saveSymbolListRequest(LoginUserpropertiesResponse response) {
		// From Honeycomb on, the thread pool executor lets this task run beside other AsyncTasks
		// instead of queuing on the serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new CxPairsAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, response);
		} else {
			new CxPairsAsyncTask().execute(response);
		}

	}


	


	/**
	 * Shows a progress message, does the preference migration and the SYMBOLS update off the main
	 * thread, then removes the progress and continues through doneBtnClick.
	 */
	private class CxPairsAsyncTask extends
			AsyncTask<LoginUserpropertiesResponse, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString("RATES_FETCHING_SYMBOLLIST_LOADING_MSG"));
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			System.out.println("Divs onPostExecute CXPAIRSYNC");
			removeProgress();
			doneBtnClick();
		}

		
		
		@Override
		protected Void doInBackground(LoginUserpropertiesResponse... args) {
			// Only the first argument is used: the user properties reply that carries the currency
			// pairs and the protection pips.
			LoginUserpropertiesResponse response = args[0];
			keys = Util.getPrefs(getMainActivity()).getAll();
			key = Util.getPrefs(getMainActivity()).getAll();

			// account ids whose EULA has been accepted
			 ArrayList<String> allrowvalues =new ArrayList<String>(); 
	            // Collects the account ids from keys that contain "EULA" and hold Boolean true.
	            // The id is the text before the first "-", trimmed. For example, "ABC1 -EULA-EN"
	            // gives index 5, which yields "ABC1".
	            for(Map.Entry<String,?> entry : keys.entrySet()){
	                
	                if(entry.getKey().contains("EULA"))
	    			{
	                	if(entry.getValue().equals(true))
	    				 {
	                		int index=entry.getKey().indexOf("-");
	    				 allrowvalues.add(entry.getKey().substring(0,index).trim());
	    				  }
	    			}
	            }
	            
	            // the same account stored both plain and encrypted: clear all preferences
	            for(int i=0;i<allrowvalues.size();i++)
	            {
					// Each pair of collected ids is compared. An id containing "=", a quote or "/"
					// is treated as encrypted and decrypted; otherwise the later id is decrypted.
					// Decryption errors are ignored, which leaves the value as it was or null. A
					// match removes every key in the snapshot.
					String unainkey = allrowvalues.get(i);
					for(int j=i+1;j<allrowvalues.size();j++ )
					{
						
						String inkey = null;
						if(unainkey.contains("=") || unainkey.contains("\"") || unainkey.contains("/"))
						{
							inkey=allrowvalues.get(j);
							try {
								unainkey =  UserEncryptor.decrypt(unainkey, "12345621");
							} catch (Exception e) {
							}
						}
						else
						{
							try {
								 inkey = UserEncryptor.decrypt(allrowvalues.get(j), "12345621");
							} catch (Exception e) {
							}
						}
							if(unainkey.equals(inkey))
							{
								for(Map.Entry<String,?> tempentry : key.entrySet()){
									Util.getPrefs(getMainActivity()).edit().remove(tempentry.getKey()).commit();
									
								}			
								
							}
							
					}
	            }
	            // copy the preferences of each account to keys ending in "-EN" with the encrypted account id
	            for(String encryptedString : allrowvalues)
	            {
	            	// An id that already looks encrypted is used as the key name as it stands; any
	            	// other id is encrypted. If encryption fails, keyName stays null.
	            	String keyName="";
	            	if(encryptedString.contains("=") || encryptedString.contains("\"") || encryptedString.contains("/"))
	            	{
	            		keyName=encryptedString;
	            	}
	            	if(keyName.equals("")){
	            		keyName=null;
	            		 try {
	            			 keyName = UserEncryptor.encrypt(encryptedString, "12345621");
						} catch (Exception e) {
						}
	            	}
	            	for(Map.Entry<String,?> entry : keys.entrySet()){
	            		// An entry is skipped when it is not LOGIN_ENV and either lacks both this
	            		// account id and every listed name, or already ends in "-EN", or is a
	            		// DT_TRADES key. The entries that go on are LOGIN_ENV or carry the account
	            		// id or a listed name.
	            		if(!entry.getKey().contains("LOGIN_ENV") && (!entry.getKey().contains(encryptedString) && !entry.getKey().contains("CHART") && !entry.getKey().contains("CHART1") && !entry.getKey().contains("CHART_INDICATOR_RESPONSE") && !entry.getKey().contains("SET_PASSWORD") && !entry.getKey().contains("SET_REM_USERNAME_INDEX") && !entry.getKey().contains("SET_REM_USERNAME_TIMESTAMP") && !entry.getKey().contains("SET_REM_PASSWORD_INDEX") && !entry.getKey().contains("SET_REM_PASSWORD_TIMESTAMP") && !entry.getKey().contains("DEFAULT_PROTECTION_PIPS") 
	            				|| entry.getKey().contains("-EN")|| entry.getKey().contains("DT_TRADES")))
	            			{
		            		// DT_TRADES values holding the decrypted current account id get the
		            		// stored id in its place. The result goes under the other key form: a
		            		// source key with "-EN" writes the plain key, and a plain source key
		            		// writes the "-EN" key.
		            		if(entry.getKey().contains("DT_TRADES"))
		            			{
		            			    String outputStrEncryoted = null;
	            					try {
	            						outputStrEncryoted = UserEncryptor.decrypt(getAccountId().trim(), "12345621");
									} catch (Exception e) {
										
									}
		            				if(entry.getValue().toString().contains(outputStrEncryoted))
		            				{
		            				String newoldtstring=entry.getValue().toString().replace(outputStrEncryoted.trim(), getAccountId().trim());

		            				if(entry.getKey().contains("-EN"))
	            				    Util.getPrefs(getMainActivity()).edit().putString(getAccountId().trim()+" -DT_TRADES", newoldtstring).commit();
		            				else if(!entry.getKey().contains("-EN"))
		            					Util.getPrefs(getMainActivity()).edit().putString(getAccountId().trim()+" -DT_TRADES-EN", newoldtstring).commit();
		            				}
		            			}
	            			continue;
	            			}
	            			String key="";
	            			// LOGIN_ENV entries are rewritten as an int under the plain key
	            			// "LOGIN_ENV", whatever prefix they had.
	            			if(entry.getKey().contains("LOGIN_ENV"))
	            			{
	            				int balue= Integer.parseInt(entry.getValue().toString());
	            				Util.getPrefs(getMainActivity()).edit().putInt("LOGIN_ENV", balue).commit();
	            				
	            			}
	            			else
	            			{
	            				// For the listed settings, a key that already looks encrypted is
	            				// kept, with a space added before its first "-" if it has none,
	            				// and "-EN" appended. For example, "Xy=-SET_PASSWORD" becomes "Xy=
	            				// -SET_PASSWORD-EN". Any other key gets keyName plus " -" in
	            				// front.
	            				if(entry.getKey().contains("SET_PASSWORD") || entry.getKey().contains("CHART_INDICATOR_RESPONSE") || entry.getKey().contains("SET_REM_USERNAME_INDEX") || entry.getKey().contains("SET_REM_USERNAME_TIMESTAMP") || entry.getKey().contains("SET_REM_PASSWORD_INDEX") || entry.getKey().contains("SET_REM_PASSWORD_TIMESTAMP") || entry.getKey().contains("DEFAULT_PROTECTION_PIPS"))
	            				{
	            					if(entry.getKey().contains("=") || entry.getKey().contains("\\") || entry.getKey().contains("/"))
	            					{
	            						key=entry.getKey();
	            						if(!entry.getKey().contains(" ") )
	            						{
	            							int index=entry.getKey().indexOf("-");
	            							key=entry.getKey().substring(0,index)+" "+entry.getKey().substring(index,entry.getKey().length());
	            						}
	            							key=key+"-EN";
	            					}
	            					else
	            					{
	            						 key=keyName.trim()+" -"+entry.getKey()+"-EN";
	            					}
	            				}
	            				else
	            				{
	            					// The account id inside the key is replaced by keyName, and
	            					// "-EN" is appended. If the result has no space, one is
	            					// inserted after keyName. For example, "ABC1 -RATES" becomes
	            					// "<keyName> -RATES-EN".
	            					key=entry.getKey().replace(encryptedString.trim(), keyName.trim())+"-EN";
	            					if(!key.contains(" "))
	            						key=entry.getKey().replace(encryptedString.trim(), keyName.trim()+" ")+"-EN";
	            				}
	            					 // The value is written back with the type it had. The class
	            					 // must match exactly, so values of other types, such as
	            					 // string sets, are not copied.
	            					 if(entry.getValue().getClass() == Integer.class)
	            					{
	            						int balue= Integer.parseInt(entry.getValue().toString());
	            						Util.getPrefs(getMainActivity()).edit().putInt(key, balue).commit();
	            					}
	            					else if(entry.getValue().getClass() == Long.class)
	            					{
	            						long balue= Long.parseLong(entry.getValue().toString());
	            						Util.getPrefs(getMainActivity()).edit().putLong(key, balue).commit();
	            					}
	            					else if(entry.getValue().getClass() == String.class)
	            					{
	            						Util.getPrefs(getMainActivity()).edit().putString(key, entry.getValue().toString()).commit();
	            					}
	            					else if(entry.getValue().getClass() == Boolean.class)
	            					{
	            						boolean Bvalue= Boolean.parseBoolean(entry.getValue().toString());
	            						Util.getPrefs(getMainActivity()).edit().putBoolean(key, Bvalue).commit();
	            					}
	            					else if(entry.getValue().getClass() == Float.class)
	            					{
	            						float Bvalue= Float.parseFloat(entry.getValue().toString());
	            						Util.getPrefs(getMainActivity()).edit().putFloat(key, Bvalue).commit();
	            					}
	            			}
	            				// The password-related settings are also copied under their own
	            				// key plus "-EN". Source keys that already end in "-EN" are
	            				// skipped.
	            				if(entry.getKey().contains("SET_PASSWORD") || entry.getKey().contains("SET_REM_PASSWORD_INDEX") || entry.getKey().contains("SET_REM_PASSWORD_TIMESTAMP"))
	            				{
	            					if(!entry.getKey().contains("-EN"))
	            					{
		            					String skey=entry.getKey()+"-EN";
		            					String svalue=entry.getValue().toString();
		            					
		            					// For a SET_PASSWORD key that looks encrypted, the new key
		            					// keeps only the part from the first "-", which drops the
		            					// account prefix. For example, "Ab= -SET_PASSWORD" becomes
		            					// "-SET_PASSWORD-EN".
		            					if(skey.contains("SET_PASSWORD") && (entry.getKey().contains("=") || entry.getKey().contains("\\") || entry.getKey().contains("/")))
		            					{
		            						if(entry.getKey().contains(" ") )
		            						{
		            							
		            							if(entry.getKey().contains(" "))
		            							{
		            								String nkey=entry.getKey().replace("\\s", "");
		            								int index=entry.getKey().indexOf("-");
		            								skey=entry.getKey().substring(index,entry.getKey().length());
		            							}
		            						}
		            						else
		            						{	int index=entry.getKey().indexOf("-");
		            								skey=entry.getKey().substring(index,entry.getKey().length());
		            						}
		            						
		            							skey=skey+"-EN";
		            					}
		            					
		            					
		            					// stored passwords are kept encrypted
		            					 if(skey.contains("SET_PASSWORD") && (!svalue.contains("=") && !svalue.contains("\\") && !svalue.contains("/")))
		            					{
		            						// A password value not yet marked by "=", a backslash
		            						// or "/" is encrypted. If that fails, the plain value
		            						// is kept and the stack trace is printed.
		            						try {
		            							svalue = UserEncryptor.encrypt(svalue, "PASSWORD_ENCRYPTION_KEY");
												
											} catch (Exception e) {
												e.printStackTrace();
											}
		            					}
		            					// The value is parsed back to its original type from the
		            					// possibly encrypted string and stored under skey.
		            					if(entry.getValue().getClass() == Integer.class)
		            					{
		            						int sbalue= Integer.parseInt(svalue.trim().toString());
		            						Util.getPrefs(getMainActivity()).edit().putInt(skey, sbalue).commit();
		            					}
		            					else if(entry.getValue().getClass() == Long.class)
		            					{
		            						long sbalue= Long.parseLong(svalue.trim().toString());
		            						Util.getPrefs(getMainActivity()).edit().putLong(skey, sbalue).commit();
		            					}
		            					else if(entry.getValue().getClass() == String.class)
		            					{
		            						Util.getPrefs(getMainActivity()).edit().putString(skey, svalue.trim().toString()).commit();
		            					}
		            					else if(entry.getValue().getClass() == Boolean.class)
		            					{
		            						boolean sbalue= Boolean.parseBoolean(svalue.trim().toString());
		            						Util.getPrefs(getMainActivity()).edit().putBoolean(skey, sbalue).commit();
		            					}
		            					else if(entry.getValue().getClass() == Float.class)
		            					{
		            						float sbalue= Float.parseFloat(svalue.trim().toString());
		            						Util.getPrefs(getMainActivity()).edit().putFloat(skey, sbalue).commit();
		            					}
	            					}
	            				
	            				}
		            		else if(entry.getValue().toString().contains(encryptedString)){
		            			// Other entries whose value holds the account id are copied, once,
		            			// as a string under key plus "-EN", with that id replaced by
		            			// keyName.
		            			if(!entry.getKey().contains("-EN"))
		            			{
		            				String newstring=entry.getKey()+"-EN";
		            				String newoldtstring=entry.getValue().toString().replace(encryptedString.trim(), keyName.trim());
		            				Util.getPrefs(getMainActivity()).edit().putString(newstring, newoldtstring).commit();
		            			}
		            			}
	            	}
	            }
	            
	        
				// rowcount drives the choice between a bulk insert and an incremental sync.
				// schemaupdated marks that the columns were added during this run.
				long rowcount = 0;
				int schemaupdated = 0; 
				boolean isEmpty = true;
				String accountId = AccountDetails.getInstance(getMainActivity()).getAccountId().trim();
				boolean update = true;
				// A newly created table leaves rowcount at 0, so every pair is bulk-inserted below
				// with the six-value rows.
				if(!SymbolUtil.getMsfsqLiteDB(getMainActivity()).isTableExists("SYMBOLS")){
					SymbolUtil.createTable(getMainActivity());
				}
				else {
					Cursor cursor = SymbolUtil.getMsfsqLiteDB(getMainActivity()).getAllRows("SYMBOLS");
					
					
					// The DEFAULT_PROTECTIONOFFSET_SELL column marks the newer schema. Without it,
					// the ids are migrated and three columns are added.
					update = !(cursor.getColumnIndex("DEFAULT_PROTECTIONOFFSET_SELL") == -1);
					if(!update){
						// old schema: encrypt the stored account ids and add the new columns
						Cursor cursor1 = SymbolUtil.getMsfsqLiteDB(getMainActivity()).rawQuery("SELECT DISTINCT ACCOUNT_ID FROM SYMBOLS");
						do {
							String oldvalue = cursor1.getString(0);
							String newvalue = null;
							// Stored ids without "=", a backslash or "/" are encrypted and
							// rewritten in place. Ids that already look encrypted are only
							// trimmed.
							if(!oldvalue.contains("=") && !oldvalue.contains("\\") && !oldvalue.contains("/") ){
							
								 try {
									 newvalue = UserEncryptor.encrypt(oldvalue.trim(), "12345621");
									 
									} catch (Exception e) {
									}
								
								
								}
							else{
								newvalue=oldvalue.trim();
							}
							SymbolUtil.getMsfsqLiteDB(getMainActivity()).customUpdateRow("SYMBOLS", "ACCOUNT_ID", newvalue.trim(), "ACCOUNT_ID", new String[]{oldvalue.trim()});
						} while(cursor1.moveToNext());
						cursor1.close();
					SymbolUtil.getMsfsqLiteDB(getMainActivity()).executeQuery("ALTER TABLE SYMBOLS ADD  DEFAULT_PROTECTIONOFFSET_SELL text");
					SymbolUtil.getMsfsqLiteDB(getMainActivity()).executeQuery("ALTER TABLE SYMBOLS ADD  LINKED_ACCOUNT text");
					SymbolUtil.getMsfsqLiteDB(getMainActivity()).executeQuery("ALTER TABLE SYMBOLS ADD  LINK_ACCOUNT_SELECTED integer");
					rowcount = SymbolUtil.getMsfsqLiteDB(getMainActivity()).getRowCount("SYMBOLS", "ACCOUNT_ID", new String[]{accountId});
					schemaupdated = 1;
					}
					else{
						// With the newer schema and no rows for this id, rows stored with a
						// trailing newline are counted. When there are more than one, they are
						// rewritten to the trimmed id.
						isUpdateProtectionOffset = true;
						rowcount = SymbolUtil.getMsfsqLiteDB(getMainActivity()).getRowCount("SYMBOLS", "ACCOUNT_ID", new String[]{accountId});
						if(rowcount < 1){
							rowcount = SymbolUtil.getMsfsqLiteDB(getMainActivity()).getRowCount("SYMBOLS", "ACCOUNT_ID", new String[]{accountId + "\n"});
							if(rowcount > 1)
							SymbolUtil.getMsfsqLiteDB(getMainActivity()).executeQuery("UPDATE SYMBOLS SET ACCOUNT_ID=? WHERE ACCOUNT_ID=?",new String[]{getAccountId().trim(),accountId + "\n"});
						}
					}
				}
				ArrayList<String> symbolsList = new ArrayList<String>();
				ArrayList<String> availableSymbolsList = new ArrayList<String>();
				// No rows means a fresh bulk insert. Otherwise the account's stored symbols are
				// loaded for comparison with the server list.
				if(rowcount < 1){
					isEmpty = true;
				}
				else{
					Cursor cursor = SymbolUtil.getMsfsqLiteDB(getMainActivity()).getAllRow("SYMBOLS", new String[] {"SYMBOL"}, "ACCOUNT_ID", new String[] {accountId.trim()});
					for(int i = 0; i < cursor.getCount(); i++) {
						availableSymbolsList.add(cursor.getString(0));
						cursor.moveToNext();
					}
					cursor.close();
					isEmpty = false;
				}
				ArrayList<String[]> cPairList = new ArrayList<String[]>();
				// Defaults come from the app config. For a default pair, the sort index is its
				// position in that list and the flag is "1". For example, with defaults [A,B,C],
				// pair B stores "1","1", and a non-default pair stores "0","0".
				ArrayList<String> defaultPairsList = (ArrayList<String>) MSFConfig.getAppConfigData(getMainActivity(), "DEFAULT_CURRENCY_PAIR");
				int defaultPairsListLen = defaultPairsList.size();
				for(CPair cpair : response.getCPair()) {
					String[] data;
					boolean isDefault = false;
					int defaultIndex = defaultPairsListLen;
					if (defaultPairsList.contains(cpair.getSymbol())) {
						isDefault = true;
						defaultIndex = defaultPairsList.indexOf(cpair.getSymbol());
					} else {
						defaultIndex++;
					}
					// Six values are used only when the schema was neither migrated now nor
					// already new, which is the case for a newly created table. Otherwise there
					// are eight values, with nulls for the two link columns.
					if (schemaupdated == 0 && isUpdateProtectionOffset == false) {
						data = new String[] {cpair.getSymbol(), cpair.getPrecision() + "", accountId, (isDefault ? defaultIndex + "" : "0"), (isDefault ? "1" : "0"), response.getProtectionPips().toString()};
					} else {
						String defaultProtectionOffset = response.getProtectionPips().toString();
						data = new String[] {cpair.getSymbol(), cpair.getPrecision() + "", accountId, (isDefault ? defaultIndex + "" : "0"), (isDefault ? "1" : "0"), defaultProtectionOffset, null, null};
					}
					cPairList.add(data);
					// For an existing table, server symbols missing from the stored ones are
					// inserted with the default flag "0". If the column list is longer than the
					// row, the row is padded to eight values.
					if(!isEmpty){
						symbolsList.add(cpair.getSymbol());
						if (!availableSymbolsList.contains(cpair.getSymbol())){

							if (DBConstants.SYMBOLS_COLUMNS.length > data.length) {
								data = new String[]{cpair.getSymbol(), cpair.getPrecision() + "", accountId, (isDefault ? defaultIndex + "" : "0"), "0", response.getProtectionPips().toString(), null, null};
							}
										SymbolUtil.getMsfsqLiteDB(getMainActivity()).insertRow("SYMBOLS", DBConstants.SYMBOLS_COLUMNS, data);
						}
						// For each pair, the account's link columns are reset to null whenever the
						// schema is migrated or already new.
						if((schemaupdated == 1 || isUpdateProtectionOffset == true)){
							SymbolUtil.getMsfsqLiteDB(getMainActivity()).executeQuery("UPDATE SYMBOLS SET LINKED_ACCOUNT=? WHERE ACCOUNT_ID=?",new String[]{null, getAccountId().trim()});
							SymbolUtil.getMsfsqLiteDB(getMainActivity()).executeQuery("UPDATE SYMBOLS SET LINK_ACCOUNT_SELECTED=? WHERE ACCOUNT_ID=?",new String[]{null, getAccountId().trim()});
						}
					}
				}
				if(isEmpty){
					// Every server pair is inserted at once with the rows built above.
					SymbolUtil.insertRows(getMainActivity(), DBConstants.SYMBOLS_COLUMNS, cPairList);
				}
				else{
					// remove the stored symbols the server no longer sends
					symbolsList.retainAll(availableSymbolsList);
					// After retainAll, symbolsList holds only the server symbols that are stored.
					// After removeAll, what is left is the stored symbols the server no longer
					// sends. For example, stored [A,B,C] and server [A,C,D] leave [B]. The delete
					// becomes "ACCOUNT_ID=? and (SYMBOL=?)".
					availableSymbolsList.removeAll(symbolsList);
					if(availableSymbolsList.size() > 0){
						String whereClause = "ACCOUNT_ID=? and (";
						String[] whereArgs = new String[availableSymbolsList.size() + 1];
						whereArgs[0] = accountId;
						for(int i = 0; i < availableSymbolsList.size(); i++){
							if(i > 0){
								whereClause = whereClause + " or ";
							}
							whereClause = whereClause + "SYMBOL=?";
							whereArgs[i + 1] = availableSymbolsList.get(i);
						}
						whereClause = whereClause + ")";
						SymbolUtil.deleteRows(getMainActivity(), whereClause, whereArgs);
					}
				}
				SymbolUtil.fillSymbolRows(getMainActivity(), accountId);
				// Only the day of the month (1–31) is stored, under
				// "<accountId>-SYMBOL_REQUESTEDDATE", after the symbol rows are filled.
				Util.getPrefs(getMainActivity()).edit().putInt(accountId + "-SYMBOL_REQUESTEDDATE", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).commit();
			
			
			return null;
			
		}
	
	}


	private void sendEulaRequest(String msg) {
		showProgress(msg, false);
		// Acceptance is sent with status true. The reply comes back through responseHandler into
		// the Eulastatus branch of handleResponse.
		LoginEulastatusRequest request = new LoginEulastatusRequest();
		request.setStatus(true);
		LoginEulastatusRequest.sendRequest(request, getActivity(), responseHandler);
	}
	
	private void sendUserPropertiesRequest(String msg) {
		showProgress(msg, false);
		// The reply reaches the Userproperties branch of handleResponse, which starts
		// CxPairsAsyncTask.
		LoginUserpropertiesRequest.sendRequest(getMainActivity(), responseHandler);
	}

	private void doneBtnClick() {
		System.out.println("DIVS vasco or udid"+AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE());
		// An empty or VASCO login type goes straight on. Touch ID setup is offered only when the
		// fingerprint check passes, the EULA page was shown, the account's EULA flag is false, and
		// ISTOUCHID_SHOWN is not stored. So the server-acceptance path never reaches it.
		if(AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE().equalsIgnoreCase("") || (AccountDetails.getInstance(getMainActivity()).getLOGIN_TYPE().equalsIgnoreCase("VASCO")))
		{
			navigateToRates();

		}
		else if(validateFingerPrint() && isEulaShown && !AccountDetails.getInstance(getMainActivity()).isEULAFlag() && !Util.getPrefs(getMainActivity()).contains("ISTOUCHID_SHOWN")){
		// start touch ID fragment
			TouchID_Fragment touchIDFragment = new TouchID_Fragment();
			// The touch ID fragment gets this fragment's arguments and replaces it in the
			// container.
			touchIDFragment.setArguments(getArguments());
			attachFragment(R.id.container, touchIDFragment, false, true);
		}
		else
		{
				navigateToRates();

		}
	
	}
}
