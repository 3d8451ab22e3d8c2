package com.ralritec.hzdy2.fragment

import android.view.View

class UpdateStateConfirmListener(private val fragment: RecordFragment, private val testNumber: String, private val userId: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        val editState = fragment.stateDialog.getEditState()
        val listState = fragment.stateDialog.getListCheckState()
        // Saves through insertAuxiliaryInfo, the same call the add dialog uses.
        fragment.insertAuxiliaryInfo(testNumber, userId, editState, listState)
    }
}
