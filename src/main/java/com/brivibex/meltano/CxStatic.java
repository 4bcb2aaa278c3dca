/*
 * Shared static helpers for trading screens: touch and text listeners, three variants of a popup
 * number keypad that edit a text field in place, rate formatting and colouring, and per-account
 * header and filter lists kept in shared preferences. Order and position responses, full or
 * streamed, are merged into maps held by AccountDetails, and each save then posts an EventBus
 * event so that subscribers can refresh. The position savers also maintain the static newHashMap
 * of non-hedge open symbols. The date helpers chain together: chngeDate, chngeDateAndTime and
 * parseChartData pass dates through convertDateandTimeToOtherZone into
 * convertFromOneTimeZoneToOhter, which also stores the device zone under the TIMEZONE preference
 * that convertToGMTTimeZone reads. Rate text sizes and the language table are static caches filled
 * on first use.
 */
package com.brivibex.meltano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.meltano.model.tradeactiveorder.Order;
import com.brivibex.meltano.model.tradeactiveorder.TradeActiveorderResponse;
import com.brivibex.meltano.trade.NumberWorker;
import com.brivibex.network.StreamingResponse;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONResponse;
import com.brivibex.parser.MSFConfig;
import com.brivibex.ui.UIOperations;
import com.brivibex.ui.button.ButtonEntity;
import com.brivibex.ui.edittext.MSFEditText;
import com.brivibex.ui.quickaction.MSFPopupWindow;
import com.brivibex.ui.textview.MSFTextView;
import com.brivibex.util.Util;
import com.brivibex.util.encryption.Base64Decoder;
import com.brivibex.util.logger.MSFLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxStatic {

	/**
	 * Text sizes for the common rate layout, read from integer resources by
	 * setRatesCommonTextSize; a value of zero means they have not been loaded yet.
	 */
	private static int ratesComSubSize;
	private static int ratesComMidSize;
	private static int ratesComSupSize;

	/**
	 * Text sizes for the symbol rate layout, loaded in the same way by setRatesTextSize and then
	 * kept for the life of the process.
	 */
	private static int ratesSubSize;
	private static int ratesMidSize;
	private static int ratesSupSize;

	/**
	 * Maps a locale string such as zh_TW to a language tag; PutValue fills it and getLanguageValue
	 * reads it.
	 */
	private static Hashtable<String, String> languageValue = new Hashtable<String, String>();
	private static int notificationId = 1000;
	public static int count=0;
	public static int strcount=0;
	/**
	 * Open positions of non-hedge accounts, keyed by symbol and holding each position's JSON text.
	 * savePositionResponse adds symbols with a non-zero amount and removes those with a zero
	 * amount; savePositionStreamingResponse adds non-zero amounts and removes symbols that arrive
	 * in a close list. The map is static and public, so its contents persist across calls and
	 * accounts until they are removed.
	 */
	public static LinkedHashMap<String, String> newHashMap = new LinkedHashMap<String, String>();

	/**
	 * Run from the keypads' dismiss listener, so it fires on every dismissal of the popup, not
	 * only after the Done key.
	 */
	public interface DoneClickListener {
		void onDoneClick();
	}

	/**
	 * Repeated calls put the same four keys again, which leaves the table unchanged, so
	 * getLanguageValue can safely call this before each lookup.
	 */
	public static void PutValue(){
		languageValue.put("en", "en-US");
		languageValue.put("ja", "ja-JP");
		languageValue.put("zh_TW", "zh-CHT");
		languageValue.put("zh_CN", "zh-CHS");
	}

	/**
	 * setUpButtonEntity uses the position to choose between the left, middle and right tab images
	 * when no button colour is configured.
	 */
	public enum ButtonTabPosition {
		LEFT, 
		CENTER, 
		RIGHT
	}

	/**
	 * Touch listener to set and remove the text for trade amount
	 * @param textView to set or reset the amount
	 * @return listener that clears the text when the right compound drawable is touched
	 */
	public static OnTouchListener SetTouchListener(final TextView textView) {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the finger-up event is handled. The listener returns true for every event,
				// which consumes the touch, so performClick is called here to keep normal click
				// handling running.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();

					// Index 2 of getCompoundDrawables is the right-hand drawable. A release whose
					// raw X lies within that drawable's width of the view's right edge counts as a
					// tap on it, so a right drawable must be set before this listener is used.
					if (event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[2].getBounds().width())) {
						if(textView != null && textView.getText().length() > 0){
							textView.setText("");
							// Only this variant hides the cursor after clearing; SetTouchListener1
							// and SetEdittextTouchListener leave the cursor as it is.
							textView.setCursorVisible(false);
						}
					}
				}
				return true;
			}
		};

	}

	/**
	 * Works like SetTouchListener: a tap on the right compound drawable clears non-empty text, and
	 * every touch is consumed. Unlike SetTouchListener, the cursor stays visible.
	 */
	public static OnTouchListener SetTouchListener1(final TextView textView) {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();

					if (textView.getCompoundDrawables()[2].getBounds() != null && event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[2].getBounds().width())) {
						if(textView != null && textView.getText().length() > 0){
							textView.setText("");
						}
					}
				}
				return true;
			}
		};

	}
	/**
	 * Touch listener to set and remove the text for trade amount
	 * @param textView to set or reset the amount
	 * @return listener that clears the text when the right compound drawable is touched
	 */        
	public static OnTouchListener SetEdittextTouchListener(final EditText textView) {
		// The same clearing rule as SetTouchListener1, typed for an EditText.
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();

					if (textView.getCompoundDrawables()[2].getBounds() != null && event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[2].getBounds().width())) {
						if(textView != null && textView.getText().length() > 0){
							textView.setText("");
						}
					}
				}
				return true;
			}
		}; 
	}

	/** 
	 * Text change listener that limits the trade amount entered
	 * @param textView to set or reset the amount
	 * @return watcher that resets leading zeros and cuts the integer part to 9 digits
	 */
	public static TextWatcher setTradeAmountValidation(final TextView textView){
		// setText inside afterTextChanged runs this watcher again. On that second pass neither
		// rule matches the shortened text, so the recursion stops after one extra call.
		return new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String editableText = NumberWorker.ReversecommaINRDecorator(s.toString());

				// A leading zero followed by a digit collapses to "0". For example "05" becomes
				// "0", while "0." is left alone so that a decimal can be typed.
				if(editableText.startsWith("0") && editableText.length()==2&&editableText.charAt(1)!='.'){
					textView.setText("0");
				}

				// Keeps at most nine integer digits. "1234567890" has no dot in its first nine
				// characters and a '0' at index 9, so it is cut to "123456789". "123456789.5"
				// keeps its decimals because index 9 holds the dot.
				if(editableText.length()> 9 && !editableText.substring(0, 9).contains(".") && editableText.charAt(9) != '.'){
					textView.setText(editableText.substring(0, 9));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		};
	}


	/**
	 * The sizes load only while one of them is still zero. Later calls reuse the cached values,
	 * whichever Context was passed first.
	 */
	private static void setRatesTextSize(Context context){
		if(ratesSubSize==0 || ratesMidSize==0 || ratesSupSize==0){
			ratesSubSize=context.getResources().getInteger(R.integer.rates_sub_textsize);
			ratesMidSize=context.getResources().getInteger(R.integer.rates_mid_textsize);
			ratesSupSize=context.getResources().getInteger(R.integer.rates_sup_textsize);
		}
	}

	private static void setRatesCommonTextSize(Context context){
		if(ratesComSubSize==0 || ratesComMidSize==0 || ratesComSupSize==0){
			ratesComSubSize=context.getResources().getInteger(R.integer.rates_common_sub_textsize);
			ratesComMidSize=context.getResources().getInteger(R.integer.rates_common_mid_textsize);
			ratesComSupSize=context.getResources().getInteger(R.integer.rates_common_sup_textsize);
		}
	}

	/**
	 * Splits a rate string into three styled parts: everything except the last three characters,
	 * the next two characters in bold, and the final character as a superscript. For example
	 * "1.23456" gives sub "1.23", mid "45" and sup "6". The string needs at least three
	 * characters. A null or empty buff clears the view.
	 */
	private static void setUpSymbolRate(Context context,MSFTextView t_bidoffer, String buff, int subTextSize, int midTextSize, int supTxtSize){
		String sub,mid,sup;
		if(buff != null && !buff.equals("")){
			sub = buff.substring(0, buff.length() - 3);
			mid = buff.substring(buff.length() - 3, buff.length() - 1);
			sup = ""+buff.charAt(buff.length()-1);

			SpannableStringBuilder ssb = new SpannableStringBuilder(sub+mid+sup);
			// The true flag in AbsoluteSizeSpan makes the sizes device-independent pixels rather
			// than raw pixels.
			ssb.setSpan(new AbsoluteSizeSpan(subTextSize, true), 0, sub.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                
			ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), sub.length() , sub.length() + mid.length(),0);
			ssb.setSpan(new AbsoluteSizeSpan(midTextSize, true), sub.length() , sub.length() + mid.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if(sup.length() > 0){
				ssb.setSpan(new SuperscriptSpan(), sub.length() + mid.length(), sub.length() + mid.length() + sup.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(supTxtSize, true), sub.length() + mid.length(), sub.length() + mid.length() + sup.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Font padding is kept on so that the raised superscript digit is not clipped.
			t_bidoffer.setIncludeFontPadding(true);
			t_bidoffer.setText(ssb);
		}else{
			t_bidoffer.setText("");
		}
	}

	/**
	 * Formats the rate with the symbol-layout sizes; buffBidOfferPriceCommon does the same with
	 * the common-layout sizes.
	 */
	public static void buffBidOfferPriceRates(final Context ctx,String buff,MSFTextView t_bidoffer)
	{
		setRatesTextSize(ctx);
		setUpSymbolRate(ctx, t_bidoffer, buff, ratesSubSize, ratesMidSize, ratesSupSize);
	}

	public static void buffBidOfferPriceCommon(final Context ctx,String buff,MSFTextView t_bidoffer)
	{
		setRatesCommonTextSize(ctx);
		setUpSymbolRate(ctx, t_bidoffer, buff, ratesComSubSize, ratesComMidSize, ratesComSupSize);
	}

	/**
	 * Picks a tick background by comparing two rates. A previous rate of 1.10 and a current rate
	 * of 1.12 gives the green background, the reverse gives red, and equal rates keep the neutral
	 * one. A current rate of 0.0 is treated as no quote and always gets the neutral background.
	 */
	public static int getQuoteBGResource(double previousRate, double currentRate) {
		int background = R.drawable.rates_nonbg;
		if (currentRate == 0.0d) {
			return background;
		}
		if (previousRate < currentRate) {
			background = R.drawable.rates_greenbg;
		} else if (previousRate > currentRate) {
			background = R.drawable.rates_redbg;
		}
		return background;
	}

	/**
	 * Applies the same comparison as getQuoteBGResource but returns a colour, so a background and
	 * its text colour always agree for the same pair of rates.
	 */
	public static int getQuoteTextColor(Context context, double previousRate, double currentRate) {
		int textColor = context.getResources().getColor(R.color.rates_default_color);
		if (currentRate == 0.0d) {
			return textColor;
		}
		Resources resources = context.getResources();
		if (previousRate < currentRate) {
			textColor = resources.getColor(R.color.rates_green_color);
		} else if (previousRate > currentRate) {
			textColor = resources.getColor(R.color.rates_red_color);
		}
		return textColor;
	}

	/**
	 * saving the response in AccountDetails Singleton object
	 * @param activeOrderResponse is a data container needs to be saved
	 */
	public static void saveActiveOrderResponse(Context ctx, TradeActiveorderResponse activeOrderResponse) {

		// Insertion order follows the response. A repeated order ID keeps its first position in
		// the map but takes the later order.
		LinkedHashMap<String, Order> orders = new LinkedHashMap<String, Order>();

		for(Order order : activeOrderResponse.getOrders()){
			orders.put(order.getOrderID(), order);
		}

		// The new map replaces whatever was stored before, so orders missing from this response
		// disappear from the list.
		AccountDetails.getInstance(ctx).setActiveOrderResponse(orders);

		// Subscribers listening for the CX_MENU_ACTIVE_ORDERS type learn that the stored orders
		// changed.
		EventBusListener event = new EventBusListener();
		event.setType("CX_MENU_ACTIVE_ORDERS");
		EventBus.getDefault().post(event);
	}

	/**
	 * storing the streaming response for active orders
	 * @param streamingResponse 
	 */
	public static void saveActiveOrderStreamingResponse(Context ctx, StreamingResponse streamingResponse) {

		Order order = new Order();
		order.fromJSON(streamingResponse.getResponse()); 

		// The map stored by a full response is updated here, so that response must have been saved
		// first.
		LinkedHashMap<String, Order> orders = AccountDetails.getInstance(ctx).getActiveOrderResponse();
		// A delete removes the order whatever its status; only a cancelled status also shows a
		// toast.
		if(order.getAction().equals("delete")){
			if(order.getExecStatus().equals("OS_cancelled")){
				String toastmsg = CxStringReader.getString(ctx,"ACITVEORDER_ORDER");
				String cancelMsg = CxStringReader.getString(ctx,"ACTIVE_ORDER_CANCEL_CONFIRM");
				// The reason is appended only when it is longer than three characters; shorter or
				// absent reasons show the message without it.
				if(streamingResponse.getResponse().optString("reason") != null && streamingResponse.getResponse().optString("reason").length() > 3)
					toastmsg = toastmsg+order.getOrderID()+" "+cancelMsg+"\nReason :"+streamingResponse.getResponse().optString("reason");
				else
					toastmsg = toastmsg+order.getOrderID()+" "+cancelMsg;

				Toast.makeText(ctx, toastmsg, Toast.LENGTH_SHORT).show();
			}

			orders.remove(order.getOrderID());
		}
		else if(order.getAction().equals("new")|| order.getAction().equals("update")){
			MSFLog.msg("CX Str order insert"+order);
			orders.put(order.getOrderID(), order);
		}

		AccountDetails.getInstance(ctx).setActiveOrderResponse(orders);

		EventBusListener event = new EventBusListener();
		event.setType("CX_MENU_ACTIVE_ORDERS");
		EventBus.getDefault().post(event);
	}    


	public static void savePositionResponse(Context ctx, JSONResponse response) {

		// Hedge accounts key positions by position ID, so one symbol can have several positions;
		// other account types key them by symbol.
		int accType = AccountDetails.getInstance(ctx).getLoginUserpropertiesResponse().getAccType();
		boolean isHedgeAcc = false;
		if(accType == CxConstants.ACCOUNT_TYPE_HEDGE){
			isHedgeAcc = true;
		}
		// The response object may hold open, close and summary arrays. Any array that is missing
		// simply leaves its map empty.
		JSONObject jsonArray = response.getResponseData();
		LinkedHashMap<String, LinkedHashMap<String, String>> positions = new LinkedHashMap<String, LinkedHashMap<String,String>>();
		JSONObject object;
		LinkedHashMap<String,String> positionList_open = new LinkedHashMap<String, String>();
		if(jsonArray.has("open")){
			JSONArray openArray = jsonArray.optJSONArray("open");
			for(int i=0; i<openArray.length(); i++){
				String key;
				object = openArray.optJSONObject(i);
				if(isHedgeAcc){
					key = "positionid";
					// The parsed amount is not kept here, but the parse still needs "amount" to
					// hold a number; otherwise a NumberFormatException ends the save.
					Double.parseDouble(object.optString("amount"));

				}else{
					key = "symbol";
					double openAmount = 1.0d;
					openAmount = Double.parseDouble(object.optString("amount"));
					// A zero amount removes the symbol from the shared newHashMap. Any other
					// amount stores that position's JSON under its symbol.
					if(openAmount == 0 || (openAmount==0 && newHashMap != null))
					{
						newHashMap.remove(object.optString("symbol"));
					}
					else
					{
						newHashMap.put(object.optString("symbol"), object.toString()); 
					}
				}

				// Each position is stored as its JSON text and parsed again by readers; a later
				// entry with the same key replaces an earlier one.
				positionList_open.put(object.optString(key), object.toString());
			}
		}

		positions.put("open", positionList_open);

		// Only hedge accounts get close and summary maps. A non-hedge positions map holds just the
		// open entry.
		if(isHedgeAcc){
			LinkedHashMap<String,String> positionList_close = new LinkedHashMap<String, String>();
			if(jsonArray.has("close")){
				JSONArray openArray = jsonArray.optJSONArray("close");
				for(int i=0; i<openArray.length(); i++){
					object = openArray.optJSONObject(i);
					positionList_close.put(object.optString("positionid"), object.toString());
				}
			}
			positions.put("close", positionList_close);

			LinkedHashMap<String,String> positionList_summary = new LinkedHashMap<String, String>();
			if(jsonArray.has("summary")){
				JSONArray openArray = jsonArray.optJSONArray("summary");
				for(int i=0; i<openArray.length(); i++){
					object = openArray.optJSONObject(i);
					positionList_summary.put(object.optString("symbol"), object.toString());
				}
			}
			positions.put("summary", positionList_summary);
		}

		// The new positions map replaces the stored one, and then CX_MENU_POSITIONS subscribers
		// are told to refresh.
		AccountDetails.getInstance(ctx).setPositionsResponse(positions);
		EventBusListener event = new EventBusListener();
		event.setType("CX_MENU_POSITIONS");
		EventBus.getDefault().post(event);
	}

	/**
	 * Merges one streamed update into the stored positions map, changing the maps held inside it.
	 * The map stored by savePositionResponse must already exist, because containsKey and size are
	 * called on it.
	 */
	public static void savePositionStreamingResponse(Context ctx, JSONObject jsonArray){
		int accType = AccountDetails.getInstance(ctx).getLoginUserpropertiesResponse().getAccType();
		boolean isHedgeAcc = false;
		if(accType == CxConstants.ACCOUNT_TYPE_HEDGE){
			isHedgeAcc = true;
		}

		LinkedHashMap<String, LinkedHashMap<String, String>> positions = AccountDetails.getInstance(ctx).getPositionsResponse();

		JSONObject object;
		LinkedHashMap<String,String> positionList_open;
		if(jsonArray.has("open")){
			JSONArray openArray = jsonArray.optJSONArray("open");
			// The stored open map is reused so that this update is added to the existing entries
			// rather than replacing them.
			if(positions.containsKey("open")){
				positionList_open = positions.get("open");
			}
			else{
				positionList_open = new LinkedHashMap<String, String>();
			}

			for(int i=0; i<openArray.length(); i++){
				String key;
				object = openArray.optJSONObject(i);
				if(isHedgeAcc){
					key = "positionid";
				}else{
					key = "symbol";
					double openAmount = 1.0d;
					openAmount = Double.parseDouble(object.optString("amount"));
					System.out.println("Mira positions NEWhashmap Size ="+newHashMap.size());
					// For streamed updates a zero amount is not removed from newHashMap here;
					// removal happens in the close branch below.
					if(openAmount != 0)
					{
						newHashMap.containsValue("symbol");
						newHashMap.put(object.optString("symbol"), object.toString()); 
					}
				}
				positionList_open.put(object.optString(key), object.toString());
			}
			// When positions already holds an open map, the loop above changed that map in place.
			// This put covers a positions map that is still empty.
			if(positions.size() == 0)
				positions.put("open", positionList_open);
		}

		if(jsonArray.has("close")){
			JSONArray closeArray = jsonArray.optJSONArray("close");
			if(positions.containsKey("open")){
				positionList_open = positions.get("open");
			}
			else{
				positionList_open = new LinkedHashMap<String, String>();
			}

			LinkedHashMap<String,String> positionList_close;
			if(positions.containsKey("close")){
				positionList_close = positions.get("close");
			}
			else{
				positionList_close = new LinkedHashMap<String, String>();
			}

			LinkedHashMap<String,String> positionList_summary;
			if(positions.containsKey("summary")){
				positionList_summary = positions.get("summary");
			}
			else{
				positionList_summary = new LinkedHashMap<String, String>();
			}

			for(int i=0; i<closeArray.length(); i++){
				object = closeArray.optJSONObject(i);
				// For hedge accounts, a closed position moves from the open map to the close map,
				// and its symbol's summary row is dropped.
				if(isHedgeAcc){
					positionList_close.put(object.optString("positionid"), object.toString());
					positionList_open.remove(object.optString("positionid"));
					positionList_summary.remove(object.optString("symbol"));
				}else{
					// For non-hedge accounts, the close record replaces the open entry for its
					// symbol, and the symbol leaves newHashMap.
					positionList_open.put(object.optString("symbol"), object.toString());
					newHashMap.remove(object.optString("symbol"));
				}
			}
		}

		// Here the summary arrives as a single object, not an array. It is stored only for hedge
		// accounts and only while some open position remains.
		if(jsonArray.has("summary") && isHedgeAcc){
			object = jsonArray.optJSONObject("summary");
			LinkedHashMap<String,String> positionList_summary;
			if(positions.containsKey("summary")){
				positionList_summary = positions.get("summary");
			}
			else{
				positionList_summary = new LinkedHashMap<String, String>();
			}

			if(positions.containsKey("open")){
				positionList_open = positions.get("open");

			}
			else{
				positionList_open = new LinkedHashMap<String, String>();
			}
			if(positionList_open.size() > 0)
				positionList_summary.put(object.optString("symbol"), object.toString());
		}

		// The same map object is stored again before the refresh event is posted.
		AccountDetails.getInstance(ctx).setPositionsResponse(positions);

		EventBusListener event = new EventBusListener();
		event.setType("CX_MENU_POSITIONS");
		EventBus.getDefault().post(event);
	}

	/**
	 * Header names are cached per account under "<accountId> -ACTIVEORDER_HEADERS-EN". The first
	 * call takes the first six configured headers and saves them, and later calls read the saved
	 * text instead of the configuration.
	 */
	public static List<String> getActiveOrderHeaders(Context context){

		String accId = AccountDetails.getInstance(context).getAccountId().trim();
		String headerlist = Util.getPrefs(context).getString(accId+" -ACTIVEORDER_HEADERS-"+ "EN", null);
		if(headerlist == null){
			List<String> configList;
			String buff ="ACTIVEORDERS_HEADER_KEY";
			List<String> configListTemp = (List<String>)MSFConfig.getAppConfigData(context, buff);
			// The configuration list must hold at least six entries, or subList throws.
			configList = configListTemp.subList(0, 6);

			headerlist = configList.toString();

			// List.toString gives "[A, B, C]". Removing the brackets stores "A, B, C", which the
			// split below turns back into the list [A, B, C]. A header that itself contained a
			// comma would therefore come back as two headers.
			headerlist = headerlist.replace("[", "");
			headerlist = headerlist.replace("]", "");
			Util.getPrefs(context).edit().putString(accId+" -ACTIVEORDER_HEADERS-"+ "EN", headerlist).commit();

			return configList;
		}
		else{
			// The regex also removes the spaces around each comma that the ", " separator added.
			return Arrays.asList(headerlist.split("\\s*,\\s*"));		
		}
	}

	/**
	 * Reads the saved pair filter for the current account. The saved text is split only when it
	 * contains a comma, so a missing value or a single value without a comma gives an empty list.
	 */
	public static List<String> getDTPairsFilter(Context context)
	{
		List<String> pairs = new ArrayList<String>();
		String accId = AccountDetails.getInstance(context).getAccountId().trim();
		String saveStr = Util.getPrefs(context).getString(accId+" -DT_PAIRS-"+ "EN", null);
		if(saveStr != null && saveStr.contains(",")){
			String[] split = saveStr.split(",");
			for(int i=0; i<split.length; i++){
				pairs.add(split[i]);
			}
		}
		return pairs;
	}

	/**
	 * Returns null when no hour filter has been saved for the account.
	 */
	public static String getDTTimeFilter(Context context)
	{
		String accId = AccountDetails.getInstance(context).getAccountId().trim();
		return Util.getPrefs(context).getString(accId+" -DT_HOURS-"+ "EN", null);
	}

	/**
	 * Reads the saved trade-account filter, which is a comma-separated string in which some
	 * entries may be encrypted. As with the pair filter, a value without a comma is ignored. If
	 * nothing usable is found, the filter falls back to the whole account list.
	 */
	public static List<String> getDTTradeFilter(Context context)
	{
		List<String> trades = new ArrayList<String>();
		String accId = AccountDetails.getInstance(context).getAccountId().trim();
		String saveStr = Util.getPrefs(context).getString(accId+" -DT_TRADES-"+ "EN", null);
		Encryptor encryptor = new Encryptor();
		if(saveStr != null && saveStr.contains(",")){
			String[] split = saveStr.split(",");
			for(int i=0; i<split.length; i++){
				String account;
				// Entries without "=", a backslash or "/" are taken to be plain account text and
				// are used as they are.
				if(!split[i].contains("=") && !split[i].contains("\\") && !split[i].contains("/")){
					account = split[i];
				}else{
					// the encrypted part runs up to the "==" padding, the rest is appended as it is
					String decrypted = null;
					try {
						// The cut point is two characters past the first "==". Without "==",
						// indexOf returns -1 and the cut point is 1, so only the first character
						// is passed to decrypt.
						int encryptedEnd = split[i].trim().indexOf("==") + 2;
						decrypted = encryptor.decrypt(split[i].substring(0, encryptedEnd).trim(), "12345621");
						decrypted = decrypted + split[i].trim().substring(encryptedEnd, split[i].length());
					} catch (Exception e) {
					}
					// If decryption throws before any value is assigned, the raw entry is kept, so
					// the list never contains null.
					account = decrypted == null ? split[i] : decrypted.trim();
				}
				trades.add(account);
			}
		}
		// An empty result means no filter is applied, so every account of the user is returned.
		if(trades.size() == 0){
			trades.addAll(AccountDetails.getInstance(context).getAccountList());
		}
		return trades;
	}

	/**
	 * The configured value must be an ArrayList, or the cast throws.
	 */
	public static List<String> getDoneTradeTimeFilters(Context context)
	{
		return (ArrayList<String>) MSFConfig.getAppConfigData(context, "DONETRADES_TIME_FILTER");
	}

	/**
	 * Display default populated number keypad while clicking on EditText
	 * @param context the current context for the view
	 * @param textView to get the value 
	 * @param drawId returns resource identifiers for drawable
	 * @param backImage to get the background image
	 * @param TICKET_TRADE to get the type of trades
	 */
	public static void showNumberKeyPadPopupWindow(final Context context, final MSFTextView textView, int drawId, int backImage, final boolean enableKandM, final boolean TICKET_TRADE) {
		// The same keypad without a done callback.
		showNumberKeyPadPopupWindow(context, textView, drawId, backImage, enableKandM, TICKET_TRADE, null);
	}

	public static void showNumberKeyPadPopupWindow(final Context context, final MSFTextView textView, int drawId, int backImage, final boolean enableKandM, final boolean TICKET_TRADE, final DoneClickListener doneClick) {

		// The context must be an Activity, since its inflater is used.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View pickerview = inflater.inflate(R.layout.numpad_layout, null);
		// The popup is anchored to the field and may open above or below it; the arrow image and a
		// copy rotated by 180 degrees cover both directions.
		final MSFPopupWindow msfPopupWindow = new MSFPopupWindow(context, textView, pickerview, MSFPopupWindow.POPUP_DIRECTION.TOP_OR_BOTTOM);
		msfPopupWindow.setArrowImage(context.getResources().getDrawable(drawId), UIOperations.rotateImage(context, drawId, 180));

		Button num1btn = (Button) pickerview.findViewById(R.id.numOneBtn);
		num1btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every digit key goes through setText, which replaces a lone "0" and allows at
				// most two decimal places.
				setText(textView, "1");
			}
		});

		Button num2btn = (Button) pickerview.findViewById(R.id.numTwoBtn);
		num2btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "2");
			}
		});

		Button num3btn = (Button) pickerview.findViewById(R.id.numThreeBtn);
		num3btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "3");
			}
		});

		Button num4Btn = (Button) pickerview.findViewById(R.id.numFourBtn);
		num4Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "4");
			}
		});

		Button num5Btn = (Button) pickerview.findViewById(R.id.numFiveBtn);
		num5Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "5");
			}
		});

		Button num6Btn = (Button) pickerview.findViewById(R.id.numSixBtn);
		num6Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "6");
			}
		});

		Button num7Btn = (Button) pickerview.findViewById(R.id.numSevenBtn);
		num7Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "7");
			}
		});

		Button num8Btn = (Button) pickerview.findViewById(R.id.numEightBtn);
		num8Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "8");
			}
		});

		Button num9Btn = (Button) pickerview.findViewById(R.id.numNineBtn);
		num9Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "9");
			}
		});

		Button num0Btn = (Button) pickerview.findViewById(R.id.numZeroBtn);
		num0Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "0");
			}
		});

		final Button numKBtn = (Button) pickerview.findViewById(R.id.numKBtn);
		final Button numMBtn = (Button) pickerview.findViewById(R.id.numMBtn);

		// Without K and M multipliers, these two keys act as sign keys; the K key is labelled "-"
		// here and the M key "+" further down.
		if (!enableKandM) {
			numKBtn.setText("-");
		}
		// TICKET_TRADE disables the K, M, dot and double-zero keys, which leaves only digits,
		// backspace and Done.
		if (TICKET_TRADE) {
			numKBtn.setEnabled(false);
			numMBtn.setEnabled(false);
		} else {
			numKBtn.setEnabled(true);
			numMBtn.setEnabled(true);
		}
		numKBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enableKandM) {
					String enterPrice = NumberWorker.ReversecommaINRDecorator(textView.getText().toString());
					if (enterPrice.length() > 0) {
						// The text, after NumberWorker.ReversecommaINRDecorator, must parse as a
						// BigDecimal. For example "2.5" times 1000 gives "2500.0".
						BigDecimal price = new BigDecimal(enterPrice);
						BigDecimal newprice = price.multiply(new BigDecimal(1000));
						String  amount = newprice.toString();
						// The result is shown only when its integer part has at most nine digits;
						// otherwise the key does nothing. "2500.0" has four integer digits and is
						// accepted.
						if (amount.contains(".")) {
							String s = amount.substring(0, amount.indexOf("."));
							if (s.length() <= 9) {
								textView.setText(amount);
							}
						} else {
							if (amount.length() <= 9) {
								textView.setText(amount);
							}
						}
					}
				} else {
					// Any existing sign is removed before "-" is put in front, so "+12" becomes
					// "-12" and pressing the key twice never gives "--12".
					textView.setText(textView.getText().toString().replaceAll("-", ""));
					textView.setText(textView.getText().toString().replace("+", ""));
					textView.setText("-" + textView.getText().toString());
				}
			}
		});

		if (!enableKandM) {
			numMBtn.setText("+");
		}
		numMBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enableKandM) {
					String enterPrice = NumberWorker.ReversecommaINRDecorator(textView.getText().toString());
					if (enterPrice.length() > 0) {
						BigDecimal price = new BigDecimal(enterPrice);
						// The M key multiplies by one million under the same nine-digit limit.
						// "1000" would become 1000000000, which has ten digits, so it is refused.
						BigDecimal newprice = price.multiply(new BigDecimal(1000000));
						String  amount = newprice.toString();
						if (amount.contains(".")) {
							String s = amount.substring(0, amount.indexOf("."));
							if (s.length() <= 9) {
								textView.setText(amount);
							}
						} else {
							if (amount.length() <= 9) {
								textView.setText(amount);
							}
						}
					}
				} else {
					// The mirror of the K key: any sign is removed and "+" is put in front.
					textView.setText(textView.getText().toString().replace("+", ""));
					textView.setText(textView.getText().toString().replace("-", ""));
					textView.setText("+" + textView.getText().toString());
				}
				
			}
		});

		ImageView backBtnImg = (ImageView) pickerview.findViewById(R.id.numBackBtn);
		backBtnImg.setImageResource(backImage);
		backBtnImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String enteredPrice = textView.getText().toString();
				if (enteredPrice.length() > 0) {
					enteredPrice = enteredPrice.substring(0, enteredPrice.length() - 1);
					textView.setText(enteredPrice);
				}
			}
		});
		// Returning false leaves the long press unconsumed, so the click that may follow removes a
		// character from text that is already empty, which changes nothing.
		backBtnImg.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				textView.setText("");
				return false;
			}
		});

		Button numDotBtn = (Button) pickerview.findViewById(R.id.numDotBtn);

		if (TICKET_TRADE) {
			numDotBtn.setEnabled(false);
		} else {
			numDotBtn.setEnabled(true);
		}

		numDotBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A dot is refused on an empty field, so a value never starts with ".".
				if (textView.getText().toString().equals("")) {
					return;
				} else {

					setText(textView, ".");
				}
			}
		});

		Button numDZeroBtn = (Button) pickerview.findViewById(R.id.numDoubleZeroBtn);
		if (TICKET_TRADE) {
			numDZeroBtn.setEnabled(false);
		} else {
			numDZeroBtn.setEnabled(true);
		}

		numDZeroBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = textView.getText().toString();
				if (value.length() > 0) {
					// When K and M are disabled, "00" is added only while the field holds a single
					// character. With K and M enabled, any non-empty text accepts it.
					if (value.length() > 1 && !enableKandM) {
					} else {
						// The two zeros go through setText, so "5" becomes "500", a lone "0"
						// becomes "00", and text with two decimals already present is left
						// unchanged.
						String s = "00";
						if (s.contains(".")) {
							String s1 = s.substring(0, s.indexOf("."));
							if (s1.length() <= 9) {
								setText(textView, s);
							}
						} else {
							if (s.length() <= 9) {
								setText(textView, s);
							}
						}
					}
				}
			}
		});

		Button numBtn = (Button) pickerview.findViewById(R.id.numDoneBtn);
		numBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unsigned text gets a sign from the field's tag: "BUY" adds "-" and "SELL" adds
				// "+", so "150" tagged BUY becomes "-150". Any other tag leaves the text unsigned.
				if (!textView.getText().toString().startsWith("+") && !textView.getText().toString().startsWith("-") && textView.getText().toString().length() > 0) {
					if (textView.getTag() != null && textView.getTag().toString().equals("BUY")) {
						textView.setText("-" + textView.getText().toString());
					} else if (textView.getTag() != null && textView.getTag().toString().equals("SELL")) {
						textView.setText("+" + textView.getText().toString());
					}
				} else if (textView.getText().toString().length() > 0 && !textView.getText().toString().endsWith("+") && !textView.getText().toString().endsWith("-")) {
					textView.setText(textView.getText().toString());
				} else {
					// An empty field, or one holding only a sign, becomes "-0.0" for BUY or "+0.0"
					// for SELL.
					if (textView.getTag() != null && textView.getTag().toString().equals("BUY")) {
						textView.setText("-0.0");
					} else if (textView.getTag() != null && textView.getTag().toString().equals("SELL")) {
						textView.setText("+0.0");
					}
				}
				msfPopupWindow.dismiss();
			}
		});

		// The callback runs on every dismissal, so it also fires when the popup is closed without
		// Done.
		msfPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (doneClick != null) {
					doneClick.onDoneClick();
				}
			}
		});

		msfPopupWindow.show();
	}

	/**
	 * Display default populated number keypad while clicking on EditText
	 * @param context returns the current context for the view
	 * @param textView to get the value 
	 * @param drawId returns resource identifiers for drawable
	 * @param backImage to get the background image
	 * @param TICKET_TRADE to get the type of trades
	 * @param doneClick implements the listener object to the MsfPopupWindow
	 */
	public static void showNumberKeyPadPopupWindow1(final Context context, final MSFEditText textView, int drawId, int backImage, final boolean enableKandM, final boolean TICKET_TRADE, final DoneClickListener doneClick) {

		// A variant for an MSFEditText. After every key the cursor moves to the end of the text.
		// The K, M and double-zero keys are blanked and disabled, and the dot key stays enabled
		// even on an empty field.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View pickerview = inflater.inflate(R.layout.numpad_layout, null);
		final MSFPopupWindow msfPopupWindow = new MSFPopupWindow(context, textView, pickerview, MSFPopupWindow.POPUP_DIRECTION.TOP_OR_BOTTOM);
		msfPopupWindow.setArrowImage(context.getResources().getDrawable(drawId), UIOperations.rotateImage(context, drawId, 180));

		Button num1btn = (Button) pickerview.findViewById(R.id.numOneBtn);
		num1btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "1");
				int s = textView.getText().length();
				// setText replaces the text, and moving the selection to the end afterwards keeps
				// the cursor after the last character.
				textView.setSelection(s, s);
			}
		});

		Button num2btn = (Button) pickerview.findViewById(R.id.numTwoBtn);
		num2btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "2");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num3btn = (Button) pickerview.findViewById(R.id.numThreeBtn);
		num3btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "3");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num4Btn = (Button) pickerview.findViewById(R.id.numFourBtn);
		num4Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "4");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num5Btn = (Button) pickerview.findViewById(R.id.numFiveBtn);
		num5Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "5");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num6Btn = (Button) pickerview.findViewById(R.id.numSixBtn);
		num6Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "6");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num7Btn = (Button) pickerview.findViewById(R.id.numSevenBtn);
		num7Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "7");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num8Btn = (Button) pickerview.findViewById(R.id.numEightBtn);
		num8Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "8");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num9Btn = (Button) pickerview.findViewById(R.id.numNineBtn);
		num9Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "9");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button num0Btn = (Button) pickerview.findViewById(R.id.numZeroBtn);
		num0Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setText(textView, "0");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		final Button numKBtn = (Button) pickerview.findViewById(R.id.numKBtn);
		Button numMBtn = (Button) pickerview.findViewById(R.id.numMBtn);

		// Blank and disabled, so the K and M listeners below cannot be triggered by a tap.
		numKBtn.setText("");
		numMBtn.setText("");
		numKBtn.setEnabled(false);
		numMBtn.setEnabled(false);
		numKBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enableKandM) {
					String enterPrice = NumberWorker.ReversecommaINRDecorator(textView.getText().toString());
					if (enterPrice.length() > 0) {
						BigDecimal price = new BigDecimal(enterPrice);
						BigDecimal newprice = price.multiply(new BigDecimal(1000));
						String  amount = newprice.toString();
						if (amount.contains(".")) {
							String s = amount.substring(0, amount.indexOf("."));
							if (s.length() <= 9) {
								textView.setText(amount);
							}
						} else {
							if (amount.length() <= 9) {
								textView.setText(amount);
							}
						}
					}
				} else {
					textView.setText(textView.getText().toString().replaceAll("-", ""));
					textView.setText(textView.getText().toString().replace("+", ""));
					textView.setText("-" + textView.getText().toString());
				}
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		numMBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enableKandM) {
					String enterPrice = NumberWorker.ReversecommaINRDecorator(textView.getText().toString());
					if (enterPrice.length() > 0) {
						BigDecimal price = new BigDecimal(enterPrice);
						BigDecimal newprice = price.multiply(new BigDecimal(1000000));
						String  amount = newprice.toString();
						if (amount.contains(".")) {
							String s = amount.substring(0, amount.indexOf("."));
							if (s.length() <= 9) {
								textView.setText(amount);
							}
						} else {
							if (amount.length() <= 9) {
								textView.setText(amount);
							}
						}
					}
				} else {
					textView.setText(textView.getText().toString().replace("+", ""));
					textView.setText(textView.getText().toString().replace("-", ""));
					textView.setText("+" + textView.getText().toString());
				}
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		ImageView backBtnImg = (ImageView) pickerview.findViewById(R.id.numBackBtn);
		backBtnImg.setImageResource(backImage);
		backBtnImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String enteredPrice = textView.getText().toString();
				if (enteredPrice.length() > 0) {
					enteredPrice = enteredPrice.substring(0, enteredPrice.length() - 1);
					textView.setText(enteredPrice);
				}
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});
		backBtnImg.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				textView.setText("");
				int s = textView.getText().length();
				textView.setSelection(s, s);
				return false;
			}
		});

		Button numDotBtn = (Button) pickerview.findViewById(R.id.numDotBtn);
		numDotBtn.setEnabled(true);
		numDotBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the first keypad, a dot is accepted on an empty field and gives ".",
				// after which digits are still limited to two decimals by setText.
				setText(textView, ".");
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button numDZeroBtn = (Button) pickerview.findViewById(R.id.numDoubleZeroBtn);
		numDZeroBtn.setText("");
		numDZeroBtn.setEnabled(false);
		numDZeroBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = textView.getText().toString();
				if (value.length() > 0) {
					if (value.length() > 1 && !enableKandM) {
					} else {
						// This key appends directly instead of going through setText, and it is
						// disabled above.
						String s = value + "00";
						if (s.contains(".")) {
							String s1 = s.substring(0, s.indexOf("."));
							if (s1.length() <= 9) {
								textView.setText(s);
							}
						} else {
							if (s.length() <= 9) {
								textView.setText(s);
							}
						}
					}
				}
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		Button numBtn = (Button) pickerview.findViewById(R.id.numDoneBtn);
		numBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!textView.getText().toString().startsWith("+") && !textView.getText().toString().startsWith("-") && textView.getText().toString().length() > 0) {
					if (textView.getTag() != null && textView.getTag().toString().equals("BUY")) {
						textView.setText("-" + textView.getText().toString());
					} else if (textView.getTag() != null && textView.getTag().toString().equals("SELL")) {
						textView.setText("+" + textView.getText().toString());
					}
				} else if (textView.getText().toString().length() > 0 && !textView.getText().toString().endsWith("+") && !textView.getText().toString().endsWith("-")) {
					textView.setText(textView.getText().toString());
				} else {
					if (textView.getTag() != null && textView.getTag().toString().equals("BUY")) {
						textView.setText("-0.0");
					} else if (textView.getTag() != null && textView.getTag().toString().equals("SELL")) {
						textView.setText("+0.0");
					}
				}
				// The cursor is moved even after dismissal, so the field is left with the cursor
				// at its end.
				msfPopupWindow.dismiss();
				int s = textView.getText().length();
				textView.setSelection(s, s);
			}
		});

		msfPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (doneClick != null) {
					doneClick.onDoneClick();
				}
			}
		});

		msfPopupWindow.show();
	}

	/**
	 * Display default populated number keypad while clicking on EditText
	 * @param context returns the current context for the view
	 * @param textView to get the value 
	 * @param drawId returns resource identifiers for drawable
	 * @param backImage to get the background image
	 * @param TICKET_TRADE to get the type of trades
	 * @param doneClick implements the listener object to the MsfPopupWindow
	 */
	public static void showNumberKeyPadPopupWindow2(final Context context, final MSFTextView textView, int drawId, int backImage, final boolean enableKandM, final boolean TICKET_TRADE, final DoneClickListener doneClick) {

		// A variant limited to short whole numbers. Digit keys stop accepting input at three
		// characters, the sign and dot keys are disabled, and Done never adds a sign.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View pickerview = inflater.inflate(R.layout.numpad_layout, null);
		final MSFPopupWindow msfPopupWindow = new MSFPopupWindow(context, textView, pickerview, MSFPopupWindow.POPUP_DIRECTION.TOP_OR_BOTTOM);
		msfPopupWindow.setArrowImage(context.getResources().getDrawable(drawId), UIOperations.rotateImage(context, drawId, 180));

		Button num1btn = (Button) pickerview.findViewById(R.id.numOneBtn);
		num1btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A digit is added only while the text is shorter than three characters, so at
				// most three are entered. For example "12" accepts one more digit and "123"
				// accepts none.
				if (textView.getText().length() < 3) {
					setText(textView, "1");
				}
			}
		});

		Button num2btn = (Button) pickerview.findViewById(R.id.numTwoBtn);
		num2btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "2");
				}
			}
		});

		Button num3btn = (Button) pickerview.findViewById(R.id.numThreeBtn);
		num3btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "3");
				}
			}
		});

		Button num4Btn = (Button) pickerview.findViewById(R.id.numFourBtn);
		num4Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "4");
				}
			}
		});

		Button num5Btn = (Button) pickerview.findViewById(R.id.numFiveBtn);
		num5Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "5");
				}
			}
		});

		Button num6Btn = (Button) pickerview.findViewById(R.id.numSixBtn);
		num6Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "6");
				}
			}
		});

		Button num7Btn = (Button) pickerview.findViewById(R.id.numSevenBtn);
		num7Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "7");
				}
			}
		});

		Button num8Btn = (Button) pickerview.findViewById(R.id.numEightBtn);
		num8Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "8");
				}
			}
		});

		Button num9Btn = (Button) pickerview.findViewById(R.id.numNineBtn);
		num9Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "9");
				}
			}
		});

		Button num0Btn = (Button) pickerview.findViewById(R.id.numZeroBtn);
		num0Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textView.getText().length() < 3) {
					setText(textView, "0");
				}
			}
		});

		final Button numKBtn = (Button) pickerview.findViewById(R.id.numKBtn);
		Button numMBtn = (Button) pickerview.findViewById(R.id.numMBtn);

		// The sign keys show their labels but stay disabled and have no listeners.
		numKBtn.setText("-");
		numKBtn.setEnabled(false);

		numMBtn.setText("+");
		numMBtn.setEnabled(false);

		ImageView backBtnImg = (ImageView) pickerview.findViewById(R.id.numBackBtn);
		backBtnImg.setImageResource(backImage);
		backBtnImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String enteredPrice = textView.getText().toString();
				if (enteredPrice.length() > 0) {
					enteredPrice = enteredPrice.substring(0, enteredPrice.length() - 1);
					textView.setText(enteredPrice);
				}
			}
		});
		backBtnImg.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				textView.setText("");
				return false;
			}
		});

		Button numDotBtn = (Button) pickerview.findViewById(R.id.numDotBtn);

		if (TICKET_TRADE) {
			numDotBtn.setEnabled(false);
		} else {
			numDotBtn.setEnabled(true);
		}
		// This last call disables the dot key whatever TICKET_TRADE is, so values typed here are
		// whole numbers.
		numDotBtn.setEnabled(false);

		Button numDZeroBtn = (Button) pickerview.findViewById(R.id.numDoubleZeroBtn);
		if (TICKET_TRADE) {
			numDZeroBtn.setEnabled(false);
		} else {
			numDZeroBtn.setEnabled(true);
		}
		numDZeroBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = textView.getText().toString();
				if (value.length() > 0) {
					if (value.length() > 1 && !enableKandM) {
					} else {
						// "00" is appended directly, bypassing setText. With K and M disabled only
						// a single character is extended, so "5" becomes "500".
						String s = value + "00";
						if (s.contains(".")) {
							String s1 = s.substring(0, s.indexOf("."));
							if (s1.length() <= 9) {
								textView.setText(s);
							}
						} else {
							if (s.length() <= 9) {
								textView.setText(s);
							}
						}
					}
				}
			}
		});

		Button numBtn = (Button) pickerview.findViewById(R.id.numDoneBtn);
		numBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done leaves the digits as they are for BUY and SELL tags; no sign is added.
				if (!textView.getText().toString().startsWith("+") && !textView.getText().toString().startsWith("-") && textView.getText().toString().length() > 0) {
					if ((textView.getTag() != null && textView.getTag().toString().equals("BUY")) || (textView.getTag() != null && textView.getTag().toString().equals("SELL"))) {
						textView.setText(textView.getText().toString());
					}
				} else if (textView.getText().toString().length() <= 0 || textView.getText().toString().endsWith("+") || textView.getText().toString().endsWith("-")) {
					if ((textView.getTag() != null && textView.getTag().toString().equals("BUY")) || (textView.getTag() != null && textView.getTag().toString().equals("SELL"))) {
						textView.setText("0");
					}
				} else {
					textView.setText(textView.getText().toString());
				}
				msfPopupWindow.dismiss();
			}
		});

		msfPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (doneClick != null) {
					doneClick.onDoneClick();
				}
			}
		});

		msfPopupWindow.show();
	}

	/**
	 * Appends one keypad entry to the field's text while applying the decimal rules shared by all
	 * the keypads.
	 */
	private static void setText(TextView textView, String entry) {

			String currText = textView.getText().toString();
			// A lone "0" is replaced rather than extended, so "0" followed by "5" gives "5", while
			// "0" followed by "." gives "0.".
			if (currText.length() == 1 && currText.equals("0")&&!entry.equals(".")) {
				textView.setText(entry);
				return;
			}
			if (currText.contains(".")) {
				String s = currText + entry;
				// Once the text has a dot, a second dot is ignored.
				if (entry.equals(".")) {
					return;
				}

				// at most two digits after the decimal point
				if (s.split("\\.")[1].length() > 2) {
					return;
				}
			} 
			// Nothing here limits the integer part; for example "1.2" followed by "3" gives
			// "1.23", but "1.23" followed by "4" is refused by the decimal check above.
			textView.setText(currText + entry);

		}

	/**
	 * Resets the session before applying new server addresses: the cached account data is cleared
	 * and the TCP channel is killed first, so this runs even when the configuration lookup then
	 * fails.
	 */
	public static void setUpConnectionDetails(Context ctx, String connectionDetailsBuffKey)
	{
		AccountDetails.getInstance(ctx).clearCache();
		TCPChannel.getInstance(ctx).kill();

		@SuppressWarnings("unchecked")
		Hashtable<String, Object> connectionHashTable = (Hashtable<String, Object>) MSFConfig.getAppConfigData(ctx, connectionDetailsBuffKey);
		// When the key is missing, a toast is shown and nothing is stored, but the cache and the
		// channel have already been reset.
		if(connectionHashTable == null){
			Toast.makeText(ctx, "Debug Message : Connection Details Not Found. Restart the app.", Toast.LENGTH_SHORT).show();
			return;
		}

		// A "/" is appended to the base URL, so the configured value is expected to have no
		// trailing slash.
		AppCache.getInstance(ctx).put("URL", ((String)connectionHashTable.get("URL"))+"/");

		if(connectionHashTable.containsKey("STREAM_URL")){
			AppCache.getInstance(ctx).put("STREAM_URL", (String)connectionHashTable.get("STREAM_URL"));
			// STREAM_PORT must be stored as an Integer in the configuration, or this cast throws.
			AppCache.getInstance(ctx).put("STREAM_PORT", (Integer)connectionHashTable.get("STREAM_PORT"));
		}
	}

	/**
	 * Cached per account under "<accountId> -POSITION_HEADERS-EN", using the same save and split
	 * format as getActiveOrderHeaders.
	 */
	public static List<String> getPositionHeaders(Context context){

		String accId = AccountDetails.getInstance(context).getAccountId().trim();

		String headerlist = Util.getPrefs(context).getString(accId+" -POSITION_HEADERS-"+ "EN", null);

		if(headerlist == null){
			List<String> configList;
			String buff ="POSITIONS_HEADER_CREDIT_KEY";

			// Hedge and non-hedge accounts have their own header keys; any other account type uses
			// the credit key.
			int accType = AccountDetails.getInstance(context).getLoginUserpropertiesResponse().getAccType();
			if(accType == CxConstants.ACCOUNT_TYPE_HEDGE){
				buff = "POSITIONS_HEADER_HEDGE_KEY";
			}else if(accType == CxConstants.ACCOUNT_TYPE_NONHEDGE){
				buff = "POSITIONS_HEADER_NONHEDGE_KEY";
			}

			List<String> configListTemp = (List<String>)MSFConfig.getAppConfigData(context, buff);
			configList = configListTemp.subList(0, 6);

			headerlist = configList.toString();

			headerlist = headerlist.replace("[", "");
			headerlist = headerlist.replace("]", "");
			Util.getPrefs(context).edit().putString(accId+" -POSITION_HEADERS-"+ "EN", headerlist).commit();

			return configList;
		}
		else{
			return Arrays.asList(headerlist.split("\\s*,\\s*"));		
		}
	}


	/**
	 * Turns parallel OHLC, volume and date arrays into typed arrays stored in a Hashtable under
	 * the names open, high, low, close, date and volume. The close array sets the length and must
	 * be present.
	 */
	public static Hashtable parseChartData( JSONObject jObject,Context ctx){

		JSONArray closeJArray = jObject.optJSONArray("close");
		JSONArray openJArray =jObject.optJSONArray("open");
		JSONArray lowJArray = jObject.optJSONArray("low");
		JSONArray highJArray = jObject.optJSONArray("high");
		JSONArray dateJArray = jObject.optJSONArray("date");
		JSONArray volumeJArray = jObject.optJSONArray("volume");


		double[] closedata = new double[closeJArray.length()];
		double[] opendata = new double[closeJArray.length()];
		double[] highdata = new double[closeJArray.length()];
		double[] lowdata = new double[closeJArray.length()];
		double[] volumedata = new double[closeJArray.length()];
		String[] datedata = new String[closeJArray.length()];

		for(int i=0; i< closeJArray.length(); i++){
			if(i< closeJArray.length()){
				// optDouble returns NaN for a missing or non-numeric element, so a shorter open,
				// high, low or volume array yields NaN at the end instead of an exception.
				closedata[i] = closeJArray.optDouble(i);
				opendata[i] = openJArray.optDouble(i);
				lowdata[i] = lowJArray.optDouble(i);
				highdata[i] = highJArray.optDouble(i);
				try{
					Date date=new Date();
					TimeZone mTimeZone = Calendar.getInstance().getTimeZone();
					boolean mTimeZoneInDST = mTimeZone.inDaylightTime(date);
					String s = mTimeZone.getDisplayName(mTimeZoneInDST, mTimeZone.SHORT);
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
					// The parser uses the device zone's short display name, such as "GMT+05:30".
					// TimeZone.getTimeZone falls back to GMT when that name is not a recognised
					// ID.
					formatter.setTimeZone(TimeZone.getTimeZone(s));
					// Each parsed date is shifted by convertDateandTimeToOtherZone and then
					// formatted back with the same pattern and zone.
					Date conV=convertDateandTimeToOtherZone(formatter.parse(dateJArray.optString(i).toString()),ctx);
					datedata[i] = formatter.format(conV);
				}catch (ParseException e1) {
					e1.printStackTrace();
				}
				volumedata[i] = volumeJArray.optDouble(i);
			}
		}

		Hashtable<String, Object> config = new Hashtable<String, Object>();
		config.put("open", opendata);
		config.put("high", highdata);
		config.put("low", lowdata);
		config.put("close", closedata);
		config.put("date", datedata);
		config.put("volume", volumedata);

		return config;    
	}

	/**
	 * Returns display labels mapped to interval values in response order, and caches display
	 * labels mapped to refresh intervals in AppCache under CHART_REFRESHINTERVAL_RESPONSE.
	 */
	public static LinkedHashMap<String, String> parseChartInervalData(Context ctx, JSONObject jObject){

		LinkedHashMap<String, String> intervals = new LinkedHashMap<String, String>();
		LinkedHashMap<String, Integer> refreshIntervals = new LinkedHashMap<String, Integer>();
		try {
			JSONArray intervalArray = jObject.getJSONArray("HistoryIntervalList");
			for(int i=0; i<intervalArray.length(); i++){
				JSONObject interval = intervalArray.getJSONObject(i);
				intervals.put(interval.getString("display"), interval.getString("value"));
				refreshIntervals.put(interval.getString("display"), interval.getInt("refreshInterval"));
			}
			AppCache.getInstance(ctx).put("CHART_REFRESHINTERVAL_RESPONSE", refreshIntervals);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return intervals;
	}

	public static Date convertDateandTimeToOtherZone(Date d,Context ctx){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.ENGLISH);

		Calendar calendar1 = Calendar.getInstance();

		calendar1.setTime(d);
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.ENGLISH);
		String dt = simpleDateFormat1.format(calendar1.getTime());
		// The result equals convertFromOneTimeZoneToOhter(d, "GMT"): the date is read as a GMT
		// wall-clock time and moved to the local display zone.
		return convertFromOneTimeZoneToOhter(calendar1.getTime(),"GMT",ctx);
	}

	/**
	 * Moves a date from the zone named by the second argument into a target zone chosen from the
	 * device and the saved TIMEZONE preference. The second argument is used as the source zone.
	 */
	public static Date convertFromOneTimeZoneToOhter(Date date, String toTimeZoneID,Context ctx){

		String gmtStr = "";
		try {
			gmtStr=Util.getPrefs(ctx).getString("TIMEZONE", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		Date now = new Date();
		TimeZone mTimeZone = Calendar.getInstance().getTimeZone();
		boolean mTimeZoneInDST = mTimeZone.inDaylightTime(now);
		String s = mTimeZone.getDisplayName(mTimeZoneInDST, mTimeZone.SHORT);
		try {
			// When the device zone's short name contains "GMT", that name becomes the target. It
			// is written to TIMEZONE when the saved value is empty or also contains "GMT", and a
			// saved value without "GMT" is left unchanged.
			if(s.contains("GMT")){
				if(gmtStr == null || gmtStr.equals("")||gmtStr.equalsIgnoreCase("null") ||gmtStr.equals(null) ){
					Util.getPrefs(ctx).edit().putString("TIMEZONE",s).commit();
				}else{
					if(gmtStr.contains("GMT")&& s.contains("GMT")){
						Util.getPrefs(ctx).edit().putString("TIMEZONE",s).commit();
						gmtStr = s;
					}else if(gmtStr.contains("GMT")){
						s=gmtStr;
					}
					if(!s.contains("GMT")){
						s=gmtStr;
					}					
				}
			}
			else{
				// Otherwise the full device zone ID is the target, and TIMEZONE is not touched.
				s=mTimeZone.getID();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		TimeZone fromTimeZone = TimeZone.getTimeZone(toTimeZoneID);
		TimeZone toTimeZone = TimeZone.getTimeZone(s);
		long fromT=fromTimeZone.getOffset(date.getTime());
		long toT= toTimeZone.getOffset(date.getTime());
		// The result is date minus (source offset minus target offset). From GMT (0) to
		// "GMT+05:30" (19,800,000 ms), the offset is -19,800,000, so a GMT reading of 10:00
		// becomes 15:30.
		long timeOffset = fromT-toT;
		long currentTime = date.getTime() - timeOffset;
		return new Date(currentTime);
	}

	/**
	 * Converts a date and time in the saved time zone to GMT
	 * @param dateTime in MM/dd/yyyy HH:mm format
	 * @return the GMT date and time in the same format
	 */
	public static String convertToGMTTimeZone(String dateTime, Context ctx){
		String savedTimeZone = Util.getPrefs(ctx).getString("TIMEZONE", null);
		// The parser has no zone set, so dateTime is read in the device default zone. It must
		// match MM/dd/yyyy HH:mm, because date stays null if parsing fails.
		DateFormat parser = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
		Date date = null;
		try {
			date = parser.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TimeZone fromTimeZone = TimeZone.getTimeZone(savedTimeZone);
		TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
		long fromT = fromTimeZone.getOffset(date.getTime());
		long gmtT = gmtTimeZone.getOffset(date.getTime());
		// The saved zone's offset is subtracted. With "GMT+05:30" saved, 10:00 becomes 04:30.
		long gmtTime = date.getTime() - (fromT - gmtT);
		return formatter.format(new Date(gmtTime));
	}



	/*#########################Spot USD ########################################*/
	public static List<String> getSpotPositionFilter(Context context, String accId) 
	{ 
		List<String> spotposition = new ArrayList<String>();

		// The accId argument is used only for open users; other users always read their own
		// account's filter.
		if (!AccountDetails.getInstance(context).isOpenUser()){
			accId = AccountDetails.getInstance(context).getAccountId().trim();
		}

		String saveStr = Util.getPrefs(context).getString(accId+" -SPOT_POSITION-"+ "EN", null);
		// As with the other filters, only comma-separated text is split, and an empty result falls
		// back to all accounts.
		if(saveStr != null && saveStr.contains(",")){
			String[] split = saveStr.split(",");
			for(int i=0; i<split.length; i++){
				spotposition.add(split[i]);
				System.out.println("mira spot split trade filter ="+split[i]);
			}
		}

		if(spotposition.size() == 0){
			spotposition.addAll(AccountDetails.getInstance(context).getAccountList());
		}
		return spotposition;
	}


	/**
	 * Shows a short toast with custom padding and colours
	 * @param string - the message to show
	 */
	public static void showCustomToast(Context ctx, String string){
		// The default toast view is restyled in place with padding and colours; it must contain
		// the standard android.R.id.message TextView.
		Toast toast = Toast.makeText(ctx, string, Toast.LENGTH_SHORT);
		View view = toast.getView();
		view.setPadding(25, 25, 25, 25);
		view.setBackgroundColor(ctx.getResources().getColor(R.color.page_title_textcolor));
		TextView textView = (TextView)view.findViewById(android.R.id.message);
		textView.setTextColor(ctx.getResources().getColor(R.color.black));
		toast.show();
	}

	/**
	 * Returns the application name
	 * @param context
	 */
	public static String getAppName(Context context) {
		// The stored broker name wins. The APPNAME configuration value is only the fallback passed
		// to the final getString.
		String app_name =  null;
		app_name = Util.getPrefs(context).getString("APP_BROKER_NAME", null);

		if(app_name == null)
		{
			app_name = (String) MSFConfig.getAppConfigData(context, "APPNAME");
		}

		return Util.getPrefs(context).getString("APP_BROKER_NAME", app_name);
	}

	/**
	 * The stored company name wins, and the COMPANY_NAME string resource is the fallback.
	 */
	public static String getcompanyName(Context context) {
		String company_name = Util.getPrefs(context).getString("APP_COMPANY_NAME", null);

		if(company_name == null)
		{
			company_name = context.getString(R.string.COMPANY_NAME);
		}

		return Util.getPrefs(context).getString("APP_COMPANY_NAME", company_name);
	}

	/**
	 * Returns the configured header colour
	 * @param context to read the app config
	 * @return colorString the header colour, or null
	 */
	public static String getHeaderColor(Context context) {

		// Returns the HEADER configuration string, or null when it is absent or the lookup throws
		// a NullPointerException.
		String colorString = null;
		try {
			colorString = (String) MSFConfig
					.getAppConfigData(context, "HEADER");
		} catch (NullPointerException e) {
			colorString = null;
			e.printStackTrace();
		}

		return colorString;

	}
	public static void customView(View view, int strokeWidth, int roundRadius) {

		    // The background resource must be a LayerDrawable whose shape_id layer is a
		    // GradientDrawable, or the cast below throws.
		    view.setBackgroundResource(R.drawable.app_button_color);
			
			GradientDrawable layerDrawable= (GradientDrawable) ((LayerDrawable) view.getBackground())
					.findDrawableByLayerId(R.id.shape_id);
			
			// Only the fill of that layer changes, and it becomes white; the stroke and corners
			// come from the drawable resource.
			layerDrawable.setColor(Color.parseColor("#FFFFFF"));

	}

	/**
	 * Checks whether a header colour is configured
	 * @param context to read the app config
	 * @return true if a non-empty header colour is configured
	 */
	public static boolean isHeaderColorAvailable(Context context) {

		// The header colour counts as available only when the HEADER value is non-null and
		// non-empty.
		boolean isAvailable = false;

		try {
			if ((String) MSFConfig.getAppConfigData(context,
					"HEADER") != null

					&& !((String) MSFConfig.getAppConfigData(context,
							"HEADER")).equalsIgnoreCase(""))

				isAvailable = true;
		} catch (NullPointerException e) {
			isAvailable = false;
			e.printStackTrace();
		}

		return isAvailable;

	}

	/**
	 *  Set up the language as current language
	 * @param lang - specified by the MSFConfig
	 * @param ctx - specified by the application
	 */
	public static void setLanguage(Context ctx, String lang)
	{
		// The context must be an Activity, since its base context's resources are updated.
		Activity activity = (Activity) ctx ;

		Configuration config = activity.getBaseContext().getResources().getConfiguration();

		// Nothing happens for an empty code or for a code equal to the current locale's string.
		if (!"".equals(lang) && !config.locale.toString().equals(lang)){
			Locale locale = null;
			// zh_CN and zh_TW map to the library constants, whose toString gives the same codes,
			// so the comparison above matches on later calls.
			if(lang.equals("zh_CN")){
				locale = Locale.SIMPLIFIED_CHINESE;
			}
			else if(lang.equals("zh_TW")){
				locale = Locale.TRADITIONAL_CHINESE;
			}
			else{
				locale = new Locale(lang);
			}
			// setDefault is static and changes the process default locale, which is what
			// getLanguage later reports.
			locale.setDefault(locale);
			config.locale = locale;

			activity.getBaseContext().getResources().updateConfiguration(config,

					activity.getBaseContext().getResources().getDisplayMetrics());
		}
	}

	public static String getLanguage(){

		return Locale.getDefault().toString();
	}

	/**
	 * Returns the tag for en, ja, zh_TW or zh_CN, such as "zh-CHT" for zh_TW, and null for any
	 * other code.
	 */
	public static String getLanguageValue(String lang){
		PutValue();
		return languageValue.get(lang);
	}

	public static Bitmap decodeStringToBitmap(String encodedImage) {
		byte[] decodedByte=null;
		try {
			// A decoding IOException is logged and returns null.
			decodedByte = Base64Decoder.decode(encodedImage.getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		// BitmapFactory returns null when the bytes are not an image it can decode.
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

	}

	/**setting up the image to the Button Color state*/
	public static void setUpButtonEntity(Context ctx, ButtonEntity buttonBean, ButtonTabPosition btnPosition)
	{
		// Reads four optional colour strings from the configuration. A missing value or a
		// NullPointerException from the lookup leaves the variable null.
		String hightlightColorSringHx=null;
		String defaultColorSringHx=null;
		try {
			if ((String) MSFConfig.getAppConfigData(ctx,
					"SELECTED_BUTTON_FONT") != null) {
				hightlightColorSringHx = (String) MSFConfig
						.getAppConfigData(ctx,
								"SELECTED_BUTTON_FONT");
			}
		} catch (NullPointerException e) {
			hightlightColorSringHx = null;
			e.printStackTrace();
		}
		try {
			// SELECTED_BUTTON decides whether the tab is drawn with colours or with images.
			if ((String) MSFConfig.getAppConfigData(ctx,
					"SELECTED_BUTTON") != null

					&& !((String) MSFConfig.getAppConfigData(ctx,
							"SELECTED_BUTTON"))
							.equalsIgnoreCase("")) {
				defaultColorSringHx = (String) MSFConfig
						.getAppConfigData(ctx, "SELECTED_BUTTON");
			}
		} catch (NullPointerException e) {
			defaultColorSringHx = null;
			e.printStackTrace();
		}
		String fontHighlightColorStringHx=null;
		try {
			if ((String) MSFConfig.getAppConfigData(ctx,
					"ACTIVE_FONT") != null

					&& !((String) MSFConfig.getAppConfigData(ctx,
							"ACTIVE_FONT"))
							.equalsIgnoreCase("")) {

				fontHighlightColorStringHx = (String) MSFConfig
						.getAppConfigData(ctx, "ACTIVE_FONT");
			}
		} catch (NullPointerException e) {

			fontHighlightColorStringHx = null;
			e.printStackTrace();
		}

		String fontDefaultColorStringHx=null;
		try {
			if ((String) MSFConfig.getAppConfigData(ctx,
					"INACTIVE_FONT") != null

					&& !((String) MSFConfig.getAppConfigData(ctx,
							"INACTIVE_FONT"))
							.equalsIgnoreCase("")) {

				fontDefaultColorStringHx = (String) MSFConfig
						.getAppConfigData(ctx, "INACTIVE_FONT");
			}
		} catch (NullPointerException e) {

			fontDefaultColorStringHx = null;
			e.printStackTrace();
		}
		
		  	if (btnPosition == ButtonTabPosition.LEFT) {
				if (defaultColorSringHx != null && defaultColorSringHx.length() > 0) {
					// When SELECTED_BUTTON is set, the default colour comes from
					// SELECTED_BUTTON_FONT and the highlight from SELECTED_BUTTON, so both must
					// then hold colours that Color.parseColor accepts.
					buttonBean .setDefaultColorId(Color.parseColor(hightlightColorSringHx));
					buttonBean.setHightLightColorId(Color.parseColor((defaultColorSringHx)));
				}
				else
				{
					// Without a configured colour, each position uses its own normal and pressed
					// tab images.
					buttonBean.setDefaultImage(R.drawable.tab_left_normal);
					buttonBean.setHighlightImage(R.drawable.tab_left_pressed);
				}

			} else if (btnPosition == ButtonTabPosition.RIGHT) {
				
				if (defaultColorSringHx != null && defaultColorSringHx.length() > 0) {
					buttonBean .setDefaultColorId(Color.parseColor(hightlightColorSringHx));
					buttonBean.setHightLightColorId(Color.parseColor((defaultColorSringHx)));
				}
				else
				{
					buttonBean.setDefaultImage(R.drawable.tab_right_normal);
					buttonBean.setHighlightImage(R.drawable.tab_right_pressed);
				}
			} else if (btnPosition == ButtonTabPosition.CENTER) {
				
				if (defaultColorSringHx != null && defaultColorSringHx.length() > 0) {
					buttonBean .setDefaultColorId(Color.parseColor(hightlightColorSringHx));
					buttonBean.setHightLightColorId(Color.parseColor((defaultColorSringHx)));
				}
				else
				{
					buttonBean.setDefaultImage(R.drawable.tab_mid_normal);
					buttonBean.setHighlightImage(R.drawable.tab_mid_pressed);
				}
				
			}
	
	 	// The text colours come from INACTIVE_FONT and ACTIVE_FONT when set, and otherwise from
	 	// the colour resources.
	 	if(fontDefaultColorStringHx != null && fontDefaultColorStringHx.length() > 0){
    	buttonBean.setTextColorDefault(Color.parseColor(fontDefaultColorStringHx));
    }
    else{
    	buttonBean.setTextColorDefault(ctx.getResources().getColor(R.color.buttontab_text_inactive));	
    }
	 
	 	if(fontHighlightColorStringHx != null && fontHighlightColorStringHx.length() > 0){
    	buttonBean.setTextColorHighlight(Color.parseColor(fontHighlightColorStringHx));
    }
    else{
    	buttonBean.setTextColorHighlight(ctx.getResources().getColor(R.color.buttontab_text_active));	
    }
	 


	}
	/**
	 * Slides the view group up from 500px below into place
	 * @param duration of the animation in milliseconds
	 */
	public static void setLayoutAnimationFromBottomToTop(ViewGroup vg, int duration)
	{
		AnimationSet set = new AnimationSet(true);
		// The animation starts 500 pixels below the view's final place and ends there. The offsets
		// are absolute pixels, so the start point does not scale with screen density.
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 500.0f, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		vg.startAnimation(set);
		
	}

    /**
     * Returns the stop loss / take profit step for the rate display format
     * @param digits to get Display format of the currency rates 
     */
	public static double stopLossTakeProfitValues(int digits) {
		
	     // The step depends on rate precision: 3 digits gives 0.01, 4 or 5 digits gives 0.0001,
	     // and any other count gives 0.0.
	     double stopLossTakePofitValues = 0.0d;
	        
	     switch(digits) {
	            case 3 : {
	            	stopLossTakePofitValues = 0.01d;
	            	break;
	            }
	            case 5 : {
	            	stopLossTakePofitValues = 0.0001d;
	            	break;
	            }
	            case 4 : {
	            	stopLossTakePofitValues = 0.0001d;
	            	break;
	            }
	     }
	     return stopLossTakePofitValues;
	}

	public static String removeZeros(double originalValue)
	{
		// The double's decimal string is stripped and printed without exponent notation. 1.50
		// gives "1.5", and 100.0 gives "100", because toPlainString expands the stripped 1E+2.
		BigDecimal decimalValue=new BigDecimal(""+originalValue);
		decimalValue = decimalValue.stripTrailingZeros();
		return decimalValue.toPlainString();
	}
	
	public static String removeZerosUSingBigdecimal(double originalValue)
	{
		// The BigDecimal keeps the double's exact binary value, so 2.675, stored as 2.67499...,
		// rounds to "2.67"; 3.0 becomes "3" after stripping.
		BigDecimal decimalVal = new BigDecimal(originalValue);
		//rounding to 2 decimal places
		decimalVal =  decimalVal.setScale(2, RoundingMode.HALF_UP);
		decimalVal = decimalVal.stripTrailingZeros();
		return decimalVal.toPlainString();
	}
	/** 
	 * Getting the date after modifying  
	 * @param context to read the saved time zone
	 * @return date value
	 */
	@SuppressLint("SimpleDateFormat")
	public static String chngeDate(Context context)
	{
		String modifiedDateTimeInDateFormat=null;

		Date date = new Date(); 

		long longTimeInUTC = System.currentTimeMillis();
		TimeZone newyorkTimeZone = TimeZone.getTimeZone("America/New_York"); 
		// The New York offset is read for the current moment; as hours it is -4 or -5, so hours
		// below becomes 4 or 5.
		int offsetFromNewYorkTimeZone = newyorkTimeZone.getOffset(longTimeInUTC); 
		//Calculating the time difference here  and converting to hours   
		TimeZone localTimeZoneHours = TimeZone.getTimeZone("GMT"); 
		int offsetFromLocalTimeZoneHours = localTimeZoneHours.getOffset(longTimeInUTC); 

		offsetFromNewYorkTimeZone = (int) TimeUnit.MILLISECONDS.toHours(offsetFromNewYorkTimeZone);
		offsetFromLocalTimeZoneHours = (int) TimeUnit.MILLISECONDS.toHours(offsetFromLocalTimeZoneHours);
		//we get the hours here 
		int hours = offsetFromLocalTimeZoneHours - offsetFromNewYorkTimeZone;

		// Adding those hours and formatting in New York time gives the current GMT wall-clock
		// reading, so the date taken below is the current GMT day.
		Date dateInNewYorkTimeZone = new Date(date.getTime() + TimeUnit.HOURS.toMillis(hours));

		SimpleDateFormat dateTimeInNewYorkTimeZone1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", java.util.Locale.ENGLISH); 
		dateTimeInNewYorkTimeZone1.setTimeZone(TimeZone.getTimeZone("America/New_York")); 
		String dateTimeInNewYorkTimeZone = dateTimeInNewYorkTimeZone1.format(dateInNewYorkTimeZone); 
		//Getting the hours for end of the day according to the daylight saving time
		String hours_modified = ""; 
		//Check whether it is under daylight saving time
		if ( hours == 4) { 
			// With a four-hour difference the cut-off hour is 21; otherwise it is 22.
			hours_modified = "21"; 
		} else {
			hours_modified = "22"; 
		} 
		// The first eleven characters keep "MM/dd/yyyy " including the space, and the chosen hour
		// is added, giving for example the day followed by 22:00:00.
		String strDate = dateTimeInNewYorkTimeZone.substring(0, 11) + hours_modified + ":00:00";	

		SimpleDateFormat dateformat1 = null;

		try {   
			Date date1 = new Date(); 

			Calendar cal = Calendar.getInstance(); 
			TimeZone tz = cal.getTimeZone(); 

			boolean inDaylightTime = tz.inDaylightTime(date1);   
			String display = tz.getDisplayName(inDaylightTime, TimeZone.SHORT); 
			//parsing the Date and time to other time zone
			DateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
			// The string is read in the device zone's short-name zone, which falls back to GMT
			// when the name is not a recognised ID.
			dateformat.setTimeZone(TimeZone.getTimeZone(display));
			Date strDate1 = dateformat.parse(strDate);
			//sending the parsed Date and Time to convert to required time zone
			dateformat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
			Date strCHngeDate = strDate1;
			// The parsed time is then moved from GMT into the local display zone and formatted in
			// the device default zone, because dateformat1 has no zone set.
			Date cHngedDate= convertDateandTimeToOtherZone(strCHngeDate,context);
			modifiedDateTimeInDateFormat = dateformat1.format(cHngedDate);

		} catch (ParseException e) { 
			e.printStackTrace(); 
		} 
		
		// The result is null if the parse above fails.
		return modifiedDateTimeInDateFormat;
	}

	/**
	 * Getting the date after modifying  
	 * @param currentDateAndTime the date in MM/dd/yyyy format
	 * @return date value
	 */
	@SuppressLint("SimpleDateFormat")
	public static String chngeDateAndTime(Context context, String currentDateAndTime)
	{
		Date currentDate=null;
		String modifiedDateTimeInDateFormat=null;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
		try {
			// currentDateAndTime must match MM/dd/yyyy. It is read as midnight in the device zone,
			// and a parse failure leaves currentDate null for the next steps.
			currentDate = format.parse(currentDateAndTime);
		} catch (Exception e) {
		}

		long longTimeInUTC = System.currentTimeMillis();
		TimeZone newyorkTimeZone = TimeZone.getTimeZone("America/New_York"); 
		// As in chngeDate, hours is 4 or 5, taken from New York's daylight state now and not on
		// the given date.
		int offsetFromNewYorkTimeZone = newyorkTimeZone.getOffset(longTimeInUTC); 
		//Calculating the time difference here  and converting to hours   
		TimeZone localTimeZoneHours = TimeZone.getTimeZone("GMT"); 
		int offsetFromLocalTimeZoneHours = localTimeZoneHours.getOffset(longTimeInUTC); 

		offsetFromNewYorkTimeZone = (int) TimeUnit.MILLISECONDS.toHours(offsetFromNewYorkTimeZone);
		offsetFromLocalTimeZoneHours = (int) TimeUnit.MILLISECONDS.toHours(offsetFromLocalTimeZoneHours);
		//we get the hours here 
		int hours = offsetFromLocalTimeZoneHours - offsetFromNewYorkTimeZone;

		// Because the given date is used here, the day taken below is that date's GMT day.
		Date dateInNewYorkTimeZone = new Date(currentDate.getTime() + TimeUnit.HOURS.toMillis(hours));

		SimpleDateFormat dateTimeInNewYorkTimeZone1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", java.util.Locale.ENGLISH); 
		dateTimeInNewYorkTimeZone1.setTimeZone(TimeZone.getTimeZone("America/New_York")); 
		String dateTimeInNewYorkTimeZone = dateTimeInNewYorkTimeZone1.format(dateInNewYorkTimeZone); 

		//Getting the hours for end of the day according to the daylight saving time
		String hours_modified = ""; 
		//Check whether it is under daylight saving time
		if ( hours == 4) { 
			hours_modified = "21"; 
		} else {
			hours_modified = "22"; 
		} 
		String strDate = dateTimeInNewYorkTimeZone.substring(0, 11) + hours_modified + ":00:00";	

		SimpleDateFormat dateformat1 = null;

		try {   
			Date date1 = new Date(); 

			Calendar cal = Calendar.getInstance(); 
			TimeZone tz = cal.getTimeZone(); 

			boolean inDaylightTime = tz.inDaylightTime(date1);   
			String display = tz.getDisplayName(inDaylightTime, TimeZone.SHORT); 
			//parsing the Date and time to other time zone
			DateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
			dateformat.setTimeZone(TimeZone.getTimeZone(display));
			Date strDate1 = dateformat.parse(strDate);

			//sending the parsed Date and Time to convert to required time zone
			dateformat1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
			Date strCHngeDate = strDate1;
			Date cHngedDate= convertDateandTimeToOtherZone(strCHngeDate,context);

			TimeZone newYork = TimeZone.getTimeZone("America/New_York");

			//if the new york time zone is under day light saving
			if(newYork.inDaylightTime(cHngedDate)){
				if(newYork.inDaylightTime(cHngedDate)){

					if(!newYork.inDaylightTime(new Date())){
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(cHngedDate);
						calendar.add(Calendar.HOUR_OF_DAY, -1);
						cHngedDate = calendar.getTime();
					}
				}
			}
			//if the new york time zone is not  under day light saving
			else{

				if(newYork.inDaylightTime(new Date())){

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(cHngedDate);
					calendar.add(Calendar.HOUR_OF_DAY, 1);
					cHngedDate = calendar.getTime();

				}
			}

			// The adjusted date is formatted in the device default zone; the result is null when
			// the parse fails.
			modifiedDateTimeInDateFormat = dateformat1.format(cHngedDate);

		} catch (ParseException e) { 
			e.printStackTrace(); 
		} 
		return modifiedDateTimeInDateFormat;
	}
}
