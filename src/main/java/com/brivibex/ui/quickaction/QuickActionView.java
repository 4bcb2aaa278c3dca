/*
 * Rebuilds its layout on every show. It clears the container found in the QuickActionPopupWindow,
 * then places the adapter's views into horizontal rows of numColumns, with optional 1-pixel lines
 * between rows. Enabled items get a click handler that dismisses the popup and passes the position
 * as the which argument, with a null dialog. preShow then sizes and measures the window, and it
 * drops down under the anchor.
 */
package com.brivibex.ui.quickaction;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Popup below its anchor showing the adapter's items in rows of numColumns; a click on an
 * enabled item closes it and tells the click listener the item's position.
 */
public class QuickActionView extends CustomPopupWindow {

	private final QuickActionAdapter adapter;
	private final QuickActionPopupWindow root;
	private int numColumns = 1;
	private boolean showVerticalDivider = false;
	private int verticalDividerColor = Color.GRAY;
	private DialogInterface.OnClickListener clickListener;

	public QuickActionView(View anchor, QuickActionAdapter adapter) {
		super(anchor);
		this.adapter = adapter;
		root = new QuickActionPopupWindow(anchor.getContext());
		setContentView(root);
	}

	public void setLayoutBGResource(int resId) {
		root.setBackgroundResource(resId);
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Draws a line between the rows of the list.
	 */
	public void setShowVerticalDivider(boolean show) {
		showVerticalDivider = show;
	}

	public void setVerticalDividerColor(int color) {
		verticalDividerColor = color;
	}

	public void show() {
		// Clearing first keeps repeated show calls from stacking old rows.
		LinearLayout tracks = (LinearLayout) root.findViewById(QuickActionPopupWindow.LAYOUT_ID);
		tracks.removeAllViews();
		tracks.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new row starts every numColumns items: with 5 items and 3 columns, rows hold items
			// 0 to 2 and 3 to 4. numColumns must be at least 1 for this modulo.
			if (i % numColumns == 0) {
				// A divider goes only before the second and later rows.
				if (row != null && showVerticalDivider) {
					View divider = new View(root.getContext());
					divider.setBackgroundColor(verticalDividerColor);
					tracks.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
				row = new LinearLayout(root.getContext());
				tracks.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			View item = adapter.getView(i, null, row);
			if (adapter.isEnabled(i)) {
				// Copied into a final local so the listener keeps its own position.
				final int which = i;
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (clickListener != null) {
							// No dialog exists here, so null is passed with the position.
							clickListener.onClick(null, which);
						}
					}
				});
			}
			row.addView(item);
		}
		// Runs after the rows are added, so the measurement includes them.
		preShow();
		window.showAsDropDown(parentView);
	}
}
