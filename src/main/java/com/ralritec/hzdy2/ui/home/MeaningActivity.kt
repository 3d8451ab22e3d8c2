/*
 * Shows one detection item's name, monitored item, related structure and clinical significance,
 * looked up by an integer id read from the launching intent. A coroutine reads the item from the
 * database on the IO dispatcher, then writes its fields into four text views.
 */
package com.ralritec.hzdy2.ui.home

import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.view.TouchableImageButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeaningActivity : ScopedActivity() {

    /**
     * getData reads this value, so it matches the intent only if initView has run before initData;
     * otherwise it stays 1.
     */
    var id = 1

    override fun initData() {
        getData()
    }

    private fun getData() {
        launch {
            val detectionItem = getDetectionInfo(id)
            findViewById<TextView>(R.id.tv_toolbar_title).text = detectionItem?.detectionName
            findViewById<TextView>(R.id.tv_jibin).text = detectionItem?.monitorItem
            findViewById<TextView>(R.id.tv_jiegou).text = detectionItem?.relevanceStructure
            // Markers are expanded before display: "#t" becomes four tabs and "#n" a newline, so
            // "a#nb" shows on two lines. A null item or field sets null text.
            findViewById<TextView>(R.id.tv_yiyi).text =
                detectionItem?.clinicalSignificance?.replace("#t", "\t\t\t\t")?.replace("#n", "\n")
        }
    }

    override fun initView() {
        id = intent.getIntExtra("SHIJI_ID", 1)
        findViewById<TouchableImageButton>(R.id.iv_toolbar_back).setOnClickListener { onBackPressed() }
    }

    override fun getLayoutId(): Int = R.layout.activity_meaning

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            reset()
            init()
        }
    }

    /**
     * The result is nullable, and getData passes it through with safe calls.
     */
    private suspend fun getDetectionInfo(detectionId: Int): DetectionItem? = withContext(Dispatchers.IO) {
        // 数据库查询操作
        AppDatabase.getDatabase(applicationContext).detectionDao()
            .getDetectionItem(detectionId)
    }
}
