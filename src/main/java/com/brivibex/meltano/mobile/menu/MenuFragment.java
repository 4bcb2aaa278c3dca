/*
 * Runs the side navigation menu: a list of MenuGetter rows where tapping a row replaces the
 * fragment in R.id.container, returns a result to the hosting activity, or asks to confirm logout.
 * onCreateView binds the views and reads the menu colours from config, then proceed() builds the
 * adapter, fills it, and opens either a TradeFragment for the activity's selected symbol or the
 * row that matches the activity's menu key. Logged-in users are registered on the default
 * EventBus, and onEvent rewrites the counts in the positions, active orders and done trades
 * titles. The adapter only exists once proceed() has run, and navigate, menuNavigate and onEvent
 * all use it.
 */
package com.brivibex.meltano.mobile.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.EventBusListener;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.dialog.CxDialog;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.loginlogout.LoginLogoutRequest;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.MSFDialog;
import com.brivibex.ui.adapter.MSFCommonAdapter;
import com.brivibex.ui.adapter.MSFPopulationListener;
import com.brivibex.ui.textview.MSFTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MenuFragment extends CommonMobileFragment 
{
	private MSFTextView header;
	private ListView menuListView;
	private MSFCommonAdapter<com.brivibex.meltano.mobile.menu.MenuRowData> commonAdapter;
	/**
	 * Last done-trades count parsed from a CX_MENU_DONE_TRADES event; because it is static, every
	 * instance shares it and other classes can read it.
	 */
	public static int doneCount ;
	
	/**
	 * Colour strings read from app config in setUpViews; null or empty keeps the default colours.
	 */
	String menuColor = null;
	String menuFontColor = null;
	/**
	 * Row index that proceed() opens; checkKey sets it, and it starts at 0, so the first row
	 * (rates) opens when no key matches.
	 */
	private int postion = 0;
	
	public MenuFragment() 
	{
		
	}
	private void addMenuInList()
	{
		// Appends to the empty list that setUpListAdapter created, so proceed() must call
		// setUpController first.
		commonAdapter.addAll(MenuGetter.getMenuItems(getActivity()));
		commonAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Keeps the index of the last row whose key equals key; with no match, postion keeps its
	 * earlier value.
	 */
	private void checkKey(String key)
	{
		List< com.brivibex.meltano.mobile.menu.MenuRowData> items= commonAdapter.getItems();
		
		for (int i =0 ; i< items.size() ;i++)
		{
			if(items.get(i).getKey().equals(key))
			{
				this.postion= i;
			}
		}
	}
	
	/**
	 * Three cases: the login/logout row, a row locked for an open user, or a normal row whose
	 * fragment is attached and highlighted. The early returns skip closing the menu because the
	 * activity is finishing, and a key with no mapped fragment also returns without closing it.
	 */
	private void navigate(int position)
	{
		com.brivibex.meltano.mobile.menu.MenuRowData data=commonAdapter.getItem(position) ;
		if(data.getKey().equals("CX_MENU_LOGINOUT"))
		{
			if(isOpenUser())
			{
				// An open user tapping login leaves with RESULT_RATES, so the activity that
				// started this one decides what happens next.
				getActivity().setResult(RESULT_RATES);
				getActivity().finish();
				return;
			}
			else
			{
				// The menu closes below while this dialog is still showing; logout runs only if OK
				// is chosen.
				CxDialog.alertDialog(getActivity(),23,getString("DIALOG_HEADER"),getString("LOGOUT_MSG"),getString("CX_YES"),getString("CX_NO"),true,new MSFDialog.DialogListener() {
					
					@Override
					public void alertDialogAction(MSFDialog.Action action, Object... params) {
						
						if(action==MSFDialog.Action.OK)
						{
							LoginLogoutRequest.sendRequest(new LoginLogoutRequest(), getActivity(),null);
							// The session is handled as invalid right after the request is sent,
							// without waiting for its response.
							handleInvalidSession(null, 0, null);
						}
					}
				});
				
			}
		}
		else
		{
			if(isOpenUser() && data.isLockedForOpenUsers())
			{
				Intent intent=new Intent();
				// KEY and INDEX tell the calling activity which locked row was tapped.
				intent.putExtra("KEY", data.getKey());
				intent.putExtra("INDEX", position);
				getActivity().setResult(RESULT_MENU, intent);
				getActivity().finish();
				return;
			}
			else
			{
				if(MenuGetter.getMenuFrafment(data.getKey())==null)
				{
					return;
				}
				// getMenuFrafment builds a new instance on every call, so the fragment checked
				// above is not the one attached here.
				attachFragment(R.id.container, MenuGetter.getMenuFrafment(data.getKey()), false, true);
				commonAdapter.setLastSelectedPosition(position);
				commonAdapter.notifyDataSetChanged();
			}
		}
		((MainActivity)getActivity()).closeMainMenu();
	}
	
	private void setUpController()
	{

		setPageTitle(CxStatic.getAppName(getMainActivity()));
		
		// The isRegistered check keeps a second proceed() from registering twice, which greenrobot
		// EventBus rejects with an exception; open users get no count updates.
		if(!isOpenUser() && !EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		
		setUpListAdapter();
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				navigate(position);
			}
		});
		
	}
	
	private void setUpListAdapter() 
	{
		commonAdapter=new MSFCommonAdapter<com.brivibex.meltano.mobile.menu.MenuRowData>(getActivity(), new ArrayList<com.brivibex.meltano.mobile.menu.MenuRowData>());
		// Each row inflates menu_adapter, and its single text view arrives as childViews[0] in
		// populateFrom.
		commonAdapter.setLayoutTextViews(R.layout.menu_adapter,new int[]{R.id.menuTitleTextView});
		if(menuColor != null && !menuColor.equalsIgnoreCase("")){
			// The first colour comes from the menu_selected resource; the second is MENU_BGCOLOR
			// when it is configured, otherwise the menu_bg resource.
			commonAdapter.setRowBackgroundColor(getResources().getColor(R.color.menu_selected),Color.parseColor(menuColor));
		}else{
			commonAdapter.setRowBackgroundColor(getResources().getColor(R.color.menu_selected),getResources().getColor(R.color.menu_bg));
		}
		
		commonAdapter.setPopulationListener(new MSFPopulationListener<MenuRowData>() {
			
			@Override
			public void populateFrom(View parent, int position, com.brivibex.meltano.mobile.menu.MenuRowData data,
					View[] childViews)
			{
				((MSFTextView)childViews[0]).setText(data.getTitle());
				if(menuFontColor != null && !menuFontColor.equalsIgnoreCase("")){
					((MSFTextView)childViews[0]).setTextColor((Color.parseColor(menuFontColor)));
				}
				int iconId=data.getIcon();
				int lockId=0;
				
				// A locked row for an open user draws the lock at the right of the title and the
				// row icon at the left; 0 means no drawable.
				if(isOpenUser() && data.isLockedForOpenUsers())
				{
					lockId=R.drawable.lock_icon;
				}
				((MSFTextView)childViews[0]).setCompoundDrawablesWithIntrinsicBounds(iconId, 0 , lockId, 0);
			}
			
			@Override
			public void onRowCreate(View[] childViews) {
				
			}
		});
		
		menuListView.setAdapter(commonAdapter);
		
	}
	private void setUpViews(View parent)
	{
		// Clears the map whose size becomes the positions count for accounts whose type is not 1,
		// so that count restarts at 0 each time the view is created.
		CxStatic.newHashMap.clear();
		header=(MSFTextView) parent.findViewById(R.id.pageTitleTextView);
		if(CxStatic.isHeaderColorAvailable(getActivity())){
			header.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		menuListView=(ListView)parent.findViewById(R.id.menuListView);
		// A NullPointerException while reading config is caught, so the colour stays null and the
		// defaults apply.
		try{
			menuColor =(String)MSFConfig.getAppConfigData(getActivity(), "MENU_BGCOLOR");
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		try{
			menuFontColor =(String)MSFConfig.getAppConfigData(getActivity(), "MENU_FONT_COLOR");
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
		if(menuColor != null && !menuColor.equalsIgnoreCase("")){
			menuListView.setBackgroundColor(Color.parseColor(menuColor));
		}
	}
	
	

    /**
     * Navigates by key from outside the list, passing bundle as the fragment's arguments when
     * given. Only the first row whose key matches, ignoring case, is highlighted; with no match
     * the highlight is unchanged.
     */
    public void menuNavigate(String fragmentTag,Bundle bundle) 
    {
      Fragment frag=MenuGetter.getMenuFrafment(fragmentTag);
      if(bundle!=null) {
    	  System.out.println("devuser charts menu navigate bundle ="+bundle);
    	  frag.setArguments(bundle);
      
      }
      attachFragment(R.id.container,frag,false,true);
      for(int i=0;i<commonAdapter.getCount();i++){
    	  if(commonAdapter.getItem(i).getKey().equalsIgnoreCase(fragmentTag)){
    		  commonAdapter.setLastSelectedPosition(i);
    		  commonAdapter.notifyDataSetChanged();
    			return;
    	  }
      }
      
             
    }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View parent=setBaseView(R.layout.menu_fragment, inflater, container);
		setUpViews(parent);
		return parent;
	}


	@Override
	protected void proceed() 
	{
		super.proceed();
		setUpController();
		addMenuInList();
		// If the activity's selected symbol is still among the user's selected symbols, the trade
		// screen opens at once instead of a menu row.
		String symbol=((MainActivity)getActivity()).getSelectedSymbol();
		if(symbol!=null && SymbolUtil.getSelectedSymbols(getMainActivity()).contains(symbol))
		{
			Bundle bundle= new Bundle();
			bundle.putString("SYMBOL_VALUE", symbol);
			bundle.putString("TRADE_SIDE",((MainActivity)getActivity()).getSelectedTradeSide());
			TradeFragment fragment = new TradeFragment();
			fragment.setArguments(bundle);
			attachFragment(R.id.container,fragment, true, false);
		}
		else
		{
			checkKey(((MainActivity)getActivity()).getMenuKey());
			// With a stored key such as CX_MENU_NEWS at row 7, postion becomes 7 and navigate
			// opens that row as if it had been tapped.
			navigate(postion);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus 2 finds this method by its onEvent name. Each branch finds the row for the event's
	 * key and rewrites its title as label plus count in parentheses.
	 */
	public void onEvent(EventBusListener event)
	{
		int ac_Type= getUserProperties().getAccType();
		
		if(event.getType().equals("CX_MENU_POSITIONS"))
		{
			// The loop ends after the last row, or at the break after a match. It does nothing
			// when no row has this key.
			for(int i=0;i<commonAdapter.getCount();i++)
			{
				MenuRowData data= commonAdapter.getItem(i);
				if(data.getKey().equalsIgnoreCase("CX_MENU_POSITIONS"))
				{
					int netOpenPosition=0;
					AccountDetails accountDetails = AccountDetails.getInstance(getActivity());
					LinkedHashMap<String, LinkedHashMap<String, String>> positionRespMap = accountDetails.getPositionsResponse();
					if(positionRespMap != null)
					{
						if (positionRespMap.containsKey("open")) {
							// Stays 0 when the response has no "open" entry.
							netOpenPosition = positionRespMap.get("open").size();
						}
						// Account type 1 shows the open positions count, so 3 open entries give a
						// title such as "Positions (3)"; other types count CxStatic.newHashMap.
						if (ac_Type == 1) {
							data.setTitle(getString("CX_MENU_POSITIONS") + " (" + netOpenPosition
									+ ")");
						} else {
							data.setTitle(getString("CX_MENU_POSITIONS") + " ("
									+ CxStatic.newHashMap.size() + ")");
						}
						commonAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		
		else if(event.getType().equals("CX_MENU_ACTIVE_ORDERS"))
		{
			for(int i=0;i<commonAdapter.getCount();i++)
			{
				MenuRowData data= commonAdapter.getItem(i);
				if(data.getKey().equalsIgnoreCase("CX_MENU_ACTIVE_ORDERS"))
				{
					LinkedHashMap activeOrderRespMap = AccountDetails.getInstance(getActivity()).getActiveOrderResponse();
					// A null map leaves the old title in place.
					if(activeOrderRespMap != null)
					{	
						data.setTitle(getString("CX_MENU_ACTIVE_ORDERS")+" ("+ activeOrderRespMap.size()
							+")");
						commonAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		else if (event.getType().equals("CX_MENU_DONE_TRADES"))
		{
			for(int i=0;i<commonAdapter.getCount();i++)
			{
				MenuRowData data= commonAdapter.getItem(i);
				if(data.getKey().equalsIgnoreCase("CX_MENU_DONE_TRADES"))
				{
					// The event data is the count as a String: "5" gives the suffix " (5)" and
					// sets doneCount to 5.
					data.setTitle(getString("CX_MENU_DONE_TRADES")+" ("+ (String) event.getData()
							+")");
					doneCount = Integer.parseInt((String) event.getData());
					commonAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
