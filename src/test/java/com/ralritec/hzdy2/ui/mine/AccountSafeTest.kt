/*
 * Covers the account-safety screens reached from the Mine tab: binding a new phone number or email
 * with a code, changing the password, the fingerprint switch, and cancelling the account. Each
 * change is checked on screen and again by a password login the test sends to the server itself.
 * That message shows which account and password the server now accepts. stopAndForget releases the
 * database instance at the end.
 */
package com.ralritec.hzdy2.ui.mine

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

@RunWith(RobolectricTestRunner::class)
class AccountSafeTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stopAndForget()

    /** J25 */
    @Test
    fun aNewPhoneNumberIsBoundWithItsCode() {
        phone.openMine().tapId("ll_account_safe")
        // The masked forms keep the first three and last four digits of the number, and the first
        // two letters of the email's local part.
        assertTrue(phone.texts().containsAll(listOf("138****8000", "de***@example.com")))
        phone.tapId("ll_phone")
        assertTrue(phone.texts().contains("当前绑定手机号：138****8000"))
        phone.type("edit_new_phone", "13700137000").tapId("tv_send_code").type("edit_code", "\$sms").tapId("btn_commit")
        assertEquals("修改成功", phone.toast())
        assertEquals(AccountSafeActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("137****7000"))
        // Logging in with the new number and the unchanged password shows the server moved the
        // account, not just the screen.
        assertEquals("操作成功", phone.server.passwordLogin("13700137000", "abc12345"))
    }

    @Test
    fun aNewEmailIsBoundWithItsCode() {
        phone.openMine().tapId("ll_account_safe").tapId("ll_email")
            .type("edit_new_email", "zhang@example.com").tapId("tv_send_code").type("edit_code", "\$sms").tapId("btn_commit")
        assertEquals("修改成功", phone.toast())
        assertEquals(AccountSafeActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("zh***@example.com"))
        assertEquals("操作成功", phone.server.passwordLogin("zhang@example.com", "abc12345"))
    }

    @Test
    fun theNewPasswordIsTheOneThatLogsIn() {
        phone.openMine().tapId("ll_account_safe").tapId("ll_pwd")
            .type("edit_old_pwd", "abc12345").type("edit_new_pwd", "xyz98765").type("edit_re_pwd", "xyz98765")
            .tapId("btn_commit")
        assertEquals("修改成功", phone.toast())
        assertEquals(AccountSafeActivity::class.java, phone.activity.javaClass)
        assertEquals("操作成功", phone.server.passwordLogin("13800138000", "xyz98765"))
        // The old password must now fail, so a server that accepted both would be caught.
        assertEquals("密码错误", phone.server.passwordLogin("13800138000", "abc12345"))
    }

    @Test
    fun aPasswordChangeIsRefusedUntilTheFieldsAreRightAndTheOldOneIs() {
        phone.openMine().tapId("ll_account_safe").tapId("ll_pwd").tapId("btn_commit")
        assertEquals("请输入旧密码", phone.toast())
        // This old password is wrong on purpose. The last toast shows it is refused only after
        // every other check passes.
        phone.type("edit_old_pwd", "abc00000").tapId("btn_commit")
        assertEquals("请输入新密码", phone.toast())
        // The hyphen alone is enough for the format check to refuse the password.
        phone.type("edit_new_pwd", "xyz-98765").tapId("btn_commit")
        assertEquals("密码格式有误", phone.toast())
        phone.type("edit_new_pwd", "xyz98765").type("edit_re_pwd", "xyz98766").tapId("btn_commit")
        assertEquals("两次密码不一致", phone.toast())
        phone.type("edit_re_pwd", "xyz98765").tapId("btn_commit")
        assertEquals("原密码错误", phone.toast())
        assertEquals(UpdatePWDActivity::class.java, phone.activity.javaClass)
        // The refused change leaves the original password working on the server.
        assertEquals("操作成功", phone.server.passwordLogin("13800138000", "abc12345"))
    }

    @Test
    fun theFingerprintSettingSaysThePhoneHasNoFingerprintHardware() {
        // press dispatches down and up touch events instead of a plain performClick.
        phone.openMine().tapId("ll_account_safe").tapId("ll_zhiwen").press("sw")
        assertEquals("您的手机不支持指纹功能", phone.toast())
    }

    @Test
    fun aConfirmedCancellationRemovesTheAccountFromTheServer() {
        phone.openMine().tapId("ll_account_safe").tapId("ll_information_security").tapId("ll_account_cancellation")
            .tapId("btn_apply")
        assertTrue(phone.texts().contains("是否确认注销账号,注销后将无法撤销"))
        phone.tapText("确定")
        // Only leaving the cancellation screen is checked, not which screen comes next.
        assertNotEquals(AccountCancellationActivity::class.java, phone.activity.javaClass)
        assertEquals("账号不存在", phone.server.passwordLogin("13800138000", "abc12345"))
    }
}
