/*
 * Builds a JSON body for adding a state to a record and posts it through the default Retrofit
 * service. It returns the response, or null after any exception.
 */
package com.ralritec.hzdy2.ui.record

import com.google.gson.Gson
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class InsertAuxiliaryCall internal constructor(private val task: InsertAuxiliaryTask) {
    suspend fun run(): HttpResponseEntity<Any>? {
        val hashMap = HashMap<String, Any>()
        hashMap["testNumber"] = task.testNumber
        hashMap["userId"] = task.userId
        // The checked states are turned into an auxiliary ID by the activity, not sent as a list.
        hashMap["auxiliaryId"] = task.activity.getAuxInfoID(task.listCheckState)
        hashMap["remarks"] = task.remarks
        return try {
            val body = Gson().toJson(hashMap).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            RetrofitService.default.insertAuxiliaryInfo(body)
        } catch (e: Exception) {
            // The caller runs this on the IO dispatcher, so the toast is switched to the main
            // thread first.
            withContext(Dispatchers.Main) { task.activity.showToast("网络请求失败！") }
            null
        }
    }
}
