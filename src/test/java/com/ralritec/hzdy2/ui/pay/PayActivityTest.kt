/*
 * Exercises the payment screen against PayClient. Its lastOrder records the channel and signed
 * string it was handed, and its paid flag decides what it answers. One test signs an unpaid order,
 * one pays it, and one pays for an instrument login reached by scanning a QR code. canSign asks
 * the server directly whether a pending login can still be signed, which shows what leaving the
 * screen gave up.
 */
package com.ralritec.hzdy2.ui.pay

import billing.PayClient
import com.google.gson.Gson
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.Phone
import phone.loginByCode
import phone.start
import stubserver.BackendServer

@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() {
        // paid is shared by all tests, so it is reset here to keep one test's paid answer from
        // reaching the next.
        PayClient.paid = false
        phone.stop()
    }

    /** The server signs a payment of this pending instrument login for the logged-in account. */
    private fun canSign(loginUUID: String) = runBlocking {
        // Posts a hand-built JSON body with payTypeId 1 and the login id through the app's own
        // Retrofit service; the only result is whether the server reported success.
        RetrofitService.default.getSignOrder(
            Gson().toJson(mapOf("payTypeId" to "1", "loginUUID" to loginUUID))
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        ).isSuccess()
    }

    @Test
    fun anUnpaidOrderIsSignedAndHandedOverStaysUnpaidAndBackGivesUp() {
        phone.openOrders().tapId("wait_pay")
        // The order number is cut from the row's label so the signed string can be checked for it.
        val orderNo = phone.texts().first { it.startsWith("订单号：") }.removePrefix("订单号：")
        phone.tapText("订单号")
        assertEquals(PayActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().containsAll(listOf("9.90", "微信支付", "支付宝支付")))

        val before = PayClient.lastOrder
        phone.tapText("微信支付").tapText("确认支付")
        // assertNotSame shows that a new order reached PayClient, not one left over from earlier.
        assertNotSame(before, PayClient.lastOrder)
        val (channel, signed) = PayClient.lastOrder!!
        assertEquals(PayClient.CHANNEL_WECHAT, channel)
        assertTrue(signed, signed.contains("orderNo=$orderNo"))
        // the stand-in answers unpaid: the screen stays
        assertEquals(PayActivity::class.java, phone.activity.javaClass)

        phone.backKey()
        assertEquals(OrderActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun aPaidOrderClosesThePaymentWithOneSuccessToast() {
        // a payment screen opened and left before does not answer too
        phone.openOrders().tapText("去支付").backKey().tapText("去支付")
        // paid is set only after the first payment screen was left, so only the second screen's
        // payment gets the paid answer.
        PayClient.paid = true
        val toasts = ShadowToast.shownToastCount()
        phone.tapText("确认支付")
        assertEquals("支付成功", phone.toast())
        // Exactly one more toast is expected; a second success toast would mean the screen that
        // was left also reacted.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(OrderActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun aScanThatNeedsPaymentPaysForThatLoginAndBackGivesUpThatLoginOnly() {
        phone.start().loginByCode("13900139000")
        val qr = BackendServer.qrText("ZD2002")
        // The login id is the QR text between 'loginUUID=' and the next '&'.
        val uuid = qr.substringAfter("loginUUID=").substringBefore("&")
        phone.qr(qr).tapId("tv_scan_test2").allow()
        assertEquals(PayActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("9.90"))
        // the same account scans the instrument on another phone meanwhile
        val other = "0f" + uuid.substring(2)
        // A second login id for the same instrument, made by replacing the first two characters,
        // is scanned through the server for the same account.
        assertTrue(runBlocking { RetrofitService.default.scanLogin(other, "ZD2002").isSuccess() })

        val before = PayClient.lastOrder
        phone.tapText("确认支付")
        assertNotSame(before, PayClient.lastOrder)
        // The signed string must carry this phone's login id and the instrument, not the other
        // login.
        assertTrue(PayClient.lastOrder!!.second.contains("loginUUID=$uuid&instrumentNumber=ZD2002"))
        assertEquals(PayActivity::class.java, phone.activity.javaClass)

        phone.backKey()
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        // Leaving gave up only this login: it can no longer be signed, while the other one still
        // can.
        assertFalse(canSign(uuid))
        assertTrue(canSign(other))
    }
}
