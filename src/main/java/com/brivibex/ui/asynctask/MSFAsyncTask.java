/*
 * Runs a supplied callback object through the AsyncTask lifecycle, logging each stage and
 * forwarding it to the callback when one is set.
 */
package com.brivibex.ui.asynctask;

import android.os.AsyncTask;

import com.brivibex.util.logger.MSFLog;

/**
 * 
 * Utility class used to initiate background thread
 * 
 */
@Deprecated
public class MSFAsyncTask extends AsyncTask<Object, Object, Object> {

	private MSFAsyncTaskInterface mParserAsyncTaskInterface;

	public MSFAsyncTask(MSFAsyncTaskInterface parserAsyncTaskInterface) {
		this.mParserAsyncTaskInterface = parserAsyncTaskInterface;
	}

	@Override
	protected Object doInBackground(Object... params) {

		MSFLog.msg ("ParserAsyncTask - doInBackground");
		
		// Only the first argument reaches the callback; execute needs at least one, as params[0]
		// is read regardless.
		if (mParserAsyncTaskInterface != null)
			mParserAsyncTaskInterface.doInBackground(params[0]);
		
		// Returning the argument itself means onPostExecute receives what was passed to execute.
		return params[0];
	}


	@Override
	protected void onPostExecute(Object result) {
		
		super.onPostExecute(result);
		MSFLog.msg ("ParserAsyncTask - onPostExecute");
		
		if (mParserAsyncTaskInterface != null)
			mParserAsyncTaskInterface.onPostExecute(result);
		
	}


	@Override
	protected void onPreExecute() {
				
		super.onPreExecute();
		MSFLog.msg ("ParserAsyncTask - onPreExecute");
		if (mParserAsyncTaskInterface != null)
			mParserAsyncTaskInterface.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {

		super.onProgressUpdate(values);
		MSFLog.msg ("ParserAsyncTask - onProgressUpdate");
		
		// Only the first published value is forwarded.
		if (mParserAsyncTaskInterface != null)
			mParserAsyncTaskInterface.onProgressUpdate(values[0]);

	}
	

}
