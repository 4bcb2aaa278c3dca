/*
 * Sends the module's network requests and hands each result or error to a ResponseListener.
 * getInstance stores the caller's context in a static field and returns one shared DataManager.
 * sendRequest checks that the network is available and gives the request an id. It then does one
 * of three things: sends POST requests through a Volley queue, serves a cached result, or runs the
 * request on a ConnectionAsyncTask backed by NetworkManager. Both paths turn failures into an
 * ErrorCodes value plus a localized message before calling handleError. A cookie kept in shared
 * preferences and in a static field is saved from Set-cookie response headers and sent on later
 * Volley requests.
 */
package com.brivibex.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivibex.network.ConnectionRequest;
import com.brivibex.network.ErrorCodes;
import com.brivibex.network.NetworkManager;
import com.brivibex.network.PubKeyManager;
import com.brivibex.network.ResponseListener;
import com.brivibex.network.StreamingRequest;
import com.brivibex.network.TCPChannel;
import com.brivibex.parser.JSONRequest;
import com.brivibex.parser.JSONResponse;
import com.brivibex.util.Util;
import com.brivibex.util.logger.MSFLog;
import com.brivibex.util.statistics.MSFStatistics;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the generic facade for MSF-Comm Module, which is used to interact
 * with the external network operations. getInstance returns a shared
 * instance, creating it on first use.
 * 
 */
@SuppressLint("NewApi")
public class DataManager
{
	/**
	 * Replaced on every getInstance call and read by all later requests, the Volley callbacks and
	 * getHeaders. The most recent caller's context therefore supplies resources and preferences,
	 * and getInstance must run before sendRequest.
	 */
	private static Context context;
	public static final String HTTP_URL = "";
	public static boolean DO_DECODING = false;
	/**
	 * Holds only the most recently started task; each non-POST sendRequest overwrites it.
	 */
	private ConnectionAsyncTask connectionAsyncTask = null;
	/**
	 * Looked up in the Volley response header map by containsKey, using the key exactly as written
	 * here.
	 */
	private final String SET_COOKIE = "Set-cookie";
	private static final String COOKIE = "Cookie";
	/**
	 * In-memory copy of the saved cookie. Null means it has not been loaded or was cleared, which
	 * makes getHeaders read preferences again.
	 */
	private static String COOKIE_VALUE;
	/**
	 * Created on the first sendVolleyRequest and then reused, so later calls keep the socket
	 * factory built on that first call.
	 */
	RequestQueue queue;
	/**
	 * The listener from the latest sendVolleyRequest, which is also passed to PubKeyManager there.
	 */
	ResponseListener responseListener;
	
	private static DataManager current;
	
	public DataManager()
	{
	};
	
	/**
	 * Returns the same object on every call after the first, but still replaces the static context
	 * each time, even when the instance already exists.
	 */
	public static DataManager getInstance(Context ctx)
	{
		DataManager.context = ctx;
		MSFLog.msg("EMT3.0 DataManager getInstance ");
		if (null == DataManager.current)
		{
			DataManager.current = new DataManager();
			MSFLog.msg("EMT3.0 DataManager getInstance not available. So create new instance");
		}
		else
		{
			MSFLog.msg("EMT3.0 DataManager getInstance available ");
		}
		return DataManager.current;
	}
	
	/**
	 * Async Task class to execute the network requests using async task.
	 * 
	 */
	public class ConnectionAsyncTask extends
			AsyncTask<ConnectionRequest, Void, Object[]>
	{
		/**
		 * Receives either process or handleError on the main thread when the task finishes.
		 */
		private ResponseListener responseListener;
		
		private Context context;
		
		public ConnectionAsyncTask(Context context,
				final ResponseListener responseListener)
		{
			this.responseListener = responseListener;
			this.context = context;
			MSFLog.msg("ConnectionAsyncTask > inside constructure "
					+ Calendar.getInstance().getTimeInMillis());
		}
		
		/**
		 * Only params[0] is used. results[0] holds whatever NetworkManager returns, either a
		 * response object or an Exception. results[1] is filled with the request only in the
		 * Exception case, so onPostExecute can pass it to handleError; otherwise it stays null.
		 */
		@Override
		protected Object[] doInBackground(final ConnectionRequest... params)
		{
			MSFLog.msg("ConnectionAsyncTask > doInBackground ");
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			MSFLog.msg("ConnectionAsyncTask > doInBackground > setted Thread.MAX_PRIORITY");
			final ConnectionRequest request = params[0];
			MSFLog.msg("ConnectionAsyncTask > doInBackground > ConnectionRequest obj taken");
			Object[] results = new Object[2];
			MSFLog.msg("ConnectionAsyncTask > doInBackground > before new NetworkManager()");
			results[0] = new NetworkManager().performOperation(this.context,
					request);
			if (results[0] instanceof Exception)
				results[1] = request;
			return results;
		}
		
		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			MSFLog.msg("ConnectionAsyncTask > onCancelled " + Calendar.getInstance().getTimeInMillis());
		}
		
		@Override
		protected void onPostExecute(Object[] result)
		{
			MSFLog.msg("ConnectionAsyncTask > onPostExecute > first line");
			super.onPostExecute(result);
			// With no context the error strings cannot be loaded, so the task ends without calling
			// the listener at all.
			if (this.context == null)
			{
				MSFLog.msg("ConnectionAsyncTask > onPostExecute > context is null");
				return;
			}
			else
			{
				MSFLog.msg("ConnectionAsyncTask > onPostExecute > context not null");
			}
			
			// The first matching branch wins. errorCode starts as SECURITY_ERROR and is left that
			// way by the SecurityException and SSLHandshakeException branches, which only set the
			// message. For example, a SocketTimeoutException yields SOCKET_TIMEOUT_ERROR with the
			// timeout string, and an IOException of any other kind falls to UNKNOWN_ERROR.
			if(result[0] instanceof Exception){
				MSFLog.msg("ConnectionAsyncTask > onPostExecute > result[0] instanceof Exception");
				Exception e = (Exception) result[0];
				String message = null;
				int errorCode = ErrorCodes.SECURITY_ERROR;
					
				if( e instanceof SocketTimeoutException ){
					errorCode = ErrorCodes.SOCKET_TIMEOUT_ERROR;
					message = context.getResources().getString(R.string.MSF_ERROR_SOCKET_TIMEOUT);
				} else if( e instanceof SecurityException ){
					message = context.getResources().getString(R.string.MSF_ERROR_SECURITY);
				} else if( e instanceof ConnectException ){
					errorCode = ErrorCodes.CONNECT_ERROR;
					message = context.getResources().getString(R.string.MSF_ERROR_CONNECT);
				} else if( e instanceof IllegalArgumentException ){
					errorCode = ErrorCodes.ILLEGAL_ARGUMENT_ERROR;
					message = context.getResources().getString(R.string.MSF_ERROR_ILLEGAL_ARGUMENT);
				} else if( e instanceof NullPointerException )
				{
					errorCode = ErrorCodes.NULL_ERROR;
					message = context.getResources().getString(R.string.MSF_ERROR_NULL);
				}
				else if( e instanceof SSLHandshakeException )
				{
					message = context.getResources().getString(R.string.MSF_ERROR_SECURITY);
				}
				else{
					errorCode = ErrorCodes.UNKNOWN_ERROR;
					message = context.getResources().getString(R.string.MSF_ERROR_UNKNOWN);
				}
				e.printStackTrace();
				MSFLog.msg("ConnectionAsyncTask > onPostExecute > result[0] instanceof Exception > message = "+message);
				if(responseListener!=null){
					MSFLog.msg("ConnectionAsyncTask > onPostExecute > result[0] instanceof Exception > before calling handleError");
					// Passes the original exception and the request saved in doInBackground.
					responseListener.handleError(errorCode, message,result[0],(ConnectionRequest)result[1]);
				}
			}else{
				MSFLog.msg("ConnectionAsyncTask > onPostExecute > no exception > going to call > responseListener.process");
				if(responseListener!=null){
					// Success hands the raw NetworkManager result to the listener unchanged.
					responseListener.process(result[0]);
				}else{
					MSFLog.msg("ConnectionAsyncTask > onPostExecute > no exception > responseListener.process responseListener is null");
				}
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			MSFLog.msg("ConnectionAsyncTask > onPreExecute "
					+ Calendar.getInstance().getTimeInMillis());
		}
	}
	
	/**
	 * This is the caller method for sending the request to server. Provides
	 * additional checks for connection availability and/or caching support.
	 * 
	 * @param connectionRequest
	 *            - The request that has to be sent.
	 * @param responseListener
	 *            - The response listener for handling the received response.
	 * @return - id of the request that was sent
	 */
	public int sendRequest(final ConnectionRequest connectionRequest,
			final ResponseListener responseListener)
	{
		// Calls toString on the request, so connectionRequest must not be null.
		MSFLog.msg("DataManager "+connectionRequest.toString());
		if (MSFStatistics.isNetworkEnabled(DataManager.context))
		{
			MSFLog.msg("DataManager > isNetworkEnabled true");
			// Post-increments the shared static counter. For example, with a counter of 5 this
			// request gets id 5 and the counter becomes 6. Cache hits also use up an id, while the
			// no-network path assigns none.
			connectionRequest.id = ConnectionRequest.ID_COUNTER++;
			MSFLog.msg("DataManager > isNetworkEnabled true > connectionRequest.id "+connectionRequest.id);
			
			// POST requests skip both the cache lookup and the default URL, and go straight to
			// Volley; the reply arrives later through the listener.
			if(connectionRequest.isPost()){
				MSFLog.msg("Get the params..."+connectionRequest.createRequestURL());
				sendVolleyRequest(context, connectionRequest, responseListener);
			}else{
			// The cache is consulted only for non-POST requests that have a non-null key.
			if (null != connectionRequest.getCacheKey())
			{
				MSFLog.msg("DataManager > isNetworkEnabled true > Handling Cache > getCacheKey is "
						+ connectionRequest.getCacheKey());
				if (DataCache.getInstance(
						DataManager.context)
						.contains(connectionRequest.getCacheKey()))
				{
					MSFLog.msg("DataManager > isNetworkEnabled true > Handling Cache > getCacheKey is "
							+ connectionRequest.getCacheKey()+" DataCache.getInstance(context).contains key");
					// On a hit the listener is called synchronously on the caller's thread, before
					// sendRequest returns and without any network call. There is no null check
					// here, so a listener is required.
					responseListener.process(DataCache
							.getInstance(DataManager.context)
							.get(connectionRequest.getCacheKey()));
					return connectionRequest.id;
				}
			}
			else
			{
				MSFLog.msg("DataManager > isNetworkEnabled true > Handling Cache > getCacheKey is null ");
			}
			// A request without a URL is given HTTP_URL before it is handed to the task.
			if (null == connectionRequest.getUrl())
			{
				MSFLog.msg("DataManager > isNetworkEnabled true > connectionRequest.getUrl() is null");
				connectionRequest.setUrl(HTTP_URL);
			}
			else
			{
				MSFLog.msg("DataManager > isNetworkEnabled true > connectionRequest.getUrl() is "
						+ connectionRequest.getUrl());
			}
			MSFLog.msg("DataManager > isNetworkEnabled true > before create ConnectionAsyncTask ");
			connectionAsyncTask = new ConnectionAsyncTask(
					DataManager.context, responseListener);
			MSFLog.msg("DataManager > isNetworkEnabled true > ConnectionAsyncTask created");
			// From Honeycomb on, plain execute runs tasks one at a time. Using
			// THREAD_POOL_EXECUTOR lets several requests run at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				MSFLog.msg("DataManager > isNetworkEnabled true > It's >= HONEYCOMB > executeOnExecutor");
				connectionAsyncTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, connectionRequest);
			}
			else
			{
				MSFLog.msg("DataManager > isNetworkEnabled true > It's < HONEYCOMB > execute");
				connectionAsyncTask.execute(connectionRequest);
			}
			}
			MSFLog.msg("DataManager > before common return statement "+connectionRequest.id);
			// Returns as soon as the work is queued; the result comes later through onPostExecute
			// or the Volley listeners.
			return connectionRequest.id;
		}
		else
		{
			MSFLog.msg("DataManager > isNetworkEnabled false > No network");
			String message = DataManager.context.getResources().getString(
					R.string.MSF_ERROR_CONNECT);
			if (responseListener != null)
			{
				MSFLog.msg("DataManager > isNetworkEnabled false > No network > responseListener is not null");
				// Passes the ConnectException class object, not an exception instance, as the
				// third argument. The method then returns 0.
				responseListener.handleError(ErrorCodes.CONNECT_ERROR,
						message, ConnectException.class, connectionRequest);
			}
			else
			{
				MSFLog.msg("DataManager > isNetworkEnabled false > No network > responseListener is null");
			}
		}
		return 0;
	}
	
	public void sendStreamingRequest(
			final StreamingRequest streamingRequest,
			final ResponseListener responseListener)
	{
		// SUBSCRIBE places the request on the given host and port. Any other request type pauses
		// the stream identified by the request string, using the same listener.
		if (streamingRequest.getRequestType() == StreamingRequest.RequestType.SUBSCRIBE)
		{
			TCPChannel.getInstance(DataManager.context).placeRequest(
					streamingRequest.getHost(), streamingRequest.getPort(),
					streamingRequest.getRequest(), responseListener);
		}
		else
		{
			TCPChannel.getInstance(DataManager.context)
					.pauseStreamingRequest(streamingRequest.getRequest(),
							responseListener);
		}
	}
	
	public static void clearCookieFromPreference(Context ctx)
	{
		SharedPreferences sharedPreferences = Util.getPrefs(ctx);
		Editor editor = sharedPreferences.edit();
		// commit writes synchronously. Nulling the in-memory copy makes the next getHeaders
		// re-read preferences, find nothing and send no Cookie header.
		editor.remove(COOKIE).commit();
		COOKIE_VALUE = null;
	}
	
	public static String getCookieDataFromPreference(Context ctx)
	{
		SharedPreferences sharedPreferences = Util.getPrefs(ctx);
		// Refreshes the static copy as a side effect. Returns null when no cookie has been saved.
		COOKIE_VALUE = sharedPreferences.getString(COOKIE, null);
		return COOKIE_VALUE;
	}
	
	private void setCookieDataToPreference(Context ctx, String cookie)
	{
		SharedPreferences sharedPreferences = Util.getPrefs(ctx);
		Editor editor = sharedPreferences.edit();
		// Both the preference and the in-memory copy are replaced, so later requests send the new
		// value.
		editor.putString(COOKIE, cookie).commit();
		COOKIE_VALUE = cookie;
	}
	
	/**
	 * Sending Request using Volley library
	 * 
	 * @param context
	 * @param connectionRequest
	 * @param responseListener
	 */
	
	void sendVolleyRequest(Context context,
			final ConnectionRequest connectionRequest,
			ResponseListener responseListener){
		
		MSFJSONObjectRequest jsonObjectRequest;

		this.responseListener = responseListener;
		SSLSocketFactory sf = null;

		// The socket factory is built from a TLS SSLContext whose only trust manager is a
		// PubKeyManager holding the current listener. If getInstance or init throws, sf stays
		// null, and Volley's HurlStack then installs no custom factory.
		TrustManager[] trustAllCerts = new TrustManager[] { new PubKeyManager(
				this.responseListener) };
			SSLContext sc;
			try {
				sc = SSLContext.getInstance("TLS");
				sc.init(null, trustAllCerts, null);
				sf = sc.getSocketFactory();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}

			

		// The factory is applied only when the queue is first created. Factories built on later
		// calls are not passed to the existing queue.
		if(queue == null){
			queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, sf));
		}
		
		try {
			MSFLog.msg("getRequest = "+connectionRequest.getConnectionURLParams());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		MSFLog.msg("Final Request = "+connectionRequest.getConnectionURLParams().toString());
		
			// The request posts the params string as its body and reports back to the listener
			// given here.
			jsonObjectRequest = new MSFJSONObjectRequest(connectionRequest,responseListener);
			
			MSFLog.msg("jsonRequest = "+jsonObjectRequest.toString());
			// The response is not stored, and the queue's whole cache is wiped before each request
			// is added.
			jsonObjectRequest.setShouldCache(false);
		    Cache cache = queue.getCache();
		    cache.clear();
			queue.add(jsonObjectRequest);
	}
	

	/**
	 * A Volley JSON POST request that adds the saved cookie to outgoing headers and stores any
	 * Set-cookie value from the reply.
	 */
	class MSFJSONObjectRequest extends JsonObjectRequest {

		ConnectionRequest connectionRequest;

		public MSFJSONObjectRequest(final ConnectionRequest connectionRequest,
				final ResponseListener responseListener) {
			// Always uses POST, with the request's URL and its params string as the JSON body.
			super(Method.POST, connectionRequest.getUrl(),connectionRequest.getConnectionURLParams().toString(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								MSFLog.msg("Final response = "+response.toString());
								// Casts the request to JSONRequest. For any other request type the
								// cast throws, the exception is only logged, and the listener gets
								// no call.
								JSONResponse jsonResponse = ((JSONRequest) connectionRequest).readResponse(response.toString());
								responseListener.process(jsonResponse);
								MSFLog.msg("Data name :"+jsonResponse.getServiceName());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					},

					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							System.out.println("Divs error message"+error.getMessage());
							String message = null;
							int errorCode = ErrorCodes.SECURITY_ERROR;

							// NoConnectionError is a subclass of NetworkError in Volley, so it
							// must be tested before the ParseError/NetworkError branch. It maps to
							// SECURITY_ERROR only when its message mentions SSLHandshakeException,
							// and otherwise to CONNECT_ERROR.
							if (error instanceof NoConnectionError) {
								if (error.getMessage().contains("SSLHandshakeException")) {
									message = context.getResources().getString(
											R.string.MSF_ERROR_SECURITY);
								} else {
									errorCode = ErrorCodes.CONNECT_ERROR;
									message = context.getResources().getString(
											R.string.MSF_ERROR_CONNECT);

								}
							} else if (error instanceof ServerError) {
								errorCode = ErrorCodes.CONNECT_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_CONNECT);
							} else if (error instanceof AuthFailureError) {
								message = context.getResources().getString(
										R.string.MSF_ERROR_SECURITY);
							} else if (error instanceof ParseError
									|| error instanceof NetworkError) {
								errorCode = ErrorCodes.CONNECT_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_CONNECT);
							} else if (error instanceof TimeoutError) {
								errorCode = ErrorCodes.SOCKET_TIMEOUT_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_SOCKET_TIMEOUT);

							} else {
								errorCode = ErrorCodes.UNKNOWN_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_UNKNOWN);
							}

							if (responseListener != null) {
								MSFLog.msg("ConnectionAsyncTask > onPostExecute > result[0] instanceof Exception > before calling handleError");
								// Volley paths pass null where the task path passes the exception.
								responseListener.handleError(errorCode, message,
										null, connectionRequest);
							}
						}
					});
 
			// The request's read timeout and zero retries means each request is attempted once. A
			// failure reaches the error listener directly, with no resend.
			setRetryPolicy(new DefaultRetryPolicy(ConnectionRequest.READ_TIMEOUT, 0, 0.0f));
			
			MSFLog.msg("connectionRequest.toString() "+connectionRequest.toString());
			this.connectionRequest = connectionRequest;
		
		}
		
		/**
		 * Builds a new map on each call, containing only the Cookie header and only when a value
		 * is known. A null in-memory copy triggers a reload from preferences first.
		 */
		@Override
		public Map<String, String> getHeaders() {
			Map<String, String> headers = new HashMap<String, String>();
			if(COOKIE_VALUE==null){
				COOKIE_VALUE = getCookieDataFromPreference(context);
			}
			if (COOKIE_VALUE != null)
				headers.put(COOKIE, COOKIE_VALUE);
			return headers;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			return super.getParams();
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(
				NetworkResponse response) {
			// Runs on Volley's network thread before the listener. Any Set-cookie value replaces
			// the stored cookie for all later requests.
			if (response.headers.containsKey(SET_COOKIE)) {
				setCookieDataToPreference(context, response.headers.get(SET_COOKIE));
			}
			
			// JsonObjectRequest picks the charset for decoding the body from the Content-Type
			// header. Overriding the header forces the request's chosen type, for example a
			// charset=utf-8 value makes the body decode as UTF-8.
			if( connectionRequest != null && connectionRequest.getParseNetworkResponseWithContentType() != null ){
				response.headers.put("Content-Type", connectionRequest.getParseNetworkResponseWithContentType());
			}
			return super.parseNetworkResponse(response);
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}

	/**
	 * A Volley string request built from the request's URL. Its success listener only logs the
	 * response text, and its error listener maps failures the same way the JSON request does.
	 */
	class MSFGETRequest extends StringRequest {
		ConnectionRequest connectionRequest;

		public MSFGETRequest(final ConnectionRequest connectionRequest,
				final ResponseListener responseListener) {
			super(Method.POST, connectionRequest.getUrl(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								MSFLog.msg("Final response = "+response.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					},

					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							String message = null;
							int errorCode = ErrorCodes.SECURITY_ERROR;

							if (error instanceof NoConnectionError) {
								if (error.getMessage().contains(
										"SSLHandshakeException")) {
									message = context.getResources().getString(
											R.string.MSF_ERROR_SECURITY);
								} else {
									errorCode = ErrorCodes.CONNECT_ERROR;
									message = context.getResources().getString(
											R.string.MSF_ERROR_CONNECT);

								}
							} else if (error instanceof ServerError) {
								errorCode = ErrorCodes.CONNECT_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_CONNECT);
							} else if (error instanceof AuthFailureError) {
								message = context.getResources().getString(
										R.string.MSF_ERROR_SECURITY);
							} else if (error instanceof ParseError
									|| error instanceof NetworkError) {
								errorCode = ErrorCodes.CONNECT_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_CONNECT);
							} else if (error instanceof TimeoutError) {
								errorCode = ErrorCodes.SOCKET_TIMEOUT_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_SOCKET_TIMEOUT);

							} else {
								errorCode = ErrorCodes.UNKNOWN_ERROR;
								message = context.getResources().getString(
										R.string.MSF_ERROR_UNKNOWN);
							}

							if (responseListener != null) {
								MSFLog.msg("ConnectionAsyncTask > onPostExecute > result[0] instanceof Exception > before calling handleError");
								responseListener.handleError(errorCode, message,
										null, connectionRequest);
							}
						}
					});

			// With a timeout of 0, HurlStack sets URLConnection connect and read timeouts of 0,
			// which means no time limit, and the request gets no retries.
			setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0f));

			MSFLog.msg("connectionRequest.toString() "+connectionRequest.toString());
			this.connectionRequest = connectionRequest;

		}
	}
}
