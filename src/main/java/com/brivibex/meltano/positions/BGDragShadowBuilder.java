/*
 * Builds the drag shadow for a dragged view by letting the view draw itself onto the shadow
 * canvas, sized to the view's full width and height.
 */
package com.brivibex.meltano.positions;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.view.View;

import com.brivibex.ui.textview.MSFTextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BGDragShadowBuilder extends View.DragShadowBuilder {
	private MSFTextView textView;

	public BGDragShadowBuilder(View view){
		super(view);
		if (view instanceof MSFTextView) {
			textView=(MSFTextView) view;
		}
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		textView.draw(canvas);
	}

	@Override
	public void onProvideShadowMetrics (Point size, Point touch) {
		int width;
		int height;

		width = getView().getWidth();
		height = getView().getHeight();

		size.set(width, height);
		// Integer halving puts the touch point at the centre, so a 101 by 40 view gives (50, 20).
		touch.set(width / 2, height / 2);
	}

}
