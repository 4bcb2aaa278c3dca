/*
 * Classifies a fling as a swipe in one of four directions and forwards it to an optional listener.
 * The horizontal test runs first: vertical drift under 100, horizontal speed at least 100 and
 * horizontal travel at least 20. The vertical test mirrors it. onFling returns true whenever a
 * direction matched, even with no listener set.
 */
package com.brivibex.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MSFGestureDetector extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 20;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private MSFGestureDetectorListener gestureDectorListener;
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag=false;
		// Positive when the finger moved upwards
		float diffY = e1.getY() - e2.getY();
	    // Example: from (50,200) to (10,180) at velocityX -300 gives diffY 20 and diffX -40, so a
	    // left swipe.
	    float diffX = e2.getX() - e1.getX();

	    if (Math.abs(diffY) < SWIPE_MAX_OFF_PATH &&
	                        Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY &&
	                        Math.abs(diffX) >= SWIPE_MIN_DISTANCE) {
	          if (diffX > 0) {
	        	  if(gestureDectorListener != null)
	        	  gestureDectorListener.onSwipeRight(); 
	        	  flag= true;
	          }else{
	        	  if(gestureDectorListener != null)
	          gestureDectorListener.onSwipeLeft();
	          flag= true;
	          }
	        }
	        else if (Math.abs(diffX) < SWIPE_MAX_OFF_PATH &&
	                        Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY &&
	                        Math.abs(diffY) >= SWIPE_MIN_DISTANCE) {
	          if (diffY > 0) {
	        	  if(gestureDectorListener != null)
		          gestureDectorListener.onSwipeUp();
	        	  flag= true;
	          }else{
	        	  if(gestureDectorListener != null)
		          gestureDectorListener.onSwipeDown();
	        	  flag= true;
	          }  
	        }
		return flag;
	}
	
	public void setGestureDectorListener(MSFGestureDetectorListener gestureDectorListener){
		this.gestureDectorListener = gestureDectorListener;
	}
}
