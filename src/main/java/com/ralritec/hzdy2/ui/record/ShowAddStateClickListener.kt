package com.ralritec.hzdy2.ui.record

import android.view.View
import com.ralritec.hzdy2.http.HttpResponseEntity

class ShowAddStateClickListener(
    private val activity: RecordDetailActivity,
    private val call: HttpResponseEntity
) : View.OnClickListener {

    /**
     * Takes values from the first adapter row, so data needs at least one entry.
     */
    override fun onClick(v: View) {
        activity.showAddState(
            activity.mResAdapter.data[0].testNumber,
            activity.mResAdapter.data[0].userId
        )
    }
}
