/*
 * Steps of the record jobs that Phone has no word for: touches at a point (a chart's point, a
 * ResultView's result box), the date picker's columns, the chart's time-span popup, the speech
 * engine coming up, and a look at the server's records.
 */
package com.ralritec.hzdy2.ui.record

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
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
import java.util.Locale

/** A server seeded from seed.json as changed by [edit]. */
internal fun seededServer(edit: (JsonObject) -> Unit): BackendServer {
    val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
    edit(seed)
    val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
    return BackendServer.start(0, file.path)
}

internal val Phone.recordFragment: RecordFragment
    get() = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<RecordFragment>().first()

/** The phone's speech engine has come up with Chinese (Robolectric never calls onInit); what it has spoken. */
internal fun ChineseToSpeech.engine(): ShadowTextToSpeech {
    val tts = ReflectionHelpers.getField<TextToSpeech>(this, "tts")
    ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA)
    shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
    return shadowOf(tts)
}

private fun Phone.touch(view: View, x: Float, y: Float): Phone {
    val t = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    return waitIdle()
}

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

/** Taps a time span in the chart's time-span popup (its content is not the activity's, so Phone does not see it). */
internal fun Phone.tapTimeSpan(text: String): Phone {
    val content = (activity as DataChartActivity).popWnd.contentView
    var view: View? = content.all(TextView::class.java).first { it.text.toString() == text || it.id == idOf(text) }
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
    return waitIdle()
}

private fun Phone.idOf(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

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
