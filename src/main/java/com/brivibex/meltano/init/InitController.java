/*
 * Builds the "Init/Base" request from the app version, build string, device vendor, screen size
 * and OS version, and sends it only when the app has no stored id yet or the request differs from
 * the one stored. It returns the sent JSON text, or null when nothing was sent.
 */
package com.brivibex.meltano.init;

import android.content.Context;

import com.brivibex.meltano.constants.CxConstants;
import com.brivibex.meltano.model.initbase.App;
import com.brivibex.meltano.model.initbase.Hardware;
import com.brivibex.meltano.model.initbase.InitBaseRequest;
import com.brivibex.meltano.model.initbase.InitBaseResponse;
import com.brivibex.meltano.model.initbase.Network;
import com.brivibex.meltano.model.initbase.Software;
import com.brivibex.data.DataManager;
import com.brivibex.network.ResponseListener;
import com.brivibex.request.MSFJSONRequest;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;
import com.brivibex.util.statistics.MSFStatistics;

import org.json.JSONObject;

public class InitController implements CxConstants {

	public static String sendRequest(Context context, ResponseListener reqListener, String build) {
		
		// The defaults "0" and "" mean nothing was stored yet, and either one alone makes the
		// request go out.
		String appId = Util.getPrefs(context).getString("appid", "0");
		String initReq  = Util.getPrefs(context).getString("INIT_REQUEST", "");
		
		InitBaseRequest objInitRequest = new InitBaseRequest();

		App objApp = new App();
		objApp.setChannel("androidmarket");
		objApp.setName("Meltano");
		objApp.setVersion(Util.getAppVersion(context));
		objApp.setBuild(build);
		objInitRequest.setApp(objApp);

		Hardware objHardware = new Hardware();
		objHardware.setVendor(MSFStatistics.getDeviceVendor());
		objHardware.setScreen(MSFStatistics.getWidthHeight(context));
		// IMEI and IMSI (below) are sent as empty strings rather than real device identifiers.
		objHardware.setImei("");
		objInitRequest.setHardware(objHardware);

		Software objSoftware = new Software();
		objSoftware.setOsName("Android");
		objSoftware.setOsVendor("Google");
		objSoftware.setOsVersion(MSFStatistics.getOSVersionNumber());
		objInitRequest.setSoftware(objSoftware);

		Network objNetwork = new Network();
		objNetwork.setImsi("");
		objInitRequest.setNetwork(objNetwork);
		try {
			
			JSONObject jsonObj = objInitRequest.toJSONObject();
			// Initialize the Request and Send Request
			
			if(appId.equalsIgnoreCase("0") || !initReq.equalsIgnoreCase(jsonObj.toString())) {
			
				MSFLog.msg("Send Init Request");
				MSFJSONRequest jsonReq = new MSFJSONRequest(context, jsonObj);
				// The reply is parsed into InitBaseResponse, and reqListener is handed to
				// DataManager to receive it.
				jsonReq.setService("Init", "Base", "1.0.0");
				jsonReq.setResponseClass(InitBaseResponse.class);
				DataManager.getInstance(context).sendRequest(jsonReq, reqListener);
				return jsonObj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	
}
