/*
 * Posts the selected account child's id as a JSON body to the firstShow endpoint and returns the
 * parsed response.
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

class FirstShowCall(
    private val fragment: HomeFragment,
    private val item: AccountChild
) {

    suspend fun fetch(): HttpResponseEntity<ArrayList<AccountChild>>? {
        val params = HashMap<String, Any>()
        params["id"] = item.id
        // Any exception, whether thrown while building the body or during the request, ends up
        // here.
        return try {
            val json = Gson().toJson(params)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            RetrofitService.default.firstShow(body)
        } catch (e: Exception) {
            // The toast is shown on Main because FirstShow calls this on the IO dispatcher; the
            // null result then makes FirstShow skip its update.
            withContext(Dispatchers.Main) {
                fragment.showToast("网络请求失败！")
            }
            null
        }
    }
}
