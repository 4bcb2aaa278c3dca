/*
 * Turns symbol lists into subscribe requests for three stream types: "quote", "quote2" for market
 * depth and "positions". It also sends an account update and unsubscribes each of the three types
 * with an empty body. Every path ends in sendRequest, which wraps the body in an
 * MSFStreamingRequest and hands it to DataManager with the listener. It then records the
 * subscription in AccountDetails under its type, keeping the JSON body, or removes that type on
 * unsubscribe.
 */
package com.brivibex.meltano.streaming;

import android.content.Context;

import com.brivibex.meltano.AccountDetails;
import com.brivibex.meltano.model.streamingquote.StreamingQuoteRequest;
import com.brivibex.data.DataManager;
import com.brivibex.network.ResponseListener;
import com.brivibex.network.StreamingRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StreamerController {

	/**
	 * Unsubscribes market depth; this also removes the "quote2" entry kept in AccountDetails.
	 */
	public static void pauseMarketDepthStreaming(Context context,ResponseListener listener) {
		sendRequest(context,"quote2", new JSONObject(), listener,false);
	}

	/**
	 * Unsubscribes positions and drops the "positions" entry from AccountDetails.
	 */
	public static void pausePositionsStreaming(Context context,ResponseListener listener) {
		sendRequest(context,"positions", new JSONObject(), listener,false);
	}

	/**
	 * Unsubscribes quotes and drops the "quote" entry from AccountDetails.
	 */
	public static void pauseQuoteStreaming(Context context,ResponseListener listener) {
		sendRequest(context,"quote", new JSONObject(), listener,false);
	}

	/**
	 * Sends an account update request to streaming server
	 */
	public static void sendAccountUpdateRequest(Context context, ResponseListener listener) {
		// Failures are printed and swallowed, so the listener is the caller's only feedback.
		try {
			sendRequest(context,"accountUpdate", new JSONObject(),listener, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void sendMarketDepthStreamingRequest(Context context,
			List<String> symbols, ResponseListener listener) {
		// Market depth uses its own Symbol model, separate from the quote one, even though both
		// just wrap a symbol string.
		com.brivibex.meltano.model.streamingmarketdepth.StreamingMarketDepthRequest streamingMarketDepthRequest = new com.brivibex.meltano.model.streamingmarketdepth.StreamingMarketDepthRequest();
		List<com.brivibex.meltano.model.streamingmarketdepth.Symbol> streamingMarketDepthSymbols = new ArrayList<com.brivibex.meltano.model.streamingmarketdepth.Symbol>();

		// The loop runs outside the try, so a null list throws NullPointerException to the caller;
		// an empty list sends a request with no symbols.
		for (String symbol : symbols) {
			com.brivibex.meltano.model.streamingmarketdepth.Symbol streamingMarketDepthSymbol = new com.brivibex.meltano.model.streamingmarketdepth.Symbol();
			streamingMarketDepthSymbol.setSymbol(symbol);
			streamingMarketDepthSymbols.add(streamingMarketDepthSymbol);
		}
		streamingMarketDepthRequest.setSymbols(streamingMarketDepthSymbols);

		try {
			// If serialization or sending throws, the stack trace is printed and AccountDetails is
			// not updated, because the bookkeeping in sendRequest comes after the send.
			sendRequest(context,"quote2",
					streamingMarketDepthRequest.toJSONObject(), listener,true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void sendPositionsStreamingRequest(Context context,
			List<String> instruments, ResponseListener listener) {
		try {

			com.brivibex.meltano.model.streamingposition.StreamingPositionRequest streamingPositionRequest = new com.brivibex.meltano.model.streamingposition.StreamingPositionRequest();

			// With null instruments setSymbols is not called, and the request is serialized with
			// whatever symbols it has by default.
			if (instruments != null)
				streamingPositionRequest.setSymbols(instruments);

			sendRequest(context,"positions",
					streamingPositionRequest.toJSONObject(), listener,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a price streaming request
	 */
	public static void sendQuoteStreamingRequest(Context context,
			List<String> symbols, ResponseListener listener) {

		// Each symbol string becomes a quote Symbol, in list order.
		StreamingQuoteRequest streamingQuoteRequest = new StreamingQuoteRequest();
		List<com.brivibex.meltano.model.streamingquote.Symbol> streamingQuoteSymbols = new ArrayList<com.brivibex.meltano.model.streamingquote.Symbol>();

		// No try surrounds this loop, so a null list throws NullPointerException to the caller.
		for (String symbol : symbols) {
			com.brivibex.meltano.model.streamingquote.Symbol streamingQuoteSymbol = new com.brivibex.meltano.model.streamingquote.Symbol();
			streamingQuoteSymbol.setSymbol(symbol);
			streamingQuoteSymbols.add(streamingQuoteSymbol);
		}

		streamingQuoteRequest.setSymbols(streamingQuoteSymbols);

		try {
			sendRequest(context,"quote",
					streamingQuoteRequest.toJSONObject(), listener, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no try of its own; exceptions reach the caller, and that is why the public senders wrap
	 * it.
	 */
	public static void sendRequest(Context context, String streamingType, JSONObject data,ResponseListener listener, boolean isSubscribe)
	{

		MSFStreamingRequest streamingRequest = new MSFStreamingRequest(context,
				data);
		streamingRequest.setStreamingType(streamingType);
		// The flag alone picks SUBSCRIBE or UNSUBSCRIBE; the stream type and body are set
		// independently.
		streamingRequest
				.setRequestType(isSubscribe ? StreamingRequest.RequestType.SUBSCRIBE
						: StreamingRequest.RequestType.UNSUBSCRIBE);
		DataManager.getInstance(context).sendStreamingRequest(
				streamingRequest, listener);
		// Runs only after sendStreamingRequest returns, so a send that throws leaves the stored
		// subscriptions unchanged.
		if(isSubscribe)
			AccountDetails.getInstance(context).addStreamingRequest(streamingType,data.toString());
		else
			AccountDetails.getInstance(context).removeStreamingRequest(streamingType);


	}

}
