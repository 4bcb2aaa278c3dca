/*
 * Computes evenly spaced x positions for the x labels and stores them, with the resulting maximum
 * x, in the chart settings.
 */
package com.brivibex.chart.tools;

import com.brivibex.chart.settings.ChartSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class represents method to calculate the x positions in Graph maximum extent
 *
 */
public class CalculatePoints {
    public void calculateXPoints(ChartSettings chartSettings, float xGap) {
        List<Double> listPoints = new ArrayList<Double>();
        int count = chartSettings.getxLabelValue().size();
        double position = chartSettings.getEndPointSpace() + 0;

        for (int i = 0; i < count; i++) {
            listPoints.add(position);
            // The gap is skipped after the last label; e.g. three labels, space 10 and gap 20 give
            // positions 10, 30, 50 and a max x of 60.
            if(i != count-1){
                position = position + xGap;
            }
        }
        position = position+chartSettings.getEndPointSpace();
        chartSettings.setMaxX(position);
        chartSettings.setxAxisPositions(listPoints);
    }
}
