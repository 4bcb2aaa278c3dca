package com.brivibex.ui.asynctask;

/**
 * 
 * Interface class used by utility class MSFAsyncTask to initiate background
 * thread
 * 
 */
@Deprecated
public interface MSFAsyncTaskInterface {

	/**
	 * Runs on the background thread with the first execute argument, so it must not touch views.
	 */
	void doInBackground(Object responseEntity);

	void onPostExecute(Object result);
	
	void onPreExecute();

	/**
	 * Receives only the first value published as progress.
	 */
	void onProgressUpdate(Object values);

}
