/*
 * Holds the reply to the Fixlogin call, including a session string, web URL, stream address and
 * port, account list and name, currency, last-login text and two flags. fromJSON fills every field
 * from the reply JSON, and toJSONObject writes them back under the same keys. The class implements
 * both the request and response model interfaces, so the same object can be parsed and
 * re-serialized.
 */
package com.brivibex.meltano.model.loginfixlogin;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFixloginResponse implements  MSFResModel, MSFReqModel {


	private String webUrl;
	private Boolean isChangePassword;
	/**
	 * Starts empty so toJSONObject can run before fromJSON. When the reply contains accountList,
	 * the list is replaced rather than merged.
	 */
	private List<String> accountList = new ArrayList<String>();
	private String udid;
	private String middlewareVersion;
	private Boolean eulaflag;
	private String streamPort;
	private String lastLogin;
	private String session;
	private String currency;
	private String accountName;
	private String streamIP;



	@Override
 	public MSFResModel fromJSON(JSONObject eJsonObject) throws JSONException {
		JSONArray tmpJSONArr;
		webUrl = eJsonObject.optString("webUrl");
		// A missing isChangePassword or eulaflag reads as false, so after parsing an absent flag
		// looks the same as an explicit false.
		isChangePassword = eJsonObject.optBoolean("isChangePassword");
		// Skipped when the key is absent, which keeps the earlier list. When present, a non-array
		// value throws JSONException and a non-string element throws ClassCastException. For
		// example, three account strings give a list of capacity 3 in reply order.
		if (eJsonObject.has("accountList")) {
			tmpJSONArr = eJsonObject.getJSONArray("accountList");
			accountList = new ArrayList<String>(tmpJSONArr.length());
			for (int i = 0; i < tmpJSONArr.length(); i++) {
				Object tmpItem = tmpJSONArr.get(i);
				accountList.add((String) tmpItem);
			}
		}
		udid = eJsonObject.optString("udid");
		// Missing string keys become empty strings, not null.
		middlewareVersion = eJsonObject.optString("middlewareVersion");
		eulaflag = eJsonObject.optBoolean("eulaflag");
		streamPort = eJsonObject.optString("streamPort");
		lastLogin = eJsonObject.optString("lastLogin");
		session = eJsonObject.optString("session");
		currency = eJsonObject.optString("currency");
		accountName = eJsonObject.optString("accountName");
		streamIP = eJsonObject.optString("streamIP");

		return this;
	}
	public List<String> getAccountList(){
		return accountList;
	}
	public String getAccountName(){
		return accountName;
	}
	public String getCurrency(){
		return currency;
	}
	public Boolean getEulaflag(){
		return eulaflag;
	}
	public Boolean getIsChangePassword(){
		return isChangePassword;
	}
	public String getLastLogin(){
		return lastLogin;
	}
	public String getMiddlewareVersion(){
		return middlewareVersion;
	}
	public String getSession(){
		return session;
	}
	public String getStreamIP(){
		return streamIP;
	}
	public String getStreamPort(){
		return streamPort;
	}
	public String getUdid(){
		return udid;
	}
	public String getWebUrl(){
		return webUrl;
	}
	public void setAccountList(List<String> accountList){

		this.accountList = accountList;
	}
	public void setAccountName(String accountName){

		this.accountName = accountName;
	}
	public void setCurrency(String currency){

		this.currency = currency;
	}
	public void setEulaflag(Boolean eulaflag){

		this.eulaflag = eulaflag;
	}
	public void setIsChangePassword(Boolean isChangePassword){

		this.isChangePassword = isChangePassword;
	}
	public void setLastLogin(String lastLogin){

		this.lastLogin = lastLogin;
	}
	public void setMiddlewareVersion(String middlewareVersion){

		this.middlewareVersion = middlewareVersion;
	}
	public void setSession(String session){

		this.session = session;
	}
	public void setStreamIP(String streamIP){

		this.streamIP = streamIP;
	}
	public void setStreamPort(String streamPort){

		this.streamPort = streamPort;
	}
	public void setUdid(String udid){

		this.udid = udid;
	}
	public void setWebUrl(String webUrl){

		this.webUrl = webUrl;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject eJsonObject = new JSONObject();

		eJsonObject.put("webUrl", webUrl);
		eJsonObject.put("isChangePassword", isChangePassword);
		JSONArray tmpJSONArr = new JSONArray();
		// MSFReqModel items become nested objects and other items are put as they are. An empty
		// list writes an empty array, and a null list set through setAccountList makes this loop
		// throw.
		for (Object item : accountList) {
			if (item instanceof MSFReqModel){
				item = ((MSFReqModel) item).toJSONObject();
			}
			tmpJSONArr.put(item);
		}
		eJsonObject.put("accountList", tmpJSONArr);
		// put drops null values, so fields never set are absent from the output.
		eJsonObject.put("udid", udid);
		eJsonObject.put("middlewareVersion", middlewareVersion);
		eJsonObject.put("eulaflag", eulaflag);
		eJsonObject.put("streamPort", streamPort);
		eJsonObject.put("lastLogin", lastLogin);
		eJsonObject.put("session", session);
		eJsonObject.put("currency", currency);
		eJsonObject.put("accountName", accountName);
		eJsonObject.put("streamIP", streamIP);
		return eJsonObject;
	}
}
