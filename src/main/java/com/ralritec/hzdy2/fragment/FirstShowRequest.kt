/*
 * Asks the server for the child accounts of an id, sent as a JSON body, and returns the parsed
 * response. There is no dispatcher switch here, so the call runs in the caller's context.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun RecordFragment.requestFirstShow(id: Int): HttpResponseEntity<ArrayList<AccountChild>>? {
    val map = HashMap<String, Int>()
    map["id"] = id
    return try {
        RetrofitService.default.firstShow(
            Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        )
    } catch (exception: Exception) {
        // Report the failed request on the main thread and return no result
        withContext(Dispatchers.Main) {
            showToast("网络请求失败！")
        }
        // Null means the request threw and the toast has already been shown.
        null
    }
}
