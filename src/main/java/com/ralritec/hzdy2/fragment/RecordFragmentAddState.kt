/*
 * Clears the state dialog, loads the auxiliary info list, marks the entry with id 1 as selected,
 * and shows the dialog wired to this record.
 */
package com.ralritec.hzdy2.fragment

/**
 * 编辑附加信息的弹窗
 *
 * @param testNumber
 * @param userId
 */
internal suspend fun RecordFragment.showAddStateDialog(testNumber: String, userId: Int) {
    stateDialog.clearState()
    val stateEntities = getAuxInfoList()
    stateEntities.forEach {
        if (it.id == 1) {
            it.selected = true
        }
    }
    stateDialog.setNewData(stateEntities)
    stateDialog.setPositiveButton("确定", AddStateConfirmListener(this, testNumber, userId))
    stateDialog.show()
}
