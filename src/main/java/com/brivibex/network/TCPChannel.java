/*
 * Keeps one shared streaming connection, either plain TCP or TLS, to a host and port and passes
 * each line the server sends to every registered listener. placeRequest stores the target and the
 * request text. SocketCreator then connects in the background, writes the request with a newline
 * and starts a timer that polls the socket. On a failed read or write, reConnect closes the socket
 * and timers and places the stored request again. The listener set, host, port, context and retry
 * counter are static, and getInstance hands out one shared instance. A single heartbeat of "{}" is
 * sent two minutes after a new socket opens.
 */
package com.brivibex.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.brivibex.util.logger.MSFLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * A Class which provides TCP channel implementation
 */
public class TCPChannel
{
	/** TCP Channel instance */
	private static TCPChannel current = null;
	/** Listeners for producing response data */
	private static Set<ResponseListener> responseListener = new CopyOnWriteArraySet<ResponseListener>();
	/** Hold Socket Connection Instance */
	private Socket socketConnection = null;
	/** Hold Socket InputStream */
	private DataInputStream socketInputStream = null;
	/** Hold Socket OutputStream */
	private DataOutputStream socketOutputStream = null;
	/** Response Encoding */
	public static String responseChartSet = "UTF-8";
	/** Hold the Host info */
	private static String host;
	/** Hold the Port info */
	private static int port;
	/** Hold Timer info */
	private Timer readTimer = null;
	/** Hold TimerTask info */
	private TimerTask readTask = null;
	/** Hold Timer info */
	private Timer heartBeatTimer = null;
	/** Hold TimerTask info */
	private TimerTask heartBeatTask = null;
	/**
	 * Holds TLS text that does not yet end in a newline, so a line split across two reads is
	 * delivered once, whole.
	 */
	private StringBuffer dataBuffer = new StringBuffer();
	/** Hold Streaming Status */
	private boolean isStreaming = false;
	/** TCPChannel Context */
	private static Context tcpcontext;
	/** Listener for producing response data */
	private ResponseListener responseListener1;
	/** Request string json */
	private String requestData;
	/** Attempts to reconnect setup counter */
	private static int counter;
	/**
	 * Limit on createConnection attempts. counter is compared with it and is set back to zero only
	 * in getInstance.
	 */
	private final int n_TRIALS = 3;

	private TCPChannel()
	{
	}

	/**
	 * Method used to add ResponseListener
	 */
	public void addResponseListener(ResponseListener responseListener2)
	{
		if (responseListener2 != null && responseListener2 != null)
		{
			responseListener.add(responseListener2);
		}
	}

	/**
	 * <p>
	 * Method used to create TCP connection
	 * </p>
	 * 
	 */

	public synchronized boolean createConnection()
	{
		// Counted before the attempt, so a failed attempt still counts. Starting from 0, attempts
		// run with counts 1, 2 and 3, and the third failure logs the error instead of retrying.
		counter++;
		try
		{
			// An existing socket with both streams is reused, so a request placed while connected
			// goes out on the same connection.
			if (socketConnection == null || socketInputStream == null
					|| socketOutputStream == null)
			{
				// The TLS choice comes from an Android string resource; any text other than true,
				// ignoring case, gives a plain socket.
				boolean sslEnabled = Boolean.parseBoolean(tcpcontext
						.getResources().getString(R.string.MSF_STREAMING_TYPE_TLS));
				MSFLog.msg("CX TCPChannel -> Creating New Connection " + host + " : " + port+" : "+sslEnabled);
				if (sslEnabled)
				{
					MSFLog.msg("CX TCPChannel er");
					String[] enabledProtocols = new String[] {
							"TLSv1.2", "TLSv1.1", "TLSv1" };
					SSLContext sslContext = SSLContext.getInstance("TLS");
					sslContext.init(null,
							new TrustManager[] { new PubKeyManager(
									responseListener1) }, null);
					SSLSocketFactory socketFactory = sslContext
							.getSocketFactory();
					SSLSocket connection = (SSLSocket) socketFactory
							.createSocket(InetAddress.getByName(host), port);
					// Limited to the listed TLS versions, which is set before any read or write
					// starts the handshake.
					connection.setEnabledProtocols(enabledProtocols);
					socketConnection = connection;
					
					MSFLog.msg("CX TCPChannel connection1 -> " + connection);
				}
				else
				{

					Socket socket = new Socket(InetAddress.getByName(host), port);
					socketConnection = socket;
					MSFLog.msg("CX TCPChannel var8 -> " + socket);
				}
				socketOutputStream = new DataOutputStream(
						socketConnection.getOutputStream());
				socketInputStream = new DataInputStream(
						socketConnection.getInputStream());
				// Runs only when a new socket was opened; startHeartBeat ignores the call if a
				// heartbeat is already scheduled.
				startHeartBeat();
			}
			return true;
		}
		catch (InterruptedIOException e)
		{
			MSFLog.error("PARSER_STREAMING_ERROR: " + e);
			e.printStackTrace();
		}
		catch (IOException e)
		{
			MSFLog.error("PARSER_STREAMING ERROR: " + e);
			e.printStackTrace();
		}
		catch (Exception e)
		{
			MSFLog.error("PARSER_STREAMING ERROR: " + e);
			e.printStackTrace();
		}
		// Retries by calling itself while the shared counter is below n_TRIALS.
		if (counter < n_TRIALS)
		{
			createConnection();
		}
		else
		{
			MSFLog.error("Failed: Number of attempts to create TCP connection exceeds..");
		}
		return false;

	}

	/**
	 * Method used to is given socket is connected
	 */
	private boolean isConnected()
	{
		// A socket that has been closed still reports isConnected true, so isClosed is checked
		// first.
		boolean status = false;
		if (socketConnection == null)
		{
			status = false;
		}
		else if (socketConnection.isClosed())
		{
			status = false;
		}
		else
		{
			status = socketConnection.isConnected();
		}
		return status;
	}

	/**
	 * <p>
	 * Method used to check is streaming is active or not
	 * </p>
	 * 
	 */
	public boolean isStreamingAlive()
	{
		return isStreaming;
	}

	/**
	 * <p>
	 * Method used to is returns TCPChannel Instance
	 * </p>
	 * 
	 */
	public static TCPChannel getInstance(Context context)
	{
		// Context and counter are static and replaced on every call, so each caller resets the
		// retry count.
		tcpcontext = context;
		if (current == null)
		{
			current = new TCPChannel();
		}
		counter = 0;
		return current;
	}

	@SuppressLint("NewApi")
	public void kill()
	{
		// Teardown runs on a background thread, so kill returns before the socket is closed. host,
		// port and context stay in their static fields.
		AsyncTask<String, Void, Void> execute = new AsyncTask<String, Void, Void>()
		{
			protected Void doInBackground(String... streamingURL)
			{
				stopStreaming();
				current = null;
				dataBuffer = new StringBuffer();
				responseListener.clear();
				return null;
			}
		}.execute("");
	}

	public void pauseStreamingRequest(String streamingURL,
			ResponseListener responseListener)
	{
		// Only this listener stops receiving lines. The new request goes to the stored host and
		// port, over the open socket if one exists.
		TCPChannel.responseListener.remove(responseListener);
		placeRequest(host, port, streamingURL, null);
	}

	/**
	 * <p>
	 * Method used to place a streaming request
	 * </p>
	 * 
	 */
	@SuppressLint("NewApi")
	public void placeRequest(String appHost, int appPort, String streamingURL,
			ResponseListener responseListener)
	{
		// Logs the previous host and port, since both are assigned after this line.
		MSFLog.msg("TCPChannel -> Inside placeRequest() " + host + ":" + port);

		host = appHost;
		// The check is on the shared set, not on the argument, so a null listener is added too;
		// the read loops skip null entries.
		if (TCPChannel.responseListener != null)
		{
			TCPChannel.responseListener.add(responseListener);
		}
		this.requestData = streamingURL;
		port = appPort;
		// Polling stops here and restarts in SocketCreator. isStreaming stays false until that
		// background step succeeds.
		stopReading();
		isStreaming = false;
		responseListener1 = responseListener;
		SocketCreator socketCreator = new SocketCreator();
		try
		{
			socketCreator.execute(this.requestData);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			MSFLog.msg("TCPChannel error on execute() > "
					+ ex.getLocalizedMessage());
		}
	}

	class SocketCreator extends AsyncTask<Object, Void, Void>
	{
		// Connects and starts streaming in the background
		@Override
		protected Void doInBackground(Object... params)
		{
			if (createConnection())
			{
				String streamingURL = params[0].toString();
				// The request is sent newline-terminated. If the connection fails, nothing is sent
				// and reading does not start.
				streamingURL = streamingURL.concat("\n");
				sendRequest(streamingURL);
				startReading();
				isStreaming = true;
			}
			return null;
		}
	}

	/**
	 * <p>
	 * Method used to send request
	 * </p>
	 * 
	 * @param streamingURL
	 */
	private void sendRequest(final String streamingURL)
	{
		try
		{
			MSFLog.msg("CX Div Streaming Request --> " + streamingURL);
			// writeBytes keeps only the low eight bits of each char, so only single-byte
			// characters arrive unchanged.
			socketOutputStream.writeBytes(streamingURL);
			socketOutputStream.flush();
		}
		catch (Exception e)
		{
			MSFLog.error("CX BYTE Error --> " + e);
			// reConnect resends the stored requestData, not this argument, so a failed heartbeat
			// resends the last request.
			reConnect();
			e.printStackTrace();
		}

	}

	/**
	 * <p>
	 * Method used to remove ResponseListener
	 * </p>
	 * 
	 * @param responseListener2
	 */
	public void removeResponseListener(ResponseListener responseListener2)
	{
		if (responseListener2 != null && responseListener2 != null)
		{
			responseListener.remove(responseListener2);
		}
	}

	/**
	 * <p>
	 * Method used to stop streaming
	 * </p>
	 * 
	 */
	public boolean stopStreaming()
	{
		// Timers are cancelled first so no new read or heartbeat run is scheduled against the
		// closing streams.
		stopReading();
		stopHeartBeat();

		if (socketConnection == null)
		{
			MSFLog.error("No socket open");
			// Returns true when there is no socket. After a full close it returns false; if close
			// throws, the fields stay set.
			return true;
		}
		if (socketOutputStream != null)
		{
			try
			{
				socketOutputStream.close();
			}
			catch (Exception e)
			{
				MSFLog.error("CX PARSER_STREAMCLOSING ERROR: " + e);
			}
		}

		if (socketInputStream != null)
		{
			try
			{
				socketInputStream.close();
			}
			catch (IOException e)
			{
				MSFLog.error("CX PARSER_STREAMCLOSING ERROR: " + e);
			}
		}

		try
		{
			socketConnection.close();
			socketConnection = null;
			socketInputStream = null;
			socketOutputStream = null;
			isStreaming = false;
			MSFLog.msg("Streaming stopped: ");
		}
		catch (Exception exception)
		{
			MSFLog.error("PARSER_STREAMCLOSING ERROR: " + exception);
			exception.printStackTrace();
		}
		return isStreaming;
	}

	private synchronized void startHeartBeat()
	{
		MSFLog.msg("CX Streaming startHeartBeat");
		// The fields stay set after the task has run, so no further heartbeat is scheduled until
		// stopHeartBeat clears them.
		if (heartBeatTimer != null && heartBeatTask != null)
		{
			return;
		}
		heartBeatTimer = new Timer();
		heartBeatTask = new TimerTask()
		{
			public void run()
			{
				sendRequest("{}");
			}
		};
		try
		{
			// Runs once, 120000 ms (two minutes) after the call, and does not repeat.
			heartBeatTimer.schedule(heartBeatTask, 120000);
		}
		catch (Exception exception2)
		{
			MSFLog.msg("readTask" + exception2);
			reConnect();
			exception2.printStackTrace();
		}
	}

	private synchronized void stopHeartBeat()
	{
		if (heartBeatTask != null)
		{
			heartBeatTask.cancel();
			heartBeatTask = null;
			heartBeatTimer = null;
		}
	}

	/**
	 * <p>
	 * Method used for start reading Records
	 * </p>
	 * 
	 */
	private synchronized void startReading()
	{
		MSFLog.msg("CX startReading");
		// Read once per startReading call and captured by the task, so a changed resource applies
		// only after reading restarts.
		final boolean isTLSStreaming = Boolean.parseBoolean(tcpcontext
				.getResources().getString(R.string.MSF_STREAMING_TYPE_TLS));
		if (readTimer != null && readTask != null)
		{
			return;
		}
		readTimer = new Timer();
		readTask = new TimerTask()
		{
			public void run()
			{
				byte byteString[] = new byte[1024];
				String data = null;
				try
				{
					if (!isConnected())
					{
						reConnect();
					}
					else
					{
						if (isTLSStreaming)
						{
							int b = socketInputStream.read(byteString, 0,
									byteString.length);
							if (b > 0)
							{
								dataBuffer.append(new String(byteString, 0, b,
										responseChartSet));
								data = dataBuffer.toString();
								String datas[] = data.split("\\r?\\n");
								if (datas.length > 0)
								{
									// nodeEnd is 1 when the text does not end in a newline, which
									// holds back the last piece. Example: "a\nb" splits to a and
									// b, lastIndexOf gives 1, and 1 + 1 = 2 differs from length 3,
									// so only a is sent and b stays buffered. "a\nb\n" gives 3 + 1
									// = 4, equal to the length, so both are sent.
									int nodeStart = data.lastIndexOf("\n");
									int nodeEnd = 1;
									// check is node end with new line or not
									if ((nodeStart + 1) == data.length())
									{
										nodeEnd = 0;
									}
									for (int index = 0; index < (datas.length - nodeEnd); index++)
									{
										if (datas[index] != null
												&& !datas[index].equals(""))
										{
											MSFLog.msg("Streaming Response --> "
													+ datas[index]);
											for (ResponseListener listener : responseListener)
											{
												if (listener != null)
												{
													{
														listener.handleStreamingResponse(datas[index]);
													}
												}
											}
										}
									}
									// Keeps only the text after the last newline. With no newline,
									// nodeStart is -1 and the whole text stays buffered.
									if (data.length() >= (nodeStart + 1))
									{
										dataBuffer = new StringBuffer(data
												.substring(nodeStart + 1));
									}
								}
							}
						}
						else
						{
							// Checking available() first lets a poll with no bytes waiting return
							// at once.
							if (socketInputStream.available() > 0)
							{
								// readLine turns each byte into one char without decoding, so
								// responseChartSet is not applied on this path.
								String response = socketInputStream.readLine();
								if (response != null && !response.equals(""))
								{
									MSFLog.msg("Streaming Response --> "
											+ response);

									for (ResponseListener listener : responseListener)
									{
										if (listener != null)
										{
											listener.handleStreamingResponse(response);
										}
									}
								}

							}
						}
					}
				}
				catch (Exception exception2)
				{
					// Any read or delivery error, including one thrown by a listener, closes the
					// connection and places the stored request again.
					MSFLog.msg(" readTask" + exception2);
					reConnect();
					exception2.printStackTrace();
				}
			}
		};

		try
		{
			// Polls with a fixed delay of 10 ms. Timer runs tasks one after another, so a blocking
			// TLS read holds back the next poll.
			readTimer.schedule(readTask, 10, 10);
		}
		catch (Exception exception2)
		{
			MSFLog.msg("readTask" + exception2);
			reConnect();
			exception2.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Method used to reconnect
	 * </p>
	 * 
	 */
	public void reConnect()
	{
		MSFLog.msg("Reconnect");
		// Listeners stay in the static set and keep receiving lines after the new request.
		stopStreaming();
		placeRequest(host, port, requestData, null);
	}

	/**
	 * <p>
	 * Method used to stop reading
	 * </p>
	 * 
	 */
	private void stopReading()
	{
		if (readTask != null)
		{
			// Nulling both fields lets the guard in startReading create a fresh timer.
			readTask.cancel();
			readTask = null;
			readTimer = null;
		}
	}
}
