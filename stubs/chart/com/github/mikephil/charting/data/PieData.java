/*
 * Replacement for the charting library's pie data (see PieChart): slice labels and one data set.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getYValueSum() {
        float sum = 0;
        for (Entry entry : dataSet.getYVals()) {
            sum += entry.getVal();
        }
        return sum;
    }
}
