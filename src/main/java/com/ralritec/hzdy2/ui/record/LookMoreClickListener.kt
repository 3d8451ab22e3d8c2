package com.ralritec.hzdy2.ui.record

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * 查看更多：opens the chart of this record's user, as the Record tab's 数据图表 does.
 */
class LookMoreClickListener(private val activity: RecordDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity<DataChartActivity>(
            "userId" to activity.userId,
            "userName" to activity.userName,
            "resCount" to 7
        )
    }
}
