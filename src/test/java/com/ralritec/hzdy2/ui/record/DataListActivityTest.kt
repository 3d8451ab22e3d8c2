package com.ralritec.hzdy2.ui.record

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start

/** A statistics box of the chart lists the tests of its result, by day. */
@RunWith(RobolectricTestRunner::class)
class DataListActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.close()

    @Test
    fun aStatisticsBoxListsItsResultsTestsByDayAndAnEmptyOneSaysSo() {
        // 尿酸碱 has no acid test: its box says so instead of opening an empty list
        phone.start().loginByCode().tapId("rb_record").tapId("tv_data_list").tapId("rb_nsj").tapId("ll_zc")
        assertEquals(DataChartActivity::class.java, phone.activity.javaClass)
        assertEquals("暂无数据", phone.toast())

        phone.tapId("rb_ng").tapId("ll_ys")
        assertEquals(DataListActivity::class.java, phone.activity.javaClass)
        val texts = phone.texts()
        assertEquals("排钙正常参考区", texts[0])
        // day headers (今天 or the date), newest first, each over its tests' times and 尿钙 values
        val days = texts.filter { it == "今天" || it.matches(Regex("\\d{4}-\\d\\d-\\d\\d")) }
        assertTrue(texts.toString(), days.isNotEmpty() && days.drop(1).zipWithNext().all { (a, b) -> a > b })
        assertTrue(texts.toString(), texts.any { it.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) })
        val values = texts.filter { it.matches(Regex("\\d+\\.\\d{4}")) }.map { it.toDouble() }
        assertTrue(values.toString(), values.isNotEmpty() && values.all { it in 3.0..10.0 })
        assertTrue(texts.none { it.startsWith("尿") && it != "尿钙" })
    }
}
