/*
 * Touch listener that returns false, leaving every touch event unconsumed for the view's own
 * handling.
 */
package com.ralritec.hzdy2.fragment

import android.view.MotionEvent
import android.view.View

object UserPopWindowTouchListener :View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
