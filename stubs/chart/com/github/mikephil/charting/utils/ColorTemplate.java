/*
 * Replacement for the charting library's colour sets (see PieChart): the one palette the app names.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(46, 134, 193), Color.rgb(231, 76, 60), Color.rgb(241, 196, 15),
            Color.rgb(39, 174, 96), Color.rgb(142, 68, 173)
    };
}
