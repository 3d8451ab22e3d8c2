/*
 * Opens the activity's state editor for the clicked TextView with its current text. The listener
 * it passes calls showUpdateState with fields from the first adapter row.
 */
package com.ralritec.hzdy2.ui.record

import android.view.View
import android.widget.TextView
import com.ralritec.hzdy2.entity.TestResult
import com.ralritec.hzdy2.http.HttpResponseEntity

class ShowEditStateClickListener(
    private val activity: RecordDetailActivity,
    private val response: HttpResponseEntity<TestResult>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view must be a TextView, or this cast throws ClassCastException.
        val tv = v as TextView
        val oldContent = tv.text.toString()
        activity.showEditState(tv, oldContent, View.OnClickListener {
            // Row 0 is read when this inner listener fires, so the adapter must hold a row at that
            // point.
            activity.showUpdateState(
                activity.mResAdapter.data[0].testNumber,
                activity.mResAdapter.data[0].userId,
                activity.mResAdapter.data[0].auxiliaryId,
                activity.mResAdapter.data[0].remarks
            )
        })
    }
}
