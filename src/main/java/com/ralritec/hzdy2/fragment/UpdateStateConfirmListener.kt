/*
 * Confirm handler for the update dialog: it reads the dialog's text and checked states and calls
 * insertAuxiliaryInfo for the bound test number and user id.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

class UpdateStateConfirmListener(private val fragment: RecordFragment, private val testNumber: String, private val userId: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        val editState = fragment.stateDialog.editState
        val listState = fragment.stateDialog.listCheckState
        fragment.insertAuxiliaryInfo(testNumber, userId, editState, listState)
    }
}
