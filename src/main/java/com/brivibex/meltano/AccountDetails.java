/*
 * Holds per-account and session values in one string-keyed Hashtable, exposed through typed
 * getters and setters and a generic get/put. One static instance is shared: getInstance loads it
 * through MSFSingleton on first use and otherwise creates an empty one. Each setter marks the
 * object dirty, and persist hands the whole instance back to MSFSingleton only when something
 * changed since the last save. Most getters fall back to a default when a key is absent (null,
 * true, false, "OPEN" or a fresh empty collection), and clearCache empties the table and saves
 * that empty state.
 */
package com.brivibex.meltano;

import android.content.Context;

import com.brivibex.meltano.model.alertsgetalert.Triggered;
import com.brivibex.meltano.model.loginuserproperties.LoginUserpropertiesResponse;
import com.brivibex.meltano.model.tradeactiveorder.Order;
import com.brivibex.data.MSFSingleton;
import com.brivibex.util.logger.MSFLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class AccountDetails implements Serializable {

	/**
	 * These strings are the storage keys for the typed accessors, so changing a value means
	 * entries saved under the old key are no longer found.
	 */
	private final String OPEN_USER = "OPEN_USER";

	private final String SESSION = "SESSION";

	private final String LASTLOGIN = "LASTLOGIN";

	private final String USERPWD = "USERPWD";

	private final String ACCOUNTID = "ACCOUNTID";

	private final String ACCOUNTLINKEDLIST = "ACCOUNTLINKEDLIST";

	private final String ACCOUNTLIST = "ACCOUNTLIST";

	private final String ACCOUNTNAME = "ACCOUNTNAME";

	private final String CURRENCY = "CURRENCY";

	private final String EULA_URL = "EULA_URL";

	private final String DEVICE_PIN = "DEVICE_PIN";

	private final String LOGIN_TYPE = "LOGIN_TYPE";

	private final String DEFAULT_SYMBOL = "DEFAULT_SYMBOL";

	private final String USER_PROPERTIES = "USER_PROPERTIES";

	private final String TWOFAUSER = "TWOFAUSER";

	private final String EULAFLAG = "EULAFLAG";

	/**
	 * The whole instance, including this table, is what persist passes to MSFSingleton.storeObj,
	 * so its entries are what the next load restores.
	 */
	private Hashtable <String, Object> storage = new Hashtable<String, Object>();

	/** Singleton **/
	private static final String key = "AccountDetails"; // Make sure to always keep Key as the Class name.
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the first getInstance call, and set back to null by clearCache so the next call
	 * loads again.
	 */
	private static AccountDetails currentObj = null;
	/**
	 * Static and replaced on every getInstance call, so persist uses the context from the most
	 * recent caller.
	 */
	private static Context context = null;
	/**
	 * Set by every mutator and cleared only by persist after storeObj returns, so a throwing store
	 * leaves it set.
	 */
	private boolean hasDirtyData = false;

	public static final String POSITIONS_RESPONSE = "POSITIONS_RESPONSE";
	public static final String ACTIVEORDER_RESPONSE = "ACTIVEORDER_RESPONSE";
	private static final String STREAMING_REQUEST = "STREAMING_REQUEST";
	private boolean rates_Close;
	public static final String RATES_POSITION_CLOSE = "RATES_POSITION_CLOSE";
	public static final String MULTIQUOTE = "MULTIQUOTE";

	public static final String TRIGGERED_ALERTS = "TRIGGERED_ALERTS";


	private Object object;

	/**
	 * The context is updated on every call, but loading happens only while currentObj is null;
	 * later calls return the same instance even if a different context is passed.
	 */
	public static AccountDetails getInstance(Context context){
		AccountDetails.context = context;
		if(currentObj == null){
			MSFLog.msg("AccountDetails Created");
			Object obj = MSFSingleton.getObj(context, key);
			if (obj != null)
				currentObj = (AccountDetails) obj;
			else
				currentObj = new AccountDetails();
		}
		return currentObj;
	}

	private AccountDetails(){
	}

	/**
	 * Falls back to "OPEN" for open users; a fresh instance has no OPEN_USER entry, so isOpenUser
	 * gives true and this returns "OPEN" rather than null.
	 */
	public String getAccountId(){
		if(storage.containsKey(ACCOUNTID))
			return (String) storage.get(ACCOUNTID);
		else if (isOpenUser())
			return "OPEN";
		else 
			return null;
	}

	/**
	 * Defaults to true when the flag was never set, so an account is treated as open until
	 * setOpenUser(false) is called.
	 */
	public boolean isOpenUser(){
		if(storage.containsKey(OPEN_USER))
			return (Boolean) storage.get(OPEN_USER);
		else 
			return true;
	}
	public void setOpenUser(boolean flag) {
		storage.put(OPEN_USER, flag);
		hasDirtyData = true;
	}

	public String getSession(){
		return (String) storage.get(SESSION);
	}

	public void setSession(String session) {
		storage.put(SESSION, session);
		hasDirtyData = true;
	}

	public String getLastLogin() {
		return (String) storage.get(LASTLOGIN);
	}

	public void setLastLogin(String lastLogin) {
		storage.put(LASTLOGIN, lastLogin);
		hasDirtyData = true;
	}

	public String getUserPwd() {
		if(storage.containsKey(USERPWD))
			return (String) storage.get(USERPWD);
		else 
			return null;
	}

	public void setUserPwd(String userPwd) {
		storage.put(USERPWD, userPwd);
		hasDirtyData = true;
	}

	/**
	 * When present, this returns the stored list itself, so changes to it alter storage without
	 * marking the object dirty; the empty fallback list is not stored, so additions to it are
	 * lost.
	 */
	public List<String> getAccountLinkedList() {
		if(storage.containsKey(ACCOUNTLINKEDLIST))
			return (List<String>) storage.get(ACCOUNTLINKEDLIST);
		else return new ArrayList<String>();
	}

	public void setAccountLinkedList(List<String> accountLinkedList) {
		storage.put(ACCOUNTLINKEDLIST, accountLinkedList);
		hasDirtyData = true;
	}

	public List<String> getAccountList() {
		if(storage.containsKey(ACCOUNTLIST))
			return (List<String>) storage.get(ACCOUNTLIST);
		else return new ArrayList<String>();
	}

	public void setAccountList(List<String> accountList) {
		storage.put(ACCOUNTLIST, accountList);
		hasDirtyData = true;
	}

	public String getAccountName() {
		if(storage.containsKey(ACCOUNTNAME))
			return (String) storage.get(ACCOUNTNAME);
		else
			return null;
	}

	public void setAccountName(String accountName) {
		storage.put(ACCOUNTNAME, accountName);
		hasDirtyData = true;
	}

	public String getCurrenecy() {
		if(storage.containsKey(CURRENCY))
			return (String) storage.get(CURRENCY);
		else
			return null;
	}

	public void setCurrenecy(String currenecy) {
		storage.put(CURRENCY, currenecy);
		hasDirtyData = true;
	}

	public String getEulaUrl() {
		return (String) storage.get(EULA_URL);
	}

	public void setEulaUrl(String eulaUrl) {
		storage.put(EULA_URL, eulaUrl);
		hasDirtyData = true;
	}

	public String getDEVICE_PIN() {
		if(storage.containsKey(DEVICE_PIN))
			return (String) storage.get(DEVICE_PIN);
		else
			return null;
	}

	public void setDEVICE_PIN(String dEVICE_PIN) {
		storage.put(DEVICE_PIN, dEVICE_PIN);
		hasDirtyData = true;
	}

	public String getLOGIN_TYPE() {
		if(storage.containsKey(LOGIN_TYPE))
			return (String) storage.get(LOGIN_TYPE);
		else
			return null;
	}

	public void setLOGIN_TYPE(String lOGIN_TYPE) {
		storage.put(LOGIN_TYPE, lOGIN_TYPE);
		hasDirtyData = true;
	}

	/**
	 * Defaults to true when no flag has been stored.
	 */
	public boolean isEULAFlag() {
		if(storage.containsKey(EULAFLAG))
			return (Boolean) storage.get(EULAFLAG);
		else
			return true;
	}

	public void setEULAFlag(boolean flag) {
		storage.put(EULAFLAG, flag);
		hasDirtyData = true;
	}

	/**
	 * Reads and writes the entry under the DEFAULT_SYMBOL key, not the unrelated object field.
	 */
	public Object getObject() {
		if(storage.containsKey(DEFAULT_SYMBOL))
			return storage.get(DEFAULT_SYMBOL);
		else
			return null;
	}

	public void setObject(Object object) {
		storage.put(DEFAULT_SYMBOL, object);;
		hasDirtyData = true;
	}

	/**
	 * Returns any stored object; callers cast it as needed.
	 * @return: Object
	 */
	public Object get(String key) {
		if(storage.containsKey(key))
			return storage.get(key);
		else
			return null;
	}

	/**
	 * Any key is accepted, including those used by the typed accessors; storing a value of another
	 * type there makes that accessor's cast throw ClassCastException.
	 */
	public void put(String key, Object value) {
		storage.put(key, value);
		hasDirtyData = true;
	}

	/**
	 * Marks the object dirty even when the key was absent, so the next persist saves anyway.
	 */
	public void clearKeyValuepair(String key){
		storage.remove(key);
		hasDirtyData = true;
	}


	public LoginUserpropertiesResponse getLoginUserpropertiesResponse() {
		return (LoginUserpropertiesResponse) storage.get(USER_PROPERTIES);
	}


	public void setUserProperties(LoginUserpropertiesResponse response) {
		storage.put(USER_PROPERTIES,response);
		hasDirtyData = true;
	}


	public boolean contains(String key) {
		if(storage.containsKey(key))
			return true;
		else
			return false;
	}

	@SuppressWarnings("unchecked")
	public LinkedHashMap<String, LinkedHashMap<String, String>> getPositionsResponse() {
		// A missing entry yields a new empty map that is not stored, so filling it has no effect
		// on storage.
		if(storage.containsKey(POSITIONS_RESPONSE))
			return (LinkedHashMap<String, LinkedHashMap<String, String>>) storage.get(POSITIONS_RESPONSE);
		else
			return new LinkedHashMap<String, LinkedHashMap<String,String>>();
	}

	public void setPositionsResponse(LinkedHashMap<String, LinkedHashMap<String, String>> positionsResponse) {
		storage.put(POSITIONS_RESPONSE,positionsResponse);
		hasDirtyData = true;
	}

	@SuppressWarnings("unchecked")
	public LinkedHashMap<String, Order> getActiveOrderResponse() {
		if(storage.containsKey(ACTIVEORDER_RESPONSE))
			return (LinkedHashMap<String, Order>) storage.get(ACTIVEORDER_RESPONSE);
		else
			return new LinkedHashMap<String, Order>();
	}

	public void setActiveOrderResponse(LinkedHashMap<String, Order> activeOrderResponse) {
		storage.put(ACTIVEORDER_RESPONSE,activeOrderResponse);
		hasDirtyData = true;
	}

	/**
	 * Reuses the stored map or starts a new one, then stores it back; for example, adding "A" then
	 * "B" leaves one map holding both entries under STREAMING_REQUEST.
	 */
	public void addStreamingRequest(String key, String response) {

		HashMap<String,  String> hashMap = null;

		if(storage.containsKey(STREAMING_REQUEST))
			hashMap = (HashMap<String, String>) storage.get(STREAMING_REQUEST);
		else
			hashMap = new HashMap<String, String>();

		hashMap.put(key, response);
		storage.put(STREAMING_REQUEST,hashMap);
		hasDirtyData = true;
	}

	/**
	 * Removes the entry from the stored map in place; the object is marked dirty even when no
	 * streaming map exists.
	 */
	public void removeStreamingRequest(String symbol) {
		if(storage.containsKey(STREAMING_REQUEST)){
			HashMap<String,  String> hashMap = (HashMap<String, String>) storage.get(STREAMING_REQUEST);
			hashMap.remove(symbol);
			storage.put(STREAMING_REQUEST,hashMap);
		}
		hasDirtyData = true;
	}

	/**
	 * Stores the list of triggered alerts.
	 */
	public void setTriggeredAlerts(List<Triggered> triggeredAlerts) {
		storage.put(TRIGGERED_ALERTS, triggeredAlerts);
		hasDirtyData = true;
	}

	/**
	 * Returns null rather than an empty list when nothing was stored, so callers must check for
	 * null.
	 */
	public List<Triggered> getTriggeredAlerts() {
		if (storage.containsKey(TRIGGERED_ALERTS)) {
			return (List<Triggered>) storage.get(TRIGGERED_ALERTS);
		} else {
			return null;
		}
	}

	/**
	 * Returns the live stored map, so edits to it change storage without marking the object dirty.
	 */
	public HashMap<String, String> getStreamingRequest() {
		if(storage.containsKey(STREAMING_REQUEST)){
			return (HashMap<String, String>) storage.get(STREAMING_REQUEST);
		}
		return new HashMap<String, String>();
	}

	public void setRates_Close(boolean b) {
		storage.put(RATES_POSITION_CLOSE,b);
		hasDirtyData = true;;
	}

	/**
	 * Defaults to false when nothing has been stored.
	 */
	public boolean isRates_Close() {
		if(storage.containsKey(RATES_POSITION_CLOSE))
			return (Boolean) storage.get(RATES_POSITION_CLOSE);
		return false;
	}

	public void setMultiQuoteResponse(HashMap<String, String> multiquote) {
		storage.put(MULTIQUOTE, multiquote);
		hasDirtyData = true;
	}

	public HashMap<String, String> getMultiQuoteResponse() {
		if(storage.containsKey(MULTIQUOTE))
			return (HashMap<String, String>) storage.get(MULTIQUOTE);
		return new HashMap<String, String>();
	}

	/**
	 * Saves the whole instance only when a mutator has run since the last successful save;
	 * otherwise it just logs and writes nothing.
	 */
	public void persist() {
		if(hasDirtyData){
			MSFSingleton.storeObj(context, key, this);
			MSFLog.msg("Persist==== "+key+" saved!.");
			hasDirtyData = false;
		}else{
			MSFLog.msg("Persist==== "+key+" does not hold any dirty data...");
		}
	}

	/**
	 * Reset all the values from object and persistence.
	 */
	public void clearCache() {
		// The instance is cleared before persist(), so persist() stores this emptied instance
		// under this key, and the next getInstance starts from it.
		AccountDetails.currentObj = null;
		this.storage.clear();
		// Forcing the flag makes persist write the emptied table even if nothing else changed.
		hasDirtyData = true;
		persist();
	}

}
