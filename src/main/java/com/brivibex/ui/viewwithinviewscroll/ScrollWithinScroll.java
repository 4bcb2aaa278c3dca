package com.brivibex.ui.viewwithinviewscroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * <b>Description :</b>Class containing utility functions for simplified work
 * with views within a scrollable view.
 */
public class ScrollWithinScroll {

	/**
	 * Sets the height of the list view to the total height of all its
	 * children, so it can be placed inside another scrollable view.
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(final ListView listView) {
		final ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// The list's current width is used, so calling this before layout gives a width of zero;
		// UNSPECIFIED lets each row take its natural size.
		final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// A fresh row view is built for every item and the views are not recycled, so the cost
			// grows with the item count.
			final View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		final ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows, so 3 rows of 50 px with a 2 px divider
		// give 150 + 2 * 2 = 154 px; an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
