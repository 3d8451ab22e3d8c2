/*
 * Sends auxiliary info for a test on the IO dispatcher. On success it shows a toast and reloads
 * the list.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 添加辅助信息
 */
internal suspend fun RecordFragment.insertAuxiliaryInfo(
    testNumber: String, userId: Int, listCheckState: ArrayList<AuxiliaryInfo>,
    remarks: String
) {
    val responseEntity = withContext(Dispatchers.IO) {
        requestInsertAuxiliaryInfo(
            testNumber, userId, listCheckState,
            remarks
        )
    }
    // A null result means the request threw and an error toast was already shown. A non-success
    // response is ignored silently.
    if (responseEntity != null) {
        if (responseEntity.isSuccess()) {
            showToast("添加成功")
            getListData()//刷新列表数据
        }
    }
}
