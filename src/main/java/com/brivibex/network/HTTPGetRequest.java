/*
 * A GET request that sets five-minute read and one-minute connect timeouts and wraps its response
 * text with its URL in an HTTPGetResponse.
 */
package com.brivibex.network;

import java.io.IOException;

import org.apache.http.HttpResponse;

public class HTTPGetRequest extends ConnectionRequest {
	
	public HTTPGetRequest(String url) {

		setReadTimeout(300000);
		setConnectionTimeout(1000 * 60);
		setUrl(url);
		setPost(false);
	}
	
	@Override
	protected Object readResponse(HttpResponse input) throws IOException {
		String responseText = (String) super.readResponse(input);
		return new HTTPGetResponse(responseText, getUrl());
	}
}
