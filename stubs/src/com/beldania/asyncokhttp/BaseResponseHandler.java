// Stand-in for com.beldania.asyncokhttp.BaseResponseHandler (AsyncOkHttp library, not served by any
// registry): receives the outcome of an AsyncOkHttp call on the main thread.
package com.beldania.asyncokhttp;

public abstract class BaseResponseHandler {

    /** Called with the status code and body of a 2xx response. */
    public abstract void onSuccess(int statusCode, String response);

    /** Called on a failed call (status 0) or a non-2xx response. */
    public void onFailure(int statusCode, Throwable error) {
        error.printStackTrace();
    }
}
