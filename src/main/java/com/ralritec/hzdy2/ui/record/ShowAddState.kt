/*
 * Opens the state dialog blank with the auxiliary item of id 1 preselected; confirming sends the
 * typed remarks and checked items to insertAuxiliaryInfo for this test and user.
 */
package com.ralritec.hzdy2.ui.record

suspend fun RecordDetailActivity.showAddStateDialog(testNumber: String, userId: Int) {
    stateDialog.clearState()
    val auxInfoList = this.getAuxInfoList()
    for (item in auxInfoList) {
        if (item.id == 1) {
            item.selected = true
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
