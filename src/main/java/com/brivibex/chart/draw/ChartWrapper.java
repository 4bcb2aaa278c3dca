package com.brivibex.chart.draw;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;

/**
 * Wraps the multi-pointer calls of {@link MotionEvent}.
 * */
public class ChartWrapper {

	/**
	 * Gets the pointer count.
	 * 
	 * @param event
	 *            the event
	 * @return the pointer count
	 */
	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	public static int getPointerCount(MotionEvent event) {
		// Multi-pointer MotionEvent calls need API level 5 (ECLAIR), hence the annotation.
		return event.getPointerCount();
	}

	/**
	 * Get the x-value of a given event, especially MotionEvent
	 * 
	 * @param event
	 *            MotionEvent
	 * @return f Respective x at particular pointer Index
	 */
	@RequiresApi(api = Build.VERSION_CODES.ECLAIR)
	static float getX(MotionEvent event, int pointerIndex) {
		return event.getX(pointerIndex);
	}

	/**
	 * Get the y-value of a given event, especially MotionEvent
	 * 
	 * @param event
	 *            : MotionEvent
	 * @return f Respective y at particular pointer Index
	 */
	static float getY(MotionEvent event, int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
