package com.brivibex.network;

/**
 * The body of a GET reply together with the URL it was fetched from.
 */
public class HTTPGetResponse {

	private String data;
	private String url;

	/**
	 * Both values are kept as given; neither is checked for null.
	 */
	public HTTPGetResponse(String data, String url) {
		this.data = data;
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}
}
