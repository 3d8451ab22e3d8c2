/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which no
 * registry serves: each data set's colour and label, drawn at the bottom left.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE }

    private LegendForm mForm = LegendForm.LINE;
    private float mFormSize = 8f;

    public LegendForm getForm() {
        return mForm;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }
}
