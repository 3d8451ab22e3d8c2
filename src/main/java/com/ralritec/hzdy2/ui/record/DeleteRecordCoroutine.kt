/*
 * Deletes the record identified by the activity's testNumber. run() sends the request on the IO
 * dispatcher, then, back on the caller's context, dismisses the loading indicator and reports the
 * outcome. request() turns any exception into null after showing a toast on Main, so run() adds no
 * second message for a failed call.
 */
package com.ralritec.hzdy2.ui.record

import com.google.gson.Gson
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class DeleteRecordCoroutine(private val activity: RecordDetailActivity) {
    suspend fun run() {
        val res = withContext(Dispatchers.IO) {
            request()
        }
        // Loading is dismissed for every outcome, including the null result from a failed call.
        activity.dismissLoading()
        res?.let {
            if (it.isSuccess()) {
                activity.showToast("删除成功！")
                // The detail screen closes only after a successful delete.
                activity.finish()
            } else {
                activity.showToast(it.message ?: "删除失败")
            }
        }
    }

    private suspend fun request(): HttpResponseEntity<Any>? {
        val map = HashMap<String, Any?>()
        map["testNumber"] = activity.testNumber
        return try {
            val body = Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            RetrofitService.default.deleteRecord(body)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.showToast("网络请求失败！")
            }
            null
        }
    }
}
