/*
 * Stand-in for MPAndroidChart's MPPointF (com.github.mikephil.charting.utils), which no registry
 * serves: a float point.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    private MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }
}
