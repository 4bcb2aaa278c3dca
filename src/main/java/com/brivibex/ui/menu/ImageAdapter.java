package com.brivibex.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * The Class ImageAdapter.
 */
public class ImageAdapter extends BaseAdapter {
	
	/** The text style. */
	private Typeface textStyle = Typeface.DEFAULT_BOLD;
	
	/** The m context. */
	private Context mContext;
	
	/** The text color. */
	private int textColor = Color.BLACK;
	
	/** The disable text color. */
	private int disableTextColor = Color.GRAY;
	
	/** The bg resource. */
	private int bgResource = 0;
	
	/** The screens. */
	private Vector<ScreenDetails> screens;
	
	/**
	 * Instantiates a new image adapter.
	 *
	 * @param c the c
	 * @param screens the screens
	 * @param textColor the text color
	 */
	public ImageAdapter(Context c,Vector<ScreenDetails> screens,int textColor) {
		mContext = c;
		this.screens	= screens;
		showText = true;
		this.textColor = textColor;
	}
	
	/**
	 * Instantiates a new image adapter.
	 *
	 * @param c the c
	 * @param screens the screens
	 */
	public ImageAdapter(Context c,Vector<ScreenDetails> screens) {
		mContext = c;
		this.screens	= screens;
		showText = false;
	}
	
	

	/** The show text. */
	private boolean showText;

	@Override
	public int getCount() {
		return screens.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ScreenDetails entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if(convertView!=null)
		{			
			// Recycled views keep the text layout they were built with; only icon, title and
			// enabled state are refreshed below.
			itemView = (ItemView) convertView;
		}
		else
		{
			itemView = new ItemView(mContext, position);
		}
		itemView.setIconImageView(screens.get(position).getIcon());
		itemView.setTitleTextView(screens.get(position).getTitle());
		itemView.setView(screens.get(position).isEnabled());
		return itemView;
	}
	
	/**
	 * The Class ItemView.
	 */
	public class ItemView extends LinearLayout{
		
		/** The icon image view. */
		private ImageView iconImageView;
		
		/** The title text view. */
		private TextView titleTextView;
		
		/**
		 * Instantiates a new item view.
		 *
		 * @param context the context
		 * @param position the position
		 */
		public ItemView(Context context,int position) {
			super(context);
			
			// Zero means no background; setBG only affects views built after the call.
			if(bgResource != 0){
				setBackgroundResource(bgResource);
			}
	        this.setOrientation(VERTICAL);		
	        iconImageView = new ImageView(context);
	        iconImageView.setScaleType(ImageView.ScaleType.CENTER);
	        iconImageView.setImageResource(screens.get(position).getIcon());
	        addView(iconImageView);
	        
	        if(showText){
	        	// Extra top padding is applied only when a title is shown.
	        	this.setPadding(2, 10, 2, 2);
	        	titleTextView = new TextView(context);
	        	titleTextView.setTextColor(textColor);
	        	titleTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
	        	titleTextView.setTypeface(textStyle);
	        	titleTextView.setPadding(0, 0, 0, 5);
	        	// Fixed at two lines so every item has the same height; longer titles end in an
	        	// ellipsis.
	        	titleTextView.setMinLines(2);
				titleTextView.setMaxLines(2);
				titleTextView.setEllipsize(TextUtils.TruncateAt.END);
				titleTextView.setText(screens.get(position).getTitle());
				addView(titleTextView);	
				
	        }
	        
	        
	        if(!screens.get(position).isEnabled()){
	        	// An alpha of 80 out of 255 dims disabled icons.
	        	iconImageView.setAlpha(80);
	        	if(showText){
	        		titleTextView.setTextColor(disableTextColor);
	        	}
	        }
		}
		
		
		/**
		 * Sets the icon image view.
		 *
		 * @param position the new icon image view
		 */
		public void setIconImageView(int position){
			iconImageView.setImageResource(position);
		}
		
		/**
		 * Sets the title text view.
		 *
		 * @param head the new title text view
		 */
		public void setTitleTextView(String head){
			// No title view exists in icon-only mode.
			if(titleTextView != null){
				titleTextView.setText(head);
			}
		}
		
		/**
		 * Sets the view.
		 *
		 * @param enable the new view
		 */
		public void setView(boolean enable){
			// Both branches set alpha and colour, so a recycled view does not keep the previous
			// item's state.
			if(!enable){
				iconImageView.setAlpha(80);
				if(showText){
					titleTextView.setTextColor(disableTextColor);
				}
			}else{
				iconImageView.setAlpha(255);
				if(showText){
					titleTextView.setTextColor(textColor);
				}
			}
		}
	}
	
	/**
	 * Sets the bG.
	 *
	 * @param bgResource the new bG
	 */
	public void setBG(int bgResource){
		this.bgResource = bgResource;
	}
	
	/**
	 * Sets the disabled text color.
	 *
	 * @param disableTextColor the new disabled text color
	 */
	public void setDisabledTextColor(int disableTextColor){
		this.disableTextColor = disableTextColor;
	}
	
	/**
	 * Sets the text style.
	 *
	 * @param textStyle the new text style
	 */
	public void setTextStyle(Typeface textStyle){
		this.textStyle = textStyle;
	}
}
