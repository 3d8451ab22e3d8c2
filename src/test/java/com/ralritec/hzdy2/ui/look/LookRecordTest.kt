package com.ralritec.hzdy2.ui.look

import com.ralritec.hzdy2.ui.home.MeaningActivity
import com.ralritec.hzdy2.ui.record.DataChartActivity
import com.ralritec.hzdy2.ui.record.RecordDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class LookRecordTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    /** The back key on the top screen itself. */
    private fun Phone.leave(): Phone = apply { activity.onBackPressed() }.waitIdle()

    @Test
    fun aLookedAtPersonsTestsByCountPeriodAndFilterOpenDetailMeaningAndChart() {
        phone.start().loginByCode().tapId("rb_mine").tapId("ll_me_look").tapText("王芳")
        assertEquals(LookRecordActivity::class.java, phone.activity.javaClass)
        // the latest test under its time
        assertTrue(phone.texts().any { it.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) })

        phone.tapText("最近7次")
        assertTrue(phone.texts().containsAll(listOf("最近7次曲线图", "尿钙", "尿酸碱")))
        // each test under its time; the first one's 尿钙 tag opens the meaning of 尿钙
        assertTrue(phone.texts().any { it.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) })
        phone.tapId("tv_ng_conn").tapId("tv_edit")
        assertEquals("尿钙", phone.texts().first())
        phone.leave()

        // filter: 尿糖, result 正常
        phone.tapId("tv_selected").tapText("尿糖").tapText("正常").tapId("tv_finish")
        assertTrue(phone.texts().contains("尿糖"))
        assertFalse(phone.texts().contains("尿钙"))

        // the tag popup opens the item's meaning, a row its detail, the chart link the chart
        phone.tapId("tv_nt_conn").tapId("tv_edit")
        assertEquals(MeaningActivity::class.java, phone.activity.javaClass)
        assertEquals("尿糖", phone.texts().first())
        phone.leave().tapId("re_layout")
        assertEquals(RecordDetailActivity::class.java, phone.activity.javaClass)
        phone.leave().tapId("tv_data_list")
        assertEquals(DataChartActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("王芳"))

        // a period from TimeSelectActivity: this month
        phone.leave().tapId("tv_select_time").tapId("tv_month").tapText("确定").tapId("tv_toolbar_action")
        val month = YearMonth.now()
        assertTrue(phone.texts().contains("${month.atDay(1)} - ${month.atEndOfMonth()}"))
    }
}
