/*
 * Checks formats with anchored regexes and masks phone numbers and emails for display.
 */
package com.ralritec.hzdy2.util

/**
 * 手机号、邮箱、密码的格式校验与脱敏显示
 */
object VerifyUtils {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    /**
     * The domain needs at least one dot-separated part after the first label.
     */
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
    // 6-16位字母或数字
    private val PASSWORD = Regex("^[A-Za-z0-9]{6,16}$")

    fun verifyPhone(phone: String): Boolean = PHONE.matches(phone)

    fun verifyEmail(email: String): Boolean = EMAIL.matches(email)

    fun verifyPassword(password: String): Boolean = PASSWORD.matches(password)

    /**
     * 138****8000
     */
    fun showPhone(phone: String): String =
        if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

    /**
     * ab***@qq.com
     */
    fun showEmail(email: String?): String {
        if (email == null) return ""
        val at = email.indexOf('@')
        // Three or more characters before @ keep the first two; a shorter local part, or no @,
        // returns the email unchanged.
        return if (at > 2) email.substring(0, 2) + "***" + email.substring(at) else email
    }
}
