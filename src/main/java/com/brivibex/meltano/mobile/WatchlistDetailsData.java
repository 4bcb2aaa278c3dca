/*
 * Supplies orderings for watchlist rows held as JSON objects. Rows can be sorted by "symbol"
 * ascending or descending, or by the absolute value of "displayAmount" ascending or descending.
 * The static comparators are passed to a sort. Amounts go through parseAmount, which turns
 * unparsable text into NaN so those rows gather at one end.
 */
package com.brivibex.meltano.mobile;

import com.brivibex.meltano.model.tradeposition.Open;

import java.util.Comparator;

import org.json.JSONObject;

public class WatchlistDetailsData implements Comparator<JSONObject> {

    /**
     * Orders two rows by symbol text; a missing symbol reads as an empty string and so sorts
     * first. String comparison is case-sensitive, so uppercase letters order before lowercase.
     */
    public int compare(JSONObject s1, JSONObject s2) {
        return s1.optString("symbol").compareTo(s2.optString("symbol"));
    }

    /**
     * The same symbol ordering, applied to Open position objects.
     */
    public int compareSalAsc(Open s1, Open s2) {
        return s1.getSymbol().compareTo(s2.getSymbol());
    }

    public static Comparator<JSONObject> symbolAscOrder = new Comparator<JSONObject>() {

        public final int compare(JSONObject a, JSONObject b) {
            String aName = a.optString("symbol");
            String bName = b.optString("symbol");

            return (aName.compareTo(bName));
        }
    };

    /**
     * Swaps the operands of the ascending comparison, so "USDJPY" comes before "EURUSD".
     */
    public static Comparator<JSONObject> symbolDescOrder = new Comparator<JSONObject>() {

        public final int compare(JSONObject a, JSONObject b) {
            String aName = a.optString("symbol");
            String bName = b.optString("symbol");

            return (bName.compareTo(aName));
        }
    };


    /**
     * Commas are removed before parsing, e.g. "-1,250.5" compares as 1250.5. Rows whose amount
     * fails to parse sort after all others.
     */
    public static Comparator<JSONObject> amountAscOrder = new Comparator<JSONObject>() {

        public final int compare(JSONObject a, JSONObject b) {
            Double aAmt = 0.0;
            Double bAmt = 0.0;

            try {


                String aAmtStr = a.optString("displayAmount");
                String bAmtStr = b.optString("displayAmount");
                aAmtStr.replaceAll(",","");
                aAmt = parseAmount(aAmtStr);
                bAmt = parseAmount(bAmtStr);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading either row makes the pair compare as equal.
                return 0;
            }
            return (aAmt.compareTo(bAmt));
        }
    };

    /**
     * Strips thousands separators, parses the text and drops the sign. Text that is not a number,
     * including the empty string from a missing field, yields NaN, which Double.compareTo ranks
     * above every number.
     */
    private static Double parseAmount(String amtStr) {
        try {
            return Math.abs(Double.parseDouble(amtStr.replaceAll(",","")));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Larger absolute amounts come first, after rows whose amount fails to parse. Ties are ordered
     * by ascending symbol, so rows with equal amounts keep a stable order.
     */
    public static Comparator<JSONObject> amountDescOrder = new Comparator<JSONObject>() {

        public final int compare(JSONObject a, JSONObject b) {
            Double aAmt = 0.0;
            Double bAmt = 0.0;

            try {

                String aAmtStr = a.optString("displayAmount");
                String bAmtStr = b.optString("displayAmount");
                aAmtStr.replaceAll(",","");
                aAmt = parseAmount(aAmtStr);
                bAmt = parseAmount(bAmtStr);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            // equal amounts fall back to symbol order
            if (bAmt.compareTo(aAmt) == 0) {
                String aName = a.optString("symbol");
                String bName = b.optString("symbol");
                return (aName.compareTo(bName));
            } else
                return (bAmt.compareTo(aAmt));

        }
    };
}
