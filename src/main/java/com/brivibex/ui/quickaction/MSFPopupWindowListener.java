/*
 * Callback through which the layout reports a changed size.
 */
package com.brivibex.ui.quickaction;

public interface MSFPopupWindowListener {

	public void onSizeChanged(int w, int h, int oldw, int oldh);
}
