/*
 * Drives the chart's period picker: a period whose end comes before its begin is refused from
 * either side, and a valid period limits the chart. Days are set with pickDay on the open date
 * dialog. After confirming, each point's date is read from its detectionTime.
 */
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
import java.time.LocalDate

/** The period picker of the chart: begin ≤ end, and the chart draws only that period. */
@RunWith(RobolectricTestRunner::class)
class TimeSelectActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.close()

    @Test
    fun anEndBeforeTheBeginIsRefusedAndThePeriodChosenLimitsTheChart() {
        // Uses yesterday, so the later too-late begin of day plus one is today.
        val day = LocalDate.now().minusDays(1)
        phone.start().loginByCode().tapId("rb_record").tapId("tv_data_list").tapId("tv_select_time")
        assertEquals(TimeSelectActivity::class.java, phone.activity.javaClass)

        phone.tapId("tv_day_1").pickDay(day).tapId("tv_day_2").pickDay(day.minusDays(1))
        assertEquals("结束时间不能小于开始时间", phone.toast())
        // The refused end leaves the begin as picked and the end label unset.
        assertTrue(phone.texts().containsAll(listOf("$day", "结束时间")))

        phone.tapId("tv_day_2").pickDay(day)
        // nor is a start after that end
        phone.tapId("tv_day_1").pickDay(day.plusDays(1))
        assertEquals("开始时间不能大于结束时间", phone.toast())
        phone.tapId("tv_toolbar_action")
        assertEquals(DataChartActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("$day - $day"))
        // The first ten characters of detectionTime are its yyyy-MM-dd date, the same form
        // LocalDate's toString gives.
        val days = phone.chartPoints.map { it.detectionTime.substring(0, 10) }
        assertTrue(days.toString(), days.isNotEmpty() && days.all { it == "$day" })
    }
}
