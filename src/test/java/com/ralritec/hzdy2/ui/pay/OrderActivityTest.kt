/*
 * Checks the order list screen reached through openOrders: its tabs, its paging, the month filter
 * and the empty state. Row counts come from orderRows, which reads the adapter's itemCount.
 * swipeOrdersToEnd and pullOrders drive the paging. The expected numbers rest on the orders the
 * server holds for the default account.
 */
package com.ralritec.hzdy2.ui.pay

import android.widget.NumberPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun mineOrdersListsEachTabAndARowOpensPaymentOrDetails() {
        phone.openOrders()
        assertEquals(OrderActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().containsAll(listOf("我的订单", "去支付", "已完成")))

        phone.tapId("wait_pay")
        // The wait_pay tab holds one order for this account, and a row in that state leads to
        // payment.
        assertEquals(1, phone.orderRows())
        phone.tapText("订单号")
        assertEquals(PayActivity::class.java, phone.activity.javaClass)

        // Back returns to the list. The cancel tab then shows two rows, and a cancelled row opens
        // its details rather than payment.
        phone.backKey().tapId("cancel_text")
        assertEquals(2, phone.orderRows())
        assertTrue(phone.texts().contains("已取消"))
        phone.tapText("订单号")
        assertEquals(OrderDetailsActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("超时未支付"))
    }

    @Test
    fun loadsMoreInPagesOfTenUntilTheEndAndPullStartsAgain() {
        phone.openOrders()
        // A page holds ten rows. The first load shows 10, one swipe adds the last 4 for 14, and a
        // further swipe adds none and shows the end toast.
        assertEquals(10, phone.orderRows())

        phone.swipeOrdersToEnd()
        assertEquals(14, phone.orderRows())

        phone.swipeOrdersToEnd()
        assertEquals(14, phone.orderRows())
        assertEquals("已经到底了", phone.toast())

        // Pulling reloads from the first page, so the count drops back to 10 and paging works
        // again.
        phone.pullOrders()
        assertEquals(10, phone.orderRows())
        phone.swipeOrdersToEnd()
        assertEquals(14, phone.orderRows())
    }

    @Test
    fun thePickedMonthFiltersTheList() {
        phone.openOrders()
        // Gives the first day of the previous month; on the 15th of one month it yields the 1st of
        // the month before. Setting the day first means a day like the 31st never has to be
        // clamped by add().
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }

        phone.tapId("select_date")
        val pickers = ArrayList<NumberPicker>()
        // Walks the dialog's view tree depth first and collects the NumberPickers in layout order.
        // The first is used as the year column and the second as the month.
        fun find(v: android.view.View) {
            if (v is NumberPicker) pickers.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)
        pickers[0].value = month.get(Calendar.YEAR)
        // Calendar months start at 0, so 1 is added to get the picker's 1 to 12 value.
        pickers[1].value = month.get(Calendar.MONTH) + 1
        phone.tapText("确定").tapId("all_text")

        val texts = phone.texts()
        assertTrue(texts.contains(SimpleDateFormat("yyyy年MM月").format(month.time)))
        // Only texts that start with a yyyy-MM-dd date and a space count as order dates, and each
        // must fall in the picked month.
        val dates = texts.filter { Regex("^\\d{4}-\\d{2}-\\d{2} ").containsMatchIn(it) }
        assertTrue(dates.isNotEmpty())
        val prefix = SimpleDateFormat("yyyy-MM").format(month.time)
        assertTrue(dates.toString(), dates.all { it.startsWith(prefix) })
    }

    @Test
    fun aTabWithoutOrdersShowsTheNoDataView() {
        // This other account has no cancelled orders, so the tab shows the no-data text and no row
        // starting with 订单号.
        phone.openOrders("13900139000").tapId("cancel_text")
        assertTrue(phone.texts().contains("暂无订单"))
        assertFalse(phone.texts().any { it.startsWith("订单号") })
    }
}
