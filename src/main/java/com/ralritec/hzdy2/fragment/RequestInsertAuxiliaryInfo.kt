/*
 * Builds a JSON body from testNumber, userId, an auxiliaryId derived from the checked list, and
 * remarks, then posts it to insertAuxiliaryInfo. The response is returned as is. Any exception
 * yields a toast and null.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 添加辅助信息接口
 */
internal suspend fun RecordFragment.requestInsertAuxiliaryInfo(
    testNumber: String, userId: Int, listCheckState: ArrayList<AuxiliaryInfo>,
    remarks: String
): HttpResponseEntity<*>? {
    val hashMap = HashMap<String, Any>()
    hashMap["testNumber"] = testNumber
    hashMap["userId"] = userId
    // The auxiliaryId value is whatever getAuxInfoID derives from listCheckState.
    hashMap["auxiliaryId"] = getAuxInfoID(listCheckState)
    hashMap["remarks"] = remarks
    return try {
        RetrofitService.default
            .insertAuxiliaryInfo(
                Gson().toJson(hashMap).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
    } catch (e: Exception) {
        // insertAuxiliaryInfo calls this inside Dispatchers.IO, so the toast must switch to Main.
        withContext(Dispatchers.Main) {
            showToast("网络请求失败！")
        }
        null
    }
}
