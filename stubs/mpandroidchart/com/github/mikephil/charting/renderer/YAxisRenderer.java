/*
 * Stand-in for MPAndroidChart's YAxisRenderer (com.github.mikephil.charting.renderer), which no
 * registry serves: computes the y axis labels and draws them left of the content area through
 * drawYLabels, which the app's CustomYAxisRenderer overrides.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mYAxis = yAxis;
    }

    public void computeAxis(float min, float max) {
        computeEntries(mYAxis, min, max);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled()) return;
        preparePaint(mYAxis, Paint.Align.RIGHT);
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) positions[i * 2 + 1] = mYAxis.mEntries[i];
        mTrans.pointValuesToPixel(positions);
        float fixedPosition = mViewPortHandler.getContentRect().left - dp(mYAxis.getXOffset());
        float offset = mAxisLabelPaint.getTextSize() / 2.5f + dp(mYAxis.getYOffset()) - dp(5f);
        drawYLabels(c, fixedPosition, positions, offset);
    }

    /** positions holds (x, y) pixel pairs of the label values; offset centres the text on y. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        ValueFormatter formatter = mYAxis.getValueFormatter();
        for (int i = from; i < to; i++) {
            float value = mYAxis.mEntries[i];
            String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }
}
