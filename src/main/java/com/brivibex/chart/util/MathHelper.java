package com.brivibex.chart.util;

import java.util.Iterator;
import java.util.List;

public class MathHelper {

	/**
	 * To find the closest value in the give array.
	 * @param current - current value
	 * @param array - array that has to be checked for closest value
	 * @return - closest value in double
	 */
	private static double closestValue(double current, List<Double> array) {
		// Starts above any difference below Integer.MAX_VALUE, and for an empty list the current
		// value itself is returned.
		double prevDifference = Integer.MAX_VALUE;
		double closestValue = current;
		Iterator<Double> iterator = array.iterator();
		while (iterator.hasNext()) {
			Double value = iterator.next();
			double differce = Math.abs(value - current);
			// Strict less-than keeps the first of two equally close values.
			if (differce < prevDifference) {
				closestValue = value;
				prevDifference = differce;
			}
		}
		return closestValue;
	}

	/**
	 * To find the closest value in the give array.
	 * @param current - current value
	 * @param array - array that has to be checked for closest value
	 * @return - closest value in float
	 */
	private static float closestValue(float current, List<Float> array) {
		float prevDifference = Integer.MAX_VALUE;
		float closestValue = current;
		Iterator<Float> iterator = array.iterator();
		while (iterator.hasNext()) {
			Float value = iterator.next();
			float differce = Math.abs(value - current);
			if (differce < prevDifference) {
				closestValue = value;
				prevDifference = differce;
			}
		}
		return closestValue;
	}

	/**
	 * Method to get start and end points for adding y-axis values.
	 * 
	 * @param minValue
	 *            - minimum value for y-axis
	 * @param maxValue
	 *            - maximum value for y-axis
	 * @return - array of start and end points values
	 */
	public static int[] getGraphPoints(double minValue, double maxValue) {
		// Returns a y-axis bottom and top padded outward from the data range.
		int mAxisMinimum = 0;
		int mAxisMaximum = 0;
		int[] graphValues = new int[2];
		int valueCount = 10;
		// Ranges under 100 are padded by 10 when the bound is a multiple of 10, otherwise by 1.
		// Example: min 5, max 47 gives 4 and 48.
		if (((int) (maxValue - minValue)) < (valueCount * valueCount)) {
			if (minValue % valueCount == 0) {
				if (minValue > 0) {
					mAxisMinimum = valueCount;
				} else {
					mAxisMinimum = -valueCount;
				}
			} else if (minValue > 0) {
				mAxisMinimum = (valueCount / valueCount);
			} else {
				mAxisMinimum = -(valueCount / valueCount);
			}
			if (maxValue % valueCount == 0) {
				if (maxValue > 0) {
					mAxisMaximum = valueCount;
				} else {
					mAxisMaximum = -valueCount;
				}
			} else if (maxValue > 0) {
				mAxisMaximum = (valueCount / valueCount);
			} else {
				mAxisMaximum = -(valueCount / valueCount);
			}
		} else {
			int value = (int) (maxValue - minValue);
			// For wider ranges the step is 10 raised to the digit count of the range minus two.
			// Example: a range of 950 gives step 10.
			int calculatedValue = ((int) Math.pow(valueCount, (Integer.toString(value).length() - 2)));
			if (0 == calculatedValue) {
				calculatedValue = valueCount / valueCount;
			} else if (1 == calculatedValue) {
				calculatedValue = valueCount;
			}
			// The remainders are used to round each bound out to the next step multiple. Example:
			// min 123, max 1073, step 100 gives 100 and 1100.
			mAxisMinimum = (int) (minValue < 0 ? -minValue % calculatedValue : minValue % calculatedValue);
			mAxisMaximum = (int) (maxValue % calculatedValue);
			if (0 == mAxisMinimum) {
				mAxisMinimum = calculatedValue;
			}
			if (minValue < 0) {
				// For negative minimums the distance to the next lower multiple is used, except
				// when the remainder equals 10.
				mAxisMinimum = -(valueCount == mAxisMinimum ? mAxisMinimum : calculatedValue - mAxisMinimum);
			}
			if (!(maxValue < 0)) {
				mAxisMaximum = calculatedValue - mAxisMaximum;
			}
		}
		/* to set the top and bottom values for the Y label values */
		graphValues[0] = (int) (minValue > 0 ? minValue - mAxisMinimum : minValue + mAxisMinimum);
		graphValues[1] = (int) (maxValue > 0 ? maxValue + mAxisMaximum : maxValue - mAxisMaximum);
		return graphValues;
	}

	/**
	 * To get the minimum and maximum value for getting the Y-axis value range
	 * for graphs.
	 * 
	 * @param yValues
	 *            - array of y-axis values
	 * @return - minimum and maximum value of y-axis
	 */
	public static double[] getMinMaxValue(double[] yValues) {
		// A null or empty input yields {0, 0} rather than an error.
		if (yValues == null || yValues.length == 0) {
			return new double[2];
		}
		double min = yValues[0];
		double max = yValues[0];
		for (int i = 1; i < yValues.length; i++) {
			if (yValues[i] < min)
				min = yValues[i];
			if (yValues[i] > max)
				max = yValues[i];
		}
		return new double[] { min, max };
	}

	/**
	 * Method to get minimum and maximum value within the selected index range of each series
	 *
	 * @param allSeriesValue - values of each series
	 * @param minValue - starting index for finding
	 * @param maxValue - end index (exclusive)
	 * @return double value - min and max
	 */
	public static double[] getMinMaxFromSelectedValue(List<double[]> allSeriesValue, int minValue, int maxValue) {
		// Collects each series' min and max in pairs, then takes the overall min and max over all
		// of them.
		double[] minMaxValues = new double[allSeriesValue.size() * 2];
		int minMaxIndex = 0;
		for(int i=0; i < allSeriesValue.size(); i++){
			// minValue must be a valid index in every series, even when the range is empty, or
			// this throws.
			double minValueTemp = allSeriesValue.get(i)[minValue];
			double maxValueTemp = allSeriesValue.get(i)[minValue];
			for (int maxValueIndex = (minValue + 1); maxValueIndex < maxValue; maxValueIndex++){
				if(allSeriesValue.get(i)[maxValueIndex] < minValueTemp){
					minValueTemp = allSeriesValue.get(i)[maxValueIndex];
				}
				if(allSeriesValue.get(i)[maxValueIndex] > maxValueTemp){
					maxValueTemp = allSeriesValue.get(i)[maxValueIndex];
				}
			}
			minMaxValues[minMaxIndex] = minValueTemp;
			minMaxValues[minMaxIndex+1] = maxValueTemp;
			minMaxIndex += 2;
		}
		/* To get the min and max value from all series values */
		return getMinMaxValue(minMaxValues);
	}
	
	/**
     * Method to get the minimum values from even number set from the values set.
     * 
     * @param minMaxValues - list of minimum values
     * @return - minimum value from the list
     */
    public static float getMinValueFromEvenOrder(float[] minMaxValues){
        // Starts from index 0 but then checks only odd indices, 1, 3, 5 and so on.
        float minValue = minMaxValues[0];
        /* i+=2 -  Finding the local minimum value from the even value of the list */
        for(int paramIndex=1; paramIndex<minMaxValues.length; paramIndex += 2){
            if(minMaxValues[paramIndex] < minValue){
                minValue = minMaxValues[paramIndex];
            }
        }
        return minValue;
    }

	/**
     * To find the closest value in the given list.
     * 
     * @param currentValue - currentValue
     * @param postCurrentValue - list of values
     * @return - values post the current value
     */
    public static double postNearestValue(double currentValue, List<Double> postCurrentValue) {
        // Returns the nearest value that is not below currentValue, moving one place up when the
        // nearest lies below; at the end of the list the last value is kept even if smaller.
        double closestValue = MathHelper.closestValue(currentValue, postCurrentValue);
        if (closestValue < currentValue) {
            // indexOf finds the first equal value, so duplicates resolve to their first position.
            int index = postCurrentValue.indexOf(closestValue);
            closestValue = postCurrentValue.get(index != postCurrentValue.size() - 1 ? index + 1 : index);
        }
        return closestValue;
    }

    /**
     * To find the closest value in the given list.
     * 
     * @param currentValue - currentValue
     * @param postCurrentValue - list of values
     * @return - values after current
     */
    public static float postNearestValue(float currentValue, List<Float> postCurrentValue) {
        float closestValue = MathHelper.closestValue(currentValue, postCurrentValue);
        if (closestValue < currentValue) {
            int index = postCurrentValue.indexOf(closestValue);
            closestValue = postCurrentValue.get(index != postCurrentValue.size() - 1 ? index + 1 : index);
        }
        return closestValue;
    }

    /**
     * To find the closest value in the given list.
     * 
     * @param currentValue - currentValue
     * @param preCurrentValue - list of values
     * @return - values previous to current
     */
    public static double preNearestValue(double currentValue, List<Double> preCurrentValue) {
        // Returns the nearest value not above currentValue, moving one place down when the nearest
        // lies above; at index 0 the first value is kept.
        double closestValue = MathHelper.closestValue(currentValue, preCurrentValue);
        if (closestValue > currentValue) {
            int index = preCurrentValue.indexOf(closestValue);
            closestValue = preCurrentValue.get(index != 0 ? index - 1 : index);
        }
        return closestValue;
    }

    /**
     * To find the closest value in the given list.
     * 
     * @param currentValue - currentValue
     * @param preCurrentValue - list of values
     * @return - values previous to current
     */
    public static float preNearestValue(float currentValue, List<Float> preCurrentValue) {
        float closestValue = MathHelper.closestValue(currentValue, preCurrentValue);
        if (closestValue > currentValue) {
            int index = preCurrentValue.indexOf(closestValue);
            closestValue = preCurrentValue.get(index != 0 ? index - 1 : index);
        }
        return closestValue;
    }
}
