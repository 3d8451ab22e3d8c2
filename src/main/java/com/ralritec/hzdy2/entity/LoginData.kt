package com.ralritec.hzdy2.entity

/**
 * 一键登录的返回
 */
data class LoginData(
    val token: String?,
    val userInfo: AccountChild?
)
