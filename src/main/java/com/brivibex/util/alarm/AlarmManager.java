package com.brivibex.util.alarm;

import android.os.Handler;
import android.os.Message;

import com.brivibex.util.exception.MSFException;
import com.brivibex.util.logger.MSFLog;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <b>Description :</b>AlarmManager - Used for creating delayed timer based
 * utility events <br>
 * It simple works on with AlarmListener interface. It tracks all the alarm
 * intervals against a corresponding Unique ID and invoked the listener on
 * specific time intervals
 */
public class AlarmManager {

	private static AlarmManager current;
	private long tick = 0;
	private Message message;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (alarmListener != null) {
				alarmListener.onTimerEvent(msg.arg1);
			}
		}
	};

	private static Hashtable timeIntervals;
	private static Hashtable timeTracks;
	private static Handler timerHandler;
	private AlarmListener alarmListener;
	private boolean isRunning = false;

	private Runnable timerTask = new Runnable() {

		public void run() {

			// With no tracked alarms the loop stops itself and clears isRunning, so the next
			// startAlarm reposts it.
			if (timeTracks.size() <= 0) {
				isRunning = false;
				return;
			}

			// The tick counts elapsed milliseconds in 1000 ms steps, so an alarm fires on the
			// first tick at or after its due time, up to a second late.
			tick = tick + 1000;
			MSFLog.msg("Tick : " + tick + " TimerTask : " + timeTracks);

			// Check for events which should be fired
			Enumeration<Integer> keys = timeTracks.keys();
			Integer key;
			while (keys.hasMoreElements()) {

				key = keys.nextElement();
				Long value = (Long) timeTracks.get(key);
				if (tick >= value) {
					message = new Message();
					message.arg1 = key;
					handler.sendMessage(message);
					// Removing the current key from a Hashtable while enumerating its keys is not
					// covered by a fail-fast check, so enumeration continues.
					timeTracks.remove(key);
				}
			}

			// Any pending copy is removed before the repost, so only one timer task is queued at a
			// time.
			timerHandler.removeCallbacks(timerTask);
			timerHandler.postDelayed(timerTask, 1000L);

		}
	};

	private AlarmManager() {

	}

	/**
	 * It creates an instance of AlarmMangers
	 * 
	 * @return current instance
	 */
	public static AlarmManager getInstance() {
		// The handlers and tables are created only once; they are static and are not cleared by
		// kill, so alarms set earlier stay registered.
		if (current == null) {
			current = new AlarmManager();
			timerHandler = new Handler();
			timeIntervals = new Hashtable();
			timeTracks = new Hashtable();
		}
		return current;
	}

	/**
	 * Tells whether provided alarm ID is already started
	 * 
	 * @param id
	 * @return True, if the alarm is started
	 */
	public boolean isAlarmRunning(int id) {
		return timeTracks.containsKey(id);
	}

	/**
	 * Used to kill current instance of AlarmManager
	 */
	public void kill() {
		// This only drops the singleton reference; the posted timer task and the static tables
		// stay in place.
		current = null;
	}

	/**
	 * Set alarm for all the information required to set an alarm
	 * 
	 * @param id
	 *            Unique ID associated to the task to be executed
	 * @param timeInterval
	 *            Time interval for the task
	 * @throws MSFException
	 */
	public void setAlarm(int id, long timeInterval) throws MSFException {
		// Each ID may be registered once; use updateAlarm to change an interval.
		if (timeIntervals.containsKey(id))
			throw new MSFException("Alarm ID " + id + " is already registered with Alarm Manager.");
		timeIntervals.put(id, timeInterval);
	}

	/**
	 * Sets the alarmListener interface.
	 * 
	 * @param alarmListener
	 */
	public void setalarmListener(AlarmListener alarmListener) {
		this.alarmListener = alarmListener;
	}

	/**
	 * To start the alarm
	 * 
	 * @param id
	 *            Alarm reference id.
	 * @throws MSFException
	 */
	public void startAlarm(int id) throws MSFException {
		if (!timeIntervals.containsKey(id))
			throw new MSFException("Alarm ID " + id + " is not registered with Alarm Manager.");
		Long interval = (Long) timeIntervals.get(id);
		// The due time is relative to the shared tick, so an interval of 5000 set at tick 3000
		// fires at tick 8000.
		timeTracks.put(id, tick + interval);
		if (!isRunning) {
			timerHandler.removeCallbacks(timerTask);
			timerHandler.postDelayed(timerTask, 1000);
			isRunning = true;
		}
	}

	/**
	 * To stop the alarm with given Alarm ID
	 * 
	 * @param id
	 *            Alarm Unique ID
	 */
	public void stopAlarm(int id) {
		// Removing an ID here unregisters it, so startAlarm for it throws until setAlarm is called
		// again.
		if (timeIntervals.containsKey(id))
			timeIntervals.remove((Integer) id);

		if (timeTracks.containsKey(id))
			timeTracks.remove((Integer) id);
	}

	/**
	 * To stop all the alarms.
	 */
	public void stopAlarm() {
		// This stops the ticking but keeps tracked alarms, so they fire only after a later
		// startAlarm restarts the loop.
		timerHandler.removeCallbacks(timerTask);
		isRunning = false;
	}

	/**
	 * To update the time interval of given alarm ID
	 * 
	 * @param id
	 *            Alarm Unique ID
	 * @param timeInterval
	 *            Time interval for the task
	 * @throws MSFException
	 */
	public void updateAlarm(int id, long timeInterval) throws MSFException {
		if (!timeIntervals.containsKey(id))
			throw new MSFException("Alarm ID " + id + " is not registered with Alarm Manager.");
		// A new interval takes effect only on the next startAlarm; an alarm already tracked keeps
		// its old due time.
		timeIntervals.put(id, timeInterval);
	}
}
