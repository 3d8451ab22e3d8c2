/*
 * Touch listener that always returns false, so touches fall through to normal handling.
 */
package com.ralritec.hzdy2.fragment

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

object TipPopupTouchListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
