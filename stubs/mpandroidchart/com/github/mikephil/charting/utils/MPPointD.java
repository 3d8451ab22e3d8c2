/*
 * Stand-in for MPAndroidChart's MPPointD (com.github.mikephil.charting.utils), which no registry
 * serves: a double point (pixel positions from Transformer).
 */
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }
}
