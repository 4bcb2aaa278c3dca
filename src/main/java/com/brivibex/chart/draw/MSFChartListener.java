package com.brivibex.chart.draw;

import com.brivibex.chart.NotifyChartData;
import com.brivibex.chart.trendline.TrendLine;

import java.util.List;

/**
 * Groups the callback interfaces a chart uses to report touch gestures, indicator changes, size
 * changes and trend-line state.
 */
public class MSFChartListener {

	public interface onDoubleTapListener {
		void onDoubleTap();
	}

	public interface onLongClickListener {
		void onLongClick();
	}

	public interface onSingleTapListener {
		void onSingleTap();
	}

	/**
	 * Notifies when an indicator is to be removed.
	 * 
	 */
	public interface onRemoveIndicatorListener {
		public void onRemoveIndicator(String IndicatorName);
	}

	/**
	 * Notifies whether dragging is disabled.
	 * */
	public interface onDragScrollDisableListener {
		/**
		 * The flag is true when dragging has been disabled and false when it is allowed again.
		 */
		public void isDragScrollDisable(boolean flag);
	}

	/**
	 * Notifies whether scrolling is disabled.
	 * 
	 */
	public interface onScrollDisableListener {
		public void isScrollDisable(boolean flag);
	}

	/**
	 * Passes chart data to the listener.
	 * 
	 */
	public interface onNotifyListener {
		public void onNotifyData(NotifyChartData data);
	}

	/**
	 * Notifies when an indicator is missing.
	 * 
	 */
	public interface onIndicatorMissingListener {
		public void onIndicatorMissing(String IndicatorName);
	}

	/**
	 * Notifies when the height changes.
	 * 
	 */

	public interface onHeightChangeListener {
		public void onHeightChange(int value);
	}

	/**
	 * Notifies whether the chart is currently being panned.
	 */

	public interface onPanningListener {
		public void isCurrentlyPanning(boolean isPanning);
	}

	public interface onTrendLineListener {

		/**
		 * The list passes the current trend lines, and isExist tells whether any are present.
		 */
		void isTrendLineExist(List<TrendLine> mTrendList, boolean isExist);

		void isFiboLineExist(List<TrendLine> mFibList, boolean isExist);
	}
}
