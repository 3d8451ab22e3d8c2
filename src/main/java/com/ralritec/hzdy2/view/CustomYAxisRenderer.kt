/*
 * Draws Y-axis labels from a fixed array of values instead of the values the chart library
 * computes. The constructor sets the axis range and label count from that array, so each axis
 * entry index matches an array index when the labels are drawn.
 */
package com.ralritec.hzdy2.view

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 *  description ：自定义绘制器
 */
class CustomYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer,
    private val yLableValues: Array<Float>
) :
    YAxisRenderer(viewPortHandler, yAxis, trans) {
    init {
        // The last element becomes the maximum and the first the minimum, so an empty array throws
        // here.
        mYAxis.setAxisMaximum(yLableValues[yLableValues.size-1])
        mYAxis.setAxisMinimum(yLableValues[0])
        // Forcing the count gives exactly one evenly spaced entry per array value; for example,
        // [0, 50, 100] gives entries at 0, 50 and 100.
        mYAxis.setLabelCount(yLableValues.size, true)
    }

    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        val from = if (!mYAxis.isDrawBottomYLabelEntryEnabled) 1 else 0
        // The bottom and top entries are skipped when their draw flags are off; with 3 entries and
        // both flags off, only index 1 is drawn.
        val to: Int = if (mYAxis.isDrawTopYLabelEntryEnabled) mYAxis.mEntryCount else (mYAxis.mEntryCount - 1)
        for (i in from until to){
            val text = yLableValues[i].toString() + ""
            // positions holds x,y pairs, so the y of entry i is at index i*2+1.
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint)
        }
    }
}
