package com.ralritec.hzdy2.ui.main

import android.Manifest
import com.ralritec.hzdy2.ui.pay.PayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import phone.Phone
import phone.loginByCode
import phone.start

/** Home's 扫码检测: an unpaid order first, else the scan and the instrument login. */
@RunWith(RobolectricTestRunner::class)
class ScanTestTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun aFreeInstrumentLogsInAndAPaidOneOpensPaymentWithItsPrice() {
        // account 2 has no unpaid order: the camera's permission first, then the scan
        phone.start().loginByCode("13900139000").qr("ZD1001").tapId("tv_scan_test2")
        assertTrue(shadowOf(phone.activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        phone.allow()
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertEquals("登录成功", phone.toast())

        phone.qr("ZD2002").tapId("tv_scan_test2")
        assertEquals(PayActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("9.90"))
        val extras = phone.activity.intent.extras!!
        assertEquals("ZD2002", extras.getString("pubNum"))
        assertEquals(300L, extras.getLong("expire"))
        assertEquals(32, extras.getString("uuid")!!.length)
    }

    @Test
    fun anUnpaidOrderOpensItsPaymentInsteadOfTheScan() {
        phone.start().loginByCode().qr("ZD1001").tapId("tv_scan_test2")
        assertEquals(PayActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("9.90"))
        // the seed's only unpaid order of account 1 is its 14th
        assertEquals("14", phone.activity.intent.getStringExtra("orderId"))
    }

    @Test
    fun anUnknownInstrumentShowsTheServersMessage() {
        phone.start().loginByCode("13900139000").qr("ZD9999").tapId("tv_scan_test2").allow()
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertEquals("设备不存在", phone.toast())
        // a text shorter than the code's prefix holds no code
        phone.qr("loginUUID=1").tapId("tv_scan_test2")
        assertEquals("二维码无效", phone.toast())
    }
}
