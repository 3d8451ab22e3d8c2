package com.ralritec.hzdy2.ui.record

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The two clicks of the record detail's state, in one class:
 * - `(RecordDetailActivity)`: a click on the state text opens the edit bubble;
 * - `(PopupWindow?, OnClickListener)`: a click on the bubble's 编辑 closes the bubble and forwards the click.
 */
class EditStateClickListener private constructor(
    private val activity: RecordDetailActivity?,
    private val popupWindow: PopupWindow?,
    private val listener: View.OnClickListener?
) : View.OnClickListener {

    constructor(activity: RecordDetailActivity) : this(activity, null, null)

    constructor(popupWindow: PopupWindow?, listener: View.OnClickListener) : this(null, popupWindow, listener)

    override fun onClick(v: View) {
        if (activity != null) {
            // The clicked view must be a TextView. Its current text seeds the edit dialog.
            activity.showEditState(v, (v as TextView).text.toString(), EditStateConfirmListener(activity))
        } else {
            // Dismisses the popup before forwarding the click; throws if popupWindow is null.
            popupWindow!!.dismiss()
            this.listener!!.onClick(v)
        }
    }
}
