/*
 * Lays date-style drums side by side in a horizontal row and draws a highlight image on top of
 * them. Each add method appends one WheelView to the row, optionally placing a divider before it.
 * It also hooks the wheel's draw-finished callback, which reveals the highlight, sets its height
 * to the reported value and centres it over the row. Divider and background settings act on the
 * shared row layout, so the divider resource must be set before drums are added.
 */
package com.brivibex.ui.drumview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiWheelView extends FrameLayout
{

	private ImageView highliterImageView;
	private Context context;
	private LinearLayout contentLayout;
	/**
	 * -1 means no divider; addDivider then returns early.
	 */
	private int dividerBackgroundResource = -1;

	public MultiWheelView(Context context)
	{
		this(context, null);
	}

	public MultiWheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER);

		highliterImageView = new ImageView(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the highlight spans the full width and
		// stays hidden until a drum reports its drawn height.
		LayoutParams params = new LayoutParams(-1, -2);
		highliterImageView.setLayoutParams(params);
		highliterImageView.setVisibility(View.GONE);

		// The row is added first so the highlight is drawn above it.
		addView(contentLayout);
		addView(highliterImageView);
	}

	private void addDivider()
	{
		if (dividerBackgroundResource == -1)
		{
			return;
		}

		TextView divider = new TextView(context);
		divider.setBackgroundResource(dividerBackgroundResource);
		// The divider takes its content width and fills the row's height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
		contentLayout.addView(divider, params);
	}

	private void setupDrumView(WheelView drumView, boolean addDivider)
	{
		if (addDivider)
		{
			addDivider();
		}
		drumView.setOnWheelDrawFinishedListener(new WheelView.OnWheelDrawFinishedListener()
		{

			@Override
			public void onWheelDrawFinsihed(int height)
			{
				// Every drum's callback overwrites the height, so the drum that reports last
				// decides it.
				if (highliterImageView != null)
				{
					highliterImageView.setVisibility(View.VISIBLE);
					LayoutParams param = (LayoutParams) highliterImageView.getLayoutParams();
					param.height = height;
					param.gravity = Gravity.CENTER;
					highliterImageView.setLayoutParams(param);
				}
			}
		});
	}

	public void addDrumView(WheelView drumView, boolean addDivider, float weight)
	{
		// A weight of -1 uses default LinearLayout params; otherwise the zero width lets the
		// weight share out the row's spare space.
		if (weight != -1)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
			params.weight = weight;
			contentLayout.addView(drumView, params);
		}
		else
		{
			contentLayout.addView(drumView);
		}
		setupDrumView(drumView, addDivider);
	}

	public void addDrumViewWithFixedWidth(WheelView drumView, boolean addDivider, int width)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(drumView, params);
		setupDrumView(drumView, addDivider);
	}

	/**
	 * @return Divider background resource id
	 */
	public int getDividerBackgroundResource()
	{
		return dividerBackgroundResource;
	}

	/**
	 * Returns null unless setMultiDrumBackgroundResource was called; DateDrumView.setEnabled
	 * checks for this.
	 */
	public Drawable getDrumBackground()
	{
		return contentLayout.getBackground();
	}

	/**
	 * Set background resource for the dividers between drums.
	 * @param dividerBackgroundResource
	 */
	public void setDividerBackgroundResource(int dividerBackgroundResource)
	{
		this.dividerBackgroundResource = dividerBackgroundResource;
	}

	public void setHighliterBackgroundResource(int highliterBgRId)
	{
		highliterImageView.setBackgroundResource(highliterBgRId);
	}

	/**
	 * This will set the background to entire view (it will contain all drum views)
	 * @param bgResId
	 */
	public void setMultiDrumBackgroundResource(int bgResId)
	{
		contentLayout.setBackgroundResource(bgResId);
	}

}
