/*
 * Shows a titled web page whose title and address come from the title and pageUrl extras.
 */
package com.ralritec.hzdy2.ui.splash

import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import kotlinx.android.synthetic.main.activity_web_static.*

/**
 * 静态页面（协议、免责声明、活动说明、使用说明等）：标题和 pageUrl 的网页
 */
class WebStaticActivity : ScopedActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web_static

    override fun initView() {
        tv_title.text = intent.getStringExtra("title") ?: ""
        tv_back.setOnClickListener { onBackPressed() }
        webview.settings.javaScriptEnabled = true
        // Loading every requested url back into the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }
        // A missing pageUrl loads an empty string.
        webview.loadUrl(intent.getStringExtra("pageUrl") ?: "")
    }

    override fun initData() {}
}
