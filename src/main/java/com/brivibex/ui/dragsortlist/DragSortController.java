package com.brivibex.ui.dragsortlist;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch listener of a {@link DragSortListView}: a touch on a row's drag handle starts a drag
 * (at once in drag init mode 0, after the finger moves otherwise), lifting the finger drops it.
 * The list has no remove action, so the remove settings are only stored.
 */
public class DragSortController implements View.OnTouchListener {

	private final DragSortListView listView;
	private final int touchSlop;
	private int dragHandleId;
	private boolean sortEnabled = true;
	private boolean removeEnabled = false;
	private int dragInitMode = 0;
	private int removeMode = 0;
	/**
	 * INVALID_POSITION between gestures and when the down event missed a handle.
	 */
	private int pressedPosition = AdapterView.INVALID_POSITION;
	/**
	 * Used both for the slop check and as the grab point of a drag started on a move.
	 */
	private int downY;
	private boolean dragging = false;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
		touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	public void setDragHandleId(int dragHandleId) {
		this.dragHandleId = dragHandleId;
	}

	public void setDragInitMode(int dragInitMode) {
		this.dragInitMode = dragInitMode;
	}

	public void setRemoveEnabled(boolean removeEnabled) {
		this.removeEnabled = removeEnabled;
	}

	public void setRemoveMode(int removeMode) {
		this.removeMode = removeMode;
	}

	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}

	/**
	 * @return an image of the row, which floats under the finger during the drag
	 */
	Bitmap onCreateFloatView(View row) {
		// Each side is at least 1, because createBitmap rejects zero sizes, as for a row not yet
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressedPosition = handlePosition((int) event.getX(), y);
			downY = y;
			// startDrag may refuse, for example with dragging turned off. The move case then tries
			// again once the finger passes the slop.
			if (pressedPosition != AdapterView.INVALID_POSITION && dragInitMode == 0) {
				dragging = listView.startDrag(pressedPosition, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only vertical travel counts. With a slop of 8, a move from y 100 to y 109 starts the
			// drag.
			if (!dragging && pressedPosition != AdapterView.INVALID_POSITION && Math.abs(y - downY) > touchSlop) {
				// downY, not y, so the grab offset matches where the finger first touched the row.
				dragging = listView.startDrag(pressedPosition, downY);
			}
			if (dragging) {
				listView.dragTo(y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasDragging = dragging;
			// State is cleared before stopDrag, so the next gesture starts fresh even if the drop
			// listener throws.
			dragging = false;
			pressedPosition = AdapterView.INVALID_POSITION;
			if (wasDragging) {
				// Only ACTION_UP drops the row; a cancel ends the drag without moving data.
				listView.stopDrag(y, event.getActionMasked() == MotionEvent.ACTION_UP);
				return true;
			}
			break;
		}
		// Returning true consumes the move, so the list does not scroll itself under the drag.
		return dragging;
	}

	/**
	 * @return the position of the row whose visible drag handle is at x, y, or INVALID_POSITION
	 */
	private int handlePosition(int x, int y) {
		int position = listView.pointToPosition(x, y);
		// With sorting off, every touch misses.
		if (!sortEnabled || position == AdapterView.INVALID_POSITION) {
			return AdapterView.INVALID_POSITION;
		}
		// pointToPosition found this row on screen, so the child index is within the visible
		// children.
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// A handle id of 0 makes the whole row the handle.
		View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return AdapterView.INVALID_POSITION;
		}
		Rect rect = new Rect();
		handle.getHitRect(rect);
		// When the handle is the row, its hit rect is already in list coordinates.
		if (handle != row) {
			// The hit rect is in the handle's parent; move it into the list
			for (View parent = (View) handle.getParent(); parent != row; parent = (View) parent.getParent()) {
				rect.offset(parent.getLeft(), parent.getTop());
			}
			rect.offset(row.getLeft(), row.getTop());
		}
		return rect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
	}
}
