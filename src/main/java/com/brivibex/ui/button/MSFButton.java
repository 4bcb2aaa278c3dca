/*
 * Sets a button's typeface from a font asset path when it is built. The path comes from the first
 * MSFView attribute in XML, otherwise from the MSF_TEXTVIEW_FONT string, and MSFCustomFont loads
 * and caches the typeface.
 */
package com.brivibex.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.brivibex.ui.MSFCustomFont;
import com.brivibex.ui.R;

/**
 * Button with the font face of the MSFView attribute, falling back to the MSF_TEXTVIEW_FONT
 * string resource.
 */
public class MSFButton extends Button {

	public MSFButton(final Context context) {
		super(context);
		setup(context, null);
	}

	public MSFButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	public MSFButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setup(context, attrs);
	}

	/**
	 * Skipped in the layout editor, where asset fonts are not loaded.
	 */
	private void setup(final Context context, final AttributeSet attrs) {
		if (!isInEditMode()) {
			setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

			String fontPath = null;
			if (attrs != null) {
				final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MSFView);
				// getString returns null when the attribute is unset, which leads to the resource
				// fallback below.
				fontPath = arr.getString(0);
				arr.recycle();
			}
			if (fontPath == null) {
				fontPath = getResources().getString(R.string.MSF_TEXTVIEW_FONT);
			}

			// "font" keeps the inherited typeface
			if (!fontPath.equalsIgnoreCase("font")) {
				// A missing asset gives null here, and setTypeface(null) shows the default
				// typeface.
				setTypeface(MSFCustomFont.getCustomTypeface(getContext(), fontPath));
			}
		}
	}
}
