/*
 * Builds a JSON body holding the token as phoneNumber, a verification code and status 1, then
 * sends it through codeLogin. If anything throws, a toast is shown on the main thread and the
 * result is null, so callers must handle null.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.http.RetrofitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun MineFragment.requestLogin(
    token: String
) = HashMap<String, Any>().apply {
    set("phoneNumber", token)
    set("verificationCode", "YOUR_VERIFICATION_CODE")
    set("status", 1)
}.let {
    try {
        RetrofitService.default.codeLogin(
            Gson().toJson(it).toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
        )
    } catch (exception: Exception) {
        // The toast is a UI call, so it runs on the Main dispatcher.
        withContext(Dispatchers.Main) {
            showToast("网络请求失败！")
        }
        null
    }
}
