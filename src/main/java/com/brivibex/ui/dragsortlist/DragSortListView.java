package com.brivibex.ui.dragsortlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows the user drags to a new place; the row follows the finger as a floating
 * image and the {@link DropListener} is told where it was dropped. Its
 * {@link DragSortController} starts and ends the drags.
 */
public class DragSortListView extends ListView {

	/**
	 * Told that the row at from was dropped at to; the listener moves the data.
	 */
	public interface DropListener {

		public void drop(int from, int to);
	}

	private DropListener dropListener;
	private DragSortController floatViewManager;
	private boolean dragEnabled = true;
	private Bitmap floatBitmap;
	/**
	 * INVALID_POSITION whenever no drag is running. startDrag refuses a second drag while this is
	 * set.
	 */
	private int dragFrom = INVALID_POSITION;
	private int floatTop;
	/**
	 * Distance from the row's top to the grab point, so the image keeps its place under the
	 * finger.
	 */
	private int touchOffset;
	private final Paint floatPaint = new Paint();

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// An alpha of 200 out of 255 lets the rows below show through the floating image.
		floatPaint.setAlpha(200);
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	/**
	 * Sets the controller that makes the floating image of a dragged row.
	 */
	public void setFloatViewManager(DragSortController floatViewManager) {
		this.floatViewManager = floatViewManager;
	}

	/**
	 * Lifts the row at position, touched at y.
	 *
	 * @return false when dragging is off or that row is not on screen
	 */
	boolean startDrag(int position, int y) {
		// A row scrolled off screen gives a null child, and the drag is refused.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || floatViewManager == null || dragFrom != INVALID_POSITION || row == null) {
			return false;
		}
		floatBitmap = floatViewManager.onCreateFloatView(row);
		dragFrom = position;
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		invalidate();
		return true;
	}

	/**
	 * Moves the floating row to the touch at y, scrolling the list when y is near an edge.
	 */
	void dragTo(int y) {
		floatTop = y - touchOffset;
		// The scroll zones are the top and bottom sixth of the list, and the step grows with depth
		// into a zone. At height 600, y 40 scrolls by -60.
		int edge = getHeight() / 6;
		if (y < edge) {
			scrollListBy(y - edge);
		} else if (y > getHeight() - edge) {
			// At height 600, y 580 scrolls by 580 - 600 + 100 = 80.
			scrollListBy(y - getHeight() + edge);
		}
		invalidate();
	}

	/**
	 * Ends the drag at y; when drop is set the listener gets the row under y as the target.
	 */
	void stopDrag(int y, boolean drop) {
		int from = dragFrom;
		// Cleared before the listener runs, so the dropped row is drawn again and a new drag can
		// begin.
		dragFrom = INVALID_POSITION;
		floatBitmap = null;
		invalidate();
		if (!drop || from == INVALID_POSITION || getChildCount() == 0) {
			return;
		}
		// Looked up at the middle of the width, so only the height of y decides the target row.
		int to = pointToPosition(getWidth() / 2, y);
		if (to == INVALID_POSITION) {
			// A drop above the first visible row goes to the first visible position; a drop
			// anywhere else off the rows goes to the last.
			to = y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		if (dropListener != null) {
			// from and to may be equal; the listener is called either way.
			dropListener.drop(from, to);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The dragged row is drawn only as the floating image
		if (dragFrom != INVALID_POSITION && getPositionForView(child) == dragFrom) {
			return false;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			// Drawn after the children so it sits on top, always at x 0.
			canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
		}
	}
}
