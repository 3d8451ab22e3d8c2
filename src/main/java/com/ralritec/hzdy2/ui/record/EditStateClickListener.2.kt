package com.ralritec.hzdy2.ui.record

import android.view.View
import android.widget.PopupWindow

internal class EditStateClickListener(
    private val popupWindow: PopupWindow?,
    private val listener: View.OnClickListener
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Dismisses the popup before forwarding the click; throws if popupWindow is null.
        popupWindow!!.dismiss()
        this.listener.onClick(v)
    }
}
