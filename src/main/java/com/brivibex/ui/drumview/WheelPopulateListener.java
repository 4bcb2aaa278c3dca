package com.brivibex.ui.drumview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supporting a view of dynamically changed drawn item
 */
public interface WheelPopulateListener
{

	/**
	 * Invoked when the wheel populates an item view.
	 * @param index index of the drawn item
	 * @param view view to be populated
	 * @param parent parent of the item view
	 */
	void onPopulateListener(int index, View view, ViewGroup parent);
}
