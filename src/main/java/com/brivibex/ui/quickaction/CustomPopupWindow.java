/*
 * Holds a PopupWindow created for a parent view, with the WindowManager from that view's context.
 * A subclass sets the content view and calls preShow, which configures the window to wrap its
 * content, take focus and react to outside touches, and measures the content. The subclass then
 * shows the window itself through the protected window and parentView fields.
 */
package com.brivibex.ui.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup window anchored to a parent view; a touch outside it closes it.
 */
public class CustomPopupWindow {

	protected final View parentView;
	protected final PopupWindow window;
	protected final WindowManager windowManager;
	/**
	 * Kept so preShow can measure it; setContentView must come before preShow.
	 */
	private View root;

	public CustomPopupWindow(View parentView) {
		this.parentView = parentView;
		window = new PopupWindow(parentView.getContext());
		windowManager = (WindowManager) parentView.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContentView(View root) {
		this.root = root;
		window.setContentView(root);
	}

	/**
	 * Sizes the window to its content and measures the content, before it is shown.
	 */
	protected void preShow() {
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// With no size limit, the content measures at its natural size before the window is shown.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		root.measure(unspecified, unspecified);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void dismiss() {
		window.dismiss();
	}
}
