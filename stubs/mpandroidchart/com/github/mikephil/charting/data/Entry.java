/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), which no registry
 * serves: one point (x, y), with an object of the caller's and an optional icon.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {
    private final float mX;
    private final float mY;
    private Object mData;
    private Drawable mIcon;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }
}
