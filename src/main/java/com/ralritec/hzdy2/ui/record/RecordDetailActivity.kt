/*
 * Shows the detail of one test record: it reads the record number, end time and user from the
 * intent and derives a query window from the end time. It loads the auxiliary-state lookup table
 * and the record data on coroutines, and fills a list that does not scroll. It also offers dialogs
 * and a popup to add or edit the pre-test state. The auxiliary list is loaded asynchronously into
 * a field that getStateString reads, so state text built before that load finishes has no
 * auxiliary names in it. Database reads move to Dispatchers.IO, and UI changes stay on the
 * activity's scope.
 */
package com.ralritec.hzdy2.ui.record

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.TestResultAdapter
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.util.DatesUtil
import com.ralritec.hzdy2.view.dialog.TestBeforeStateDialog
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_record_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.info

/**
 * @description :ACTIVITY - 测试记录详情
 */
class RecordDetailActivity : ScopedActivity() {
    // Context has a (hidden) getUserId(): other JVM names keep this property from overriding it by accident
    @get:JvmName("getRecordUserId") @set:JvmName("setRecordUserId")
    var userId = -1
    /**
     * Intent values kept for the whole screen; empty strings mean the extra was missing. beginTime
     * and endTime hold "yyyy-MM-dd HH:mm:ss" strings.
     */
    var userName = ""
    var beginTime = ""
    var endTime = ""
    var testNumber = ""

    lateinit var stateDialog: TestBeforeStateDialog //检测前状态dialog
    private val ymdhmsDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val ymdDateFormat = SimpleDateFormat("yyyy-MM-dd")
    lateinit var mResAdapter: TestResultAdapter
    /**
     * Null until the launch in initData finishes. getStateString treats null or empty as "no names
     * known".
     */
    private var auxiliaryInfoList: List<AuxiliaryInfo>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_record_detail
    }

    override fun initData() {
        //查询辅助状态表
        launch {
            auxiliaryInfoList = getAuxInfoList()
        }
        //查询测试记录数据
        getData()
    }

    fun getData() {
        showLoading()
        launch {
            GetDataTask(this@RecordDetailActivity).run()
        }
    }

    suspend fun getAuxInfoList(): List<AuxiliaryInfo> = withContext(Dispatchers.IO) {
        AppDatabase.getDatabase(applicationContext).auxiliaryDao().getAllAuxiliaryInfo()
    }

    /**
     * Turns the stored auxiliary ids into display text. For example, with auxiliaryId "1#3", id 1
     * named "A" and id 3 named "B": empty remarks give "A,B", and remarks "note" give "A,B,note".
     * Ids with no match add nothing.
     */
    fun getStateString(itemData: TestData): String {
        val auxiliaryId = itemData.auxiliaryId
        val remarks = itemData.remarks
        if (auxiliaryId.isNullOrEmpty())
            return remarks.toString()
        // Splits on both "#" and ",", so either separator works. Ids written by getAuxInfoID use
        // "#".
        val totalAuxiliaryIdList = auxiliaryId.split("#", ",")
        val strBuilder = StringBuilder()
        for (id in totalAuxiliaryIdList) {
            if (!auxiliaryInfoList.isNullOrEmpty()) {
                for (item in auxiliaryInfoList!!) {
                    if (id.toInt() == item.id) {
                        strBuilder.append(item.auxiliaryInfo)
                        strBuilder.append(",")
                    }
                }
            }
        }
        // Without remarks the trailing comma is cut off. With remarks the comma stays as the
        // separator in front of them.
        if (itemData.remarks.isNullOrEmpty()) {
            if (strBuilder.isEmpty()) {
                return ""
            }
            return strBuilder.toString()
                .substring(0, strBuilder.toString().length - 1)
        } else {
            return strBuilder.append(itemData.remarks).toString()
        }
    }

    override fun initView() {
        // endTime is first normalized to the end of its day. beginTime is then derived from that
        // normalized value.
        testNumber = intent.getStringExtra("number") ?: ""
        endTime = intent.getStringExtra("endTime") ?: ""
        endTime = getEndTime(endTime)
        beginTime = getBeginTime(endTime)
        userId = intent.getIntExtra("userId", -1)
        userName = intent.getStringExtra("userName") ?: ""
        if (userName.isEmpty()) {
            // Falls back to the account table only when no name was passed. The name arrives
            // later, on the coroutine.
            launch {
                userName = getUserNameBySQL(userId)
            }
        }
        rl_look_more.setOnClickListener(LookMoreClickListener(this))
        mResAdapter = TestResultAdapter(ArrayList())
        // Vertical scrolling is turned off, so the list does not scroll within itself.
        val layoutManager: LinearLayoutManager =
            object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        rec_res_list.layoutManager = layoutManager
        rec_res_list.adapter = mResAdapter
        initStateDialog()
        tv_state_info.setOnClickListener(EditStateClickListener(this))
        // Uses the first loaded result's number and user, so the adapter must hold data before
        // this is tapped.
        tv_no_state_info.setOnClickListener {
            showAddState(
                mResAdapter.data[0].testNumber,
                mResAdapter.data[0].userId
            )
        }
    }

    fun showUpdateState(testNumber: String, userId: Int, auxInfo: String?, remark: String?) {
        launch {
            showUpdateState(remark, auxInfo, testNumber, userId)
        }
    }

    private fun initStateDialog() {
        stateDialog = TestBeforeStateDialog(this).builder().setCancelable(false)
    }

    fun showAddState(testNumber: String, userId: Int) {
        launch {
            showAddStateDialog(testNumber, userId)
        }
    }


    /**
     * Builds a non-focusable popup under targetView showing content. Its edit button dismisses
     * through EditStateClickListener and forwards to onClickListener. Arrow placement waits for
     * the first layout pass.
     */
    fun showEditState(
        targetView: View,
        content: String,
        onClickListener: View.OnClickListener
    ): PopupWindow {
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.popuw_content_edit_state_record_layout,
            null,
            false
        )
        val contentTV = view.findViewById<TextView>(R.id.tv_content)
        contentTV.text = content
        // Measuring with UNSPECIFIED gives the popup its natural content size before it is
        // created.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWindow = PopupWindow(
            view,
            view.measuredWidth,
            view.measuredHeight, false
        )
        val tvEdit = view.findViewById<TextView>(R.id.tv_edit)
        tvEdit.setOnClickListener(EditStateClickListener(popupWindow, onClickListener))
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                autoAdjustArrowPos(popupWindow, view, targetView)
                // The listener is removed after one run, so the arrow is positioned only once per
                // popup.
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        // Sets a background drawable (an empty ColorDrawable) on the popup.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isFocusable = false
        popupWindow.setTouchInterceptor(NoOpOnTouchListener)
        popupWindow.showAsDropDown(targetView, 0, 0)
        return popupWindow
    }

    private fun autoAdjustArrowPos(
        popupWindow: PopupWindow,
        contentView: View,
        anchorView: View
    ) {
        val upArrow = contentView.findViewById<View>(R.id.up_arrow)
        val downArrow = contentView.findViewById<View>(R.id.down_arrow)
        val location = IntArray(2)
        contentView.getLocationOnScreen(location)
        val left = location[0]
        anchorView.getLocationOnScreen(location)
        val anchorLeft = location[0]
        // Centers the arrow under the anchor relative to the popup's left edge. For example, popup
        // left 100, anchor left 140, anchor width 80 and arrow width 20 give 140-100+40-10 = 70.
        val arrowLeft = anchorLeft - left + anchorView.width / 2 - upArrow.width / 2
        // Only one arrow is shown: the down arrow when the popup sits above the anchor, otherwise
        // the up arrow.
        val isAbove = popupWindow.isAboveAnchor
        upArrow.visibility = if (isAbove) View.INVISIBLE else View.VISIBLE
        downArrow.visibility = if (!isAbove) View.INVISIBLE else View.VISIBLE
        // The same left margin goes to both arrows, so switching which one is visible needs no new
        // calculation.
        var params = upArrow.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = arrowLeft
        params = downArrow.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = arrowLeft
    }

    fun insertAuxiliaryInfo(
        testNumber: String,
        userId: Int,
        remark: String,
        listCheckState: ArrayList<AuxiliaryInfo>
    ) {
        info("$remark---------" + Gson().toJson(listCheckState))
        launch {
            InsertAuxiliaryTask(
                this@RecordDetailActivity,
                testNumber,
                userId, listCheckState, remark
            ).run()
        }
    }

    fun deleteRecord() {
        showLoading()
        launch {
            DeleteRecordCoroutine(this@RecordDetailActivity).run()
        }
    }

    /**
     * Joins the ids with "#", so ids 2 and 5 give "2#5". An empty list gives "".
     */
    fun getAuxInfoID(listCheckState: ArrayList<AuxiliaryInfo>): String {
        val stringBuilder = StringBuilder()
        for (data in listCheckState) {
            stringBuilder.append(data.id).append("#")
        }
        return if (stringBuilder.isEmpty()) {
            ""
        } else {
            stringBuilder.substring(0, stringBuilder.length - 1)
        }
    }

    suspend fun getUserNameBySQL(accountId: Int): String = withContext(Dispatchers.IO) {
        val result =
            AppDatabase.getDatabase(applicationContext).accountChildDao().getAccountChild(accountId)
        // An account with no row yields an empty name, not null.
        result?.userName ?: ""
    }


    /**
     * —————————————— 私有方法  ——————————————
     */

    private fun getBeginTime(time: String): String {
        return try {
            // DateFormat.parse reads only the leading "yyyy-MM-dd" part, so the full timestamp
            // from getEndTime is accepted. DatesUtil.beginDayOfAmountDay is called with that date
            // and 7.
            val date = ymdDateFormat.parse(time)
            val bTime = DatesUtil.beginDayOfAmountDay(date, 7)
            ymdhmsDateFormat.format(bTime)
        } catch (e: Exception) {
            // Any parse failure falls back to DatesUtil.dayBegin.
            ymdhmsDateFormat.format(DatesUtil.dayBegin)
        }
    }

    private fun getEndTime(time: String): String {
        return try {
            val date = ymdDateFormat.parse(time)
            // A missing or malformed end time falls to the catch and uses DatesUtil.dayEnd
            // instead.
            ymdhmsDateFormat.format(DatesUtil.dayEnd(date))
        } catch (e: Exception) {
            ymdhmsDateFormat.format(DatesUtil.dayEnd)
        }
    }


}
