/*
 * Image button that drops to half opacity while pressed and returns to full opacity on release.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * 按下时变暗的图片按钮（标题栏返回键）
 */
class TouchableImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs) {
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1f
    }
}
