/*
 * On a click, opens the activity's state update with the test number, user ID, auxiliary ID and
 * remarks of the adapter's first result, so the adapter must hold at least one result.
 */
package com.ralritec.hzdy2.ui.record

import android.view.View

class EditStateConfirmListener(private val activity: RecordDetailActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showUpdateState(activity.mResAdapter.data[0].testNumber,
                activity.mResAdapter.data[0].userId, activity.mResAdapter.data[0].auxiliaryId,
                activity.mResAdapter.data[0].remarks)
    }
}
