/*
 * Lets the user pick a date range, either by day through separate start and end pickers or as one
 * whole month, and hands it back to the caller as an activity result. initView calls initPicker
 * first because the three lateinit pickers are opened from click handlers that initView sets up
 * afterwards. Every selection writes the shared beginTime and endTime strings through getTime. The
 * two day pickers check these against each other, and the toolbar action reads them to build the
 * result.
 */
package com.ralritec.hzdy2.ui.record

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.util.DatesUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimeSelectActivity : BaseActivity() {
    /**
     * The fixed substring cuts below depend on this pattern: the first 10 characters are the
     * year-month-day part, and the first 7 are the year and month.
     */
    private val ymdhmsDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Used for day-precision comparison. SimpleDateFormat.parse reads the leading date and ignores
     * the trailing time text, so a full timestamp becomes midnight of its day.
     */
    private val ymdDateFormat = SimpleDateFormat("yyyy-MM-dd")
    private lateinit var pvBeginTime: TimePickerView
    private lateinit var pvEndTime: TimePickerView
    private lateinit var pvMonth: TimePickerView
    /**
     * An empty string means not chosen yet. The toolbar action and both day pickers test for that.
     */
    var beginTime: String = ""
    var endTime: String = ""
    var showTime: String = ""

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_time_select
    }

    override fun initView() {
        initPicker()
        findViewById<TextView>(R.id.tv_toolbar_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If either end is missing, the screen closes through the back path and this
                // handler sets no RESULT_OK, so the caller never receives half a range.
                if (beginTime.length == 0 || endTime.length == 0) {
                    onBackPressed()
                } else {
                    // Keeps only the day part of each end, so "yyyy-MM-dd HH:mm:ss" inputs give
                    // "yyyy-MM-dd - yyyy-MM-dd". This replaces any year-month text the month
                    // picker stored.
                    showTime = "${beginTime.substring(0, 10)} - ${endTime.substring(0, 10)}"
                    val intent = Intent()
                    intent.putExtra("beginTime", beginTime)
                    intent.putExtra("endTime", endTime)
                    intent.putExtra("showTime", showTime)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }

        })
        // The screen starts in day mode: the month row is hidden, the day row is shown, and the
        // mode label is set to match.
        val tv_change_mode = findViewById<TextView>(R.id.tv_change_mode)
        tv_change_mode.text = "按日选择"
        val ll_month = findViewById<LinearLayout>(R.id.ll_month)
        ll_month.visibility = View.GONE
        val ll_day = findViewById<LinearLayout>(R.id.ll_day)
        ll_day.visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_month).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pvMonth.show()
            }
        })
        // Tapping a tab colours it and its underline with the second colour and resets the other
        // tab to the first, then opens that tab's picker. The hex literals exceed Int, so toInt
        // keeps their low 32 bits as ARGB ints.
        findViewById<TextView>(R.id.tv_day_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_day_2).setTextColor(0xff666666.toInt())
                findViewById<View>(R.id.view_2).setBackgroundColor(0xff666666.toInt())
                findViewById<TextView>(R.id.tv_day_1).setTextColor(0xff45a8fa.toInt())
                findViewById<View>(R.id.view_1).setBackgroundColor(0xff45a8fa.toInt())
                pvBeginTime.show()
            }
        })
        findViewById<TextView>(R.id.tv_day_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_day_1).setTextColor(0xff666666.toInt())
                findViewById<View>(R.id.view_1).setBackgroundColor(0xff666666.toInt())
                findViewById<TextView>(R.id.tv_day_2).setTextColor(0xff45a8fa.toInt())
                findViewById<View>(R.id.view_2).setBackgroundColor(0xff45a8fa.toInt())
                pvEndTime.show()
            }
        })
    }

    private fun initPicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Kotlin's indexed set maps to Calendar.set(year, month, date), and month is zero-based,
        // so this gives January 1 of 2019 at the current time of day. All three pickers are
        // limited to the range from that day to now.
        startDate[2019, 0] = 1

        //时间选择器
        pvBeginTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                            // A start after the end day already chosen is refused, as an end
                            // before the start is; the previous start then stays.
                            if (endTime.isNotEmpty() && DatesUtil.dateDiff(ymdDateFormat.parse(getTime(date)), ymdDateFormat.parse(endTime)) < 0L) {
                                showToast("开始时间不能大于结束时间")
                                return
                            }
                            // Stored only after the check passes. The label gets the first 10
                            // characters, which the end picker parses back as the start day.
                            beginTime = getTime(DatesUtil.dayBegin(date))
                            val tv_day_1 = findViewById<TextView>(R.id.tv_day_1)
                            tv_day_1.text = beginTime.substring(0, 10)
            }
        }).setDate(selectedDate)
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .addOnCancelClickListener(null)
            .build()


        //时间选择器
        pvEndTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) { //选中事件回调
                            // Both sides are parsed at day precision. A negative result means the
                            // end day comes before the day shown as the start.
                            // No start chosen yet (the label still shows its placeholder): nothing to compare with.
                            val dateDiff = if (beginTime.isEmpty()) 0L
                                else DatesUtil.dateDiff(ymdDateFormat.parse(findViewById<TextView>(R.id.tv_day_1).text.toString()), ymdDateFormat.parse(getTime(date)))
                            if (dateDiff < 0L) {
                                showToast("结束时间不能小于开始时间")
                            } else {
                                // Stored with DatesUtil.dayEnd applied, and the label shows only
                                // the day part.
                                endTime = getTime(DatesUtil.dayEnd(date))
                                val tv_day_2 = findViewById<TextView>(R.id.tv_day_2)
                                tv_day_2.text = endTime.substring(0, 10)
                            }
            }
        }).setDate(selectedDate)
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .addOnCancelClickListener(null)
            .build()


        //时间选择器
        pvMonth = TimePickerBuilder(this, object : OnTimeSelectListener {
            // Shows year and month only. A selection replaces both ends with the month's first and
            // last day from DatesUtil and is not checked against earlier day choices.
            override fun onTimeSelect(date: Date, v: View?) { //选中事件回调
                val tv_month = findViewById<TextView>(R.id.tv_month)
                // The first 7 characters of the formatted month start are its "yyyy-MM" part.
                tv_month.text = getTime(DatesUtil.beginDayOfMonth(date)).substring(0, 7)
                showTime = getTime(DatesUtil.beginDayOfMonth(date)).substring(0, 7)
                beginTime = getTime(DatesUtil.beginDayOfMonth(date))
                endTime = getTime(DatesUtil.endDayOfMonth(date))
            }
        }).setDate(selectedDate)
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .addOnCancelClickListener(null)
            .build()
    }

    /**
     * Every stored time passes through this one formatter, so beginTime and endTime always share
     * one layout and the fixed-length cuts stay in range.
     */
    private fun getTime(date: Date): String {
        return ymdhmsDateFormat.format(date)
    }
}
