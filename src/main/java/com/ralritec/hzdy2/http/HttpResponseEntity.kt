/*
 * Wraps every backend reply. isSuccess checks for expired-login codes first and sends the user to
 * login, and only then compares status with 200.
 */
package com.ralritec.hzdy2.http

import com.ralritec.hzdy2.manager.ActivityManager

/**
 * 后端返回的统一格式：{status, message, data}
 */
data class HttpResponseEntity<T>(val status: Int, val message: String?, val data: T?)

/**
 * Http 请求结果的状态判断
 */


fun <T> HttpResponseEntity<T>.isSuccess(): Boolean {
    /**
     * Each call with such a status calls goLogin again and returns false.
     */
    if (isLoginFailed()) {
        ActivityManager.goLogin()
        return false
    }
    return status == ApiCode.HTTP_SUCCESS
}

/**
 * 状态码表示登录已失效，需要重新登录
 */
fun <T> HttpResponseEntity<T>.isLoginFailed(): Boolean {
    return status == ApiCode.HTTP_313 ||
            status == ApiCode.HTTP_511 ||
            status == ApiCode.HTTP_516 ||
            status == ApiCode.HTTP_518 ||
            status == ApiCode.HTTP_519 ||
            status == ApiCode.HTTP_352
}
