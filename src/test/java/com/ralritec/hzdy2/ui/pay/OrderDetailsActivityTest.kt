/*
 * Opens order details from the list tabs and checks what each order state offers. A completed
 * order links to its test result and to customer service, an unpaid one links to payment, and a
 * cancelled one shows its reason. Navigation goes by visible texts, with backKey to step back, and
 * the row tapped is the first one whose text starts with 订单号.
 */
package com.ralritec.hzdy2.ui.pay

import com.ralritec.hzdy2.ui.record.RecordDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

@RunWith(RobolectricTestRunner::class)
class OrderDetailsActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun aCompletedOrderShowsItsPaymentOpensTheTestResultAndCallsCustomerService() {
        phone.openOrders().tapId("completed_text").tapText("订单号")
        assertEquals(OrderDetailsActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().containsAll(listOf("已完成", "支付时间", "查看测试结果", "对此订单有疑问", "对测试结果有疑问")))

        phone.tapText("查看测试结果")
        assertEquals(RecordDetailActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("检测详情"))

        // Back from the result returns to the details, where the order question opens the
        // customer-service view.
        phone.backKey().tapText("对此订单有疑问")
        // the customer service number that the start stored from the server's static data
        assertTrue(phone.texts().containsAll(listOf("联系客服", "400-800-1234")))
    }

    @Test
    fun anUnpaidOrderOffersPaymentAndACancelledOneItsReason() {
        phone.openOrders().tapText("订单号")
        assertTrue(phone.texts().containsAll(listOf("待支付", "检测时间", "前往支付")))
        assertFalse(phone.texts().contains("查看测试结果"))
        phone.tapText("前往支付")
        assertEquals(PayActivity::class.java, phone.activity.javaClass)

        // Two backs leave payment and then the details, landing on the list so another tab can be
        // chosen.
        phone.backKey().backKey().tapId("cancel_text").tapText("订单号")
        assertTrue(phone.texts().containsAll(listOf("已取消", "超时未支付", "联系客服", "查看未完成的原因")))
        phone.tapText("查看未完成的原因")
        assertTrue(phone.texts().contains("400-800-1234"))
    }
}
