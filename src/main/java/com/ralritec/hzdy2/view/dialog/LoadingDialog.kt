/*
 * Wraps an Android Dialog that shows the loading_dialog layout in the loadingDialogStyle theme,
 * configured with chained calls. builder() creates the dialog and must come first. Before it runs,
 * setCancelable, show and dismiss do nothing and isShowing reads false. A second builder() call
 * creates a new dialog and stores it in place of the first one.
 */
package com.ralritec.hzdy2.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import com.ralritec.hzdy2.R

class LoadingDialog(private val context: Context) {
    private var dialog: Dialog? = null
    private var lLayout_bg: LinearLayout? = null
    private val display: Display

    /**
     * False until builder() has created the dialog.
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

    fun builder(): LoadingDialog {
        // 获取Dialog布局

        val view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null)
        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg)
        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.loadingDialogStyle)
        dialog!!.setContentView(view)
        // 调整dialog背景大小
        val lp = dialog!!.window!!.attributes
        // Wrap content makes the window take the size of the inflated layout.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = lp
        return this
    }

    /**
     * Returns this for chaining, as in LoadingDialog(ctx).builder().setCancelable(false).show();
     * before builder() it changes nothing.
     */
    fun setCancelable(cancel: Boolean): LoadingDialog {
        if (dialog != null) {
            dialog!!.setCancelable(cancel)
        }
        return this
    }

    /**
     * Does nothing if builder() was never called.
     */
    fun show() {
        if (dialog != null) {
            dialog!!.show()
        }
    }
    fun dismiss() {
        // The isShowing check makes a dismiss on a hidden dialog do nothing.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }
}
