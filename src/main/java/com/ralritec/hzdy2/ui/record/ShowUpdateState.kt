/*
 * Reopens the state dialog filled from the given remarks and auxiliary ids; confirming passes the
 * edited remarks and checked items to insertAuxiliaryInfo.
 */
package com.ralritec.hzdy2.ui.record

suspend fun RecordDetailActivity.showUpdateState(
    remarks: String?,
    auxiliaryId: String?,
    testNumber: String,
    userId: Int
) {
    if (remarks.isNullOrEmpty()) {
        stateDialog.clearState()
    } else {
        stateDialog.setState(remarks)
    }
    val auxInfoList = this.getAuxInfoList()
    // With no ids, item 1 is preselected, as for a new entry.
    if (auxiliaryId.isNullOrEmpty()) {
        for (item in auxInfoList) {
            if (item.id == 1) {
                item.selected = true
            }
        }
    } else {
        // Ids may be separated by # or comma, so "1#3,5" checks items 1, 3 and 5.
        for (item in auxInfoList) {
            // whole ids only: "12" does not choose 1 or 2
            if (auxiliaryId.split("#", ",").contains(item.id.toString())) {
                item.selected = true
            }
        }
    }
    stateDialog.setNewData(auxInfoList)
    stateDialog.setPositiveButton(
        "确定"
    ) {
        this.insertAuxiliaryInfo(
            testNumber,
            userId,
            stateDialog.editState,
            stateDialog.listCheckState
        )
    }
    stateDialog.show()
}
