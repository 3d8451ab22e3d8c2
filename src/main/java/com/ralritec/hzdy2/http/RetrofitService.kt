/*
 * Builds the ApiService used for backend calls, through a Gson-converting Retrofit on an OkHttp
 * client that sets the stored token header.
 */
package com.ralritec.hzdy2.http

import com.ralritec.hzdy2.util.SpUtilKotlin

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 后端地址；系统属性 hzdy.base.url 可改指其它服务器（如本机的 stubs/server）
 */
val BASE_URL: String
    get() = System.getProperty("hzdy.base.url", "https://api.health-service.example:8093/")
object RetrofitService {

    // A getter, so every access builds a new Retrofit, client and service.
    val default: ApiService
        get() = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)

    private fun addHeaderInterceptor(): Interceptor {
        return RetrofitServiceAddHeaderInterceptor()
    }

    // Rebuilt on each access; the connect timeout is 5 seconds.
    private val okHttpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .addInterceptor(addHeaderInterceptor())
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()

    // Stored under key TOKEN with an empty default; only this object can assign it.
    var token: String by SpUtilKotlin("TOKEN", "")
        private set
}
