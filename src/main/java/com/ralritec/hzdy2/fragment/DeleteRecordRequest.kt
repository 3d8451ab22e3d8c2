/*
 * Deletes a test record by its test number and reloads the list. The JSON request runs on the IO
 * dispatcher, and an exception shows a toast on the main thread and yields null. After that, a
 * success reloads the list and a failure shows the server's message.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun RecordFragment.requestDeleteRecord(testNumber: String){
    val response = withContext(Dispatchers.IO){
        val params = HashMap<String, String>()
        params["testNumber"] = testNumber
        try {
            return@withContext RetrofitService.default.deleteRecord(
                Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        } catch (exception : Exception) {
            // Report the failed request on the main thread and fall through to a null result
            withContext(Dispatchers.Main) {
                showToast("网络请求失败！")
            }
        }
        return@withContext null
    }
    // Runs on every path, including a failed request, because the catch returns null instead of
    // rethrowing.
    dismissLoading()
    if (null!=response){
        if (response.isSuccess()){
            showToast("删除成功")
            getListData()
        }else{
            showToast(response.message ?: "删除失败")
        }
    }
}
