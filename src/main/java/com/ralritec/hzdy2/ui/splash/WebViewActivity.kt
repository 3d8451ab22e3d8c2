/*
 * Shows a web page in a WebView. The URL comes from the "pageUrl" extra, or a fixed user-agreement
 * page when that extra is missing or empty. The "type" extra picks which of two header cards is
 * visible. Both cancel and back return through onBackPressed, while tv_finish opens
 * RegisteActivity and closes this screen. Links tapped inside the page load in the same WebView.
 */
package com.ralritec.hzdy2.ui.splash

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.ui.login.RegisteActivity

import kotlinx.android.synthetic.main.activity_web_view.*

import org.jetbrains.anko.startActivity

class WebViewActivity : ScopedActivity() {
    private var pageUrl = ""
    override fun getLayoutId(): Int = R.layout.activity_web_view
    override fun initView() {
        pageUrl = intent.getStringExtra("pageUrl") ?: ""
        if (pageUrl.isEmpty()) {
            // Covers both a null extra (turned into "" above) and an explicit empty string.
            pageUrl = "http://203.0.113.10:8099/html/user_agreement/user_agreement.html"
        }
        // Defaults to 1, so an intent without "type" shows card1; any other value, such as 2,
        // shows card2.
        val type = intent.getIntExtra("type", 1)
        if (type != 1) {
            card2.visibility = View.VISIBLE
            card1.visibility = View.GONE
        } else {
            card2.visibility = View.GONE
            card1.visibility = View.VISIBLE
        }
        tv_cancel.setOnClickListener {
            onBackPressed()
        }
        tv_back.setOnClickListener {
            onBackPressed()
        }
        tv_finish.setOnClickListener {
            startActivity<RegisteActivity>()
            // Finishing here removes this page from the back stack, so backing out of registration
            // does not land on it again.
            finish()
        }
        // Wide viewport plus overview mode fits the page to the screen width; pinch zoom works but
        // the on-screen zoom buttons are hidden.
        val settings = webview.settings
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        //设置支持缩放
        settings.setSupportZoom(true)
        //开启内置缩放功能
        settings.builtInZoomControls = true
        //缩放控制工具
        settings.displayZoomControls = false
        //页面支持缓存
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.allowFileAccess = true
        //支持通过JS打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //自动加载图片
        settings.loadsImagesAutomatically = true
        //设置编码
        settings.defaultTextEncodingName = "utf-8"
        webview.loadUrl(pageUrl)
        webview.webViewClient = object : WebViewClient() {
            // Returning true after loading the URL into the same view keeps every link inside this
            // activity.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                view?.loadUrl(url)
                return true
            }
        }
    }

    override fun initData() {}

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
}
