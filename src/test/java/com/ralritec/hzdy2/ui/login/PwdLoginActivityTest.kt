/*
 * Checks the password login reached through the registration screen. An email and password log in
 * to an account that is stored under a phone number. The code-login link first demands a phone
 * number, then asks whether SMS arrives. It stays on the screen for 不能 and opens InputCodeActivity
 * for 能, where a code logs in.
 */
package com.ralritec.hzdy2.ui.login

import com.ralritec.hzdy2.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.start

@RunWith(RobolectricTestRunner::class)
class PwdLoginActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun passwordLoginFromTheRegistrationScreenTakesAnEmail() {
        phone.start().toPwdLogin().type("edit_account", "demo@example.com").type("edit_pwd", "abc12345").tapId("btn_login")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("您好,张伟"))
        // The typed account is an email, yet the stored account holds a phone number, so the row
        // is built from the login's answer.
        assertEquals(listOf("13800138000"), storedAccounts().map { it.phoneNumber })
    }

    @Test
    fun codeLoginLinkAsksWhetherSmsArrivesThenLogsInWithTheCode() {
        phone.start().toPwdLogin().tapId("tv_code_login")
        assertEquals("请填写手机号", phone.toast())

        phone.type("edit_account", "13800138000").tapId("tv_code_login")
        // The number in the question is masked, keeping its first three and last four digits.
        assertTrue(phone.texts().contains("您的手机号138****8000现在是否能接收到短信？"))
        phone.tapText("不能")
        assertEquals(PwdLoginActivity::class.java, phone.activity.javaClass)
        // After 不能 the dialog is gone, so no shown text reads 能 any more.
        assertFalse(phone.texts().contains("能"))

        phone.tapId("tv_code_login").tapText("能")
        assertEquals(InputCodeActivity::class.java, phone.activity.javaClass)
        phone.type("v_code", "\$sms")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("您好,张伟"))
    }
}
