/*
 * On a click, opens a cancelable warning dialog asking to confirm deleting the record.
 */
package com.ralritec.hzdy2.ui.record

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.view.dialog.RedAlertDialog

class DeleteRecordClickListener(private val activity: RecordDetailActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Confirming (确定) sits on the negative button and triggers the delete; the positive button
        // (取消) has no listener.
        RedAlertDialog(activity).builder().setCancelable(true)
                .setTitleImg(R.mipmap.icon_warning)
                .setMsg("是否确认删除该检测记录,删除后将无法恢复")
                .setNegativeButton("确定", ConfirmDeleteClickListener(activity))
                .setPositiveButton("取消", null)
                .show()
    }
}
