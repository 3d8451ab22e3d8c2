/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no
 * registry serves: the category axis, its labels drawn below the content area.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
