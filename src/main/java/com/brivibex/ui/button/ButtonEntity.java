package com.brivibex.ui.button;

import android.graphics.Color;
import android.widget.Button;

/**
 * <p>
 * This class is used to set default style {@link #setDefaultImage(int)} and
 * highlighted style for the button {@link #setHighlightImage(int)}. You can also
 * override default and highlighted states.
 * {@link #setDefocusStyle()},{@link #setDefaultStyle()}
 * {@link #setHighlightStyle()},{@link #setFocus()}
 */
public class ButtonEntity {

	private Button button;

	/**
	 * default image id of the button
	 */
	private int defaultImageId = 0;

	/**
	 * highlight image id of the button
	 */
	private int highlightImageId = 0;

	/**
	 * default and highlight background colors, used instead of the images once set
	 */
	private Integer defaultColorId = null;
	private Integer highlightColorId = null;

	/**
	 * highlight text color
	 */
	private int highlightColor = Color.TRANSPARENT;

	/**
	 * default text color
	 */
	private int defaultColor = Color.TRANSPARENT;

	/**
	 * focused text color
	 */
	private int focusedColor = Color.BLACK;

	/**
	 * reference to the previously used text color, either {@link #highlightColor} or
	 * {@link #defaultColor}
	 */
	private int previousTextColor;
	
	/**
	 * Holds left, top, right, bottom in that order; it stays null until setPadding is called, and
	 * then the style methods leave the current padding unchanged.
	 */
	private int[] padding = null;
	
   private int buttonEntityIndex =0;
   
   /**
    * Default constructor for ButtonEntity
    * @param button
    */
	public ButtonEntity(Button button) {
		this.button = button;
	}
	
	public int getButtonEntityIndex() {
		return buttonEntityIndex;
	}

	public Button getButtonId() {
		return button;
	}
	

	/**
	 * Get highlight text color
	 * 
	 * @return
	 */
	public int getHighLightTextColor() {
		return highlightColor;
	}

	/**
	 * Perform button click
	 * @deprecated
	 * use {@link #onClick(int, int, Button)}
	 */
	@Deprecated
	public void onClick() {

	}
	
	/**
	 * Perform button click
	 */
	public void onClick(int newIndex, int prevIndex, Button newButton) {

	}
	
	public void setButtonEntityIndex(int buttonEntityIndex) {
		this.buttonEntityIndex = buttonEntityIndex;
	}

	/**
	 * Sets default image to the button
	 * 
	 * @param resId
	 *            reference id of the image
	 */
	public void setDefaultImage(int resId) {
		this.defaultImageId = resId;
	}

	/**
	 * Sets the default background color, used instead of the default image
	 */
	public void setDefaultColorId(int color) {
		this.defaultColorId = color;
	}

	/**
	 * Sets defaults button style
	 */
	public void setDefaultStyle() {

		if (button != null) {
			if (defaultColorId != null)
				button.setBackgroundColor(defaultColorId);
			// Zero means no image has been set, so the current background is kept.
			if (defaultImageId != 0)
				button.setBackgroundResource(defaultImageId);
			
			if(padding != null)
				button.setPadding(padding[0], padding[1], padding[2], padding[3]);
			
			// Recorded before the focus check so that setDefocusStyle restores the colour of the
			// current state even when the button was focused while that state changed.
			previousTextColor = defaultColor;

			// A focused button keeps its focus colour; the state colour is applied later when
			// focus is lost.
			if (!button.isFocused())
				button.setTextColor(defaultColor);
		}
	}

	/**
	 * Sets button style when focus lost
	 */
	public void setDefocusStyle() {

		if (button != null) {
			// Before any style call this is 0, which is Color.TRANSPARENT.
			button.setTextColor(previousTextColor);
		}

	}

	/**
	 * Sets button style when focused
	 */
	public void setFocus() {

		if (button != null) {
			button.setTextColor(focusedColor);
		}
	}

	/**
	 * sets hightlighted image to the button
	 * 
	 * @param resId
	 *            reference id of the image
	 */
	public void setHighlightImage(int resId) {
		this.highlightImageId = resId;
	}

	/**
	 * Sets the highlight background color, used instead of the highlight image
	 */
	public void setHightLightColorId(int color) {
		this.highlightColorId = color;
	}

	/**
	 * Sets hightlighted button style
	 */
	public void setHighlightStyle() {

		if (button != null) {
			if (highlightColorId != null)
				button.setBackgroundColor(highlightColorId);
			if (highlightImageId != 0)
				button.setBackgroundResource(highlightImageId);
			
			if(padding != null)
				button.setPadding(padding[0], padding[1], padding[2], padding[3]);
			
			// Same ordering as in setDefaultStyle: remember the highlight colour so that losing
			// focus returns to it.
			previousTextColor = highlightColor;

			if (!button.isFocused())
				button.setTextColor(highlightColor);
		}
	}
	
	public void setPadding(int left, int top, int right, int buttom)
	{
		padding = new int[] {left, top,right, buttom};

	}

	/**
	 * Sets default text color for the button
	 * 
	 * @param color
	 */
	public void setTextColorDefault(int color) {
		this.defaultColor = color;
	}

	/**
	 * Sets highlighted button text color
	 * 
	 * @param color
	 *            color value
	 */
	public void setTextColorHighlight(int color) {
		this.highlightColor = color;
	}

	/**
	 * Sets focused button text color
	 * 
	 * @param color
	 *            color value
	 */
	public void setTextFocusedColor(int color) {
		this.focusedColor = color;
	}
}
