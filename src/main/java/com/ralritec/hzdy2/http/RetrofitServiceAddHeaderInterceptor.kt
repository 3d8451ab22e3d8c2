/*
 * Sets the token header from RetrofitService.token on each request; header() replaces any earlier
 * token value instead of adding another.
 */
package com.ralritec.hzdy2.http

import okhttp3.Interceptor
import okhttp3.Response

class RetrofitServiceAddHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header("token", RetrofitService.token)
                .build()
        )
    }
}
