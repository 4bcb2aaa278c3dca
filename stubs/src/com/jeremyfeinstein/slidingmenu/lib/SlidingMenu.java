// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library, not served
// by any registry): a FrameLayout that takes over the activity's content and slides it aside to
// uncover a left menu or, in LEFT_RIGHT mode, a right (secondary) menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;

	/** The side whose menu opened or closed. */
	public enum Mode {
		LEFT, RIGHT
	}

	public interface OnOpenedListener {
		void onOpened(Mode mode);
	}

	public interface OnClosedListener {
		void onClosed(Mode mode);
	}

	private static final int DURATION = 250;

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final FrameLayout content;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int margin;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private float fadeDegree;
	private boolean leftEnabled = true;
	private boolean rightEnabled = true;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	/** The menu shown, null while the content is. */
	private Mode showing;
	private boolean animating;

	private float downX;
	private float downY;
	/** What the current touch may do: open this menu (drag) or close the open one (closing). */
	private Mode dragMode;
	private boolean closing;
	private boolean handled;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		content = new FrameLayout(context);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu.setVisibility(INVISIBLE);
		secondaryMenu.setVisibility(INVISIBLE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * getResources().getDisplayMetrics().density);
	}

	/** Moves the activity's content view into this menu and puts the menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Only SLIDING_CONTENT is accepted here. The library also takes SLIDING_WINDOW, which
		// slides the whole window decor instead of the content view.
		if (slideStyle != SLIDING_CONTENT) {
			throw new IllegalArgumentException("slideStyle must be SLIDING_CONTENT");
		}
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			content.addView(child);
		}
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		content.setBackground(a.getDrawable(0));
		a.recycle();
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenu, true);
	}

	/** LEFT or LEFT_RIGHT. */
	public void setMode(int mode) {
		// Any int is stored unchecked here, unlike the library, which throws for values other than
		// LEFT, RIGHT and LEFT_RIGHT. The library's RIGHT mode puts the primary menu on the right;
		// here every mode but LEFT_RIGHT gives a left menu only.
		this.mode = mode;
		if (mode != LEFT_RIGHT && showing == Mode.RIGHT) {
			showContent();
		}
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getContext().getDrawable(resId);
		invalidate();
	}

	/** How much of the content stays visible beside an open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How dark (0 to 1) a menu starts while it slides in. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Whether a swipe may open the left menu. */
	public void setEnableLeftSliding(boolean enabled) {
		leftEnabled = enabled;
	}

	/** Whether a swipe may open the right menu. */
	public void setEnableRightSliding(boolean enabled) {
		rightEnabled = enabled;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return showing == Mode.LEFT;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == Mode.RIGHT;
	}

	public void toggle() {
		if (showing != null) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		open(Mode.LEFT);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			open(Mode.RIGHT);
		}
	}

	public void showContent() {
		if (showing == null) {
			return;
		}
		final Mode closed = showing;
		showing = null;
		slide(0, () -> {
			menu.setVisibility(INVISIBLE);
			secondaryMenu.setVisibility(INVISIBLE);
			if (closedListener != null) {
				closedListener.onClosed(closed);
			}
		});
	}

	private void open(final Mode side) {
		if (showing == side) {
			return;
		}
		if (showing != null && closedListener != null) {
			closedListener.onClosed(showing);
		}
		showing = side;
		menu.setVisibility(side == Mode.LEFT ? VISIBLE : INVISIBLE);
		secondaryMenu.setVisibility(side == Mode.RIGHT ? VISIBLE : INVISIBLE);
		slide(offset(side), () -> {
			if (openedListener != null) {
				openedListener.onOpened(side);
			}
		});
	}

	private int offset(Mode side) {
		int width = Math.max(0, getWidth() - behindOffset);
		return side == Mode.LEFT ? width : -width;
	}

	private void slide(float x, final Runnable end) {
		animating = true;
		content.animate().cancel();
		content.animate().translationX(x).setDuration(DURATION).setUpdateListener(a -> invalidate())
				.withEndAction(() -> {
					animating = false;
					end.run();
				});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		menu.getLayoutParams().width = width;
		secondaryMenu.getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed && !animating) {
			content.setTranslationX(showing == null ? 0 : offset(showing));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			handled = false;
			dragMode = null;
			float left = content.getLeft() + content.getTranslationX();
			closing = showing != null && downX >= left && downX < left + content.getWidth();
			if (showing == null) {
				// Any touch mode other than TOUCHMODE_MARGIN lets a swipe start anywhere. In the
				// library, TOUCHMODE_NONE disables swiping, but here it still lets a swipe open a
				// menu.
				boolean anywhere = touchModeAbove != TOUCHMODE_MARGIN;
				if (leftEnabled && (anywhere || downX <= margin)) {
					dragMode = Mode.LEFT;
				} else if (rightEnabled && mode == LEFT_RIGHT && (anywhere || downX >= getWidth() - margin)) {
					dragMode = Mode.RIGHT;
				}
			}
			return closing;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			return dragMode != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragMode == null && !closing) {
			return false;
		}
		int action = ev.getActionMasked();
		float dx = ev.getX() - downX;
		if (!handled && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
			if (closing) {
				if (action == MotionEvent.ACTION_UP || Math.abs(dx) > touchSlop) {
					handled = true;
					showContent();
				}
			} else if (dragMode == Mode.LEFT ? dx > touchSlop : dx < -touchSlop) {
				handled = true;
				open(dragMode);
			}
		}
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		float left = content.getLeft() + content.getTranslationX();
		if (child == content) {
			if (left > 0 && shadow != null) {
				shadow.setBounds((int) left - shadowWidth, 0, (int) left, getHeight());
				shadow.draw(canvas);
			} else if (left < 0 && secondaryShadow != null) {
				int right = (int) left + content.getWidth();
				secondaryShadow.setBounds(right, 0, right + shadowWidth, getHeight());
				secondaryShadow.draw(canvas);
			}
		} else if (child.getVisibility() == VISIBLE && child.getWidth() > 0) {
			float open = Math.min(1f, Math.abs(left) / child.getWidth());
			fadePaint.setColor(Color.argb((int) (fadeDegree * (1 - open) * 255), 0, 0, 0));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), fadePaint);
		}
		return more;
	}
}
