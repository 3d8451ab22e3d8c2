/*
 * Starts screens directly with an Intent and checks each one. It covers the check and device lists
 * with the device dialog, scan screens that log an instrument in or open payment, and editing a
 * member. open() starts the screen from the current activity and then waits for idle, so later
 * lookups see the new screen. stored() reads a member from AppDatabase on a separate thread and
 * joins it.
 */
package com.ralritec.hzdy2.ui.check

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.ui.login.AddDeviceActivity
import com.ralritec.hzdy2.ui.login.ScanActivity
import com.ralritec.hzdy2.ui.login.ScanNewActivity
import com.ralritec.hzdy2.ui.main.MainActivity
import com.ralritec.hzdy2.ui.mine.EditUserInfoActivity
import com.ralritec.hzdy2.ui.mine.MyDeviceActivity
import com.ralritec.hzdy2.ui.pay.PayActivity
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start
import stubserver.BackendServer

/** Screens that no screen starts: started as the start script's `start` step does. */
@RunWith(RobolectricTestRunner::class)
class UnstartedScreensTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    /**
     * extras lets a test add Intent extras before the start; the default adds none.
     */
    private fun Phone.open(screen: Class<out Activity>, extras: Intent.() -> Unit = {}): Phone =
        apply { activity.startActivity(Intent(activity, screen).apply(extras)) }.waitIdle()

    @Test
    fun checkAndDeviceScreensShowTheirListsAndTheDeviceDialogRefreshesAndAnswersTaps() {
        phone.start().open(CheckActivity::class.java)
        // Passing texts() as the message shows the whole screen text if the check fails.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(listOf("本人", "父亲", "尿糖", "200/200", "尿糖检测")))

        phone.open(DeviceConnectActivity::class.java).tapId("tv_ble_connect")
        assertTrue(phone.texts().contains("设备一"))
        phone.tapId("tv_flush")
        // tv_flush goes through onFlushClick, which on this screen shows the toast flush.
        assertEquals("flush", phone.toast())
        assertEquals(listOf("设备1一", "设备1一"), phone.texts().filter { it.startsWith("设备") })
        phone.tapId("tv_connect")
        // The connect control reports position 0 through onItemClick, the same path as a row tap.
        assertEquals("0", phone.toast())

        for (screen in listOf(AddDeviceActivity::class.java, MyDeviceActivity::class.java)) {
            // Only checks that each screen starts and becomes the current activity.
            assertEquals(screen, phone.open(screen).activity.javaClass)
        }
    }

    @Test
    fun scanScreensLogTheInstrumentInOrOpenPayment() {
        phone.start().loginByCode()

        // ScanNewActivity asks for the camera; once answered, the scanner reads the instrument's QR code
        phone.qr("ZD1001").open(ScanNewActivity::class.java).allow()
        // The code ZD1001 logs the instrument in, then the main screen is back.
        assertEquals("登录成功", phone.toast())
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        // a text shorter than the code's prefix holds no code
        phone.qr("loginUUID=1").open(ScanNewActivity::class.java).allow()
        assertEquals("二维码无效", phone.toast())

        // ScanActivity's camera gives no frames here: its decoder's answer is handed over as ZXingView would
        phone.open(ScanActivity::class.java)
        (phone.activity as ScanActivity).onScanQRCodeSuccess("loginUUID=1")
        phone.waitIdle()
        assertEquals("二维码无效", phone.toast())
        phone.open(ScanActivity::class.java)
        (phone.activity as ScanActivity).onScanQRCodeSuccess(BackendServer.qrText("ZD2002"))
        phone.waitIdle()
        assertEquals(PayActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun editUserInfoAsksForANameAndSavesTheMember() {
        phone.start().loginByCode()
        val member = stored(102)
        // The member goes in as the ACCOUNT_CHILD extra, and the name box starts filled from it.
        phone.open(EditUserInfoActivity::class.java) { putExtra("ACCOUNT_CHILD", member) }
        assertEquals("李娜", phone.activity.findViewById<EditText>(R.id.edit_name).text.toString())

        // An empty name is refused with a toast, and the screen stays open.
        phone.type("edit_name", "").tapId("btn_save")
        assertEquals("请填写姓名！", phone.toast())
        // a lone decimal point is no height
        phone.type("edit_name", "李娜娜").type("edit_pwd", "2468").type("edit_height", ".").tapId("btn_save")
        assertEquals("更新成功", phone.toast())
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        // the members as the server answered them
        assertEquals("李娜娜", stored(102)?.userName)
    }

    private fun stored(id: Int): AccountChild? {
        var member: AccountChild? = null
        // join() waits for the read and makes the write to member visible before it is returned.
        thread { member = AppDatabase.getDatabase(phone.activity).accountChildDao().getAccountChild(id) }.join()
        return member
    }
}
