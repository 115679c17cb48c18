/*
 * Replacement for the charting library's data entry (see PieChart): a value. Slices follow the
 * entries' list order, so the x index is not kept.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;

    /**
     * The library's Entry keeps xIndex for getXIndex; this stub drops it.
     */
    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
