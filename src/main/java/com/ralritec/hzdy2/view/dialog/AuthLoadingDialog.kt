/*
 * Wraps an Android Dialog that shows the auth_loading_dialog layout, configured with chained
 * calls. builder() must run first because it creates the dialog. Until then, setCancelable, show
 * and dismiss do nothing and isShowing is false. Each builder() call creates a new dialog and
 * replaces the stored one.
 */
package com.ralritec.hzdy2.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.WindowManager
import com.ralritec.hzdy2.R

class AuthLoadingDialog(private val context: Context) {

    private var dialog: Dialog? = null
    private val display: Display

    /**
     * False before builder() has run.
     */
    val isShowing: Boolean
        get() = if (dialog != null) {
            dialog!!.isShowing
        } else false

    init {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    fun builder(): AuthLoadingDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.auth_loading_dialog, null)
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog!!.setContentView(view)
        // Wrap content on both axes sizes the window to the inflated layout.
        val lp = dialog!!.window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = lp
        return this
    }

    /**
     * 设置是否可以按返回键取消
     */
    fun setCancelable(cancel: Boolean): AuthLoadingDialog {
        // Has no effect before builder(); it returns this so calls can chain after builder().
        if (dialog != null) {
            dialog!!.setCancelable(cancel)
        }
        return this
    }

    fun show() {
        if (dialog != null) {
            dialog!!.show()
        }
    }
    fun dismiss() {
        // Checking isShowing first makes repeated dismiss calls do nothing.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
}
