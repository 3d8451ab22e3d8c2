/*
 * Loads the user's record list by posting a JSON body with the user id, a count and empty filters
 * on the IO dispatcher. It then hides the loading indicator, and either refreshes the UI with the
 * data or toasts an error.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun RecordFragment.fetchListData() {
    val responseEntity = withContext(Dispatchers.IO) {
        try {
            val params = HashMap<String, Any>()
            params["id"] = userID
            params["beginTime"] = ""//时间搜索传空
            params["endTime"] = ""//时间搜索传空
            params["number"] = resCount
            params["detectionItemId"] = ""//检测项id
            params["numberValue"] = ""//数值
            var requestBody = Gson().toJson(params).toString().toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            RetrofitService.default.getDateDatas(requestBody)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showToast("网络请求失败！")
            }
            null
        }
    }
    // Called before the result is checked, so it runs whether the request failed or not.
    dismissLoading()
    responseEntity?.let {
        if (responseEntity.isSuccess() && responseEntity.data != null) {
            refreshUI(responseEntity.data)
        } else {
            showToast(responseEntity.message ?: "获取数据失败")
        }
    }
}
