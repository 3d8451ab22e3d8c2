/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), which no
 * registry serves: the chart's content area (the view less the room for axes, legend and
 * description). There is no zoom; the minimum x scale is only kept.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    private float mMinScaleX = 1f;

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = xScale;
    }

    /** Set by the chart from its size and offsets. */
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }
}
