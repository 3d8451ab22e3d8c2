/*
 * Stand-in for MPAndroidChart's XAxisRenderer (com.github.mikephil.charting.renderer), which no
 * registry serves: computes the x axis labels (about labelCount of them, granularity apart) and
 * draws each through drawLabel below the content area, one text line per "\n"-separated part.
 * The app's CustomXAxisRenderer (a class of the app) extends it.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
    }

    public void computeAxis(float min, float max) {
        computeEntries(mXAxis, min, max);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        preparePaint(mXAxis, Paint.Align.CENTER);
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) positions[i * 2] = mXAxis.mEntries[i];
        mTrans.pointValuesToPixel(positions);
        float y = mViewPortHandler.getContentRect().bottom + dp(mXAxis.getYOffset());
        MPPointF anchor = MPPointF.getInstance(0.5f, 0f);
        ValueFormatter formatter = mXAxis.getValueFormatter();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            float value = mXAxis.mEntries[i];
            String label = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
            drawLabel(c, label, positions[i * 2], y, anchor, 0f);
        }
    }

    /** Draws the label's lines below y, centred on x (the anchor and angle are not used). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        float lineHeight = mAxisLabelPaint.getFontSpacing();
        String[] lines = formattedLabel.split("\n");
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], x, y + lineHeight * (i + 1) - mAxisLabelPaint.descent(), mAxisLabelPaint);
        }
    }
}
