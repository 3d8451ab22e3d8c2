/*
 * Centers a TextView's left compound drawable and its text horizontally as one block by shifting
 * the canvas before the normal drawing. With no left drawable, drawing is unchanged.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

/**
 *  description ：中间View
 */
class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr){

    override fun onDraw(canvas: Canvas) {
        val drawables: Array<Drawable?> = compoundDrawables
        // drawableleft
        val drawableleft: Drawable? = drawables[0]
        // For example, a view width of 200, text width 60, icon 24 and padding 8 give a body of 92
        // and a shift of 54.
        if (drawableleft != null) {
            // 文本宽度
            val textWidth: Float = paint.measureText(text.toString())
            // 计算文本宽度+图片的宽度
            val bodyWidth: Float = textWidth + drawableleft.intrinsicWidth + compoundDrawablePadding
            // 画布偏移
            canvas.translate(((width - bodyWidth) / 2), 0F)
        }
        // Called after the translation, so the base class draws the icon and text already shifted.
        super.onDraw(canvas)
    }
}
