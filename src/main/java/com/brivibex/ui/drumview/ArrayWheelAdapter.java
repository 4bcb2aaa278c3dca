package com.brivibex.ui.drumview;

import android.content.Context;
import android.util.TypedValue;

/**
 * Items of a {@link WheelView}, shown as their text with the given size and padding.
 */
public class ArrayWheelAdapter<T>
{

	private final Context context;

	/**
	 * The array is kept as given, not copied, so later changes to its elements are read by
	 * getItemText.
	 */
	private final T[] items;

	private int textSize = 18;

	private final int[] textPadding = new int[4];

	public ArrayWheelAdapter(Context context, T[] items)
	{
		this.context = context;
		this.items = items;
	}

	int getItemsCount()
	{
		return items.length;
	}

	CharSequence getItemText(int index)
	{
		T item = items[index];
		// A null item shows as an empty string.
		return item == null ? "" : item.toString();
	}

	/**
	 * @return text size in pixels
	 */
	float getTextSizePx()
	{
		// This follows the user's font scale: 18 sp at a scale of 2.0 gives 36 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
	}

	/**
	 * @return left, top, right and bottom padding of each item in pixels
	 */
	int[] getTextPadding()
	{
		// The live array is returned, so writing to it changes the padding.
		return textPadding;
	}

	/**
	 * Set text size in sp.
	 * @param textSize
	 */
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	/**
	 * Set padding of each item in pixels.
	 */
	public void setTextPadding(int left, int top, int right, int bottom)
	{
		textPadding[0] = left;
		textPadding[1] = top;
		textPadding[2] = right;
		textPadding[3] = bottom;
	}
}
