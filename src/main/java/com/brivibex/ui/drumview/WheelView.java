/*
 * Draws a vertical drum of adapter text items with currentItem in a centre band, shifted by offset
 * pixels while the user drags. Touches go to a GestureDetector. Drags call scrollBy directly, and
 * flings start the Scroller, whose movement the animation runnable feeds to scrollBy frame by
 * frame. scrollBy folds offset into whole items so that offset stays within half an item height of
 * zero, updating currentItem and telling the changing listeners. When motion stops, justify
 * animates the remaining offset to zero through the same runnable and only then reports that
 * scrolling finished.
 */
package com.brivibex.ui.drumview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel (drum) showing the items of an {@link ArrayWheelAdapter}, the current item in
 * its centre. It turns by dragging and flinging and always comes to rest on an item.
 */
public class WheelView extends View
{

	/**
	 * Told the height of the centre band once the wheel has drawn it.
	 */
	public interface OnWheelDrawFinishedListener
	{
		/**
		 * Receives the height in pixels of one item row, which is also the height of the centre
		 * band.
		 */
		void onWheelDrawFinsihed(int height);
	}

	/**
	 * Milliseconds the settling scroll in justify takes to bring the current item back to the
	 * centre.
	 */
	private static final int JUSTIFY_DURATION = 200;

	/**
	 * Edge colour of both shadows; each gradient fades from it to transparent toward the centre
	 * band.
	 */
	private static final int SHADOW_COLOR = 0x88000000;

	private ArrayWheelAdapter<?> adapter;

	/**
	 * Index of the item in the centre band, kept within 0 to count - 1 by setCurrentItem, scrollBy
	 * and setViewAdapter.
	 */
	private int currentItem = 0;

	/**
	 * Rows the measured height holds; onDraw draws one more row on each side of these.
	 */
	private int visibleItems = 5;

	private boolean cyclic = false;

	private boolean showShadow = true;

	private Drawable centerDrawable;

	/**
	 * Distance in pixels the items are moved down from their resting place.
	 */
	private int offset = 0;

	/**
	 * Set by the first movement of a gesture and cleared only in justify, so listeners get one
	 * start and one finish per gesture.
	 */
	private boolean scrolling = false;

	/**
	 * Last Scroller Y the animation has consumed; reset to 0 before each fling or settle, since
	 * both start the scroller at 0.
	 */
	private int lastScrollY;

	/**
	 * Item height last sent to the draw-finished listener; -1 makes the first draw report, and
	 * later draws report only when the height changes.
	 */
	private int reportedHeight = -1;

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
	{ SHADOW_COLOR, Color.TRANSPARENT });

	private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]
	{ SHADOW_COLOR, Color.TRANSPARENT });

	private final Scroller scroller;

	private final GestureDetector gestureDetector;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private OnWheelDrawFinishedListener drawFinishedListener;

	/**
	 * Feeds the Scroller's movement into scrollBy and reposts itself until the scroller finishes,
	 * then calls justify, which either starts a settling scroll that runs this again or ends the
	 * scrolling.
	 */
	private final Runnable animation = new Runnable()
	{

		@Override
		public void run()
		{
			if (scroller.computeScrollOffset())
			{
				int y = scroller.getCurrY();
				// Scroller positions count from 0, so the difference from the last frame is this
				// frame's movement; readings 0, 30 and 75 give deltas 30 then 45.
				int delta = y - lastScrollY;
				lastScrollY = y;
				if (delta != 0)
				{
					scrollBy(delta);
				}
				if (!scroller.isFinished())
				{
					postOnAnimation(this);
					return;
				}
			}
			// Also reached when scrollBy has forced the scroller to finish at a plain wheel's end.
			justify();
		}
	};

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{

			@Override
			public boolean onDown(MotionEvent e)
			{
				// A touch during a fling or a settle stops it at once so the finger takes over;
				// removing the callback keeps the old animation from running justify in the middle
				// of the new drag.
				if (!scroller.isFinished())
				{
					scroller.forceFinished(true);
					removeCallbacks(animation);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				startScrolling();
				// distanceY is the old position minus the new one, so it is negated to move the
				// items with the finger: a finger moving down 20 px gives distanceY -20 and
				// scrollBy(20).
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				startScrolling();
				// The fling starts at 0 with no vertical bound, so the wheel's own end handling in
				// scrollBy decides where it stops.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				postOnAnimation(animation);
				return true;
			}
		});
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener)
	{
		scrollingListeners.add(listener);
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	/**
	 * Set the current item; an index outside the items wraps round on a cyclic wheel and is
	 * ignored otherwise. Changing listeners are told of a change.
	 * @param index
	 */
	public void setCurrentItem(int index)
	{
		int count = getItemsCount();
		if (index < 0 || index >= count)
		{
			// A count of 0 returns here, so the modulo below never divides by zero.
			if (!cyclic || count == 0)
			{
				return;
			}
			// Wraps both ways: with 5 items, -1 gives (-1 % 5 + 5) % 5 = 4 and 7 gives 2.
			index = (index % count + count) % count;
		}
		// Any partial drag is dropped, so the chosen item sits exactly in the centre.
		offset = 0;
		if (index != currentItem)
		{
			int old = currentItem;
			currentItem = index;
			notifyChanged(old, index);
		}
		invalidate();
	}

	public void setCenterDrawableId(int resId)
	{
		centerDrawable = resId == 0 ? null : getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * A cyclic wheel goes from its last item on to the first.
	 * @param cyclic
	 */
	public void setCyclic(boolean cyclic)
	{
		this.cyclic = cyclic;
		invalidate();
	}

	public void setOnWheelDrawFinishedListener(OnWheelDrawFinishedListener listener)
	{
		drawFinishedListener = listener;
	}

	public void setShowShadow(boolean showShadow)
	{
		this.showShadow = showShadow;
		invalidate();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter)
	{
		this.adapter = adapter;
		offset = 0;
		// Keeps the current item inside the new list; an empty or absent adapter leaves it at 0.
		// This clamp does not call notifyChanged.
		if (currentItem >= getItemsCount())
		{
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		// The measured width and height depend on the items' text and size.
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int visibleItems)
	{
		this.visibleItems = visibleItems;
		// The measured height is visibleItems rows.
		requestLayout();
	}

	/**
	 * Set the wheel background; 0 removes it.
	 * @param resId
	 */
	public void setWheelBackgroudId(int resId)
	{
		setBackgroundResource(resId);
	}

	private int getItemsCount()
	{
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * A row is the font's ascent-to-descent height plus padding[1] and padding[3]. With ascent
	 * -30, descent 8 and both paddings 10, a row is 58 px. It also sets the paint's text size,
	 * which onMeasure and onDraw rely on.
	 */
	private int getItemHeight()
	{
		if (adapter == null)
		{
			return 0;
		}
		paint.setTextSize(adapter.getTextSizePx());
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int[] padding = adapter.getTextPadding();
		return fm.descent - fm.ascent + padding[1] + padding[3];
	}

	private void notifyChanged(int oldValue, int newValue)
	{
		// Iterates over a copy, so a listener may add listeners during its callback without
		// breaking this loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
		{
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void startScrolling()
	{
		if (!scrolling)
		{
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
			{
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Moves the items down by dy pixels, changing the current item each time another item gets
	 * nearer the centre.
	 */
	private void scrollBy(int dy)
	{
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		if (itemHeight == 0 || count == 0)
		{
			return;
		}
		// Each whole item's worth of offset moves into the index. With itemHeight 60, offset 10
		// and dy 85, the offset is 95. It passes 30 twice, so the index drops by two and the
		// offset ends at -25.
		offset += dy;
		int item = currentItem;
		while (offset > itemHeight / 2)
		{
			item--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2)
		{
			item++;
			offset += itemHeight;
		}
		if (cyclic)
		{
			// Same wrap as setCurrentItem; the count was checked non-zero above.
			item = (item % count + count) % count;
		}
		else if (item < 0 || item >= count)
		{
			// a plain wheel stops at its ends
			offset = item < 0 ? itemHeight / 2 : -itemHeight / 2;
			// The end item is pinned with the offset at half a row toward the edge, so justify
			// later slides it back to the centre.
			item = item < 0 ? 0 : count - 1;
			// Ending a fling here lets the animation find the scroller finished and call justify.
			scroller.forceFinished(true);
		}
		if (item != currentItem)
		{
			int old = currentItem;
			currentItem = item;
			notifyChanged(old, item);
		}
		invalidate();
	}

	/**
	 * Brings the current item to rest in the centre, then ends the scrolling.
	 */
	private void justify()
	{
		// A non-zero offset is undone by scrolling from 0 to -offset. With offset 25 the
		// animation's deltas sum to -25, scrollBy brings the offset to 0, and the next justify
		// call takes the branch below.
		if (offset != 0)
		{
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, JUSTIFY_DURATION);
			postOnAnimation(animation);
		}
		else if (scrolling)
		{
			// Reached only with the offset at zero, so a tap with no drag reports nothing.
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
			{
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false for a disabled or empty wheel lets the touch go to other views.
		if (!isEnabled() || getItemsCount() == 0)
		{
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null)
		{
			// Stops a scrolling parent from taking over the drag that starts on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// With this listener, a true result on UP comes from onFling, whose animation justifies
		// when it ends; any other UP, and any CANCEL, justifies at once.
		boolean flung = gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP;
		if (!flung && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL))
		{
			justify();
		}
		// Taking every event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = 0;
		// Called before measuring text, because it sets the paint's text size.
		int itemHeight = getItemHeight();
		if (adapter != null)
		{
			for (int i = 0; i < adapter.getItemsCount(); i++)
			{
				width = Math.max(width, (int) Math.ceil(paint.measureText(adapter.getItemText(i).toString())));
			}
			// Adds padding[0] and padding[2] to the widest item text.
			width += adapter.getTextPadding()[0] + adapter.getTextPadding()[2];
		}
		width += getPaddingLeft() + getPaddingRight();
		// Five rows of 58 px with 8 px top and bottom view padding give 306 px.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0)
		{
			return;
		}
		final int itemHeight = getItemHeight();
		// The centre band is one row high and centred vertically in the view.
		int centerY = getHeight() / 2;
		int bandTop = centerY - itemHeight / 2;
		if (centerDrawable != null)
		{
			centerDrawable.setBounds(0, bandTop, getWidth(), bandTop + itemHeight);
			centerDrawable.draw(canvas);
		}

		int[] padding = adapter.getTextPadding();
		// Centres text between the side paddings. With width 200, padding[0] 20 and padding[2] 0,
		// x is 110.
		float x = (getWidth() + padding[0] - padding[2]) / 2f;
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// With 5 visible rows, half is 3, so rows -3 to 3 are drawn; the extra row on each side
		// fills the edge while the offset moves the items up to half a row.
		int half = visibleItems / 2 + 1;
		for (int k = -half; k <= half; k++)
		{
			int index = currentItem + k;
			if (cyclic)
			{
				index = (index % count + count) % count;
			}
			else if (index < 0 || index >= count)
			{
				// Rows past a plain wheel's ends stay blank.
				continue;
			}
			// Row k's centre is k rows from the view centre, moved by the offset and by half the
			// difference between padding[1] and padding[3].
			float itemCenter = centerY + k * itemHeight + offset + (padding[1] - padding[3]) / 2f;
			// Subtracting (ascent + descent) / 2, with ascent negative, turns the row centre into
			// a baseline that centres the glyphs vertically.
			canvas.drawText(adapter.getItemText(index).toString(), x, itemCenter - (fm.ascent + fm.descent) / 2f, paint);
		}

		if (showShadow)
		{
			// Drawn after the text, the shadows darken everything above and below the centre band.
			topShadow.setBounds(0, 0, getWidth(), bandTop);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, bandTop + itemHeight, getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}

		if (drawFinishedListener != null && reportedHeight != itemHeight)
		{
			reportedHeight = itemHeight;
			// told after this draw, as the listener may change the layout
			post(new Runnable()
			{

				@Override
				public void run()
				{
					// Sends the height captured in this draw, not a later value.
					drawFinishedListener.onWheelDrawFinsihed(itemHeight);
				}
			});
		}
	}
}
