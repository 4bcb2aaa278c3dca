// Stand-in for com.beldania.asyncokhttp.AsyncOkHttp (not served by any registry), written on
// okhttp 2.7.5: asynchronous requests whose outcome reaches the handler on the main looper.
package com.beldania.asyncokhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class AsyncOkHttp {

    private static AsyncOkHttp instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncOkHttp getInstance() {
        if (instance == null) {
            instance = new AsyncOkHttp();
        }
        return instance;
    }

    /** Posts body to url. */
    public void post(String url, RequestBody body, final BaseResponseHandler handler) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(handler, 0, null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String text = response.body().string();
                    deliver(handler, response.code(), text,
                            response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                } catch (IOException e) {
                    deliver(handler, response.code(), null, e);
                }
            }
        });
    }

    private void deliver(final BaseResponseHandler handler, final int code, final String text, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess(code, text);
                } else {
                    handler.onFailure(code, error);
                }
            }
        });
    }
}
