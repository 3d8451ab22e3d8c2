/*
 * Tests SMS-code login. A valid phone, the sent code and a ticked agreement store one account, its
 * three members and a token, then return to the main screen. An empty or short phone, an empty
 * code, an unticked agreement and a wrong code are each refused with a toast.
 */
package com.ralritec.hzdy2.ui.login

import com.ralritec.hzdy2.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.start

@RunWith(RobolectricTestRunner::class)
class CodeLoginActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun smsCodeLoginStoresTheAccountAndItsMembersAndReturnsToTheMainScreen() {
        phone.start().tapId("btn_login").type("edit_phone", "13800138000").tapId("tv_send_code")
        assertEquals("发送成功！", phone.toast())
        // After a send, the send control shows 60s.
        assertTrue(phone.texts().contains("60s"))

        // \$sms is the literal text $sms; the escape stops Kotlin from reading it as a string
        // template.
        phone.type("edit_code", "\$sms").tapId("check_icon").tapId("btn_login")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("您好,张伟"))
        assertEquals(listOf("13800138000"), storedAccounts().map { it.phoneNumber })
        assertEquals(setOf(101, 102, 103), storedMembers().map { it.id }.toSet())
        assertTrue(storedToken().isNotEmpty())
    }

    @Test
    fun refusesEmptyOrInvalidPhoneEmptyCodeUntickedAgreementAndAWrongCode() {
        phone.start().tapId("btn_login").tapId("tv_send_code")
        assertEquals("请输入手机号", phone.toast())
        phone.type("edit_phone", "1380013").tapId("tv_send_code")
        assertEquals("请输入正确的手机号", phone.toast())

        phone.type("edit_phone", "13800138000").tapId("tv_send_code").tapId("btn_login")
        assertEquals("请输入验证码", phone.toast())
        // Picks a code that differs from the one the server sent, whatever that was.
        val wrong = if (phone.server.lastCode("13800138000") == "000000") "111111" else "000000"
        phone.type("edit_code", wrong).tapId("btn_login")
        // The agreement is checked before the code, so even a wrong code gets this toast.
        assertEquals("请先阅读并同意用户协议及隐私政策", phone.toast())

        phone.tapId("check_icon").tapId("btn_login")
        assertEquals("验证码错误", phone.toast())
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
        // A refused login stores no account.
        assertTrue(storedAccounts().isEmpty())
    }
}
