/*
 * Builds a vertical stack in code: an up-arrow image, a scroll view wrapping an item row, and a
 * down-arrow image. The fixed ids let other code find each part with findViewById.
 */
package com.brivibex.ui.quickaction;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class QuickActionPopupWindow extends LinearLayout {

	public static final int ARROWUP_ID = 996;
	public static final int ARROWDOWM_ID = 997;
	public static final int LAYOUT_ID = 998;
	public static final int SCROLLER_ID = 999;

	public QuickActionPopupWindow(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		ImageView arrowUp = new ImageView(context);
		arrowUp.setId(ARROWUP_ID);

		arrowUp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(arrowUp);

		ScrollView scroller = new ScrollView(context);
		scroller.setId(SCROLLER_ID);
		// Fill-viewport stretches the item row to the scroll view's height when the row is
		// shorter.
		scroller.setFillViewport(true);
		scroller.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		// With no orientation set this LinearLayout is horizontal, so items added under LAYOUT_ID
		// line up in one row.
		LinearLayout tracks = new LinearLayout(context);
		tracks.setBaselineAligned(false);
		tracks.setId(LAYOUT_ID);
		tracks.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		scroller.addView(tracks);
		addView(scroller);

		ImageView arrowDown = new ImageView(context);
		arrowDown.setId(ARROWDOWM_ID);
		arrowDown.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(arrowDown);
	}
}
