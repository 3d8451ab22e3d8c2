/*
 * Hosts three tab pages in a ViewPager switched by a radio group, and starts a version check from
 * initData. A scan result is parsed into a login id and an optional instrument number. The loading
 * indicator is then shown and codeLogin runs in this activity's coroutine scope. toPay opens the
 * payment screen with the order values as extras.
 */
package com.ralritec.hzdy2.ui.main

import android.app.Activity
import android.content.Intent
import com.allenliu.versionchecklib.core.http.HttpRequestMethod
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.MainVPAdapter
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.BASE_URL
import com.ralritec.hzdy2.ui.pay.PayActivity
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * 主页：首页、记录、我的三个标签；处理首页扫码的结果；启动时检查更新
 */
class MainActivity : ScopedActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        vp_main.adapter = MainVPAdapter(supportFragmentManager)
        // With three pages, a limit of two keeps every page created while the user switches tabs.
        vp_main.offscreenPageLimit = 2
        rg_tab.setOnCheckedChangeListener { _, checkedId ->
            val page = when (checkedId) {
                R.id.rb_record -> 1
                R.id.rb_mine -> 2
                else -> 0
            }
            // false switches without the paging animation; any unmapped button id falls back to
            // page 0.
            vp_main.setCurrentItem(page, false)
        }
    }

    /**
     * 检查新版本
     */
    override fun initData() {
        // The check posts JSON to the server path; the result goes to a CheckUpdateListener that
        // keeps this activity.
        AllenVersionChecker.getInstance()
            .requestVersion()
            .setRequestUrl(BASE_URL + "app/getNewApp")
            .setRequestMethod(HttpRequestMethod.POSTJSON)
            .request(CheckUpdateListener(this))
            .executeMission(this)
    }

    /**
     * 首页扫码（请求码 1）的结果：二维码前61个字符之后是 loginUUID，可带 &instrumentNumber=
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, a cancelled scan or missing data end here without showing loading.
        if (requestCode != REQUEST_CODE_SCAN_ONE || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val hmsScan = data.getParcelableExtra<HmsScan>(ScanUtil.RESULT) ?: return
        // Example: a text of exactly the prefix length followed by abc yields abc; a text at or
        // below the prefix length yields an empty string.
        var uuid = hmsScan.getOriginalValue().drop(61) // a shorter text leaves no uuid
        var instrumentNumber = ""
        // Example: abc&instrumentNumber=42 gives uuid abc and instrumentNumber 42; without that
        // key, instrumentNumber stays empty.
        if (uuid.contains("instrumentNumber")) {
            val parts = uuid.split("&")
            instrumentNumber = parts[1].split("=")[1]
            uuid = parts[0]
        }
        showLoading()
        launch {
            codeLogin(uuid, instrumentNumber)
        }
    }

    fun toPay(uuid: String, instrumentNumber: String, price: String, expire: Long) {
        // The instrument number is passed under the key pubNum, not under its own name.
        startActivity<PayActivity>(
            "uuid" to uuid,
            "pubNum" to instrumentNumber,
            "price" to price,
            "expire" to expire
        )
    }

    companion object {
        private const val REQUEST_CODE_SCAN_ONE = 1
    }
}
