/*
 * Replacement for the charting library's bar entry (see PieChart); the app uses it as a plain entry.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
