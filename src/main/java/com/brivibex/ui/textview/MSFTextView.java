package com.brivibex.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivibex.ui.MSFCustomFont;
import com.brivibex.ui.R;

/**
 * <b>Description :</b>Customized TextView with font face specification
 * support.<br>
 * The MSFTextView in inherited from TextView and to support Font face
 * customization. <br>
 */
public class MSFTextView extends TextView {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context}to create the instance
	 */
	public MSFTextView(final Context context) {
		super(context);
		setup(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context} to create the instance
	 * @param attrs
	 *            {@link AttributeSet}associated with TextView
	 */
	public MSFTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context}to create the instance
	 * @param attrs
	 *            {@link AttributeSet}associated with TextView
	 * @param defStyle
	 *            Default style
	 */
	public MSFTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setup(context, attrs);
	}

	private void setup(final Context context, final AttributeSet attrs) {

		// Font loading is skipped in the layout editor, where custom typefaces cannot be loaded;
		// the view then keeps the default typeface.
		if (!isInEditMode()) {

			// The flag is OR-ed onto the existing flags so flags already set on the paint are
			// kept.
			setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

			// Loading default font
			String defaultFont = getResources().getString(R.string.MSF_TEXTVIEW_FONT);
			String fontPath;
			if (attrs != null) {
				// Only the first attribute of the MSFView styleable is read, and it is taken as
				// the font path; the TypedArray is not recycled here.
				final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MSFView);
				fontPath = arr.getString(0);
				// A missing attribute falls back to the default font string resource, so fontPath
				// is never null below unless that resource is missing.
				if (fontPath == null) {
					fontPath = defaultFont;
				}
			} else {
				fontPath = defaultFont;
			}

			// The value "font", in any letter case, means no custom typeface is applied and the
			// inherited typeface stays.
			if (!fontPath.equalsIgnoreCase("font")) {
				setCustomTypeface(getContext(), fontPath);
			}
		}
	}

	/**
	 * Set Custom TypeFace
	 * 
	 * @param context
	 *            Application context
	 * @param typedAttributes
	 *            Font Path
	 */
	public void setCustomTypeface(final Context context, final String typedAttributes) {
		setTypeface(MSFCustomFont.getCustomTypeface(context, typedAttributes));
	}

}
