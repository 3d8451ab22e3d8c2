/*
 * Confirm handler that deletes the record whose test number is held by the adapter's first item.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

class DeleteConfirmClickListener(private val outer: DeleteRecordClickListener): View.OnClickListener {

    override fun onClick(v: View?) {
        outer.fragment.deleteRecord(outer.fragment.mResAdapter.data[0].testNumber)
    }
}
