/*
 * Hands multi-touch gestures and mostly horizontal drags to child views by refusing to intercept
 * them, and lets the standard ScrollView logic decide for everything else. Drag distances are
 * summed per gesture in the shared fields, which each ACTION_DOWN resets.
 */
package com.brivibex.chart.scroll;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.brivibex.chart.draw.ChartWrapper;

/**
 * A customized {@link ScrollView} that does not intercept multi-touch events or
 * mainly horizontal touch movements, leaving them to its child views.
 */
public class ChartInterceptScrollView extends ScrollView {

    private boolean isAPIGreaterThen4=false;

    private float xDistance, yDistance, lastX, lastY;

    public ChartInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The SDK string is parsed once. On level 5 or higher the pointer count comes from
        // ChartWrapper; below that every event is treated as single-pointer.
        isAPIGreaterThen4=Integer.parseInt(android.os.Build.VERSION.SDK) >= 5;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int pointerCount=1;
        if(isAPIGreaterThen4){
            pointerCount= ChartWrapper.getPointerCount(event);
        }

        if(pointerCount>1){
            return false;
        }
        final int action = event.getAction();
        boolean value=false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();
                // Absolute deltas add up, so moves of (+10,+2) then (-10,+2) give x 20 and y 4,
                // and the drag counts as horizontal even though its net x is 0.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Ties go to the ScrollView.
                if(xDistance>yDistance){
                    return false ;
                }
        }

        // Any exception from the superclass is logged and treated as no interception.
        try {
            value = super.onInterceptTouchEvent(event);
        }
        catch (Exception e){
            e.printStackTrace();
            value=false;
        }
        return value;

    }
}
