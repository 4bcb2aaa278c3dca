package com.brivibex.meltano.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for text toasts: for an app that targets an SDK below 30 the platform gives them
 * its legacy view, which Robolectric's toast shadow leaves out.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		// Below SDK 30 the platform gives a text toast a view holding the text; the Robolectric
		// shadow's toast has none, so it is added here.
		if (context.getApplicationInfo().targetSdkVersion < 30) {
			// The layout is looked up by name because it is not among the public android.R
			// layouts.
			Resources system = Resources.getSystem();
			View view = LayoutInflater.from(context)
					.inflate(system.getIdentifier("transient_notification", "layout", "android"), null);
			((TextView) view.findViewById(android.R.id.message)).setText(text);
			toast.setView(view);
		}
		// From SDK 30 on, the toast is returned without a view.
		return toast;
	}
}
