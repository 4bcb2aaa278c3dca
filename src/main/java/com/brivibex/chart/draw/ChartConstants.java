/*
 * Holds shared chart constants: string keys for the date, open, high, low, close and volume
 * fields, and enums that select the chart type, indicator placement, x-label and crosshair date
 * formats, and trend line end markers. Nothing here has behavior; callers compare values against
 * these.
 */
package com.brivibex.chart.draw;

public class ChartConstants {

	public static final String DATE = "date";
	public static final String OPEN = "open";
	public static final String HIGH = "high";
	public static final String LOW = "low";
	public static final String CLOSE = "close";
	public static final String VOLUME = "volume";

	public enum ChartType {
		LineChart, AreaChart, OHLCChart, CandleStickChart, SparkLineChart, SparkAreaChart, StreamingChart, SparkLineColoredChart, SparkAreaColoredChart, PartialChart, PartialAreaChart
	}

	public enum ChartIndicatorType {
		INLINE, OUTLINE
	}

	/**
	 * The trailing comma after the last constant is legal Java and adds no member.
	 */
	public enum XLabelDateFormat {

		DEFAULT, HOUR_MINUTES_HHmm,
		MONTH_DAY_MMdd, DAY_MONTH_ddMM, MONTH_DAY_YEAR_MMddyyyy,
		DAY_MONTH_YEAR_ddMMyyyy,
		MINUTES_SECONDS_mmss, HOUR_MINUTES_SECONDS_HHmmss,
		MONTH_YEAR_MMyyyy,
		MONTH_YEAR_MMyy,
	}

	public enum CrossHairDateFormat {
		DEFAULT_yyyyMMdd,
		HOUR_MINUTES_HHmm,
		MONTH_DAY_MMdd, MONTH_DAY_YEAR_MMddyyyy,
		DAY_MONTH_YEAR_ddMMyyyy
	}

	public enum CrossHairMainChartDateFormat {
		DEFAULT_MMMddyyyy_HHmmss,
		MONTH_DAY_YEAR_MMMddyyyy,
		HOUR_MINUTES_HHmm,
		MONTH_DAY_MMdd, MONTH_DAY_YEAR_MMddyyyy,
		DAY_MONTH_YEAR_ddMMyyyy
	}

	public enum TrendLineCircle {
		DEFAULT, FILLED_CIRCLE, HOLLOW_CIRCLE
	}
}
