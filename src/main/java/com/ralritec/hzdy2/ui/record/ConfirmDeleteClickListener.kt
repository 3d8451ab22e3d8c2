/*
 * Runs the activity's record deletion when the delete confirmation's button is clicked.
 */
package com.ralritec.hzdy2.ui.record

import android.view.View

class ConfirmDeleteClickListener(private val activity: RecordDetailActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.deleteRecord()
    }
}
