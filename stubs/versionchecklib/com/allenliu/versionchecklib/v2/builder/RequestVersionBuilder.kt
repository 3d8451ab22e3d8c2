/*
 * Stand-in for CheckVersionLib v2's RequestVersionBuilder (com.allenliu.versionchecklib.v2.builder),
 * which no registry serves: the version request's URL and method (the chain is
 * documented in AllenVersionChecker).
 */
package com.allenliu.versionchecklib.v2.builder

import com.allenliu.versionchecklib.core.http.HttpRequestMethod
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class RequestVersionBuilder {
    private var url = ""
    private var method = HttpRequestMethod.POSTJSON

    fun setRequestUrl(url: String) = apply { this.url = url }

    fun setRequestMethod(method: HttpRequestMethod) = apply { this.method = method }

    fun request(listener: RequestVersionListener) = DownloadBuilder(this, listener)

    /** POSTJSON, the one method the app uses: an empty JSON body. */
    internal fun toRequest(): Request = Request.Builder().url(url)
        .post("{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
}
