/*
 * Confirm handler for the add-state dialog: it reads the dialog's typed text and checked list,
 * then calls insertAuxiliaryInfo with them and the bound test number and user id.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

/**
 * 添加附加信息弹窗的确定点击事件
 *
 * @property fragment
 */
class AddStateConfirmListener(private val fragment: RecordFragment, private val testNumber: String, private val userId: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        val editState = fragment.stateDialog.editState
        val listState = fragment.stateDialog.listCheckState
        fragment.insertAuxiliaryInfo(testNumber, userId, editState, listState)
    }
}
