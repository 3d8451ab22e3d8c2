/*
 * Shows whether notifications are enabled for this app, and tapping the row opens the system
 * notification settings through NotificationsUtils.
 */
package com.ralritec.hzdy2.ui.mine

import android.widget.LinearLayout
import android.widget.TextView

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.util.NotificationsUtils

class NotificationActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_notification).setOnClickListener {
            NotificationsUtils.toNotificationSetting(this)
        }
    }

    override fun initData() {

    }

    /**
     * Refreshed on every resume so the text updates after the user returns from the settings
     * screen.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_text).text =
            if (NotificationsUtils.isNotificationEnabled(this)) "已开启" else "去开启"
    }
}
