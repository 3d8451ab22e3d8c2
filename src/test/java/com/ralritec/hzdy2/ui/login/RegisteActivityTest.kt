/*
 * Follows registration from the agreement screen. A phone number, its code and a repeated password
 * lead to InputUserInfoActivity, where name, sex and birthday finish the sign-up and log in. The
 * test then checks the greeting, the single stored account, and the single stored member built
 * from those three fields.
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
class RegisteActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun registrationFromTheAgreementLogsInTheNewAccountWithItsMember() {
        phone.start().tapId("btn_login").tapId("tv_registe").tapId("tv_finish")
            .type("edit_address", "13700137000").tapId("tv_send_code").type("edit_code", "\$sms")
            .type("edit_pwd", "abc12345").type("edit_pwd_review", "abc12345").tapId("btn_next")
        assertEquals(InputUserInfoActivity::class.java, phone.activity.javaClass)

        phone.type("edit_name", "赵六").tapId("rb_female").tapId("tv_birthday").tapText("确定")
        // The picked date is not fixed in the test; it is read back as the first shown text of the
        // form yyyy-MM-dd.
        val birthday = phone.texts().first { Regex("\\d{4}-\\d{2}-\\d{2}").matches(it) }
        phone.tapId("btn_finish")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("您好,赵六"))
        assertEquals(listOf("13700137000"), storedAccounts().map { it.phoneNumber })
        // single() fails unless exactly one member is stored.
        val me = storedMembers().single()
        assertEquals(listOf("赵六", "女", birthday), listOf(me.userName, me.sex, me.birthday))
    }
}
