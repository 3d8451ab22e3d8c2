/*
 * Prepares the remark dialog before showing it: it sets or clears the dialog text from remarks,
 * marks matching auxiliary-info items as selected, and hands the list to the dialog. It then
 * attaches a confirm listener carrying testNumber and userId.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.entity.AuxiliaryInfo

/**
 * 弹出可多选的文案编辑弹窗
 */
internal suspend fun RecordFragment.showUpdateState(
    remarks: String?,
    auxiliaryId: String?,
    testNumber: String?,
    userId: Int
) {
    if (remarks.isNullOrEmpty()) {
        stateDialog.clearState()
    } else {
        stateDialog.setState(remarks)
    }
    val auxInfoList = getAuxInfoList()
    auxiliaryId.isNullOrEmpty().let {
        if (it.not()) {
            auxInfoList.forEach { info ->
                // whole ids only: "12" does not choose 1 or 2
                if (auxiliaryId!!.split("#", ",").contains(info.id.toString())) {
                    info.selected = true
                }
            }
            stateDialog.setNewData(auxInfoList)
        } else {
            // 没有已选的辅助信息时默认选中 id 为 1 的项
            auxInfoList.forEach { info ->
                if (info.id == 1) {
                    info.selected = true
                }
            }
            stateDialog.setNewData(auxInfoList)
        }
    }
    // A null testNumber reaches the listener as an empty string.
    stateDialog.setPositiveButton(
        "确定",
        UpdateStateConfirmListener(
            this,
            testNumber ?: "",
            userId
        )
    )
    stateDialog.show()
}
