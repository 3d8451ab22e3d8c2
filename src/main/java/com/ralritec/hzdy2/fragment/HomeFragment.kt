/*
 * Drives the home screen: it shows a logged-in or logged-out panel depending on the topped account
 * read from the local database, fills six detection summary texts, and offers a popup for
 * switching between stored accounts. DAO queries run on Dispatchers.IO inside coroutines started
 * with launch, and their results are written into the synthetic view references. initView wires
 * the listeners and builds the popup once per view, while initData runs again on every onResume.
 * An EventBus subscription, registered in initView and unregistered in onDestroyView, refreshes
 * the login state and account list when an AccountChildUpdateEvent arrives.
 */
package com.ralritec.hzdy2.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.HomeUserAdapter
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.entity.StaticPage
import com.ralritec.hzdy2.ui.home.MeaningActivity
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.ui.mine.AddNewUserActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.utis.AuthLoginUint

import es.dmoule.toasty.Toasty

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home_2.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class HomeFragment: ScopedFragment() {

    private var accountInfo by SpUtilKotlin("ACCOUNT_INFO", "")
    companion object {
        fun newInstance() = HomeFragment()
    }

    var authLoginUint: AuthLoginUint? = null
    /**
     * Records whether a topped account was found on the last refresh; free_count_card reads it to
     * refuse the tap with a warning toast.
     */
    private var isLogin = false
    internal var isHasPayOrder = false

    private val CAMERA_REQ_CODE = 111
    private val DECODE = 1
    private val GENERATE = 2
    /**
     * Assigned in initPopWindow, which initView calls, so btn_choose_user can only open it after
     * onViewCreated.
     */
    private lateinit var popWindow: PopupWindow

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so accounts added or switched in other screens
        // appear when the user comes back.
        initData()
    }


    private fun initView(){

        btn_login.setOnClickListener {
            val intent = Intent(context, CodeLoginActivity::class.java)
            startActivity(intent)
        }

        tv_scan_test.setOnClickListener {
            // the camera's permission first; the scan starts once it is granted
            requestCodeQRCodePermissions()
        }

        tv_scan_test2.setOnClickListener {
            checkPayOrder()
        }

        ll_ng.setOnClickListener {
            // The SHIJI_ID values 1, 2, 4, 8, 10 and 20 are the same ids initData passes to
            // getDetectionInfo to fill the matching rows.
            startActivity<MeaningActivity>("SHIJI_ID" to 1)
        }
        ll_ndb.setOnClickListener {
            startActivity<MeaningActivity>("SHIJI_ID" to 2)
        }

        ll_nyxsy.setOnClickListener {
            startActivity<MeaningActivity>("SHIJI_ID" to 4)
        }
        ll_nt.setOnClickListener {
            startActivity<MeaningActivity>("SHIJI_ID" to 8)
        }
        ll_ndy.setOnClickListener {
            startActivity<MeaningActivity>("SHIJI_ID" to 10)
        }
        ll_nsj.setOnClickListener {
            startActivity<MeaningActivity>("SHIJI_ID" to 20)
        }

        btn_choose_user.setOnClickListener {
            popWindow.showAsDropDown(it, 0, 0)
        }

        free_count_card.setOnClickListener {
            if(!isLogin) {
                Toasty.warning(requireContext(), "请先登录").show()
                return@setOnClickListener
            }
            // The flag is set only by initData or onMessageEvent, so it stays false until the
            // first database read has finished.
            starAnim()
        }

        // initPopWindow must run before the EventBus registration and before onResume, because
        // onMessageEvent and initData both use userAdapter, which is lateinit and assigned there.
        initPopWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * If any permission is missing, it requests them with code DECODE. Once they are all granted,
     * EasyPermissions calls this method again through the annotation, and the else branch starts
     * the scan.
     */
    @AfterPermissionGranted(1)
    fun requestCodeQRCodePermissions() {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(context!!, *perms)) {
            // Request camera and storage permissions
            EasyPermissions.requestPermissions(
                this,
                "扫描二维码需要打开相机和散光灯的权限",
                DECODE,
                *perms)
        } else {
            scanTest()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the result to EasyPermissions so it can run the method annotated with the matching
        // request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun initPopWindow() {
        val view = LayoutInflater.from(context).inflate(R.layout.spinner_item, null, false)
        popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rec_user_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        userAdapter = HomeUserAdapter(arrayListOf())
        // Choosing an account that is not already topped (toppedLevel other than 1) passes it to
        // FirstShow; choosing the current one only closes the popup.
        userAdapter.setOnItemClickListener { _, _, position ->
            val item = userAdapter.getItem(position)!!
            if(item.toppedLevel != 1) {
                firstShow(item)
            }
            popWindow.dismiss()
        }

        val addUserHeader = LayoutInflater.from(context).inflate(R.layout.home_user_header, null, false)
        // The header row above the account list opens AddNewUserActivity.
        addUserHeader.setOnClickListener {
            startActivity<AddNewUserActivity>()
            popWindow.dismiss()
        }

        userAdapter.addHeaderView(addUserHeader)

        recyclerView.adapter = userAdapter

        popWindow.isTouchable = true
        // Returning false means the interceptor never consumes a touch, so every touch reaches the
        // popup's normal handling.
        popWindow.setTouchInterceptor { _, _ -> false }
    }

    /**
     * Scans the list in order and returns the first account whose toppedLevel is 1. An empty list,
     * or one with no such account, gives null; if several match, the earliest wins.
     */
    internal fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {

        for (account in userInfo) {
            if(account.toppedLevel == 1) {
                return account
            } else {
                continue
            }
        }

        return null
    }


    private fun firstShow(item: AccountChild) {
        launch {
            FirstShow(this@HomeFragment, item).run()
        }
    }

    override fun onDestroyView() {
        Log.e("HomeFragment", "onDestroyView")
        // Matches the register call in initView. initView runs on each onViewCreated, and EventBus
        // rejects registering the same subscriber twice, so a recreated view relies on this
        // unregister.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread. It repeats the login branch and the account list refresh from
     * initData, but not the detection texts or getFreeCountData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccountChildUpdateEvent) {

        launch {
            val userInfo = getUserInfo()
            if(userInfo==null){
                setLogin(false)
                ll_un_login.visibility = View.VISIBLE
                ll_login.visibility = View.GONE
            } else{
                setLogin(true)
                ll_un_login.visibility = View.GONE
                ll_login.visibility = View.VISIBLE
                tv_name.text = "您好,${userInfo.userName}"
            }
            userAdapter.setNewData(getUsersInfo())
        }

    }

    lateinit var userAdapter: HomeUserAdapter
    private var isPush: Boolean = false

    internal suspend fun getStaticPage(): StaticPage? {
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(requireContext()).staticPageDao().getStaticPage()
        }
    }

    /**
     * Each DAO query switches to Dispatchers.IO for the database read, and the caller suspends
     * until the value comes back.
     */
    internal suspend fun getUserInfo(): AccountChild? {
        return withContext(Dispatchers.IO) {
            // Whatever getAccountTop returns decides login state: null means logged out.
            AppDatabase.getDatabase(requireContext()).accountChildDao().getAccountTop()
        }
    }

    fun isLogin(): Boolean {
        return isLogin
    }

    fun setLogin(loginStatus: Boolean) {
        isLogin = loginStatus
    }

    internal suspend fun getUsersInfo(): List<AccountChild> {
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(requireContext()).accountChildDao().getAllAccountChild()
        }
    }

    internal suspend fun getDetectionInfo(id:Int): DetectionItem? {
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(requireContext()).detectionDao().getDetectionItem(id)
        }
    }

    internal fun initData() {

        launch {
            val userInfo = getUserInfo()
            if(userInfo!=null){
                setLogin(true)
                ll_un_login.visibility = View.GONE
                ll_login.visibility = View.VISIBLE
                tv_name.text = "您好,${userInfo.userName}"
                // The free count is only loaded when an account is present.
                getFreeCountData()
            } else{
                setLogin(false)
                ll_un_login.visibility = View.VISIBLE
                ll_login.visibility = View.GONE
            }

            userAdapter.setNewData(getUsersInfo())

            // monitorItem separates entries with "、". Replacing it with a newline puts one entry
            // per line, so "A、B" becomes "A" above "B". A missing row or field leaves the text
            // null.
            var ng = getDetectionInfo(1)
            tv_ng_info.text = ng?.monitorItem?.replace("、", "\n")

            var ndb = getDetectionInfo(2)
            tv_ndb_info.text = ndb?.monitorItem?.replace("、", "\n")


            var nyxsy = getDetectionInfo(4)
            tv_nyxsy_info.text = nyxsy?.monitorItem?.replace("、", "\n")

            var nt = getDetectionInfo(8)
            tv_nt_info.text = nt?.monitorItem?.replace("、", "\n")

            var ndy = getDetectionInfo(10)
            tv_ndy_info.text = ndy?.monitorItem?.replace("、", "\n")

            var nsj = getDetectionInfo(20)
            tv_nsj_info.text = nsj?.monitorItem?.replace("、", "\n")
        }
    }

    fun isPush(): Boolean {
        return isPush
    }

    fun setPush(push: Boolean) {
        isPush = push
    }

    internal fun login(token: String) {
        Log.i("CodeLoginActivity------", "token received")
        showLoading()
        launch {
            dismissLoading()
        }
    }

    private fun getFreeCountData() {
        launch {
            loadFreeCount()
        }
    }

    private fun starAnim(){
        // Scales both axes from 1.0 to 1.05 around the view's centre, with the pivot at 0.5 of its
        // own width and height.
        val scaleAnimation = ScaleAnimation(
            1.0f, 1.05f, 1.0f, 1.05f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)// 缩放动画，从1倍放大到1.05倍

        scaleAnimation.duration = 1000// 执行动画的时间，单位是毫秒

        // INFINITE keeps the pulse running until the animation is cleared; each further tap starts
        // a fresh set on the same view.
        scaleAnimation.repeatCount = ValueAnimator.INFINITE

        val animationSet = AnimationSet(false)

        animationSet.addAnimation(scaleAnimation)// 将缩放动画添加到AnimationSet


        // The pulse is applied to tv_scan_test2, not to the tapped free_count_card.
        tv_scan_test2.startAnimation(animationSet)
    }

    private fun checkPayOrder() {
        // showLoading is called before CheckPayOrder is run with this fragment.
        showLoading()
        launch {
            CheckPayOrder(this@HomeFragment).run()
        }
    }




    /**
     * On API 19 and above, the host activity's window is set to draw under translucent status and
     * navigation bars before the default HMS scan screen opens. The safe calls skip these flags
     * when the activity is null.
     */
    internal fun scanTest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            this.activity?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION
            )

        }
        // 拉起默认界面，使用默认配置项
        ScanUtil.startScan(
            activity,
            REQUEST_CODE_SCAN_ONE,
            HmsScanAnalyzerOptions.Creator().create()
        )


    }
    /**
     * Although declared after scanTest, it is initialised when the instance is built, so its value
     * 1 is ready when the scan starts. The scan result comes back to the activity's
     * onActivityResult under this code.
     */
    private val REQUEST_CODE_SCAN_ONE = 1
}
