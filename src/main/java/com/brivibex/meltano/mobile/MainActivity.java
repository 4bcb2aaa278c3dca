/*
 * Runs the main trading screen for both open and logged-in accounts. It builds a sliding menu,
 * asks the server for alerts, active orders and positions, and handles the JSON replies and
 * streaming pushes. Results are stored through AccountDetails and CxStatic, then passed to the
 * visible fragment or posted on EventBus. A connectivity receiver is registered in onResume and
 * unregistered in onPause. Losing the network clears cached data and shows progress; getting it
 * back removes the progress and sends the requests again. The Back key is handled by hand across
 * the menus, the single container fragment and the back stack.
 */
package com.brivibex.meltano.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonActivity;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.charts.ChartsMainFragment;
import com.brivibex.meltano.mobile.menu.MenuFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.trade.TradeAcknowledgementFragment;
import com.brivibex.meltano.model.alertsgetalert.AlertsGetalertRequest;
import com.brivibex.meltano.model.alertsgetalert.AlertsGetalertResponse;
import com.brivibex.meltano.model.alertsgetalert.Triggered;
import com.brivibex.meltano.model.loginlogout.LoginLogoutRequest;
import com.brivibex.meltano.model.tradeactiveorder.TradeActiveorderRequest;
import com.brivibex.meltano.model.tradeactiveorder.TradeActiveorderResponse;
import com.brivibex.meltano.model.tradeposition.TradePositionRequest;
import com.brivibex.meltano.streaming.StreamerController;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.ui.AppConstants;
import com.brivibex.ui.MSFDialog;
import com.brivibex.util.Util;
import com.brivibex.util.alarm.AlarmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Callers reach the screen state through public accessors: the menu, the alert count, the balance
 * progress and values from the launch intent.
 */
public class MainActivity extends CommonActivity {

	private SlidingMenu menu; // Slide menu view variable
	/**
	 * Goes up by one for each streamed alert; fragments read it through getAlertCount and can
	 * reset it with setAlertCount.
	 */
	private int alertsCount = 0;
	/**
	 * Set false in onPause and true in onResume, so broadcast pushes that arrive while the
	 * activity is paused are dropped rather than queued.
	 */
	private boolean broadcast = true; // for Broadcast Dialog show, true - show
										// dialog, false - do not show dialog
	private Encryptor UserEncryptor = new Encryptor();
	/**
	 * Filled by checkCredentials, either from the decrypted account id or, when decryption throws,
	 * from the raw trimmed id.
	 */
	String usrName = null;
	/**
	 * Set in registerForConnectionChangeListener and cleared by the receiver. Registering for this
	 * action delivers the current connectivity state at once, and treating that as a change would
	 * trigger a needless reconnect.
	 */
	private boolean isOnRegisteredEvent = false; // used to ignore the first broadcast received right after registering
	private ConnectionChangeReceiver changeReceiver = new ConnectionChangeReceiver();
	/**
	 * Changed only through setBalanceProgress, which refreshes the visible fragment when the value
	 * differs.
	 */
	private int balanceProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// The menu must exist before the requests go out, because response handling and the Back
		// key both use it.
		setUpController();

		sendRequest();

        checkCredentials();

	}

	/**
	 * Keeps the stored username and password and the auto-logout settings in shared preferences.
	 * Two of the keys are built as the trimmed account id followed by a fixed suffix, so each
	 * account has its own entries. An "OPEN" user skips all credential writes.
	 */
	private void checkCredentials(){
        String getAutoLogoutEnable=Util.getPrefs(context).getString("SET_AUTOMATIC_LOGOUT-EN", null);
        String getAutoLogoutUsername=Util.getPrefs(context).getString(getAccountId().trim()+" -SET_AUTOMATIC_LOGOUT_UN-EN", null);
        long getAutoLogoutTimeout=Util.getPrefs(context).getLong(getAccountId().trim()+" -SET_AUTOMATIC_LOGOUT-EN", 0);

        System.out.println("Main String autologout :" +getAutoLogoutEnable);
        String getOldUsername=Util.getPrefs(context).getString("SET_USERNAME-EN", null);

        try {
            // If decrypt throws, usrName is still null, so it falls back to the trimmed account
            // id. The stack trace is printed and the method goes on.
            usrName = UserEncryptor.decrypt(getAccountId().trim(), "12345621");
        } catch (Exception e) {
            if (usrName == null) {
                usrName = getAccountId().trim();
            }
            e.printStackTrace();
        }

    	// With no stored username, saveUserCredentials runs twice, first with true and then with
    	// false. With an existing username, the stored name and the current password are written
    	// back.
    	if (getOldUsername == null && !usrName.equals("OPEN")) {
    		saveUserCredentials(true);
    		saveUserCredentials(false);
    	} else if (!usrName.equals("OPEN")) {
    		Util.getPrefs(context).edit()
			.putString("SET_USERNAME-EN", getOldUsername).commit();
			Util.getPrefs(context).edit()
			.putString("SET_PASSWORD-EN", AccountDetails.getInstance(context).getUserPwd().trim()).commit();
    	}
        // saveTimeout runs only when this account has no auto-logout setup at all: the stored
        // username differs, the enable flag is absent and the timeout is the default 0.
        if(!getAccountId().trim().equals(getAutoLogoutUsername) && getAutoLogoutEnable==null && getAutoLogoutTimeout==0){
            saveTimeout();
        }
    }

	private void setUpController() {

		// set up the sliding menu
		createSlidingMenu();
	}

	// slide menu creation
	private void createSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// With margin touch mode, the menu opens only when a swipe starts at the screen edge, so
		// the content underneath can still scroll.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.menu_left_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.setMenu(R.layout.slidingmenu_mainmenu);
		// Open users get only the left main menu. Other users also get a right-side account
		// information menu, which the Back key and closeMainMenu treat differently.
		if (AccountDetails.getInstance(this).isOpenUser()) {
			menu.setMode(SlidingMenu.LEFT);
		} else {
			menu.setMode(SlidingMenu.LEFT_RIGHT);
			menu.setSecondaryMenu(R.layout.slidingmenu_accountinformation);
			menu.setSecondaryShadowDrawable(R.drawable.menu_right_shadow);
		}

	}

	protected void onPause() {
		super.onPause();
		broadcast = false;
        System.out.println("main activity on pause called");
		if (!AccountDetails.getInstance(context).isOpenUser()) {
            try {
                // A default of -1 means this account has no timeout. This differs from
                // checkCredentials, which reads the same key with a default of 0.
                long getAutoLogoutTimeout=Util.getPrefs(context).getLong(AccountDetails.getInstance(context).getAccountId().trim()+" -SET_AUTOMATIC_LOGOUT-EN", -1);
                // Stops alarm 0 first, so only the timer started below stays active. onResume
                // stops the same id.
                AlarmManager.getInstance().stopAlarm(0);

                if(getAutoLogoutTimeout!=-1) {
                    AppConstants.idleTimeout  = getAutoLogoutTimeout;
                    startIdleTimer();              //manually starting timer
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

		}
		// Pairs with the registration in onResume, so the receiver is registered only while the
		// activity is in the foreground.
		unregisterFromConnectionChangeListener();
    }

	@Override
	protected void onResume() {
		super.onResume();
		broadcast = true;
        System.out.println("main activity on resume called");

		if (!AccountDetails.getInstance(context).isOpenUser()) {
            // Stops the idle alarm that may have been armed in onPause.
            AlarmManager.getInstance().stopAlarm(0);
		}
		registerForConnectionChangeListener(); // registering connection change
												// listener
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The Back key is always consumed here: it closes an open menu, switches the single container
	 * fragment, or pops the back stack. Only other keys reach the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu != null
					&& (menu.isMenuShowing() || menu.isSecondaryMenuShowing())) {
				menu.toggle();
				return true;
			}

			FrameLayout containerLayout = (FrameLayout) findViewById(R.id.container);

			FragmentManager fragmentManager = getSupportFragmentManager();

			// A single child means no fragment is stacked above the base screen, so Back navigates
			// between menu sections instead of popping.
			if (containerLayout.getChildCount() == 1) {
				CommonFragment showingFragment = (CommonFragment) fragmentManager
						.findFragmentById(R.id.container);

				if (showingFragment instanceof RatesFragment) {

					// An open user leaves with RESULT_RATES. A logged-in user must first confirm
					// logout, and on OK a logout request is sent before the session is cleared.
					if (AccountDetails.getInstance(this).isOpenUser()) {

						setResult(RESULT_RATES);
						finish();
					} else {

						CxDialog.alertDialog(this, 23, getString("DIALOG_HEADER"),
								getString("LOGOUT_MSG"),
								getString("CX_YES"), getString("CX_NO"),
								true,  new MSFDialog.DialogListener() {
									@Override
									public void alertDialogAction(MSFDialog.Action actionType,
												Object... arguments) {
										switch (actionType) {
										case OK:
											LoginLogoutRequest.sendRequest(new JSONObject(), MainActivity.this, null);
											MainActivity.this.handleInvalidSession(null, 0, null);
											break;
										}
									}
								});

					}

				} else {

					String key;

					// Sends the user back to the screen that started the trade. For example, a
					// "Modifyorder" acknowledgement goes to active orders, "Closeposition" goes to
					// positions, and a missing bundle goes to rates.
					if (showingFragment instanceof TradeAcknowledgementFragment) {
						Bundle dataBundle = showingFragment.getArguments();
						if (dataBundle != null) {
							String serviceName = dataBundle.getString(
									"SERVICE_NAME");
							if (serviceName.equals("Modifyorder")) {
								key = "CX_MENU_ACTIVE_ORDERS";
							} else if (serviceName.equals("Protectposition")
									|| serviceName.equals("Closeposition")) {
								key = "CX_MENU_POSITIONS";
							} else {
								key = "CX_MENU_RATES";
							}
						} else {
							key = "CX_MENU_RATES";
						}

					} else {
						if (showingFragment instanceof ChartsMainFragment) {
							ChartsMainFragment fragment = (ChartsMainFragment) showingFragment;
							// In charts, Back first returns to grid mode if it was visited before,
							// and leaves the section only after that.
							if (fragment.gridModeVisited()) {
								fragment.moveToGridMode();
								return true;
							}
						}
						key = "CX_MENU_RATES";
					}
					MenuFragment menufragment = (MenuFragment) fragmentManager
							.findFragmentById(R.id.mainmenu_fragment);
					if (menufragment != null) {
						menufragment.menuNavigate(key, null);
					}
				}

			} else {
				// The top fragment is paused before it is removed and the new top is resumed
				// after. popBackStackImmediate is needed so the stack count and the tag lookup
				// already show the state after the pop.
				if (fragmentManager.getBackStackEntryCount() != 0) {
					FragmentManager.BackStackEntry entry = fragmentManager
							.getBackStackEntryAt(fragmentManager
									.getBackStackEntryCount() - 1);

					CommonFragment curFragment = (CommonFragment) fragmentManager
							.findFragmentByTag(entry.getName());
					curFragment.onFragmentPause();

					fragmentManager.popBackStackImmediate();

					entry = null;
					curFragment = null;

					if (fragmentManager.getBackStackEntryCount() != 0) {
						entry = fragmentManager
								.getBackStackEntryAt(fragmentManager
										.getBackStackEntryCount() - 1);

						curFragment = (CommonFragment) fragmentManager
								.findFragmentByTag(entry.getName());
					} else {
						curFragment = (CommonFragment) fragmentManager
								.findFragmentById(R.id.container);
					}
					curFragment.onFragmentResume();
				}
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reconnecting sends the same requests as onCreate. Disconnecting clears the cached alerts,
	 * quotes, orders and positions, so screens do not show stale data and everything is reloaded
	 * on reconnect.
	 */
	private void onConnectionChanged(boolean isConnected) {
		if (isConnected) {
			removeProgress();
			sendRequest();
		} else {
			showProgress(getString("CX_NET_RECONNECTING_ERROR_MSG"));
			AccountDetails.getInstance(this).clearKeyValuepair(
					"TRIGGERED_ALERTS");
			AccountDetails.getInstance(this).clearKeyValuepair("MULTIQUOTE");
			AccountDetails.getInstance(this).clearKeyValuepair(
					"ACTIVEORDER_RESPONSE");
			AccountDetails.getInstance(this).clearKeyValuepair(
					"POSITIONS_RESPONSE");

			FragmentManager fragmentManager = getSupportFragmentManager();

			fragmentManager.findFragmentById(R.id.mainmenu_fragment);
		}
	}

	public void unregisterFromConnectionChangeListener() {
		unregisterReceiver(changeReceiver);
	}

	/*
	 * Register to connection change receiver for internet connection poll back
	 */
	public void registerForConnectionChangeListener() {
		isOnRegisteredEvent = true;
		registerReceiver(changeReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}

	class ConnectionChangeReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			if (isOnRegisteredEvent) {
				isOnRegisteredEvent = false;
				return;
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			// A null active network, for example with no interface up, counts as disconnected.
			// Connecting counts as connected.
			if (activeNetInfo != null
					&& activeNetInfo.isConnectedOrConnecting()) {
				onConnectionChanged(true);

			} else {
				onConnectionChanged(false);

			}
		}
	}

	/**
	 * Logged-in users request alerts, orders and positions, then an account update. Open users
	 * send nothing; responseHandler is only added as a listener on the channel.
	 */
	private void sendRequest() {
		if (!AccountDetails.getInstance(this).isOpenUser()) {
			sendAlertsRequest();
			sendActiveOrderRequest();
			sendPositionsRequest();
			// The charset is set before the account update request goes out on the channel.
			TCPChannel.responseChartSet = "ISO-8859-15";
			StreamerController.sendAccountUpdateRequest(context, responseHandler);

		} else {
			TCPChannel.getInstance(context).addResponseListener(responseHandler);

		}
	}

	private void pauseStreaming() {
		// pause streaming
		StreamerController.pauseQuoteStreaming(this, responseHandler);
	}
	private void sendPositionsRequest() {
		TradePositionRequest posi_req = new TradePositionRequest();
		List<String> listNetted = CxStatic.getSpotPositionFilter(this, null);
		// Linked accounts are set only when the filter returns entries; an empty list leaves the
		// request unfiltered.
		if (listNetted.size() > 0) {
			posi_req.setLinkedAcc(listNetted);
		}
		TradePositionRequest.sendRequest(posi_req, this, responseHandler);

	}
	public void setNormalOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public void setOrientationPortrait() {

		// plain portrait on API 9 and older, sensor portrait otherwise
		if (Build.VERSION.SDK_INT <= 9) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// Clearing both flags leaves the window in its default mode. Any exception here is
		// ignored, so the orientation change still applies.
		try {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} catch (Exception e) {
		}
	}

	private void sendAlertsRequest() {
		AlertsGetalertRequest obj = new AlertsGetalertRequest();
		/*Default boolean value should be false*/
		obj.setIsPendingRequired(Boolean.FALSE);
		AlertsGetalertRequest.sendRequest(obj, this, responseHandler);
	}

	private void sendActiveOrderRequest() {
		TradeActiveorderRequest obj = new TradeActiveorderRequest();
		TradeActiveorderRequest.sendRequest(obj, this, responseHandler);
	}

	@Override
	public void handleResponse(Object response) {
		super.handleResponse(response);
		if (response instanceof JSONResponse) {
			// handle JSON response from server
			JSONResponse jsonresponse = (JSONResponse) response;
			String tag = jsonresponse.getServiceGroup();
			String method = jsonresponse.getServiceName();
			// handle Alerts responses here
			if (tag.equals("Alerts")
					&& method.equals("Getalert")) {
				// A failed cast or a bad payload is only printed, and the stored triggered alerts
				// stay as they were.
				try {
					AlertsGetalertResponse res = (AlertsGetalertResponse) jsonresponse
							.getResponse();
					AccountDetails.getInstance(this).setTriggeredAlerts(
							res.getTriggered());

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (tag.equals("Trade")
					&& method.equals("Activeorder")) {
				try {
					TradeActiveorderResponse res = (TradeActiveorderResponse) jsonresponse
							.getResponse();
					CxStatic.saveActiveOrderResponse(context, res);
					StreamerController.sendAccountUpdateRequest(context, responseHandler);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (tag.equals("Trade")
					&& method.equals("Position")) {
				CxStatic.savePositionResponse(context, jsonresponse);
				StreamerController.sendAccountUpdateRequest(context, responseHandler);

			}
		}
	}

	@Override
	public void handleStreamingResponse(StreamingResponse response) {
		super.handleStreamingResponse(response);
		try {
			if (response.getStreamingType()
					.equals("alerts")) {
				Triggered res = new Triggered();
				res.fromJSON(response.getResponse());

				alertsCount++;

				// Alert notification sound
				MediaPlayer.create(this, R.raw.alert_sound).start();
				
				// New alerts go in at index 0, so the stored list stays newest first. The list is
				// created when none was stored yet.
				List<Triggered> alerts = AccountDetails.getInstance(this)
						.getTriggeredAlerts();
				if (null == alerts) {
					alerts = new ArrayList<Triggered>();
				}
				alerts.add(0, res);
				AccountDetails.getInstance(this).setTriggeredAlerts(alerts);

				alertNotifyCurrentFragment();

			} else if (response.getStreamingType().equals(
					"logout")) {
				// Finishes with RESULT_LOGOUT_APP and passes the server's reason to the caller in
				// the "DATA" extra.
				String message = response.getResponse().optString("reason");
				Intent data = new Intent();
				data.putExtra("DATA", message);
				setResult(RESULT_LOGOUT_APP, data);
				finish();
			} else if (response.getStreamingType().equals(
					"sellout")
					|| response.getStreamingType().equals(
							"accDisabled")) {
				String message = response.getResponse().optString("reason");
				CxDialog.alertDialogOnly(context, message);
			} else if (response.getStreamingType().equals(
					"doneTrades")) {
				// The done trades count goes out as a string on EventBus under the done trades
				// menu key.
				String donetrades = response.getResponse()
						.optString("count");
				EventBusListener eventListener = new EventBusListener();
				eventListener.setType("CX_MENU_DONE_TRADES");
				eventListener.setData(donetrades);
				EventBus.getDefault().post(
						eventListener);
			} else if (response.getStreamingType().equals(
					"orders")) {
				CxStatic.saveActiveOrderStreamingResponse(context, response);
			} else if (response.getStreamingType().equals(
					"positionAction")) {
				JSONObject obj = response.getResponse();
				CxStatic.savePositionStreamingResponse(context, obj);
			} else if (response.getStreamingType().equals(
					"quote")) {
				HashMap<String, String> quoteMap = AccountDetails.getInstance(
						this).getMultiQuoteResponse();

				// Quotes only update an existing, non-empty map, keyed by symbol and holding the
				// full JSON text. A quote that arrives before a multi-quote load, or after a
				// disconnect cleared it, is dropped.
				if (quoteMap != null && quoteMap.size() > 0) {

					JSONObject respObj = response.getResponse();

					quoteMap.put(respObj.optString("symbol"),
							respObj.toString());

					AccountDetails.getInstance(this).setMultiQuoteResponse(
							quoteMap);
				}

			} else if (response.getStreamingType().equals(
					"broadcast")) {
				JSONObject resObj = response.getResponse();
				// An empty subject gives a message-only dialog; any other subject becomes the
				// dialog title. The dialog is shown only while broadcast is true.
				if (resObj.optString("subject") == null
						|| resObj.optString("subject").length() == 0) {
					if (resObj.optString("message") != null && broadcast) {
						final String msg = resObj.optString("message");
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								CxDialog.alertDialogOnly(MainActivity.this,
										msg);
							}
						});
					}
				} else {
					if (resObj.optString("message") != null && broadcast) {
						final String title = resObj.optString("subject");
						final String msg = resObj.optString("message");
						new Handler().post(new Runnable() {

							@Override
							public void run() {
								CxDialog.alertDialogOnly(MainActivity.this,
										title, msg);
							}
						});
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Asks the top fragment to refresh its alert count: the top back stack entry found by tag, or
	 * else the container fragment. Only the container branch checks for null.
	 */
	private void alertNotifyCurrentFragment() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() != 0) {
			FragmentManager.BackStackEntry entry = fragmentManager
					.getBackStackEntryAt(fragmentManager
							.getBackStackEntryCount() - 1);
			CommonMobileFragment curFragment = (CommonMobileFragment) fragmentManager
					.findFragmentByTag(entry.getName());
			curFragment.updateAlertCount();
		} else {

			CommonMobileFragment fragment = (CommonMobileFragment) fragmentManager
					.findFragmentById(R.id.container);
			if (fragment != null) {
				fragment.updateAlertCount();
			}
		}
	}

	public void setAlertCount(int count) {
		this.alertsCount = count;
	}

	public int getAlertCount() {
		return alertsCount;
	}

	@Override
	public void startManagingCursor(Cursor c) {
		// From API 11 on, the call is ignored and the cursor is not managed by the activity.
		if (Build.VERSION.SDK_INT < 11) {
			super.startManagingCursor(c);
		}
	}

	/**
	 * Closes only the left main menu; an open account information menu stays open.
	 */
	public void closeMainMenu() {
		if (menu.isMenuShowing()) {
			menu.toggle();
		}
	}

	/**
	 * Returns null when the launch intent has no such extra, and the same holds for the other
	 * string getters below.
	 */
	public String getSelectedSymbol() {
		return getIntent().getStringExtra("SYMBOL_VALUE");
	}

	public String getSelectedTradeSide() {
		return getIntent().getStringExtra("TRADE_SIDE");
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	@Override
	public void handleError(int MSFErrorCode, String errorMessage,
			Object response, ConnectionRequest request) {

		// For JSON requests, handleErrorMsg may handle the error itself by returning false, and
		// then nothing else happens.
		if (request instanceof MSFJSONRequest) {
			MSFJSONRequest rqst = (MSFJSONRequest) request;
			if (!handleErrorMsg(rqst.getServiceGroup(), rqst.getServiceName(),
					errorMessage)) {
				return;
			}
		}

		// A "checkServerTrusted" error finishes the activity with result code 101 and an
		// UNTRUSTED_SERVER extra instead of showing an error.
		if (errorMessage.equals("checkServerTrusted")) {
			Intent sessionintent = new Intent();
			sessionintent.putExtra("UNTRUSTED_SERVER",
					"Authentication Failure: Untrusted server");
			MainActivity.this.setResult(
					101, sessionintent);
			MainActivity.this.finish();
		} else {
			super.handleError(MSFErrorCode, errorMessage, response, request);
		}
	}

	@Override
	public void infoDialog(int diagCode, String errorMsg, JSONResponse response) {

		// Info dialogs are suppressed for the same services whose errors are routed to EventBus.
		if (handleErrorMsg(response.getServiceGroup(),
				response.getServiceName(), errorMsg)) {
			super.infoDialog(diagCode, errorMsg, response);
		}
	}

	/**
	 * Returns false only for Trade/Activeorder and Trade/Position, after posting that menu's
	 * event. Every other pair, including Alerts/Getalert, returns true. For example,
	 * ("Trade","Position") posts CX_MENU_POSITIONS and returns false, so no dialog is shown.
	 */
	private boolean handleErrorMsg(String serviceGroup, String serviceName,
			String errorMsg) {
		if (!serviceGroup.equals("Alerts") || !serviceName.equals("Getalert")) {
			if (serviceGroup.equals("Trade")
					&& serviceName.equals("Activeorder")) {
				EventBusListener eventListener = new EventBusListener();
				eventListener.setType("CX_MENU_ACTIVE_ORDERS");
				EventBus.getDefault().post(eventListener);
				return false;
			} else if (serviceGroup.equals("Trade")
					&& serviceName.equals("Position")) {
				EventBusListener eventListener = new EventBusListener();
				eventListener.setType("CX_MENU_POSITIONS");
				EventBus.getDefault().post(eventListener);
				return false;
			}
		}
		return true;
	}

	// Menu selection passed in the launch intent
	public int getMenuIndex() {
		return getIntent().getIntExtra("INDEX", 0);
	}

	public String getMenuKey() {
		return getIntent().getStringExtra("KEY");
	}

	public int getBalanceProgress() {
		return balanceProgress;
	}

	public void setBalanceProgress(int status) {
		// The UI refreshes only on a change. For example, setting 2 when the value is already 2
		// does nothing, while going from 1 to 2 calls handleBalanceInfo on the top fragment.
		if (balanceProgress != status) {
			balanceProgress = status;

			// updates the UI on progress update
			FragmentManager fragmentManager = getSupportFragmentManager();
			CommonMobileFragment curFragment;
			if (fragmentManager.getBackStackEntryCount() != 0) {
				FragmentManager.BackStackEntry entry = fragmentManager
						.getBackStackEntryAt(fragmentManager
								.getBackStackEntryCount() - 1);
				curFragment = (CommonMobileFragment) fragmentManager
						.findFragmentByTag(entry.getName());
				curFragment.handleBalanceInfo();
			} else {
				curFragment = (CommonMobileFragment) fragmentManager
						.findFragmentById(R.id.container);
				if (curFragment != null) {
					curFragment.handleBalanceInfo();
				}
			}

		}
		this.balanceProgress = status;
	}
}
