/*
 * Shows one user's test history for a chosen detection item as a chart, with a count for each of
 * three result ranges, and lets the user filter by item, result range, date range and hour slots.
 * Every filter change first updates the shared fields (shijiID, indexId and numberValue, beginTime
 * and endTime, hours) and then calls getListData. getListData restyles the time and reset buttons,
 * shows loading and starts fetchChartData in a coroutine. refreshTJ fills the three count rows and
 * links each to DataListActivity, and updateShizhi builds a colored legend strip lined up with the
 * chart's plot area. initTimeSpan builds the hour-slot popup, whose selections go into hours.
 */
package com.ralritec.hzdy2.ui.record

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.SelectedTimeSpanAdapter
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.ChartData
import com.ralritec.hzdy2.entity.DateColor
import com.ralritec.hzdy2.entity.DateColors
import com.ralritec.hzdy2.entity.Statistics
import com.ralritec.hzdy2.ui.home.MeaningActivity
import com.ralritec.hzdy2.util.ChineseToSpeech
import com.ralritec.hzdy2.util.DateUtil
import com.ralritec.hzdy2.view.MyLineChart2

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.launch

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity

/**
 * Screen state is held in mutable fields that the listeners change and getListData reads. Fields
 * marked internal can be read and set by other code in the same module.
 */
class DataChartActivity : ScopedActivity() {

    lateinit var popWnd : PopupWindow // 选择时间跨度弹窗
    private var indexId = 0 // 参考区筛选：0-全部 1-偏低 2-正常 3-偏高
    /**
     * Starts from the "resCount" extra, or 7 when that extra is missing. The reset button sets it
     * back to 7, and both a chosen time range and the time picker's result set it to 0.
     */
    private var resCount = 0
    /**
     * This field starts at 8, but initRG sets it to 1 before any load runs.
     */
    internal var shijiID = 8 // 1-尿钙 2-尿蛋白 4-尿亚硝酸盐 8-尿糖 10-尿胆原 20-尿酸碱
    /**
     * Holds the paramValue of each hour slot selected in the popup. Clicking a slot adds or
     * removes its value; hour_all, reset and selectClear empty the list. Whether it is empty
     * decides the hour button styles and part of the reset button style.
     */
    internal var hours = arrayListOf<String>()
    /**
     * Items behind the hour-slot popup. Their selected flag (0 or 1) is changed in place by the
     * popup's click handler and by selectClear, and the reset button empties the list.
     */
    internal var timeSpanDatas= arrayListOf<DateColors>()
    private lateinit var timeSpanAdapter: SelectedTimeSpanAdapter
    internal var isDayType: Boolean = false

    internal lateinit var chartData: ChartData
    internal lateinit var dateColor: DateColor

    /**
     * Stays -1 when the "userId" extra is missing. It is passed as "userID" to every
     * DataListActivity this screen opens.
     */
    internal var userID = -1
    internal var userName = ""

    /**
     * The pattern gives year-month-day and a 24-hour time down to seconds. getTime is the only
     * user, and it formats the end of the default date window.
     */
    private val ymdhmsDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Result-range code for the current item and range filter, as returned by getNumberValue. It
     * is empty when the filter is "all".
     */
    internal var numberValue = ""

    /**
     * Hex color string that starts as opaque black.
     */
    internal var canvasColor = "#000000"
    /**
     * The broadcast button speaks this text only when it is not empty.
     */
    internal var voiceValue = ""
    /**
     * Created in initView and released in onDestroy.
     */
    lateinit var mTts : ChineseToSpeech

    /**
     * beginTime and endTime bound the date filter as strings. initView sets a 180-day window that
     * ends now, reset empties both, and the TimeSelectActivity result replaces them. showTime is
     * the label shown for the chosen range.
     */
    var beginTime = ""
    var endTime = ""
    var showTime = ""

    /**
     * Reloads each time the screen comes to the foreground. On Android, onActivityResult runs
     * before onResume, so after the time picker returns, the load started there is followed by
     * this one.
     */
    override fun onResume() {
        super.onResume()
        getListData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_data_chart
    }

    override fun initData() {
    }

    /**
     * Reads the intent extras, sets the default date window, wires the click listeners and finally
     * calls initRG. Any value that initRG or a listener reads must be set before that call.
     */
    override fun initView() {
        userID = intent.getIntExtra("userId", -1)
        resCount = intent.getIntExtra("resCount", 7)
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra("userName")


        var date = Date()
        // The window's start comes from DateUtil.getPastDate, 180 days before the same Date object
        // whose formatted value becomes endTime.
        var pastDate = DateUtil.getPastDate(180, date)
        beginTime = pastDate
        endTime = getTime(date)
        showTime = ""

        userName = intent.getStringExtra("userName") ?: ""

        // The label and resCount change only when showTime holds a real choice, meaning it is
        // neither empty nor the "选择时间" placeholder.
        if (showTime.length > 0 && showTime != "选择时间") {
            findViewById<TextView>(R.id.tv_select_time).text = showTime
            resCount = 0
        }

        findViewById<TextView>(R.id.tv_select_time).setOnClickListener {
            // Request code 1001 is the only code that onActivityResult handles.
            startActivityForResult(Intent(this, TimeSelectActivity::class.java), 1001)
        }
        // Reset brings back the starting filters: resCount 7, no date bounds, the placeholder
        // label, no hour slots and an empty slot list.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            resCount = 7
            beginTime = ""
            endTime = ""
            showTime = "选择时间"
            findViewById<TextView>(R.id.tv_select_time).text = showTime
            hours.clear()
            timeSpanDatas.clear()
            // Checking rb_ng when it is not already checked fires the rg_shiji listener. That
            // listener switches to item 1, resets the range filter and loads on its own, before
            // the load below. When rb_ng is already checked, nothing fires.
            if (findViewById<RadioButton>(R.id.rb_ng).isChecked) {
            } else {
                findViewById<RadioButton>(R.id.rb_ng).isChecked = true
            }
            getListData()
        }


        findViewById<TextView>(R.id.hour_selected).setOnClickListener {
            // popWnd is assigned only in initTimeSpan, after the first successful load.
            if (::popWnd.isInitialized) {
                // Drops the popup down from the tapped view, with no horizontal offset and 30
                // pixels lower.
                popWnd.showAsDropDown(it, 0, 30)
            }
        }
        // Drops every hour-slot filter: empties hours, clears the selected flags, restyles the
        // buttons and reloads.
        findViewById<TextView>(R.id.hour_all).setOnClickListener {
            hours.clear()
            selectClear()
            getListData()
        }

        findViewById<TextView>(R.id.tv_ng).setOnClickListener {
            // Opens the explanation screen for whichever item is current when tapped, passed as
            // the "SHIJI_ID" extra.
            startActivity<MeaningActivity>("SHIJI_ID" to shijiID)
        }

        mTts = ChineseToSpeech("")
        findViewById<LinearLayout>(R.id.broadcasting_btn).setOnClickListener {
            if (voiceValue.length > 0)
                mTts.speak(voiceValue)
        }


        // Must come after the views are found. It sets item 1 as the starting item before the
        // first load in onResume.
        initRG()

    }



    /**
     * Sets item 1's title and symptom text directly, before the listeners are attached, so this
     * setup does not trigger a load. The three range button labels keep their layout text until
     * the first item switch.
     */
    private fun initRG() {
        shijiID = 1
        findViewById<TextView>(R.id.tv_feel_title).text = "尿钙(生理、病理性缺钙)"
        findViewById<TextView>(R.id.tv_feel).text = "自我感觉：骨节酸痛、肌肉抽筋"

        // Each item button sets shijiID to its code: rb_ng 1, rb_ndb 2, rb_nsj 20, rb_nt 8, rb_ndy
        // 10, rb_nyxsy 4. It then sets the title, the symptom line and the labels of the three
        // range buttons for that item.
        findViewById<RadioGroup>(R.id.rg_shiji).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_ng -> {
                    shijiID = 1
                    findViewById<TextView>(R.id.tv_feel_title).text = "尿钙(生理、病理性缺钙)"
                    findViewById<TextView>(R.id.tv_feel).text = "自我感觉：骨节酸痛、肌肉抽筋"
                    findViewById<RadioButton>(R.id.selected_low_normal).text = "排钙减少"
                    findViewById<RadioButton>(R.id.selected_normal).text = "排钙正常"
                    findViewById<RadioButton>(R.id.selected_hight_normal).text = "排钙增多"
                }
                R.id.rb_ndb -> {
                    shijiID = 2
                    findViewById<TextView>(R.id.tv_feel_title).text = "尿蛋白(肾病早期、肾病病变)"
                    findViewById<TextView>(R.id.tv_feel).text =
                        "自我感觉：咽痛流感、风湿过敏、尿少色红、浮肿压升"
                    findViewById<RadioButton>(R.id.selected_low_normal).text = "正常"
                    findViewById<RadioButton>(R.id.selected_normal).text = "疑似"
                    findViewById<RadioButton>(R.id.selected_hight_normal).text = "不正常"
                }
                R.id.rb_nsj -> {
                    shijiID = 20
                    findViewById<TextView>(R.id.tv_feel_title).text = "尿酸碱(痛风、结石早期病变)"
                    findViewById<TextView>(R.id.tv_feel).text =
                        "自我感觉：指趾关节、酸痛畸形、手脚麻痹、高脂高压"
                    findViewById<RadioButton>(R.id.selected_low_normal).text = "酸性"
                    findViewById<RadioButton>(R.id.selected_normal).text = "中性"
                    findViewById<RadioButton>(R.id.selected_hight_normal).text = "碱性"
                }
                R.id.rb_nt -> {
                    shijiID = 8
                    findViewById<TextView>(R.id.tv_feel_title).text = "尿糖(糖尿病早期、糖尿病病变)"
                    findViewById<TextView>(R.id.tv_feel).text =
                        "自我感觉：多食少动、多饮多尿、虚胖饥瘦、视退足烂"
                    findViewById<RadioButton>(R.id.selected_low_normal).text = "正常"
                    findViewById<RadioButton>(R.id.selected_normal).text = "疑似"
                    findViewById<RadioButton>(R.id.selected_hight_normal).text = "不正常"
                }
                R.id.rb_ndy -> {
                    shijiID = 10
                    findViewById<TextView>(R.id.tv_feel_title).text = "尿胆原(肝胆胰早期病变)"
                    findViewById<TextView>(R.id.tv_feel).text =
                        "自我感觉：酗酒腹痛、恶心脂泻、尿深粪淡、肤色苍黄"
                    findViewById<RadioButton>(R.id.selected_low_normal).text = "偏低"
                    findViewById<RadioButton>(R.id.selected_normal).text = "疑似"
                    findViewById<RadioButton>(R.id.selected_hight_normal).text = "偏高"
                }
                R.id.rb_nyxsy -> {
                    shijiID = 4
                    findViewById<TextView>(R.id.tv_feel_title).text = "尿亚硝酸盐(尿路感染)"
                    findViewById<TextView>(R.id.tv_feel).text =
                        "自我感觉：尿痛尿频、腰酸发热"
                    findViewById<RadioButton>(R.id.selected_low_normal).text = "正常"
                    findViewById<RadioButton>(R.id.selected_normal).text = "疑似"
                    findViewById<RadioButton>(R.id.selected_hight_normal).text = "不正常"
                }
            }
            // Every item switch resets the range filter to "all", so a range code from the old
            // item never carries over. clearCheck and the check of selected_all each notify the
            // selected_rp listener, and that listener recomputes numberValue and calls getListData
            // itself.
            indexId = 0
            findViewById<RadioGroup>(R.id.selected_rp).clearCheck()
            findViewById<RadioButton>(R.id.selected_all).isChecked = true
            numberValue = getNumberValue()
            getListData()
        }

        // Maps the range buttons to indexId 0 to 3 (all, low, middle, high), recomputes
        // numberValue and reloads. When clearCheck reports no checked id, no branch matches, so
        // indexId and numberValue keep their values, but a load still runs.
        findViewById<RadioGroup>(R.id.selected_rp).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.selected_all -> {
                    indexId = 0
                    numberValue = getNumberValue()
                }
                R.id.selected_low_normal -> {
                    indexId = 1
                    numberValue = getNumberValue()
                }
                R.id.selected_normal -> {
                    indexId = 2
                    numberValue = getNumberValue()
                }
                R.id.selected_hight_normal -> {
                    indexId = 3
                    numberValue = getNumberValue()
                }
            }
            getListData()
        }
    }

    /**
     * Turns the current item and range into the result code string that the same item's rows in
     * refreshTJ use. For example, shijiID 8 with indexId 2 gives "11", and shijiID 20 with indexId
     * 3 gives "17". It returns an empty string for indexId 0, and also for an item or range value
     * not listed.
     */
    private fun getNumberValue(): String {
        if (indexId == 0) {
            return ""
        }
        when (shijiID) {
            1 -> {
                when (indexId) {
                    1 -> return "1"
                    2 -> return "2"
                    3 -> return "3"
                }
            }
            2 -> {
                when (indexId) {
                    1 -> return "4"
                    2 -> return "5"
                    3 -> return "6"
                }
            }
            4 -> {
                when (indexId) {
                    1 -> return "7"
                    2 -> return "8"
                    3 -> return "9"
                }
            }
            8 -> {
                when (indexId) {
                    1 -> return "10"
                    2 -> return "11"
                    3 -> return "12"
                }
            }
            // For item 10 the codes run backwards: low is "18", middle is "14" and high is "13".
            // This matches the rows that refreshTJ fills for that item.
            10 -> {
                when (indexId) {
                    1 -> return "18"
                    2 -> return "14"
                    3 -> return "13"
                }
            }
            20 -> {
                when (indexId) {
                    1 -> return "15"
                    2 -> return "16"
                    3 -> return "17"
                }
            }
        }
        return ""
    }

    /**
     * The order matters. The button styles are set from the filter state before the fetch starts,
     * and showLoading runs first, so the screen shows progress while fetchChartData runs in a
     * coroutine started from this activity's scope. getListData itself returns right away.
     */
    private fun getListData() {
        refreshTimeButton()
        refreshResetButton()
        showLoading()
        launch {
            fetchChartData()
        }
    }

    private fun refreshTimeButton() {
        // The placeholder label gets the blue outline style. Any other label, including an empty
        // one, gets the filled blue style with white text.
        if (findViewById<TextView>(R.id.tv_select_time).text == "选择时间") {
            findViewById<TextView>(R.id.tv_select_time).setTextColor(0xff45a8fa.toInt())
            findViewById<TextView>(R.id.tv_select_time).background =
                resources.getDrawable(R.drawable.blue_stroke_bg)
        } else {
            findViewById<TextView>(R.id.tv_select_time).setTextColor(0xffffffff.toInt())
            findViewById<TextView>(R.id.tv_select_time).background =
                resources.getDrawable(R.drawable.button_blue_bg)

        }
    }

    /**
     * The statistics' detectionItemId picks the icon, name, panel background and row titles. Each
     * count entry whose resultId belongs to that item then fills one of three rows: the first code
     * goes to the zc row, the second to the ys row, and the third to the bzc row. An unknown item
     * id changes nothing, and a row whose code is absent from the counts keeps its old text and
     * click handler.
     */
    internal fun refreshTJ(statistics: Statistics) {

        when (statistics.detectionItemId) {
            1 -> {
                // 尿钙
                findViewById<ImageView>(R.id.img_shiji).setImageResource(R.mipmap.icon_niaogai_1)
                findViewById<TextView>(R.id.tv_shiji).text = "尿钙"
                findViewById<LinearLayout>(R.id.ll_tj).background = getDrawable(R.drawable.ng_corners_bg)
                findViewById<LinearLayout>(R.id.ll_ys).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_zc_ckq).text = "排钙减少参考区"
                findViewById<TextView>(R.id.tv_ys_ckq).text = "排钙正常参考区"
                findViewById<TextView>(R.id.tv_bzc_ckq).text = "排钙增多参考区"
                // Each handler captures its own count entry, but it reads shijiID when tapped. So
                // it opens the list for whatever item is current at that moment.
                for (count in statistics.count) {
                    when (count.resultId) {
                        1 -> {
                            findViewById<TextView>(R.id.tv_num_zc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_zc).setOnClickListener {
                                // A row opens DataListActivity with that row's title, count and
                                // result code only when its count is above zero. A count of zero
                                // or less shows the "暂无数据" toast instead.
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "resCount" to count.number,
                                        "title" to "排钙减少参考区",
                                        "numberValue" to "1"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_num_ys).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_ys).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "排钙正常参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "2"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        3 -> {
                            findViewById<TextView>(R.id.tv_num_bzc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_bzc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "排钙增多参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "3"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                    }
                }
            }
            // Codes 4, 5 and 6 fill the low, middle and high rows in that order. Item 4 uses 7 to
            // 9 and item 8 uses 10 to 12 in the same pattern.
            2 -> {
                // 尿蛋白
                findViewById<ImageView>(R.id.img_shiji).setImageResource(R.mipmap.icon_niaodanbai_1)
                findViewById<TextView>(R.id.tv_shiji).text = "尿蛋白"
                findViewById<LinearLayout>(R.id.ll_tj).background = getDrawable(R.drawable.ndb_corners_bg)
                findViewById<LinearLayout>(R.id.ll_ys).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_zc_ckq).text = "正常参考区"
                findViewById<TextView>(R.id.tv_ys_ckq).text = "疑似参考区"
                findViewById<TextView>(R.id.tv_bzc_ckq).text = "偏高参考区"
                for (count in statistics.count) {
                    when (count.resultId) {
                        4 -> {
                            findViewById<TextView>(R.id.tv_num_zc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_zc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "正常参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "4"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        5 -> {
                            findViewById<TextView>(R.id.tv_num_ys).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_ys).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "疑似参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "5"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        6 -> {
                            findViewById<TextView>(R.id.tv_num_bzc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_bzc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "偏高参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "6"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                    }
                }
            }
            4 -> {
                // 尿亚硝酸盐
                findViewById<ImageView>(R.id.img_shiji).setImageResource(R.mipmap.icon_niaoyaxiaosuanyan_1)
                findViewById<TextView>(R.id.tv_shiji).text = "尿亚硝酸盐"
                findViewById<LinearLayout>(R.id.ll_tj).background = getDrawable(R.drawable.nyxsy_corners_bg)
                findViewById<LinearLayout>(R.id.ll_ys).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_zc_ckq).text = "正常参考区"
                findViewById<TextView>(R.id.tv_ys_ckq).text = "疑似参考区"
                findViewById<TextView>(R.id.tv_bzc_ckq).text = "偏高参考区"
                for (count in statistics.count) {
                    when (count.resultId) {
                        7 -> {
                            findViewById<TextView>(R.id.tv_num_zc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_zc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "正常参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "7"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        8 -> {
                            findViewById<TextView>(R.id.tv_num_ys).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_ys).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "疑似参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "8"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        9 -> {
                            findViewById<TextView>(R.id.tv_num_bzc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_bzc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "偏高参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "9"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                    }
                }
            }
            8 -> {
                // 尿糖
                findViewById<ImageView>(R.id.img_shiji).setImageResource(R.mipmap.icon_niaotang_1)
                findViewById<TextView>(R.id.tv_shiji).text = "尿糖"
                findViewById<LinearLayout>(R.id.ll_tj).background = getDrawable(R.drawable.nt_corners_bg)
                findViewById<LinearLayout>(R.id.ll_ys).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_zc_ckq).text = "正常参考区"
                findViewById<TextView>(R.id.tv_ys_ckq).text = "疑似参考区"
                findViewById<TextView>(R.id.tv_bzc_ckq).text = "偏高参考区"
                for (count in statistics.count) {
                    when (count.resultId) {
                        10 -> {
                            findViewById<TextView>(R.id.tv_num_zc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_zc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "正常参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "10"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        11 -> {
                            findViewById<TextView>(R.id.tv_num_ys).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_ys).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "疑似参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "11"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        12 -> {
                            findViewById<TextView>(R.id.tv_num_bzc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_bzc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "偏高参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "12"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                    }
                }
            }
            // For this item the codes map out of order: 18 fills the zc row, 14 the ys row and 13
            // the bzc row, as the branches below show.
            10 -> {
                // 尿胆原
                findViewById<ImageView>(R.id.img_shiji).setImageResource(R.mipmap.icon_niaodanyuan_1)
                findViewById<TextView>(R.id.tv_shiji).text = "尿胆原"
                findViewById<LinearLayout>(R.id.ll_tj).background = getDrawable(R.drawable.ndy_corners_bg)
                findViewById<LinearLayout>(R.id.ll_ys).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_zc_ckq).text = "偏低参考区"
                findViewById<TextView>(R.id.tv_ys_ckq).text = "正常参考区"
                findViewById<TextView>(R.id.tv_bzc_ckq).text = "偏高参考区"
                for (count in statistics.count) {
                    when (count.resultId) {
                        18 -> {
                            findViewById<TextView>(R.id.tv_num_zc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_zc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "偏低参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "18"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        13 -> {
                            findViewById<TextView>(R.id.tv_num_bzc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_bzc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "偏高参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "13"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        14 -> {
                            findViewById<TextView>(R.id.tv_num_ys).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_ys).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "正常参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "14"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                    }
                }
            }
            20 -> {
                // 尿酸碱
                findViewById<ImageView>(R.id.img_shiji).setImageResource(R.mipmap.icon_niaosuanjian_1)
                findViewById<TextView>(R.id.tv_shiji).text = "尿酸碱"
                findViewById<LinearLayout>(R.id.ll_tj).background = getDrawable(R.drawable.nsj_corners_bg)
                findViewById<LinearLayout>(R.id.ll_ys).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_zc_ckq).text = "酸性参考区"
                findViewById<TextView>(R.id.tv_ys_ckq).text = "中性参考区"
                // Row titles and the DataListActivity titles for item 20 use this same text, so a
                // change here must be copied to the code 17 branch as well.
                findViewById<TextView>(R.id.tv_bzc_ckq).text = "碱性常参考区"
                for (count in statistics.count) {
                    when (count.resultId) {
                        15 -> {
                            findViewById<TextView>(R.id.tv_num_zc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_zc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "酸性参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "15"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        16 -> {
                            findViewById<TextView>(R.id.tv_num_ys).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_ys).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "中性参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "16"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                        17 -> {
                            findViewById<TextView>(R.id.tv_num_bzc).text = "${count.number}次"
                            findViewById<LinearLayout>(R.id.ll_bzc).setOnClickListener {
                                if (count.number > 0) {
                                    startActivity<DataListActivity>(
                                        "userID" to userID,
                                        "shijiID" to shijiID,
                                        "title" to "碱性常参考区",
                                        "resCount" to count.number,
                                        "numberValue" to "17"
                                    )
                                } else {
                                    showToast("暂无数据")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the legend strip beside the chart. Its size and top margin come from the chart's
     * viewPortHandler at the time of the call, so the strip fits the plot area the chart has
     * measured so far. removeAllViews first keeps repeated calls from stacking labels.
     */
    internal fun updateShizhi(shijiID: Int) {
        findViewById<LinearLayout>(R.id.ll_shizhi).removeAllViews()

        var stripParams =
            LinearLayout.LayoutParams(50, findViewById<MyLineChart2>(R.id.chart).viewPortHandler.contentHeight().toInt() + 2)
        stripParams.leftMargin = 15
        stripParams.topMargin = findViewById<MyLineChart2>(R.id.chart).viewPortHandler.contentRect.top.toInt()
        findViewById<LinearLayout>(R.id.ll_shizhi).layoutParams = stripParams

        val tv = TextView(this)
        tv.text = "不\n正\n常"
        tv.setTextColor(0xffffffff.toInt())
        tv.textSize = 12f
        tv.setLineSpacing(0f, 1f)
        tv.gravity = Gravity.CENTER
        // Each label has height 0, so a weight set later in the when block sets its share. The
        // height left after the fixed 1-pixel lines is split by weight.
        var layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        tv.layoutParams = layoutParams

        // Red 1-pixel line between the top and middle labels. line1, below, is the blue line
        // between the middle and bottom labels.
        val line = View(this)
        line.backgroundColor = 0xffff0000.toInt()
        var lineParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        line.layoutParams = lineParams

        val tv1 = TextView(this)
        tv1.text = "疑\n似"
        tv1.setLineSpacing(0f, 1f)
        tv1.setTextColor(0xffffffff.toInt())
        tv1.textSize = 12f
        tv1.gravity = Gravity.CENTER
        var layoutParams1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0
        )
        tv1.layoutParams = layoutParams1

        val line1 = View(this)
        line1.backgroundColor = 0xff3292e8.toInt()
        var line1Params =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        line1.layoutParams = line1Params

        val tv2 = TextView(this)
        tv2.text = "正\n常"
        tv2.setLineSpacing(0f, 1f)
        tv2.setTextColor(0xffffffff.toInt())
        tv2.textSize = 12f
        tv2.gravity = Gravity.CENTER
        var layoutParams2 =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        tv2.layoutParams = layoutParams2
        // Each item sets its own background, label texts, colors and weights. A shijiID outside
        // the handled cases leaves the strip sized but empty.
        when (shijiID) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_shizhi).background = getDrawable(R.drawable.chart_bg_ng)
                tv.text = "排钙\n增多"
                tv.setTextColor(0xff1a1a1a.toInt())

                tv1.text = "正\n常"
                tv1.setTextColor(0xffffffff.toInt())

                tv2.text = "排钙\n减少"
                tv2.setTextColor(0xffffffff.toInt())

                // Weights of 2, 2 and 1 total 5. With a 200-pixel content height the strip is 202
                // pixels; after the two 1-pixel lines, 200 pixels remain, split into 80, 80 and 40
                // from top to bottom.
                layoutParams.weight = 2.0f
                layoutParams1.weight = 2.0f
                layoutParams2.weight = 1.0f

                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv2)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_shizhi).background = getDrawable(R.drawable.chart_bg_ndb)
                tv.text = "偏\n高"
                // Here only the top label text changes. The middle and bottom labels keep their
                // starting texts, and the 4, 1, 1 weights give the top label two thirds of the
                // height.
                layoutParams.weight = 4.0f
                tv.setTextColor(0xff1a1a1a.toInt())

                layoutParams1.weight = 1.0f
                tv1.setTextColor(0xffffffff.toInt())

                layoutParams2.weight = 1.0f
                tv2.setTextColor(0xffffffff.toInt())

                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv2)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_shizhi).background = getDrawable(R.drawable.chart_bg_nyxsy)
                tv.text = "偏\n高"
                layoutParams.weight = 4.0f
                tv.setTextColor(0xffffffff.toInt())

                tv1.text = "疑\n似"
                layoutParams1.weight = 1.0f
                tv1.setTextColor(0xff1a1a1a.toInt())

                layoutParams2.weight = 1.0f
                tv2.setTextColor(0xff1a1a1a.toInt())

                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv2)
            }
            8 -> {
                // A GradientDrawable with no orientation set runs its four colors from top to
                // bottom. The weights 3, 2 and 1 give the bands half, a third and a sixth of the
                // strip.
                val gd = GradientDrawable()
                gd.colors = intArrayOf(
                    Color.parseColor("#CCAE6800"),
                    Color.parseColor("#CCA7B130"),
                    Color.parseColor("#CC13A55A"),
                    Color.parseColor("#CC0E80B9")
                )
                findViewById<LinearLayout>(R.id.ll_shizhi).background = gd
                tv.text = "偏\n高"
                layoutParams.weight = 3.0f

                layoutParams1.weight = 2.0f

                layoutParams2.weight = 1.0f

                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv2)
            }
            10 -> {
                findViewById<LinearLayout>(R.id.ll_shizhi).background = getDrawable(R.drawable.chart_bg_ndy)
                tv.text = "偏\n高"
                layoutParams.weight = 4.0f
                tv.setTextColor(0xffffffff.toInt())

                tv1.text = "正\n常"
                layoutParams1.weight = 1.0f
                tv1.setTextColor(0xff1a1a1a.toInt())

                tv2.text = "偏\n低"
                layoutParams2.weight = 1.0f
                tv2.setTextColor(0xff1a1a1a.toInt())

                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv2)
            }
            // Item 20 adds only the top and bottom labels, split by the blue line, and tv1 is
            // never added. The equal weights of 3 split the strip in half; a 202-pixel strip
            // leaves 201 pixels, about 100 for each label.
            20 -> {
                findViewById<LinearLayout>(R.id.ll_shizhi).background = getDrawable(R.drawable.chart_bg_nsj)

                tv.text = "碱\n性\n区\n间"
                tv.setTextColor(0xffffffff.toInt())

                layoutParams.weight = 3.0f
                layoutParams2.weight = 3.0f

                tv2.text = "酸\n性\n区\n间"
                tv2.setTextColor(0xff1a1a1a.toInt())
                tv2.setLineSpacing(0f, 0.8f)

                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(line1)
                findViewById<LinearLayout>(R.id.ll_shizhi).addView(tv2)
            }
        }
    }

    private fun refreshResetButton() {
        // Outline style only when item 1 is selected, both date bounds are empty and at least one
        // hour slot is chosen. Every other state gets the filled style.
        if (shijiID == 1 && beginTime == "" && endTime == "" && hours.size > 0) {
            findViewById<TextView>(R.id.tv_reset).setTextColor(0xff45a8fa.toInt())
            findViewById<TextView>(R.id.tv_reset).background =
                resources.getDrawable(R.drawable.blue_stroke_bg)
        } else {
            findViewById<TextView>(R.id.tv_reset).setTextColor(0xffffffff.toInt())
            findViewById<TextView>(R.id.tv_reset).background =
                resources.getDrawable(R.drawable.button_blue_bg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK reply to request code 1001 is handled. A missing extra becomes an empty
        // string, which clears that bound or the label. resCount drops to 0 before the reload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            beginTime = data?.getStringExtra("beginTime") ?: ""
            endTime = data?.getStringExtra("endTime") ?: ""
            showTime = data?.getStringExtra("showTime") ?: ""
            findViewById<TextView>(R.id.tv_select_time).text = showTime
            resCount = 0
            getListData()
        }
    }

    private fun getTime(date: Date): String {

        return ymdhmsDateFormat.format(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the speech engine that initView created.
        mTts.destroy()
    }

    // 选择跨度
    internal fun initTimeSpan() {
        // Each call inflates a new popup with a new adapter and replaces the previous popWnd and
        // timeSpanAdapter. The popup is full width, wraps its content height and is created with
        // the focusable flag set.
        var contentView: View = LayoutInflater.from(applicationContext)
            .inflate(R.layout.dialog_select_time_span_view, null, false)
        popWnd = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val listview: RecyclerView = contentView.findViewById(R.id.time_span_list)
        // Three slots per row.
        listview.layoutManager = GridLayoutManager(applicationContext, 3) //直接写入，这种方式是竖向布局
        listview.setHasFixedSize(true)
        listview.isNestedScrollingEnabled = false

        // The adapter wraps timeSpanDatas. Tapping a slot flips its selected flag between 0 and 1
        // and adds or removes its paramValue in hours, so the flags and hours stay in step. A full
        // notifyDataSetChanged then redraws the grid.
        if (timeSpanDatas != null) {
            timeSpanAdapter = SelectedTimeSpanAdapter(timeSpanDatas)
            listview.adapter = timeSpanAdapter
            // 点击切换时段的选中状态
            timeSpanAdapter.setOnItemClickListener { adapter, view, position ->
                if (timeSpanDatas[position].selected == 0) {
                    // A slot at 0 becomes 1 and its paramValue is appended. Any other value counts
                    // as selected and is turned off.
                    timeSpanDatas[position].selected = 1
                    hours.add(timeSpanDatas[position].paramValue)
                } else {
                    timeSpanDatas[position].selected = 0
                    hours.remove(timeSpanDatas[position].paramValue)
                }
                timeSpanAdapter.notifyDataSetChanged()
            }
        }

        // The clear button only deselects and restyles, and the popup stays open with no reload.
        // The selected button closes the popup and applies the selection.
        var clearButton = contentView.findViewById<TextView>(R.id.tv_clear)
        var selectedButton = contentView.findViewById<TextView>(R.id.tv_selected)
        clearButton.setOnClickListener {
            selectClear()
        }
        selectedButton.setOnClickListener {
            selectFinish()
        }

        // Any way the popup closes (the selected button, or any other dismissal) runs
        // selectFinish. So closing the popup always restyles the hour buttons and reloads with the
        // current hours.
        popWnd.setOnDismissListener {
            selectFinish()
        }
    }

    /**
     * Closes the popup, updates the hour button styles from hours, then starts a load with the new
     * hour filter.
     */
    private fun selectFinish() {
        popWnd.dismiss()
        changeBtnBg()
        getListData()
    }

    /**
     * Sets every selected flag back to 0 and empties hours, so the flags and the list stay in
     * step. It does not load, so a caller that needs fresh data calls getListData itself, as
     * hour_all does.
     */
    private fun selectClear() {
        for (i in 0 until timeSpanDatas.size) {
            if (timeSpanDatas[i].selected == 1) {
                timeSpanDatas[i].selected = 0
            }
        }
        hours.clear()
        changeBtnBg()
    }

    /**
     * With at least one hour slot chosen, hour_selected is filled blue with white text and
     * hour_all is outlined with blue text. With no slots chosen, the styles swap.
     */
    private fun changeBtnBg() {
        if (hours != null && hours.size > 0) {
            findViewById<TextView>(R.id.hour_all).background =
                getDrawable(R.drawable.blue_stroke_bg)
            findViewById<TextView>(R.id.hour_selected).background =
                getDrawable(R.drawable.blue_corner_20_bg)
            findViewById<TextView>(R.id.hour_all).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.blue
                )
            )
            findViewById<TextView>(R.id.hour_selected).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.white
                )
            )
        } else {
            findViewById<TextView>(R.id.hour_all).background =
                getDrawable(R.drawable.blue_corner_20_bg)
            findViewById<TextView>(R.id.hour_selected).background =
                getDrawable(R.drawable.blue_stroke_bg)
            findViewById<TextView>(R.id.hour_all).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.hour_selected).setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.blue
                )
            )
        }
        // timeSpanAdapter exists only after initTimeSpan has run, so the check stops an
        // uninitialized access. The redraw shows any flags that selectClear has just reset.
        if (::timeSpanAdapter.isInitialized) timeSpanAdapter.notifyDataSetChanged()
    }

}
