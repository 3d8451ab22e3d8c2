/*
 * Steps of the record jobs that Phone has no word for: where a chart's point or a ResultView's
 * result box lies, the date picker's columns, what a speech engine said, and a look at the
 * server's records.
 */
package com.ralritec.hzdy2.ui.record

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.YAxis
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.fragment.RecordFragment
import com.ralritec.hzdy2.util.ChineseToSpeech
import com.ralritec.hzdy2.view.MyLineChart2
import com.ralritec.hzdy2.view.ResultView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers
import phone.Phone
import stubserver.BackendServer
import java.io.File
import java.time.LocalDate

/** A server seeded from seed.json as changed by [edit]. */
internal fun seededServer(edit: (JsonObject) -> Unit): BackendServer {
    val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
    edit(seed)
    val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
    return BackendServer.start(0, file.path)
}

internal val Phone.recordFragment: RecordFragment
    get() = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<RecordFragment>().first()

/** The speech engine (brought up by the phone): what it has spoken. */
internal fun ChineseToSpeech.engine(): ShadowTextToSpeech = shadowOf(ReflectionHelpers.getField<TextToSpeech>(this, "tts"))

internal val Phone.chart: MyLineChart2 get() = activity.findViewById(R.id.chart)

/** The tests the chart shows as points, oldest first. */
internal val Phone.chartPoints: List<TestData>
    get() = chart.data?.getDataSetByIndex(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).data as TestData } }
        ?: emptyList()

internal fun Phone.tapChartPoint(index: Int): Phone {
    val entry = chart.data.getDataSetByIndex(0).getEntryForIndex(index)
    val at = chart.getPixelForValues(entry.x, entry.y, YAxis.AxisDependency.LEFT)
    return touch(chart, at.x.toFloat(), at.y.toFloat())
}

/** The ResultView of the list's row-th item, drawn as the screen draws it; the texts it drew. */
internal fun Phone.resultView(row: Int): Pair<ResultView, List<String>> {
    val list = activity.findViewById<RecyclerView>(R.id.rec_res_list)
    val view = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<ResultView>(R.id.res_view) }[row]
    val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
    view.draw(canvas)
    val shadow = shadowOf(canvas)
    return view to (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it).text }
}

internal fun Phone.tapResultBox(row: Int): Phone {
    val view = resultView(row).first
    val box = ReflectionHelpers.getField<RectF>(view, "mDestRect3")
    return touch(view, box.centerX(), box.centerY())
}

private fun <T : View> View.all(type: Class<T>): List<T> =
    listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

/** In the date picker that is open: turns the columns to [day] and confirms. */
internal fun Phone.pickDay(day: LocalDate): Phone {
    val pickers = ShadowDialog.getLatestDialog().window!!.decorView.all(NumberPicker::class.java)
    pickers[0].value = day.year
    pickers[1].value = day.monthValue
    pickers[2].value = day.dayOfMonth
    return tapText("确定")
}

/** The server's record of a test: its auxiliaryId and remarks; null once it is gone. */
internal fun BackendServer.test(testNumber: String): Pair<String?, String?>? {
    val backend = ReflectionHelpers.getField<Any>(this, "backend")
    val tests = ReflectionHelpers.getField<List<Any>>(backend, "tests")
    val test = tests.firstOrNull { ReflectionHelpers.getField<String>(it, "testNumber") == testNumber } ?: return null
    return ReflectionHelpers.getField<String?>(test, "auxiliaryId") to ReflectionHelpers.getField<String?>(test, "remarks")
}

/** The member's latest test on the server: its testNumber and time as the screens show it. */
internal fun BackendServer.latest(userId: Int): Pair<String, String> {
    val backend = ReflectionHelpers.getField<Any>(this, "backend")
    val test = ReflectionHelpers.getField<List<Any>>(backend, "tests")
        .filter { ReflectionHelpers.getField<Int>(it, "userId") == userId }
        .maxByOrNull { ReflectionHelpers.getField<java.time.LocalDateTime>(it, "time") }!!
    val time = ReflectionHelpers.getField<java.time.LocalDateTime>(test, "time")
    return ReflectionHelpers.getField<String>(test, "testNumber") to
            time.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
}

/** Stops the phone and forgets its database, so that the tests after it open a fresh one (Phone.stop keeps it open). */
internal fun Phone.close() {
    stop()
    ReflectionHelpers.setStaticField(AppDatabase::class.java, "INSTANCE", null)
}
