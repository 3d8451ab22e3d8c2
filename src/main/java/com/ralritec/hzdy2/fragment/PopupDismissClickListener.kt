/*
 * Click wrapper that dismisses the popup first, then passes the same view to the wrapped listener.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.PopupWindow

class PopupDismissClickListener(private val popupWindow: PopupWindow, private val onClickListener: View.OnClickListener): View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
        onClickListener.onClick(v)
    }
}
