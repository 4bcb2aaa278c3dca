/*
 * Frames a caller's content view with two arrow images in a LinearLayout whose orientation follows
 * the popup direction, and reports its own size changes to a listener. setContentView must run
 * first, because it adds the children in the order left/top arrow, content, right/bottom arrow.
 * The set*Arrow methods then show one arrow, blank the other, and pad the shown arrow so its
 * centre sits at a given offset.
 */
package com.brivibex.ui.quickaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MSFPopupWindowLayout extends LinearLayout {

	/**
	 * MSFPopupWindow passes itself here and recomputes its placement on each notice.
	 */
	private MSFPopupWindowListener popupWindowListener;
	private ImageView leftTopArrowView;
	private ImageView rightBottomArrowView;

	public MSFPopupWindowLayout(Context context,
			MSFPopupWindowListener popupWindowListener) {
		super(context);
		this.popupWindowListener = popupWindowListener;
		leftTopArrowView = new ImageView(context);
		// FIT_START draws the image at the start of its view, so the padding set later decides
		// where the arrow lands.
		leftTopArrowView.setScaleType(ImageView.ScaleType.FIT_START);
		rightBottomArrowView = new ImageView(context);
		rightBottomArrowView.setScaleType(ImageView.ScaleType.FIT_START);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.LinearLayout#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Forwards only real size changes, so a re-layout at the same size does not start a new
		// placement pass.
		if (oldw != w || oldh != h) {
			if (popupWindowListener != null) {
				popupWindowListener.onSizeChanged(w, h, oldw, oldh);
			}
		}
	}

	public void setBottomArrow(Drawable resourceId, int pos) {
		if (rightBottomArrowView != null && resourceId != null) {
			rightBottomArrowView.setImageDrawable(resourceId);
			leftTopArrowView.setImageDrawable(null);
			// A left padding of pos minus half the drawable's width centres the arrow on pos, so
			// pos 120 with a 30px drawable gives 105.
			rightBottomArrowView.setPadding(
					pos - resourceId.getMinimumWidth() / 2, 0, 0, 0);

		}
	}

	/**
	 * Set View to be added to Popup Window Layout
	 * 
	 * @param view
	 */
	public void setContentView(View view, MSFPopupWindow.POPUP_DIRECTION direction) {
		// Clearing first keeps repeated calls from stacking extra arrows and content views.
		removeAllViews();
		LayoutParams arrowParams = null;
		// Arrows wrap along the main axis and stretch across the other one.
		if (direction == MSFPopupWindow.POPUP_DIRECTION.LEFT_OR_RIGHT) {
			setOrientation(LinearLayout.HORIZONTAL);
			arrowParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		} else if (direction == MSFPopupWindow.POPUP_DIRECTION.TOP_OR_BOTTOM) {
			setOrientation(LinearLayout.VERTICAL);
			arrowParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// Add Arrow First
		addView(leftTopArrowView, arrowParams);

		// Add User Defined View
		addView(view);

		// Add another view to balance the layout
		addView(rightBottomArrowView, arrowParams);
	}

	/**
	 * Set Arrow on left of MSF Popup
	 * 
	 * @param pos
	 */
	public void setLeftArrow(Drawable resourceId, int pos) {
		if (leftTopArrowView != null && resourceId != null) {
			leftTopArrowView.setImageDrawable(resourceId);
			rightBottomArrowView.setImageDrawable(null);
			leftTopArrowView.setPadding(0, pos - resourceId.getMinimumHeight()
					/ 2, 0, 0);
		}
	}

	/**
	 * Set Arrow on Right of MSF Popup
	 * 
	 * @param pos
	 */
	public void setRightArrow(Drawable resourceId, int pos) {
		if (rightBottomArrowView != null && resourceId != null) {
			rightBottomArrowView.setImageDrawable(resourceId);
			leftTopArrowView.setImageDrawable(null);
			rightBottomArrowView.setPadding(0,
					pos - (resourceId.getMinimumHeight() / 2), 0, 0);

		}
	}

	/**
	 * Set Arrow on top of MSF Popup
	 * 
	 * @param pos
	 */
	public void setTopArrow(Drawable resourceId, int pos) {
		if (leftTopArrowView != null && resourceId != null) {
			leftTopArrowView.setImageDrawable(resourceId);
			rightBottomArrowView.setImageDrawable(null);
			leftTopArrowView.setPadding(
					pos - resourceId.getMinimumWidth() / 2, 0, 0, 0);
		}
	}
}
