/*
 * Shows a warning dialog asking whether to delete the record, which cannot be restored afterwards.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.view.dialog.RedAlertDialog

/**
 * 删除记录的点击事件
 *
 * @property fragment
 */
class DeleteRecordClickListener(val fragment: RecordFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        RedAlertDialog(fragment.context).builder()
            .setCancelable(true)
            .setTitleImg(R.mipmap.icon_warning)
            .setMsg("是否确认删除该检测记录,删除后将无法恢复")
            .setNegativeButton("确定", DeleteConfirmClickListener(this))
            .setPositiveButton("取消", null)
            .show()
    }
}
