/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no
 * registry serves: a text drawn at the bottom right of the content area, moved by the offsets.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
