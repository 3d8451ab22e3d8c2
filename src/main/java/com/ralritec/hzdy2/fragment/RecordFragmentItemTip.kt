/*
 * Shows a tip popup for a test item anchored at the tapped view; tapping the popup's arrow opens
 * MeaningActivity with the item's detectionItemId as the SHIJI_ID extra.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.ui.home.MeaningActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 展示检测项目的tip弹出菜单
 *
 * @param view
 * @param testData
 */
internal suspend fun RecordFragment.showItemTip(view: View, testData: TestData) {
    val detectionItemId = testData.detectionItemId
    val arrowClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // requireActivity throws if the fragment is no longer attached when the arrow is
            // tapped.
            AnkoInternals.internalStartActivity(requireActivity(), MeaningActivity::class.java,
                arrayOf("SHIJI_ID" to testData.detectionItemId))
        }
    }

    showTipPopupWindow(view, detectionItemId, arrowClickListener)
}
