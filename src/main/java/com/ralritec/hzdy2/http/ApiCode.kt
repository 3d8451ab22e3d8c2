/*
 * Status codes compared with HttpResponseEntity.status: 200 is success, and isLoginFailed treats
 * the six others as an expired login.
 */
package com.ralritec.hzdy2.http

/**
 * Des: 后端返回的状态码
 */
interface ApiCode {
    /**
     * 除 HTTP_SUCCESS 外均按登录失效处理
     */
    companion object {
        const val HTTP_SUCCESS = 200
        const val HTTP_313 = 313
        const val HTTP_511 = 511
        const val HTTP_516 = 516
        const val HTTP_518 = 518
        const val HTTP_519 = 519
        const val HTTP_352 = 352
    }
}
