/*
 * Callbacks for network results; CommonFragment implements them by closing its progress dialog on
 * responses and errors and handing errors and invalid sessions to its CommonActivity.
 */
package com.brivibex.meltano;

import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.StreamingResponse;
import com.brivibex.parser.JSONResponse;

public interface CxResponseListener {
	public void exitApp(String msg, int error_code, JSONResponse response);

	public void handleError(int resultCode, String msg, Object extras, ConnectionRequest request_data);

	public void handleInvalidSession(final String errormsg, int error_code, JSONResponse response);

	public void handleResponse(Object data);

	public void handleStreamingResponse(StreamingResponse data);

	/**
	 * CommonFragment clears the response's cache entry when its data is empty, and shows an
	 * OK/Cancel dialog only for code 57.
	 */
	public void infoDialog(int error_code, String msg, JSONResponse response);

	public void process(Object data);

	public void resetAndExitApp(String msg, int error_code, JSONResponse response);

	public void showMessageOnScreen(int errorCode, String msg, JSONResponse response);
}
