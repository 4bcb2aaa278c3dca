package com.brivibex.meltano;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The Class DoubleClickListener.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

	/** The Constant DOUBLE_CLICK_TIME_DELTA. */
	private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

	/** The last click time. */
	long lastClickTime = 0;

	/** The m has double clicked. */
	private boolean mHasDoubleClicked = false;

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {

		long clickTime = System.currentTimeMillis();
		// Two clicks less than 300 ms apart count as a double click.
		if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
			mHasDoubleClicked = true;
			onDoubleClick(v);
		} else {
			mHasDoubleClicked = false;
			// A single click is reported 300 ms later, only if no second click arrived in that
			// time.
			Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (!mHasDoubleClicked) {
						onSingleClick(v);
					}
				}
			};

			// The delay should stay equal to DOUBLE_CLICK_TIME_DELTA so both windows match.
			handler.sendMessageDelayed(new Message(), 300);
		}
		lastClickTime = clickTime;
	}

	/**
	 * On double click.
	 *
	 * @param v the v
	 */
	public abstract void onDoubleClick(View v);

	/**
	 * On single click.
	 *
	 * @param v the v
	 */
	public abstract void onSingleClick(View v);
}
