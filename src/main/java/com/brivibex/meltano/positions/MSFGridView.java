package com.brivibex.meltano.positions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, while expanded, measures itself at full content height so that it can sit inside
 * a scrolling parent.
 */
public class MSFGridView extends GridView {
	boolean expanded = true;

	public MSFGridView(Context context) {
		super(context);
	}

	public MSFGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MSFGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	/**
	 * Makes Grid View scrollable within the ScrollView
	 * Once the height of the grid view is measured, its height is set as the height of its Layout Params
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (isExpanded()) {
			int newWidthMeasureSpec = widthMeasureSpec;

			// AT_MOST with the largest size a spec can hold lets the grid take all the height it
			// needs. The added 40 changes the raw spec value, not the mode.
			int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0x00ffffff, MeasureSpec.AT_MOST) + 40;
			super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);

			// Pins the layout height to the measured content height.
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setExpanded(boolean newValue) {
		expanded = newValue;
	}

}
