package com.brivibex.ui.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The Class VerticalProgressBar.
 */
public class VerticalProgressBar extends ProgressBar {

	/**
	 * Instantiates a new vertical progress bar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new vertical progress bar.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new vertical progress bar.
     *
     * @param context the context
     */
    public VerticalProgressBar(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see android.widget.ProgressBar#drawableStateChanged()
     */
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.ProgressBar#onDraw(android.graphics.Canvas)
     */
    protected void onDraw(Canvas c) {
        // Rotating -90 degrees moves the content above the origin; translating by the height
        // brings it back into view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped, and the result is swapped back, so the horizontal bar is
        // measured sideways.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent gets the swapped size it lays out for; the real size is stored for
        // setProgress.
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        oldWidth = oldw;
        oldHeight = oldh;
    }

    /** The height. */
    private int height;
    
    /** The width. */
    private int width;
    
    /** The old height. */
    private int oldHeight;
    
    /** The old width. */
    private int oldWidth;

    /* (non-Javadoc)
     * @see android.widget.ProgressBar#setProgress(int)
     */
    public synchronized void setProgress(int progress) {
        // Negative values are clamped to 0.
        if (progress >= 0) super.setProgress(progress);
        else super.setProgress(0);
        // Re-sends the stored size, which makes the parent lay out again at the swapped size.
        onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
