/*
 * Shows live rates for one symbol: bid, offer, high, low, spread, quote time and, for account
 * holders, position and unrealised P/L, with a pager of detail pages below. proceed() reads the
 * symbol from the arguments, builds the pager and tap handlers, then requests a one-shot
 * multiquote; its reply fills the view and only then starts the streaming subscription, whose
 * pushes go through the same updateDetailView. Taps on bid or offer either open the trade screen,
 * hand the side back to the calling activity (open users), or place a one-click order whose reply
 * comes back through handleResponse. isOpenUser() decides throughout which parts are shown.
 */
package com.brivibex.meltano.mobile.rates;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.CxStatic;
import com.brivibex.meltano.DoubleClickListener;
import com.brivibex.meltano.Encryptor;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.meltano.mobile.CommonMobileFragment;
import com.brivibex.meltano.mobile.MainActivity;
import com.brivibex.meltano.mobile.R;
import com.brivibex.meltano.mobile.trade.TradeFragment;
import com.brivibex.meltano.model.quotemultiquote.Quote;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteRequest;
import com.brivibex.meltano.model.quotemultiquote.QuoteMultiquoteResponse;
import com.brivibex.meltano.model.tradeplaceorder.TradePlaceorderRequest;
import com.brivibex.meltano.model.tradeplaceorder.TradePlaceorderResponse;
import com.brivibex.meltano.trade.NumberWorker;
import com.brivibex.meltano.trade.TradeController;
import com.brivibex.meltano.trade.TradeData;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;
import com.brivibex.ui.adapter.MSFFragmentPagerAdapter;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one symbol's rate detail; it works only after proceed() has run, because that sets
 * symbol and the pager.
 */
public class RatesDetailFragment extends CommonMobileFragment 
{
	private RelativeLayout headerLayout;
	private MSFTextView amountView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = setBaseView(R.layout.base_layout, inflater, container);
		addHeader(R.layout.common_header, inflater, view);
		addContent(R.layout.rates_detail_fragment, inflater, view);
		setUpViews(view);
		return view;
	}

	/**
	 * Pager adapter that narrows pages for account holders so the next page peeks in from the
	 * edge.
	 */
	private class CxRDFragmentPageAdapter extends MSFFragmentPagerAdapter 
	{
		public CxRDFragmentPageAdapter(FragmentManager fm,ArrayList<Fragment> items,String[] titleList)
		{
			super(fm,items,titleList);
		}

		@Override
		public float getPageWidth(int position) 
		{
			// Open users keep the parent width; everyone else gets 93% of the pager width per
			// page.
			if (isOpenUser())
				return super.getPageWidth(position);
			return 0.93f;
		}
	}

	@Override
	protected void proceed() 
	{
		// setupController must run before sendRequest, since it sets the symbol that the request
		// sends.
		super.proceed();
		setupController();
		controlMenu();
		sendRequest();
	}

	/**
	 * Locks the left sliding menu and allows the right one; it runs again on resume because other
	 * screens may change the menu. It returns early when the fragment is detached or the activity
	 * has no menu.
	 */
	private void controlMenu()
	{
		if(getActivity() == null)
			return;

		SlidingMenu menu = ((MainActivity)getActivity()).getSlidingMenu();
		if(menu == null)
			return;

		menu.setEnableLeftSliding(false);
		menu.setEnableRightSliding(true);
	}

	@Override
	public void handleResponse(Object o) {
		super.handleResponse(o);
		if(o instanceof JSONResponse)
		{
			JSONResponse response = (JSONResponse)o;
			// Multiquote replies seed the view, and the streaming subscription starts only after
			// that snapshot has been applied.
			if(response.getServiceGroup().equals("Quote") && response.getServiceName().equals("Multiquote"))
			{
				try
				{
					QuoteMultiquoteResponse quoteMultiquoteResponse = (QuoteMultiquoteResponse)response.getResponse();
					Iterator<Quote> i = quoteMultiquoteResponse.getQuotes().iterator();
					while(i.hasNext())
					{
						Quote quote = i.next();
						// Each quote goes through updateDetailView, which ignores any symbol other
						// than this fragment's own.
						updateDetailView(quote.toJSONObject());
					}	
					sendStreamingRequest();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(response.getServiceGroup().equals("Trade") && response.getServiceName().equals("Placeorder"))
			{
				try
				{
					TradePlaceorderResponse responseTrade = (TradePlaceorderResponse)response.getResponse();
					// Reply to a one-click order from placeOneClickTradingOrder: success shows the
					// order id and exec status, failure shows the server's reason.
					if(responseTrade.getStatus())
					{
						CxStatic.showCustomToast(getMainActivity(),"Order Id : "+responseTrade.getOrderID()+"\n Exec Status : "+getString(responseTrade.getExecStatus()));
					}
					else
					{
						CxStatic.showCustomToast(getMainActivity(),responseTrade.getReason());
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void handleStreamingResponse(StreamingResponse response)
	{
		super.handleStreamingResponse(response);

		try
		{
			// Only pushes of type "quote" update the view; other streaming types are passed to the
			// parent only.
			if(response.getStreamingType().equals("quote"))
			{
				updateDetailView(response.getResponse());
			} 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Applies one quote JSON to the views, skipping quotes for other symbols. Each price view
	 * keeps its last price as a Double tag, so the background can be chosen from the old and new
	 * price.
	 */
	private void updateDetailView(JSONObject object)
	{
		if(object.optString("symbol").equals(symbol))
		{
			CxStatic.buffBidOfferPriceRates(getActivity(), object.optString("bid"), bidView);
			CxStatic.buffBidOfferPriceRates(getActivity(), object.optString("offer"),offerView);

			double tempBid = object.optDouble("bid");
			double tempOffer = object.optDouble("offer");
			// On the first quote the tags are still null, so old and new are equal and the
			// background gets no up/down change.
			double tempBidOld = tempBid;
			double tempOfferOld = tempOffer;
			if(bidView.getTag()!=null){
				tempBidOld = ((Double)bidView.getTag()).doubleValue();
			}
			if(offerView.getTag()!=null){
				tempOfferOld = ((Double)offerView.getTag()).doubleValue();
			}
			bidView.setTag(tempBid);
			offerView.setTag(tempOffer);
			bidView.setBackgroundResource(com.brivibex.meltano.CxStatic.getQuoteBGResource(tempBidOld,tempBid));
			offerView.setBackgroundResource(com.brivibex.meltano.CxStatic.getQuoteBGResource(tempOfferOld,tempOffer));

			lowView.setText(getString("RATES_L_LBL") + " "+object.optString("low"));
			highView.setText(getString("RATES_H_LBL") + " "+object.optString("high"));
			spreadView.setText(object.optString("spread"));

			try
			{
				// The feed sends only a clock time ("HH:mm:ss"), so the parsed Date falls on the
				// epoch day. It is shifted from GMT to the device zone before display.
				SimpleDateFormat simpleDate=new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
				Date date=simpleDate.parse(object.optString("time"));
				Date currentLocalTime = CxStatic.convertFromOneTimeZoneToOhter(date, "GMT", getActivity());
				// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11 to
				// 18 are the clock time; for example "Thu Jan 01 14:05:09 GMT 1970" gives
				// "14:05:09".
				String time=currentLocalTime.toString().substring(11,19);
				timeView.setText(time);
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}

			// Position rows are only filled for account holders; for open users setUpViews already
			// hides them.
			if(!isOpenUser())
			{
				String token = object.optString("pos_amount");
				String color = "#ffffff";
				// A lone "-" means no position and stays white; a value like "-10,000" is negative
				// and turns red.
				if(!token.equals("-") && token.startsWith("-"))
					color = "#d92727";
				String s = getString("CX_POS_LBL") + " " + "<font color='" + color + "'>" + token;
				// Hedge accounts also show how many positions make up the amount, e.g.
				// "-10,000(3)"; optString returns "" for a missing key, so nothing is appended
				// then.
				if(getUserProperties().getAccType() == ACCOUNT_TYPE_HEDGE)
				{
					token = object.optString("pos_count");
					if(token != null && !token.equals(""))
					{
						s += "(" + token + ")";
					}
				}
				s += "</font>";

				posView.setText(Html.fromHtml(s));

				color = "#ffffff";
				token = object.optString("unrel_pnl");
				// Here any value starting with "-", a lone "-" included, is shown in red.
				if(token.startsWith("-"))
					color = "#d92727";
				s = getString("CX_UN_PL_LBL") + " " + "<font color='" + color + "'>" + object.optString("unrel_pnl") +  "</font>";
				unposView.setText(Html.fromHtml(s));
			}
		}
	}

	private MSFTextView bidView;
	private MSFTextView offerView;
	private MSFTextView highView;
	private MSFTextView lowView;
	private MSFTextView spreadView;
	private MSFTextView symbolView;
	private MSFTextView timeView;
	private MSFTextView posView;
	private MSFTextView unposView;
	private CirclePageIndicator pageIndicator;
	private ViewPager ratesDetailPager;
	private String symbol;
	/**
	 * Default one-click amounts per symbol; setupController replaces it with the table held by
	 * AccountDetails when one exists.
	 */
	private Hashtable<String, String> defaultAmountHashtable = new Hashtable<String, String>();

	/**
	 * Binds the views once per view creation; every later step uses these fields, so this must run
	 * before proceed().
	 */
	private void setUpViews(View view)
	{
		headerLayout = (RelativeLayout)view.findViewById(R.id.headerLayout);
		// A configured header colour overrides the layout background.
		if(CxStatic.isHeaderColorAvailable(getActivity()))
		{
			headerLayout.setBackgroundColor(Color.parseColor(CxStatic.getHeaderColor(getActivity())));
		}
		bidView = (MSFTextView)view.findViewById(R.id.ratesBidTxt);
		offerView = (MSFTextView)view.findViewById(R.id.ratesOfferTxt);
		highView = (MSFTextView)view.findViewById(R.id.ratesHighTxt);
		lowView = (MSFTextView)view.findViewById(R.id.ratesLowTxt);
		spreadView = (MSFTextView)view.findViewById(R.id.ratesSpreadTxt);
		symbolView = (MSFTextView)view.findViewById(R.id.ratesSymbolTxt);
		timeView = (MSFTextView)view.findViewById(R.id.ratesTimeTxt);
		posView = (MSFTextView)view.findViewById(R.id.ratesPosTxt);
		unposView = (MSFTextView)view.findViewById(R.id.ratesUNPosTxt);
		amountView = (MSFTextView)view.findViewById(R.id.ratesAmountTxt);
		ratesDetailPager = (ViewPager)view.findViewById(R.id.ratesDetailPager);
		pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circlePageIndicator);

		amountView.setOnTouchListener(CxStatic.SetTouchListener(amountView));

		if(isOpenUser())
		{
			posView.setVisibility(View.GONE);
			unposView.setVisibility(View.GONE);
		}

		((ImageView)view.findViewById(R.id.mainMenuImageView)).setVisibility(View.GONE);
		MSFTextView tv = (MSFTextView)view.findViewById(R.id.pageTitleTextView);
		tv.setPadding(10, 0, 0, 0);
	}

	private void setupController()
	{
		// The symbol argument is required; every request, subscription and order uses it.
		symbol = getArguments().getString("symbol");
		setPageTitle(symbol);
		symbolView.setText(symbol);
		// One-click trading is set per account under a preference key built from the trimmed
		// account id; null means it is off, and then double taps do nothing and the amount field
		// is never shown.
		oneClickTradingOrderType=Util.getPrefs(getMainActivity()).getString(getAccountId().trim()+" -SET_ONE_CLICK_TRADING_VALUE-EN", null);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		Bundle data = new Bundle();
		data.putString("SYMBOL_VALUE", symbol);
		// Initial page: the chart, which comes after the other pages
		int index = 0;

		if(!isOpenUser())
		{
			if(getUserProperties().getAccType() == ACCOUNT_TYPE_HEDGE)
			{
				RDOpenPositionFragment openPositionsFragment = new RDOpenPositionFragment();
				openPositionsFragment.setArguments(data);
				fragments.add(openPositionsFragment);
				index++;
			}

			MarketDepthFragment marketDepthFragment = new MarketDepthFragment();
			marketDepthFragment.setArguments(data);
			fragments.add(marketDepthFragment);
			index++;
		}

		RDChartFragment chartFragment = new RDChartFragment();
		chartFragment.setArguments(data);
		fragments.add(chartFragment);

		CxRDFragmentPageAdapter adapter = new CxRDFragmentPageAdapter(getFragmentManager(), fragments, null);
		ratesDetailPager.setAdapter(adapter);

		if(!isOpenUser())
		{
			// The dot indicator and the padded, unclipped pager go with the narrowed pages, so
			// neighbours show at the sides.
			pageIndicator.setViewPager(ratesDetailPager);
			ratesDetailPager.setPadding(20, 10, 10, 10);
			ratesDetailPager.setClipToPadding(false);
			ratesDetailPager.setPageMargin(10);
		}
		else
		{
			pageIndicator.setVisibility(View.GONE);
		}


		bidView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{

			}
		});

		// DoubleClickListener splits taps into single and double; it replaces the listener set
		// just above. Tapping the bid sells, tapping the offer buys.
		bidView.setOnClickListener(new DoubleClickListener() 
		{
			@Override
			public void onSingleClick(View v)
			{
				onBidSingleTap();
			}

			@Override
			public void onDoubleClick(View v) 
			{
				onBidDoubleTap();
			}
		});

		offerView.setOnClickListener(new DoubleClickListener() 
		{
			@Override
			public void onSingleClick(View v) 
			{
				onOfferSingleTap();
			}
			@Override
			public void onDoubleClick(View v)
			{
				onOfferDoubleTap();
			}
		});

		// Opens on the chart even though it is the last page added.
		ratesDetailPager.setCurrentItem(index);


		if(oneClickTradingOrderType!=null){
			
			amountView.setVisibility(View.VISIBLE);
			// The amount field appears only with one-click trading on; its start value is the
			// saved default for this symbol, else the symbol's standard amount, shown with commas.
			amountView.addTextChangedListener(CxStatic.setTradeAmountValidation(amountView));
			
			Object listOfItems = AccountDetails.getInstance(getActivity()).getObject();
			if(listOfItems != null){
				defaultAmountHashtable = (Hashtable<String, String>) listOfItems;
				amountView.setText(NumberWorker.commaUSDecorator(defaultAmountHashtable.containsKey(symbol) ? defaultAmountHashtable.get(symbol) : SymbolUtil.getSymbolAmount(getMainActivity(),symbol)));
			}else{
				amountView.setText(NumberWorker.commaUSDecorator(SymbolUtil.getSymbolAmount(getMainActivity(),symbol)));
			}
			amountView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Commas are removed before the keypad edits the number, so the keypad works
					// on plain digits.
					if (!amountView.getText().toString().equals(""))
					{
						amountView.setText(NumberWorker.ReversecommaINRDecorator(amountView.getText().toString()));
					}
					CxStatic.showNumberKeyPadPopupWindow(getMainActivity(), amountView, R.drawable.popup_arrow, R.drawable.delete_icon,true,getUserProperties().getEnableLotTrading(),new CxStatic.DoneClickListener() {

						@Override
						public void onDoneClick() {
							if (!amountView.getText().toString().equals(""))
							{
								String decorator=amountView.getText().toString();
								// On Done, a trailing comma is dropped; any other text is
								// formatted with commas again, e.g. "100000" becomes "100,000".
								if(decorator.endsWith(",")){
									amountView.setText(decorator.substring(0,decorator.length()-1));
								}else{
									amountView.setText(NumberWorker.commaUSDecorator(amountView.getText().toString()));
								}
							}
						}
					});

				}
			});
		}
	}
	private String oneClickTradingOrderType;
	/**
	 * One-click sell at the shown bid price. It needs trading access and one-click set up; the
	 * amount has its commas removed and is checked against the symbol before any order is sent,
	 * else an error is shown on the amount field.
	 */
	private void onBidDoubleTap()
	{
		if(!isOpenUser() && getUserProperties().getIsTradingAccess())
		{
			if(oneClickTradingOrderType!=null){
				String amount=NumberWorker.ReversecommaINRDecorator(amountView.getText().toString().trim());
				if(TradeController.validateAmountForOneClickTrading(getMainActivity(), amount,symbol)){
					placeOneClickTradingOrder(symbol, false, amount,bidView.getText().toString());
				}else{
					TradeController.showOneClickTradingError(getMainActivity(), amountView);
				}
			}
		}
	}

	/**
	 * A single tap sells. Account holders with trading access go to the trade screen if a bid is
	 * shown. Open users instead return symbol and side "S" to the calling activity, which then
	 * closes. Account holders without trading access get no action.
	 */
	private void onBidSingleTap()
	{
		if(!isOpenUser() && getUserProperties().getIsTradingAccess())
		{
			if(bidView.getText().toString().length() != 0)
			{
				navigateToTradeScreen("S");
			}
		}
		else if(isOpenUser())
		{
			Bundle bundle = new Bundle();
			bundle.putString("SYMBOL_VALUE", symbol);
			bundle.putString("TRADE_SIDE", "S");

			Intent resultIntent = new Intent();
			resultIntent.putExtras(bundle);

			getActivity().setResult(RESULT_TRADE, resultIntent);
			getActivity().finish();
		}

	}

	/**
	 * Same as onBidSingleTap but on the offer side, with side "B" for buy.
	 */
	private void onOfferSingleTap()
	{
		if(!isOpenUser() && getUserProperties().getIsTradingAccess())
		{
			if(offerView.getText().toString().length() != 0)
			{
				navigateToTradeScreen("B");
			}
		}
		else if(isOpenUser())
		{
			Bundle bundle = new Bundle();
			bundle.putString("SYMBOL_VALUE", symbol);
			bundle.putString("TRADE_SIDE", "B");

			Intent resultIntent = new Intent();
			resultIntent.putExtras(bundle);

			getActivity().setResult(RESULT_TRADE, resultIntent);
			getActivity().finish();
		}
	}

	/**
	 * One-click buy at the shown offer price; same checks as onBidDoubleTap.
	 */
	private void onOfferDoubleTap()
	{
		if(!isOpenUser() && getUserProperties().getIsTradingAccess())
		{
			if(oneClickTradingOrderType!=null){
				String amount=NumberWorker.ReversecommaINRDecorator(amountView.getText().toString().trim());
				if(TradeController.validateAmountForOneClickTrading(getMainActivity(), amount,symbol)){
					placeOneClickTradingOrder(symbol, true, amount,offerView.getText().toString());
				}else{
					TradeController.showOneClickTradingError(getMainActivity(), amountView);
				}
			}
		}
	}
	private Encryptor UserEncryptor = new Encryptor();
	private String usrName=null;
	/**
	 * Decrypts the account id into the user name that TradeController puts into the order. A null
	 * TradeData means no order is sent. Otherwise a progress message shows while the request runs,
	 * and the reply arrives in handleResponse's Trade/Placeorder branch.
	 */
	private void placeOneClickTradingOrder(String symbol,boolean forBuy,String amount,String price)
	{
		try {
			usrName = UserEncryptor.decrypt(getAccountId().trim(), "12345621");
		} catch (Exception e) {
			e.printStackTrace();
		}
		TradeData tradeData = TradeController.placeOneClickTradingOrder(getMainActivity(), usrName.trim(), oneClickTradingOrderType, symbol, forBuy, amount,price,getUserProperties());	
		if(tradeData == null)
			return;

		showProgress(getString("TRADE_PLACING_ORDER_LOADING_MSG"));
		try 
		{    
			TradePlaceorderRequest.sendRequest(tradeData.toJSONObject(), getMainActivity(), responseHandler);
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
	}
	/**
	 * Pushes the trade screen onto the container with symbol and side, and with the typed amount
	 * when one-click trading is on.
	 */
	private void navigateToTradeScreen(String side)
	{
		Bundle bundle = new Bundle();
		bundle.putString("SYMBOL_VALUE", symbol);
		bundle.putString("TRADE_SIDE", side);
		if(oneClickTradingOrderType!=null){
			bundle.putString("ONECLICK_ORDER_AMNT", amountView.getText().toString());
		}
		TradeFragment tradeFragment = new TradeFragment();
		tradeFragment.setArguments(bundle);
		attachFragment(R.id.container, tradeFragment, true, false);
	}

	/**
	 * One-time snapshot for the single symbol; the reply reaches handleResponse, which then starts
	 * streaming.
	 */
	private void sendRequest()
	{
		List<String> symbolList = new ArrayList<String>();
		symbolList.add(symbol);
		QuoteMultiquoteRequest.sendRequest(symbolList, getActivity(), responseHandler);
	}

	private void sendStreamingRequest()
	{
		// No subscription while the symbol is unset, i.e. before setupController has run.
		if(symbol == null)
			return;

		List<String> symbolList = new ArrayList<String>();
		symbolList.add(symbol);
		sendStreamingRequest("quote", symbolList);
	}

	@Override
	public void onFragmentPause() 
	{
		super.onFragmentPause();
		// Open users never subscribe to "quote2" in onFragmentResume, so only account holders
		// pause it.
		if(!isOpenUser())
			pauseStreamingRequest("quote2");
	}

	@Override
	public void onFragmentResume() 
	{
		super.onFragmentResume();
		controlMenu();
		// Re-subscribes on resume only once a symbol is known, so a resume before proceed() sends
		// nothing.
		if(!isOpenUser() && symbol != null)
		{
			List<String> list = new ArrayList<String>();
			list.add(symbol);
			sendStreamingRequest("quote2", list);
		}
	}
}
