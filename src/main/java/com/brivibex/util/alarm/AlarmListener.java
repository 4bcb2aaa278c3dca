package com.brivibex.util.alarm;

/**
 * An alarm listener implementation for creating custom alarm listener
 */
public interface AlarmListener {

	/**
	 * It is invoked when a timer interval is reached
	 * 
	 * @param id
	 *            ID associated to which alarm is set up
	 */
	public void onTimerEvent(int id);

}
