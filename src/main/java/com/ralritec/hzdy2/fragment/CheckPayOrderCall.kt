/*
 * Builds the JSON query for pay orders and posts it through RetrofitService, turning any exception
 * into a toast and a null result.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.Gson
import com.ralritec.hzdy2.entity.OrderInfo
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CheckPayOrderCall(private val fragment: HomeFragment) {

    suspend fun fetch(): HttpResponseEntity<ArrayList<OrderInfo>>? {
        val params = HashMap<String, Any>()
        params["orderId"] = ""
        // Gson serialises this map into one JSON object holding both keys.
        params["orderStatusId"] = 2
        return try {
            val json = Gson().toJson(params)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            RetrofitService.default.getOrderInfo(body)
        } catch (e: Exception) {
            // fetch runs on the IO dispatcher when CheckPayOrder calls it, so the toast is
            // switched to Main.
            withContext(Dispatchers.Main) {
                fragment.showToast("网络请求失败！")
            }
            null
        }
    }
}
