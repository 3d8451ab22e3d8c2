/*
 * One-shot layout listener that lets the fragment reposition the popup arrow once the content view
 * has been measured and laid out.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow

class AutoAdjustArrowListener(private val fragment: RecordFragment, private val popupWindow: PopupWindow, private val contentView: View, private val anchorView: View): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        fragment.autoAdjustArrowPos(popupWindow, contentView, anchorView)
        // Unregistering here stops later layout passes from moving the arrow again.
        contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
    }
}
