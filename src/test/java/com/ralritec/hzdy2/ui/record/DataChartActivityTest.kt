/*
 * Checks the chart screen of the Record tab. It covers which tests become points, how categories,
 * result filters and hour spans narrow them, point colours and icons, taps on points, and the
 * spoken advice. Points are read back through chartPoints, where each entry's data is a TestData,
 * and point counts are compared with the three statistics boxes. Two tests restart the phone with
 * a server seeded from an edited seed.json, which is why phone is a var. Each test ends with
 * close, which also drops the cached database.
 */
package com.ralritec.hzdy2.ui.record

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.github.mikephil.charting.components.YAxis
import com.google.gson.JsonParser
import com.ralritec.hzdy2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start

/** The chart of one item over time, from the Record tab's 数据图表 (member 张伟). */
@RunWith(RobolectricTestRunner::class)
class DataChartActivityTest {
    private var phone = Phone()

    @After
    fun tearDown() = phone.close()

    /**
     * Logs in with loginByCode's default account and opens Record and its chart; the item shown
     * first is 尿钙.
     */
    private fun openChart() = phone.start().loginByCode().tapId("rb_record").tapId("tv_data_list")

    /**
     * Reads a statistics box as a number after dropping the trailing 次; a box showing 7次 gives 7.
     */
    private fun count(id: Int) = phone.activity.findViewById<TextView>(id).text.toString().removeSuffix("次").toInt()

    @Test
    fun chartDrawsTheMembersTestsOfTheItemAndSpeaksItsAdvice() {
        openChart()
        assertEquals(DataChartActivity::class.java, phone.activity.javaClass)
        val tips = phone.texts().first { it.startsWith("尿钙共检测") }
        val points = phone.chartPoints
        // The part of the tips before the first ， must state how many points are drawn.
        assertEquals(tips, "尿钙共检测${points.size}次", tips.substringBefore("，"))
        // Every point belongs to detection item 1, the item opened first.
        assertTrue(points.isNotEmpty() && points.all { it.detectionItemId == 1 })
        // The three boxes split all the points between them, so their counts add up to the point
        // count.
        assertEquals(points.size, count(R.id.tv_num_zc) + count(R.id.tv_num_ys) + count(R.id.tv_num_bzc))
        // Draws once into an off-screen bitmap so that the chart's render path runs with this
        // data.
        phone.chart.draw(Canvas(Bitmap.createBitmap(phone.chart.width, phone.chart.height, Bitmap.Config.ARGB_8888)))

        // The speech shadow is taken before the tap so the last spoken text can be read
        // afterwards.
        val speech = (phone.activity as DataChartActivity).mTts.engine()
        phone.tapId("broadcasting_btn")
        assertTrue(speech.lastSpokenText.startsWith(tips))
    }

    @Test
    fun aCategoryDrawsOnlyTheTestsOfItsResult() {
        openChart().tapId("rb_ndy")
        assertTrue(phone.texts().contains("尿胆原(肝胆胰早期病变)"))
        // 尿胆原: 18 low, 14 normal, 13 high; 尿酸碱: 15 acid, 16 neutral, 17 alkaline
        for ((id, result) in listOf("selected_low_normal" to "18", "selected_normal" to "14", "selected_hight_normal" to "13")) {
            phone.tapId(id)
            assertTrue(id, phone.chartPoints.isNotEmpty() && phone.chartPoints.all { it.testResult == result })
        }
        phone.tapId("rb_nsj").tapId("selected_hight_normal")
        // With one filter on, the point count equals that filter's own box alone.
        assertEquals(count(R.id.tv_num_bzc), phone.chartPoints.size)
        assertTrue(phone.chartPoints.isNotEmpty() && phone.chartPoints.all { it.testResult == "17" })
        phone.tapId("selected_all")
        assertEquals(count(R.id.tv_num_zc) + count(R.id.tv_num_ys) + count(R.id.tv_num_bzc), phone.chartPoints.size)
    }

    @Test
    fun aTimeSpanDrawsOnlyItsHoursUntilAllOrReset() {
        openChart()
        val all = phone.chartPoints.size
        phone.tapId("hour_selected").tapText("早晨").tapText("完成")
        // Characters 11 and 12 of a yyyy-MM-dd HH:mm:ss time are the hour. The morning span must
        // keep only hours 6 to 8 and must drop some points.
        val hours = phone.chartPoints.map { it.detectionTime.substring(11, 13).toInt() }
        assertTrue(hours.toString(), hours.isNotEmpty() && hours.size < all && hours.all { it in 6..8 })

        phone.tapId("hour_all")
        assertEquals(all, phone.chartPoints.size)

        // Resetting after picking a span on another category brings back the first category, the
        // placeholder text and all its points.
        phone.tapId("rb_nt").tapId("hour_selected").tapText("早晨").tapText("完成").tapId("tv_reset")
        assertTrue(phone.texts().containsAll(listOf("尿钙(生理、病理性缺钙)", "选择时间")))
        assertEquals(all, phone.chartPoints.size)
        assertTrue(phone.chartPoints.all { it.detectionItemId == 1 })
    }

    @Test
    fun proteinReadingsOnTheUpperBoundOfTheirRangeTakeItsColour() {
        // every normal 尿蛋白 reading 0.15, every suspicious one 0.3
        phone.stop()
        // Ranges 4 and 5 are each narrowed to a single value, so every such reading lies on its
        // range's upper bound.
        phone = Phone(seededServer { seed ->
            seed.getAsJsonObject("ranges").add("4", JsonParser.parseString("[0.15,0.15]"))
            seed.getAsJsonObject("ranges").add("5", JsonParser.parseString("[0.3,0.3]"))
        })
        openChart().tapId("rb_ndb")
        val set = phone.chart.data.getDataSetByIndex(0)
        val points = phone.chartPoints
        // Groups each point's circle colour by its result code; each code must map to exactly one
        // colour.
        val colours = points.indices.groupBy({ points[it].testResult }, { set.getCircleColor(it) })
        assertEquals(setOf(phone.chart.COLOR_GREEN.toInt()), colours["4"]!!.toSet())
        assertEquals(setOf(phone.chart.COLOR_ORANGE.toInt()), colours["5"]!!.toSet())
    }

    @Test
    fun aPointsStateIconMatchesWholeIds() {
        // 张伟's tests hold the states 12 and 2#10 in turn: only the second is 餐后
        phone.stop()
        // The first test entry's auxiliaryId becomes an array of two ids.
        phone = Phone(seededServer { seed ->
            seed.getAsJsonArray("tests")[0].asJsonObject.add("auxiliaryId", JsonParser.parseString("[\"12\",\"2#10\"]"))
        })
        openChart()
        val set = phone.chart.data.getDataSetByIndex(0)
        // 12 must get no icon even though it contains 2, while 2#10 must get one, so ids are
        // matched whole and not by substring.
        val icons = phone.chartPoints.indices.groupBy({ phone.chartPoints[it].auxiliaryId }, { set.getEntryForIndex(it).icon != null })
        assertEquals(setOf(false), icons["12"]!!.toSet())
        assertEquals(setOf(true), icons["2#10"]!!.toSet())
    }

    @Test
    fun aTapWhereAPointWasOpensNothingOnceTheChartIsEmpty() {
        openChart()
        val entry = phone.chart.data.getDataSetByIndex(0).getEntryForIndex(0)
        // The point's pixel position is taken once and reused after the chart has emptied.
        val at = phone.chart.getPixelForValues(entry.x, entry.y, YAxis.AxisDependency.LEFT)
        phone.touch(phone.chart, at.x.toFloat(), at.y.toFloat())
        assertEquals(RecordDetailActivity::class.java, phone.activity.javaClass)

        // 尿酸碱 has no acid test
        phone.back().tapId("rb_nsj").tapId("selected_low_normal")
        // This filter leaves no points, so a tap on the same pixel must open nothing.
        assertTrue(phone.chartPoints.isEmpty())
        phone.touch(phone.chart, at.x.toFloat(), at.y.toFloat())
        assertEquals(DataChartActivity::class.java, phone.activity.javaClass)
    }
}
