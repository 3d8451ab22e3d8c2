/*
 * Opens one test's detail screen by tapping a chart point. It then checks the screen's contents,
 * adds and edits the pre-test state, and deletes the test. openTest counts back from the newest
 * point and returns that test's number. The tests use that number to look up the server's own
 * record through server.test, and latest supplies the newest test's time.
 */
package com.ralritec.hzdy2.ui.record

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start

/** One test, opened by tapping its point on the chart (member 张伟). */
@RunWith(RobolectricTestRunner::class)
class RecordDetailActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.close()

    /** Opens the test of the chart's point: 0 the latest, 1 the one before. */
    private fun openTest(fromLatest: Int): String {
        phone.start().loginByCode().tapId("rb_record").tapId("tv_data_list")
        // chartPoints is oldest first, so the newest is the last index; with 20 points, 0 gives
        // index 19 and 1 gives 18.
        val index = phone.chartPoints.size - 1 - fromLatest
        val number = phone.chartPoints[index].testNumber
        phone.tapChartPoint(index)
        assertEquals(RecordDetailActivity::class.java, phone.activity.javaClass)
        return number
    }

    @Test
    fun aChartPointOpensItsTestWithStateAndTips() {
        openTest(0)
        val texts = phone.texts()
        // The time shown must match the newest test of user 101 on the server.
        assertTrue(texts.toString(), texts.containsAll(listOf("检测详情", phone.server.latest(101).second, "餐前,晨起空腹")))
        assertTrue(texts.containsAll(listOf("尿钙", "尿蛋白", "尿亚硝酸盐", "尿糖", "尿胆原", "尿酸碱")))
        assertTrue(texts.any { it.startsWith("本次") && it.endsWith("。") })
    }

    @Test
    fun aStateIsAddedThenEditedOnTheTest() {
        val number = openTest(1)
        phone.tapId("tv_no_state_info")
        assertTrue(phone.texts().containsAll(listOf("检测前状态", "餐前", "熬夜后")))
        phone.tapText("服药后").tapText("确定")
        assertEquals("添加成功", phone.toast())
        assertTrue(phone.texts().contains("餐前,服药后"))
        // Adding 服药后 stores the ids 1#4 with no remarks. The edited text then goes to remarks
        // while the ids stay.
        assertEquals("1#4" to null, phone.server.test(number))

        phone.tapId("tv_state_info").tapId("tv_edit").type("edit_state", "头晕").tapText("确定")
        assertTrue(phone.texts().contains("餐前,服药后,头晕"))
        assertEquals("1#4" to "头晕", phone.server.test(number))
    }

    @Test
    fun deletingAsksFirstThenClosesTheTest() {
        val number = openTest(0)
        phone.tapId("delete")
        assertTrue(phone.texts().contains("是否确认删除该检测记录,删除后将无法恢复"))
        phone.tapText("确定")
        assertEquals("删除成功！", phone.toast())
        assertEquals(DataChartActivity::class.java, phone.activity.javaClass)
        // After deletion the server holds no record with that number.
        assertNull(phone.server.test(number))
    }
}
