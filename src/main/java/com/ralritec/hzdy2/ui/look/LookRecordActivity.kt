/*
 * Shows one user's test records fetched from the server, narrowed by the last 1, 7 or 30 records
 * from the tab bar, by a date range from TimeSelectActivity, or by a detection item and result
 * options from a drop-down filter popup. Every choice is stored in mutable fields (resCount,
 * beginTime/endTime, detectionItemId, numberValue, isCountType, isShowResView), and getListData
 * packs them into a JSON request body. refreshUI then fills either the single-record result list
 * or the per-date record list, depending on isShowResView. A changed field takes effect only on
 * the next getListData call, which runs from initData, onResume, tab taps, reset and the popup's
 * finish button.
 */
package com.ralritec.hzdy2.ui.look

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.DateDataAdapter
import com.ralritec.hzdy2.adapter.RecordSelectedAdapter
import com.ralritec.hzdy2.adapter.TestResultAdapter
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.DateDataEntity
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.entity.SelectedData
import com.ralritec.hzdy2.entity.TestDetails
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.home.MeaningActivity
import com.ralritec.hzdy2.ui.record.DataChartActivity
import com.ralritec.hzdy2.ui.record.RecordDetailActivity
import com.ralritec.hzdy2.ui.record.TimeSelectActivity
import com.ralritec.hzdy2.util.CommonUtil

import kotlinx.android.synthetic.main.activity_look_record.*
import kotlinx.android.synthetic.main.record_selected_layout.view.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * 查看记录,首次查看不弹框，直接查询最近一次的数据
 */
@Suppress("LocalVariableName")
class LookRecordActivity : ScopedActivity() {
    /**
     * Adapter over the result options of the currently checked detection item. selectFinish and
     * clearResultData read and change its items' selected flags.
     */
    lateinit var mResDataAdapter: RecordSelectedAdapter
    private lateinit var mAdapter: DateDataAdapter
    private lateinit var mResAdapter: TestResultAdapter
    /**
     * Tab titles. Index 0, 1 and 2 match the branches in initTL that set resCount to 1, 7 and 30.
     */
    private val mTitles = arrayOf(
        "最近1次",
        "最近7次",
        "最近30次"
    )
    /**
     * Filter popup built once in initPopWindow. rg, rg2 and mResDataAdapter are also assigned
     * there, so selectClear must not run before initPopWindow.
     */
    lateinit var popWnd: PopupWindow

    lateinit var rg: RadioGroup
    lateinit var rg2: RadioGroup
    /**
     * Detection item sent to the server. It is 0 when no item is chosen, set by the radio groups,
     * and reset to 0 only by selectClear.
     */
    var detectionItemId = 0
    /**
     * Number of records requested: 1, 7 or 30 from the tabs, or 0 after a date range is chosen in
     * onActivityResult.
     */
    var resCount = 1
    /**
     * Ids of the chosen result options joined by '#', for example "4#6". An empty string means no
     * option filter.
     */
    var numberValue = ""
    /**
     * Stays -1 when the intent carries no "userID" extra, and is sent as the request's "id".
     */
    var userID = -1
    var userName = ""

    private var isCountType = true  //表明是按次数还是按照时间查询的

    /**
     * True only on the first tab. The 7 and 30 tabs and a chosen date range set it false, so
     * refreshUI shows the per-date list instead.
     */
    private var isShowResView = true   //显示结果列表

    /**
     * Empty strings mean no date range. showTime is only the label shown on tv_select_time.
     */
    var beginTime = ""
    var endTime = ""
    var showTime = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_look_record
    }

    /**
     * Shows the name read in initView and fetches with the field defaults: one record, no range,
     * no filter.
     */
    override fun initData() {
        launch {
            tv_user_name.text = userName
            getListData()
        }
    }

    /**
     * Fetches again whenever the screen becomes visible. Because onActivityResult runs before
     * onResume, this is also what applies a date range returned from TimeSelectActivity.
     */
    override fun onResume() {
        super.onResume()
        //刷新数据
        getListData()
    }

    override fun initView() {
        userID = intent.getIntExtra("userID", -1)
        userName = intent.getStringExtra("userName") ?: ""

        tv_data_list.setOnClickListener {
            // The chart screen gets only 7 or 30: resCount 30 passes 30, while 1, 7 or 0 (date
            // range) all pass 7.
            startActivity<DataChartActivity>(
                "userId" to userID,
                "userName" to userName,
                "resCount" to if (resCount == 30) 30 else 7   //只返回这两种不同的数据
            )
        }
        initPopWindow()
        tv_selected.setOnClickListener {
            // Opens the filter popup below the tapped view, 30 px lower.
            popWnd.showAsDropDown(it, 0, 30)
        }

        tv_select_time.setOnClickListener {
            // Request code 1001 is the one onActivityResult checks.
            startActivityForResult(Intent(this, TimeSelectActivity::class.java), 1001)
        }

        // Returns every field to the same state as tab 0 and clears the popup filter, then
        // fetches.
        tv_reset.setOnClickListener {
            selectClear()
            tl_1.currentTab = 0
            resCount = 1
            isShowResView = true
            isCountType = true
            tv_data_list.text = "历史数据曲线图"

            beginTime = ""
            endTime = ""
            showTime = "选择时间"
            tv_select_time.text = showTime

            getListData()
        }
        initTL()
        initRec()
    }

    //初始化tablayout
    private fun initTL() {
        tl_1.setTabData(mTitles)
        tl_1.currentTab = 0
        // Select and reselect do identical work, so tapping the current tab again also drops any
        // date range and refetches.
        tl_1.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        resCount = 1
                        isShowResView = true
                        tv_data_list.text = "历史数据曲线图"

                        beginTime = ""
                        endTime = ""
                        showTime = "选择时间"
                        tv_select_time.text = showTime
                    }
                    1 -> {
                        resCount = 7
                        isShowResView = false
                        tv_data_list.text = "最近7次曲线图"

                        beginTime = ""
                        endTime = ""
                        showTime = "选择时间"
                        tv_select_time.text = showTime
                    }
                    2 -> {
                        resCount = 30
                        isShowResView = false
                        tv_data_list.text = "最近30次曲线图"

                        beginTime = ""
                        endTime = ""
                        showTime = "选择时间"
                        tv_select_time.text = showTime
                    }
                }
                // Switches back to count mode, which restores the tab highlight colours in
                // refreshTabStyle.
                isCountType = true
                getListData()
            }

            override fun onTabReselect(position: Int) {
                when (position) {
                    0 -> {
                        resCount = 1
                        isShowResView = true
                        tv_data_list.text = "历史数据曲线图"

                        beginTime = ""
                        endTime = ""
                        showTime = "选择时间"
                        tv_select_time.text = showTime
                    }
                    1 -> {
                        resCount = 7
                        isShowResView = false
                        tv_data_list.text = "最近7次曲线图"

                        beginTime = ""
                        endTime = ""
                        showTime = "选择时间"
                        tv_select_time.text = showTime
                    }
                    2 -> {
                        resCount = 30
                        isShowResView = false
                        tv_data_list.text = "最近30次曲线图"

                        beginTime = ""
                        endTime = ""
                        showTime = "选择时间"
                        tv_select_time.text = showTime
                    }
                }
                isCountType = true
                getListData()
            }
        })
    }

    //初始化展示检测数据的recyclerview
    @SuppressLint("SetTextI18n")
    private fun initRec() {
        // The state callbacks are left empty, so only connClick and itemClick react to taps.
        mAdapter = DateDataAdapter(
            ArrayList(),
            ArrayList(),
            object : DateDataAdapter.ChildClick {
                override fun stateClick(view: View, data: TestDetails) {

                }

                override fun noStateClick(data: TestDetails) {

                }

                // Maps the tapped item name to an id, with 1 as the fallback; the ids match the
                // detectionItemId values used by the filter popup. The call runs in launch because
                // showTipPopupWindow suspends for a database read.
                override fun connClick(view: View, name: String, data: TestDetails) {
                    launch {
                        showTipPopupWindow(view, when (name) {
                            "尿糖" -> 8
                            "尿胆原" -> 10
                            "尿蛋白" -> 2
                            "尿酸碱" -> 20
                            "尿亚硝酸盐" -> 4
                            else -> 1
                        }, View.OnClickListener {
                            startActivity<MeaningActivity>(
                                "SHIJI_ID" to when (name) {
                                    "尿糖" -> 8
                                    "尿胆原" -> 10
                                    "尿蛋白" -> 2
                                    "尿酸碱" -> 20
                                    "尿亚硝酸盐" -> 4
                                    else -> 1
                                }
                            )
                        })
                    }
                }

                // Opens the detail screen only when the record has details, passing the first
                // detail's testNumber together with the record's date.
                override fun itemClick(data: TestDetails) {
                    if(data.detailsData.isNotEmpty()){
                        startActivity<RecordDetailActivity>(
                            "number" to data.detailsData[0].testNumber,
                            "endTime" to data.detailsDate,
                            "userId" to userID,
                            "userName" to userName
                        )
                    }
                }

            })

        // The list turns off its own vertical scrolling. rec_res_list below does the same.
        rec_data_list.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rec_data_list.adapter = mAdapter

        val view = TextView(this).apply {
            text = "暂无数据"
            textSize = 18f
            textColor = 0xff45a8fa.toInt()
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
        // Shown by the adapter whenever its data is empty.
        mAdapter.emptyView = view


        val view2 = TextView(this).apply {
            text = "暂无数据"
            textSize = 18f
            textColor = 0xff45a8fa.toInt()
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

        mResAdapter = TestResultAdapter(ArrayList())
        rec_res_list.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rec_res_list.adapter = mResAdapter
        mResAdapter.emptyView = view2

        // Auxiliary info loads from the database off the main thread. Until it arrives, the
        // adapter holds the empty list it was built with.
        launch {
            mAdapter.setAuxiliaryInfoList(getAuxInfoList().toMutableList())
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initPopWindow() {

        val view = LayoutInflater.from(this)
            .inflate(R.layout.record_selected_layout, null, false)

        // The popup is focusable, so a touch outside it or the back key dismisses it.
        popWnd = PopupWindow(
            view,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        //结果单项适配器
        val resultdata = ArrayList<SelectedData>()
        // resultdata is the adapter's backing list. The radio listeners clear and refill it in
        // place, then notify the adapter, rather than replacing the adapter's data.
        mResDataAdapter = RecordSelectedAdapter(resultdata)
        view.rec_result_data.apply {
            // Result options are laid out three per row.
            layoutManager = GridLayoutManager(this@LookRecordActivity, 3)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = mResDataAdapter
        }


        rg = view.findViewById(R.id.rg)
        rg2 = view.findViewById(R.id.rg_2)
        val rb_nt = view.findViewById<RadioButton>(R.id.rb_nt)
        val rb_ng = view.findViewById<RadioButton>(R.id.rb_ng)
        val rb_ndb = view.findViewById<RadioButton>(R.id.rb_ndb)
        val rb_ndy = view.findViewById<RadioButton>(R.id.rb_ndy)
        val rb_nyxsy = view.findViewById<RadioButton>(R.id.rb_nyxsy)
        val rb_nsj = view.findViewById<RadioButton>(R.id.rb_nsj)


        // rg and rg2 act as one six-button group: checking a button in one group clears the other.
        // clearCheck fires the other group's listener with id -1, which only empties resultdata,
        // so this listener refills it afterwards. detectionItemId keeps its last value on -1;
        // selectClear resets it explicitly.
        rg.setOnCheckedChangeListener { _, checkedId ->
            resultdata.clear()
            when (checkedId) {
                R.id.rb_ndb -> {
                    if (rb_ndb.isChecked) {
                        rg2.clearCheck()
                    }
                    // For example, checking rb_ndb sends detectionItemId 2 and offers options 4, 5
                    // and 6 for numberValue.
                    detectionItemId = 2
                    resultdata.add(SelectedData("正常", id = 4))
                    resultdata.add(SelectedData("疑似", id = 5))
                    resultdata.add(SelectedData("不正常", id = 6))
                }
                R.id.rb_nt -> {
                    if (rb_nt.isChecked) {
                        rg2.clearCheck()
                    }
                    detectionItemId = 8
                    resultdata.add(SelectedData("正常", id = 10))
                    resultdata.add(SelectedData("疑似", id = 11))
                    resultdata.add(SelectedData("不正常", id = 12))
                }
                R.id.rb_ng -> {
                    if (rb_ng.isChecked) {
                        rg2.clearCheck()
                    }
                    detectionItemId = 1
                    resultdata.add(SelectedData("排钙减少", id = 1))
                    resultdata.add(SelectedData("排钙正常", id = 2))
                    resultdata.add(SelectedData("排钙增多", id = 3))
                }
            }
            mResDataAdapter.notifyDataSetChanged()
        }

        // Mirror of the rg listener for the second row of buttons, which clears rg instead.
        rg2.setOnCheckedChangeListener { _, checkedId ->
            resultdata.clear()
            when (checkedId) {
                R.id.rb_nyxsy -> {
                    if (rb_nyxsy.isChecked) {
                        rg.clearCheck()
                    }
                    detectionItemId = 4
                    resultdata.add(SelectedData("正常", id = 7))
                    resultdata.add(SelectedData("疑似", id = 8))
                    resultdata.add(SelectedData("不正常", id = 9))
                }
                R.id.rb_ndy -> {
                    if (rb_ndy.isChecked) {
                        rg.clearCheck()
                    }
                    // This item offers only two options, 13 and 14.
                    detectionItemId = 10
                    resultdata.add(SelectedData("不正常", id = 13))
                    resultdata.add(SelectedData("正常", id = 14))
                }
                R.id.rb_nsj -> {
                    if (rb_nsj.isChecked) {
                        rg.clearCheck()
                    }
                    detectionItemId = 20
                    resultdata.add(SelectedData("酸性", id = 15))
                    resultdata.add(SelectedData("中性", id = 16))
                    resultdata.add(SelectedData("碱性", id = 17))
                }
            }
            mResDataAdapter.notifyDataSetChanged()
        }


        val tv_clear = view.findViewById<TextView>(R.id.tv_clear)
        val tv_finish = view.findViewById<TextView>(R.id.tv_finish)

        // Clear resets the filter without fetching. Data changes only when finish is tapped or
        // another fetch runs.
        tv_clear.onClick {
            selectClear()
        }
        tv_finish.onClick {
            selectFinish()
        }
    }

    //获取列表数据
    @SuppressLint("SetTextI18n")
    private fun getListData() {
        // The tab colours are updated before the request, so they follow the current isCountType
        // even if the request fails.
        refreshTabStyle()
        showLoading()
        launch {
            val res = withContext(Dispatchers.IO) {
                // All filter fields are sent every time. Unused ones go as their neutral values:
                // empty times, detectionItemId 0, empty numberValue.
                val map: MutableMap<String, Any> = HashMap()
                map["id"] = userID
                map["beginTime"] = beginTime
                map["endTime"] = endTime
                map["number"] = resCount
                map["detectionItemId"] = detectionItemId
                map["numberValue"] = numberValue
                // Any exception is shown as a toast on the main thread and turned into null, so a
                // null res means the failure was already reported.
                try {
                    RetrofitService.default.getDateDatas(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Runs on every path, including the failed request.
            dismissLoading()
            if (res != null) {
                // A successful response with null data falls through to the error toast, using the
                // server message or a default text.
                if (res.isSuccess() && res.data != null) {
                    refreshUI(res.data!!)
                } else {
                    showToast(res.message ?: "获取数据失败")
                }
            }
        }
    }

    //以结果单项为参数展示详情列表
    @SuppressLint("SetTextI18n")
    internal fun refreshUI(res: DateDataEntity) {
        // isShowResView chooses the list. Only one of rec_data_list and rec_res_list is visible at
        // a time.
        if (isShowResView) {
            rec_data_list.visibility = View.GONE
            rec_res_list.visibility = View.VISIBLE
            // Only the details of the first test in the first record are shown in this mode.
            if (res.record.isNotEmpty() && res.record[0].testData.isNotEmpty()) {
                mResAdapter.setNewData(res.record[0].testData[0].detailsData)
                //以检测时间作为列表头
                val tv = TextView(this).apply {
                    // Keeps the first 19 characters and replaces 'T' with a space, so
                    // "yyyy-MM-ddTHH:mm:ss.SSS" becomes "yyyy-MM-dd HH:mm:ss". detailsDate must
                    // have at least 19 characters, or subSequence throws.
                    text = res.record[0].testData[0].detailsDate.subSequence(0, 19).toString()
                        .replace("T", " ")
                    textSize = 18f
                    setTypeface(null, Typeface.BOLD)
                    textColor = 0xff1a1a1a.toInt()
                    setPadding(
                        CommonUtil.dp2px(this@LookRecordActivity, 20f).toInt(),
                        CommonUtil.dp2px(this@LookRecordActivity, 15f).toInt(),
                        CommonUtil.dp2px(this@LookRecordActivity, 10f).toInt(),
                        CommonUtil.dp2px(this@LookRecordActivity, 5f).toInt()
                    )
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }
                mResAdapter.setHeaderView(tv)

            } else {
                // With no data, the header is removed so a date from an earlier response is not
                // left above the empty view.
                mResAdapter.removeAllHeaderView()
                mResAdapter.setNewData(arrayListOf())
            }
        } else {
            rec_data_list.visibility = View.VISIBLE
            rec_res_list.visibility = View.GONE
            mAdapter.setNewData(res.record)
        }
    }

    /*-----------------------------------------筛选弹窗相关处理------------------------------------*/

    private fun selectFinish() {
        //拼接选中的结果单项
        var num = ""
        // Collects the selected option ids with a trailing '#'. For example, ids 4 and 6 give
        // "4#6#", which is trimmed to "4#6" below.
        for (item in mResDataAdapter.data) {
            if (item.selected) {
                num += "${item.id}#"
            }
        }
        num = if (num.isEmpty()) {
            ""
        } else {
            num.substring(0, num.length - 1)
        }
        // The popup is closed, then data is fetched with the new filter.
        numberValue = num
        //关闭弹窗
        popWnd.dismiss()
        //按筛选条件重新获取数据
        getListData()
    }

    /**
     * Clears the radio checks, unselects every option and resets both filter fields. It does not
     * fetch; callers decide whether to.
     */
    private fun selectClear() {
        clearShiji()
        clearResultData()
        detectionItemId = 0
        numberValue = ""
    }


    /**
     * In count mode, the selected tab is shown with the blue indicator. After a date range is
     * chosen, the indicator turns white and the selected text blue, so no tab looks active.
     */
    private fun refreshTabStyle() {
        if (isCountType) {
            tl_1.setIndicatorColor(Color.parseColor("#2C97DE"))
            tl_1.textSelectColor = Color.WHITE
        } else {
            tl_1.setIndicatorColor(Color.WHITE)
            tl_1.textSelectColor = Color.parseColor("#2C97DE")
        }
    }


    /**
     * Only the selected flags change; the option list itself is kept until a radio change or
     * clearCheck replaces it.
     */
    private fun clearResultData() {
        for (res in mResDataAdapter.data) {
            if (res.selected) {
                res.selected = false
            }
        }
        mResDataAdapter.notifyDataSetChanged()
    }

    private fun clearShiji() {
        rg.clearCheck()
        rg2.clearCheck()
    }

    /**
     * -----------------------------------------------------以上代码是用户的筛选操作------------------------------------------------
     */

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and other request codes. A missing extra becomes an empty
        // string. resCount 0 and list mode are set here, and the fetch itself happens in the
        // onResume that follows.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            beginTime = data?.getStringExtra("beginTime") ?: ""
            endTime = data?.getStringExtra("endTime") ?: ""
            showTime = data?.getStringExtra("showTime") ?: ""
            tv_select_time.text = showTime
            resCount = 0
            isCountType = false
            isShowResView = false
        }
    }


    /**
     * Suspends while the item text is read from the database, then shows a non-focusable popup
     * sized to its content. The popup is measured with unspecified bounds, centred under the
     * anchor, and returned to the caller.
     */
    suspend fun showTipPopupWindow(
        anchorView: View, detectionItem: Int, onClickListener: View.OnClickListener
    ): PopupWindow {
        val contentView =
            LayoutInflater.from(this)
                .inflate(R.layout.popuw_content_top_arrow_layout, null, false)
        //先调用下measure，否则拿不到宽和高
        anchorView.measure(0, 0)
        contentView.measure(0, 0)
        val popupWindow = PopupWindow(
            contentView,
            contentView.measuredWidth,
            contentView.measuredHeight,
            false
        )
        val tv = contentView.findViewById<TextView>(R.id.tv_content)
        // A missing database row leaves the text null.
        val item = getDetectionInfo(detectionItem)
        tv.text = item?.relevanceStructure
        // The edit button dismisses the tip first, then runs the caller's listener, which opens
        // MeaningActivity.
        contentView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            popupWindow.dismiss()
            onClickListener.onClick(it)
        }

        //调用下ViewTreeObserve,否则autoAdjustArrowPos函数中获取到的箭头View宽高是0
        contentView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself, so the arrow is placed once, after the first
                // layout, when the arrow views have real widths.
                override fun onGlobalLayout() {
                    autoAdjustArrowPos(popupWindow, contentView, anchorView)
                    contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isFocusable = false
        // Returning false lets every touch reach the popup normally.
        popupWindow.setTouchInterceptor { _, _ ->
            false
        }
        //计算合适的X偏移
        val xoff = -(contentView.measuredWidth - anchorView.measuredWidth) / 2
        // Centres the popup on the anchor. For example, content 300 px wide and anchor 100 px wide
        // give xoff -(300-100)/2 = -100.
        popupWindow.showAsDropDown(anchorView, xoff, 0)
        return popupWindow
    }

    /**
     * Aligns the arrow's centre with the anchor's centre, measured from the popup's left edge. For
     * example, popup left 40, anchor left 200, anchor width 100 and arrow width 20 give
     * 200-40+50-10 = 200. The same margin is applied to both arrows, since only one of them is
     * visible.
     */
    internal fun autoAdjustArrowPos(
        popupWindow: PopupWindow,
        contentView: View,
        anchorView: View
    ) {
        //箭头向上的ICON
        val ivArrowUp = contentView.findViewById<View>(R.id.up_arrow)
        //箭头向下的ICON
        val ivArrowDown = contentView.findViewById<View>(R.id.down_arrow)

        //获得弹窗的X坐标
        val leftLocation = IntArray(2)
        contentView.getLocationOnScreen(leftLocation)
        val left = leftLocation[0]

        //获取目标View的X坐标
        anchorView.getLocationOnScreen(leftLocation)
        val targetViewLeft = leftLocation[0]
        val marginLeft = targetViewLeft - left + anchorView.width / 2 - ivArrowUp.width / 2

        if (popupWindow.isAboveAnchor) {//当弹窗在目标View 上方时,箭头显示在向下的ICON上,否则显示在向上的ICON上
            ivArrowUp.visibility = View.INVISIBLE
            ivArrowDown.visibility = View.VISIBLE
        } else {
            ivArrowUp.visibility = View.VISIBLE
            ivArrowDown.visibility = View.INVISIBLE
        }
        (ivArrowUp.layoutParams as RelativeLayout.LayoutParams).leftMargin = marginLeft
        (ivArrowDown.layoutParams as RelativeLayout.LayoutParams).leftMargin = marginLeft
    }

    /**
     * 【*********************数据库操作********************】
     */

    private suspend fun getDetectionInfo(id: Int): DetectionItem? {
        // Database reads run on the IO dispatcher. The caller resumes on its own context with the
        // result, or null when no row has that id.
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(applicationContext).detectionDao().getDetectionItem(id)
        }
    }

    /**
     * Loads all auxiliary info rows for DateDataAdapter, off the main thread.
     */
    private suspend fun getAuxInfoList(): List<AuxiliaryInfo> {
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(applicationContext).auxiliaryDao().getAllAuxiliaryInfo()
        }
    }
}
