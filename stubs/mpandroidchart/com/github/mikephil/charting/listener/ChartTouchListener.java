/*
 * Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting.listener), which
 * no registry serves: only its ChartGesture kinds, which the chart's touch handling reports.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }
}
