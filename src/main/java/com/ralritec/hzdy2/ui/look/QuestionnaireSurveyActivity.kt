/*
 * Shows the questionnaire page in a WebView. The page address is read from the stored static page
 * on the IO dispatcher, then loaded on the main thread with the userID extra appended as a userId
 * query parameter.
 */
package com.ralritec.hzdy2.ui.look

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import kotlinx.android.synthetic.main.activity_web_static.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 问卷调查：StaticPage 中的问卷页面，带上 userID
 */
class QuestionnaireSurveyActivity : ScopedActivity() {
    override fun getLayoutId(): Int = R.layout.activity_web_static

    override fun initView() {
        tv_title.text = "问卷调查"
        tv_back.setOnClickListener { onBackPressed() }
        webview.settings.javaScriptEnabled = true
    }

    override fun initData() {
        // A missing extra gives -1, and the page is still loaded with userId=-1.
        val userID = intent.getIntExtra("userID", -1)
        launch {
            val staticPage = withContext(Dispatchers.IO) {
                AppDatabase.getDatabase(applicationContext).staticPageDao().getStaticPage()
            }
            // With no stored static page, nothing loads and only a toast appears.
            if (staticPage == null) {
                showToast("暂无问卷")
                return@launch
            }
            webview.loadUrl("${staticPage.questionnaire}?userId=$userID")
        }
    }
}
