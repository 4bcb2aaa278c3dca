package com.brivibex.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.brivibex.util.alarm.AlarmListener;
import com.brivibex.util.alarm.AlarmManager;
import com.brivibex.util.exception.MSFException;
import com.brivibex.util.logger.MSFLog;

/**
 * Base activity of the library: holds its context and runs the idle timer, which calls
 * {@link #handleIdleTimeout()} after {@link AppConstants#idleTimeout} milliseconds.
 */
public class BaseActivity extends FragmentActivity implements AlarmListener {

	/**
	 * onTimerEvent ignores alarms with any other id.
	 */
	private static final int IDLE_ALARM_ID = 0;

	protected Context context = this;

	/**
	 * Starts the idle timer again from now with {@link AppConstants#idleTimeout}.
	 */
	protected void startIdleTimer() {
		AlarmManager alarmManager = AlarmManager.getInstance();
		// Stopping first makes the countdown restart from now instead of keeping the old deadline.
		alarmManager.stopAlarm(IDLE_ALARM_ID);
		alarmManager.setalarmListener(this);
		try {
			alarmManager.setAlarm(IDLE_ALARM_ID, AppConstants.idleTimeout);
			alarmManager.startAlarm(IDLE_ALARM_ID);
		} catch (MSFException e) {
			// A failed set or start is only logged, and the idle timer stays stopped.
			MSFLog.error(e.getMessage());
		}
	}

	@Override
	public void onTimerEvent(int id) {
		if (id == IDLE_ALARM_ID) {
			handleIdleTimeout();
		}
	}

	/**
	 * Called when the idle timer runs out.
	 */
	protected void handleIdleTimeout() {
		// Only stops the alarm; subclasses add the logout itself.
		AlarmManager.getInstance().stopAlarm(IDLE_ALARM_ID);
	}
}
