/*
 * Builds a popup that shows the popup_record layout at its wrapped size and closes on an outside
 * touch or the back key.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ralritec.hzdy2.R

/**
 *  description ：录像PopupWindow窗口
 */
class RecordPopupWindow(val context: Context): PopupWindow() {

    init {
        val menuView = LayoutInflater.from(context).inflate(R.layout.popup_record, null, false)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        // The popup needs a background drawable before outside touches can dismiss it; a
        // transparent one adds no visible background.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = menuView
    }
}
