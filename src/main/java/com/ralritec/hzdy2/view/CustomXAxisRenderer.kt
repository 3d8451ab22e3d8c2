package com.ralritec.hzdy2.view

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * x axis renderer for labels of several lines ("MM-dd\nHH:mm"): each line is drawn one line height below the last.
 */
class CustomXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
        val lineHeight = mAxisLabelPaint.fontSpacing
        formattedLabel.split("\n").forEachIndexed { i, line ->
            super.drawLabel(c, line, x, y + lineHeight * i, anchor, angleDegrees)
        }
    }
}
