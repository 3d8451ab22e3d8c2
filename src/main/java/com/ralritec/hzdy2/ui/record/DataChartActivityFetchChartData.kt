/*
 * Extension on DataChartActivity that posts the activity's current filter fields as a JSON body to
 * the chart-data endpoint on the IO dispatcher, then hides the loading indicator and fills the
 * screen from the reply. A successful reply with data is stored in the activity's chart fields,
 * drawn on the chart, wired so tapping a point opens RecordDetailActivity, and used for the tips
 * text and statistics. Otherwise a toast shows the server message or a default text.
 */
package com.ralritec.hzdy2.ui.record

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.view.MyLineChart2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Code after the IO block resumes on the caller's dispatcher and touches views, so call this from
 * a main-thread coroutine.
 */
suspend fun DataChartActivity.fetchChartData() {
    val body= withContext(Dispatchers.IO){
        val map = HashMap<String, Any?>()
        map["id"] = userID
        map["beginTime"] = beginTime
        map["endTime"] = endTime
        map["number"] = 0
        map["detectionItemId"] = shijiID
        map["hours"] = hours
        map["numberValue"] = numberValue
        try {
            RetrofitService.default.getChartDatas(
                Gson().toJson(map)
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
        } catch (e: Exception) {
            // The catch runs on the IO dispatcher, so the toast is switched to Main.
            withContext(Dispatchers.Main){
                showToast("网络请求失败！")
            }

            // A null body skips the whole let block below.
            null
        }
    }
    // Runs whether the request succeeded, returned an error or threw.
    dismissLoading()
    body?.let{
        if (it.isSuccess() && it.data != null) {
                 chartData = it.data
                voiceValue=chartData.voice
                dateColor = chartData.dateColor
                // Spans are taken only when none exist yet, so later fetches keep the first set
                // and don't rerun initTimeSpan.
                if (timeSpanDatas == null || timeSpanDatas.size == 0) {
                    timeSpanDatas = chartData.dateColors
                    initTimeSpan()
                }
                findViewById<MyLineChart2>(R.id.chart).shijiData(
                    shijiID,
                    it.data.testRecords,
                    isDayType,
                    canvasColor
                )
                // The listener is replaced on each fetch and indexes this reply's testRecords with
                // the tapped index.
                findViewById<MyLineChart2>(R.id.chart).setOnToDetailListener(object : MyLineChart2.ToDetailListener {
                    override fun toDetail(index: Int) {
                        AnkoInternals.internalStartActivity(
                            this@fetchChartData,
                            RecordDetailActivity::class.java,
                            arrayOf<Pair<String, Any?>>(
                                "number" to it.data.testRecords[index].testNumber,
                                "endTime" to endTime,
                                "userId" to userID,
                                "userName" to userName
                            )
                        )
                    }
                })
                // With no records the panel is hidden and updateShizhi is not called.
                if (it.data.testRecords.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_shizhi).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_shizhi).visibility = View.VISIBLE
                    updateShizhi(
                        shijiID
                    )
                }
                findViewById<TextView>(R.id.tv_health_tips).text = it.data.tips
                refreshTJ(it.data.statistics)
        } else {
            // Falls back to a fixed text when the server sends no message.
            showToast(it.message ?: "获取数据失败")
        }
    }
}
