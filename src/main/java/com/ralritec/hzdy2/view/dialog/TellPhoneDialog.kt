/*
 * Builds and fills itself at construction, so a caller only calls show(). Confirm opens the dialer
 * with a tel: URI of the given number and does not place the call.
 */
package com.ralritec.hzdy2.view.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 联系客服：显示客服电话，呼叫打开拨号界面
 */
class TellPhoneDialog(context: Context, mobile: String) : BaseAlertDialog<TellPhoneDialog>(context) {
    init {
        builder().setCancelable(true).setTitle("联系客服").setMsg(mobile)
            .setNegativeButton("取消", null)
            .setPositiveButton("呼叫") {
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")))
            }
    }
}
