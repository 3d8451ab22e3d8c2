/*
 * Loads a test record's detail on the IO dispatcher and then fills the record detail screen on the
 * calling context. The results go into the activity's adapter, and the health tips go into a text
 * view. When there is at least one result, a header is built from the first result only. It shows
 * the detection time and either an add-state link or the current state with an edit link, and a
 * footer carries the delete link. The adapter and views are shared with the activity, so each run
 * overwrites what the previous one set.
 */
package com.ralritec.hzdy2.ui.record

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetDataTask internal constructor(internal val activity: RecordDetailActivity) {
    suspend fun run() {
        // The request runs off the main thread, and everything after it touches views, so run must
        // be called from the main thread.
        val entity = withContext(Dispatchers.IO) { GetDataRequest(activity).run() }
        // Loading is hidden before the result is checked, so it is dismissed on success, on
        // failure and on a null entity alike.
        activity.dismissLoading()
        if (null != entity) {
            if (entity.isSuccess() && entity.data != null) {
                // Set before the empty check, so an empty result list still replaces rows left
                // from an earlier load.
                activity.mResAdapter.setNewData(entity.data.testResults)
                if (entity.data.testResults.isEmpty()) {
                    // no test under this number: no header, and no state to add or edit
                    activity.findViewById<TextView>(R.id.tv_health_tips).text = entity.data.tips
                    activity.findViewById<TextView>(R.id.tv_state_info).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_no_state_info).visibility = View.GONE
                    return
                }
                // A fresh header is inflated on every run, and its listeners are bound to this
                // load's entity.
                val headerView: View = LayoutInflater.from(activity.applicationContext).inflate(R.layout.record_fragment_header_view, null, false)
                val tvTime = headerView.findViewById<TextView>(R.id.tv_time)
                val tvEditState = headerView.findViewById<TextView>(R.id.tv_state)
                val tvAddState = headerView.findViewById<TextView>(R.id.tv_add_state)
                val llState = headerView.findViewById<LinearLayout>(R.id.ll_state_info)
                // Keeps the first 19 characters and turns each T in them into a space, e.g.
                // yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss; a shorter string throws.
                tvTime.text = entity.data.testResults.get(0).detectionTime.subSequence(0, 19).toString().replace("T", " ")
                llState.visibility = View.GONE
                val tvHealthTips = activity.findViewById<TextView>(R.id.tv_health_tips)
                tvHealthTips.text = entity.data.tips
                // Only when both the auxiliary ID and the remarks are null or empty does the add
                // path apply; either one being set shows the edit path.
                if (entity.data.testResults.isNotEmpty() && entity.data.testResults[0].auxiliaryId.isNullOrEmpty() && entity.data.testResults.get(0).remarks.isNullOrEmpty()) {
                    //无状态信息，可标注
                    activity.findViewById<TextView>(R.id.tv_state_info).text = ""
                    activity.findViewById<TextView>(R.id.tv_state_info).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_no_state_info).visibility = View.VISIBLE
                    tvEditState.text = ""
                    tvEditState.visibility = View.GONE
                    tvAddState.visibility = View.VISIBLE
                    tvAddState.setOnClickListener(ShowAddStateClickListener(activity, entity))
                } else {
                    // The same state string fills both the page's state line and the header's
                    // editable state.
                    activity.findViewById<TextView>(R.id.tv_state_info).text = activity.getStateString(entity.data.testResults.get(0))
                    activity.findViewById<TextView>(R.id.tv_state_info).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_no_state_info).visibility = View.GONE
                    tvEditState.text = activity.getStateString(entity.data.testResults.get(0))
                    tvEditState.visibility = View.VISIBLE
                    tvAddState.visibility = View.GONE
                    tvEditState.setOnClickListener(ShowEditStateClickListener(activity, entity))
                }
                activity.mResAdapter.setHeaderView(headerView)
                // the test's delete, as under the Record tab's list
                LayoutInflater.from(activity).inflate(R.layout.record_list_foot_view, null, false).run {
                    findViewById<TextView>(R.id.delete).setOnClickListener(DeleteRecordClickListener(activity))
                    activity.mResAdapter.setFooterView(this)
                }
            } else {
                // Shows the server's message, falling back to a fixed text when the message is
                // null.
                activity.showToast(entity.message ?: "获取数据失败")
            }
        }
    }
}
