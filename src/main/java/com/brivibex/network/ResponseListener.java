/*
 * Receives results, errors with a code and the originating request, and streaming data.
 */
package com.brivibex.network;

public interface ResponseListener {
	
	public void process(Object data);

	public void handleError(int errorCode, String errorMessage, Object data, ConnectionRequest req);
	
	public void handleStreamingResponse(Object data);
}
