package com.ralritec.hzdy2.ui.record

import android.view.View
import com.ralritec.hzdy2.entity.TestResult
import com.ralritec.hzdy2.http.HttpResponseEntity

class ShowAddStateClickListener(
    internal val activity: RecordDetailActivity,
    private val response: HttpResponseEntity<TestResult>
) : View.OnClickListener {

    /** The test and user the state is added to: the first adapter row's (also read by AddStateConfirmListener). */
    internal val testNumber: String get() = activity.mResAdapter.data[0].testNumber
    internal val userId: Int get() = activity.mResAdapter.data[0].userId

    /**
     * Takes values from the first adapter row, so data needs at least one entry.
     */
    override fun onClick(v: View) {
        activity.showAddState(testNumber, userId)
    }
}
