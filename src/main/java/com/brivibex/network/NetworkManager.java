/*
 * Runs one ConnectionRequest synchronously on a fresh Apache HTTP client and returns what the
 * request's readResponse produces, or the caught exception. For POST it sends a stored cookie,
 * optionally asks for gzip and lets the request build its body. After the call it records whether
 * to decode gzip and saves any Set-Cookie headers before reading. The cookie is cached in a static
 * field and persisted in shared preferences, so it is shared across instances and survives
 * restarts. GET requests send no cookie and ask for no gzip.
 */
package com.brivibex.network;

import android.content.Context;

import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkManager {
	
	private final String SET_COOKIE = "set-cookie";

	// COOKIES INFO
	private static String COOKIE_VALUE;
	private static final String COOKIE = "Cookie";
	
	/**
	 * Persisting and caching together keeps the static and the stored preference in step, and
	 * commit writes synchronously.
	 */
	private void setCookieDataToPreference(Context ctx, String value) {

		Util.getPrefs(ctx).edit().putString(COOKIE, value).commit();
		COOKIE_VALUE = value;
	}

	/**
	 * Reloads from preferences and overwrites the cached value, giving null when nothing was
	 * stored.
	 */
	public static String getCookieDataFromPreference(Context ctx) {
		
		COOKIE_VALUE = Util.getPrefs(ctx).getString(COOKIE, null);
		return COOKIE_VALUE ;
	}

	/**
	 * With both copies cleared, the next POST reloads from preferences, finds nothing and sends no
	 * Cookie header.
	 */
	public static void clearCookieFromPreference(Context ctx) {
		Util.getPrefs(ctx).edit().remove(COOKIE).commit();
		COOKIE_VALUE = null;
	}
	// COOKIES ENDS....
	
	 
	public static String decompress(byte[] enc) throws IOException {
		// Inflates gzip bytes in 32-byte chunks and decodes the result as UTF-8, and input that is
		// not gzip surfaces as an IOException.
		final int gzipBuffer= 32;
        ByteArrayInputStream bin = new ByteArrayInputStream(enc);
        GZIPInputStream gzis = new GZIPInputStream(bin, gzipBuffer);
        ByteArrayOutputStream str = new ByteArrayOutputStream();
        
        byte[] buf = new byte[gzipBuffer];
        int len;
        
        while((len = gzis.read(buf))!=-1){
        	str.write(buf, 0, len);
        }
        
        gzis.close();
        bin.close();
        return str.toString("UTF-8");
	}
	
	/**
	 * This never throws. Any exception, including a timeout, becomes the return value, and null
	 * means the URL did not start with "http", so callers must check the result's type.
	 */
	public Object performOperation(Context ctx, ConnectionRequest request){
		Object returnOb = null;
		MSFLog.msg("NetworkManager > performOperation ");
		try{
			MSFLog.msg("NetworkManager > performOperation > inside try");
			
			String actualUrl=request.createRequestURL();
			MSFLog.msg("URL="+actualUrl);
			// The check is case-sensitive and accepts both http and https.
			if (!actualUrl.startsWith("http")) 
			{
				MSFLog.msg("NetworkManager > performOperation > ! actualUrl.startsWith(\"http\")");
				return null;
			}
			
			// Timeouts come from the shared statics, so the most recent setter call on any request
			// wins.
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(httpParams, ConnectionRequest.CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, ConnectionRequest.READ_TIMEOUT);
		
			MSFLog.msg("NetworkManager > performOperation > getNewHttpClient");
			HttpClient httpclient = (HttpClient) new DefaultHttpClient(httpParams);
		
			// The flag is reset first so a reused request does not decompress a plain response,
			// and only the POST branch can set it back to true.
			request.setDecompressGzip(false);
			
			HttpResponse httpResponse = null;
			if(request.isPost()) {
				MSFLog.msg("NetworkManager > performOperation > is Post");
				HttpPost httppost = new HttpPost(actualUrl);
				
				// Preferences are read only while the cache is empty, and after that the static
				// value is reused.
				if(COOKIE_VALUE == null) {
					getCookieDataFromPreference(ctx);
				}
				if(COOKIE_VALUE != null) {
					httppost.addHeader(COOKIE, COOKIE_VALUE);
				}
				
				if (request.isCompressGzip()) {
					httppost.addHeader("Accept-Encoding", "gzip");
				}
				MSFLog.msg("NetworkManager > performOperation > is Post > added all headers");
				request.buildRequestBody(httppost);
				MSFLog.msg("NetworkManager > performOperation > is Post > added body");
				
				httpResponse = httpclient.execute(httppost);
				MSFLog.msg("NetworkManager > performOperation > is Post > httpclient.execute");
				
				// Header names and values are compared exactly, so a differently cased
				// Content-Encoding header leaves decompression off.
				if (request.isCompressGzip()) {
					MSFLog.msg("NetworkManager > performOperation > is Post > isCompressGzip()");
					
					Header[] allHeader = httpResponse.getAllHeaders();
					if (allHeader != null) {
						for (int i = 0; i < allHeader.length; i++) {
							Header header = allHeader[i];
							if (header.getName().equals("Content-Encoding")
									&& header.getValue().equals("gzip")) {
								request.setDecompressGzip(true);
							}
						}
					}
				}
				
				// Several Set-Cookie values are joined with commas, so a=1 and b=2 give "a=1,b=2".
				// With no such header the value stays empty, nothing is stored and the old cookie
				// is kept.
				Header[] headers = httpResponse.getHeaders(SET_COOKIE);
				if (headers != null){
					String value = "";
					for (int i = 0; i < headers.length ; i++){
						if (i > 0){
							value = value + ",";
						}
						value = value + headers[i].getValue() ;
					}
					if (value.trim().length() > 0){
						setCookieDataToPreference(ctx , value);
					}
				}
			} else {
				httpResponse = httpclient.execute(new HttpGet(actualUrl));
			}
			// The body is read before shutdown because the entity stream belongs to the client's
			// connection.
			returnOb = request.readResponse(httpResponse);
			httpclient.getConnectionManager().shutdown();
			
		}
		catch (Exception e) {
			// The exception itself becomes the return value.
			returnOb = e;
			e.printStackTrace();
		} 
		return returnOb;
	}
}
