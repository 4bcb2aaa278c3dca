/*
 * An EditText that, outside layout-editor preview, turns on subpixel text rendering and applies a
 * custom typeface. Each constructor calls setup, which starts from a font name in a string
 * resource and lets the first MSFView styleable attribute override it. A name equal to "font" in
 * any case leaves the default typeface. setCustomTypeface passes the chosen name to MSFCustomFont
 * for the lookup.
 */
package com.brivibex.ui.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivibex.ui.MSFCustomFont;
import com.brivibex.ui.R;

public class MSFEditText extends EditText {

	public MSFEditText(Context context) {
        super(context);
        setup(context, null);
    }

   
    public MSFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

  
    public MSFEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
    	if (!isInEditMode()){
    		// Set flag: Sub pixel
    		setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    		
    		String ttfName = getResources().getString(R.string.MSF_EDITTEXT_FONT);
    		
    		if(attrs != null){
    			//  Get custom font name
    			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MSFView);
    			// Index 0 is the first MSFView attribute; when it is absent this returns null and
    			// the resource default stays.
    			String ttfNameTmp = a.getString(0);
    			if(ttfNameTmp != null){
    				ttfName = ttfNameTmp;
    			}
    		}
    		if(!ttfName.equalsIgnoreCase("font")){
	    		setCustomTypeface(getContext(), ttfName);
    		}
    	}
    }

    public void setCustomTypeface(Context applicationContext,String ttfName){
    	this.setTypeface(MSFCustomFont.getCustomTypeface(applicationContext, ttfName));
    }
	
}
