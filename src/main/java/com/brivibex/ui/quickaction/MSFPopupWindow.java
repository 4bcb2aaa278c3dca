package com.brivibex.ui.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.brivibex.ui.R;

/**
 * Popup that places its content beside or below its anchor view and points an arrow at the
 * anchor's centre; it re-places itself whenever its layout reports a new size.
 */
public class MSFPopupWindow extends CustomPopupWindow implements
		MSFPopupWindowListener {

	// Contains the view arrow which is to be displayed
	private Drawable leftTopArrowResourceId = null;
	private Drawable rightBottomResourceId = null;
	private MSFPopupWindowLayout popupWindowLayout;
	/**
	 * -1 means the popup has not been placed yet; showPopupInExisitngPosition then falls back to
	 * show().
	 */
	private int oldXPos = -1;
	private int oldYPos = -1;

	private int popupWidth = -1;
	private int popupHeight = -1;
	private POPUP_DIRECTION direction;

	public enum POPUP_DIRECTION {
		LEFT_OR_RIGHT, TOP_OR_BOTTOM
	}

	public MSFPopupWindow(Context context, final View parent,
			View contentView, POPUP_DIRECTION direction) {
		super(parent);
		this.direction = direction;
		popupWindowLayout = new MSFPopupWindowLayout(context, this);
		// Set content view into PopupWindow Layout
		popupWindowLayout.setContentView(contentView, this.direction);
		setContentView(popupWindowLayout);
	}

	/**
	 * Calculate the relative X, Y of Popup with respect to the Parent View on
	 * which it is anchored
	 * 
	 * @param width
	 *            width of the popup layout
	 * @param height
	 *            height of the popup layout
	 */
	private void calculateXY(int width, int height) {
		int xPos = 0;
		int yPos = 0;

		int[] loc = new int[2];
		parentView.getLocationOnScreen(loc);
		Rect r = new Rect(loc[0], loc[1], loc[0] + parentView.getWidth(),
				loc[1] + parentView.getHeight());

		int screen_width = windowManager.getDefaultDisplay().getWidth();
		int screen_height = windowManager.getDefaultDisplay().getHeight();

		if (direction == POPUP_DIRECTION.LEFT_OR_RIGHT) {

			// Centre the popup on the anchor's vertical centre, clamped so it stays on screen; if
			// centring would cross the top edge, yPos stays 0.
			if (r.centerY() > height / 2) {
				if (screen_height - r.centerY() > height / 2) {
					yPos = r.centerY() - height / 2;
				} else {
					yPos = screen_height - height;
				}
			}

			// Arrow offset is the absolute distance from the popup's top to the anchor centre,
			// e.g. centre 300, yPos 250 gives 50.
			int arrowPos = yPos - r.centerY();
			arrowPos = r.centerY() > yPos ? r.centerY() - yPos : arrowPos;

			// Right side is used only if the popup fits strictly in the space right of the anchor;
			// otherwise it goes on the left.
			if (screen_width - r.right > width) {
				// Place Popup on right of parent
				xPos = r.right;
				popupWindowLayout.setLeftArrow(leftTopArrowResourceId,
						arrowPos);
			} else {
				// Place Popup on left of parent
				xPos = r.left - width;
				popupWindowLayout.setRightArrow(rightBottomResourceId,
						arrowPos);
			}

			// A popup pinned to the top edge is nudged down 10 px, after arrowPos was computed, so
			// the arrow is 10 px off there.
			if (yPos == 0) {
				yPos = 10;
			}
		} else if (direction == POPUP_DIRECTION.TOP_OR_BOTTOM) {
			if (r.centerX() > width / 2) {
				if (screen_width - r.centerX() > width / 2) {
					xPos = r.centerX() - width / 2;
				} else {
					xPos = screen_width - width;
				}
			}

			// Same offset rule horizontally, e.g. centre 200, xPos 120 gives 80.
			int arrowPos = xPos - r.centerX();
			arrowPos = r.centerX() > xPos ? r.centerX() - xPos : arrowPos;

			if (screen_height - r.bottom > height) {
				// Place Popup on bottom of parent
				yPos = r.bottom;
				popupWindowLayout.setTopArrow(leftTopArrowResourceId, arrowPos);
			} else {
				// Place Popup on top of parent
				yPos = r.top - height;
				popupWindowLayout.setBottomArrow(rightBottomResourceId,
						arrowPos);
			}

			// Keep a 10 px margin from either screen edge; applied after the arrow offset was
			// fixed.
			if (xPos == 0) {
				xPos = 10;
			}

			if (xPos + width == screen_width) {
				xPos = xPos - 10;
			}

		}
		// The size passed to update comes from setPopupWidth/Height, not the measured size used
		// above; -1 there means no change for PopupWindow.update.
		window.showAtLocation(this.parentView, Gravity.NO_GRAVITY, xPos, yPos);
		window.update(xPos, yPos, getPopupWidth(), getPopupHeight());

		oldXPos = xPos;
		oldYPos = yPos;
	}

	/**
	 * Get MSF Popup Height
	 */
	public int getPopupHeight() {
		return popupHeight;
	}

	/**
	 * Get MSF Popup Width
	 */
	public int getPopupWidth() {
		return popupWidth;
	}

	/**
	 * Get Popup Window reference for accessing it from outside the PopupWindow
	 * Library
	 * 
	 */
	public PopupWindow getPopupWindow() {
		return window;
	}

	/**
	 * Get Popup Window Showing state
	 */
	public boolean isPopupShowing() {
		if (window != null) {
			return this.window.isShowing();
		}

		return false;
	}

	/**
	 * Called by the layout only when its size actually changes, so repositioning here does not
	 * loop on equal sizes.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {

		if (window != null && window.isShowing()) {
			calculateXY(w, h);
		}
	}

	/**
	 * Set Arrow Image for Left/Top and Right/Bottom
	 */
	public void setArrowImage(Drawable leftTop, Drawable rightBottom) {
		this.leftTopArrowResourceId = leftTop;
		this.rightBottomResourceId = rightBottom;
	}

	/**
	 * Set MSF Popup Height
	 * 
	 * @param h
	 */
	public void setPopupHeight(int h) {
		popupHeight = h;
	}

	/**
	 * Set MSF Popup Width
	 * 
	 * @param w
	 */
	public void setPopupWidth(int w) {
		popupWidth = w;
	}

	/**
	 * Prepare the popup and show it anchored to the parent view
	 */
	public void show() {
		// Measured size is read after preShow, and is used to pick the side and clamp the
		// position.
		preShow();
		calculateXY(this.popupWindowLayout.getMeasuredWidth(),
				this.popupWindowLayout.getMeasuredHeight());
	}

	/**
	 * Set Animation Style for Popup Window
	 */
	public void showPopupAnimation() {
		window.setAnimationStyle(R.style.PopupWindowAnimation);
	}

	/**
	 * Show Popup in same position as its last shown pop up
	 */
	public void showPopupInExisitngPosition() {
		if (oldXPos != -1 && oldYPos != -1) {
			window.showAtLocation(parentView, Gravity.NO_GRAVITY, oldXPos,
					oldYPos);
		} else {
			this.show();
		}
	}
}
