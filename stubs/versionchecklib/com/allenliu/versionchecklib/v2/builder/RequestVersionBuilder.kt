/*
 * Stand-in for CheckVersionLib v2's RequestVersionBuilder (com.allenliu.versionchecklib.v2.builder),
 * which no registry serves: the version request's URL, method and parameters (the chain is
 * documented in AllenVersionChecker).
 */
package com.allenliu.versionchecklib.v2.builder

import com.allenliu.versionchecklib.core.http.HttpRequestMethod
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RequestVersionBuilder {
    private var url = ""
    private var method = HttpRequestMethod.GET
    private var params: Map<String, Any?> = emptyMap()

    fun setRequestUrl(url: String) = apply { this.url = url }

    fun setRequestMethod(method: HttpRequestMethod) = apply { this.method = method }

    fun setRequestParams(params: Map<String, Any?>) = apply { this.params = params }

    fun request(listener: RequestVersionListener) = DownloadBuilder(this, listener)

    internal fun toRequest(): Request = when (method) {
        HttpRequestMethod.GET -> {
            val httpUrl = url.toHttpUrl().newBuilder()
            params.forEach { (k, v) -> httpUrl.addQueryParameter(k, v?.toString()) }
            Request.Builder().url(httpUrl.build()).get().build()
        }
        HttpRequestMethod.POST -> {
            val form = FormBody.Builder()
            params.forEach { (k, v) -> form.add(k, v?.toString() ?: "") }
            Request.Builder().url(url).post(form.build()).build()
        }
        HttpRequestMethod.POSTJSON -> Request.Builder().url(url)
            .post(Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
    }
}
