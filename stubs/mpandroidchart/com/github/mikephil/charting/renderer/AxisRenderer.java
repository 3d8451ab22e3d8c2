/*
 * Stand-in for MPAndroidChart's AxisRenderer (com.github.mikephil.charting.renderer), which no
 * registry serves: what the axis label renderers share (view port, transformer, label paint).
 */
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Holds the view port, transformer and label paint that the axis renderers share, with helpers
 * that scale dp by the system display density and fill an axis's label values for a range.
 */
public abstract class AxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mTrans = trans;
    }

    protected static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Takes the axis's text settings into mAxisLabelPaint. */
    protected void preparePaint(AxisBase axis, Paint.Align align) {
        mAxisLabelPaint.setColor(axis.getTextColor());
        mAxisLabelPaint.setTextSize(dp(axis.getTextSize()));
        mAxisLabelPaint.setTypeface(axis.getTypeface());
        mAxisLabelPaint.setTextAlign(align);
    }

    /** Fills the axis's label values (mEntries, mEntryCount) for the range min..max. */
    protected static void computeEntries(AxisBase axis, float min, float max) {
        int count = Math.max(axis.getLabelCount(), 2);
        float[] entries;
        if (axis.isForceLabelsEnabled()) {
            entries = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) entries[i] = min + i * step;
        } else {
            float step = Math.max(axis.getGranularity(), (max - min) / count);
            if (axis.getGranularity() > 0f) step = (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
            if (step <= 0f) step = 1f;
            float first = (float) Math.ceil(min / step) * step;
            int n = (int) Math.floor((max - first) / step) + 1;
            entries = new float[Math.max(n, 0)];
            for (int i = 0; i < entries.length; i++) entries[i] = first + i * step;
        }
        axis.mEntries = entries;
        axis.mEntryCount = entries.length;
    }
}
