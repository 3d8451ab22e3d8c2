package com.ralritec.hzdy2.ui.record

import android.view.MotionEvent
import android.view.View

/** Touch listener that never consumes the event. */
internal object NoOpOnTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false lets the touch continue to the view's normal handling.
        return false
    }
}
