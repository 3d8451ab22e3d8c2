/*
 * Image view whose animator call starts or stops its drawable when that drawable is an
 * AnimationDrawable.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 播放语音时的动画图标：animator(true) 播放帧动画，false 停止
 */
class AnimImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun animator(start: Boolean) {
        // Any other drawable, or no drawable, makes the call do nothing.
        val anim = drawable as? AnimationDrawable ?: return
        if (start) anim.start() else anim.stop()
    }
}
