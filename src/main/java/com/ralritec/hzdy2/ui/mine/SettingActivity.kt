/*
 * Settings screen that opens the feedback, notification and account security screens and performs
 * logout. Logout runs in the activity's coroutine scope: the server call and database cleanup on
 * IO, then on the main thread the token is removed, the UI is updated, an account event is posted
 * and the screen closes.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.util.SpUtilKotlin
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 设置：意见反馈、通知设置、账号安全、退出登录
 */
class SettingActivity : ScopedActivity() {
    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        tv_back.setOnClickListener { onBackPressed() }
        ll_feedback.setOnClickListener { startActivity<CommitIssueActivity>() }
        ll_notification.setOnClickListener { startActivity<NotificationActivity>() }
        ll_account_safe.setOnClickListener { startActivity<AccountSafeActivity>() }
        btn_logout.setOnClickListener { logout() }
    }

    override fun initData() {}

    /**
     * 通知服务端退出，再清除本地账户和 token
     */
    private fun logout() {
        showLoading()
        launch {
            withContext(Dispatchers.IO) {
                // A failed server call is swallowed, so local data is still cleared even when
                // offline.
                try {
                    RetrofitService.default.logout()
                } catch (e: Exception) {
                    null
                }
                val db = AppDatabase.getDatabase(applicationContext)
                db.accountChildDao().deleteAll()
                db.accountDao().deleteAll()
            }
            // The TOKEN preference is removed only after both account tables are emptied.
            SpUtilKotlin.clearPreference("TOKEN")
            dismissLoading()
            // Lets AccountChildUpdateEvent subscribers react to the now empty account data.
            EventBus.getDefault().post(AccountChildUpdateEvent())
            showToast("已退出登录")
            finish()
        }
    }
}
