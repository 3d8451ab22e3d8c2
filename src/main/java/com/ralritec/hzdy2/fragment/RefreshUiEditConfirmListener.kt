/*
 * Confirm handler that calls showUpdateState with the test number, user id, auxiliary id and
 * remarks of the adapter's first item.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

class RefreshUiEditConfirmListener(private val outer: RefreshUiEditClickListener): View.OnClickListener {

    override fun onClick(v: View?) {
        // Reads item 0, so the adapter must not be empty.
        outer.fragment.showUpdateState(outer.fragment.mResAdapter.data[0].testNumber, outer.fragment.mResAdapter.data[0].userId, outer.fragment.mResAdapter.data[0].auxiliaryId,
            outer.fragment.mResAdapter.data[0].remarks)
    }

}
