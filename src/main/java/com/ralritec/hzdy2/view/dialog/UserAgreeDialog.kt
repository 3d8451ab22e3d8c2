/*
 * Needs builder() first. It then fills the agreement prompt and shows it, not cancellable, so the
 * user must pick a button; each button closes the dialog before calling the listener.
 */
package com.ralritec.hzdy2.view.dialog

import android.content.Context

/**
 * 首次启动时的用户协议与隐私政策确认
 */
class UserAgreeDialog(context: Context) : BaseAlertDialog<UserAgreeDialog>(context) {

    interface SubmitListener {
        fun submit()
        fun cancel()
    }

    fun show(listener: SubmitListener) {
        setCancelable(false)
            .setTitle("用户协议和隐私政策")
            .setMsg("请您务必审慎阅读、充分理解《用户协议》和《隐私政策》各条款。点击“同意”即表示您已阅读并同意全部内容。")
            .setNegativeButton("不同意") { listener.cancel() }
            .setPositiveButton("同意") { listener.submit() }
        show()
    }
}
