package com.ralritec.hzdy2.ui.record

import android.view.View
import android.widget.TextView

class EditStateClickListener(private val activity: RecordDetailActivity): View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view must be a TextView. Its current text seeds the edit dialog.
        activity.showEditState(v, (v as TextView).text.toString(), EditStateConfirmListener(activity))
    }
}
