/*
 * Posts a JSON body of phoneNumber, verificationCode and status to the codeLogin endpoint and
 * returns the parsed response. If the request throws, it shows a failure toast and returns null.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.entity.AccountWithToken
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 验证码登录
 */
internal suspend fun RecordFragment.requestCodeLogin(token: String): HttpResponseEntity<AccountWithToken>? {
    val hashMap = HashMap<String, Any>()
    // The token parameter is sent under the phoneNumber key.
    hashMap["phoneNumber"] = token
    hashMap["verificationCode"] = "147369"
    hashMap["status"] = 1
    return try {
        RetrofitService.default
            .codeLogin(
                Gson().toJson(hashMap).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
    } catch (e: Exception) {
        // The toast switches to the main dispatcher, so callers may run this on a background
        // dispatcher.
        withContext(Dispatchers.Main) {
            showToast("网络请求失败！")
        }
        // Null tells callers the request failed.
        null
    }
}
