/*
 * Drives the Mine tab's settings screens end to end through a Phone: it submits feedback, opens
 * the notification screen and hands off to system settings, and logs out. Each test starts from
 * openMine and moves on by tapping view ids. It judges the outcome from toasts, on-screen texts
 * and the top activity. The logout test then checks every place that could still hold the session:
 * the stored TOKEN, the Room account tables, the server's answer to the old token, and where the
 * avatar leads.
 */
package com.ralritec.hzdy2.ui.mine

import android.Manifest
import android.provider.Settings
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.ui.main.MainActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.Phone

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val phone = Phone()

    /**
     * Runs after each test so the next one begins from a new Phone; this class uses stopAndForget
     * rather than the plain stop the other classes use.
     */
    @After
    fun tearDown() = phone.stopAndForget()

    /** J28 */
    @Test
    fun feedbackNeedsTextAndIsThenSent() {
        // Committing while the edit box is still empty must be refused with a toast.
        phone.openMine().tapId("ll_setting").tapId("ll_feedback").tapId("btn_commit")
        assertEquals("请输入您要反馈的内容！", phone.toast())
        phone.type("edit_issue", "希望增加夜间模式").tapId("btn_commit")
        assertEquals("提交成功", phone.toast())
        // A successful commit closes the feedback screen, so the settings screen is on top again.
        assertEquals(SettingActivity::class.java, phone.activity.javaClass)
    }

    /** J29 */
    @Test
    fun notificationSettingShowsTheStateAndOpensTheSystemSettings() {
        phone.openMine().tapId("ll_setting").tapId("ll_notification")
        assertTrue(phone.texts().containsAll(listOf("接收通知", "已开启")))
        // tapForIntent gives back the intent the tap would start. Either settings action passes,
        // and the action is the assertion's message.
        val intent = phone.tapForIntent("ll_notification")!!
        assertTrue(intent.action, intent.action in listOf(
            Settings.ACTION_APP_NOTIFICATION_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        ))
    }

    /** J30 */
    @Test
    fun settingReachesItsScreensAndLogsOut() {
        phone.openMine().tapId("ll_setting")
        // Each row must open its own screen. backKey returns to the settings list before the next
        // row is tapped.
        for ((row, screen) in listOf(
            "ll_feedback" to CommitIssueActivity::class.java, "ll_notification" to NotificationActivity::class.java,
            "ll_account_safe" to AccountSafeActivity::class.java
        )) {
            phone.tapId(row)
            assertEquals(row, screen, phone.activity.javaClass)
            phone.backKey()
        }
        // The token is read before logout so it can be replayed against the server afterwards.
        val token = SpUtilKotlin.getValue("TOKEN", "")

        phone.tapId("btn_logout")
        assertEquals("已退出登录", phone.toast())
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().containsAll(listOf("登录/注册", "欢迎使用德译健康管理系统!")))
        assertEquals("", SpUtilKotlin.getValue("TOKEN", ""))
        val db = AppDatabase.getDatabase(phone.activity)
        // The DAO queries run on Dispatchers.IO inside runBlocking, so Room is not queried on the
        // main thread.
        runBlocking(Dispatchers.IO) {
            assertEquals(0, db.accountDao().getAllAccount().size)
            assertEquals(0, db.accountChildDao().getAllAccountChild().size)
        }
        // the server no longer knows the token
        assertEquals(313, phone.server.post("my/findArchives", "{}", token).get("status").asInt)
        // nor does Mine: its avatar asks for a login, not the old member's centre
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        // The storage and phone-state permissions are granted first, so no permission prompt comes
        // between this tap and the screen it leads to.
        phone.tapId("img_user_icon")
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
    }
}
