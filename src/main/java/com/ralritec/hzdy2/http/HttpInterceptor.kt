/*
 * Adds token, uid and device headers to each request before passing it down the OkHttp chain.
 */
package com.ralritec.hzdy2.http

import android.os.Build

import com.ralritec.hzdy2.util.SpUtil

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 请求头拦截器
 */
class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, and a missing token is sent as an empty string.
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("token", SpUtil.getString("TOKEN") ?: "")
                .addHeader("uid", SpUtil.getInt("UID").toString())
                .addHeader("DeviceOS", "Android")
                .addHeader("DeviceVersion", Build.MODEL)
                .addHeader("OSVersion", Build.VERSION.RELEASE)
                .build()
        )
    }
}
