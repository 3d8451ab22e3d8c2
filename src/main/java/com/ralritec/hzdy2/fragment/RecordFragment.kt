/*
 * Shows one account's latest test record and the controls around it. initView runs from
 * onViewCreated and builds the result list, the user-switch popup and the state dialog, and
 * registers for EventBus. Each onResume, and each AccountChildUpdateEvent, runs initData, which
 * reads the topped account and the user list from AppDatabase and then calls getListData.
 * refreshUI puts the first record into mResAdapter. It also builds a header with the test time,
 * the pre-test state and voice playback, and a footer with delete. The shared fields userID,
 * userName and auxiliaryInfoList are filled by these loads and read by the click handlers and
 * getStateString.
 */
package com.ralritec.hzdy2.fragment

import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.HomeUserAdapter
import com.ralritec.hzdy2.adapter.TestResultAdapter
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.DateDataEntity
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.entity.StaticPage
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.ui.look.QuestionnaireSurveyActivity
import com.ralritec.hzdy2.ui.mine.AddNewUserActivity
import com.ralritec.hzdy2.ui.record.DataChartActivity
import com.ralritec.hzdy2.util.ChineseToSpeech
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.view.TouchableImageButton
import com.ralritec.hzdy2.view.dialog.TestBeforeStateDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.info
import org.jetbrains.anko.textColor
import org.jetbrains.anko.support.v4.startActivity

/**
 * launch is called without a receiver, so every coroutine here runs in the scope that
 * ScopedFragment provides.
 */
class RecordFragment : ScopedFragment() {

    companion object {
        fun newInstance(): RecordFragment = RecordFragment()
    }

    /**
     * Read and written through the SpUtilKotlin delegate under the key ACCOUNT_INFO, with an empty
     * string as the default.
     */
    private var accountInfo: String by SpUtilKotlin("ACCOUNT_INFO", "")
    /**
     * Stays -1 until initData finds a topped account, so the chart and questionnaire buttons pass
     * -1 if they are tapped before that.
     */
    internal var userID = -1
    private var userName = ""
    /**
     * Only the value 30 is passed on as 30 when the chart opens; any other value, including the
     * starting 1, is sent as 7.
     */
    var resCount = 1

    /**
     * Holds the spoken text of the shown record; while it is empty, tapping the voice row does
     * nothing.
     */
    private var voiceValue = ""
    lateinit var mTts: ChineseToSpeech
    /**
     * Maps auxiliary IDs to display names for getStateString; it is filled either by the load in
     * initRec or by the fallback in getListData.
     */
    private var auxiliaryInfoList: List<AuxiliaryInfo> = emptyList()

    private lateinit var userPopWindow: PopupWindow
    lateinit var mResAdapter: TestResultAdapter
    lateinit var userAdapter: HomeUserAdapter
    lateinit var stateDialog: TestBeforeStateDialog


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Database reads switch to the IO dispatcher inside the get* helpers, and the view updates run
     * after they return. If no topped account exists, the logged-in panel is hidden and no record
     * is fetched.
     */
    fun initData() {
        launch {
            val accountChild = getUserInfo()
            if (accountChild != null) {
                view!!.findViewById<NestedScrollView>(R.id.ll_is_login).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_un_login).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_user_name).text = accountChild.userName
                userID = accountChild.id
                userName = accountChild.userName
                getListData()
            } else {
                view!!.findViewById<NestedScrollView>(R.id.ll_is_login).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_un_login).visibility = View.VISIBLE
            }

            val userList = getUsersInfo()
            // The user list is refreshed whether or not a topped account was found; userAdapter
            // already exists because initView runs before onResume.
            userAdapter.setNewData(userList)
        }
    }

    /**
     * initUserPopWindow and initRec must run here before any initData, because they create
     * userAdapter and mResAdapter, which initData and refreshUI use.
     */
    private fun initView() {
        mTts = ChineseToSpeech("")
        view!!.findViewById<TouchableImageButton>(R.id.iv_toolbar_back).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.btn_login).setOnClickListener(LoginClickListener(this))
        view!!.findViewById<TextView>(R.id.tv_data_list).setOnClickListener {
            // Example: with resCount 1 the chart opens with resCount 7 and empty time bounds.
            startActivity<DataChartActivity>(
                "userId" to userID,
                "userName" to userName,
                "resCount" to if (resCount == 30) 30 else 7,
                "beginTime" to "",
                "endTime" to "",
                "showTime" to ""
            )
        }
        initUserPopWindow()

        view!!.findViewById<TextView>(R.id.tv_change_user).setOnClickListener {
            userPopWindow.showAsDropDown(it, 0, 0)
        }
        initRec()
        initStateDialog()
        // Registered once per created view and unregistered in onDestroyView, so onMessageEvent
        // gets events only while the view exists.
        EventBus.getDefault().register(this)

        view!!.findViewById<TextView>(R.id.questionnaire_survey).setOnClickListener {
            startActivity<QuestionnaireSurveyActivity>("userID" to userID)
        }

        view!!.findViewById<TextView>(R.id.disclaimer_text).setOnClickListener(DisclaimerClickListener(this))

        view!!.findViewById<TextView>(R.id.questionnaire_survey).apply {
            //下划线
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            // 抗锯齿
            paint.isAntiAlias = true
        }
        view!!.findViewById<TextView>(R.id.disclaimer_text).apply {
            //下划线
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            // 抗锯齿
            paint.isAntiAlias = true
        }
    }

    private fun initRec() {
        // Shown by mResAdapter whenever it has no rows, for example after refreshUI clears the
        // list.
        val emptyView = TextView(context).apply {
            text = "暂无数据"
            textSize = 18f
            textColor = 0xff45a8fa.toInt()
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        val list: MutableList<TestData> = ArrayList()
        mResAdapter = TestResultAdapter(list)
        // Vertical scrolling is turned off on this list, so all scrolling is left to the
        // surrounding layout.
        view!!.findViewById<RecyclerView>(R.id.rec_res_list).layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rec_res_list).adapter = mResAdapter
        mResAdapter.setEmptyView(emptyView)

        // This load runs in the background and may finish after getListData, which is why
        // getListData loads the list again if it is still empty.
        launch {
            auxiliaryInfoList = getAuxInfoList()
        }
    }


    // 显示 可编辑 气泡
    fun showEditState(anchorView: View, content: String?, clickCallback: View.OnClickListener) : PopupWindow {
        // Measuring with UNSPECIFIED gives the bubble's natural size, which becomes the fixed size
        // of the PopupWindow.
        val contentView = LayoutInflater.from(context).inflate(R.layout.popuw_content_edit_state_layout, null, false)
        contentView.findViewById<TextView>(R.id.tv_content).text = content
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Created with focusable set to false, so the screen underneath keeps input focus while
        // the bubble is shown.
        val popupWindow = PopupWindow(contentView, contentView.measuredWidth, contentView.measuredHeight, false)
        contentView.findViewById<TextView>(R.id.tv_edit).setOnClickListener(PopupDismissClickListener(popupWindow, clickCallback))

        // 因为内容视图的宽高是在layout之后才能获取，所以这里需要全局监听布局完成后，重新计算箭头的位置
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs after the first layout, when screen positions are known, then removes itself so
            // later layouts do not move the arrow again.
            override fun onGlobalLayout() {
                // 根据目标控件位置，自动调整箭头的位置
                autoAdjustArrowPos(popupWindow, contentView, anchorView)
                contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        // A background drawable is set together with isOutsideTouchable so that a tap outside the
        // bubble can dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isFocusable = false
        popupWindow.setTouchInterceptor(EditStateTouchListener)
        // The bubble is shown 50 pixels to the left of the anchor's left edge.
        popupWindow.showAsDropDown(anchorView, -50, 0)
        return popupWindow
    }

    private fun showAddState(testNum: String?, userID: Int){
        launch {
            // A null test number is passed on as an empty string.
            showAddStateDialog(testNum ?: "", userID)
        }
    }


    fun showUpdateState(
        testNum: String?,
        userID: Int,
        auxInfoID: String?,
        remarks: String?
    ){
        launch {
            // This resolves to the other showUpdateState overload, whose parameters come in a
            // different order: remarks, auxInfoID, testNum, userID.
            showUpdateState(remarks, auxInfoID, testNum, userID)
        }
    }


    private fun initStateDialog() {
        // The dialog is built once per view and cannot be cancelled by the back key or an outside
        // tap.
        stateDialog = TestBeforeStateDialog(context).builder().setCancelable(false)
    }

    fun insertAuxiliaryInfo(
        testNum: String?,
        userID: Int,
        remarks: String?,
        listCheckState: ArrayList<AuxiliaryInfo>
    ) {
        // Logs the remarks and the checked items as JSON before saving; null remarks and test
        // numbers become empty strings in the save call.
        info(remarks + "---------" + Gson().toJson(listCheckState))
        launch {
            insertAuxiliaryInfo(testNum ?: "", userID, listCheckState, remarks ?: "")
        }
    }

    // 将选中状态的 ID 以 # 连接
    fun getAuxInfoID(listCheckState: ArrayList<AuxiliaryInfo>): String {
        // Joins the IDs and then drops the trailing separator. Example: IDs 3 and 5 give "3#5#",
        // which is cut to "3#5". An empty list gives "".
        val result = StringBuilder()
        for (item in listCheckState) {
            result.append(item.id)
            result.append("#")
        }
        return if (result.toString().isEmpty())
            ""
        else
            result.toString().substring(0, result.toString().length - 1)
    }


    suspend fun getStaticPage(): StaticPage? {
        return withContext(Dispatchers.IO) {
            // context!! throws if this fragment is not attached when the coroutine resumes.
            val db = AppDatabase.getDatabase(context!!)
            db.staticPageDao().getStaticPage()
        }
    }

    // region 用户列表
    private fun initUserPopWindow() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.spinner_item, null, false)
        // Created focusable and sized to its content; it drops down below tv_change_user.
        userPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        contentView.findViewById<RecyclerView>(R.id.rec_user_list).apply {
            layoutManager = LinearLayoutManager(this@RecordFragment.context)
            userAdapter = HomeUserAdapter(ArrayList())
            // An account whose toppedLevel is 1 is already the topped one, so picking it again
            // only closes the popup. Any other account goes through firstShow.
            userAdapter.setOnItemClickListener { _, _, position ->
                val item = userAdapter.getItem(position)!!
                if (item.toppedLevel != 1) {
                    firstShow(item)
                }
                userPopWindow.dismiss()
            }

            // The header row opens AddNewUserActivity instead of selecting an account.
            val headView = LayoutInflater.from(this@RecordFragment.context).inflate(R.layout.home_user_header, null, false)
            headView.setOnClickListener {
                startActivity<AddNewUserActivity>()
                userPopWindow.dismiss()
            }

            userAdapter.addHeaderView(headView)
            adapter = userAdapter
        }

        userPopWindow.isTouchable = true
        userPopWindow.setTouchInterceptor(UserPopWindowTouchListener)
    }

    /**
     * Passes the chosen account to updateFirstShow inside a coroutine.
     */
    private fun firstShow(item: AccountChild) {
        launch {
            updateFirstShow(item)
        }
    }


    /**
     * Returns the first account with toppedLevel 1, or null if there is none or the list is empty.
     */
    fun getTopAccount(userList: ArrayList<AccountChild>): AccountChild? {
        for (item in userList) {
            if (item.toppedLevel == 1)
                return item
        }
        return null
    }


    fun getListData() {
        // The loading indicator is shown before the coroutine starts, so it appears even while the
        // auxiliary names are still loading.
        showLoading()
        launch {
            // getStateString needs the state names: load them first if initRec's load has not finished
            if (auxiliaryInfoList.isEmpty()) auxiliaryInfoList = getAuxInfoList()
            fetchListData()
        }
    }

    fun refreshUI(dateData: DateDataEntity) {
        // Only record[0].testData[0] is shown. If either list is empty, the adapter is cleared and
        // its empty view appears.
        view!!.findViewById<RecyclerView>(R.id.rec_res_list).visibility = View.VISIBLE
        if (dateData.record.isNotEmpty() && dateData.record[0].testData.isNotEmpty()) {
            voiceValue = dateData.record[0].testData[0].voice
            mResAdapter.setNewData(dateData.record[0].testData[0].detailsData)

            LayoutInflater.from(context).inflate(R.layout.record_fragment_header_view, null, false).run {
                // Keeps the first 19 characters of the timestamp and swaps the T for a space. For
                // example, yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss.
                findViewById<TextView>(R.id.tv_time).text = dateData.record[0].testData[0].detailsDate
                    .subSequence(0, 19).toString().replace("T", " ")

                val tvState = findViewById<TextView>(R.id.tv_state)
                // The state is read only from the first detail row, which must exist when
                // testData[0] is present.
                val auxInfoID = dateData.record[0].testData[0].detailsData[0].auxiliaryId
                val remarksInfo = dateData.record[0].testData[0].detailsData[0].remarks
                val tvAddState = findViewById<TextView>(R.id.tv_add_state)
                // With no IDs and no remarks, the state text is hidden and the add-state button is
                // shown; otherwise it is the other way round.
                if (auxInfoID.isNullOrEmpty() && remarksInfo.isNullOrEmpty()) {
                    tvState.text = ""
                    tvState.visibility = View.GONE
                    tvAddState.visibility = View.VISIBLE
                } else {
                    tvState.text = getStateString(dateData.record[0].testData[0].detailsData[0])
                    tvState.visibility = View.VISIBLE
                    tvAddState.visibility = View.GONE
                }
                tvState.setOnClickListener(RefreshUiEditClickListener(this@RecordFragment))
                tvAddState.setOnClickListener {
                    // The add-state button takes its test number and user from the adapter's first
                    // row, not from dateData.
                    showAddState(mResAdapter.data[0].testNumber, mResAdapter.data[0].userId)
                }

                findViewById<LinearLayout>(R.id.ll_voice_content).setOnClickListener {
                    if (voiceValue.isNotEmpty()) {
                        mTts.speak(voiceValue)
                    }
                }

                mResAdapter.setHeaderView(this)
            }

            LayoutInflater.from(context).inflate(R.layout.record_list_foot_view, null, false).run {
                // A new header and footer are inflated on every refresh, and each gets its click
                // listeners bound to this fragment.
                findViewById<TextView>(R.id.delete).setOnClickListener(DeleteRecordClickListener(this@RecordFragment))

                mResAdapter.setFooterView(this)
            }

            mResAdapter.setOnItemChildClickListener(ItemChildClickListener(this@RecordFragment))
        } else {
            mResAdapter.setNewData(ArrayList())
        }
    }


    /**
     * Example: auxiliaryId "2#4", names 2→A and 4→B, remarks "x" give "A,B,x". With empty remarks
     * the trailing comma is cut off, giving "A,B". With no IDs, the remarks alone are returned.
     */
    private fun getStateString(detailsData: TestData): String {
        if (detailsData.auxiliaryId.isNullOrEmpty()) {
            return detailsData.remarks.toString()
        }

        // IDs may be separated by either # or a comma. An ID with no matching name adds nothing to
        // the result.
        val idArray = detailsData.auxiliaryId.split("#", ",")

        val sb = StringBuilder()
        for (id in idArray) {
            if (auxiliaryInfoList.isNotEmpty()) {
                for (item in auxiliaryInfoList) {
                    if (Integer.parseInt(id) == item.id) {
                        sb.append(item.auxiliaryInfo)
                            .append(",")
                    }
                }
            }
        }

        if (detailsData.remarks.isNullOrEmpty())
            return if (sb.isEmpty()) "" else sb.substring(0, sb.toString().length - 1)
        else
            return sb.append(detailsData.remarks).toString()
    }

    override fun onPause() {
        super.onPause()
        // Speech stops as soon as the tab loses the foreground.
        mTts.stop()
    }

    override fun onStop() {
        super.onStop()

        // stop only: the engine is made once per view (initView) and must survive a return to this tab
        mTts.stop()
    }

    override fun onDestroyView() {
        Log.e("RecordFragment", "onDestroyView")
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)

        // The speech engine was created in initView, so it is released together with the view.
        mTts.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        mTts.destroy()
    }

    /**
     * This is a suspend function because the tip text comes from a detection item loaded on IO. If
     * no item matches modelID, the text is null.
     */
    suspend fun showTipPopupWindow(anchorView: View, modelID: Int, clickCallback: View.OnClickListener): PopupWindow {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popuw_content_top_arrow_layout, null, false)
        contentView.findViewById<TextView>(R.id.tv_content).text = getDetectionInfo(modelID)?.relevanceStructure
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWindow = PopupWindow(contentView, contentView.measuredWidth, contentView.measuredHeight, false)
        contentView.findViewById<TextView>(R.id.tv_edit).setOnClickListener(TipPopupDismissClickListener(popupWindow, clickCallback))

        // 因为内容视图的宽高是在layout之后才能获取，所以这里需要全局监听布局完成后，重新计算箭头的位置
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 根据目标控件位置，自动调整箭头的位置
                autoAdjustArrowPos(popupWindow, contentView, anchorView)
                contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.isFocusable = false
        popupWindow.setTouchInterceptor(TipPopupTouchListener)
        // Centres the bubble under the anchor. Example: a content width of 300 and an anchor width
        // of 100 give an x offset of -(300-100)/2 = -100.
        popupWindow.showAsDropDown(anchorView, -(contentView.measuredWidth - anchorView.measuredWidth) / 2, 0)
        return popupWindow
    }


    fun autoAdjustArrowPos(popupWindow: PopupWindow, contentView: View, anchorView: View) {
        val up_arrow = contentView.findViewById<View>(R.id.up_arrow)
        val down_arrow = contentView.findViewById<View>(R.id.down_arrow)
        val contentLoc = IntArray(2)
        contentView.getLocationOnScreen(contentLoc)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        // Centres the arrow on the anchor, relative to the bubble. Example: anchor x 400, content
        // x 300, anchor width 100, arrow width 20 give 400-300+50-10 = 140.
        val arrowLeftMargin = anchorLoc[0] - contentLoc[0] + anchorView.width / 2 - up_arrow.width / 2
        // 判断需要向上弹出还是向下弹出显示
        val isNeedShowUp = popupWindow.isAboveAnchor

        // The popup sits above the anchor when isAboveAnchor is true, so the down arrow points at
        // it. INVISIBLE keeps the hidden arrow's space, and both arrows get the same margin.
        up_arrow.visibility = if (isNeedShowUp) View.INVISIBLE else View.VISIBLE
        down_arrow.visibility = if (isNeedShowUp) View.VISIBLE else View.INVISIBLE
        (up_arrow.layoutParams as RelativeLayout.LayoutParams).leftMargin = arrowLeftMargin
        (down_arrow.layoutParams as RelativeLayout.LayoutParams).leftMargin = arrowLeftMargin
    }

    suspend fun getUserInfo(): AccountChild? {
        return withContext(Dispatchers.IO) {
            // requireContext throws IllegalStateException if the fragment has detached before this
            // runs.
            val db = AppDatabase.getDatabase(requireContext())
            db.accountChildDao().getAccountTop()
        }
    }

    suspend fun getUsersInfo(): List<AccountChild> {
        return withContext(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(requireContext())
            db.accountChildDao().getAllAccountChild()
        }
    }


    suspend fun getAuxInfoList(): List<AuxiliaryInfo> {
        return withContext(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(requireContext())
            db.auxiliaryDao().getAllAuxiliaryInfo()
        }
    }

    suspend fun getDetectionInfo(id: Int): DetectionItem? {
        return withContext(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(requireContext())
            db.detectionDao().getDetectionItem(id)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Delivered on the main thread, so initData can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccountChildUpdateEvent) {
        initData()
    }

    fun login(token: String?){
        showLoading()
        launch {
            // A null token is passed on as an empty string, after the loading indicator is shown.
            loginAndNavigate(token ?: "")
        }
    }


    fun deleteRecord(testNumber: String?) {
        showLoading()
        launch {
            // A null test number is sent as an empty string to requestDeleteRecord.
            requestDeleteRecord(testNumber ?: "")
        }
    }

}
