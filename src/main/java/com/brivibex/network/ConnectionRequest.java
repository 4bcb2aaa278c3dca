/*
 * Holds the settings for one HTTP call: the target URL, the method, the arguments or a raw body,
 * the charsets, the content type, the gzip flags and a cache key. Callers configure it through
 * setters. NetworkManager then asks it for the final URL, has buildRequestBody fill a POST entity,
 * and passes the response to readResponse to turn into text, which subclasses may wrap. Arguments
 * go into the query string for GET and into a form body for POST. A raw request string is used
 * only when no arguments were added. Timeouts are static, so setting them on one request changes
 * them for every request.
 */
package com.brivibex.network;

import android.net.http.AndroidHttpClient;

import com.brivibex.util.logger.MSFLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class ConnectionRequest {

	static final int BUFF_SIZE = 4096;
	static final char[] buffer = new char[4096];

	private String url, cacheKey;
	private String request,content;
	int cachetime;
	private boolean writeRequest, fromCache;
	private boolean post = true;
	/**
	 * Form encoding is the default, and a null value makes buildRequestBody send the entity with
	 * no explicit Content-Type header.
	 */
	private String contentType = "application/x-www-form-urlencoded; charset=utf-8";
		
	public int id;
	
	private Hashtable<String, String> requestArguments;

	private String requestCharset = "utf-8";
	private String responseCharset = "utf-8";
	
	public static int ID_COUNTER = 1;
	public String parseNetworkResponseWithContentType = null;
		
	private boolean decompressGzip = false;
	private boolean compressGzip = false;
	
	/**
	 * These are shared statics in milliseconds, read by NetworkManager when it builds client
	 * parameters, and the instance setters below overwrite them for all requests.
	 */
	public static int CONNECTION_TIMEOUT = 15000;
	public static int READ_TIMEOUT = 15000;
		
	/**
	 * The table is created lazily. A null key or value is dropped silently, and a repeated key
	 * replaces the earlier value. Once any argument exists, setPost refuses to switch the method.
	 */
	public void addArg(String key, String value) {
		if (requestArguments == null)
			requestArguments = new Hashtable<>();

		if (value != null && key != null)
			requestArguments.put(key, value);
	}

	/**
	 * Only POST gets an entity, and for GET the request is left untouched. Pairs are joined as
	 * name=value with '&' in the Hashtable's enumeration order, which need not be insertion order.
	 * For example, args a=1 and b=2 can give "a=1&b=2" or "b=2&a=1".
	 */
	protected void buildRequestBody(HttpPost request) {

		if (post) {
			StringBuffer body = null;
			body = new StringBuffer();

			if (requestArguments != null) {
				
				Enumeration<String> keys = requestArguments.keys();
				while(keys.hasMoreElements()) {
					String name = keys.nextElement();
					String paramValue = requestArguments.get(name);
					body.append(name);
					body.append("=");
					body.append(paramValue);
					// The separator is added only when another key follows, so there is no
					// trailing '&'.
					if (keys.hasMoreElements())
						body.append("&");
				}
			} else if (this.request != null) {
				// The raw request string is used only when no argument was ever added, and with
				// neither the body stays empty.
				body = new StringBuffer(this.request);
			}
			
			// The body is encoded in the request charset, which is utf-8 unless changed.
			StringEntity params = new StringEntity(body.toString(),getRequestCharset());
			if (contentType!=null){
				params.setContentType(new BasicHeader("Content-Type", contentType));
			}
			request.setEntity(params);
		}

	}
		
	public String createRequestURL() {
		String actualUrl = url;

		if (!post && requestArguments != null) {

			StringBuffer buf = new StringBuffer(url);
			Enumeration<String> keys = requestArguments.keys();
			
			if (keys.hasMoreElements())
				buf.append("?");
			while (keys.hasMoreElements()) {
				String name = keys.nextElement();
				String paramValue =  requestArguments.get(name);
				buf.append(name);
				buf.append("=");
				buf.append(paramValue);
				if (keys.hasMoreElements())
					buf.append("&");
			}
			actualUrl = buf.toString();
		}
		return actualUrl;
	}
	
	public String getCacheKey() {
		return cacheKey;
	}

	/**
	 * Produces the same body text as buildRequestBody but returns it instead of attaching it. It
	 * gives null for GET and an empty buffer for a POST with neither arguments nor a raw request.
	 */
	public StringBuffer getConnectionURLParams() {
		StringBuffer body = null;
		if (!post) {
			return null;
		}
		
		MSFLog.msg("build Request body.." + requestArguments + " " + request);

		body = new StringBuffer();
		
		if (requestArguments != null) {
			
			Enumeration<String> keys = requestArguments.keys();
			while(keys.hasMoreElements()) {
				String name = keys.nextElement();
				String paramValue =  requestArguments.get(name);
				body.append(name);
				body.append("=");
				body.append(paramValue);
				if (keys.hasMoreElements())
					body.append("&");
			}
		} else if (request != null) {
			body = new StringBuffer(this.request);
		}
		
		return body;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getContentType() {
		return this.contentType;
	}
	
	public String getParseNetworkResponseWithContentType() {
		return this.parseNetworkResponseWithContentType;
	}
	
	public String getRequest() {
		return request;
	}
	
	/**
	 * @return the requestCharset
	 */
	public String getRequestCharset() {
		return requestCharset;
	}

	/**
	 * @return the responseCharset
	 */
	public String getResponseCharset() {
		return responseCharset;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCompressGzip() {
		return compressGzip;
	}

	public boolean isDecompressGzip() {
		return decompressGzip;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	public boolean isPost() {
		return post;
	}
	
	public boolean isWriteRequest() {
		return writeRequest;
	}

	/**
	 * Reads the whole entity into one string in the response charset. When decompressGzip is set,
	 * which NetworkManager does after seeing a gzip Content-Encoding, the entity is unwrapped
	 * first, and the length -1 marks it as unknown.
	 */
	protected Object readResponse(HttpResponse httpResponse) throws IOException {
		String responseText = null;
		MSFLog.msg("NetworkManager > performOperation > readResponse> first line ");
		// Read the server response and return it as a string
		if (isDecompressGzip()) {
			MSFLog.msg("NetworkManager > performOperation > readResponse> isDecompressGzip " );
			InputStream ungzippedContent = AndroidHttpClient.getUngzippedContent(httpResponse.getEntity());

			HttpEntity ungzippedEntity = new InputStreamEntity(ungzippedContent, -1);
			responseText = EntityUtils.toString(ungzippedEntity, getResponseCharset());
		}
		else {
			MSFLog.msg("NetworkManager > performOperation > readResponse> isDecompressGzip > else" );
			responseText = EntityUtils.toString(httpResponse.getEntity(), getResponseCharset());
		}
		MSFLog.msg("Final Response ==>" + responseText);
		return responseText;
	}
	
	/**
	 * The key is returned by getCacheKey, and the lifetime is given in minutes.
	 */
	public void setCache(String key, int timeInMinute) {
		this.cacheKey = key;
		this.cachetime = timeInMinute;
	}

	public void setCompressGzip(boolean compressGzip) {
		this.compressGzip = compressGzip;
	}

	/**
	 * This writes the shared static, so it affects every request, not just this one.
	 */
	public void setConnectionTimeout(int timeout) {
		CONNECTION_TIMEOUT = timeout;

	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDecompressGzip(boolean decompressGzip) {
		this.decompressGzip = decompressGzip;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public void setParseNetworkResponseWithContentType(
			String parseNetworkResponseWithContentType) {
		this.parseNetworkResponseWithContentType = parseNetworkResponseWithContentType;
	}

	/**
	 * Changing the method after arguments were added throws, because arguments go in the body for
	 * POST and in the URL for GET. Setting the same method again is allowed. Choosing POST also
	 * sets writeRequest, while choosing GET leaves writeRequest unchanged.
	 */
	public void setPost(boolean post) {
		if (this.post != post
				&& requestArguments != null
				&& requestArguments.size() > 0) {
			throw new IllegalStateException(
					"Request method (post/get) can't be modified"
							+ " one arguments have been assigned to the request");
		}

		this.post = post;
		if (this.post) {
			setWriteRequest(true);
		}
	}	

	/**
	 * This writes the shared static, so the new read timeout applies to all requests.
	 */
	public void setReadTimeout(int timeout) {
		READ_TIMEOUT = timeout;

	}

	public void setRequest(String request) {
		this.request = request;
	}

	/**
	 * @param requestCharset
	 *            the character set in which the request will be sent to the
	 *            server
	 */
	public void setRequestCharset(String requestCharset) {
		this.requestCharset = requestCharset;
	}

	/**
	 * @param responseCharset
	 *            the character set in which the response will be received
	 */
	public void setResponseCharset(String responseCharset) {
		this.responseCharset = responseCharset;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setWriteRequest(boolean writeRequest) {
		this.writeRequest = writeRequest;
	}
}
