/*
 * Touch listener that never consumes events, so ordinary click handling still runs.
 */
package com.ralritec.hzdy2.fragment

import android.view.MotionEvent
import android.view.View

object EditStateTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        /**返回true不执行列表的点击事件*/
        return false
    }
}
