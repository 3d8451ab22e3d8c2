/*
 * Fetches test results for the activity's testNumber, beginTime, endTime and userId, building the
 * JSON body on the IO dispatcher. It returns the response, or null after a main-thread toast if
 * sending or parsing throws.
 */
package com.ralritec.hzdy2.ui.record

import com.google.gson.Gson
import com.ralritec.hzdy2.entity.TestResult
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class GetDataRequest(private val activity: RecordDetailActivity) {
    suspend fun run(): HttpResponseEntity<TestResult>? {
        return withContext(Dispatchers.IO) {
            val map = HashMap<String, Any?>()
            // These activity fields are read on the IO thread.
            map["testNumber"] = activity.testNumber
            map["beginTime"] = activity.beginTime
            map["endTime"] = activity.endTime
            map["userId"] = activity.userId
            try {
                val body = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                RetrofitService.default.getTestResult(body)
            } catch (e: Exception) {
                // The toast has to run on the main thread, so the failure path switches there
                // before it returns null.
                withContext(Dispatchers.Main) {
                    activity.showToast("网络请求失败！")
                }
                null
            }
        }
    }
}
