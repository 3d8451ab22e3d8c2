/*
 * Drives the IC card login from Home's login button through the code login screen with a card
 * number and password. It then checks that MainActivity is on top, that its greeting names the
 * card's holder, and that exactly one account is stored.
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
class IcCardActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun cardLoginFromTheCodeLoginScreenLogsInTheCardsAccount() {
        phone.start().tapId("btn_login").tapId("tv_account_login")
            .type("edit_card_num", "88020001").type("edit_psw", "654321").tapId("check_icon").tapId("btn_login")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("您好,王芳"))
        // The stored phone number differs from the typed card number, so the stored account row
        // comes from the login's answer rather than from the typed fields.
        assertEquals(listOf("13900139000"), storedAccounts().map { it.phoneNumber })
    }
}
