/*
 * Shows the signed-in account's profile and opens the other screens from a "mine" page. Click
 * handlers are wired once when the view is created, and initData runs on every resume to reload
 * the header. initData reads the top account from the local database on Dispatchers.IO, then
 * either shows name, number and a round avatar and starts the view-count request, or shows the
 * logged-out labels and zero counts. isLogin and userID are set by initData and read by the
 * handlers and by requestLookCount, so a count request sends whatever userID the last initData
 * left.
 */
package com.ralritec.hzdy2.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.MeLookCount
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.ui.mine.AboutUsActivity
import com.ralritec.hzdy2.ui.mine.UserCenterActivity
import com.ralritec.hzdy2.ui.splash.WebStaticActivity
import com.ralritec.hzdy2.util.Constants
import com.ralritec.hzdy2.util.Utils
import com.ralritec.hzdy2.utis.AuthLoginUint

import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.jetbrains.anko.support.v4.startActivity

/**
 *
 * Description: 我的
 */
class MineFragment : ScopedFragment() {

    /**
     * userID stays -1 while no account is known. The avatar gates on userID, the click listeners
     * on isLogin.
     */
    var isLogin = false
    var userID = -1
    internal var authLoginUint: AuthLoginUint? = null

    /**
     * 加载布局
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * 一开始加载
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view properties used in initView need the inflated view, so this runs
        // after super and only once per created view, while refreshing the data waits for
        // onResume.
        initView()
    }

    /**
     * 每次切换到这个界面
     */
    override fun onResume() {
        super.onResume()
        // Reloading here keeps the header and the isLogin and userID fields current when the user
        // returns from login or user-centre screens.
        initData()
        Log.e("MineFragment", "onResume")
    }

    private fun initView() {
        img_gua_hao.setOnClickListener {
            Utils.gotoGuaHaoPlatform(it.context, Constants.WAP_GUA_URL_URL)
        }
        img_read_data.setOnClickListener {
            Utils.gotoGuaHaoPlatform(it.context, Constants.READ_DATA_URL)
        }

        ll_me_look.setOnClickListener(MeLookClickListener(this))

        ll_look_me.setOnClickListener(LookMeClickListener(this))

        // A known userID opens the user centre. Otherwise the tap goes to ImageIconClickListener
        // by calling its onClick directly with the same view.
        img_user_icon.setOnClickListener {
            if (userID != -1) {
                startActivity<UserCenterActivity>()
            } else {
                ImageIconClickListener(this).onClick(it)
            }
        }

        tv_login.setOnClickListener(LoginClickListener(this))

        // 创建档案/选中展示界面
        ll_health_record.setOnClickListener(HealthRecordClickListener(this))

        ll_account_safe.setOnClickListener(AccountSafeClickListener(this))

        ll_about_us.setOnClickListener {
            startActivity<AboutUsActivity>()
        }

        ll_setting.setOnClickListener(SettingClickListener(this))

        ll_mall.setOnClickListener {
            // If the Taobao package is installed, an explicit intent opens its detail activity
            // with the app's own URL scheme. Otherwise the same item opens as a web URL in
            // whatever app handles ACTION_VIEW.
            if (isInstallTaoBao()) {
                val intentX = Intent()
                intentX.action = Intent.ACTION_VIEW
                intentX.data = Uri.parse("taobao://item.taobao.com/item.htm?id=627105532912")
                intentX.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
                startActivity(intentX)
            } else {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://item.taobao.com/item.htm?id=627105532912")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        ll_instructions.setOnClickListener {
            launch {
                val staticPage = withContext(Dispatchers.IO) {
                    // The database read runs on IO. If no static page is stored, staticPage is
                    // null and a null pageUrl is passed on.
                    AppDatabase.getDatabase(requireContext()).staticPageDao().getStaticPage()
                }
                startActivity<WebStaticActivity>("pageUrl" to staticPage?.instructions, "title" to "使用说明")
            }
        }

        ll_order.setOnClickListener(OrderClickListener(this))

        ll_card.setOnClickListener(MyCardClickListener(this))

    }

    internal fun initData() {
        launch {
            // getUserInfo queries on Dispatchers.IO, and withContext returns to the launching
            // context before any view below is touched.
            val userInfo = getUserInfo()
            if (userInfo != null) {
                isLogin = true
                userID = userInfo.id
                tv_user_name.text = userInfo.userName
                // The label shows userNumber, while id is kept in userID for server requests.
                tv_user_id.text = "德译ID:${userInfo.userNumber}"
                tv_user_name.visibility = View.VISIBLE
                tv_login.visibility = View.GONE
                // The round crop also applies to the error image, so a headImage that fails to
                // load shows the default icon cropped the same way.
                Glide.with(context!!)
                    .load(userInfo.headImage)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .error(R.mipmap.user_icon)
                    .into(img_user_icon)
                // userID was assigned just above, which meets getLookInfo's precondition.
                getLookInfo()
            } else {
                isLogin = false
                userID = -1
                tv_login.visibility = View.VISIBLE
                tv_user_name.visibility = View.GONE
                tv_user_id.text = "欢迎使用德译健康管理系统!"
                Glide.with(context!!)
                    .load(R.mipmap.user_icon)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(img_user_icon)
                // The counters are zeroed here because no count request is made without an
                // account.
                tv_me_look.text = "0人"
                tv_look_me.text = "0人"
            }
        }
    }

    /**
     * Fetches the two view counts for the current userID, so userID must be set before calling.
     */
    internal fun getLookInfo() {
        launch {
            fetchLookInfo()
        }
    }

    /**
     * The body is JSON such as {"userId":42}.
     */
    internal suspend fun requestLookCount(context: Context): HttpResponseEntity<MeLookCount>? {
        val params = HashMap<String, Any>()
        // The value comes from the userID field at call time. It is -1 if no account has been
        // loaded.
        params["userId"] = userID
        // A failure while building or sending the call is reported with a toast and
        // becomes null. The caller then stops without touching the counters.
        return try {
            // The map is serialised with Gson and sent as a UTF-8 JSON request body.
            RetrofitService.default.getMeLookCount(
                Gson().toJson(params)
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
        } catch (e: Exception) {
            // The toast is posted on Main because this suspend function may be running on another
            // dispatcher.
            withContext(Dispatchers.Main) {
                showToast("网络请求失败！")
            }
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun upload(path: String) {
        showLoading()
        launch {
        }
    }

    override fun onDestroyView() {
        Log.e("MineFragment", "onDestroyView")
        super.onDestroyView()
    }

    private fun isInstallTaoBao(): Boolean {
        // Flag 0 requests basic package entries. A null list and a list without the package both
        // give false.
        val packageInfo: List<PackageInfo>? = context!!.packageManager.getInstalledPackages(0)
        if (null != packageInfo) {
            for (i in packageInfo.indices) {
                if (packageInfo[i].packageName == "com.taobao.taobao") {
                    return true
                }
            }
            return false
        } else {
            return false
        }
    }

    /**
     * A null result is the logged-out signal for initData.
     */
    internal suspend fun getUserInfo(): AccountChild? = withContext(Dispatchers.IO) {
        return@withContext AppDatabase.getDatabase(requireContext()).accountChildDao()
            .getAccountTop()
    }

    /**
     * Returns the first account whose toppedLevel is 1, or null for an empty list or no match. For
     * example, levels [0, 1, 1] return the second entry.
     */
    internal fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {
        for (account in userInfo) {
            if (account.toppedLevel == 1) {
                return account
            }
        }
        return null
    }

    /**
     * Sends the token to the server (loginWithToken). On success the account is saved and the
     * screen reloads; otherwise the code login opens.
     */
    internal fun login(token: String) {
        // The loading indicator is shown before the coroutine starts, so it is already visible
        // while the token is being checked.
        showLoading()
        launch {
            // 把token和其它有可能用到的参数打包上送至服务端校验
            loginWithToken(token)
        }
    }

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
