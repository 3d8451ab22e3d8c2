/*
 * Covers the forgotten-password path. From the password login, the forget link and the 能 answer
 * open InputCodeActivity, and a code opens ForgetPwdActivity. A valid repeated password then
 * returns to PwdLoginActivity, where it logs in. toForgetPwd replays that path up to the reset
 * screen, so the second test checks only the reset form's validation order.
 */
package com.ralritec.hzdy2.ui.login

import com.ralritec.hzdy2.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.start

@RunWith(RobolectricTestRunner::class)
class InputCodeActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    /**
     * Each call starts the phone anew. The backslash keeps Kotlin from reading $sms as a string
     * template, so the field gets those four characters.
     */
    private fun toForgetPwd() = phone.start().toPwdLogin().type("edit_account", "13800138000")
        .tapId("tv_forget_pwd").tapText("能").type("v_code", "\$sms")

    @Test
    fun forgottenPasswordIsResetWithAResentCodeAndThenLogsIn() {
        phone.start().toPwdLogin().type("edit_account", "13800138000").tapId("tv_forget_pwd").tapText("能")
        assertEquals(InputCodeActivity::class.java, phone.activity.javaClass)
        // The resend text only appears after the can-not-receive link is tapped, so both taps are
        // needed before the toast.
        phone.tapId("tv_can_not_rec_code").tapText("重新发送验证码")
        assertEquals("发送成功！", phone.toast())

        phone.type("v_code", "\$sms")
        assertEquals(ForgetPwdActivity::class.java, phone.activity.javaClass)
        phone.type("edit_pwd", "newpass123").type("edit_pwd_review", "newpass123").tapId("btn_next")
        assertEquals("修改成功", phone.toast())
        assertEquals(PwdLoginActivity::class.java, phone.activity.javaClass)

        phone.type("edit_pwd", "newpass123").tapId("btn_login")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun resetRefusesAnEmptyBadlyFormedOrUnrepeatedPassword() {
        // The refusals come in a fixed order: empty, then format, then mismatch. Each step fixes
        // only the earlier fault so that the next message shows.
        toForgetPwd().tapId("btn_next")
        assertEquals("请输入新密码", phone.toast())
        phone.type("edit_pwd", "abc").tapId("btn_next")
        assertEquals("密码格式有误", phone.toast())
        phone.type("edit_pwd", "newpass123").type("edit_pwd_review", "newpass12").tapId("btn_next")
        assertEquals("两次密码不一致", phone.toast())
        assertEquals(ForgetPwdActivity::class.java, phone.activity.javaClass)
    }
}
