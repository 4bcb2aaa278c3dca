/*
 * Builds the side menu's rows and maps a row key to the screen it opens. getMenuItems reads
 * feature flags and the build name from MSFConfig and the open-user state from AccountDetails. It
 * adds rates, charts, positions, alerts, done trades, active orders, economic calendar, news,
 * settings, login/logout and sign-up in that order, some of them only under conditions.
 * getMenuFrafment turns a key into a new fragment, and MenuFragment uses these same key strings to
 * navigate and to find rows to retitle.
 */
package com.brivibex.meltano.mobile.menu;

import android.content.Context;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CommonFragment;
import com.brivibex.meltano.CxStringReader;
import com.brivibex.meltano.constants.LabelConfig;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.activeorders.ActiveOrdersFragment;
import com.brivibex.meltano.mobile.alerts.AlertsGetFragment;
import com.brivibex.meltano.mobile.charts.ChartsMainFragment;
import com.brivibex.meltano.mobile.donetrades.DoneTradesFragment;
import com.brivibex.meltano.mobile.economiccalendar.EconomicCalendar;
import com.brivibex.meltano.mobile.news.NewsFragment;
import com.brivibex.meltano.mobile.position.PositionFragment;
import com.brivibex.meltano.mobile.rates.RatesFragment;
import com.brivibex.meltano.mobile.settings.SettingsFragment;
import com.brivibex.meltano.mobile.signup.SignupFragment;
import com.brivibex.parser.MSFConfig;

import java.util.ArrayList;
import java.util.List;

public class MenuGetter implements LabelConfig {

	
	public static List<MenuRowData> getMenuItems(Context context)
	{
		List<MenuRowData> menuRowDatas= new ArrayList<MenuRowData>();
		boolean newsFeedEnabled = (Boolean) MSFConfig.getAppConfigData(context, "ENABLE_NEWSFEED");
		boolean economicCalendarEnabled = (Boolean) MSFConfig.getAppConfigData(context, "ENABLE_ECONOMICCALENTER");
		boolean indicativeRatesEnabled = (Boolean) MSFConfig.getAppConfigData(context, "ENABLE_INDICATIVERATES");
		boolean signupEnabled = (Boolean) MSFConfig.getAppConfigData(context, "SIGN_UP");
		String wlBuildName = (String) MSFConfig.getAppConfigData(context, "WL_BUILD_NAME");
		
		MenuRowData data= new MenuRowData();
		data.setIcon(R.drawable.mnu_rates);
		data.setKey("CX_MENU_RATES");
		data.setLockedForOpenUsers(false);
		String title =null;
		// Open users see this row titled as indicative rates; its key stays CX_MENU_RATES, so it
		// opens the same fragment.
		if(AccountDetails.getInstance(context).isOpenUser()){
			title =CxStringReader.getString(context, "CX_INDICATIVE_RATES");
		}
		else{
			title =CxStringReader.getString(context, "CX_MENU_RATES");
		}
		data.setTitle(title);
		menuRowDatas.add(data);

		MenuRowData data0= new MenuRowData();
		data0.setIcon(R.drawable.mnu_charts);
		System.out.println("devuser charts menu getter = "+"CX_MENU_CHARTS");
		data0.setKey("CX_MENU_CHARTS");
		data0.setLockedForOpenUsers(false);
		data0.setTitle(CxStringReader.getString(context, "CX_MENU_CHARTS"));
		menuRowDatas.add(data0);
		
		
		MenuRowData data1= new MenuRowData();
		data1.setIcon(R.drawable.mnu_positions);
		data1.setKey("CX_MENU_POSITIONS");
		// Rows locked for open users get a lock icon in MenuFragment, and tapping them returns
		// RESULT_MENU to the activity instead of opening a fragment.
		data1.setLockedForOpenUsers(true);
		data1.setTitle(CxStringReader.getString(context, "CX_MENU_POSITIONS"));
		menuRowDatas.add(data1);
		
		MenuRowData data2= new MenuRowData();
		data2.setIcon(R.drawable.mnu_alerts);
		data2.setKey("CX_MENU_ALERTS");
		data2.setLockedForOpenUsers(true);
		data2.setTitle(CxStringReader.getString(context, "CX_MENU_ALERTS"));
		
		// Open users always get the alerts row, locked; logged-in users get it only when their
		// login properties enable alerts.
		if (!AccountDetails.getInstance(context).isOpenUser()) {
			if(AccountDetails.getInstance(context).getLoginUserpropertiesResponse().getIsAlertsEnabled()){
				menuRowDatas.add(data2);
			}
		}
		if (AccountDetails.getInstance(context).isOpenUser()) {
			menuRowDatas.add(data2);
		}
			
		
		MenuRowData data3= new MenuRowData();
		data3.setIcon(R.drawable.mnu_doneorder);
		data3.setKey("CX_MENU_DONE_TRADES");
		data3.setLockedForOpenUsers(true);
		
		if(!AccountDetails.getInstance(context).isOpenUser()){
			// The " (0)" suffix for logged-in users stays until a CX_MENU_DONE_TRADES event writes
			// the real count.
			data3.setTitle(CxStringReader.getString(context, "CX_MENU_DONE_TRADES")+" (0)");
		}else{
			data3.setTitle(CxStringReader.getString(context, "CX_MENU_DONE_TRADES"));
		}
		
		menuRowDatas.add(data3);
		
		MenuRowData data4= new MenuRowData();
		data4.setIcon(R.drawable.mnu_activeorders);
		data4.setKey("CX_MENU_ACTIVE_ORDERS");
		data4.setLockedForOpenUsers(true);
		data4.setTitle(CxStringReader.getString(context, "CX_MENU_ACTIVE_ORDERS"));
		menuRowDatas.add(data4);
		
		MenuRowData data5= new MenuRowData();
		data5.setIcon(R.drawable.mnu_ec);
		data5.setKey("CX_MENU_ECONOMIC_CALENDAR");
		// The calendar is locked for an open user only when ENABLE_ECONOMICCALENTER is false.
		if(AccountDetails.getInstance(context).isOpenUser() && !economicCalendarEnabled){
			data5.setLockedForOpenUsers(true);
		}else{
			data5.setLockedForOpenUsers(false);
		}
		data5.setTitle(CxStringReader.getString(context, "CX_MENU_ECONOMIC_CALENDAR"));
		
		// The row is left out for builds named ocbc or cgb, ignoring case. Open users always get
		// it. For logged-in users it is added whenever indicative rates are enabled, whatever the
		// calendar flag; otherwise only when the calendar flag is true. For example, a logged-in
		// user with both flags false gets no calendar row.
		if(!wlBuildName.equalsIgnoreCase("ocbc") && !wlBuildName.equalsIgnoreCase("cgb")){
			if(AccountDetails.getInstance(context).isOpenUser()){
				menuRowDatas.add(data5);
			}else{
				if(indicativeRatesEnabled){
					if(economicCalendarEnabled || !economicCalendarEnabled){
						menuRowDatas.add(data5);
					}
				}else{
					if(economicCalendarEnabled){
						menuRowDatas.add(data5);
					}
				}
			}
		}
		
		MenuRowData data6= new MenuRowData();
		data6.setIcon(R.drawable.mnu_news);
		data6.setKey("CX_MENU_NEWS");
		// The same locking rule as the calendar, driven by ENABLE_NEWSFEED.
		if(AccountDetails.getInstance(context).isOpenUser() && !newsFeedEnabled){
			data6.setLockedForOpenUsers(true);
		}else{
			data6.setLockedForOpenUsers(false);
		}
		data6.setTitle(CxStringReader.getString(context, "CX_MENU_NEWS"));
		
		// News is left out only for the cgb build; otherwise it follows the same inclusion rule as
		// the calendar, with ENABLE_NEWSFEED in place of the calendar flag.
		if(!wlBuildName.equalsIgnoreCase("cgb")){
			if(AccountDetails.getInstance(context).isOpenUser()){
				menuRowDatas.add(data6);
			}else{
				if(indicativeRatesEnabled){
					if(newsFeedEnabled || !newsFeedEnabled){
						menuRowDatas.add(data6);
					}
				}else{
					if(newsFeedEnabled){
						menuRowDatas.add(data6);
					}
				}
			}
		}
		
		
		MenuRowData data7= new MenuRowData();
		data7.setIcon(R.drawable.mnu_settings);
		data7.setKey("CX_MENU_SETTINGS");
		data7.setLockedForOpenUsers(false);
		data7.setTitle(CxStringReader.getString(context, "CX_MENU_SETTINGS"));
		menuRowDatas.add(data7);
		
		
		MenuRowData data8= new MenuRowData();
		int imgId = 0;
		// This key has no fragment in getMenuFrafment; MenuFragment.navigate handles it before any
		// fragment lookup.
		data8.setKey("CX_MENU_LOGINOUT");
		data8.setLockedForOpenUsers(false);
		if(AccountDetails.getInstance(context).isOpenUser())
		{
			data8.setTitle(CxStringReader.getString(context, "CX_LOGIN"));
			imgId = R.drawable.mnu_login;
		}
		else
		{
			data8.setTitle(CxStringReader.getString(context, "CX_LOGOUT"));
			imgId = R.drawable.mnu_logout;
		}
		data8.setIcon(imgId);
		menuRowDatas.add(data8);
		
		MenuRowData data10= new MenuRowData();
		data10.setIcon(R.drawable.mnu_signup);
		data10.setKey("CX_MENU_SIGNUP");
		data10.setTitle(CxStringReader.getString(context, "CX_MENU_SIGNUP"));
		data10.setLockedForOpenUsers(false);
		// Sign-up appears only for open users, and only when SIGN_UP is enabled.
		if(AccountDetails.getInstance(context).isOpenUser() && signupEnabled ){
			menuRowDatas.add(data10);
		}

		return menuRowDatas;
		

	}
	
	
	/**
	 * @param menuKey of the fragment to be shown in main fragment
	 * @return corresponding fragment to show
	 */
	public static CommonFragment getMenuFrafment(String menuKey)
	{
		// Keys are compared exactly, case included. Each match returns a new instance, so repeated
		// calls never share a fragment.
		if(menuKey.equals("CX_MENU_RATES"))
		{
			return new RatesFragment();
		}
		else if(menuKey.equals("CX_MENU_POSITIONS"))
		{
			return new PositionFragment();
		}
		else if(menuKey.equals("CX_MENU_ACTIVE_ORDERS"))
		{
			return new ActiveOrdersFragment();
		}
		else if(menuKey.equals("CX_MENU_DONE_TRADES"))
		{
			return new DoneTradesFragment();
		}
		else if(menuKey.equals("CX_MENU_ALERTS"))
		{
			return new AlertsGetFragment();
		}
		else if(menuKey.equals("CX_MENU_CHARTS"))
		{
			return new ChartsMainFragment();
		}
		else if(menuKey.equals("CX_MENU_SETTINGS"))
		{
			return new SettingsFragment();
		}
		else if(menuKey.equals("CX_MENU_NEWS"))
		{
			return new NewsFragment();
		}
		else if(menuKey.equals("CX_MENU_ECONOMIC_CALENDAR"))
		{
			return new EconomicCalendar();
		}
		else if(menuKey.equals("CX_MENU_SIGNUP"))
		{
			return new SignupFragment();
		}
		// CX_MENU_LOGINOUT and any unknown key end here; MenuFragment.navigate treats null as
		// nothing to open.
		return null;
		
	}

}
