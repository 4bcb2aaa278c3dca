/*
 * Builds a one-line alert text from the incoming message's pair, side and rate extras, such as
 * "pair side hit @ rate", and logs it; the app icon and title string are looked up as well.
 */
package com.brivibex.meltano;

import android.content.Context;
import android.content.Intent;

import com.brivibex.push.MSFGCMIntentService;
import com.brivibex.util.logger.MSFLog;

/**
 * The Class CxGCMIntentService.
 */
public class CxGCMIntentService extends MSFGCMIntentService {

	/* (non-Javadoc)
	 * @see com.brivibex.push.MSFGCMIntentService#
	 * onMessage(android.content.Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		int icon = context.getApplicationInfo().icon;
		String title = context.getString(R.string.MSF_GCM_PUSH_NOTIFICATION_TITLE);
		// getStringExtra returns null for a missing extra, and concatenation turns that into the
		// text "null".
		String message = intent.getStringExtra("pair") + " " + intent.getStringExtra("side") + " hit @ " + intent.getStringExtra("rate");
		MSFLog.msg("GCM Notification : " + message);
	}
}
