/*
 * Builds a fresh TextView for each QuickActionItemDetails in the given Vector, ignoring
 * convertView. Each view is styled from settings held in the adapter: text colour for enabled
 * items, gravity, padding and margins. Setter changes therefore apply only to views built
 * afterwards. Positions double as item IDs, and isEnabled comes from each item. QuickActionView
 * uses isEnabled to decide which views get click handlers.
 */
package com.brivibex.ui.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * Makes a text view (with its icon) for each quick action item; disabled items are grayed.
 */
public class QuickActionAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's vector itself is kept, so later changes to it show in getCount and getView.
	 */
	private final Vector<QuickActionItemDetails> items;
	/**
	 * Order is left, top, right, bottom as setTextPadding fills it; all zero until set.
	 */
	private final int[] textPadding = new int[4];
	private final int[] itemMargin = new int[4];
	private int enableTextColor = Color.BLACK;
	private int gravity = Gravity.CENTER;

	public QuickActionAdapter(Context context, Vector<QuickActionItemDetails> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return items.get(position).isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuickActionItemDetails item = items.get(position);
		TextView view = new TextView(context);
		// The title and the icon are each applied only when their flag is on.
		if (item.isTitleEnabled()) {
			view.setText(item.getTitle());
		}
		if (item.isIconEnabled()) {
			// The icon goes to the left of the text at its intrinsic size.
			view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		}
		// 0 means no background resource.
		if (item.getBackground() != 0) {
			view.setBackgroundResource(item.getBackground());
		}
		// Disabled items always use gray, whatever enableTextColor is.
		view.setTextColor(item.isEnabled() ? enableTextColor : Color.GRAY);
		view.setGravity(gravity);
		view.setPadding(textPadding[0], textPadding[1], textPadding[2], textPadding[3]);
		// Items share the row width equally
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// Margins use the same left, top, right, bottom order as itemMargin is filled.
		params.setMargins(itemMargin[0], itemMargin[1], itemMargin[2], itemMargin[3]);
		view.setLayoutParams(params);
		return view;
	}

	public void setEnableTextColor(int color) {
		enableTextColor = color;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setItemMargin(int left, int top, int right, int bottom) {
		itemMargin[0] = left;
		itemMargin[1] = top;
		itemMargin[2] = right;
		itemMargin[3] = bottom;
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		textPadding[0] = left;
		textPadding[1] = top;
		textPadding[2] = right;
		textPadding[3] = bottom;
	}
}
