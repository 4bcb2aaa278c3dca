/*
 * Builds Android price charts from a table of open, high, low, close, volume, date and indicator
 * arrays held in a ChartSettings, and also drives a separate streaming line chart fed one tick at
 * a time. The public show methods store the settings, call splitValuesFromResponse to unpack the
 * table into instance arrays and parsed dates (only the first time), then call
 * handleChartSettings. handleChartSettings works out margins, point spacing and pan offset, builds
 * the main chart, an optional volume chart and the indicator charts, and places a fresh
 * MSFChartView in the given layout. Live ticks go through addValuesForChart, which either appends
 * a bar or overwrites the last one and then rebuilds with the layout, colors and type remembered
 * from the previous build. Streaming charts keep their points in xySeries and redraw through
 * showStreamingChart. Listeners are stored so each rebuilt view gets them again.
 */
package com.brivibex.chart.draw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivibex.chart.AbstractChart;
import com.brivibex.chart.CandleOHLCChart;
import com.brivibex.chart.LineChart;
import com.brivibex.chart.NotifyChartData;
import com.brivibex.chart.OutlineChart;
import com.brivibex.chart.VolumeBarChart;
import com.brivibex.chart.dataset.BuildDataSet;
import com.brivibex.chart.dataset.XYMultipleSeriesDataSet;
import com.brivibex.chart.dataset.XYSeries;
import com.brivibex.chart.draw.ChartConstants.ChartIndicatorType;
import com.brivibex.chart.draw.ChartConstants.ChartType;
import com.brivibex.chart.draw.ChartConstants.XLabelDateFormat;
import com.brivibex.chart.scroll.ChartInterceptScrollView;
import com.brivibex.chart.settings.ChartSettings;
import com.brivibex.chart.tools.CalculatePoints;
import com.brivibex.chart.util.MSFChartLogger;
import com.brivibex.chart.util.MathHelper;
import com.brivibex.chart.xml.IndicatorData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Nearly all state is held in mutable instance fields shared between the build, append and replace
 * paths. Most methods expect splitValuesFromResponse to have filled the price arrays and the date
 * list, and expect handleChartSettings to have set mainChartRenderer, before they run.
 */
public class DrawChart extends BuildDataSet {
    /**
     * Date strings kept in step with the price arrays. Each is stored with a time part appended
     * when it has none, so it fits the "yyyy/MM/dd HH:mm:ss" formatter.
     */
    private String[] dateValues;
    /**
     * Scratch reference used by appendValues while it extends one indicator series.
     */
    private double[] indicatorValues;
    /**
     * Maps an indicator output key to its values. A series whose minimum and maximum are both zero
     * is never put here, so a lookup for a listed key can still return null.
     */
    private Hashtable<String, double[]> indicatorKeyValues;
    /**
     * Rebuilt on every draw: holds only close for line, area and spark types, and open, high, low,
     * close in that order for OHLC and candlestick types.
     */
    private final List<double[]> seriesValues = new ArrayList<>();
    private final List<double[]> streamValues = new ArrayList<>();
    private final ArrayList<String> seriesName = new ArrayList<>();
    /**
     * One parsed Date per bar, in the same order as the arrays. A bar whose string fails both
     * parse attempts adds no entry, so this list can end up shorter than the arrays.
     */
    private final ArrayList<Date> date = new ArrayList<>();
    /**
     * Main price chart of the latest build. createInlineIndicator does nothing while it is null.
     */
    private AbstractChart mChart = null;

    /**
     * Draws one configured indicator and returns false when no indicator data or definitions are
     * loaded, or when the name is unknown; the caller then adds the input to missedIndicators. The
     * input is a name followed by its parameters, with commas or the separator between them.
     */
    private boolean addIndicator(String input) {
        // Needs both the split indicator values and the definition table; without either, no
        // indicator can be resolved.
        if (indicatorKeyValues == null || indicatorKeyValues.size() == 0
                || indicatorHashtable == null) {
            MSFChartLogger
                    .logError("Indicators not available || Indicator Hashtable"
                            + " null || Values are not splitted.");
            return false;
        }
        // Commas are turned into the separator so both spellings parse the same way. For example
        // "RSI,14" becomes "RSI:14", giving the name "RSI" and the value "14".
        input = input.replaceAll(",", VALUE_SEPERATOR);
        String indicatorName = input.split(VALUE_SEPERATOR)[0];
        String indicatorValue = "";
        // With no separator the value stays empty, so the indicator is looked up under its bare
        // output keys.
        if (input.contains(VALUE_SEPERATOR)) {
            indicatorValue = input.substring(input.indexOf(VALUE_SEPERATOR) + 1);
        }
        MSFChartLogger.logMsg("Indicator Name=" + indicatorName);
        MSFChartLogger.logMsg("Indicator Input Value=" + indicatorValue);

        //Select the Indicator From Hashtable

        IndicatorData indicatorDetails = getIndicatorDetails(indicatorHashtable, indicatorName);
        if (indicatorDetails == null)
            return false;
        // Indicators whose first output plot type is inline are drawn on the main chart; all
        // others get their own chart below it.
        if (isInlineIndicator(indicatorDetails)) {
            createInlineIndicator(indicatorDetails, input);

        } else {
            createOutlineIndicator(indicatorDetails, input);
        }
        return true;

    }

    /**
     * One day in milliseconds, 86,400,000, which fits in an int before it is widened to long. Used
     * to tell multi-day ranges from intraday ranges.
     */
    private long DAY = 1000 * 60 * 60 * 24; //milliseconds
    private AbstractChart volumeChart;
    /**
     * Kept in parallel with multipleCharts: entry i configures chart i. The main chart comes
     * first, then volume when shown, then each outline indicator.
     */
    private ArrayList<ChartSettings> multipleRenderer = new ArrayList<ChartSettings>();
    private ArrayList<AbstractChart> multipleCharts = new ArrayList<AbstractChart>();
    private ChartSettings mainChartRenderer;
    private ChartSettings volumeChartRenderer;
    private ChartSettings streamChartSettings;
    /**
     * Set by splitValuesFromResponse or by the streaming entry points. appendValues, replaceValues
     * and addValuesForChart parse with it, so it must be set before they run.
     */
    private DateFormat formatter;
    /**
     * Layout of the last build, kept so addValuesForChart can rebuild into the same place.
     */
    private LinearLayout ll;
    /**
     * Separator between an indicator name and its parameters, and inside the output keys of
     * indicatorKeyValues.
     */
    private String VALUE_SEPERATOR = ":";
    private MSFChartListener.onSingleTapListener singleTapListener;
    private MSFChartListener.onScrollDisableListener onScrollDisableListener;
    private MSFChartListener.onDragScrollDisableListener onDragScrollDisableListener;
    private MSFChartListener.onDoubleTapListener doubleTapListener;
    private MSFChartListener.onLongClickListener longClickListener;
    private MSFChartListener.onIndicatorMissingListener indicatorMissingListener;
    private MSFChartListener.onNotifyListener notifyListener;
    private MSFChartListener.onPanningListener panningListener;
    private MSFChartListener.onRemoveIndicatorListener removeIndicatorListener;
    private MSFChartListener.onTrendLineListener onTrendLineListener;
    private NotifyChartData notifyChartData = new NotifyChartData();
    private String INLINE = "inline";
    /**
     * Legend colors handed out to inline indicators in turn by indicatorIndex.
     */
    private int INLINE_IND_COLORS[] = new int[]{-6592949, -8269056,
            -6207251, -10052353, -16725143, -35528, -16727365, -6710887,
            -46851, -19456, -16730816, -16735489};
    /**
     * Next inline color slot. It is reset to zero before indicators are re-added on each build.
     */
    private int indicatorIndex = 0;
    /**
     * First renderer of the previous view, used to carry the zoom interval and pan offset over
     * into a rebuilt chart.
     */
    private ChartSettings settingS = null;
    /**
     * initialHeight is taken from the layout only once; color1, color2 and chartType are
     * remembered for rebuilds started by live ticks.
     */
    private int initialHeight = 0, color1, color2, newLength;
    private ChartType chartType;
    private MSFChartView chartView;
    /**
     * Dataset that holds only the streaming series.
     */
    private XYMultipleSeriesDataSet mDataset = new XYMultipleSeriesDataSet();
    /**
     * One series per streaming line. It stays null until the first showStreamingChart call and is
     * replaced when the colors change.
     */
    private XYSeries[] xySeries;
    /**
     * Starts at -1 so the first height reported by the view always resizes chartLayout.
     */
    private int oldHeight = -1;
    /**
     * Indicator definitions keyed by name, loaded from the XML or JSON response in the settings.
     */
    private Hashtable indicatorHashtable;
    private DisplayMetrics displaymetrics;
    /**
     * Comma-joined list of indicators that could not be drawn during the current build.
     */
    private String missedIndicators = null;
    private LinearLayout chartLayout;
    /**
     * Date string of the reference bar that addValuesForChart measures elapsed time from. It is
     * null right after the first split, which makes the last stored date the reference.
     */
    String diffDate;
    /**
     * Bar count taken from the open array during the first split.
     */
    private int length;
    /**
     * The next five fields are the pending values of the bar being built from live ticks. After an
     * append, open, low and high are reset to the close so the next bar starts at the last price.
     */
    private double openVal = 0;
    private double closeVal = 0;
    private double lowVal = 0;
    private double highVal = 0;
    private double volumeVal = 0;
    private double indicatorVal = 0;
    private String dateVal = null;
    /**
     * Screen density, used to turn dp values from the settings into pixels.
     */
    private float scale;
    private int currentLength = 0;
    private int lastIndex;
    /**
     * Names of every non-price column, volume included, even when its values were left out of
     * indicatorKeyValues for being all zero.
     */
    private ArrayList<String> indicatorKey;
    private double closeValues[];
    private double openValues[];
    private double lowValues[];
    private double highValues[];
    private double volumeValues[];
    /**
     * Filled after each append with the updated arrays under the keys open, high, low, close, date
     * and volume.
     */
    public Hashtable cData;

    /**
     * Needs a chart to have been built first, since chartView is read without a null check.
     */
    public View getChartView() {
        return chartView.chartView();
    }

    public LinearLayout getChartLayout() {
        return chartLayout;
    }

    /**
     * Only swaps the stored settings; nothing is redrawn until the next build.
     */
    public void setChartSettings(ChartSettings cSettings) {
        chartSettings = cSettings;
    }

    private ChartSettings chartSettings;
    private Context context;

    private float chartHeight;
    private float chartWidth;
    /**
     * Static flags shared by every instance. They decide whether a rebuild keeps the previous zoom
     * and pan or recomputes them to fit the width.
     */
    public static boolean isIndicator = false, isOpenUser = false;
    /**
     * Reused across builds: it is cleared at the start of handleChartSettings, and each inline
     * indicator appends its colored name to it.
     */
    private TextView legendTextView;

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics; any
     * other Context throws ClassCastException.
     */
    public DrawChart(Context context) {
        this.context = context;
        chartLayout = new LinearLayout(context);
        chartLayout.setOrientation(LinearLayout.VERTICAL);
        // Resets a static list on MSFChartView, so creating a new instance clears it for all
        // views.
        MSFChartView.removeList = new ArrayList<>();

        displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);

        // Density factor, for example 2.0, by which dp margins and sizes are multiplied to get
        // pixels.
        scale = context.getResources().getDisplayMetrics().density;
        indicatorIndex = 0;
        legendTextView = new TextView(context);
    }

    /**
     * Adds one bar by growing every price array by one slot and writing the pending values there.
     * For example, with 100 bars newLength is 101 and index 100 gets closeVal.
     */
    private void appendValues() {

        newLength = closeValues.length + 1;
        closeValues = Arrays.copyOf(closeValues, newLength);
        openValues = Arrays.copyOf(openValues, openValues.length + 1);
        lowValues = Arrays.copyOf(lowValues, lowValues.length + 1);
        highValues = Arrays.copyOf(highValues, highValues.length + 1);
        volumeValues = Arrays.copyOf(volumeValues, volumeValues.length + 1);
        dateValues = Arrays.copyOf(dateValues, dateValues.length + 1);

        // Each stored indicator series is grown too, by repeating its last value, so indicator
        // arrays keep the same length as the price arrays. Keys that were never stored are
        // skipped.
        for (int i = 0; i < indicatorKey.size(); i++) {
            // all-zero indicators were never stored
            if (indicatorKeyValues.get(indicatorKey.get(i)) == null)
                continue;
            // For example, a stored series [3, 5, 7] becomes [3, 5, 7, 7].
            double indValues[] = Arrays.copyOf(indicatorKeyValues.get(indicatorKey.get(i)), indicatorKeyValues.get(indicatorKey.get(i)).length + 1);
            indicatorValues = indicatorKeyValues.get(indicatorKey.get(i));
            indicatorVal = indicatorValues[indicatorValues.length - 1];
            indValues[indValues.length - 1] = indicatorVal;
            double indVal[] = MathHelper.getMinMaxValue(indValues);

            // The grown copy is stored only when its range is not all zero; otherwise the old,
            // shorter array stays in place.
            if (indVal[0] == 0 && indVal[1] == 0) {
            } else {
                indicatorKeyValues.put(indicatorKey.get(i), indValues);
            }

        }

        closeValues[newLength - 1] = closeVal;
        openValues[newLength - 1] = openVal;
        lowValues[newLength - 1] = lowVal;
        highValues[newLength - 1] = highVal;
        volumeValues[newLength - 1] = volumeVal;
        dateValues[newLength - 1] = dateVal;
        // The next bar opens, and has its first low and high, at this bar's close.
        openVal = closeVal;
        lowVal = closeVal;
        highVal = closeVal;

        try {
            // A date with no space gets a midnight time so it fits the seconds formatter.
            dateValues[newLength - 1] = (dateValues[newLength - 1]).contains(" ") ? dateValues[newLength - 1]
                    : dateValues[newLength - 1] + " 00:00:00";
            date.add(formatter.parse(dateValues[newLength - 1]));
        } catch (ParseException e) {
            // The fallback appends midnight once more. If that also fails, no Date is added and
            // the date list falls one entry behind the arrays.
            try {
                date.add(formatter.parse(dateValues[newLength - 1] + " 00:00:00"));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new last bar becomes the reference for the next elapsed-time check in
        // addValuesForChart.
        diffDate = dateValues[dateValues.length - 1];

        // Publishes the updated arrays so callers can read the current series through cData.
        Hashtable StringHashTable = new Hashtable();
        StringHashTable.put("open", openValues);
        StringHashTable.put("high", highValues);
        StringHashTable.put("low", lowValues);
        StringHashTable.put("close", closeValues);
        StringHashTable.put("date", dateValues);
        StringHashTable.put("volume", volumeValues);
        cData = StringHashTable;
    }

    /**
     * Copies the instant through a Calendar, which keeps it unchanged, then shifts it as if its
     * wall-clock time were in GMT and should be shown in the device zone.
     */
    public static Date convertDateandTimeToOtherZone(Date source) {

        Date result = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(source);
        result = convertFromOneTimeZoneToOhter(cal.getTime(), "GMT");
        return result;
    }

    /**
     * Moves a Date by the difference between the source and device zone offsets: newTime = t -
     * (sourceOffset - deviceOffset). For example, with GMT (offset 0) and a device zone of +5:30
     * (19,800,000 ms), the time moves forward by 19,800,000 ms. Both offsets are taken at the
     * instant dt, so daylight saving time in effect then is counted. TimeZone.getTimeZone returns
     * GMT for an ID it does not know.
     */
    public static Date convertFromOneTimeZoneToOhter(Date dt, String fromTz) {
        Date result = null;
        Calendar target = Calendar.getInstance();
        TimeZone timeZone = target.getTimeZone();
        // The destination zone is the device's own zone, so its full rules are used for the
        // offset.
        TimeZone sourceTZ = TimeZone.getTimeZone(fromTz);
        TimeZone destinationTZ = timeZone;
        long sourceTime = sourceTZ.getOffset(dt.getTime());
        long destinationTime = destinationTZ.getOffset(dt.getTime());
        long newTime = dt.getTime() - (sourceTime - destinationTime);
        result = new Date(newTime);
        return result;
    }

    /**
     * Overlays an indicator on the main chart and adds a colored legend entry. Each output key
     * plus the parameter suffix forms the lookup key. At the first key with no values the
     * indicator is recorded as missed and the loop stops; lines for earlier keys stay drawn.
     */
    private void createInlineIndicator(IndicatorData ind, String input) {
        if (mChart != null) {
            mainChartRenderer.setIndicatorType(ChartIndicatorType.INLINE);
            String indVal = "";
            if (input.contains(VALUE_SEPERATOR)) {
                // Unlike addIndicator, this keeps the leading separator, so "SMA:20" gives ":20",
                // which can be added straight onto an output key.
                indVal = input.substring(input.indexOf(VALUE_SEPERATOR));
            }
            String temp;
            int index = indicatorIndex;
            // Wraps back to the first color once every slot has been used.
            index = index < INLINE_IND_COLORS.length ? index : 0;
            temp = "<font color=" + INLINE_IND_COLORS[index] + ">";
            String indDis = input.split(VALUE_SEPERATOR)[0];
            if (indVal.length() > 0) {
                // The leading separator is dropped and the rest become commas, so ":12:26" shows
                // as "SMA(12,26)" in the legend.
                indDis = indDis + "(" + indVal.substring(1).replace(VALUE_SEPERATOR, ",") + ")";
            }
            indDis = temp + indDis;
            indDis = indDis + "</font>";

            // The color slot moves on even if a key turns out to be missing below.
            indicatorIndex++;

            legendTextView.append(Html.fromHtml("&nbsp;&nbsp;" + indDis));
            if (chartSettings.getTypeface() != null)
                legendTextView.setTypeface(chartSettings.getTypeface());
            // Records the raw input on the main renderer.
            mainChartRenderer.setIndicatorKeyValue(input);
            Iterator it = ind.getOutputKey().iterator();
            while (it.hasNext()) {
                // For example, output key "SMA" plus ":20" gives the lookup key "SMA:20".
                String key = String.valueOf(it.next()) + indVal;
                boolean check = indicatorKeyValues.containsKey(key);
                if (!check) {
                    missedIndicators = missedIndicators != null ? missedIndicators + ", " + ind.getName() + VALUE_SEPERATOR + indVal : ind.getName() + VALUE_SEPERATOR + indVal;
                    return;
                }
                if (check) {
                    // Each output line is drawn over the same date axis as the prices.
                    chartView.addInlineindicator(date, indicatorKeyValues.get(key), key);
                }
            }
        }
    }

    /**
     * Builds a separate chart below the main one for an indicator. Its settings are cloned from
     * the user settings and then given the main chart's geometry, so its x positions line up with
     * the prices. Lookup stops at the first missing key. If no key is found, nothing is added and
     * an error is logged.
     */
    private void createOutlineIndicator(IndicatorData ind, String input) {
        // Stays a plain ChartSettings if deepClone throws.
        ChartSettings indRender = new ChartSettings();
        try {
            indRender = chartSettings.deepClone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chartSettings.getTypeface() != null)
            indRender.setTypeface(chartSettings.getTypeface());
        // Without a volume chart, whether the main chart shows x labels follows the
        // isVolumeChartXLabel setting.
        if (!mainChartRenderer.isShowVolumeChart())
            mainChartRenderer.setShowXLabels(mainChartRenderer.isVolumeChartXLabel);
        indRender.setxLabelValue(date);

        indRender.setShowXGrid(false);
        indRender.setShowYGrid(false);
        // Copies geometry from mainChartRenderer, so it must run after the main renderer is final
        // for this build.
        setCommonMethods(indRender);
        indRender.setChartTitle(chartSettings.getVolumeTitle());
        indRender.setIndicatorType(ChartIndicatorType.OUTLINE);
        String indVal = input.split(VALUE_SEPERATOR)[0];
        String value = "";
        if (input.contains(VALUE_SEPERATOR)) {
            value = input.substring(input.indexOf(VALUE_SEPERATOR) + 1);
        }
        if (value.length() > 0) {
            // For example "MACD:12:26:9" is labelled "MACD(12,26,9)".
            indVal = indVal + "(" + value.replaceAll(VALUE_SEPERATOR, ",") + ")";
        }
        indRender.setIndicatorLabel(indVal);
        indRender.setIndicatorKeyValue(input);

        ArrayList<String> indArray = new ArrayList<String>();
        List<double[]> indVal1 = new ArrayList<double[]>();
        indVal1.clear();

        Iterator it = ind.getOutputKey().iterator();
        while (it.hasNext()) {
            String val = (String) it.next();
            // Output keys are the output name plus ":" and the parameters, for example "K" with
            // "14" gives "K:14"; without parameters the bare name is used.
            String key = value.length() > 0 ? val + VALUE_SEPERATOR + value : val;
            if (val.equalsIgnoreCase("volume")) // the volume output key is used without input values
                key = val;
            boolean check = indicatorKeyValues.containsKey(key);
            if (check) {
                if (check) {
                    indArray.add(key);
                    indVal1.add(indicatorKeyValues.get(key));
                }
            } else {
                missedIndicators = missedIndicators != null ? missedIndicators + ", " + ind.getName() + VALUE_SEPERATOR + value : ind.getName() + VALUE_SEPERATOR + value;
                break;
            }
        }
        // The chart is added only when at least one output series was found. It goes after the
        // main and volume entries in both parallel lists.
        if (indVal1.size() > 0) {
            indRender.setYAxisValue(indVal1);

            OutlineChart indChart = new OutlineChart(context, buildDateDataset(
                    date, indVal1, indArray), indRender);
            multipleCharts.add(indChart);
            multipleRenderer.add(indRender);
        } else
            MSFChartLogger.logError("No Output available for " + indVal);
    }

    /**
     * Builds the volume bar chart from a clone of the user settings. It takes the chart type and
     * the candle colors from the main renderer so bars are colored in step with the price chart.
     * If the clone throws, the renderer from the previous build is used, or null on the first
     * build.
     */
    private void drawVolumeChart() {
        try {
            volumeChartRenderer = chartSettings.deepClone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chartSettings.getTypeface() != null)
            volumeChartRenderer.setTypeface(chartSettings.getTypeface());

        volumeChartRenderer.setShowXGrid(false);
        volumeChartRenderer.setShowYGrid(false);
        volumeChartRenderer.setxLabelValue(date);
        volumeChartRenderer.setyLabelValue(volumeValues);
        volumeChartRenderer.setChartType(mainChartRenderer.getChartType());
        volumeChartRenderer.setCandlePositiveColor(mainChartRenderer.getCandlePositiveColor());
        volumeChartRenderer.setCandleNegativeColor(mainChartRenderer.getCandleNegativeColor());

        volumeChartRenderer.setChartTitle(chartSettings.getVolumeTitle());
        volumeChartRenderer.setIndicatorLabel("volume");
        // Must follow the main renderer's margin and spacing setup so the volume bars sit under
        // the matching price points.
        setCommonMethods(volumeChartRenderer);
        List<double[]> x = new ArrayList<double[]>();
        x.add(volumeValues);
        volumeChartRenderer.setYAxisValue(x);
        ArrayList<String> titles1 = new ArrayList<String>();
        titles1.add("volume");
        volumeChart = new VolumeBarChart(context, buildDateDataset(date, x,
                titles1), volumeChartRenderer);
    }

    /**
     * Looks up the name exactly as given, with case significant, and logs and returns null when
     * the table has no such entry.
     */
    private IndicatorData getIndicatorDetails(Hashtable ind, String in) {
        if (ind.containsKey(in))
            return (IndicatorData) ind.get(in);
        else {
            MSFChartLogger.logError(in + " Indicator Not Exists.");
            return null;
        }

    }

    /**
     * Only the first output's plot type is checked, compared without regard to case.
     */
    private boolean isInlineIndicator(IndicatorData ind) {
        String i = ind.getOutputPlotType().get(0).toString();
        return i.equalsIgnoreCase(INLINE) ? true : false;
    }

    /**
     * Overwrites the last bar with the pending values instead of adding one. Array lengths stay
     * the same and indicator arrays are not touched.
     */
    private void replaceValues() {
        currentLength = closeValues.length;
        closeValues[currentLength - 1] = closeVal;
        openValues[currentLength - 1] = openVal;
        lowValues[currentLength - 1] = lowVal;
        highValues[currentLength - 1] = highVal;
        volumeValues[currentLength - 1] = volumeVal;
        dateValues[currentLength - 1] = dateVal;
        // The last parsed Date is removed and re-parsed from the new string. This assumes the date
        // list has exactly one entry per bar.
        date.remove(currentLength - 1);
        try {
            // Same midnight handling and fallback parse as in appendValues.
            dateValues[currentLength - 1] = (dateValues[currentLength - 1])
                    .contains(" "
                    ) ? dateValues[currentLength - 1]
                    : dateValues[currentLength - 1] + " 00:00:00";
            date.add(formatter.parse(dateValues[currentLength - 1]));

        } catch (ParseException e) {
            try {
                date.add(formatter.parse(dateValues[currentLength - 1] + " 00:00:00"));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a sub-chart the main chart's x positions, pan offset, margins, plot width, date
     * format, point spacing and maximum x, so all stacked charts scroll and align together. The
     * pan offset is also passed to notifyChartData.
     */
    private void setCommonMethods(ChartSettings renderer) {
        renderer.setxAxisPositions(mainChartRenderer.getxAxisPositions());
        renderer.setVirtualValues(mainChartRenderer.getVirtualValues());
        notifyChartData.setVirtualValues(mainChartRenderer.getVirtualValues());
        renderer.setLeftMargin(mainChartRenderer.getLeftMargin());
        renderer.setTopMargin(mainChartRenderer.getTopMargin());
        renderer.setRightMargin(mainChartRenderer.getRightMargin());
        renderer.setBottomMargin(mainChartRenderer.getBottomMargin());
        renderer.setWidth(mainChartRenderer.getWidth());
        renderer.setDateFormat(mainChartRenderer.getDateFormat());
        renderer.setIntervalBtwPoints(mainChartRenderer.getIntervalBtwPoints());
        renderer.setMaxX(mainChartRenderer.getMaxX());
    }

    /**
     * Recomputes x positions and pan offset on the current main renderer and redraws without
     * building a new view. Points start at the end space and step by the interval; maxX adds the
     * end space once more. For example, 5 labels, end space 10 and interval 20 give 10, 30, 50,
     * 70, 90 and maxX 100.
     */
    private void showChart() {
        seriesValues.clear();
        seriesName.clear();

        ChartType chartType = mainChartRenderer.getChartType();
        if (chartType == ChartType.AreaChart
                || chartType == ChartType.LineChart
                || chartType == ChartType.SparkLineChart
                || chartType == ChartType.SparkAreaChart
                || chartType == ChartType.SparkLineColoredChart
                || chartType == ChartType.SparkAreaColoredChart
                || chartType == ChartType.PartialChart) {
            seriesValues.add(closeValues);
            seriesName.add("close");
        } else if (chartType == ChartType.OHLCChart
                || chartType == ChartType.CandleStickChart) {

            seriesValues.add(openValues);
            seriesValues.add(highValues);
            seriesValues.add(lowValues);
            seriesValues.add(closeValues);

            seriesName.add("open");
            seriesName.add("high");
            seriesName.add("low");
            seriesName.add("close");
        }

        float chartwidth = mainChartRenderer.getChartWidth();

        // Plot width is the full chart width minus both margins.
        chartwidth = chartwidth - mainChartRenderer.getRightMargin()
                - mainChartRenderer.getLeftMargin();
        mainChartRenderer.setWidth(chartwidth);
        // The previous-close line is drawn at the latest close.
        mainChartRenderer.setPrevClose(closeValues[closeValues.length - 1]);
        mainChartRenderer.setShowPrevClose(true);

        float xLabelWidth = mainChartRenderer.getIntervalBtwPoints();
        List<Double> points = new ArrayList<Double>();
        int count = mainChartRenderer.getxLabelValue().size();
        double addX = 0;
        addX = mainChartRenderer.getEndPointSpace();
        for (int i = 0; i < count; i++) {
            points.add(addX);
            if (i != count - 1) {
                addX = addX + xLabelWidth;
            }
        }
        addX = addX + mainChartRenderer.getEndPointSpace();
        mainChartRenderer.setMaxX(addX);

        mainChartRenderer.setxAxisPositions(points);

        double maxX = mainChartRenderer.getMaxX();
        float dispMaxX = chartwidth;

        double currentLastPosition = 0;
        // When content is wider than the plot and the y axis is on the right, the view is scrolled
        // to the far end so the newest points show.
        if (maxX > dispMaxX && mainChartRenderer.isYAxisRightAlign()) {
            currentLastPosition = maxX - dispMaxX;
        }
        mainChartRenderer.setVirtualValues(currentLastPosition);

        multipleRenderer.clear();
        multipleRenderer.add(mainChartRenderer);

        // reDraw runs only with several series, which is the case for OHLC and candlestick types.
        if (chartView != null && seriesValues.size() > 1) {
            chartView.reDraw(currentLastPosition, multipleRenderer);
        }
    }

    /**
     * Lays out the streaming points from x = 0 at a whole-pixel step and moves the pan offset on
     * by one step per call, so the view follows new points. The offset is clamped so the right
     * edge never passes the last point. For example, a width of 300, step 10 and 41 points give
     * maxX 400; an offset of 95 moves to 105, which is clamped to 100.
     */
    private void showStreamingChart() {
        float chartwidth = streamChartSettings.getChartWidth();

        chartwidth = chartwidth - streamChartSettings.getRightMargin()
                - streamChartSettings.getLeftMargin();
        // The interval is cut to an int, so 7.5 pixels becomes a step of 7.
        int xLabelWidth = (int) streamChartSettings.getIntervalBtwPoints();

        List<Double> points = new ArrayList<Double>();
        int count = xySeries[0].getItemCount();
        double addX = 0;
        for (int i = 0; i < count; i++) {
            points.add(addX);
            if (i != xySeries[0].getItemCount() - 1) {
                addX = addX + xLabelWidth;
            }
        }
        streamChartSettings.setWidth(chartwidth);
        streamChartSettings.setMaxX(addX);
        streamChartSettings.setxAxisPositions(points);

        float dispMaxX = streamChartSettings.getChartWidth()
                - streamChartSettings.getRightMargin()
                - streamChartSettings.getLeftMargin();

        double maxX = addX;
        double currentLastPosition = 0;
        // While all points fit in the plot there is no scrolling.
        if (maxX - dispMaxX < 0) {
            currentLastPosition = 0;

        } else {
            currentLastPosition = streamChartSettings.getVirtualValues() + xLabelWidth;
            if (maxX - (currentLastPosition + dispMaxX) < 0) {
                currentLastPosition = maxX - dispMaxX;

            }

        }
        streamChartSettings.setVirtualValues(currentLastPosition);

        ArrayList<ChartSettings> multipleRen1 = new ArrayList<ChartSettings>();
        multipleRen1.add(streamChartSettings);
        // A redraw needs at least two points.
        if (chartView != null && xySeries[0].getItemCount() > 1) {
            chartView.reDraw(currentLastPosition, multipleRen1);

        }
    }

    /**
     * Unpacks the settings' data table into the instance arrays and dates, but only while
     * openValues is null. Later calls keep the existing arrays even if new settings carry other
     * data. It always returns true.
     */
    private boolean splitValuesFromResponse() {
        if (openValues == null) {

            Hashtable dualValues = chartSettings.getChartData();
            // Indicator definitions are loaded only when the table has more than six entries,
            // which means it holds columns besides the six base ones. When both XML and JSON
            // responses exist, the JSON result is read last and is the one kept.
            if (dualValues.size() > 6) {

                if (chartSettings.getFullIndicatorData() == null) {
                    if (chartSettings.getIndicatorXMLResponse() != null) {

                        chartSettings.parseXMLContent(chartSettings
                                .getIndicatorXMLResponse());
                        indicatorHashtable = chartSettings.getFullIndicatorData();
                    }

                    if (chartSettings.getIndicatorJSONResponse() != null) {
                        chartSettings.parseIndicatorJSONContent(chartSettings
                                .getIndicatorJSONResponse());
                        indicatorHashtable = chartSettings.getFullIndicatorData();
                    }
                } else {
                    indicatorHashtable = chartSettings.getFullIndicatorData();
                }
            }
            indicatorKeyValues = new Hashtable<String, double[]>();
            indicatorKey = new ArrayList<String>();
            // Keys are matched without regard to case; any key that is not a price, volume or date
            // column is treated as an indicator series.
            for (Enumeration e = dualValues.keys(); e.hasMoreElements(); ) {
                String all_keys = (String) e.nextElement();
                double indVal[];
                if (all_keys.equalsIgnoreCase("open")) {
                    openValues = (double[]) dualValues.get(all_keys);
                } else if (all_keys.equalsIgnoreCase("high")) {
                    highValues = (double[]) dualValues.get(all_keys);
                } else if (all_keys.equalsIgnoreCase("low")) {
                    lowValues = (double[]) dualValues.get(all_keys);
                } else if (all_keys.equalsIgnoreCase("close")) {
                    closeValues = (double[]) dualValues.get(all_keys);
                } else if (all_keys.equalsIgnoreCase("volume")) {
                    volumeValues = (double[]) dualValues.get(all_keys);
                    // Volume is kept both as a price column and as an indicator key, so an outline
                    // indicator can look up "volume".
                    indicatorKey.add(all_keys);

                    indVal = MathHelper.getMinMaxValue(volumeValues);
                    // An all-zero series is left out of the value table, although its key stays
                    // listed.
                    if (indVal[0] == 0 && indVal[1] == 0) {

                    } else {
                        indicatorKeyValues.put(all_keys, volumeValues);
                    }
                } else if (all_keys.equalsIgnoreCase("date")) {

                    dateValues = (String[]) dualValues.get(all_keys);
                } else {

                    indicatorKey.add(all_keys);
                    indVal = MathHelper.getMinMaxValue((double[]) dualValues.get(all_keys));
                    if (indVal[0] == 0 && indVal[1] == 0) {

                    } else {
                        indicatorKeyValues.put(all_keys,
                                (double[]) dualValues.get(all_keys));
                    }
                }

            }

            // The open array sets the bar count, so the date array must have at least that many
            // entries.
            length = openValues.length;

            formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            date.clear();
            for (int i = 0; i < length; i++) {
                try {
                    // Each date string is normalized in place to include a time, and then parsed
                    // in order.
                    dateValues[i] = (dateValues[i]).contains(" ") ? dateValues[i] : dateValues[i] + " 00:00:00";
                    date.add(formatter.parse(dateValues[i]));

                } catch (ParseException e) {
                    try {
                        date.add(formatter.parse(dateValues[i] + " 00:00:00"));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // With no reference string, the first live tick measures elapsed time from the last
            // stored date.
            diffDate = null;

        }

        return true;
    }

    /**
     * Loads the first batch of streaming points: to[i] is a timestamp and valuess[j][i] is the
     * value of line j at that time. showStreamingChart must have run first so the settings and
     * series exist. An unparseable timestamp falls back to the current time.
     */
    public void addInitialValuesForStreamingChart(String[] to,
                                                  double[][] valuess) {
        if (streamChartSettings == null) return;
        formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date mReferDate = null;
        Date date1;

        for (int i = 0; i < to.length; i++) {
            date1 = new Date();
            try {
                date1 = formatter.parse(to[i]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mReferDate = date1;
            streamValues.clear();
            for (int j = 0; j < valuess.length; j++) {
                // valuess must not have more rows than there are series; a null series stops the
                // load there.
                if (xySeries[j] == null)
                    return;
                xySeries[j].add(mReferDate.getTime(), valuess[j][i]);
            }
        }
        float dispMaxX = streamChartSettings.getChartWidth()
                - streamChartSettings.getRightMargin()
                - streamChartSettings.getLeftMargin();
        // For example, 50 points at an interval of 10 give maxX 490; with a 300-pixel plot the
        // offset becomes 190. showStreamingChart then moves it to 200 and clamps it back to 190,
        // so the last point sits at the right edge.
        double maxX = (to.length - 1) * streamChartSettings.getIntervalBtwPoints();
        double currentLastPosition = 0;
        if (maxX - dispMaxX < 0) {

            currentLastPosition = 0;

        } else {
            currentLastPosition = maxX - dispMaxX;

        }

        streamChartSettings.setVirtualValues(currentLastPosition);
        showStreamingChart();

    }

    /**
     * Applies one live tick, read from the "midRate" and "date" fields, to the last bar. Depending
     * on the period code in from and the time since the reference bar, it appends a new bar or
     * replaces the last one, then rebuilds the whole chart. The price arrays must be non-empty and
     * a show method must have run first.
     */
    public void addValuesForChart(JSONObject jsonobj, String from,
                                  boolean fromSyncChart) {
        closeVal = jsonobj.optDouble("midRate");
        // The current bar count; the previous values are read from index lastIndex - 1.
        lastIndex = closeValues.length;
        // A sync call seeds the pending open, high and low from the last stored bar. Otherwise the
        // pending values carried over from earlier ticks are used.
        if (fromSyncChart) {
            highVal = highValues[lastIndex - 1];
            lowVal = lowValues[lastIndex - 1];
            openVal = openValues[lastIndex - 1];

        }
        chartSettings.setPrevClose(closeVal);
        chartSettings.setShowPrevClose(true);
        // Volume is not in the tick, so the last bar's volume is carried forward.
        volumeVal = volumeValues[lastIndex - 1];

        // The running high and low widen to include the new price.
        if (closeVal > highVal) {
            highVal = closeVal;
        }
        if (lowVal > closeVal) {
            lowVal = closeVal;
        }
        dateVal = jsonobj.optString("date");
        // The raw date takes its first eight characters as year, month and day digits, skips the
        // character at index 8, and keeps the rest as the time, giving the "yyyy/MM/dd HH:mm:ss"
        // shape.
        dateVal = dateVal.substring(0, 4) + "/" + dateVal.substring(4, 6) + "/" + dateVal.substring(6, 8) + " " + dateVal.substring(9);

        // The formatter's zone is set from the device zone's short display name, daylight or
        // standard as of now. The parsed time is shifted from GMT to the device zone and formatted
        // back. The zone set here stays on the formatter for later parses.
        try {
            Date date = new Date();
            TimeZone timeZone = Calendar.getInstance()
                    .getTimeZone();
            String currTZDisplayName = timeZone.getDisplayName(timeZone
                    .inDaylightTime(date), TimeZone.SHORT);
            formatter.setTimeZone(TimeZone.getTimeZone(currTZDisplayName));
            Date conDate = convertDateandTimeToOtherZone(formatter.parse(dateVal));
            dateVal = formatter.format(conDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a sync call, the last stored bar is always the reference.
        if (fromSyncChart) {
            diffDate = dateValues[dateValues.length - 1];
        }

        // Minute precision, so seconds play no part in the comparison.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm");

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = sdf.parse(dateVal);
            date2 = sdf.parse(diffDate != null ? diffDate : dateValues[dateValues.length - 1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Formatting and parsing again leaves both times on whole minutes.
        String datte1 = sdf.format(date1);
        String datte2 = sdf.format(date2);

        try {
            date1 = sdf.parse(datte1);
            date2 = sdf.parse(datte2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Difference in milliseconds; for example, 7 minutes give diffMinutes = 7 and diffHours =
        // 0.
        long diff = date1.getTime() - date2.getTime();

        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long diffWeeks = diff / (7 * 24 * 60 * 60 * 1000);

        // Minutes and hours are compared as absolute values, while days and weeks keep their sign,
        // so for those periods a tick earlier than the reference replaces the last bar.
        long diffMinutesLong = Math.abs(diffMinutes);
        long diffHoursLong = Math.abs(diffHours);

        // Each period code appends once its span has passed since the reference. For example, with
        // "5m" and a reference at 10:00, a tick at 10:04 replaces the last bar and one at 10:05
        // appends.
        if (from.equals("1m")) {
            if (diffMinutesLong >= 1) {
                appendValues();
                // The rebuild reuses the layout, colors and type stored by the previous
                // handleChartSettings call.
                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();
                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("5m")) {
            if (diffMinutesLong >= 5) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("15m")) {
            if (diffMinutesLong >= 15) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("30m")) {
            if (diffMinutesLong >= 30) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("1hr")) {
            if (diffHoursLong >= 1) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("4hr")) {
            if (diffHoursLong >= 4) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("1day")) {
            if (diffDays >= 1) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {

                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else if (from.equals("1week")) {
            if (diffWeeks >= 1) {
                appendValues();

                handleChartSettings(ll, color1, color2, chartType);
            } else {
                replaceValues();

                handleChartSettings(ll, color1, color2, chartType);
            }
        } else {
            // An unknown period code leaves the arrays unchanged and only rebuilds.
            handleChartSettings(ll, color1, color2, chartType);
        }

    }

    /**
     * Adds one streaming tick, where b[j] goes to line j. Once the first series holds more than
     * 850 points, the oldest point of every non-empty series is dropped before adding, so each
     * series stays at no more than 851 points. An unparseable time falls back to the current time.
     */
    public void addValuesForStreamingChart(String dtick, double b[]) {

        if (streamChartSettings == null) return;
        formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date mReferDate = null;
        Date date1;
        date1 = new Date();
        try {
            date1 = formatter.parse(dtick);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mReferDate = date1;
        if (xySeries[0].getItemCount() > 850) {
            for (XYSeries series : xySeries) {
                if (series != null && series.getItemCount() > 0)
                    series.remove(0);
            }
        }
        streamValues.clear();
        for (int j = 0; j < b.length; j++) {
            // A null series stops the loop there; lines before it already have the new point.
            if (xySeries[j] == null)
                return;
            xySeries[j].add(mReferDate.getTime(), b[j]);
        }

        // Recomputes positions and follows the newest point.
        showStreamingChart();
    }

    /**
     * Needs a built chart; chartView is used without a null check.
     */
    public void deleteAllFiboLines() {
        chartView.deleteAllFiboLines();
    }

    public void deleteAllTrendLines() {
        chartView.deleteAllTrendLines();
    }

    /**
     * Stores the flag both as the line mode and the delete mode, and forwards it when a view
     * exists.
     */
    public void deleteFiboLine(boolean isEnabled) {
        chartSettings.setFiboLine(isEnabled);
        chartSettings.setDeleteFiboLine(isEnabled);
        if (chartView != null) {
            chartView.deleteFibonacciLine(isEnabled);
        }
    }

    public void deleteTrendLine(boolean isEnabled) {
        chartSettings.setTrendLine(isEnabled);
        chartSettings.setDeleteTrendLine(isEnabled);
        if (chartView != null) {
            chartView.deleteTrendLine(isEnabled);
        }
    }

    /**
     * Renders the current view to a Bitmap; needs a built chart.
     */
    public Bitmap getChartAsBitmapView() {
        return chartView.toBitmapFromView();
    }

    /**
     * Returns false when no chart has been built yet.
     */
    public boolean getDeleteFiboLine() {
        if (chartView != null) {
            return chartView.getDeleteFibonacciLineMode();
        }
        return false;
    }

    public boolean getFiboLine() {
        if (chartView != null) {
            return chartView.getFibonacciLineMode();
        }
        return false;
    }

    /**
     * Builds the whole price chart into li. It remembers li, the colors and the type for rebuilds
     * started by live ticks, and takes the previous view's first renderer so zoom and pan can be
     * carried over. It computes pixel margins, point spacing and pan offset, sets the date labels,
     * creates the main chart, the volume chart when shown and the indicator charts, and puts a new
     * MSFChartView in place.
     */
    public void handleChartSettings(LinearLayout li, final int line1,
                                    final int line2, final ChartType type) {

        // The height is taken from the layout only on the first build; later rebuilds reuse it
        // even if the layout has since changed size.
        if (initialHeight == 0)
            initialHeight = li.getHeight();
        ll = li;
        this.color1 = line1;
        this.color2 = line2;
        this.chartType = type;

        if (chartView != null) {
            settingS = chartView.getRenderer().get(0);
        }

        chartLayout.removeAllViews();
        // When the caller passes chartLayout itself, as the spark overloads do, the chart is drawn
        // straight into it instead of nesting chartLayout in itself.
        if (chartLayout.getId() == li.getId())
            li = chartLayout;
        li.removeAllViews();
        legendTextView.setText("");

        // A configured width is in dp and is multiplied by the density; otherwise the layout's
        // pixel width is used.
        chartWidth = chartSettings.getChartWidth() == 0 ? li.getWidth()
                : chartSettings.getChartWidth() * scale;

        // A configured height is used as given. Otherwise the height of a ChartInterceptScrollView
        // parent is used, and failing that the first measured height.
        chartHeight = chartSettings.getChartHeight() == 0 ? li.getParent() instanceof ChartInterceptScrollView ? ((ChartInterceptScrollView) li
                .getParent()).getHeight() : initialHeight : chartSettings
                .getChartHeight();
        MSFChartLogger.logMsg("Chart Height = " + chartHeight);
        MSFChartLogger.logMsg("Chart Width = " + chartWidth);
        // Stops when the layout has not been measured yet, which happens when this runs before
        // layout.
        if (chartHeight < 1 || chartWidth < 1) {
            MSFChartLogger
                    .logError("Chart Width or Height is lesser then 1. Can't proceed further.");
            return;
        }
        seriesValues.clear();
        seriesName.clear();

        if (type == ChartType.AreaChart || type == ChartType.LineChart) {
            seriesValues.add(closeValues);
            seriesName.add("close");

        } else if (type == ChartType.SparkLineChart
                || type == ChartType.SparkAreaChart
                || type == ChartType.SparkLineColoredChart
                || type == ChartType.SparkAreaColoredChart
                || type == ChartType.PartialChart) {
            seriesValues.add(closeValues);
            seriesName.add("close");

        } else if (type == ChartType.OHLCChart
                || type == ChartType.CandleStickChart) {

            seriesValues.add(openValues);
            seriesValues.add(highValues);
            seriesValues.add(lowValues);
            seriesValues.add(closeValues);

            seriesName.add("open");
            seriesName.add("high");
            seriesName.add("low");
            seriesName.add("close");
        }

        // Works on a clone so this build's changes do not touch the caller's settings. If the
        // clone throws, the renderer from the previous build stays in use.
        try {
            mainChartRenderer = chartSettings.deepClone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (chartSettings.getTypeface() != null)
            mainChartRenderer.setTypeface(chartSettings.getTypeface());

        // The volume chart is hidden when the volume series is all zero.
        double minMaxVolume[] = MathHelper.getMinMaxValue(volumeValues);
        if (minMaxVolume[0] == 0 && minMaxVolume[1] == 0) {
            mainChartRenderer.setShowVolumeChart(false);
        }
        mainChartRenderer.setChartType(type);

        mainChartRenderer.setChartWidth(chartWidth);
        mainChartRenderer
                .setIntervalBtwPoints(mainChartRenderer
                        .getIntervalBtwPoints());
        // The title text size in pixels is used to measure a sample string that sets the y-label
        // margin width.
        Paint paintVar = new Paint();
        paintVar.setTextSize(mainChartRenderer.getChartTitleTextSize() * scale);
        // The side holding the y labels gets the sample text width plus the scaled margin. For
        // example, a 40-pixel text and a 5 dp margin at density 2 give 50 pixels.
        mainChartRenderer.setLeftMargin(mainChartRenderer.isShowYLabels() && !mainChartRenderer.isYAxisRightAlign() ? Math.round(paintVar.measureText(mainChartRenderer.getTextWidthCalculateText()))
                + Math.round(mainChartRenderer.getLeftMargin() * scale)
                : Math.round(mainChartRenderer.getLeftMargin() * scale));
        mainChartRenderer.setTopMargin(Math.round(mainChartRenderer
                .getTopMargin() * scale));
        mainChartRenderer
                .setRightMargin(mainChartRenderer.isShowYLabels() && mainChartRenderer.isYAxisRightAlign() ? Math.round(paintVar.measureText(mainChartRenderer.getTextWidthCalculateText()))
                        + Math.round(mainChartRenderer.getRightMargin() * scale)
                        : Math.round(mainChartRenderer.getRightMargin()
                        * scale));
        // The height of "a" at this size sets the space for the x-label strip.
        Rect rect = new Rect();
        paintVar.getTextBounds("a", 0, 1, rect);
        if (type == ChartType.SparkLineChart
                || type == ChartType.SparkAreaChart
                || type == ChartType.SparkLineColoredChart
                || type == ChartType.SparkAreaColoredChart
                || type == ChartType.PartialChart) {
            // Spark and partial charts have no x labels, so they get no bottom margin.
            mainChartRenderer.setBottomMargin(0);
        } else {
            mainChartRenderer.setBottomMargin(rect.height()
                    + Math.round(mainChartRenderer.getBottomMargin() * scale));
        }

        // The parsed dates become the x labels.
        mainChartRenderer.setxLabelValue(date);
        float chartwidth = mainChartRenderer.getChartWidth();
        chartwidth = chartwidth - mainChartRenderer.getRightMargin()
                - mainChartRenderer.getLeftMargin();
        mainChartRenderer.setWidth(chartwidth);

        // Only OHLC and candlestick charts keep padding before the first and after the last point;
        // other types start at the edge.
        if (mainChartRenderer.getChartType() != ChartType.OHLCChart && mainChartRenderer.getChartType() != ChartType.CandleStickChart)
            mainChartRenderer.setEndPointSpace(0);
        float xLabelWidth = mainChartRenderer.getIntervalBtwPoints();
        // The spacing that fits every point into the plot. For example, a 600-pixel plot, no end
        // space and 101 dates give 6 pixels.
        float intevalPeriod = (chartwidth - (mainChartRenderer.getEndPointSpace() * 2)) / (date.size() - 1);
        // With panning on and the configured spacing too wide to fit, for example 200 dates at 5
        // pixels spanning 995 pixels against 600, the configured spacing is kept so the chart
        // scrolls.
        if (chartSettings.isPanningEnabled() && ((date.size() - 1) * xLabelWidth) >= chartwidth) {
            intevalPeriod = xLabelWidth;
        }

        // When the settings keep panned pixels, a rebuild keeps the previous zoom unless
        // isOpenUser is set, the HA indicator is active, or no static interval was stored. The
        // previous renderer is the source for normal rebuilds and the static MSFChartView value is
        // used when isIndicator is set. If neither branch applies, the cloned interval stays.
        if (mainChartRenderer.isPannedPixels) {
            if ((settingS != null && !isIndicator)) {
                if (isOpenUser || ChartSettings.haIndicator.equals("HA")
                        || MSFChartView.intervalBtwPoints == 0)
                    mainChartRenderer.setIntervalBtwPoints(intevalPeriod);
                else
                    mainChartRenderer
                            .setIntervalBtwPoints(settingS.getIntervalBtwPoints());
            } else if (isIndicator == true) {
                if (MSFChartView.intervalBtwPoints == 0 || isOpenUser
                        || ChartSettings.haIndicator.equals("HA"))
                    mainChartRenderer.setIntervalBtwPoints(intevalPeriod);
                else
                    mainChartRenderer
                            .setIntervalBtwPoints(MSFChartView.intervalBtwPoints);
            }
        } else {
            mainChartRenderer.setIntervalBtwPoints(intevalPeriod);
        }

        // The fit-to-width spacing is always kept as the base, whatever zoom was chosen.
        mainChartRenderer.setBaseIntervalBtwPoints(intevalPeriod);
        MSFChartLogger.logMsg("Interval Btw 2 Points = " + intevalPeriod);
        // With default zoom-in, the x positions are computed from the same interval choice as
        // above; without it they always use the fit-to-width spacing.
        if (mainChartRenderer.isDefaultZoomIn()) {
            CalculatePoints cal = null;
            if ((settingS != null && !isIndicator)) {
                if (isOpenUser || ChartSettings.haIndicator.equals("HA")
                        || MSFChartView.intervalBtwPoints == 0) {
                    cal = new CalculatePoints();
                    cal.calculateXPoints(mainChartRenderer, intevalPeriod);
                } else {
                    cal = new CalculatePoints();
                    cal.calculateXPoints(mainChartRenderer,
                            settingS.getIntervalBtwPoints());
                }
            } else if (isIndicator == true) {
                if (MSFChartView.intervalBtwPoints == 0 || isOpenUser
                        || ChartSettings.haIndicator.equals("HA")) {
                    cal = new CalculatePoints();
                    cal.calculateXPoints(mainChartRenderer, intevalPeriod);
                } else {
                    cal = new CalculatePoints();
                    cal.calculateXPoints(mainChartRenderer,
                            MSFChartView.intervalBtwPoints);
                }
            } else {
                cal = new CalculatePoints();
                cal.calculateXPoints(mainChartRenderer, intevalPeriod);
            }
        } else {
            CalculatePoints cal = new CalculatePoints();
            intevalPeriod = (chartwidth - (mainChartRenderer.getEndPointSpace() * 2)) / (date.size() - 1);
            cal.calculateXPoints(mainChartRenderer, intevalPeriod);
        }

        // The pan offset starts from the clone; when the content is wider than the plot and the y
        // axis is on the right, it jumps to the end so the newest bars show.
        double maxX = mainChartRenderer.getMaxX();
        double currentLastPosition = mainChartRenderer.getVirtualValues();
        float dispMaxX = chartwidth;
        if (maxX > dispMaxX && mainChartRenderer.isYAxisRightAlign()) {
            currentLastPosition = maxX - dispMaxX;
        }
        // The same flags decide whether the previous pan offset and panned pixels carry over, or
        // the fresh offset is used.
        if (settingS != null && !isIndicator) {
            if (isOpenUser || ChartSettings.haIndicator.equals("HA")
                    || MSFChartView.panPixels == 0)
                mainChartRenderer.setVirtualValues(currentLastPosition);
            else {
                mainChartRenderer.setVirtualValues(settingS.getVirtualValues());
                mainChartRenderer.setPannedPixels(settingS.getPannedPixels());
            }
        } else if (isIndicator == true) {
            if (MSFChartView.panPixels == 0 || isOpenUser
                    || ChartSettings.haIndicator.equals("HA")) {
                mainChartRenderer.setVirtualValues(currentLastPosition);
            } else {
                mainChartRenderer.setVirtualValues(MSFChartView.virtualVal);
                mainChartRenderer.setPannedPixels(MSFChartView.panPixels);
            }
        } else {
            mainChartRenderer.setVirtualValues(currentLastPosition);
        }
        mainChartRenderer.setMainChart(true);
        mainChartRenderer.setyLabelValue(closeValues);

        // The first and last dates in the main date format set the header text. A single day uses
        // HH:mm labels; a span of more than three days, where the last date is beyond first + 3 ×
        // DAY, uses MM/dd. For example, a two-day span still uses HH:mm.
        String startD = (String) android.text.format.DateFormat.format(mainChartRenderer
                .getMainChartDateFormat(), date.get(0));
        String endD = (String) android.text.format.DateFormat.format(mainChartRenderer
                .getMainChartDateFormat(), date.get(date.size() - 1));

        try {
            if (startD.equalsIgnoreCase(endD)) {
                mainChartRenderer.setIntraDate(startD);
                mainChartRenderer.setDateFormat("HH:mm");
            } else {
                mainChartRenderer.setIntraDate(startD + " - " + endD);
                if ((date.get(0).getTime() + 3 * DAY) < date.get((date.size() - 1)).getTime()) {
                    mainChartRenderer.setDateFormat("MM/dd");
                } else {
                    mainChartRenderer.setDateFormat("HH:mm");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The computed date range is copied back to the caller's settings.
        chartSettings.setIntraDate(mainChartRenderer.getIntraDate());

        // An explicit label format overrides the automatic choice above.
        if (mainChartRenderer.getXLabelDateFormat() != XLabelDateFormat.DEFAULT) {
            String dateFormat = mainChartRenderer.getDateFormat();
            switch (mainChartRenderer.getXLabelDateFormat()) {
                case DAY_MONTH_ddMM:
                    dateFormat = "dd/MM";
                    break;
                case DAY_MONTH_YEAR_ddMMyyyy:
                    dateFormat = "dd/MM/yyyy";
                    break;
                case HOUR_MINUTES_HHmm:
                    dateFormat = "HH:mm";
                    break;
                case MONTH_DAY_MMdd:
                    dateFormat = "MM/dd";
                    break;
                case MONTH_DAY_YEAR_MMddyyyy:
                    dateFormat = "MM/dd/yyyy";
                    break;
                case MINUTES_SECONDS_mmss:
                    dateFormat = "mm:ss";
                    break;
                case HOUR_MINUTES_SECONDS_HHmmss:
                    dateFormat = "kk:mm:ss";
                    break;
                case MONTH_YEAR_MMyyyy:
                    dateFormat = "MM/yyyy";
                    break;
                default:
                    break;
            }
            mainChartRenderer.setDateFormat(dateFormat);
        }
        MSFChartLogger
                .logMsg("Date Format = " + mainChartRenderer.getDateFormat());

        mainChartRenderer.setYAxisValue(seriesValues);

        // Line and area types take line1 as the line color; area types also fill below the line
        // with line2. OHLC and candlestick types use line1 for rising bars and line2 for falling
        // ones.
        if (type == ChartType.LineChart || type == ChartType.AreaChart || type == ChartType.SparkLineChart || type == ChartType.SparkAreaChart || type == ChartType.SparkLineColoredChart || type == ChartType.SparkAreaColoredChart || type == ChartType.PartialChart) {
            mainChartRenderer.setLineColor(line1);
            if (type == ChartType.AreaChart || type == ChartType.SparkAreaChart || type == ChartType.SparkAreaColoredChart || type == ChartType.PartialChart) {
                mainChartRenderer.setFillBelowLine(true);
                mainChartRenderer.setFillBelowLineColor(line2);
            }
        } else if (type == ChartType.OHLCChart || type == ChartType.CandleStickChart) {
            mainChartRenderer.setCandlePositiveColor(line1);
            mainChartRenderer.setCandleNegativeColor(line2);
        }
        mainChartRenderer.setApplyBackgroundColor(true);

        mainChartRenderer.setVolumeValues(volumeValues);
        // The dataset pairs each selected series with its name over the shared date axis.
        XYMultipleSeriesDataSet mDataset = buildDateDataset(date, seriesValues, seriesName);
        mainChartRenderer.setDataset(mDataset);

        if (type == ChartType.LineChart || type == ChartType.AreaChart || type == ChartType.SparkLineChart || type == ChartType.SparkAreaChart || type == ChartType.SparkLineColoredChart || type == ChartType.SparkAreaColoredChart || type == ChartType.PartialChart) {
            mChart = new LineChart(context, mDataset, mainChartRenderer);
        } else if (type == ChartType.CandleStickChart || type == ChartType.OHLCChart) {
            mChart = new CandleOHLCChart(context, mDataset, mainChartRenderer);
        }

        // The legend shows the date range and the legend text. A trailing ", " is trimmed, for
        // example when the legend text ends with a comma. The chart height drops by one legend
        // line so both fit.
        if (chartSettings.isShowDate()) {
            legendTextView.setTextColor(chartSettings.getDateTextColor());
            String toSet = mainChartRenderer.getIntraDate() + " "
                    + mainChartRenderer.getLegend() + " ";
            toSet = toSet.endsWith(", ") ? toSet.substring(0,
                    toSet.length() - 2) : toSet;
            legendTextView.setText(Html.fromHtml(toSet));
            legendTextView.setPadding(15, 0, 0, 0);
            legendTextView.setTextSize(mainChartRenderer.getDateFontSize());
            if (chartSettings.getTypeface() != null)
                legendTextView.setTypeface(chartSettings.getTypeface());
            chartLayout.addView(legendTextView);

            chartHeight = chartHeight - legendTextView.getLineHeight();

        }
        mainChartRenderer.setChartHeight(chartHeight);

        // When charts are joined and volume is shown, the main chart hides its x labels, leaving
        // the labels to the chart below.
        if (chartSettings.isJoinCharts() && mainChartRenderer.isShowVolumeChart()) {
            mainChartRenderer.setShowXLabels(false);

        }
        if (mainChartRenderer.isShowVolumeChart()) {
            drawVolumeChart();
        }

        // The lists are rebuilt in order: main first, volume second; outline indicators are
        // appended later in this method.
        multipleRenderer.clear();
        multipleCharts.clear();
        multipleRenderer.add(mainChartRenderer);
        multipleCharts.add(mChart);

        if (mainChartRenderer.isShowVolumeChart()) {
            multipleRenderer.add(volumeChartRenderer);
            multipleCharts.add(volumeChart);
        }

        // A new view is made on each build. Its height callback resizes chartLayout only when the
        // reported height differs from the last one.
        chartView = new MSFChartView(context, multipleCharts, multipleRenderer,
                chartHeight, chartWidth,
                new MSFChartListener.onHeightChangeListener() {

                    public void onHeightChange(int h) {
                        if (oldHeight != h) {
                            chartLayout
                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            h));
                            oldHeight = h;
                        }
                    }
                });

        // Stored listeners are re-attached, so listeners set before a build or between builds
        // carry over to the new view.
        chartView.setOnLongPressListener(longClickListener);
        chartView.setOnDoubleTapListener(doubleTapListener);
        chartView.setOnSingleTapListener(singleTapListener);
        chartView.setOnRemoveIndicatorListener(removeIndicatorListener);
        chartView.setOnNotifyListener(notifyListener);
        chartView.setOnPanningListener(panningListener);
        chartView.setOnTrendLineListener(onTrendLineListener);
        chartView.setOnScrollDisableListener(onScrollDisableListener);
        chartView.setOnDragScrollDisableListener(onDragScrollDisableListener);
        chartLayout.addView(chartView);
        // chartLayout is nested only when the target is a different layout.
        if (chartLayout.getId() != li.getId())
            li.addView(chartLayout);

        // Each configured indicator is added in order with fresh color slots. Failures are joined
        // into one string and reported once to the missing-indicator listener, if one is set.
        missedIndicators = null;
        indicatorIndex = 0;
        for (String input : chartSettings.getIndicatorNameAndValues()) {
            if (!addIndicator(input))
                missedIndicators = missedIndicators != null ? missedIndicators
                        + ", " + input : input;
        }

        if (missedIndicators != null && indicatorMissingListener != null) {
            indicatorMissingListener.onIndicatorMissing(missedIndicators);
        }

    }

    /**
     * Hides the previous-close line and redraws every current renderer at the main chart's present
     * pan offset; needs a built chart.
     */
    public void removePrevClose() {
        mainChartRenderer.setShowPrevClose(false);
        ArrayList<ChartSettings> renderer = new ArrayList<ChartSettings>();
        for (int i = 0; i < multipleRenderer.size(); i++) {
            renderer.add(multipleRenderer.get(i));
        }
        chartView.reDraw(mainChartRenderer.getVirtualValues(), renderer);

    }

    /**
     * Turning Fibonacci lines on or off also turns off trend-line drawing and Fibonacci delete
     * mode, so only one drawing tool is active.
     */
    public void setFibonacciLineEnabled(boolean isEnabled) {
        chartSettings.setFiboLine(isEnabled);
        chartSettings.setDeleteFiboLine(false);
        chartSettings.setTrendLine(false);
        if (chartView != null) {
            chartView.setFibonacciLineEnabled(isEnabled);
        }

    }

    /**
     * Stored in the settings for later builds and forwarded to the current view when one exists.
     */
    public void setMagnifyMovable(boolean isEnabled) {
        chartSettings.setMagnifyMovable(isEnabled);
        if (chartView != null) {
            chartView.setMagnifyMovable(isEnabled);
        }
    }

    /**
     * The listener is stored so rebuilt views get it, and is passed to the current view when one
     * exists; the other listener setters below work the same way.
     */
    public void setOnDoubleTapListener(
            MSFChartListener.onDoubleTapListener onDoubleTapListener) {
        doubleTapListener = onDoubleTapListener;
        if (chartView != null) {
            chartView.setOnDoubleTapListener(onDoubleTapListener);
        }
    }

    public void setOnDragScrollDisableListener(MSFChartListener.onDragScrollDisableListener dragScrollDisableListener) {
        onDragScrollDisableListener = dragScrollDisableListener;
        if (chartView != null) {
            chartView.setOnDragScrollDisableListener(dragScrollDisableListener);
        }
    }

    /**
     * Only stored; it is called at the end of each build that finds missing indicators.
     */
    public void setOnIndicatorMissingListener(
            MSFChartListener.onIndicatorMissingListener onIndicatorMissingListener) {
        indicatorMissingListener = onIndicatorMissingListener;
    }

    public void setOnLongClickListener(MSFChartListener.onLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
        if (chartView != null) {
            chartView.setOnLongPressListener(onLongClickListener);
        }
    }

    public void setOnNotifyListener(
            MSFChartListener.onNotifyListener onNotifyListener) {
        notifyListener = onNotifyListener;
        if (chartView != null) {
            chartView.setOnNotifyListener(onNotifyListener);
        }
    }

    public void setOnPanningTapListener(
            MSFChartListener.onPanningListener onPanningListener) {
        panningListener = onPanningListener;
        if (chartView != null) {
            chartView.setOnPanningListener(onPanningListener);
        }

    }

    public void setOnRemoveIndicatorListener(MSFChartListener.onRemoveIndicatorListener onRemoveIndicatorListener) {
        removeIndicatorListener = onRemoveIndicatorListener;
        if (chartView != null) {
            chartView.setOnRemoveIndicatorListener(onRemoveIndicatorListener);
        }
    }

    public void setOnScrollDisableListener(MSFChartListener.onScrollDisableListener scrollDisableListener) {
        onScrollDisableListener = scrollDisableListener;
        if (chartView != null) {
            chartView.setOnScrollDisableListener(scrollDisableListener);
        }
    }

    public void setOnSingleTapListener(
            MSFChartListener.onSingleTapListener onSingleTapListener) {
        singleTapListener = onSingleTapListener;
        if (chartView != null) {
            chartView.setOnSingleTapListener(onSingleTapListener);
        }
    }

    public void setOnTrendLineListener(
            MSFChartListener.onTrendLineListener onTrendLineListener) {
        this.onTrendLineListener = onTrendLineListener;
        if (chartView != null) {
            chartView.setOnTrendLineListener(onTrendLineListener);
        }

    }

    /**
     * The mirror of setFibonacciLineEnabled: trend lines on or off, with Fibonacci and trend
     * delete modes turned off.
     */
    public void setTrendLineEnabled(boolean isEnabled) {
        chartSettings.setTrendLine(isEnabled);
        chartSettings.setDeleteTrendLine(false);
        chartSettings.setFiboLine(false);
        if (chartView != null) {
            chartView.setTrendLineEnabled(isEnabled);
        }
    }

    /**
     * Stores the settings, unpacks the data table on first use, and builds an area chart; the
     * other show methods differ only in type and presets.
     */
    public void showAreaChart(ChartSettings renderer, final LinearLayout chart,
                              int color1, int color2) {
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, color2, ChartType.AreaChart);

    }

    public void showCandleStickChart(ChartSettings renderer,
                                     final LinearLayout chart, int color1, int color2) {
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, color2, ChartType.CandleStickChart);
    }

    public void showChart(ChartSettings renderer, final LinearLayout chart,
                          int color1, int color2, ChartType type) {
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, color2, type);
    }

    /**
     * Replaces the stored settings with renderer, which also affects the next build, and toggles
     * crosshairs on the current view.
     */
    public void showCrossHairs(ChartSettings renderer) {
        setChartSettings(renderer);

        if (chartView != null) {
            chartView.setCrossHairs(renderer.isShowCrossHairs());
        }

    }

    public void showLineChart(ChartSettings renderer, final LinearLayout chart,
                              int line1) {
        setChartSettings(renderer);
        if (!splitValuesFromResponse())
            return;

        // The second color is passed as 0; line charts use only the line color.
        handleChartSettings(chart, line1, 0, ChartType.LineChart);
    }

    public void showMagnify(ChartSettings renderer) {
        setChartSettings(renderer);

        if (chartView != null) {
            chartView.setMagnify(renderer.isMagnify());
        }

    }

    public void showOHLCChart(ChartSettings renderer, final LinearLayout chart,
                              int color1, int color2) {
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, color2, ChartType.OHLCChart);

    }

    /**
     * Draws into this object's own chartLayout, which handleChartSettings detects by id.
     */
    public void showSparkAreaChart(ChartSettings renderer, int color1, int color2) {
        showSparkAreaChart(renderer, chartLayout, color1, color2);
    }

    /**
     * Spark presets change the caller's renderer itself: no panning, joining, crosshairs, volume,
     * labels, grids, axes or date, and a main chart at full height.
     */
    public void showSparkAreaChart(ChartSettings renderer,
                                   final LinearLayout chart, int color1, int color2) {
        renderer.setPanningEnabled(false);
        renderer.setJoinCharts(false);
        renderer.setShowCrossHairs(false);
        renderer.setShowVolumeChart(false);
        renderer.setShowXLabels(false);
        renderer.setShowYLabels(false);
        renderer.setShowXGrid(false);
        renderer.setShowYGrid(false);
        renderer.setShowAxis(false);
        renderer.setShowDate(false);
        renderer.setMainChartHeightInPercentage(100);
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, color2, ChartType.SparkAreaChart);
    }

    public void showSparkAreaColoredChart(ChartSettings renderer,
                                          final LinearLayout chart, int color1, int color2) {
        renderer.setPanningEnabled(false);
        renderer.setJoinCharts(false);
        renderer.setShowCrossHairs(false);
        renderer.setShowVolumeChart(false);
        renderer.setShowXLabels(false);
        renderer.setShowYLabels(false);
        renderer.setShowXGrid(false);
        renderer.setShowYGrid(false);
        renderer.setShowAxis(false);
        renderer.setShowDate(false);
        renderer.setMainChartHeightInPercentage(100);
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, color2,
                ChartType.SparkAreaColoredChart);
    }

    public void showSparkLineChart(ChartSettings renderer, int color1) {
        showSparkLineChart(renderer, chartLayout, color1);
    }

    public void showSparkLineChart(ChartSettings renderer,
                                   final LinearLayout chart, int color1) {
        renderer.setPanningEnabled(false);
        renderer.setJoinCharts(false);
        renderer.setShowCrossHairs(false);
        renderer.setShowVolumeChart(false);
        renderer.setShowXLabels(false);
        renderer.setShowYLabels(false);
        renderer.setShowXGrid(false);
        renderer.setShowYGrid(false);
        renderer.setShowAxis(false);
        renderer.setShowDate(false);
        renderer.setMainChartHeightInPercentage(100);
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, 0, ChartType.SparkLineChart);
    }

    public void showSparkLineColoredChart(ChartSettings renderer,
                                          final LinearLayout chart, int color1) {
        renderer.setPanningEnabled(false);
        renderer.setJoinCharts(false);
        renderer.setShowCrossHairs(false);
        renderer.setShowVolumeChart(false);
        renderer.setShowXLabels(false);
        renderer.setShowYLabels(false);
        renderer.setShowXGrid(false);
        renderer.setShowYGrid(false);
        renderer.setShowAxis(false);
        renderer.setShowDate(false);
        renderer.setMainChartHeightInPercentage(100);
        setChartSettings(renderer);
        if (!splitValuesFromResponse()) {

            return;
        }
        handleChartSettings(chart, color1, 0,
                ChartType.SparkLineColoredChart);
    }

    /**
     * Sets up the streaming line chart. On the first call, or when the colors change, it clones
     * the settings and creates lineCount empty series; otherwise it keeps both and clears width
     * and height so they are measured again from chart. It then adds a legend, builds a new view
     * around the shared dataset and redraws.
     */
    public void showStreamingChart(final ChartSettings renderer,
                                   final LinearLayout chart, String[] mTitles, int[] mColors,
                                   int lineCount, boolean isColorChanged) {

        chartLayout.removeAllViews();
        chart.removeAllViews();
        // Margins and the interval are scaled to pixels only for freshly cloned settings, so they
        // are not multiplied by the density again on rebuilds. For example, a 5 dp interval at
        // density 2 becomes 10 pixels once.
        boolean freshSettings = xySeries == null || isColorChanged;
        if (xySeries != null && !isColorChanged) {
            streamChartSettings.setChartWidth(0);
            streamChartSettings.setChartHeight(0);
        } else {
            try {
                streamChartSettings = renderer.deepClone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        streamChartSettings.setXGridCount(-1);
        streamChartSettings.setYGridCount(-1);
        // Unlike the price chart, a configured width here is used without density scaling.
        chartWidth = streamChartSettings.getChartWidth() == 0 ? chart
                .getWidth() : streamChartSettings.getChartWidth();

        chartHeight = streamChartSettings.getChartHeight() == 0 ? chart
                .getParent() instanceof ChartInterceptScrollView ? ((ChartInterceptScrollView) chart
                .getParent()).getHeight() : chart.getHeight()
                : streamChartSettings.getChartHeight();
        // A local legend view, separate from the field, with one colored title per line; mColors
        // needs at least as many entries as mTitles.
        TextView legendTextView = new TextView(context);
        legendTextView.setPadding(5, 0, 0, 0);
        legendTextView.setTextSize(streamChartSettings.getDateFontSize());
        String toSet = "";
        for (int i = 0; i < mTitles.length; i++) {
            toSet = toSet + ("<font color=" + mColors[i] + ">");
            toSet = toSet + (mTitles[i]);
            toSet = toSet + ("</font>");
        }
        legendTextView.setText(Html.fromHtml(toSet));

        chart.setOrientation(LinearLayout.VERTICAL);
        chart.addView(legendTextView);
        // The plot loses one legend line of height.
        chartHeight = chartHeight - legendTextView.getLineHeight();
        streamChartSettings.setChartWidth(chartWidth);
        streamChartSettings.setChartHeight(chartHeight);

        // Fresh series are created and attached to the dataset in place of the old ones.
        if (xySeries == null || isColorChanged) {
            xySeries = new XYSeries[lineCount];
            mDataset.removeAllSeries();
            for (int i = 0; i < lineCount; i++) {
                xySeries[i] = new XYSeries("");
                mDataset.addSeries(xySeries[i]);
            }
        }
        streamChartSettings.setChartType(ChartType.StreamingChart);
        float scale1 = context.getResources().getDisplayMetrics().density;
        Paint paintVar = new Paint();
        paintVar.setTextSize(streamChartSettings.getChartTitleTextSize() * scale1);
        Rect rect = new Rect();
        paintVar.getTextBounds("a", 0, 1, rect);
        if (freshSettings) {
            streamChartSettings.setLeftMargin(Math
                    .round(streamChartSettings.getLeftMargin() * scale1));
            streamChartSettings.setTopMargin(Math
                    .round(streamChartSettings.getTopMargin() * scale1));
            // The right margin holds the y labels: sample text width plus 5 pixels.
            streamChartSettings
                    .setRightMargin(Math.round(paintVar.measureText(streamChartSettings.getTextWidthCalculateText())) + 5);
            streamChartSettings.setBottomMargin(rect.height() + 5);
            streamChartSettings.setIntervalBtwPoints(streamChartSettings.getIntervalBtwPoints() * scale1);

        }

        streamChartSettings.setDataset(mDataset);
        streamChartSettings.setColors(mColors);
        // Streaming labels show the time of day with seconds.
        streamChartSettings.setDateFormat("kk:mm:ss");
        streamChartSettings.setMainChart(true);

        // A color change starts from an empty series, so the pan offset goes back to 0. Otherwise
        // the last point of the first series is taken off and added again through
        // addValuesForStreamingChart, which recomputes positions for the new size.
        if (isColorChanged) {
            streamChartSettings.setVirtualValues(0);
        } else {// re-add the last value of the first series
            if (xySeries[0].getItemCount() > 1) {
                double to = xySeries[0].getX().get(xySeries[0].getX().size() - 1);
                double value1 = xySeries[0].getY().get(xySeries[0].getY().size() - 1);
                xySeries[0].remove(xySeries[0].getX().size() - 1);
                addValuesForStreamingChart(String.valueOf(to),
                        new double[]{value1});

            }

        }

        // The streaming chart is a LineChart over the shared dataset, and it becomes mChart.
        mChart = new LineChart(context, mDataset, streamChartSettings);
        ArrayList<AbstractChart> mmChart = new ArrayList<AbstractChart>();
        mmChart.add(mChart);

        ArrayList<ChartSettings> multi = new ArrayList<ChartSettings>();
        multi.add(streamChartSettings);

        chartView = new MSFChartView(context, mmChart, multi,
                chartHeight,
                chartWidth, new MSFChartListener.onHeightChangeListener() {

            public void onHeightChange(int h) {
                if (oldHeight != h) {
                    chartLayout
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    h));
                    oldHeight = h;
                }
            }
        });
        chartLayout.addView(chartView);
        chart.addView(chartLayout);

        // After a plain rebuild with at least two points, the view is redrawn at the stored pan
        // offset.
        if (!isColorChanged) {
            if (chartView != null && xySeries[0].getItemCount() > 1) {
                chartView.reDraw(streamChartSettings.getVirtualValues(),
                        multi);
            }
        }

    }

}
