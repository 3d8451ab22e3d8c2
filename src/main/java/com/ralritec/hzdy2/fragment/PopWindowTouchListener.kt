/*
 * Touch listener that always returns false, leaving every touch event unconsumed.
 */
package com.ralritec.hzdy2.fragment

import android.view.MotionEvent
import android.view.View

/**
 * 空的触摸监听器，不消费触摸事件
 */
object PopWindowTouchListener:View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

}
